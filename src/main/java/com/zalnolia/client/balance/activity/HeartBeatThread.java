/*
 * Loops until quit is called. Each round reads the stats log from AppStorage, sends it through a
 * new ServerApi when it is not empty, and then sleeps INTERVAL, which is 5 × 60 × 1000 = 300000
 * ms. quit first clears the volatile running flag and then interrupts the thread. A sleeping
 * thread therefore wakes at once, logs, sees the flag and leaves the loop instead of waiting out
 * the five minutes.
 */
package com.zalnolia.client.balance.activity;

import android.text.TextUtils;

import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.net.ServerApi;
import com.zalnolia.client.balance.storage.AppStorage;

/**
 * 心跳线程：运行期间定时上报统计日志
 */
class HeartBeatThread extends Thread {

    /**
     * Time between two reports; the first goes out as soon as the thread starts.
     */
    static final long INTERVAL = 5 * 60 * 1000;

    final HeartBeat service;

    /**
     * Volatile so that the write made by quit on another thread is seen by the loop's next check.
     */
    private volatile boolean running = true;

    HeartBeatThread(HeartBeat service) {
        this.service = service;
    }

    void quit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            // reportStats clears the stats log once the server has taken it.
            String stats = AppStorage.readStatsLog();
            if (!TextUtils.isEmpty(stats)) {
                new ServerApi().reportStats(stats);
            }
            try {
                sleep(INTERVAL);
            } catch (InterruptedException e) {
                Logger.debug("heartbeat stopped");
            }
        }
    }
}
