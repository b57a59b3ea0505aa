package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class BeeGame extends MiniGame {

	BeeGame(RenderGame game){
		super(game, "bee");
	}

	@Override
	protected Texture background(){
		return assets.beeBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadBeeGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
