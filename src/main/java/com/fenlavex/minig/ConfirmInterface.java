/*
 * Callback with one method for each answer to a confirm question.
 */
package com.fenlavex.minig;

/**
 * The answer to a question asked through Communicator.confirm.
 */
public interface ConfirmInterface {
	public void yes();

	public void no();
}
