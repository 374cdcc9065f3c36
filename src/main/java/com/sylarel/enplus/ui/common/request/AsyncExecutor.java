/*
 * Runs work on one background thread and returns results on the main thread. getInstance lazily
 * builds the singleton, taking the main Looper from SessionHolder.context, so that context must be
 * set first. Task.call runs on the worker and onComplete is posted to the main Handler; plain
 * Runnables only run on the worker. The single-thread executor runs submissions one at a time in
 * order.
 */
package com.sylarel.enplus.ui.common.request;

import android.os.Handler;

import com.sylarel.enplus.pub.app.SessionHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    private static AsyncExecutor instance;
    private Handler mainHandler;
    private Executor executor;

    private AsyncExecutor(){
        mainHandler = new Handler(SessionHolder.context.getMainLooper());
        executor = Executors.newSingleThreadExecutor();
    }

    public static synchronized AsyncExecutor getInstance(){
        if (instance == null){
            instance = new AsyncExecutor();
        }
        return instance;
    }

    public <T> void execute(Task<T> task){
        if(executor != null)
            executor.execute(new TaskRunnable<T>(task));
    }

    public void execute(Runnable runnable){
        if(executor != null)
            executor.execute(runnable);
    }

    public interface Task<T>{

        T call();

        void onComplete(T result);

    }

    private class TaskRunnable<T> implements Runnable{

        private Task<T> task;

        public TaskRunnable(Task<T> task) {
            this.task = task;
        }

        @Override
        public void run() {
            // If call throws, nothing is posted and onComplete never runs.
            final T result = task.call();

            if(mainHandler != null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onComplete(result);
                    }
                });
            }
        }
    }


}
