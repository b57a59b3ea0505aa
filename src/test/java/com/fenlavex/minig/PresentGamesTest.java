/*
 * Plays the snake, pong, math, wack, ski and submarine minigames to their end by calling their
 * step methods or placing objects directly. assertPaidAndRecorded then checks the payout, leaves
 * through the exit button and, where a key is given, reads the stored record.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

import org.junit.jupiter.api.Test;

class PresentGamesTest extends GameTest {

	/**
	 * The game over shows, the score was paid in coins with a diamond, and exit stores the
	 * record.
	 */
	void assertPaidAndRecorded(Object g, String record, int diamonds) throws Exception {
		// Coins must equal the final score, so in these games each score is paid in coins and
		// nothing else is paid.
		assertEquals(true, get(g, "gameOver"));
		assertEquals(get(g, "score"), rg.coins);
		assertEquals(diamonds, rg.diamonds);
		frame();
		// Pong and submarine are landscape games, so their exit button is elsewhere.
		boolean landscape = g == rg.pongGame || g == rg.submarineGame;
		click(landscape ? 296 : 139, landscape ? 75 : 211);
		assertFalse(rg.miniGame);
		// Math passes null and has no record to check.
		if (record != null)
			assertEquals(rg.coins, rg.prefs.getInteger(record));
	}

	@Test
	void snakeBitingItselfEndsTheGame() throws Exception {
		play(21);
		SnakeGame s = rg.snakeGame;
		// Two fruits lengthen the snake. Turning to 90, then 180, then 270 steers the head back
		// into its own body on the last move.
		s.eatFruit();
		s.eatFruit();
		s.moveSnake();
		s.moveSnake();
		for (int direction : new int[] { 90, 180 }) {
			set(s, "direction", direction);
			s.moveSnake();
			assertEquals(false, get(s, "gameOver"));
		}
		set(s, "direction", 270);
		s.moveSnake();
		assertPaidAndRecorded(s, "snake_record", 1);
	}

	@Test
	void pongMissCostsALifeAndTheComputersMissPays() throws Exception {
		play(5);
		PongGame p = rg.pongGame;
		// The ball starts at the centre of 800x480. At x -20 it is past the left edge, which pays
		// 20.
		assertEquals(new Vector2(400, 240), p.ball);
		p.ball.set(-20, 240);
		p.moveBall();
		assertEquals(20, rg.coins);
		// Each ball past the right edge costs a life, and the third one ends the game.
		for (int lives = 2; lives >= 0; lives--) {
			p.ball.set(820, 240);
			p.moveBall();
			assertEquals(lives, get(p, "lives"));
		}
		assertPaidAndRecorded(p, "pong_record", 1);
	}

	@Test
	void mathRoundEndsOnlyOnTheExactTarget() throws Exception {
		play(7);
		MathGame m = rg.mathGame;
		set(m, "target", 12);
		set(m, "score", 13);
		frame();
		assertEquals(false, get(m, "gameOver"));
		set(m, "score", 12);
		frame();
		assertPaidAndRecorded(m, null, 1);
	}

	@Test
	void wackGoodMoleCostsALifeAndEvilMolePays() throws Exception {
		play(8);
		WackGame w = rg.wackGame;
		// Type 1 is tried first, then type 0. One click costs a life and the other pays a coin.
		for (int type = 1; type >= 0; type--) {
			w.spawnMole();
			Object mole = w.MoleArray.get(w.MoleArray.size() - 1);
			set(mole, "type", type);
			Circle bounds = (Circle) get(mole, "bounds");
			click(bounds.x, bounds.y);
		}
		assertEquals(2, get(w, "lives"));
		assertEquals(2, rg.coins);
		set(w, "lives", 0);
		frame();
		assertPaidAndRecorded(w, "wack_record", 1);
	}

	@Test
	void skiTreasurePaysAndDebrisCostsALife() throws Exception {
		play(1);
		SkiGame s = rg.skiGame;
		for (int type : new int[] { SkiGame.TYPE_TREASURE, SkiGame.TYPE_DEBRIS }) {
			s.debris.clear();
			s.spawnDebris();
			Object d = ((List<?>) get(s, "debris")).get(0);
			set(d, "type", type);
			((Vector2) get(d, "pos")).set(s.pos.x, s.pos.y - SkiGame.SNOW_SPEED * delta);
			frame();
		}
		// The treasure pays 10 and the debris costs a life.
		assertEquals(10, rg.coins);
		assertEquals(2, get(s, "lives"));
		set(s, "lives", 1);
		s.spawnDebris();
		Object d = s.debris.get(s.debris.size() - 1);
		set(d, "type", SkiGame.TYPE_DEBRIS);
		((Vector2) get(d, "pos")).set(s.pos.x, s.pos.y - SkiGame.SNOW_SPEED * delta);
		frame();
		assertPaidAndRecorded(s, "ski_record", 1);
	}

	@Test
	void submarineShotsPayAndFishCostLives() throws Exception {
		play(11);
		SubmarineGame s = rg.submarineGame;
		frames(1);
		s.spawnEnemy();
		Object enemy = s.enemyArray.get(0);
		((Vector2) get(enemy, "pos")).set(300, s.player.y - 13);
		set(enemy, "speed", 0);
		frames(0.6f);
		assertTrue(rg.coins >= 2);
		for (int lives = 2; lives >= 0; lives--) {
			s.spawnFish();
			Object fish = s.fishArray.get(s.fishArray.size() - 1);
			((Vector2) get(fish, "pos")).set(s.player.x + 250 * delta, s.player.y);
			frame();
			assertEquals(lives, get(s, "lives"));
		}
		frame();
		assertPaidAndRecorded(s, "submarine_record", 1);
	}
}
