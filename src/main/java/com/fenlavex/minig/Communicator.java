/*
 * Platform services the shared code calls: screen orientation, interstitials, a yes/no dialog
 * answered through ConfirmInterface, and opening a URL.
 */
package com.fenlavex.minig;

/**
 * What the game asks of the platform it runs on. Each launcher hands one to Game.
 */
public interface Communicator {
	/**
	 * true turns the screen to 480x800, false back to 800x480.
	 */
	public void setOrientation(boolean vertical);

	public void showInterstitial();

	/**
	 * Asks text as a yes/no question and answers through confirm on the render thread.
	 */
	public void confirm(ConfirmInterface confirm, String text);

	public void openURL(String url);
}
