package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class DrawGame extends MiniGame {

	DrawGame(RenderGame game){
		super(game, "draw");
	}

	@Override
	protected Texture background(){
		return assets.drawBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadDrawGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
