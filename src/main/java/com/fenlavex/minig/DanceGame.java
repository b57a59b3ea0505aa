package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class DanceGame extends MiniGame {

	DanceGame(RenderGame game){
		super(game, "dance");
	}

	@Override
	protected Texture background(){
		return assets.danceBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadDanceGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
