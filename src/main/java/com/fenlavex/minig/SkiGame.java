/*
 * Runs a skiing mini-game drawn through the host RenderGame's SpriteBatch on a 480 by 800 virtual
 * screen. Each update call reads input, advances the overlay fades, and draws the scrolling slope,
 * obstacles, skier and score bar. It then shows the instructions overlay, shows the game-over
 * overlay, or plays a round. During play the skier moves sideways by arrow keys on desktop or by
 * the accelerometer elsewhere, while obstacles and coins spawn on a random cooldown and scroll
 * past, costing a life or adding score and coins on contact. drawGame ends the batch only when no
 * overlay is showing; otherwise the overlay branch in update draws over the scene and ends it.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class SkiGame {
	
	
	/**
	 * Pixels per second by which the two background tiles and every Debris increase their y.
	 * Objects enter below the screen and pass the skier at y 600.
	 */
	protected static final float SNOW_SPEED = 400;
	protected static final int TYPE_DEBRIS = 0;
	protected static final int TYPE_TREASURE = 3;
	
	private boolean gameOver;
	private boolean instructions;
	public boolean active;
	private int lives;
	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED: 0 is the instructions overlay, 1 is the
	 * game-over overlay. At speeds 1 and 2 per second, a full fade takes 1 s and 0.5 s.
	 */
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	protected static final float[] ALPHA_SPEED = {1,2};
	private float[] alpha = {1,0};
	private float[] targetAlpha = {1,0};
	private float snow0, snow1;
	Vector2 pos = new Vector2();
	Circle moyCollider = new Circle();
	Circle playCircle = new Circle(328,211,60);
	Circle exitCircle = new Circle(139,211,60);
	ArrayList<Debris> debris = new ArrayList<Debris>();
	ArrayList<Debris> toBeRemoved = new ArrayList<Debris>();
	private int record;
	private float delta;
	private float spawnDebrisCD;
	private int score;
	private float hSpeed;
	
	Skeleton victorySkel;
	AnimationState victoryState;
	SkeletonRenderer renderer;
	
	RenderGame game;
	SpriteBatch batch;
	AssetLoader assets;
	Random gen = new Random();
	
	SkiGame(RenderGame game){
		this.game = game;
		batch = game.batch;
		assets = game.assets;
		// snow1 starts one tile height below snow0, so the two 800-high tiles together cover the
		// view while both scroll.
		snow1 = -800;
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("ski_record");
		victorySkel = new Skeleton(assets.victPortData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.victPortData));
	}
	
	private void drawGame(){
		batch.disableBlending();
		batch.draw(assets.skiBk, 0, snow0,480,800);
		batch.draw(assets.skiBk, 0, snow1,480,800);
		batch.enableBlending();
		
		for(Debris d : debris)
			d.draw();
		
		// The skier is drawn centred on pos and rotated about its centre by hSpeed/10 degrees, so
		// the full key speed of 380 tilts it 38 degrees.
		batch.draw(assets.skiMoyR, pos.x-assets.w(assets.skiMoyR)/2, pos.y-assets.h(assets.skiMoyR)/2,
				assets.w(assets.skiMoyR)/2,assets.h(assets.skiMoyR)/2,
				assets.w(assets.skiMoyR),assets.h(assets.skiMoyR),1,1,hSpeed/10);
		
		
		// One life icon per remaining life, drawn at 80% scale and spaced 60 pixels apart.
		for(int i = 0; i < lives; i++)
			batch.draw(assets.lifeR, 180-assets.w(assets.lifeR)*0.4f + i*60, 750,
					assets.w(assets.lifeR)*.8f,assets.h(assets.lifeR)*.8f);
		
		batch.draw(assets.recordR, 12, 8, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 346, 8, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 305, 53, 200, Align.center, true);
		
		if(!instructions && !gameOver)
			batch.end();
	}
	
	private void loadGameOver(){
		if(game.soundOn) assets.victoryS.play();
		// A diamond is awarded only when the finished round scored more than zero.
		if(score>0) game.diamonds++;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		// Starts the game-over overlay fully transparent so setAlpha fades it in.
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	public void dispose(){
		game.prefs.putInteger("ski_record", record);
		active = false;
		assets.loadSkiGame(false);
		game.disposeMiniGame();
	}
	
	/**
	 * The flags choose which overlay shows. Replaying from game over passes (false, true) so the
	 * overlay stays up while it fades out, and setAlpha clears gameOver once its alpha reaches 0.
	 */
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		pos.x = 240;
		pos.y = 600;
		debris.clear();
		toBeRemoved.clear();
		spawnDebrisCD = 1;
		score = 0;
		lives = 3;
		moyCollider.set(pos.x,pos.y,20);
	}
	
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Moves each alpha toward its target by delta times its speed and clamps it at the target.
	 * When a fade-out lands, that overlay is switched off. Example: at delta 0.016 the game-over
	 * alpha drops 0.032 per frame, so it reaches 0 after 32 frames.
	 */
	public void setAlpha(){
		for(int i = 0; i < ALPHA_SPEED.length; i++){
			if(targetAlpha[i] < alpha[i]){
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]){
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR){
						assets.loadInstructions(-1);
						instructions = false;
					}else if(i == ALPHA_OVER){
						gameOver = false;
					}
				}	
			}else if(targetAlpha[i] > alpha[i]){
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}
	
	/**
	 * The next spawn comes in 0.5 to 0.8 s, and obstacles spawn at x 80 to 400. A roll of 0 gives
	 * a cabin and 1 gives a tree. Half the trees also get a second tree on the other side of the
	 * centre, offset by 0 to 220 plus a tree width and 150 to 250 lower. A roll of 2 gives a coin
	 * at x 100 to 380.
	 */
	public void spawnDebris(){
		spawnDebrisCD = 0.5f + gen.nextFloat()*0.3f;
		float xSpawn = 80 + gen.nextFloat()*(480-(2*80));
		TextureRegion tex = assets.skiCabinR;
		int type = TYPE_DEBRIS;
		int random = gen.nextInt(3);
		if(random == 1){
			tex = assets.skiTreeR;
			random = gen.nextInt(2);
			if(random == 0){
				if(xSpawn > 240)
					debris.add(new Debris(xSpawn - (gen.nextFloat()*220 + assets.w(assets.skiTreeR)),-150-gen.nextFloat()*100, type,tex));
				else
					debris.add(new Debris(xSpawn + (gen.nextFloat()*220 + assets.w(assets.skiTreeR)),-150-gen.nextFloat()*100, type,tex));
			}
		}else if(random == 2){
			xSpawn = 100 + gen.nextFloat()*280;
			type = TYPE_TREASURE;
			tex = assets.skiCoinR;
		}
		
		debris.add(new Debris(xSpawn,-150, type,tex));
	}
	
	public void update(float delta) {
		
		this.delta = delta;
		
		// Maps the touch to the 480 by 800 virtual screen and flips y, because input y grows
		// downward. Example: on a 1080 by 1920 screen, touch (540, 480) maps to (240, 600).
		float x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		
		// Back exits only once game.delay is negative.
		if(Gdx.input.isKeyPressed(Keys.BACK))
			if(game.delay < 0){
				dispose();
				return;
			}
		
		setAlpha();
		
		batch.begin();
		drawGame();
		
		if(instructions){
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR,0,0,480,800);
			batch.draw(assets.instructionsR, 34, 152,
					assets.w(assets.instructionsR),assets.h(assets.instructionsR));
			
			if(justTouched){
				if(playCircle.contains(x, y))
					targetAlpha[ALPHA_INSTR] = 0;
				if(exitCircle.contains(x, y)){
					dispose();
					assets.loadInstructions(-1);
				}
			}
			
			batch.setColor(1,1,1,1);
			batch.end();
		}else if(gameOver){
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.blackR,0,0,480,800);
			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch,victorySkel);
			assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score),0,391,411, Align.center, true);
			assets.font.setColor(1,1,1,1);
			
			// The record is raised while the game-over screen shows and is written to preferences
			// in dispose.
			if(score > record) record = score;
			
			if(justTouched){
				if(playCircle.contains(x, y)){
					newGame(false,true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if(exitCircle.contains(x, y))
					dispose();
			}
			batch.setColor(1,1,1,1);
			batch.end();
		}else{
			
			if(Gdx.app.getType() == ApplicationType.Desktop){
				if(Gdx.input.isKeyPressed(Keys.LEFT)){
					hSpeed = -380;
				}else if(Gdx.input.isKeyPressed(Keys.RIGHT)){
					hSpeed = 380;
				}else hSpeed = 0;
			}else{
				// Tilt sets the speed directly. Example: an accelerometer reading of 2 gives
				// hSpeed -220.
				hSpeed = Gdx.input.getAccelerometerX() * -110;
			}
			
			pos.x += hSpeed * delta;
			moyCollider.set(pos.x,pos.y,20);
			
			// Keeps the skier's centre between x 30 and 450.
			if(pos.x < 30) pos.x = 30;
			if(pos.x > 450) pos.x = 450;
			
			// spawnDebris resets the cooldown, so it stays non-negative between spawns. newGame
			// starts it at 1 s.
			if(spawnDebrisCD >= 0){
				spawnDebrisCD -= delta;
				if(spawnDebrisCD < 0) spawnDebris();
			}
			
			// Hits deactivate the item so it counts only once. Inactive items are collected and
			// removed after the loop, because removing inside the for-each would throw
			// ConcurrentModificationException.
			for(Debris d : debris){
				d.update();
				if(Intersector.overlaps(moyCollider, d.bounds)){
					if(d.type == TYPE_DEBRIS){
						lives--;
						if(game.soundOn) assets.boat_collision.play(0.7f);
						if(lives <= 0) loadGameOver();
					}else{
						if(game.soundOn) assets.coinS.play(0.3f);
						score += 10;
						game.coins += 10;
					}
					d.active = false;
				}
				if(!d.active) toBeRemoved.add(d);
			}
			
			if(toBeRemoved.size() > 0){
				for(Debris d : toBeRemoved)
					debris.remove(d);
				
				toBeRemoved.clear();
			}
			
			snow0 += SNOW_SPEED*delta;
			snow1 += SNOW_SPEED*delta;
			// A tile that passes 800 jumps back 1600 to sit below the other. Example: snow0 at 805
			// becomes -795.
			if(snow0 >= 800) snow0 -= 1600;
			if(snow1 >= 800) snow1 -= 1600;
		}
	}
	
	/**
	 * One obstacle or coin: pos is its centre and bounds is its texture-sized box used for
	 * collisions.
	 */
	private class Debris{
		TextureRegion texture;
		boolean active;
		Vector2 pos = new Vector2();
		Rectangle bounds = new Rectangle();
		int type;
		
		Debris(float x, float y, int type, TextureRegion texture){
			this.texture = texture;
			this.type = type;
			pos.set(x, y);
			active = true;
			bounds.set(pos.x-assets.w(texture)/2,pos.y-assets.h(texture)/2,
					assets.w(texture),assets.h(texture));
		}
		
		public void draw(){
			batch.draw(texture,pos.x-assets.w(texture)/2,pos.y-assets.h(texture)/2,
					assets.w(texture),assets.h(texture));
		}
		
		public void update(){
			pos.y += SNOW_SPEED * delta;
			// It deactivates once it has fully passed the top edge, that is, when its centre is
			// beyond 800 plus half its height.
			if(pos.y > 800+assets.h(texture)/2) active = false;
			bounds.set(pos.x-assets.w(texture)/2,pos.y-assets.h(texture)/2,
					assets.w(texture),assets.h(texture));
		}
		
	}
	
	

}
