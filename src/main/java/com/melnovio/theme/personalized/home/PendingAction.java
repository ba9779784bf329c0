/*
 * Holds a boolean result under a key until commit reports it to AdController and to the optional
 * callback.
 */
package com.melnovio.theme.personalized.home;

public final class PendingAction {

	private String key;
	private boolean pending;
	public boolean result;
	private ActionCallback callback;

	public interface ActionCallback {
		void onResult(boolean result);
	}

	public PendingAction(String key) {
		this(key, null);
	}

	public PendingAction(String key, ActionCallback callback) {
		this.key = key;
		this.callback = callback;
		reset();
	}

	private void reset() {
		result = false;
		pending = true;
	}

	public final void commit() {
		if (pending) {
			AdController.recordResult(key, result);
			if (callback != null) {
				callback.onResult(result);
			}

			// The result goes back to false after each commit, so the caller must set it again
			// before the next one.
			reset();
		}
	}
}
