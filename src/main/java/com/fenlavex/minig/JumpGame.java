package com.fenlavex.minig;

import com.badlogic.gdx.graphics.Texture;

public class JumpGame extends MiniGame {

	JumpGame(RenderGame game){
		super(game, "jump");
	}

	@Override
	protected Texture background(){
		return assets.jumpBk;
	}

	@Override
	protected void drawPlay(){
	}

	@Override
	protected void load(boolean load){
		assets.loadJumpGame(load);
	}

	@Override
	protected void play(){
	}

	@Override
	protected void start(){
	}
}
