/*
 * Runs a submarine minigame on an 800x480 virtual screen: each frame update() reads input, clears
 * the screen, begins the batch and draws the scene through drawGame, then runs exactly one of
 * three branches: the instructions overlay, the game-over overlay with a Spine animation, or the
 * play simulation. The inner Shot, Enemy, Fish and Explosion classes read the outer delta, batch,
 * assets and gen, and enemies append their missiles to the shared shotArray. Hits found during
 * iteration go into the to-remove lists, which are applied after all loops finish. setAlpha fades
 * both overlays and clears their flags once a fade-out ends, and dispose saves the best score to
 * prefs.
 */
package com.fenlavex.minig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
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

public class SubmarineGame 
{
	/**
	 * Source of the batch, assets, prefs, sound flag and the coin and diamond counters this game
	 * changes.
	 */
	RenderGame game;
	
	SpriteBatch batch;
	AssetLoader assets;
	SkeletonRenderer renderer;
	
	//vars
	protected final static float GRAVITY = -14f, ASCEND = 18f;
	/**
	 * delta is stored by update so the inner classes share the frame time; accY is vertical speed
	 * in units per second, and the cooldowns are in seconds.
	 */
	private float delta, shootCD, accY, muzzleTimer, spawnEnemyCD, spawnFishCD;
	/**
	 * enemies counts live enemies; spawning pauses while it is 3 or more, and removal decrements
	 * it.
	 */
	private int score, lives, record, enemies;
	
	private boolean instructions, gameOver;
	public boolean active;
	Random gen = new Random();
	
	protected final static int SHOT_PLAYER = 0, SHOT_ENEMY = 1;
	
	Vector2 player = new Vector2();
	Rectangle playerRect = new Rectangle();
	
	/**
	 * Indices into alpha, targetAlpha and ALPHA_SPEED; at these speeds the instructions fade over
	 * 1 second and the game-over overlay over 0.5 seconds.
	 */
	protected final static int ALPHA_INSTR = 0, ALPHA_OVER = 1;
	protected final static float ALPHA_SPEED[] = {1f, 2f};
	private float alpha[] = {1f, 0f};
	private float targetAlpha[] = {1f, 0f};
	
	//arrays
	ArrayList<Enemy> enemyArray = new ArrayList<Enemy>();
	/**
	 * Objects to drop are collected here and removed after iteration, since removing inside a
	 * for-each over the same list would throw ConcurrentModificationException.
	 */
	ArrayList<Enemy> toBeRemoved = new ArrayList<Enemy>();
	ArrayList<Shot> shotArray = new ArrayList<Shot>();
	ArrayList<Shot> shotToRemove = new ArrayList<Shot>();
	ArrayList<Fish> fishArray = new ArrayList<Fish>();
	ArrayList<Fish> fishToRemove = new ArrayList<Fish>();
	ArrayList<Explosion> explArray = new ArrayList<Explosion>();
	
	/**
	 * Button areas in virtual coordinates, tested against touches scaled in update.
	 */
	Circle playCircle = new Circle(503, 75, 60), exitCircle = new Circle(296, 75, 60);
	
	//spine
	Skeleton victorySkel;
	AnimationState victoryState;
	
	SubmarineGame(RenderGame rg)
	{
		this.game = rg;
		batch = game.batch;
		assets = game.assets;
		
		renderer = new SkeletonRenderer();
		// Preferences.getInteger returns 0 when the key is absent, so the first run starts with a
		// record of 0.
		record = game.prefs.getInteger("submarine_record");
		
		//spine victory
		victorySkel = new Skeleton(assets.victLandData);
		victorySkel.setX(400);
		victorySkel.setY(240);
		
		victoryState = new AnimationState(new AnimationStateData(assets.victLandData));
	}
	
	/**
	 * Sets gameOver, so the next frame takes the game-over branch; it also restarts that overlay's
	 * fade-in from fully transparent.
	 */
	private void loadGameOver()
	{
		if(game.soundOn) assets.victoryS.play();
		
		if(score > 0) game.diamonds++;
		
		gameOver = true;
		victoryState.setAnimation(0, "Rain", true);
		victorySkel.setSlotsToSetupPose();
		
		alpha[ALPHA_OVER] = 0;
		targetAlpha[ALPHA_OVER] = 1;
	}
	
	public void dispose()
	{
		game.prefs.putInteger("submarine_record", record);
		active = false;
		assets.loadSubmarine(false);
		game.disposeMiniGame();
	}
	
	public void drawGame()
	{
		batch.disableBlending();
		batch.draw(assets.submarineBk, 0, 0, 800, 480);
		
		batch.enableBlending();
		
		for(Fish f : fishArray) f.draw();
		for(Enemy e : enemyArray) e.draw();
		for(Shot s : shotArray) s.draw();
		
		//player
		batch.draw(assets.submarinePlayerR, player.x-(assets.w(assets.submarinePlayerR)/2), player.y-(assets.h(assets.submarinePlayerR)/2), assets.w(assets.submarinePlayerR), assets.h(assets.submarinePlayerR));
		// The flash is visible for about 0.1 seconds after each player shot.
		if(muzzleTimer > 0) batch.draw(assets.muzzleFireR, player.x+50, player.y-28, assets.w(assets.muzzleFireR), assets.h(assets.muzzleFireR));
		
		for(int i=0; i<explArray.size(); i++)
		{
			explArray.get(i).draw();
		}
		
		//score
		batch.setColor(1, 1, 1, 0.6f);
		assets.font.setColor(1, 1, 1, 0.6f);
		
		//lives
		for(int i=0; i<lives; i++)
		{
			// Icons are drawn at 70% size, the first centred on x = 350 and each next one 50 units
			// right, so 3 lives sit at 350, 400 and 450.
			batch.draw(assets.lifeR, 
					350 - (0.35f * assets.w(assets.lifeR)) + i*50, 
					435, 
					assets.w(assets.lifeR)*0.7f, 
					assets.h(assets.lifeR)*0.7f);
		}
		
		batch.draw(assets.recordR, 212, 8, assets.w(assets.recordR), assets.h(assets.recordR));
		batch.draw(assets.jumpScoreR, 486, 8, assets.w(assets.jumpScoreR), assets.h(assets.jumpScoreR));
		
		assets.font.getData().setScale(0.8f);
		assets.font.draw(batch, Integer.toString(record), 200, 53, 147, Align.center, true);
		assets.font.draw(batch, Integer.toString(score), 445, 53, 200, Align.center, true);
		
		batch.setColor(1, 1, 1, 1);
		assets.font.setColor(1, 1, 1, 1);
		
		//keep the batch open when an overlay is drawn afterwards
		if(instructions == false && gameOver == false) batch.end();
	}
	
	/**
	 * Callers choose which overlay stays up; alpha values are left as they are, so callers set
	 * them.
	 */
	public void newGame(boolean instr, boolean over)
	{
		instructions = instr;
		gameOver = over;
		
		player.set(65, 240);
		score = 0;
		lives = 3;
		accY = 0;
		enemies = 0;
		
		explArray.clear();
		enemyArray.clear();
		shotArray.clear();
		fishArray.clear();
		
		spawnEnemyCD = 3;
		spawnFishCD = 2.5f;
	}
	
	public void reset()
	{
		// Starts with the instructions fully opaque and not fading.
		newGame(true, false);
		alpha[ALPHA_INSTR] = 1;
		targetAlpha[ALPHA_INSTR] = 1;
	}
	
	/**
	 * Moves each alpha toward its target by delta times its speed and clamps on arrival; at 60 fps
	 * the instructions fade-out (speed 1) takes about 60 frames. When a fade-out reaches its
	 * target, the instructions or game-over flag is cleared, which ends that overlay.
	 */
	public void setAlpha()
	{
		for(int i=0; i<ALPHA_SPEED.length; i++)
		{
			if(targetAlpha[i] < alpha[i])
			{
				alpha[i] -= delta*ALPHA_SPEED[i];
				if(alpha[i] <= targetAlpha[i])
				{
					alpha[i] = targetAlpha[i];
					if(i == ALPHA_INSTR)
					{
						assets.loadInstructions(-1);
						instructions = false;
					}
					else if(i == ALPHA_OVER)
					{
						gameOver = false;
					}
				}
			}
			else if(targetAlpha[i] > alpha[i])
			{
				alpha[i] += delta*ALPHA_SPEED[i];
				if(alpha[i] >= targetAlpha[i]) alpha[i] = targetAlpha[i];
			}
		}
	}
	
	public void spawnEnemy()
	{
		// Next enemy comes after 2.4 to 5.2 seconds, at a height between 40 and 440.
		spawnEnemyCD = 2.4f + gen.nextFloat()*2.8f;
		float y = (gen.nextFloat()*400) + 40;
		
		// Spawned at x = 950, off the right edge; Enemy.update slides it in.
		enemyArray.add(new Enemy(950, y, assets.submarineEnemyR));
		enemies++;
	}
	
	public void spawnFish()
	{
		// Fish come every 3.8 to 9.3 seconds.
		spawnFishCD = 3.8f + gen.nextFloat()*5.5f;
		float y = (gen.nextFloat()*400) + 40;
		
		fishArray.add(new Fish(950, y, assets.submarineFishR));
	}
	
	public void update(float delta)
	{
		this.delta = delta;
		
		// Maps screen pixels to the virtual screen and flips y, since input y grows downward; on a
		// 1600x960 screen a touch at (800, 240) becomes (400, 360).
		float xx = 800f * Gdx.input.getX() / Gdx.graphics.getWidth();
	    float yy = 480f * (Gdx.graphics.getHeight() - Gdx.input.getY()) / Gdx.graphics.getHeight();
	    
	    // justTouched fires only on the frame a press begins, so a button press counts once.
	    boolean touched = Gdx.input.justTouched();
	    
	    //back
	    if(Gdx.input.isKeyPressed(Input.Keys.BACK) && game.delay < 0)
		{
			dispose();
		}
	    else
	    {
	    	// Fades are stepped before drawing, so this frame's overlay already uses the new
	    	// alpha.
	    	setAlpha();
	    	
	    	Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
	    	
	    	batch.begin();
	    	
	    	drawGame();
	    	
	    	//instruction overlay
	    	if(instructions)
	    	{
	    		batch.setColor(1, 1, 1, alpha[ALPHA_INSTR]);
	    		batch.draw(assets.blackR, 0, 0, 800, 480);
	    		
	    		batch.draw(assets.instructionsR, 235, -65, assets.w(assets.instructionsR), assets.h(assets.instructionsR));
	    		
	    		if(touched)
	    		{
	    			if(playCircle.contains(xx, yy))
		    		{
		    			targetAlpha[ALPHA_INSTR] = 0;
		    		}
	    			
	    			if(exitCircle.contains(xx, yy))
		    		{
		    			// Leaving from the instructions also releases the instructions assets,
		    			// which setAlpha would otherwise do after the fade.
		    			dispose();
		    			assets.loadInstructions(-1);
		    		}
	    		}
	    		
	    		batch.setColor(1, 1, 1, 1);
		    	batch.end();
	    	}
	    	else
	    	{
	    		//game over
	    		if(gameOver)
	    		{
	    			batch.setColor(1, 1, 1, alpha[ALPHA_OVER]);
	    			batch.draw(assets.blackR, 0, 0, 800, 480);
	    			
	    			victoryState.update(delta);
	    			victoryState.apply(victorySkel);
	    			victorySkel.updateWorldTransform();
	    			
	    			victorySkel.getColor().set(1, 1, 1, alpha[ALPHA_OVER]);
	    			renderer.draw(batch, victorySkel);
	    			
	    			assets.font.setColor(1, 1, 1, alpha[ALPHA_OVER]);
	    			assets.font.getData().setScale(1.3f);
	    			assets.font.draw(batch, Integer.toString(score), 0, 231, 747, Align.center, true);
	    			
	    			assets.font.setColor(1, 1, 1, 1);
	    			
	    			// Checked every game-over frame; dispose persists it.
	    			if(score > record) record = score;
	    			
	    			//input
	    			if(touched)
	    			{
	    				if(playCircle.contains(xx, yy))
	    				{
	    					// gameOver stays true so the overlay fades out over 0.5 seconds in
	    					// front of the fresh game; setAlpha then clears the flag and play
	    					// resumes.
	    					newGame(false, true);
	    					targetAlpha[ALPHA_OVER] = 0;
	    				}
	    				if(exitCircle.contains(xx, yy))
	    				{
	    					dispose();
	    				}
	    			}
	    			
	    			batch.setColor(1, 1, 1, 1);
	    	    	batch.end();
	    		}
	    		else
	    		{
	    			//update player
			    	if(Gdx.input.isTouched()) 
			    	{
			    		// Holding a touch adds 18*60 = 1080 units/s² of upward acceleration; speed
			    		// is capped at 300.
			    		accY += ASCEND*delta*60;
			    		if(accY > 300) accY = 300;
			    	}
			    	else
			    	{
			    		// Without a touch, speed falls by 14*60 = 840 units/s², capped at -300
			    		// downward.
			    		accY += GRAVITY*delta*60;
			    		if(player.y > 20 && accY < -300) accY = -300;
			    	}
			    	
			    	player.y += accY*delta;
			    	// Clamping y and zeroing speed at 40 and 450 stops speed building up while
			    	// pressed against an edge.
			    	if(player.y < 40)
			    	{
			    		accY = 0;
			    		player.y = 40;
			    	}
			    	if(player.y > 450)
			    	{
			    		player.y = 450;
			    		accY = 0;
			    	}
			    	
			    	//update shooting
			    	shootCD += delta;
			    	// Auto-fire every 0.4 seconds; the shot starts 50 units ahead of the
			    	// submarine's centre.
			    	if(shootCD > 0.4f)
			    	{
			    		shotArray.add(new Shot(50+player.x, player.y-13, SHOT_PLAYER, assets.submarineShotR));
			    		muzzleTimer = 0.1f;
			    		shootCD = 0;
			    	}
			    	
			    	if(muzzleTimer > 0) muzzleTimer -= delta;
			    	
			    	//spawn enemy
			    	if(spawnEnemyCD >= 0 && enemies < 3)
			    	{
			    		spawnEnemyCD -= delta;
			    		if(spawnEnemyCD < 0) spawnEnemy();
			    	}
			    	
			    	//spawn fish
			    	if(spawnFishCD >= 0)
			    	{
			    		spawnFishCD -= delta;
			    		if(spawnFishCD < 0) spawnFish();
			    	}
			    	
			    	playerRect.set(player.x-(assets.w(assets.submarinePlayerR)/2), player.y-(assets.h(assets.submarinePlayerR)/2), assets.w(assets.submarinePlayerR), assets.h(assets.submarinePlayerR));
			    	
			    	// Tested before this frame's collisions, so lives lost here end the game on
			    	// the next frame.
			    	if(lives <= 0) loadGameOver();
			    	
			    	for(Fish f : fishArray)
			    	{
			    		f.update();
			    		// The fish is deactivated on contact so it cannot cost a second life
			    		// before its removal below.
			    		if(f.active && Intersector.overlaps(f.bounds, playerRect))
			    		{
			    			lives--;
			    			explArray.add(new Explosion(player.x+20, player.y, assets.submarineExplosionR));
			    			f.active = false;
			    			fishToRemove.add(f);
			    			
			    			if(game.soundOn) assets.submarineExplosionS.play(0.7f);
			    		}
			    	}
			    	
			    	for(int i=0; i<explArray.size(); i++)
			    	{
			    		Explosion e = explArray.get(i);
			    		e.update();
			    		if(e.alpha <= 0) explArray.remove(e);
			    	}
			    	
			    	for(Enemy e : enemyArray)
			    	{
			    		e.update();
			    		// Marked before this frame's hits, so an enemy brought to 0 health here is
			    		// removed on the next frame.
			    		if(e.health <= 0) toBeRemoved.add(e);
			    		
			    		for(Shot s : shotArray)
			    		{
			    			// Each player shot hit takes 1 health and gives 2 points and 2 coins;
			    			// an enemy needs 5 hits, worth 10 points.
			    			if(s.type == SHOT_PLAYER && s.active && Intersector.overlaps(s.bounds, e.bounds))
			    			{
			    				score+=2;
			    				game.coins+=2;
			    				
			    				if(game.soundOn) assets.submarineExplosionS.play(0.7f);
			    				explArray.add(new Explosion(s.pos.x, s.pos.y, assets.submarineExplosionR));
			    				e.health--;
			    				s.active = false;
			    				shotToRemove.add(s);
			    			}
			    		}
			    	}
			    	
			    	for(Shot s : shotArray)
			    	{
			    		// Shots move before the hit test, so missiles an enemy added this frame
			    		// are tested at their moved position.
			    		s.update();
			    		if(s.active && s.type == SHOT_ENEMY &&  Intersector.overlaps(playerRect, s.bounds))
			    		{
			    			explArray.add(new Explosion(s.pos.x, s.pos.y, assets.submarineExplosionR));
			    			lives--;
			    			s.active = false;
			    			shotToRemove.add(s);
			    		}
			    	}
			    	
			    	// Applied only after all loops, for the reason given at the removal lists.
			    	if(shotToRemove.size() > 0) 
			    	{
			    		for(Shot s : shotToRemove) shotArray.remove(s);
			    		shotToRemove.clear();
			    	}
			    	if(toBeRemoved.size() > 0)
			    	{
			    		for(Enemy e : toBeRemoved)
			    		{
			    			enemyArray.remove(e);
			    			// Freeing a slot lets the enemy spawn countdown run again.
			    			enemies--;
			    		}
			    		toBeRemoved.clear();
			    	}
			    	
			    	if(fishToRemove.size() > 0)
			    	{
			    		for(Fish f : fishToRemove) fishArray.remove(f);
			    		fishToRemove.clear();
			    	}
	    		}
	    	}
	    }
	}
	
	/**
	 * A projectile moving in a straight line; type picks its direction and which side it can hit.
	 */
	private class Shot
	{
		Vector2 pos = new Vector2();
		Rectangle bounds = new Rectangle();
		TextureRegion texture;
		boolean active;
		
		int type;
		
		Shot(float x, float y, int type, TextureRegion t)
		{
			texture = t;
			this.type = type;
			active = true;
			
			pos.set(x, y);
			bounds.set(pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
			
			if(game.soundOn && type == SHOT_ENEMY) assets.missileS.play(0.7f);
		}
		
		public void draw()
		{
			batch.draw(texture, pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
		}
		
		public void update()
		{
			// Player shots move right at 550 units/s, enemy missiles left at 440.
			if(type == SHOT_PLAYER) pos.x += 550*delta;
			else pos.x -= 440*delta;
			
			// Marked inactive once fully past either screen edge.
			if(pos.x > 800+(assets.w(texture)/2) || pos.x < 0-(assets.w(texture)/2))
			{
				active = false;
			}
			
			bounds.set(pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
		}
	}
	
	/**
	 * An enemy submarine that slides in from the right, stops at xLimit, bobs between heights 40
	 * and 440, and fires missiles.
	 */
	private class Enemy
	{
		Vector2 pos = new Vector2();
		Rectangle bounds = new Rectangle();
		TextureRegion texture;
		
		int health;
		float speed;
		boolean up;
		float shootCD, fireTimer;
		float xLimit;
		
		Enemy(float x, float y, TextureRegion t)
		{
			texture = t;
			
			pos.set(x, y);
			health = 5;
			
			bounds.set(pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
			
			// Vertical speed 30 to 79 units/s; stop position is 730 or 610, each with equal
			// chance.
			speed = gen.nextInt(50) + 30;
			up = true;
			
			if(gen.nextInt(2) == 0) xLimit = 730;
			else xLimit = 610;
		}
		
		public void draw()
		{
			batch.draw(texture, pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
			if(fireTimer > 0) 
			{
				// The negative width mirrors the muzzle flash so it faces left.
				batch.draw(assets.muzzleFireR,
						pos.x - 47,
						pos.y - 30,
						-(assets.w(assets.muzzleFireR)),
						assets.h(assets.muzzleFireR));
			}
		}
		
		public void update()
		{
			if(pos.x > xLimit)
			{
				pos.x -= delta*140;
				// Snapping to xLimit makes the equality test below exact, so firing starts only
				// after arrival.
				if(pos.x < xLimit) pos.x = xLimit;
			}
			
			if(fireTimer > 0) fireTimer -= delta;
			
			if(up) pos.y += speed*delta;
			else pos.y -= speed*delta;
			
			// Reverses past the edges; overshoot is at most one frame's movement.
			if(pos.y > 440) up = false;
			else if(pos.y < 40) up = true;
			
			if(shootCD >= 0) shootCD -= delta;
			
			if(pos.x == xLimit)
			{
				if(shootCD < 0)
				{
					// Fires again after 0.7 to 2.7 seconds, from a point 47 left of centre.
					shootCD = 0.7f + gen.nextFloat()*2;
					shotArray.add(new Shot(pos.x-47, pos.y-20, SHOT_ENEMY, assets.submarineMissileR));
					
					fireTimer = 0.15f;
				}
			}
			
			bounds.set(pos.x-(assets.w(texture)/2), pos.y-(assets.h(texture)/2), assets.w(texture), assets.h(texture));
			
		}
	}
	
	/**
	 * A two-frame fish crossing right to left at 250 units/s whose circle costs the player a life
	 * on contact.
	 */
	private class Fish
	{
		Circle bounds = new Circle();
		Vector2 pos = new Vector2();
		TextureRegion texture[];
		boolean active;
		private int frame;
		private float frameCD;
		
		Fish(float x, float y, TextureRegion t[])
		{
			texture = t;
			active = true;
			
			pos.set(x, y);
			// Collision circle centred on the fish with radius half the first frame's width.
			bounds.set(pos.x, pos.y, assets.w(texture[0])/2);
		}
		
		public void draw()
		{
			batch.draw(texture[frame],
					pos.x - (assets.w(texture[frame])/2),
					pos.y - (assets.h(texture[frame])/2),
					assets.w(texture[frame]),
					assets.h(texture[frame]));
		}
		
		public void update()
		{
			pos.x -= 250*delta;
			// Inactive once a full frame width past the left edge.
			if(pos.x < -assets.w(texture[0])) active = false;
			
			bounds.set(pos.x, pos.y, assets.w(texture[0])/2);
			
			frameCD += delta;
			// Alternates frames 0 and 1 every 0.3 seconds.
			if(frameCD > 0.3f)
			{
				frameCD = 0;
				frame++;
				
				if(frame > 1) frame = 0;
			}
		}
	}
	
	/**
	 * A fading hit effect; update removes it once alpha reaches 0.
	 */
	private class Explosion
	{
		Vector2 pos = new Vector2();
		TextureRegion texture;
		float alpha;
		
		Explosion(float x, float y, TextureRegion t)
		{
			texture = t;
			
			pos.set(x, y);
			alpha = 1;
		}
		
		public void draw()
		{
			float a = alpha;
			// alpha can drop below 0 before removal, so it is clamped for drawing.
			if(a > 1) a = 1;
			else if(a < 0) a = 0;
			
			batch.setColor(1, 1, 1, a);
			batch.draw(texture,
					pos.x-(assets.w(texture)/2),
					pos.y-(assets.h(texture)/2),
					assets.w(texture), 
					assets.h(texture));
			// Restores the batch colour so later draws are not tinted.
			batch.setColor(1, 1, 1, 1);
		}
		
		public void update()
		{
			// Fades from 1 to 0 over 0.5 seconds.
			alpha -= delta*2;
		}
	}
}
