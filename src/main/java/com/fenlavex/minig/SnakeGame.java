/*
 * Runs a snake mini-game on a 24 by 30 grid of 20-pixel cells drawn from y 100 upward, using the
 * same overlay and fade scheme as the ski game. During play, taps on the bottom-right or
 * bottom-left strip turn the snake by 90 degrees, and a countdown moves it one cell each move_cd
 * seconds. Each move shifts every body part into the cell of the part ahead, advances and wraps
 * the head, then checks for the apple and for self-bites. parts[0] is the head. Eating appends a
 * copy of the tail, and every third apple shortens the step interval.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.ArrayList;
import java.util.Random;

public class SnakeGame {
	
	protected static final int HEAD = 1;
	protected static final int BODY = 2;
	protected static final int APPLE = 3;
	protected static final int LAST = 4;
	
	private boolean instructions;
	private boolean gameOver;
	public boolean active;
	protected static final int ALPHA_INSTR = 0;
	protected static final int ALPHA_OVER = 1;
	protected static final float[] ALPHA_SPEED = {1,2};
	private float[] alpha = {1,0};
	private float[] targetAlpha = {1,0};
	Random gen = new Random();
	private int appleX, appleY, applesEaten;
	private float delta;
	/**
	 * move_t counts down to the next step. move_cd is the step interval in seconds, set to 0.24 by
	 * newGame.
	 */
	private float move_t, move_cd;
	Vector2 pos = new Vector2();
	Circle playCircle = new Circle(328,211,60);
	Circle exitCircle = new Circle(139,211,60);
	/**
	 * Turn buttons: the bottom 120 pixels of the screen, split into left and right halves.
	 */
	Rectangle rightRect = new Rectangle(240,0,240,120);
	Rectangle leftRect = new Rectangle(0,0,240,120);
	/**
	 * Heading in degrees: 0 or 360 moves +x, 90 moves +y, 180 moves -x, 270 moves -y.
	 */
	private int direction;
	private int record;
	ArrayList<SnakePart> parts = new ArrayList<SnakePart>();
	private int score;
	
	Skeleton victorySkel;
	AnimationState victoryState;
	SkeletonRenderer renderer;
	
	SpriteBatch batch;
	AssetLoader assets;
	RenderGame game;
	
	SnakeGame(RenderGame game){
		batch = game.batch;
		this.game = game;
		assets = game.assets;
		renderer = new SkeletonRenderer();
		record = game.prefs.getInteger("snake_record");
		victorySkel = new Skeleton(assets.victPortData);
		victorySkel.setX(240);
		victorySkel.setY(400);
		victoryState = new AnimationState(new AnimationStateData(assets.victPortData));
	}
	
	private void loadGameOver(){
		if(game.soundOn) assets.victoryS.play();
		if(score>0) game.diamonds++;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	/**
	 * The interval drops 0.07 on every third apple while above 0.09, stepping 0.24, 0.17, 0.10,
	 * 0.03 and then staying at 0.03.
	 */
	public void changeSpeed(){
		applesEaten++;
		
		if(applesEaten >= 3){
			applesEaten = 0;
			if(move_cd > 0.09f)
				move_cd -= 0.07f;
		}
	}
	
	/**
	 * Compares the head cell with every other part; any match ends the round.
	 */
	public void checkBitten(){
		int len = parts.size();
		SnakePart head = parts.get(0);
		for(int i = 1; i < len; i++){
			SnakePart part = parts.get(i);
			if(part.x == head.x && part.y == head.y)
				loadGameOver();
		}
		
	}
	
	/**
	 * The apple is checked before bites. The part added by eatFruit sits on the tail, not the
	 * head, so it cannot trigger a bite here.
	 */
	public void checkTile(){
		SnakePart head = parts.get(0);
		if(head.x == appleX && head.y == appleY) eatFruit();
		checkBitten();
	}
	
	public void dispose(){
		game.prefs.putInteger("snake_record", record);
		active = false;
		assets.loadSnakeGame(false);
		game.disposeMiniGame();
	}
	
	public void drawGame(){
		batch.disableBlending();
		batch.draw(assets.snakeBk,0,0,480,800);
		batch.enableBlending();
		
		drawMap();
		
		// Draw Score Bar
		batch.draw(assets.recordR, 22,723, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 336,723, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 10, 768, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 295, 768, 200, Align.center, true);
		
		if(!instructions && !gameOver)
			batch.end();
		
	}
	
	public void drawMap(){
		SnakePart part;
		int x, y;
		for(int i = 1; i < parts.size(); i++){
			part = parts.get(i);
			x = part.x;
			y = part.y;
			
			// Body cells are drawn 23 pixels wide, slightly overlapping the 20-pixel grid, and
			// raised 100 pixels above the turn buttons.
			batch.draw(assets.snakeBodyR,x*20,y*20+100,23,23);
		}
		
		part = parts.get(0);
		x = part.x;
		y = part.y;
		
		// The head is rotated by direction about its centre. At 180 the texture is already flipped
		// horizontally, so it is drawn unrotated with a different origin.
		if(direction == 180)
			batch.draw(assets.snakeHeadR,x*20,y*20+100,13,14,26,28,1,1,0);
		else
		batch.draw(assets.snakeHeadR,x*20,y*20+100,13,12,26,28,1,1,direction);
		
		batch.draw(assets.snakeAppleR,appleX*20,appleY*20+100,
				assets.w(assets.snakeAppleR),assets.h(assets.snakeAppleR));
	}
	
	public void eatFruit(){
		
		// The new part copies the tail's cell. On the next move it stays there while the old tail
		// moves on, so the snake grows at the back.
		SnakePart part = parts.get(parts.size()-1);
		
		parts.add(new SnakePart(part.x,part.y));
		
		placeFruit();
		score += 5;
		game.coins += 5;
		
		if(game.soundOn) assets.snake_biteS.play();
		
		changeSpeed();
	}
	
	public void moveSnake(){
		SnakePart prev, part;
		part = parts.get(0);
		
		// Runs from tail to neck so each part copies the old cell of the part ahead before that
		// part is overwritten. The head moves last.
		for(int i = parts.size()-1; i > 0; i--){
			prev = parts.get(i-1);
			SnakePart cur = parts.get(i);
			cur.x = prev.x;
			cur.y = prev.y;
		}
		
		if(direction == 0 || direction == 360)
			part.x++;
		else if(direction == 90)
			part.y++;
		else if(direction == 180)
			part.x--;
		else if (direction == 270)
			part.y--;
		
		// Wraps across the edges. Example: the head at x 23 moving right reaches 24 and becomes 0.
		if(part.x > 23) part.x = 0;
		if(part.x < 0) part.x = 23;
		if(part.y > 29) part.y = 0;
		if(part.y < 0) part.y = 29;
		
		checkTile();
	}
	
	public void newGame(boolean instructions, boolean gameOver){
		this.instructions = instructions;
		this.gameOver = gameOver;
		parts.clear();
		move_cd = .24f;
		score = 0;
		applesEaten = 0;
		direction = 0;
		// Undoes any left-facing flip so the head faces right, matching direction 0.
		if(assets.snakeHeadR.isFlipX())
			assets.snakeHeadR.flip(true, false);

		parts.add(new SnakePart(12,10));
		parts.add(new SnakePart(11,10));
		parts.add(new SnakePart(10,10));
		
		placeFruit();
	}
	
	public void placeFruit(){
		// Draws random cells until one is free. Setting i to -1 restarts the scan at 0 after the
		// loop's increment, so every part is checked again against the new cell.
		int x = gen.nextInt(24);
		int y = gen.nextInt(30);
		int partX, partY;
		for(int i=0; i < parts.size(); i++){
			partX = parts.get(i).x;
			partY = parts.get(i).y;
			if(x == partX && y == partY){
				x = gen.nextInt(24);
				y = gen.nextInt(30);
				i = -1;
			}
		}
		
		
		appleX = x;
		appleY = y;
	}
	
	public void reset(){
		newGame(true,false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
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
	
	public void update(float delta) {
		
		this.delta = delta;
		
		float x = Gdx.input.getX()*480f/Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight()-Gdx.input.getY())*800f/Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		
		// On desktop, each tap's virtual coordinates are printed to standard output.
		if(Gdx.app.getType() == ApplicationType.Desktop)
			if(justTouched) System.out.println("x: " + x + " y: " + y);
		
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
			// A right tap turns clockwise, a left tap counterclockwise. Only values above 360
			// wrap: 0 - 90 becomes 270, 270 + 90 stays 360 (treated as right), and 360 + 90
			// becomes 90.
			if(justTouched){
				if(rightRect.contains(x, y))
					direction -= 90;
				else if (leftRect.contains(x, y))
					direction += 90;
				
				if(direction > 360) direction -= 360;
				if(direction < 0) direction += 360;
				
				// Clears any flip, then flips only for 180, so the head faces left without being
				// drawn upside down.
				if(assets.snakeHeadR.isFlipX())
					assets.snakeHeadR.flip(true, false);
				if(direction == 180)
					assets.snakeHeadR.flip(true, false);
				
			}
			
			move_t -= delta;
			if(move_t < 0){
				move_t = move_cd;
				moveSnake();
			}
		}
	}
	
	private class SnakePart{
		public int x, y;

		public SnakePart(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}

}
