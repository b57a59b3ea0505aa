package com.fenlavex.minig;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Random;

/**
 * Pong minigame drawn in fixed 800x480 game coordinates. The player paddle is centred at x=720 and
 * the computer paddle at x=80, with the ball in between.
 */
public class PongGame {
	
	// Memvars and graphics classes
	RenderGame renderGame;
	SpriteBatch batch;
	AssetLoader assets;
	
	public boolean active;		// is the minigame running?
	/**
	 * Indexes both aiPaddleSpeed and ballSpeed, which have five entries each, so it must stay
	 * within 0..4.
	 */
	private int difficulty = 2;				// index into aiPaddleSpeed and ballSpeed
	protected final static float PADDLE_SPEED = 1800;	// the faster this is, the snappier and more responsive it feels
	Rectangle paddleAreaRect = new Rectangle(600, 0, 200, 480);	// area that paddle moves, on the right 1/4 of the screen
	Rectangle paddleCollisionRect = new Rectangle();			// adustable Rectangle for paddle collisions
	Rectangle computerCollisionRect = new Rectangle();			// adjustable Rectangle for... guess who?
	float[] aiPaddleSpeed = { .4f, .6f, 1.0f, 2.4f, 3.8f};	// lower == easier, higher == harder
	float[] ballSpeed = {.6f, .8f, 1.0f, 2.2f, 3.1f };					// how fast the ball goes, higher numbers are "faster"
	private float ballVelX;		// ball's x velocity
	private float ballVelY;		// ball's y velocity
	private float ballVelocity;		// ball's actual velocity (partially modified by difficulty, see below)
	Vector2[] ghostBalls = new Vector2[GHOSTS];	// array of ghost balls drawn when the real ball is visible
	float[] ghostAlpha = new float[GHOSTS];		// each ghost ball's alpha
	protected final static int GHOSTS = 20;	// refers to the size of the ghost ball array
	private float ballAlpha = 1;			// alpha of the actual ball (0 while not in play, goes up to 1 when player is ready)
	private boolean isTouched;			// only true while touch is being pressed
	private boolean justTouched;		// useful for pushing one-time buttons
	private float x, y;				// used to convert INPUT coordinates (could be screen sized) to GAME coordinates (800x480 always)
	float delta;					// delta time
	private int lives;				// number of lives left (3 at level start, decrement every missed ball, game over at 0)
	private float paddleY = 240;	// y of player (right) paddle
	private float computerY = 240;	// y of computer (left) paddle
	/**
	 * Lets only the paddle the ball is heading for bounce it. A ball that overlaps a paddle for
	 * several frames therefore can't flip back and forth.
	 */
	private boolean movingTowardPlayer;	// if true, then next collision is with player paddle
	private int score;		// score for current game
	Vector2 ball = new Vector2(400, 240);	// x and y position of the ball's actual center, use ball.set(x,y) to change this
	/**
	 * Radius 9 matches the wall clamps at 9 and 471 and the off-screen limits at -9 and 809.
	 */
	Circle ballCircle = new Circle(ball.x, ball.y, 9);		// this is for ball collisions, it is ALWAYS SYNCED to the ball's x and y!
	Random gen = new Random();				// random is used when the ball is spawned to send in a random direction
	private boolean instructions;	// if true, then pause and draw instructions
	private boolean gameOver;		// if true, then pause and draw game over
	private int record;				// highest score in pong for current save file
	protected final static int ALPHA_INSTR = 0;
	protected final static int ALPHA_OVER = 1;
	protected final static float[] ALPHA_SPEED = { 1.0f, 2.0f };
	private float[] alpha = { 1, 0 };			// alpha for fades
	private float[] targetAlpha = { 1, 0 };	// alpha goal for fades
	Circle playCircle = new Circle(503, 75, 60);
	Circle exitCircle = new Circle(296, 75, 60);
	Skeleton victorySkel;
	AnimationState victoryState;
	SkeletonRenderer renderer;
	
	PongGame(RenderGame renderGame) {
		this.renderGame = renderGame;
		this.batch = renderGame.batch;
		this.assets = renderGame.assets;
		renderer = new SkeletonRenderer();
		record = renderGame.prefs.getInteger("pong_record");
		victorySkel = new Skeleton(assets.victLandData);
		victorySkel.setX(400);
		victorySkel.setY(240);
		victoryState = new AnimationState(new AnimationStateData(assets.victLandData));
		for(int i = 0; i < ghostBalls.length; i++) {
			ghostBalls[i] = new Vector2(0,0);
		}
	}
	
	// loads gameover screen, and stops paddle
	private void loadGameOver() {
		if( renderGame.soundOn ) assets.victoryS.play();
		// Awards at most one diamond per game over, and only if something was scored.
		if( score > 0 ) renderGame.diamonds += 1;
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	// for centering the computer's paddle
	public void centerComputer() {
		 if( computerY > 240 ) {
			 computerY -=  delta * 140 * aiPaddleSpeed[difficulty] ;
			 if(computerY < 240) computerY = 240;
		 } else if( computerY < 240 ){
			 computerY += delta * 140 * aiPaddleSpeed[difficulty];
			 if(computerY > 240) computerY = 240;
		 }
		 updateComputerBounds();
	}
	
	// for centering the player's paddle
	public void centerPaddle() {
		 if( paddleY > 240 ) {
			 paddleY -=  delta * 140 * aiPaddleSpeed[difficulty] ;
			 if(paddleY < 240) paddleY = 240;
		 } else if( paddleY < 240 ){
			 paddleY += delta * 140 * aiPaddleSpeed[difficulty];
			 if(paddleY > 240) paddleY = 240;
		 }
		 updatePaddleBounds();
	}

	public void dispose() {
		renderGame.prefs.putInteger("pong_record", record);
		active = false;
		assets.loadPong(false);
		renderGame.disposeMiniGame();
	}

	public void drawGame() {
		batch.disableBlending();
		batch.draw(assets.pongBk, 0, 0, 800, 480);
		batch.enableBlending();
		// draw paddles
		batch.draw(assets.pong_paddleR, 720 - assets.w(assets.pong_paddleR) / 2, 
				paddleY - assets.h(assets.pong_paddleR) / 2, 
				assets.w(assets.pong_paddleR), assets.h(assets.pong_paddleR));
		batch.draw(assets.pong_enemyR, 80 - assets.w(assets.pong_enemyR) / 2, 
				computerY - assets.h(assets.pong_enemyR) / 2, 
				assets.w(assets.pong_enemyR), assets.h(assets.pong_enemyR));
		// draw ghost balls and real ball
		if( ballAlpha == 1 ) {
			drawGhosts();
		}
		batch.setColor(1,1,1,ballAlpha);
		batch.draw(assets.pong_ballR, ball.x - assets.w(assets.pong_ballR) / 2, 
				ball.y - assets.h(assets.pong_ballR) / 2, 
				assets.w(assets.pong_ballR), assets.h(assets.pong_ballR));
		batch.setColor(1,1,1,1);
		// draw GUI
		batch.end();
		// Reset the projection so the GUI always uses 800x480 game coordinates.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		batch.setColor(1,1,1,.5f);
		assets.font.setColor(1,1,1,.5f);
		batch.draw(assets.recordR, 12, 8, assets.w(assets.recordR), assets.h(assets.recordR) );
		batch.draw(assets.jumpScoreR, 661, 8, 
				assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR) );
		
		assets.font.getData().setScale(.8f);
		assets.font.draw(batch, Integer.toString(record), 0, 53, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 620, 53, 200, Align.center, true);

		for(int i = 0; i < lives; i++) {
			batch.draw(assets.lifeR, 355 - assets.w(assets.lifeR)*.3f +  i * 45, 5, 
					assets.w(assets.lifeR)*.6f, assets.h(assets.lifeR)*.6f);
		}
		batch.setColor(1,1,1,1);
		assets.font.setColor(1,1,1,1);
		// During instructions or game over, the batch stays open for the overlay that update draws
		// and ends.
		if(instructions || gameOver) return;
		batch.end();
		
	}
	
	// required for drawing ghost ball(s)
	public void drawGhosts() {
		for(int i = 0; i < ghostBalls.length; i++) {
			if(ghostAlpha[i] > 0) {
				batch.setColor(1,1,1,ghostAlpha[i]);
				batch.draw(assets.pong_ballR, ghostBalls[i].x - assets.w(assets.pong_ballR) / 2, 
						ghostBalls[i].y - assets.h(assets.pong_ballR) / 2, 
						assets.w(assets.pong_ballR), assets.h(assets.pong_ballR));
			}
		}
		batch.setColor(1,1,1,1);
	}
	
	// launches the ball toward the computer at a slightly random angle
	public void kickOff() {
		ballVelocity = 500 * ballSpeed[difficulty];
		// The angle is 170..189 degrees, so cos is always negative and the ball heads left toward
		// the computer. X and Y use separate random draws, so the speed only roughly equals
		// ballVelocity. At difficulty 2 and 180 degrees, velX=-500 and velY=0.
		ballVelX = MathUtils.cosDeg( gen.nextInt(20) + 170 ) * ballVelocity;
		ballVelY = MathUtils.sinDeg( gen.nextInt(20) + 170 ) * ballVelocity;
		movingTowardPlayer = false;
	}
	
	// moves the ball and checks for collisions with the paddle and a miss
	public void moveBall() {
		// top and bottom walls
		if( ball.y > 471 ) {
			ball.y = 471;
			ballVelY *= -1;
		}
		if( ball.y < 9 ){
			ball.y = 9;
			ballVelY *= -1;
		}
		// left and right walls: if you miss a life is lost, if the computer misses points are gained
		if( ball.x > 800+9 ) {
			lives -= 1;
			if( lives <= 0 ) loadGameOver();
			resetBall();
		} else {
			if( ball.x < -9 ) {
				score += 20;
				renderGame.coins += 20;
				resetBall();
			}
		}
		// bounce off the paddle the ball is heading toward
		if( Intersector.overlaps(ballCircle, paddleCollisionRect) && movingTowardPlayer ) {
			ballVelX *= -1;
			// paddleCollisionRect.y+50 is the paddle centre, so the new Y speed grows with the
			// distance from it. A hit 30 above centre at difficulty 2 gives 30*7*1.0=210 up. X
			// keeps its magnitude and only changes sign.
			ballVelY = (ball.y - (paddleCollisionRect.y + 50)) * 7 * ballSpeed[difficulty] ;
			movingTowardPlayer = false;
			if( renderGame.soundOn) assets.pongS.play();
		}
		if( Intersector.overlaps(ballCircle, computerCollisionRect) && !movingTowardPlayer  ) {
			ballVelX *= -1;
			ballVelY = (ball.y - (computerCollisionRect.y + 50)) * 7 * ballSpeed[difficulty] ;
			movingTowardPlayer = true;
			if( renderGame.soundOn) assets.pongS.play();
		}
		// The ball moves after the collision checks, so a bounce takes effect in this same frame.
		ball.x += ballVelX * delta;
		ball.y += ballVelY * delta;
		ballCircle.set(ball.x, ball.y, 9);
	}
	
	// must supply booleans for whether to show instructions and game over screen
	public void newGame(boolean instructions, boolean gameOver) {
		this.instructions = instructions;
		this.gameOver = gameOver;
		score = 0;
		lives = 3;
		// resetBall after kickOff hides the ball (ballAlpha 0) and holds it still at the centre.
		// The update fade-in calls kickOff again once alpha reaches 1.
		kickOff();
		resetBall();
		updateComputerBounds();
		updatePaddleBounds();
	}
	
	// ghosts can reset their alpha 
	public void removeGhosts() {
		for(int i = 0; i < ghostAlpha.length; i++) {
			// Zeroing every ghost makes updateGhosts refill from slot 0 once the ball is visible
			// again.
			if(ghostAlpha[i] > 0) ghostAlpha[i] = 0;
		}
	}
	
	public void reset() {
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	// this is the most basic of resets, as it is called every time the ball is missed
	public void resetBall() {
		// Alpha 0 starts the fade-in in update, at 2 per second, so the relaunch comes after about
		// 0.5s.
		ballAlpha = 0;
		ballVelX = 0;	// set the ball velocity to 0 to stop any potential collisions
		ballVelY = 0;
		ball.set(400, 240);
		ballCircle.set(ball.x, ball.y, 9);
	}

	// general lerp for fades
	public void setAlpha() {
		// ALPHA_SPEED is per second, so instructions fade in 1s and game over in 0.5s. Reaching a
		// lower target is what clears the instructions or gameOver flag.
		for(int i = 0; i < ALPHA_SPEED.length; i++ ) {
			if(targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR) {	// once instructions fade out initialize the play text
						assets.loadInstructions(-1);
						instructions = false;
					} else if(i == ALPHA_OVER ){
						gameOver = false;
					}
				}
			} else if(targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}
	
	public void update(float delta) {
		this.delta = delta;
		
		// convert input coordinates into GAME coordinates
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f / Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if( justTouched ) System.out.println("x: " + x + " y: " + y );
		}
	
		// exit the game if the BACK button is pressed (remember some delay so that you don't immediately dispose after pressing back
		// from main menu
		if( Gdx.input.isKeyPressed(Keys.BACK) && renderGame.delay < 0 ) {
			dispose();
			return;
		}
		// fade in/out the instructions/game over screen
		setAlpha();
		// pre-rendering stuff
		Gdx.graphics.getGL20().glClearColor(0.69803923f, 0.8784314f, 0.92156863f, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT); // Clear the color buffer with whatever we set the clear color to above
		// drawGame ends the batch itself unless an overlay is showing. In that case the overlay
		// branches below end it.
		batch.begin();
		drawGame();		// calls begin/end and basic renderings
		
		// Paddles drift back to the centre while an overlay is shown.
		if( instructions || gameOver ) {
			centerComputer();
			centerPaddle();
		}
		
		if( instructions ) {
			batch.setColor(1,1,1,alpha[ALPHA_INSTR]);
			batch.draw(assets.blackR, 0, 0, 800, 480);
			batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
			if( justTouched ) {
				if( playCircle.contains(x,y)) targetAlpha[ALPHA_INSTR] = 0;
				if( exitCircle.contains(x,y)) {
					this.dispose();
					assets.loadInstructions(-1);
				}
			}
			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		
		if( gameOver ) {
			batch.setColor(1,1,1,alpha[ALPHA_OVER]);
			batch.draw(assets.blackR, 0, 0, 800, 480);

			// update victory skeleton
			victoryState.update(delta);
			victoryState.apply(victorySkel);
			victorySkel.updateWorldTransform();
			victorySkel.getColor().set(1,1,1,alpha[ALPHA_OVER]);
			renderer.draw(batch, victorySkel);
			
			assets.font.setColor(1,1,1,alpha[ALPHA_OVER]);
			assets.font.getData().setScale(1.3f);
			assets.font.draw(batch, Integer.toString(score), 0, 231, 747, Align.center, true);
			assets.font.setColor(1,1,1,1);
			// The record is only written to prefs in dispose.
			if( score > record ) record = score;
			
			if( this.justTouched ) {
				if( playCircle.contains(x,y)) {
					// gameOver stays true so the overlay keeps drawing while it fades out.
					// setAlpha clears it at 0.
					this.newGame(false, true);
					targetAlpha[ALPHA_OVER] = 0;
				}
				if( exitCircle.contains(x,y)) {
					this.dispose();
				}
			}

			batch.setColor(1,1,1,1);
			batch.end();
			return;
		}
		
		// Ghost trails only appear while the ball is fully visible.
		if( ballAlpha == 1 ) {
			updateGhosts();
		} else {
			removeGhosts();
			centerComputer();
		}

		// fade the ball in while waiting for it, then kick it off
		if( ballAlpha < 1 ) {
			ballAlpha += 2 * delta;
			if( ballAlpha >= 1 ) {
				ballAlpha = 1;
				kickOff();
			}
		}
		
		// for player, move to touch y, if within x boundaries
		moveBall();
		// Only touches inside paddleAreaRect (x 600..800) move the paddle. It moves at most 1800
		// per second and is clamped to the touch Y so it never overshoots. At 60fps that is 30 per
		// frame.
		if( this.isTouched ) {
			if(paddleAreaRect.contains(x, y)) {
				if(paddleY > y) {
					 paddleY -= PADDLE_SPEED * delta;
					 if(paddleY < y) paddleY = y;
				} else if(paddleY < y) {
					 paddleY += PADDLE_SPEED * delta;
					 if(paddleY > y) paddleY = y;
				}
				updatePaddleBounds();
			}
		}
		// for the computer, move it to the ball if not moving towards the player
		if( !movingTowardPlayer ) {
			if( computerY > ball.y ) {
				 computerY -=  delta * 270 * aiPaddleSpeed[difficulty] ;
				 if(computerY < ball.y) computerY = ball.y;
			 } else if( computerY < ball.y ){
				 computerY += delta * 270 * aiPaddleSpeed[difficulty];
				 if(computerY > ball.y) computerY = ball.y;
			 }
		}
		updateComputerBounds();

	}
	
	public void updateComputerBounds() {
		// An 8x100 rect centred vertically on computerY, matching the drawn paddle height.
		computerCollisionRect.set(80, computerY - 50, 8, 100);
	}
	
	public void updateGhosts() {
		// Ghosts fade from 0.2 at 0.7 per second, so each lasts about 0.29s. At 60fps roughly 17
		// are alive at once.
		for(int i = 0; i < ghostAlpha.length; i++) {
			if(ghostAlpha[i] > 0) {
				ghostAlpha[i] -= delta * .7f;
			}
		}
		// Spawns at most one ghost per frame, in the first free slot. If all 20 are live, none is
		// added that frame.
		for(int i = 0; i < ghostAlpha.length; i++) {
			if(ghostAlpha[i] <= 0) {
				ghostAlpha[i] = .2f;
				ghostBalls[i].x = ball.x;
				ghostBalls[i].y = ball.y;
				break; 
			}
		}
	}
	
	public void updatePaddleBounds() {
		// Spans x 712..720, the left half of the player paddle drawn centred at 720.
		paddleCollisionRect.set(712, paddleY - 50, 8, 100);
	}

}
