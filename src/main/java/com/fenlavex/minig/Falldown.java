package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class Falldown extends MiniGame {

	Falldown(RenderGame game){
		super(game, "falldown");
	}

	@Override
	protected Texture background(){
		return assets.falldownBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadFalldown(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
