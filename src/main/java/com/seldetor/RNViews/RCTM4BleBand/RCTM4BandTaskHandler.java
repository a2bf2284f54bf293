/*
 * Runs one background daemon thread that polls a band every 5 seconds while sync is switched on,
 * and a lazily built singleton owns it. Each tick performs at most one action, in priority order:
 * a heart measurement through the manager, then a sleep sync, then a heart sync, then a step sync.
 * Each action has its own interval and timestamp. The manager's Bluetooth receiver turns `isSys`
 * on after a connection and off on any other state, and `setUTEHeartAuto` sets `isAutoHeart`.
 */
package com.seldetor.RNViews.RCTM4BleBand;

import android.os.Handler;
import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.melroRen.tjdmain.contr.L4Command;

public class RCTM4BandTaskHandler {

    /**
     * Bound to the main looper, so messages sent through `sendEmptyMessage` are queued on the UI
     * thread.
     */
    private Handler taskHandler;
    private Thread taskDaemonThread;
    public Looper childLooper;
    /**
     * All four timestamps start at 0, so the first tick with `isSys` true always exceeds the
     * measurement interval and calls `startHeart` at once.
     */
    private long lastCheckTaskPoints = 0,lastCheckStep = 0,lastCheckHeart = 0 ,lastCheckSleep = 0;
    public volatile Boolean isSys,isAutoHeart;
    private volatile RCTM4BleBandManagerImpl rctm4BleBandManager;

    private RCTM4BandTaskHandler() {
        isAutoHeart = isSys = false ;
        taskHandler = new Handler(Looper.getMainLooper());
    }

    private static class SingletonHolder {
        private final static RCTM4BandTaskHandler instance = new RCTM4BandTaskHandler();
    }

    public static RCTM4BandTaskHandler getInstance() {
        return SingletonHolder.instance;
    }

    static boolean sendEmptyMessage(int what) {
        return getInstance().taskHandler.sendEmptyMessage(what);
    }


    /*startNettyDemonThread：启动守护线程，初始化心率测量定时等线程信息
     * */
    public void startNettyDemonThread(RCTM4BleBandManagerImpl rctm4BleBandManager) {
        // The thread is created only on the first call; later calls just replace the manager
        // reference that it calls `startHeart` on.
        if (null == taskDaemonThread) {
            taskDaemonThread = new Thread(new TaskDemonRunnable());
            taskDaemonThread.setName("xyclent_daemon");
            taskDaemonThread.setDaemon(true);
            taskDaemonThread.start();
        }
        this.rctm4BleBandManager = rctm4BleBandManager;
    }


    private class TaskDemonRunnable implements Runnable {

        @Override
        public void run() {

            try {
                while (true) {
                    // The sleep comes before the `isSys` check, so a new thread waits at least 5
                    // seconds before its first action.
                    Thread.sleep(5 * 1000);
                    if(!isSys){
                        continue;
                    }
                    try {
                        long thisTimes = System.currentTimeMillis();
                        long timeDist;
                        // With auto heart on, the interval is 1*5*60*1000 = 300000 ms (5 minutes);
                        // otherwise 6*5*60*1000 = 1800000 ms (30 minutes).
                        if (isAutoHeart){
                            timeDist = 1*5*60*1000;
                        } else {
                            timeDist = 6*5*60*1000;
                        }
                        if ((thisTimes - lastCheckTaskPoints) > timeDist) {
                            rctm4BleBandManager.startHeart();
                            lastCheckTaskPoints = thisTimes;
                        } else {
                            // Because of the else chain, a lower-priority sync runs only on ticks
                            // where nothing above it is due, e.g. the 20 s step sync is skipped on
                            // a tick that syncs heart.
                            if ((thisTimes - lastCheckSleep) > (1000 * 60 * 10)) {
                                lastCheckSleep = thisTimes;
                                Logger.e("开始同步今日睡眠");
                                L4Command.GetSleep1();
                            } else {
                                if ((thisTimes - lastCheckHeart) >(40 * 1000)) {
                                    lastCheckHeart = thisTimes;
                                    Logger.e("开始同步今日心率");
                                    L4Command.GetHeart1();
                                } else {
                                    if ((thisTimes - lastCheckStep) > (20 * 1000)) {
                                        lastCheckStep = thisTimes;
                                        Logger.e("开始同步今日步数");
                                        L4Command.GetPedo1();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Failures inside one tick are logged and the loop continues; only an
                        // exception from the sleep reaches the outer catch and ends the thread.
                        Logger.e("守护线程停止了：" + e.getMessage());
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
