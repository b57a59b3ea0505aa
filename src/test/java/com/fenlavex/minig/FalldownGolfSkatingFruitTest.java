/*
 * Plays the falldown, golf, skating and fruit minigames through GameTest by placing the ball,
 * rows, hole, obstacles or fruit directly and stepping frames. For golf, the mocked pointer
 * position is changed after a click, so the frame that follows reads the release point. Each test
 * checks movement, coins, lives and gameOver.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

class FalldownGolfSkatingFruitTest extends GameTest {

	@Test
	void falldownRowsCarryTheBallFallingThroughAGapScoresAndTheTopEnds() throws Exception {
		play(6);
		Falldown f = rg.falldownGame;
		float x = f.ball.x;
		key(Keys.RIGHT, true);
		frame();
		key(Keys.RIGHT, false);
		assertTrue(f.ball.x > x);
		// Row 0 is placed 50 under the ball with its gap at the left edge. The ball falls onto the
		// row and rests 42 above the row's y, and no coin is paid.
		f.gapX[0] = 0;
		f.rowY[0] = f.ball.y - 50;
		frames(0.5f);
		assertEquals(f.rowY[0] + 24 + 18, f.ball.y, 1);
		assertEquals(0, rg.coins);
		// Moving the gap under the ball lets it drop through, which pays one coin.
		f.gapX[0] = f.ball.x - Falldown.GAP / 2;
		frames(0.5f);
		assertEquals(1, rg.coins);

		// Row 1 at 760 catches the ball at 800 and carries it up to the top, which ends the game.
		f.gapX[1] = 0;
		f.rowY[1] = 760;
		f.ball.set(300, 800);
		frames(1);
		assertEquals(true, get(f, "gameOver"));
	}

	@Test
	void golfShootsTowardTheReleaseAndOnlyTheHoleScores() throws Exception {
		play(9);
		GolfGame g = rg.golfGame;
		g.hole.set(460, 680);
		// The press is at y 200 and the frame after it sees the pointer at y 300 with the touch
		// released. That straight drag of 100 becomes a shot of 400 straight up.
		click(240, 200);
		when(input.getX()).thenReturn(240);
		when(input.getY()).thenReturn(800 - 300);
		frame();
		assertTrue(g.rolling);
		assertEquals(0, g.vel.x, 0.01f);
		assertEquals(400, g.vel.y, 1);
		frames(1.5f);
		// After 1.5 s the ball has stopped above 250 without reaching the hole at 460, 680. The
		// missed shot costs a life.
		assertTrue(!g.rolling && g.ball.y > 250);
		assertEquals(2, get(g, "lives"));

		// A ball at x 5 moving left meets the left wall, and the wall turns it right.
		g.ball.set(5, 300);
		g.vel.set(-500, 0);
		g.rolling = true;
		frame();
		assertTrue(g.vel.x > 0);

		// A ball on the hole pays 10 and moves the hole elsewhere, and no life is lost.
		Vector2 hole = g.hole.cpy();
		g.ball.set(hole);
		g.vel.set(1, 0);
		frame();
		assertEquals(10, rg.coins);
		assertNotEquals(hole, g.hole);
		assertEquals(2, get(g, "lives"));
	}

	@Test
	void skaterJumpsFromTheGroundOnlyScoresPassingAndLosesALifeOnTouch() throws Exception {
		play(10);
		SkatingGame s = rg.skatingGame;
		set(s, "spawnCD", 100f);
		s.obstacles.clear();
		click(240, 400);
		// The second tap, 0.15 s after the first, gives no new jump. Gravity has kept lowering
		// velY, so jumps only start from the ground.
		frames(0.15f);
		float velY = (Float) get(s, "velY");
		click(240, 400);
		assertTrue((Float) get(s, "velY") < velY);
		// The obstacle's right edge is one unit past moy.x, so one frame carries it past and pays
		// a coin.
		s.obstacles.add(new Rectangle(s.moy.x - 49, SkatingGame.GROUND, 50, 50));
		frame();
		assertEquals(1, rg.coins);
		frames(1);
		assertEquals(0, s.height);
		// This obstacle starts 10 ahead of moy.x on the ground, so it touches Moy, costing a life
		// with no coin.
		s.obstacles.add(new Rectangle(s.moy.x + 10, SkatingGame.GROUND, 50, 50));
		frame();
		assertEquals(2, get(s, "lives"));
		assertEquals(1, rg.coins);
	}

	@Test
	void fruitBasketFollowsAndCatchesAndTheGroundCostsALife() throws Exception {
		play(12);
		FruitGame f = rg.fruitGame;
		set(f, "spawnCD", 100f);
		f.fruits.clear();
		click(100, 300);
		// The basket moves straight to the touched x.
		assertEquals(100, f.basketX);
		key(Keys.RIGHT, true);
		frame();
		key(Keys.RIGHT, false);
		assertTrue(f.basketX > 100);

		FruitGame.Fruit caught = f.new Fruit();
		// The caught fruit sits 61 above BASKET_Y over the basket, and the missed one sits 1 above
		// the ground at x 400. One frame catches the first and loses a life for the second,
		// removing both.
		caught.bounds.setPosition(f.basketX - 25, FruitGame.BASKET_Y + 61);
		FruitGame.Fruit missed = f.new Fruit();
		missed.bounds.setPosition(400, 1);
		f.fruits.add(caught);
		f.fruits.add(missed);
		frame();
		assertEquals(1, rg.coins);
		assertEquals(2, get(f, "lives"));
		assertEquals(0, f.fruits.size);
	}
}
