/*
 * On a swipe-remove, the card is taken out of the adapter, the remaining order is saved, and its
 * card row and check-in rows are deleted through one executeSqlArray call. The removal is then
 * logged through AppStorage. When no cards remain, the manager leaves edit mode, hides the list
 * and opens the card type selector.
 */
package com.zalnolia.client.balance.activity;

import android.view.View;

import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.storage.AppStorage;
import com.mobeta.android.dslv.DragSortListView;

/**
 * 滑动删除卡片事件
 */
class CardRemoveListener implements DragSortListView.RemoveListener {

    final ActivityCardManager manager;

    /**
     * 构造方法
     *
     * @param manager 卡片管理页面
     */
    CardRemoveListener(ActivityCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void remove(int which) {
        // The card is read before removal, because afterwards "which" no longer indexes it.
        Card card = manager.cardAdapter.getItemAt(which);

        // 移出要删除的卡
        manager.cardAdapter.removeItem(card);

        // 保存除删除卡以外的卡的顺序
        manager.cardOrderStore.saveCards(manager.cardAdapter.getItems());

        // 删除ID对应的卡及签到信息
        String[] sqlList = {
                CardDatabase.getInstance().getCardDeleteSql(card.id),
                CardDatabase.getInstance().getCheckinDeleteSql(card.id)
        };
        // The card row and its check-ins are deleted in a single call, so both statements are sent
        // together.
        CardDatabase.getInstance().executeSqlArray(sqlList);

        AppStorage.logRemoveCard(card.id);

        // 如果没有卡，则退出编辑模式，同时显示“添加新卡”页面
        if (manager.cardAdapter.getCount() == 0) {
            manager.exitEditMode();
            manager.listView.setVisibility(View.GONE);
            manager.startCardTypeSelector(true);
        }
    }
}
