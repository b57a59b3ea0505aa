package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class CopterGame extends MiniGame {

	CopterGame(RenderGame game){
		super(game, "copter");
	}

	@Override
	protected Texture background(){
		return assets.copterBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadCopterGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
