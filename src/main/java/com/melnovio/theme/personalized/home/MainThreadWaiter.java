/*
 * Runnable that EventDispatcher.dispatchOnMainThread posts: it runs the wrapped dispatch, then
 * wakes the thread waiting on the shared lock.
 */
package com.melnovio.theme.personalized.home;

final class MainThreadWaiter implements Runnable {
	final EventDispatcher dispatcher;
	final Runnable runnable;
	final Object lock;

	MainThreadWaiter(EventDispatcher eventDispatcher, Runnable runnable, Object lock) {
		super();
		this.dispatcher = eventDispatcher;
		this.runnable = runnable;
		this.lock = lock;
	}

	public final void run() {
		this.runnable.run();
		synchronized(this.lock) {
			this.lock.notify();
		}
	}
}
