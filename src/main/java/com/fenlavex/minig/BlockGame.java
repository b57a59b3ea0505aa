package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class BlockGame extends MiniGame {

	BlockGame(RenderGame game){
		super(game, "block");
	}

	@Override
	protected Texture background(){
		return assets.blockBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadBlockGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
