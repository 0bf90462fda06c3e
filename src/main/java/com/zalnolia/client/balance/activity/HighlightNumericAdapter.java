package com.zalnolia.client.balance.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 重写数字栏，高亮选中的数字
 */
class HighlightNumericAdapter extends NumericWheelAdapter {

    final ActivityCardSetInfos infos;

    int currentPosition;

    int selectedPosition;

    public HighlightNumericAdapter(ActivityCardSetInfos infos, Context context, int minValue, int maxValue, int selected) {
        super(context, minValue, maxValue);
        this.infos = infos;
        selectedPosition = selected;
        setTextSize(18);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The index is recorded so configureTextView can compare it with selectedPosition. selected must
        // be given as an index like this one, not as a number between minValue and maxValue.
        currentPosition = index;
        return super.getItem(index, convertView, parent);
    }

    @Override
    protected void configureTextView(TextView text) {
        super.configureTextView(text);
        if (currentPosition == selectedPosition) {
            text.setTextColor(0xFF0000F0);
        }
        // Bold type and padding apply to every item. Only the colour marks the selection.
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setPadding(0, 5, 0, 5);
    }
}
