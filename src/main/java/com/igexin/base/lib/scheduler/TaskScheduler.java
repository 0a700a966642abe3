package com.igexin.base.lib.scheduler;

import com.igexin.base.lib.task.BaseTask;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// runs the queued tasks once each, in order, on its own thread
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Queue<BaseTask> queue = new ConcurrentLinkedQueue<BaseTask>();
    /**
     * One thread, so tasks never overlap and run in queue order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }

        return instance;
    }

    // urgent (the extension config) or lazy (single entries) work alike here: every task runs at once
    public void schedule(BaseTask task, boolean urgent, boolean lazy) {
        enqueue(task);
        dispatch();
    }

    public void enqueue(BaseTask task) {
        queue.add(task);
    }

    public void dispatch() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BaseTask task;
                // Each dispatch drains the whole queue, so a later dispatch may find it empty. A
                // task that throws ends the drain and leaves the rest for the next dispatch.
                while ((task = queue.poll()) != null) {
                    task.run();
                }
            }
        });
    }
}
