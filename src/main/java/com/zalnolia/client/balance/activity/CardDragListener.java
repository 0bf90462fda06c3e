/*
 * Moves a dragged card in the adapter and saves the new order through cardOrderStore.
 */
package com.zalnolia.client.balance.activity;

import com.mobeta.android.dslv.DragSortListView;
import com.zalnolia.client.balance.model2.Card;

/**
 * 拖住排序处理
 */
class CardDragListener implements DragSortListView.DropListener {

    final ActivityCardManager manager;

    /**
     * 构造方法
     *
     * @param manager 卡片管理页面
     */
    CardDragListener(ActivityCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            Card item = manager.cardAdapter.getItemAt(from);
            // The item is removed first, so "to" is applied to the list that no longer holds it.
            // With an insert at that index, moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
            manager.cardAdapter.removeItem(item);
            manager.cardAdapter.insertItem(item, to);

            // 保存顺序
            manager.cardOrderStore.saveCards(manager.cardAdapter.getItems());
        }
    }
}
