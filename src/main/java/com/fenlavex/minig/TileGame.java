package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class TileGame extends MiniGame {

	TileGame(RenderGame game){
		super(game, "tile");
	}

	@Override
	protected Texture background(){
		return assets.tileBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadTileGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
