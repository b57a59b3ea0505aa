package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class FruitGame extends MiniGame {

	FruitGame(RenderGame game){
		super(game, "fruit");
	}

	@Override
	protected Texture background(){
		return assets.fruitBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadFruitGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
