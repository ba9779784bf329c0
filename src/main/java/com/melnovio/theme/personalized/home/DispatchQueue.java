/*
 * A task dispatcher for one strategy group that calls a DoneCallback when its work is over. This
 * happens at once if it has no tasks, when the timeout fires, or when removing a task leaves none.
 * startDispatch stores the callback, replaces any earlier timer and resumes the queue.
 */
package com.melnovio.theme.personalized.home;

public final class DispatchQueue extends TaskDispatcher
{
    private DoneCallback doneCallback;
    private DelayedTask2 timeoutTimer;

    public DispatchQueue(int maxWorking)
    {

        super(maxWorking, false);
    }

    final void cancelAndNotify()
    {

        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
        }

        if (doneCallback != null)
        {
            doneCallback.onDone();
        }
    }

    public final void startDispatch(long timeout, DoneCallback doneCallback)
    {
        this.doneCallback = doneCallback;
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
        }

        if (getTaskCount() == 0)
        {
            cancelAndNotify();
        }
        else
        {
            // Timeout rules: a value above 0 schedules a cancel-and-notify, and exactly 0 cancels
            // everything before work starts. Below 0 no timer is set, so only the tasks running
            // out ends the group.
            if (timeout > 0L)
            {
                timeoutTimer = new DelayedTask2();
                timeoutTimer.scheduleDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        cancelAll();
                        cancelAndNotify();
                    }
                }, timeout);
            }
            else if (timeout == 0L)
            {

                cancelAll();
                cancelAndNotify();
            }

            resume();
        }
    }


    @Override
    public final void removeTask(Task task)
    {

        super.removeTask(task);
        if (getTaskCount() == 0)
        {
            cancelAndNotify();
        }
    }

    public interface DoneCallback
    {

        void onDone();
    }
}
