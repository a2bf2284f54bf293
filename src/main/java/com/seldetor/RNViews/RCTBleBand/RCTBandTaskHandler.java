/*
 * Runs periodic band sync work from one process-wide background daemon thread. A single instance
 * is reached through getInstance, and its handler is bound to the main looper.
 * startNettyDemonThread starts the thread once and hands it the manager that receives the calls.
 * Every five seconds the loop checks isSys and, while it is true, calls startSysData and the
 * two-step startAutoHeart sequence on that manager based on elapsed time.
 */
package com.seldetor.RNViews.RCTBleBand;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;

public class RCTBandTaskHandler {

    public Looper childLooper;
    private Handler taskHandler;
    private Thread taskDaemonThread;
    /**
     * Starting at zero makes the first check after isSys turns true run both heart calls at once.
     */
    private long lastCheckTaskPoints = 0;
    private long lastCheckStep = 0;

    public volatile Boolean isSys = false;

    private volatile RCTBleBandManagerImpl rctBleBandManager;

    public static RCTBandTaskHandler getInstance() {
        return SingletonHolder.instance;
    }

    private RCTBandTaskHandler() {
        // Messages sent through sendEmptyMessage are therefore processed on the main thread, not
        // the daemon.
        taskHandler = new Handler(Looper.getMainLooper());
    }

    static boolean sendEmptyMessage(int message) {
        return getInstance().taskHandler.sendEmptyMessage(message);
    }


    //守护线程
    public void startNettyDemonThread(RCTBleBandManagerImpl managerImpl) {
        // Only the first call creates the thread; later calls just replace the manager it uses.
        if (null == taskDaemonThread) {
            taskDaemonThread = new Thread(new TaskDemonRunnable());
            taskDaemonThread.setName("xyclent_daemon");
            taskDaemonThread.setDaemon(true);
            taskDaemonThread.start();
        }
        rctBleBandManager = managerImpl;
    }

    private class TaskDemonRunnable implements Runnable {

        @Override
        public void run() {
            try {
                //每5秒检查一次
                while (true) {
                    // An interrupt during sleep reaches the outer catch and ends the loop for
                    // good.
                    Thread.sleep(5000);
                    if (!isSys) {
                        continue;
                    }
                    try {
                        long timeNow = System.currentTimeMillis();
                        if (timeNow - lastCheckStep > 20000) {
                            // 20秒更新一次计步
                            rctBleBandManager.startSysData();
                            lastCheckStep = timeNow;
                        }
                        // Example: reset at 0 s, the 155 s check only calls startAutoHeart(false);
                        // at 165 s it calls false, then true, and resets.
                        if (timeNow - lastCheckTaskPoints > 30 * 5000) {
                            rctBleBandManager.startAutoHeart(false);
                        }
                        if (timeNow - lastCheckTaskPoints > (30 * 5000 + 1000 * 12)) {
                            //150s + 12s = 162s
                            rctBleBandManager.startAutoHeart(true);
                            lastCheckTaskPoints = timeNow;
                        }
                    } catch (Exception e) {
                        // Errors from the manager are only logged, so the loop keeps running.
                        Logger.e("守护线程停止了：" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //使用内部类来实现单例
    private static class SingletonHolder {
        private final static RCTBandTaskHandler instance = new RCTBandTaskHandler();
    }
}
