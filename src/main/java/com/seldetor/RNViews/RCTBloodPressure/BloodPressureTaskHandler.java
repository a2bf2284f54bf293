/*
 * Runs one daemon thread that wakes every 500 ms and, while isSys is true, calls queryData on the
 * latest manager. Both fields are volatile because other threads write them. startNettyDemonThread
 * creates the thread only on its first call but always replaces the manager.
 */
package com.seldetor.RNViews.RCTBloodPressure;

import com.orhanobut.logger.Logger;

public class BloodPressureTaskHandler {
    private Thread taskDaemonThread;
    private volatile BloodPressureManagerImpl bloodPressureManager;

    /**
     * Set to true by bindDevices, and to false on disconnect or unbind.
     */
    public volatile Boolean isSys = false;

    private BloodPressureTaskHandler() {
    }

    public static BloodPressureTaskHandler getInstance() {
        return SingletonHolder.instance;
    }

    public void startNettyDemonThread( BloodPressureManagerImpl manager) {
        if (taskDaemonThread == null) {
            taskDaemonThread = new Thread(new TaskDemonRunnable());
            taskDaemonThread.setName("xyclent_blood_daemon");
            taskDaemonThread.setDaemon(true);
            taskDaemonThread.start();
        }
        bloodPressureManager = manager;
    }
    private static class SingletonHolder {
        private static final BloodPressureTaskHandler instance = new BloodPressureTaskHandler();
    }
    private class TaskDemonRunnable implements Runnable {
        @Override
        public void run() {
            // The loop ends only when an exception escapes the sleep, for example an interrupt.
            // The thread is not restarted, because taskDaemonThread stays non-null.
            while (true) {
                try {
                    Thread.sleep(500);
                    if (isSys) {
                        try {
                            // Exceptions from queryData are caught here, so the loop keeps
                            // running.
                            bloodPressureManager.queryData();
                        } catch (Exception e) {
                            Logger.e("守护线程停止了：" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
