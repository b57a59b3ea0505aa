/*
 * Drives the hub with no minigame open. It covers what the first frame draws, Moy's walking,
 * jumping and gear flight, and opening and leaving every portrait's game. It also covers the shop,
 * sound, rate and exit buttons, the interstitial timer, saving across a restart and pets joining
 * by diamond count. Clicks use the 800x480 hub units, and tests wait frames after leaving a game
 * so the next step starts in the hub.
 */
package com.fenlavex.minig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class HubTest extends GameTest {

	@Test
	void hubDrawsMoyPetsPortraitsCoinsAndDiamonds() {
		frame();
		AssetLoader a = rg.assets;
		// Moy and the pet are drawn with the overload that takes origin, scale and rotation; the
		// frames, coin and diamond use the plain position-and-size overload.
		verify(batch).draw(eq(a.moyR[0]), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		verify(batch).draw(eq(a.petTexture[0][0]), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		// There is one frame per portrait, and 23 matches the 23 games listed below.
		verify(batch, times(23)).draw(eq(a.portrait_frameR), anyFloat(), anyFloat(), anyFloat(),
				anyFloat());
		verify(batch).draw(eq(a.coinR[0]), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		verify(batch).draw(eq(a.diamondR), anyFloat(), anyFloat(), anyFloat(), anyFloat());
		verify(rg.assets.music).play();
	}

	@Test
	void arrowsWalkUpJumpsAndGearFlies() {
		rg.moy.pos.x = 450;
		key(Keys.RIGHT, true);
		frames(0.4f);
		key(Keys.RIGHT, false);
		// About 100 units in 0.4 s, so walking runs at roughly 250 per second.
		assertEquals(550, rg.moy.pos.x, 5);
		key(Keys.LEFT, true);
		frames(0.4f);
		key(Keys.LEFT, false);
		assertEquals(450, rg.moy.pos.x, 5);

		key(Keys.UP, true);
		frames(0.3f);
		key(Keys.UP, false);
		assertTrue(rg.moy.pos.y > Moy.NORMAL_GROUND + 80);
		frames(1.5f);
		// After the jump Moy lands exactly on NORMAL_GROUND.
		assertEquals(Moy.NORMAL_GROUND, rg.moy.pos.y);

		// With gear 2, holding UP lifts Moy until he stops at TOP_COLLISION, and staying up there
		// does not start a minigame.
		rg.moy.setGear(2);
		key(Keys.UP, true);
		frames(4);
		assertEquals(Moy.TOP_COLLISION, rg.moy.pos.y);
		assertFalse(rg.enteringMini);
	}

	@Test
	void everyPortraitOpensItsGameTurnedRightAndItsExitReturnsToTheHub() throws Exception {
		Object[] games = { rg.jumpGame, rg.skiGame, rg.basketGame, rg.footballGame, rg.simonGame,
				rg.pongGame, rg.falldownGame, rg.mathGame, rg.wackGame, rg.golfGame,
				rg.skatingGame, rg.submarineGame, rg.fruitGame, rg.beeGame, rg.bubbleGame,
				rg.blockGame, rg.danceGame, rg.trampolineGame, rg.tileGame, rg.copterGame,
				rg.drawGame, rg.snakeGame, rg.matchGame };
		for (int i = 0; i < rg.portrait.size; i++) {
			Portrait p = rg.portrait.get(i);
			// Moy standing on a portrait for 1.4 s opens its game. Only the landscape games, 5 and
			// 11, leave the window 800 wide.
			rg.moy.pos.set(p.bounds.x, p.bounds.y);
			frames(1.4f);
			boolean landscape = p.game == 5 || p.game == 11;
			assertTrue(rg.miniGame);
			assertEquals(true, get(games[p.game], "active"), "game " + p.game);
			assertEquals(landscape ? 800 : 480, width);
			assertNotNull(rg.assets.instructionsR);
			frame();
			// This clicks the exit button in the game's own units. Leaving marks the game inactive
			// and restores the 800x480 hub window.
			click(landscape ? 296 : 139, landscape ? 75 : 211);
			assertFalse(rg.miniGame);
			assertEquals(false, get(games[p.game], "active"));
			assertEquals(800, width);
			// Waits out the return to the hub before the next portrait.
			frames(1.3f);
		}
	}

	@Test
	void shopSellsPutsOnTakesOffAndRefusesShortCoins() {
		// Opens the shop. The first item, at 145, 310, costs 100: with 99 coins it is refused, and
		// 250 coins leave 150.
		click(750, 435);
		frames(0.3f);
		assertEquals(1, rg.shop.size);
		rg.coins = 99;
		click(145, 310);
		assertEquals(0, rg.moy.gear);
		assertEquals(99, rg.coins);

		rg.coins = 250;
		click(145, 310);
		assertEquals(1, rg.moy.gear);
		assertEquals(150, rg.coins);
		// Clicking an owned item again takes it off or puts it back on without charging.
		click(145, 310);
		assertEquals(0, rg.moy.gear);
		click(145, 310);
		assertEquals(1, rg.moy.gear);
		// The second item is not bought with 150 coins, so it costs more than that.
		click(275, 310);
		assertEquals(1, rg.moy.gear);
		assertEquals(150, rg.coins);

		click(745, 425);
		frames(0.3f);
		assertFalse(rg.shop.active);
	}

	@Test
	void soundButtonSilencesSoundsAndMusic() {
		// The sound button clears soundOn. The next frame pauses the music, and a later jump plays
		// no sound.
		click(750, 361);
		assertFalse(rg.soundOn);
		frame();
		verify(rg.assets.music, atLeastOnce()).pause();
		key(Keys.UP, true);
		frame();
		verify(rg.assets.jumpS, never()).play(anyFloat());
	}

	@Test
	void rateAsksInTheSystemLanguageAndYesOpensTheStore() {
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		click(750, 275);
		verify(communicator).confirm(answer.capture(), eq(rg.lang.rate_game));
		// Answering no leaves ratedApp false and opens nothing. Answering yes opens the store
		// page, and the rate icon is no longer drawn.
		answer.getValue().no();
		assertFalse(rg.ratedApp);
		verify(communicator, never()).openURL(anyString());

		answer.getValue().yes();
		verify(communicator).openURL("market://details?id=com.fenlavex.minig.android");
		clearInvocations(batch);
		frame();
		verify(batch, never()).draw(eq(rg.assets.icon_rateR), anyFloat(), anyFloat(),
				anyFloat(), anyFloat());
	}

	@Test
	void anInterstitialIsAskedOnlyOnceTheAdTimerHasRunOut() {
		// The first click asks for nothing. Thirty one-second frames run the ad timer out, and of
		// the two clicks after that only one asks for an interstitial.
		click(400, 300);
		verify(communicator, never()).showInterstitial();
		delta = 1;
		frames(30);
		delta = 1 / 60f;
		click(400, 300);
		click(400, 300);
		verify(communicator, times(1)).showInterstitial();
	}

	@Test
	void backInTheHubAsksToExitAndYesSavesAndQuits() {
		ArgumentCaptor<ConfirmInterface> answer = ArgumentCaptor.forClass(ConfirmInterface.class);
		frames(0.1f);
		// Answering yes saves before quitting, so a fresh start on the same file reads 42 coins.
		rg.coins = 42;
		key(Keys.BACK, true);
		frame();
		verify(communicator).confirm(answer.capture(), eq(rg.lang.exit));
		answer.getValue().yes();
		verify(Gdx.app).exit();
		start();
		assertEquals(42, rg.coins);
	}

	@Test
	void backLeavesAMinigameAndIsIgnoredInTheHubForHalfASecond() {
		rg.loadGame(21);
		// BACK in a minigame returns to the hub, and the key held for the next 0.4 s does not ask
		// to exit.
		key(Keys.BACK, true);
		frame();
		assertFalse(rg.miniGame);
		frames(0.4f);
		verify(communicator, never()).confirm(any(), anyString());
	}

	@Test
	void progressSurvivesARestart() throws Exception {
		// Buying gear 1 leaves 900 coins. A snake fruit then pays 5 at game over, so 905 coins and
		// a record of 5 must come back after the restart.
		rg.coins = 1000;
		click(750, 435);
		frames(0.3f);
		click(145, 310);
		click(745, 425);
		frames(0.3f);
		rg.diamonds = 7;
		click(750, 361);
		rg.loadGame(21);
		rg.snakeGame.eatFruit();
		set(rg.snakeGame, "instructions", false);
		set(rg.snakeGame, "gameOver", true);
		frame();
		rg.snakeGame.dispose();
		game.pause();

		// start builds everything anew, so every value checked below comes from the preferences
		// file.
		start();
		assertEquals(905, rg.coins);
		assertEquals(7, rg.diamonds);
		assertEquals(1, rg.moy.gear);
		assertFalse(rg.soundOn);
		assertEquals(5, get(rg.snakeGame, "record"));
		// With the gear taken off and 0 coins, clicking item one puts it on again, so ownership
		// was saved too.
		rg.moy.setGear(0);
		rg.coins = 0;
		click(750, 435);
		frames(0.3f);
		click(145, 310);
		assertEquals(1, rg.moy.gear);
	}

	@Test
	void petsJoinOnlyAtTheirDiamondTiers() {
		// disposeMiniGame rebuilds the pet list from diamonds. 9 diamonds give 2 pets, 10 give 3
		// (even when the call runs twice) and 50 give 6.
		assertEquals(1, rg.pet.size);
		rg.diamonds = 9;
		rg.disposeMiniGame();
		assertEquals(2, rg.pet.size);
		rg.diamonds = 10;
		rg.disposeMiniGame();
		rg.disposeMiniGame();
		assertEquals(3, rg.pet.size);
		rg.diamonds = 50;
		rg.disposeMiniGame();
		assertEquals(6, rg.pet.size);
	}
}
