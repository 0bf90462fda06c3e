/*
 * Refreshes the card manager's list when a card broadcast arrives. ADD_CARD reloads every card
 * from the database, while UPDATE_CARDS re-reads only the card named by the "cardId" extra and
 * replaces it in the adapter. Other actions are ignored.
 */
package com.zalnolia.client.balance.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.Card;

/**
 * 卡信息更新和新增卡后的监听器。
 */
public class CardUpdateReceiver extends BroadcastReceiver {

    final ActivityCardManager manager;

    /**
     * 构造方法
     *
     * @param manager 卡片管理页面
     */
    public CardUpdateReceiver(ActivityCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 重新从数据库读取卡信息，更新本地的卡列表。
        if (intent.getAction().equals("com.zalnolia.client.balance.ADD_CARD")) {
            manager.loadCards();
        } else if (intent.getAction().equals("com.zalnolia.client.balance.UPDATE_CARDS")) {
            // Only the changed card is read, so an edit does not reload or reorder the whole list.
            Card card = CardDatabase.getInstance().readOneCard(intent.getStringExtra("cardId"));
            manager.cardAdapter.updateItem(card);
        }
    }
}
