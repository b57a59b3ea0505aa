package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class TrampolineGame extends MiniGame {

	TrampolineGame(RenderGame game){
		super(game, "trampoline");
	}

	@Override
	protected Texture background(){
		return assets.trampolineBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadTrampolineGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
