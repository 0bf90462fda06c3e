/*
 * Opens ActivityCardCheckin for the card whose id arrives in the message data under "cardId",
 * using request code 20. Messages with any other what are ignored.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CardManagerHandler extends Handler {

    final ActivityCardManager manager;

    /**
     * 构造方法
     *
     * @param manager 卡片管理页面
     */
    CardManagerHandler(ActivityCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                String cardId = msg.getData().getString("cardId");
                Intent intent = new Intent(manager, ActivityCardCheckin.class);
                Bundle extras = new Bundle();
                extras.putString("cardId", cardId);
                intent.putExtras(extras);
                // Request code 20 lets the manager's result handling tell this return apart from
                // its other requests.
                manager.startActivityForResult(intent, 20);
                break;
        }
    }
}
