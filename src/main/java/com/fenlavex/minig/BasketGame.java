package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class BasketGame extends MiniGame {

	BasketGame(RenderGame game){
		super(game, "basket");
	}

	@Override
	protected Texture background(){
		return assets.basketBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadBasket(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
