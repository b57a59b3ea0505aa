/*
 * Plays the trampoline, tile, copter, draw and match minigames through GameTest by placing
 * objects, clicking exact spots and setting timers. Each test checks scoring, which inputs are
 * ignored, and what ends or renews a round.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

class TrampolineTileCopterDrawMatchTest extends GameTest {

	/**
	 * Searches the 16 cards for the other card with the same face as card, returning -1 if there
	 * is none.
	 */
	static int pairOf(MatchGame m, int card) {
		for (int i = 0; i < 16; i++)
			if (i != card && m.faces.get(i) == m.faces.get(card))
				return i;
		return -1;
	}

	@Test
	void trampolineFollowsAndEachLandingBouncesAndScoresUntilTheGround() throws Exception {
		play(17);
		TrampolineGame t = rg.trampolineGame;
		// The trampoline moves straight to the clicked x.
		click(100, 400);
		assertEquals(100, t.trampolineX);
		// The feet start 1 above the top, which the test takes to be TRAMPOLINE_Y + 24. Falling at
		// 200, one frame crosses the top, which pays 1 and sets vel.y to BOUNCE.
		t.pos.set(100, TrampolineGame.TRAMPOLINE_Y + 24 + TrampolineGame.FEET + 1);
		t.vel.set(0, -200);
		frame();
		assertEquals(1, rg.coins);
		assertEquals(TrampolineGame.BOUNCE, t.vel.y);
		// At x 20 the wall clamps Moy to 32 and turns vel.x to +100.
		t.pos.set(20, 400);
		t.vel.set(-100, 0);
		frame();
		assertTrue(t.vel.x > 0);
		// Far from the trampoline at 100, Moy falls to the ground within 3 s, and coins stay at 1.
		t.pos.x = 400;
		frames(3);
		assertEquals(true, get(t, "gameOver"));
		assertEquals(1, rg.coins);
	}

	@Test
	void tileScoresTheLowestDarkTileAndALightSpotOrAMissedTileEnds() throws Exception {
		play(18);
		TileGame g = rg.tileGame;
		TileGame.Row lowest = g.rows.get(0), higher = g.rows.get(1);
		// Columns are 120 wide, so column c is centred at c*120+60. Tapping the higher row first
		// does nothing; only the lowest row counts.
		click(higher.dark * 120 + 60, higher.y + 100);
		assertFalse(higher.tapped);
		click(lowest.dark * 120 + 60, lowest.y + 100);
		assertEquals(1, rg.coins);
		assertTrue(lowest.tapped);
		// A light tile on the next row ends the game.
		click((higher.dark + 1) % 4 * 120 + 60, higher.y + 100);
		assertEquals(true, get(g, "gameOver"));

		// A fresh round is still running after 1 s. By 2 s a dark tile has passed untapped, which
		// ends it.
		g.newGame(false, false);
		frames(1);
		assertEquals(false, get(g, "gameOver"));
		frames(1);
		assertEquals(true, get(g, "gameOver"));
	}

	@Test
	void copterRisesWhileHeldScoresEachBlockPassedAndABlockOrAnEdgeEndsOnce() throws Exception {
		play(19);
		CopterGame c = rg.copterGame;
		set(c, "blockCD", 100f);
		c.blocks.clear();
		// Holding for 0.3 s gives a positive accY and lifts the copter above 400. Releasing for
		// 0.5 s turns accY negative.
		when(input.isTouched()).thenReturn(true);
		frames(0.3f);
		when(input.isTouched()).thenReturn(false);
		assertTrue(c.accY > 0 && c.copter.y > 400);
		frames(0.5f);
		assertTrue(c.accY < 0);
		// The block's right edge is one unit past copter.x, so one frame carries it past and pays
		// 1.
		c.blocks.add(new Rectangle(c.copter.x - 59, 0, 60, 100));
		frame();
		assertEquals(1, rg.coins);
		// At y 1 with a block ahead, the game ends and pays exactly one diamond.
		c.copter.y = 1;
		c.blocks.add(new Rectangle(c.copter.x + 20, 0, 60, 100));
		frame();
		assertEquals(true, get(c, "gameOver"));
		assertEquals(1, rg.diamonds);
	}

	@Test
	void drawScoresDotsOnlyInOrderAndAFinishedFigureAddsTime() throws Exception {
		play(20);
		DrawGame d = rg.drawGame;
		Vector2 second = d.dots.get(1);
		// Clicking the second dot first pays nothing. Clicking every dot in order then pays one
		// each, wraps next to 0 and adds time.
		click(second.x, second.y);
		assertEquals(0, rg.coins);
		int n = d.dots.size;
		for (int i = 0; i < n; i++) {
			Vector2 dot = d.dots.get(i);
			click(dot.x, dot.y);
		}
		assertEquals(n, rg.coins);
		assertEquals(0, d.next);
		assertTrue((Float) get(d, "time") > DrawGame.TIME);
		set(d, "time", 0.01f);
		frame();
		assertEquals(true, get(d, "gameOver"));
	}

	@Test
	void matchKeepsPairsUpTurnsOthersBackAndDealsAgain() throws Exception {
		play(22);
		MatchGame m = rg.matchGame;
		// c is whichever of cards 1 and 2 does not match card 0, so both cards turn back after 0.6
		// s without pay.
		int a = 0, c = pairOf(m, a) == 1 ? 2 : 1;
		click(m.cards[a].x + 5, m.cards[a].y + 5);
		click(m.cards[c].x + 5, m.cards[c].y + 5);
		assertTrue(m.up[a] && m.up[c]);
		frames(0.6f);
		assertFalse(m.up[a] || m.up[c]);
		assertEquals(0, rg.coins);

		// Each pass clicks a face-down card and then its pair, and every pair pays 2. Pairs stay
		// up until the last of the eight pays 16; then the cards are dealt again face down.
		for (int card = 0; rg.coins < 16; card++) {
			if (m.up[card])
				continue;
			int pair = pairOf(m, card);
			click(m.cards[card].x + 5, m.cards[card].y + 5);
			click(m.cards[pair].x + 5, m.cards[pair].y + 5);
			assertEquals(rg.coins < 16, m.up[card] && m.up[pair]);
		}
		assertEquals(16, rg.coins);
		set(m, "time", 0.01f);
		frame();
		assertEquals(true, get(m, "gameOver"));
	}
}
