package com.zalnolia.client.balance.activity;

import com.zalnolia.client.balance.model2.Card;

/**
 * 拖住排序处理
 */
class CardDragListener implements com.mobeta.android.dslv.o {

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
    public void a_(int from, int to) {
        // Dropping a card in place does nothing. Otherwise the card moves to the new index and the
        // order of the whole list is saved.
        if (from != to) {
            Card item = manager.cardAdapter.getCard(from);
            manager.cardAdapter.removeCard(item);
            manager.cardAdapter.insertCard(item, to);

            // 保存顺序
            manager.cardOrderStore.save(manager.cardAdapter.getCards());
        }
    }
}
