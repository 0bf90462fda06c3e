/*
 * Keeps a HeartBeatThread running under control of the "operation" extra on start intents. 0
 * replaces any live worker with a new one, 1 stops the worker and the service, and a missing extra
 * or any other value does nothing. Binding returns a HeartBeatBinder built around this service,
 * and onDestroy stops the worker.
 */
package com.zalnolia.client.balance.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeartBeat extends Service {

    final IBinder binder = new HeartBeatBinder(this);

    private HeartBeatThread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopWorker();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            switch (intent.getIntExtra("operation", -1)) {
                case 0:
                    startWorker();
                    break;
                case 1:
                    stopWorker();
                    stopSelf();
                    break;
            }
        }
    }

    public void startWorker() {
        // Stopping first means that a restart from an intent or through the public method never
        // leaves the previous live thread running beside the new one.
        stopWorker();
        worker = new HeartBeatThread(this);
        worker.start();
    }

    private void stopWorker() {
        // A worker that has already ended is not quit and keeps its reference until the next
        // startWorker replaces it.
        if (worker != null && worker.isAlive()) {
            worker.quit();
            worker = null;
        }
    }
}
