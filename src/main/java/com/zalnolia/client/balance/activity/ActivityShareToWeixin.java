/*
 * Offers sharing to WeChat through its Open SDK. onCreate closes at once if the WeChat app is
 * missing; otherwise it registers the app id and binds the close, friend and timeline buttons.
 * Either share button builds an app-extend message with a PNG thumbnail of ic_big, sends it for
 * the chosen scene and closes the sheet.
 */
package com.zalnolia.client.balance.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ActivityShareToWeixin extends BaseActivity implements View.OnClickListener {
	private IWXAPI wxApi;

	private Button closeButton;
	private TextView weixinFriendText, timelineText;

	/**
	 * The bitmap is recycled right after compression because only the PNG bytes in output are used
	 * later.
	 */
	private void shareImage(int scene) {
		// 生成缩略图数据
		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_big);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		img.compress(Bitmap.CompressFormat.PNG, 100, output);
		img.recycle();

		WXAppExtendObject appObj = new WXAppExtendObject();
		appObj.extInfo = getString(R.string.weixin_share_detail);

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = getString(R.string.weixin_share_title);
		msg.description = getString(R.string.weixin_share_description);
		msg.mediaObject = appObj;
		msg.thumbData = output.toByteArray();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The time-based suffix gives each request its own transaction tag.
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;

		// The timeline scene comes from the timeline button; every other value is sent to a friend.
		if (scene == SendMessageToWX.Req.WXSceneTimeline) {
			// 分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			// 分享给微信好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		Logger.debug("req.scene : " + req.scene);

		wxApi.sendReq(req);
		
		// The sheet closes right after sending, without waiting for a response from WeChat.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The slide-down exit matches the slide-up entry used by the settings screen, so the sheet
		// leaves the way it came in.
		super.onBackPressed();

		// 设置动画
		overridePendingTransition(0, R.anim.slide_down_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_close:
			finish();
			// Uses the same exit animation as the back key.
			overridePendingTransition(0, R.anim.slide_down_out);
			break;
		case R.id.share_weixin_friend:
			shareImage(SendMessageToWX.Req.WXSceneSession);
			break;
		case R.id.share_weixin_timeline:
			shareImage(SendMessageToWX.Req.WXSceneTimeline);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建微信API对象
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		// Returning before setContentView means no views or listeners are set up when WeChat is
		// absent.
		if (!wxApi.isWXAppInstalled()) {
			// 微信未安装
			AppUtils.showToast(R.string.weixin_not_install);
			// 关闭
			finish();
			return;
		}

		setContentView(R.layout.share);

		// 将应用的appId注册到微信
		boolean registOk = wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		// The registration result is only logged; the share buttons are offered even when it is
		// false.
		Logger.debug("registOk : " + registOk);

		// 关闭
		closeButton = (Button) findViewById(R.id.share_close);
		closeButton.setOnClickListener(this);

		// 微信好友
		weixinFriendText = (TextView) findViewById(R.id.share_weixin_friend);
		weixinFriendText.setOnClickListener(this);

		// 朋友圈
		timelineText = (TextView) findViewById(R.id.share_weixin_timeline);
		timelineText.setOnClickListener(this);
	}
}
