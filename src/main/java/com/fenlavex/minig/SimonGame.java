package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class SimonGame extends MiniGame {

	SimonGame(RenderGame game){
		super(game, "simon");
	}

	@Override
	protected Texture background(){
		return assets.simonBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadSimon(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
