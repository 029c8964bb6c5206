/*
 * Callback for the start, completion and cancellation of a challenge, each keyed by challenge id.
 */
package com.priterio.pyxis.platformlib;

public interface OnChallengeEventListener {
	public void onChallengeStart(long challengeId);
	public void onChallengeComplete(long challengeId);
	public void onChallengeCancel(long challengeId);
}
