package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class MatchGame extends MiniGame {

	MatchGame(RenderGame game){
		super(game, "match");
	}

	@Override
	protected Texture background(){
		return assets.matchBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadMatchGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
