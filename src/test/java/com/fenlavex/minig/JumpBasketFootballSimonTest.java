/*
 * Plays the jump, basket, football and simon minigames through GameTest by moving platforms, ball
 * and hoop directly and by clicking pads. Each test checks scoring, the view's scrolling, bounces
 * and what ends the game.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;

import org.junit.jupiter.api.Test;

class JumpBasketFootballSimonTest extends GameTest {

	@Test
	void jumpScoresEachNewPlatformOnceAndFallingOffEnds() throws Exception {
		play(0);
		JumpGame j = rg.jumpGame;
		float x = j.pos.x;
		key(Keys.RIGHT, true);
		frame();
		key(Keys.RIGHT, false);
		assertTrue(j.pos.x > x);
		for (int landing = 0; landing < 2; landing++) {
			// Platform 1 is placed just under Moy's feet while he falls. Landing on the same
			// platform twice still leaves only one coin.
			j.platforms[1].setPosition(j.pos.x - 50, j.pos.y - JumpGame.FEET - 21);
			set(j, "velY", -120f);
			frame();
			assertEquals(1, rg.coins);
		}
		// With every platform moved off to the left there is nothing to land on. Moy falls out,
		// the game ends and pays a diamond.
		for (Rectangle p : j.platforms)
			p.x = -500;
		frames(3);
		assertEquals(true, get(j, "gameOver"));
		assertEquals(1, rg.diamonds);
	}

	@Test
	void jumpViewClimbsAndPlatformsBelowComeBackAbove() throws Exception {
		play(0);
		JumpGame j = rg.jumpGame;
		// Moy rises from 30 above MID at velY 300. He is held at MID and the platforms move down
		// instead: 30 plus 300/60 = 35 for platform 3.
		j.pos.y = JumpGame.MID + 30;
		// A platform below the screen is moved back above 800.
		j.platforms[2].y = -10;
		float y3 = j.platforms[3].y;
		set(j, "velY", 300f);
		frame();
		assertEquals(JumpGame.MID, j.pos.y);
		assertEquals(y3 - 35, j.platforms[3].y, 1);
		assertTrue(j.platforms[2].y > 800);
	}

	@Test
	void basketScoresOnlyDroppingDownThroughTheRim() throws Exception {
		play(2);
		BasketGame b = rg.basketGame;
		b.hoopDir = 0;
		b.waiting = false;
		// The hoop is held still and the ball is thrown up from 30 under the rim. No coin is paid
		// on the way up. Dropping back through pays 2, the ball waits again and no life is lost.
		b.ball.set(b.hoopX, BasketGame.RIM_Y - 30);
		b.vel.set(0, 700);
		frames(0.2f);
		assertEquals(0, rg.coins);
		frames(2);
		assertEquals(2, rg.coins);
		assertTrue(b.waiting);
		assertEquals(3, get(b, "lives"));

		// A click to the right of centre throws up and right, and this miss costs a life.
		click(480, 300);
		assertTrue(b.vel.x > 0 && b.vel.y > 0);
		frames(2);
		assertTrue(b.waiting);
		assertEquals(2, get(b, "lives"));
	}

	@Test
	void footballKickPaysAndSendsTheBallAwayAndTheGroundEnds() throws Exception {
		play(3);
		FootballGame f = rg.footballGame;
		// A kick 20 to the right of the ball sends it up and left and pays 1; a click 200 away
		// misses.
		click(f.ball.x + 20, f.ball.y);
		assertEquals(1, rg.coins);
		assertTrue(f.vel.x < 0 && f.vel.y > 0);
		click(f.ball.x + 200, f.ball.y);
		assertEquals(1, rg.coins);
		// At x 40 the ball bounces off the left wall, then falls to the ground, which ends the
		// game.
		f.ball.x = 40;
		frame();
		assertTrue(f.vel.x > 0);
		frames(3);
		assertEquals(true, get(f, "gameOver"));
	}

	@Test
	void simonRepeatsTheSequenceAndAWrongPadEnds() throws Exception {
		play(4);
		SimonGame s = rg.simonGame;
		for (int round = 1; round <= 2; round++) {
			// Waits while the sequence is shown, about 0.7 s for each step plus 0.7 s.
			frames(0.7f * round + 0.7f);
			assertEquals(false, s.showing);
			assertEquals(round, s.sequence.size);
			for (int i = 0; i < round; i++) {
				Rectangle pad = s.pads[s.sequence.get(i)];
				click(pad.x + 10, pad.y + 10);
			}
			assertEquals(round, rg.coins);
		}
		frames(0.7f * 3 + 0.7f);
		// The pad after the first correct one is wrong, so the game ends with no further coins.
		Rectangle wrong = s.pads[(s.sequence.get(0) + 1) % 4];
		click(wrong.x + 10, wrong.y + 10);
		assertEquals(true, get(s, "gameOver"));
		assertEquals(2, rg.coins);
	}
}
