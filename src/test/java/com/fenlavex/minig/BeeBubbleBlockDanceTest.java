/*
 * Plays the bee, bubble, block and dance minigames through the GameTest harness. Most tests set
 * the game's spawn timer to 100 and clear its lists, so only the objects a test places are on
 * screen. Each test then steps frames and checks coins, lives, gameOver and list sizes after a
 * hit, a pass or a miss.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.jupiter.api.Test;

class BeeBubbleBlockDanceTest extends GameTest {

	@Test
	void beeScoresEachPairPassedAndEndsOnAPillarOrTheGround() throws Exception {
		play(13);
		BeeGame b = rg.beeGame;
		set(b, "pairCD", 100f);
		b.pairs.clear();
		click(240, 400);
		assertTrue((Float) get(b, "velY") > 0);
		// The pillar ends 100 below the bee, and its right edge is one unit past the bee's left
		// side. One frame of scrolling therefore carries it past and scores it; two seconds with
		// no tap then end the game.
		b.pairs.add(new Rectangle(b.bee.x - b.bee.radius - 79, 0, 80, b.bee.y - 100));
		frame();
		assertEquals(1, rg.coins);
		frames(2);
		assertEquals(true, get(b, "gameOver"));

		// In a fresh round this pillar stands under the bee's centre and rises 10 above it. The
		// first frame therefore ends the game with score 0.
		b.newGame(false, false);
		set(b, "pairCD", 100f);
		b.pairs.add(new Rectangle(b.bee.x - 40, 0, 80, b.bee.y + 10));
		frame();
		assertEquals(true, get(b, "gameOver"));
		assertEquals(0, get(b, "score"));
	}

	@Test
	void bubblePopsInABurstAndOneLeavingTheTopCostsALife() throws Exception {
		play(14);
		BubbleGame b = rg.bubbleGame;
		set(b, "spawnCD", 100f);
		b.bubbles.clear();
		b.speeds.clear();
		// The bubble is still (speed 0), and the click at 250, 410 is about 14 from its centre,
		// well inside radius 40.
		b.bubbles.add(new Circle(240, 400, 40));
		b.speeds.add(0);
		click(250, 410);
		assertEquals(1, rg.coins);
		assertEquals(1, b.particles.effects.size);
		// The bubble's bottom sits at 799. At speed 100 one frame moves it about 1.7 upward, past
		// the top of the 800-high window, which costs a life and removes it.
		b.bubbles.add(new Circle(100, 839, 40));
		b.speeds.add(100);
		frame();
		assertEquals(2, get(b, "lives"));
		assertEquals(0, b.bubbles.size);
	}

	@Test
	void blockKeepsOnlyTheOverlapAMissEndsAndTheViewRises() throws Exception {
		play(15);
		BlockGame g = rg.blockGame;
		Rectangle base = g.tower.peek();
		// The moving block is shifted 50 to the right of the base. The drop keeps only the
		// overlap, which the assertion expects to be 150, and the next block takes that width.
		g.block.x = base.x + 50;
		click(240, 400);
		frames(0.2f);
		assertEquals(2, g.tower.size);
		assertEquals(150, g.tower.peek().width, 4);
		assertEquals(g.tower.peek().width, g.block.width);
		assertEquals(1, rg.coins);

		// Twelve copies stack the tower above the view, so the camera has to climb. After two
		// seconds viewY should be the tower's top minus VIEW_TOP.
		for (int i = 0; i < 12; i++) {
			Rectangle top = g.tower.peek();
			g.tower.add(new Rectangle(top.x, top.y + top.height, top.width, top.height));
		}
		frames(2);
		Rectangle top = g.tower.peek();
		assertEquals(top.y + top.height - BlockGame.VIEW_TOP, g.viewY, 2);

		// Starting 10 past the top block's right edge leaves no overlap. The drop misses, ends the
		// game and adds nothing, leaving 14 blocks: the base, the scored block and the twelve
		// copies.
		g.block.x = top.x + top.width + 10;
		click(240, 400);
		frames(0.2f);
		assertEquals(true, get(g, "gameOver"));
		assertEquals(14, g.tower.size);
	}

	@Test
	void danceClearsArrowsOnTheRowByKeyOrButtonAndAPassedArrowCostsALife() throws Exception {
		play(16);
		DanceGame d = rg.danceGame;
		set(d, "spawnCD", 100f);
		d.arrows.clear();
		// An arrow in lane 3 on the target row is cleared by RIGHT. The lane 0 arrow below is
		// cleared by the on-screen button at 60, 60, so there are 2 coins.
		d.arrows.add(new Vector2(3, DanceGame.TARGET_Y));
		key(Keys.RIGHT, true);
		frame();
		key(Keys.RIGHT, false);
		d.arrows.add(new Vector2(0, DanceGame.TARGET_Y + 20));
		click(60, 60);
		assertEquals(2, rg.coins);
		assertEquals(0, d.arrows.size);

		// At y 200 the arrow is away from the row, so UP clears nothing and coins stay at 2.
		d.arrows.add(new Vector2(2, 200));
		key(Keys.UP, true);
		frame();
		key(Keys.UP, false);
		assertEquals(2, rg.coins);
		// An arrow 79 from the row counts as passed on the next frame. It costs a life and is
		// removed, leaving only the lane 2 arrow.
		d.arrows.add(new Vector2(1, DanceGame.TARGET_Y + 79));
		frame();
		assertEquals(2, get(d, "lives"));
		assertEquals(1, d.arrows.size);
	}
}
