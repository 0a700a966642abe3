package com.igexin.base.lib.task;

// a unit of work that the TaskScheduler runs once: start(), then onComplete() and release()
public abstract class BaseTask implements Runnable {

    public final int type;
    /**
     * Volatile so that a cancel from another thread reaches the worker.
     */
    public volatile boolean cancelled;
    public volatile boolean done;

    public BaseTask(int type) {
        this.type = type;
    }

    public void start() {
    }

    public void cancel() {
        cancelled = true;
    }

    protected void onComplete() {
    }

    public int getPriority() {
        return 0;
    }

    public void release() {
        done = true;
    }

    // a cancelled task does not start
    @Override
    public final void run() {
        if (!cancelled) {
            start();
            onComplete();
        }
        // Reached for cancelled tasks too; skipped only if start() or onComplete() throws.
        release();
    }
}
