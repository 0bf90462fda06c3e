/*
 * Wheel adapter over strings that draws every item bold with 5-pixel vertical padding at text size
 * 18. The item whose index equals selectedPosition is coloured opaque blue. getItem records the
 * index being built, and configureTextView compares it with selectedPosition.
 */
package com.zalnolia.client.balance.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 重写选择栏，高亮选中的项目
 */
class HighlightArrayAdapter extends ArrayWheelAdapter<String> {

    final ActivityCardSetInfos infos;

    /**
     * Index of the item whose view is being built; it is overwritten on every getItem call.
     */
    int currentPosition;

    /**
     * Fixed at construction; the highlight moves only if this field is changed.
     */
    int selectedPosition;

    public HighlightArrayAdapter(ActivityCardSetInfos infos, Context context, String[] items, int selected) {
        super(context, items);
        this.infos = infos;
        selectedPosition = selected;
        setTextSize(18);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The index is recorded so configureTextView can compare it with selectedPosition. selected must
        // therefore be an index, not an item value.
        currentPosition = index;
        return super.getItem(index, convertView, parent);
    }

    @Override
    protected void configureTextView(TextView text) {
        super.configureTextView(text);
        if (currentPosition == selectedPosition) {
            // 0xFF0000F0 is an opaque blue in ARGB; other items keep the colour set by
            // super.configureTextView.
            text.setTextColor(0xFF0000F0);
        }
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setPadding(0, 5, 0, 5);
    }
}
