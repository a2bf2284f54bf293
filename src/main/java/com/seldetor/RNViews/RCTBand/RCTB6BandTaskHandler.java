/*
 * Runs one background heartbeat loop for a band sync, shared app-wide through a lazily created
 * singleton. startNettyDemonThread starts the daemon thread and stores the manager, and external
 * code then turns on the volatile isSys flag. Every 10 seconds the thread checks that flag and, if
 * more than 30 seconds have passed since the last beat, calls sysHeart on the stored manager.
 */
package com.seldetor.RNViews.RCTBand;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

public class RCTB6BandTaskHandler {
    private Thread taskDaemonThread;
    private Handler taskHandler;
    public Looper childLooper;
    private volatile RCTBandManagerImpl rctBandManager;
    private long lastCheckTaskPoints = 0L;
    public volatile Boolean isSys = false;

    private static class SingletonHolder {
        /**
         * The holder idiom defers construction until the first getInstance call, and class loading
         * makes that construction thread-safe.
         */
        private static final RCTB6BandTaskHandler instance = new RCTB6BandTaskHandler();
    }

    private RCTB6BandTaskHandler() {
        taskHandler = new Handler(Looper.getMainLooper());
    }

    public static RCTB6BandTaskHandler getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The message is queued on the main-thread looper, not on the daemon thread.
     */
    static boolean sendEmptyMessage(int msgCode) {
        return getInstance().taskHandler.sendEmptyMessage(msgCode);
    }


    //启动守护线程，同步时定期发送心跳
    public void startNettyDemonThread(RCTBandManagerImpl manager) {
        // Only the first call creates the thread. Later calls just replace the manager, which the
        // loop reads through the volatile field.
        if (taskDaemonThread == null) {
            taskDaemonThread = new Thread(new TaskDemonRunnable());
            taskDaemonThread.setName("xyclent_daemon");
            taskDaemonThread.setDaemon(true);
            taskDaemonThread.start();
        }
        rctBandManager = manager;
    }


    private class TaskDemonRunnable implements Runnable {

        @Override
        public void run() {
            // An interrupt during sleep exits this outer try and ends the loop for good.
            try {
                while (true) {
                    Thread.sleep(1000 * 10);
                    if (isSys) {
                        try {
                            long nowTimeMillis = System.currentTimeMillis();
                            // lastCheckTaskPoints starts at 0, so the first tick with isSys true
                            // always beats. After that, a beat at t=0 is followed by checks at
                            // about 10, 20 and 30 seconds, so the next one fires near 30 or 40
                            // seconds.
                            if (nowTimeMillis - lastCheckTaskPoints > 30 * 1000) {
                                rctBandManager.sysHeart();
                                lastCheckTaskPoints = nowTimeMillis;
                            }
                        } catch (Exception e) {
                            // Failures here, including a null manager, are logged, and the loop
                            // keeps running.
                            Logger.e("守护线程停止了："+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
