package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class FootballGame extends MiniGame {

	FootballGame(RenderGame game){
		super(game, "football");
	}

	@Override
	protected Texture background(){
		return assets.footballBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadFootballGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
