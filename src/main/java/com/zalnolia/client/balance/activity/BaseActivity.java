package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

public class BaseActivity extends Activity {

    protected ImageView rightButton;

    protected TextView titleView;

    protected ImageView leftButton;

    /**
     * 根据卡ID和方向取得卡片图片路径
     *
     * @param cardId 卡ID
     * @param front  true：正面，false：反面
     * @return 图片路径
     */
    public static final String buildCardImagePath(String cardId, boolean front) {
        StringBuilder path = new StringBuilder();
        // Example: card "12", front gives <icon folder>12_front.jpg. CardPictureCallback switches
        // sides by swapping the trailing front.jpg and back.jpg, so keep these suffixes.
        path.append(THApp.getIconFolder()).append(cardId).append(front ? "_front" : "_back").append(".jpg");

        return path.toString();
    }

    private void setButtons(View.OnClickListener listener, int left, int right) {
        leftButton = (ImageView) findViewById(R.id.left);
        // A value of 0 hides the button, and INVISIBLE keeps its space so the header does not
        // shift. A hidden button gets no listener here.
        if (left == 0) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(left);
            leftButton.setOnClickListener(listener);
        }

        rightButton = (ImageView) findViewById(R.id.right);
        if (right == 0) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(right);
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题栏按钮图标及按钮事件监听
     *
     * @param listener 监听器
     * @param title    标题，为0时不显示
     * @param left     左按钮图标，为0时不显示
     * @param right    右按钮图标，为0时不显示
     */
    protected void setHeader(View.OnClickListener listener, int title, int left, int right) {
        titleView = (TextView) findViewById(R.id.title);
        if (title == 0) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        setButtons(listener, left, right);
    }

    /**
     * 设置标题栏按钮图标及按钮事件监听
     *
     * @param listener 监听器
     * @param title    标题，为空时不显示
     * @param left     左按钮图标，为0时不显示
     * @param right    右按钮图标，为0时不显示
     */
    protected void setHeader(View.OnClickListener listener, String title, int left, int right) {
        titleView = (TextView) findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        setButtons(listener, left, right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        THApp.appInForeground = true;
        // onStop sets pinRequired when the app went to the background or the screen turned off with
        // the PIN enabled. That makes this resume open ActivityPin.
        if (THApp.pinRequired && AppStorage.isOpenPin()) {
            Logger.debug("-------- base ------");
            startActivity(new Intent(this, ActivityPin.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStoped in onStop for every subclass.
        PushManager.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PushManager.activityStoped(this);
        // Leaving the app or turning the screen off marks the next resume for the PIN screen.
        THApp.appInForeground = AppUtils.isAppInForeground();
        if (!THApp.appInForeground || !AppUtils.isScreenOn()) {
            Logger.debug("-------- background ------");
            if (AppStorage.isOpenPin()) {
                THApp.pinRequired = true;
            }
        }
    }
}
