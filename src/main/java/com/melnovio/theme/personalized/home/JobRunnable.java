/*
 * Stateless Runnable that calls JobScheduler2.schedule(1); the private constructor keeps INSTANCE
 * as the only instance.
 */
package com.melnovio.theme.personalized.home;

final class JobRunnable implements Runnable
{
	static final Runnable INSTANCE = new JobRunnable();

	private JobRunnable()
	{
	}

	@Override
	public final void run()
	{
		JobScheduler2.schedule(1);
	}
}
