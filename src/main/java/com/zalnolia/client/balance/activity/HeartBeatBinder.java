/*
 * Holds the HeartBeat instance it was made with, so a client that binds gets it through the
 * service field.
 */
package com.zalnolia.client.balance.activity;

import android.os.Binder;

/**
 * 心跳服务的绑定对象
 */
class HeartBeatBinder extends Binder {

    final HeartBeat service;

    HeartBeatBinder(HeartBeat service) {
        this.service = service;
    }
}
