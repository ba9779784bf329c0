/*
 * Declares an abstract contract for posting a Runnable, cancelling a posted one, and reporting
 * whether one is still pending.
 */
package com.melnovio.theme.personalized.home;

public abstract class PageAnimationScheduler {
	public abstract void post(Runnable action);
	public abstract void cancel(Runnable action);
	public abstract boolean isPending();
}
