package com.mirevio.edge.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Fire-and-forget tasks: doWork runs them in order on one background thread (with a Looper, so
 * tasks may show dialogs and toasts), doWorkOnMainThread posts them to the main thread.
 */
public final class Worker {

    private static Handler workHandler;

    private Worker() {
    }

    public static synchronized void doWork(Runnable task) {
        // post fails only when the thread's looper has quit; a new thread then takes over.
        if (workHandler == null || !workHandler.post(task)) {
            HandlerThread thread = new HandlerThread("Worker");
            thread.start();
            workHandler = new Handler(thread.getLooper());
            workHandler.post(task);
        }
    }

    public static void doWorkOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
