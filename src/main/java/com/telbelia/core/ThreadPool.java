/*
 * Lazily created, process-wide singleton whose delivery Executor runs each task on the Android
 * main thread by posting it to a Handler on the main looper. getInstance is synchronized, so
 * concurrent first calls still create one instance.
 */
package com.telbelia.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorSupplier executor = new ExecutorSupplier();

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public ExecutorSupplier getExecutor() {
        return executor;
    }

    public static class ExecutorSupplier {
        private final Executor delivery = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                // post queues the task even when called from the main thread, so it never runs
                // inline.
                handler.post(command);
            }
        };

        public Executor getDelivery() {
            return delivery;
        }
    }
}
