package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class BubbleGame extends MiniGame {

	BubbleGame(RenderGame game){
		super(game, "bubble");
	}

	@Override
	protected Texture background(){
		return assets.bubbleBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadBubble(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
