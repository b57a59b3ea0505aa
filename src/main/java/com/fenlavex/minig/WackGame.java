/*
 * Runs a whack-a-mole minigame on a 480x800 virtual screen. Each frame, update maps touch input to
 * that space and then draws and steps one of three modes that share the batch: the instructions
 * overlay, play, or the game-over overlay. The instructions and gameOver flags choose the mode,
 * and setAlpha fades the two overlays through the alpha and targetAlpha pairs. During play, moles
 * spawn after a random cooldown into free slots among nine holes, then rise, wait and sink, and
 * are removed once inactive. loadGameOver starts the victory animation, and dispose saves the
 * record before handing control back.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class WackGame {

	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: slot 0 fades the instructions overlay and
	 * slot 1 fades the game-over overlay.
	 */
	protected static final int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	/**
	 * All speeds are per second; a full fade takes 1 s for instructions and 0.5 s for game over.
	 */
	protected static final float ALPHA_SPEED[] = { 1, 2 }, SCALE_SPEED = 2, VERTICAL_SPEED = 120;
	protected static final float MOLE_LOW = 130, MOLE_MID = 280, MOLE_HIGH = 423;
	/**
	 * Nine x,y pairs in three rows from bottom to top; slot i reads entries 2i and 2i+1, so slot 4
	 * gives (243, 280).
	 */
	protected static final float MOLE_POS[] = {
			90, MOLE_LOW,
			242, MOLE_LOW,
			391, MOLE_LOW,
			102, MOLE_MID,
			243, MOLE_MID,
			377, MOLE_MID,
			116, MOLE_HIGH,
			242, MOLE_HIGH,
			365, MOLE_HIGH
	};
	
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	
	public boolean active;
	private boolean instructions, gameOver;
	
	/**
	 * True while a mole occupies that hole, which stops spawnMole from placing two moles in one
	 * hole.
	 */
	private boolean molesActive[] = new boolean[9];
	private int score, record, lives, molesAlive;
	private float spawnMoleCD, hammerX, hammerY, hammerAlpha;
	/**
	 * Inactive moles are collected in mToRemove and removed after the loop, because removing from
	 * MoleArray while iterating it would throw ConcurrentModificationException.
	 */
	ArrayList<Mole> MoleArray = new ArrayList<Mole>(), mToRemove = new ArrayList<Mole>();
	Random gen = new Random();
	/**
	 * delta is stored here because Mole.update and setAlpha take no arguments.
	 */
	private float alpha[] = {1, 0}, targetAlpha[] = {1, 0}, delta;
	/**
	 * Play and exit buttons in virtual coordinates, shared by both overlays.
	 */
	Circle playCircle = new Circle(328, 211, 60), exitCircle = new Circle(139, 211, 60);
	SkeletonRenderer renderer;
	Skeleton victorySkel;
	AnimationState victoryState;
	
	WackGame (RenderGame game){
		this.game = game;
		this.batch = game.batch;
		this.assets = game.assets;
		
		renderer = new SkeletonRenderer();

		record = game.prefs.getInteger("wack_record");
		
		victorySkel = new Skeleton(assets.victPortData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.victPortData));
	}
	
	private class Mole {
		int position, type;
		boolean active, goingUp, hit;
		float originalY, scale, stayUpT, maxScale;
		Vector2 pos = new Vector2();
		TextureRegion texture;
		Circle bounds = new Circle();
		
		Mole (float x, float y, TextureRegion texture, int type, int position){
			this.position = position;
			this.type = type;
			this.texture = texture;
			// Holes further up the screen are drawn smaller: 1 on the bottom row, 0.9 in the
			// middle and 0.8 on top.
			if (position<3)
				maxScale = 1;
			else if (position<6)
				maxScale = 0.9f;
			else
				maxScale = 0.8f;
			
			originalY = y;
			active = true;
			goingUp = true;
			scale = 0.3f;
			
			pos.set(x,y);
			// The hit circle sits 30 units above the spawn point with radius 65, and it stays
			// fixed while the mole moves.
			bounds.set(pos.x, pos.y+30, 65);
		}
		
		public void draw(){
			batch.draw(texture, pos.x-assets.w(texture)/2, pos.y-assets.h(texture)/2, assets.w(texture)/2, assets.h(texture)/2, assets.w(texture), assets.h(texture), scale, scale, 0);
		}
		
		/**
		 * With maxScale 1, a mole rises for (1-0.3)/2 = 0.35 s, climbing 42 units, then waits 0.6
		 * s, then sinks for 0.375 s until it reaches scale 0.25. A hit mole sinks three times
		 * faster.
		 */
		public void update() {
			// A hit cancels the wait and any remaining rise, so the mole drops at once.
			if (hit){
				stayUpT = 0;
				goingUp = false;
			}
			if (stayUpT>0)
				stayUpT -= delta;
			
			if (goingUp){
				pos.y += delta*VERTICAL_SPEED;
				scale += delta*SCALE_SPEED;
			} else if (stayUpT<=0){
				if (!hit){
					pos.y -= delta*VERTICAL_SPEED;
					scale -= delta*SCALE_SPEED;
				} else {
					pos.y -= delta*VERTICAL_SPEED*3;
					scale -= delta*SCALE_SPEED*3;
				}
			}
			if (scale>=maxScale&&goingUp){
				scale = maxScale;
				goingUp = false;
				stayUpT = 0.6f;
			}
			// At scale 0.25 the mole returns to its start and goes inactive; update then removes
			// it and frees its hole.
			if (scale<=0.25f){
				pos.y = originalY;
				scale = 0.25f;
				active = false;
			}
		}
	}
	
	/**
	 * Diamonds are awarded only for a positive score, and the game-over overlay fades in from
	 * fully transparent.
	 */
	private void loadGameOver() {
		if (game.soundOn)
			assets.victoryS.play();
		
		if (score>0)
			game.diamonds++;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	public void dispose(){
		game.prefs.putInteger("wack_record", record);
		active = false;
		assets.loadWackGame(false);
		game.disposeMiniGame();
	}
	
	/**
	 * Expects the batch to be begun. Midway it ends the batch and restarts it under a 480x800
	 * projection for the score bar.
	 */
	public void drawGame(){
		batch.disableBlending();
			batch.draw(assets.wackBk, 0, 0, 480, 800);

		batch.enableBlending();
			for (Mole m: MoleArray){
				m.draw();
			}

			batch.draw(assets.wackOverlayR, 0, 70, assets.w(assets.wackOverlayR), assets.h(assets.wackOverlayR));
			
			if (hammerAlpha>0){
				// hammerAlpha starts at 1.4 and drops by 2 per second, so the hammer stays opaque
				// for 0.2 s and then fades over 0.5 s.
				float drawAlpha = hammerAlpha>1?1:hammerAlpha;
				batch.setColor(1, 1, 1, drawAlpha);
				batch.draw(assets.wackHammerR, hammerX-83, hammerY-80, assets.w(assets.wackHammerR), assets.h(assets.wackHammerR));
			batch.setColor(1, 1, 1, 1);
			}
		batch.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
		batch.begin();
			batch.draw(assets.recordR, 52, 688, assets.w(assets.recordR), assets.h(assets.recordR));
			batch.draw(assets.jumpScoreR, 306, 688, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
			
			assets.font.getData().setScale(0.8f);
			assets.font.draw(batch, Integer.toString(record), 40, 733, 147, Align.center, true);
			assets.font.draw(batch, Integer.toString(score), 265, 733, 200, Align.center, true);
			
			for (int i=0;i<lives;i++){
				batch.draw(assets.lifeR, 180-assets.w(assets.lifeR)/2+i*60, 542, assets.w(assets.lifeR)*0.8f, assets.h(assets.lifeR)*0.8f);
			}
		// while playing the batch is closed here; the overlays close it themselves
		if (!instructions&&!gameOver)
		batch.end();
	}
	
	/**
	 * Resets only the round state and leaves the fades alone; callers set the targetAlpha they
	 * need.
	 */
	public void newGame(boolean newInstructions, boolean newGameOver){
		instructions = newInstructions;
		gameOver = newGameOver;

		lives = 3;
		molesAlive = 0;
		score = 0;
		MoleArray.clear();
		mToRemove.clear();
		hammerAlpha = 0;
		spawnMoleCD = 0.5f;

		for (int i=0;i<9;i++){
			molesActive[i] = false;
		}
	}
	public void reset(){
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Moves each alpha toward its target at its own speed. Reaching a lower target ends that
	 * overlay: the instructions flag is cleared and their asset is released, or gameOver is
	 * cleared so play resumes.
	 */
	public void setAlpha(){
		for (int i=0; i<ALPHA_SPEED.length;i++){
			if (targetAlpha[i]<alpha[i]){
				alpha[i] -= delta*ALPHA_SPEED[i];
				if (alpha[i]<=targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if (i== ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					} else if (i == ALPHA_OVER){
						gameOver = false;
					}
				}
			} else if (targetAlpha[i]>alpha[i]){
				alpha[i] += delta*ALPHA_SPEED[i];
				if (alpha[i]>=targetAlpha[i])
					alpha[i] = targetAlpha[i];
			}
		}
	}

	/**
	 * Picks holes at random until it finds a free one; this needs at least one free hole, which
	 * update guarantees by spawning only while fewer than 7 moles are alive.
	 */
	public void spawnMole(){
		int pos = gen.nextInt(9);
		while(molesActive[pos]){
			pos = gen.nextInt(9);
		}
		
		molesActive[pos] = true;
		
		int type = 0;
		// About 30% of moles are type 1, and hitting one of those costs a life.
		if (gen.nextFloat()<0.3f)
			type = 1;
		// The next cooldown is uniform in [0, 0.8) seconds.
		spawnMoleCD = 0.8f*gen.nextFloat();
		
		TextureRegion tex = assets.wackEvilR;
		if (type==1)
			tex = assets.wackGoodR;
		MoleArray.add(new Mole(MOLE_POS[pos*2],MOLE_POS[pos*2+1], tex, type, pos));
		molesAlive++;
	}
	
	public void update(float delta){
		this.delta = delta;
		// Maps screen pixels to the virtual space and flips y, because input has its origin at the
		// top left; on a 1080x1920 screen, a touch at (540, 480) becomes (240, 600).
		float touchX = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		float touchY = (Gdx.graphics.getHeight() - Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		boolean touchDown = Gdx.input.justTouched();
		if (Gdx.input.isKeyPressed(Keys.BACK)&&game.delay<0){
			dispose();
		} else {
	
			setAlpha();
			
			Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			batch.begin();
				drawGame();
				if (instructions){
					batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
					batch.draw(assets.blackR, 0, 0, 480, 800);
					batch.draw(assets.instructionsR, 34, 152, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
					if (touchDown){
						if (playCircle.contains(touchX, touchY)){
							targetAlpha[ALPHA_INSTR] = 0;
						}
						if (exitCircle.contains(touchX, touchY)){
							dispose();
							assets.loadInstructions(-1);
						}
					}
					batch.setColor(1, 1, 1, 1);
					batch.end();
				} else {
					if (!gameOver){
						// The cooldown only counts down while fewer than 7 moles are alive, so
						// spawning pauses while the field is nearly full.
						if (spawnMoleCD>=0&&molesAlive<7){
							spawnMoleCD -= delta;
							if (spawnMoleCD<0)
								spawnMole();
						}
						
						if (lives<=0)
							loadGameOver();
						
						if (hammerAlpha>0){
							hammerAlpha -= delta*2;
							if (hammerAlpha<0)
								hammerAlpha = 0;
						}
						
						if (touchDown){
							// The hammer appears only for touches inside the play field.
							if (touchX>10&&touchX<470&&touchY>77&&touchY<514){ //check if it's touched within bound
								hammerX = touchX;
								hammerY = touchY;
								hammerAlpha = 1.4f;
							}
						}
						
						for (Mole m: MoleArray){
							m.update();
							// A touch counts only on its first frame, and the hit flag keeps one
							// mole from scoring twice.
							if (m.active&&m.bounds.contains(touchX, touchY)&&touchDown&&!m.hit){
								//hit with hammer
								if (m.type==1)
									lives--;
								else {
									score+=2;
									game.coins+=2;
								}
								if (game.soundOn)
									assets.wackS[gen.nextInt(2)].play();
								m.hit = true; // move him down
							}
							if (!m.active)
								mToRemove.add(m);
						}
						if (mToRemove.size()>0){
							for (Mole m: mToRemove){
								molesActive[m.position] = false;
								MoleArray.remove(m);
								molesAlive--;
							}
							mToRemove.clear();
							
						}
					// Game over
					} else {
						batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
						batch.draw(assets.blackR, 0, 0, 480, 800);
						victoryState.update(delta);
						victoryState.apply(victorySkel);
						victorySkel.updateWorldTransform();
						victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
						renderer.draw(batch, victorySkel);
						assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
						assets.font.getData().setScale(1.3f);
						assets.font.draw(batch, Integer.toString(score), 0, 391, 411, Align.center, true);
						assets.font.setColor(1,1,1,1);
						
						// The record is raised here and is only written to preferences in dispose.
						if (score>record)
							record = score;
						
						if (touchDown){
							if (playCircle.contains(touchX, touchY)){
								// gameOver stays true so the overlay fades out over the fresh
								// round; setAlpha clears it when the alpha reaches 0.
								newGame(false, true);
								targetAlpha[ALPHA_OVER] = 0;
							}
							if (exitCircle.contains(touchX, touchY)){
								dispose();
							}
						}
						batch.setColor(1, 1, 1, 1);
						batch.end();
					}
				}
		}
	}
	
}
