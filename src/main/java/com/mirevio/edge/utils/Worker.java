package com.mirevio.edge.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fire-and-forget tasks. doWork runs each task on a background thread that has a Looper (tasks may
 * show dialogs and toasts); a thread whose task has ended normally takes the next one, otherwise a new thread
 * starts. doWorkOnMainThread posts the task to the main thread.
 */
public final class Worker {

    private static final List<Handler> idleThreads = new ArrayList<Handler>();

    private Worker() {
    }

    public static void doWork(final Runnable task) {
        while (true) {
            final Handler handler;
            synchronized (idleThreads) {
                if (idleThreads.isEmpty()) {
                    HandlerThread thread = new HandlerThread("Worker");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                } else {
                    handler = idleThreads.remove(idleThreads.size() - 1);
                }
            }
            // post fails only when the thread's looper has quit; another thread is taken then.
            if (handler.post(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    synchronized (idleThreads) {
                        idleThreads.add(handler);
                    }
                }
            })) {
                return;
            }
        }
    }

    public static void doWorkOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
