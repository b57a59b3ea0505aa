package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class SkatingGame extends MiniGame {

	SkatingGame(RenderGame game){
		super(game, "skating");
	}

	@Override
	protected Texture background(){
		return assets.skatingBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadSkatingGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
