/*
 * Builds the desktop window for Game and gives it a Communicator whose calls go to the window
 * size, Swing dialogs, the libGDX log and the system's URI handler. The anonymous
 * Lwjgl3Application subclass installs an input whose key mapping turns Escape into BACK before any
 * game code reads keys. As a result, the game's BACK handling works unchanged on the keyboard.
 */
package com.fenlavex.minig.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.fenlavex.minig.Communicator;
import com.fenlavex.minig.ConfirmInterface;
import com.fenlavex.minig.Game;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the game in an 800x480 window. Its Communicator is the desktop's stand-in for the phone
 * platform: the orientation resizes the window, questions are Swing yes/no dialogs, addresses go
 * to the desktop browser, and showInterstitial stands in for the ad network by only logging the
 * request. Escape stands in for the phone's BACK key.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("MiniG");
		config.setWindowedMode(800, 480);
		// The window is fixed in size, so its size changes only through setOrientation; 800x480
		// here matches setOrientation(false).
		config.setResizable(false);
		new Lwjgl3Application(new Game(new DesktopCommunicator()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						// Only Escape is remapped; every other key goes through the default
						// mapping.
						if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) {
							return Keys.BACK;
						}
						return super.getGdxKeyCode(lwjglKeyCode);
					}
				};
			}
		};
	}

	static class DesktopCommunicator implements Communicator {
		@Override
		public void setOrientation(boolean vertical) {
			// Every game maps input by the window size, so the window itself turns.
			if (vertical) {
				Gdx.graphics.setWindowedMode(480, 800);
			} else {
				Gdx.graphics.setWindowedMode(800, 480);
			}
		}

		@Override
		public void showInterstitial() {
			Gdx.app.log("Ads", "interstitial requested");
		}

		@Override
		public void confirm(final ConfirmInterface confirm, final String text) {
			// The dialog is shown on the Swing event thread, so the render loop keeps running
			// while the dialog is open.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Closing the dialog counts as no, because only YES_OPTION yields true.
					final boolean yes = JOptionPane.showConfirmDialog(null, text, "MiniG",
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
					// The answer is posted back to the render thread, so yes() and no() change
					// game state on the same thread as render.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (yes) {
								confirm.yes();
							} else {
								confirm.no();
							}
						}
					});
				}
			});
		}

		@Override
		public void openURL(String url) {
			Gdx.app.log("URL", url);
			// Gdx.net hands the address to the system, which picks the program that opens it.
			Gdx.net.openURI(url);
		}
	}
}
