package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class GolfGame extends MiniGame {

	GolfGame(RenderGame game){
		super(game, "golf");
	}

	@Override
	protected Texture background(){
		return assets.golfBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadGolfGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
