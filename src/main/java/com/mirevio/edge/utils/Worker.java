package com.mirevio.edge.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Fire-and-forget tasks. doWork runs its tasks one after another, in the order given, on one background thread that
 * has a Looper (tasks may show dialogs and toasts); when a task has ended that thread, a new one takes the tasks given
 * after that.
 * doWorkOnMainThread posts the task to the main thread.
 */
public final class Worker {

    private static Handler handler;

    private Worker() {
    }

    public static synchronized void doWork(Runnable task) {
        // post fails when the thread's looper has quit; a task that threw has ended the thread. A new thread starts then.
        if (handler == null || !handler.getLooper().getThread().isAlive() || !handler.post(task)) {
            HandlerThread thread = new HandlerThread("Worker");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(task);
        }
    }

    public static void doWorkOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
