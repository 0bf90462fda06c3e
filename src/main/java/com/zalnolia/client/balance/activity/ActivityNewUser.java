/*
 * Shows a new user four guide pages in a ViewPager, then opens the card manager. The footer offers
 * two buttons. One turns on contact syncing and runs a ContactsLoader, whose onLoaded callback
 * shows any message and moves on. The other stops a running load and moves on at once. The pager
 * adapter and page listener are built with this activity, and pages, footerLayout and
 * pageIndicator are package-private fields.
 */
package com.zalnolia.client.balance.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.contacts.ContactsCallback;
import com.zalnolia.client.balance.contacts.ContactsLoader;
import com.zalnolia.client.balance.util.AppUtils;

public class ActivityNewUser extends BaseActivity implements View.OnClickListener, ContactsCallback {

	/**
	 * One background image per guide page; this array's length sets how many pages are built.
	 */
	private static final int[] guideImages = new int[] { R.drawable.guide_one, R.drawable.guide_two,
			R.drawable.guide_three, R.drawable.guide_four };
	static final int[] indicatorImages = new int[] { R.drawable.kf, R.drawable.wb, R.drawable.mc,
			R.drawable.kt, R.drawable.tc };
	private Button skipButton;
	private Button startButton;
	RelativeLayout footerLayout;
	ArrayList<View> pages;
	ImageView pageIndicator;
	private ViewPager pager;

	private ContactsLoader loader;

	/**
	 * A running loader is cancelled first, and this activity is passed to the new loader as its
	 * callback.
	 */
	private void startLoading() {
		cancelLoading();
		loader = new ContactsLoader(this, this);
		loader.execute();
	}

	private void cancelLoading() {
		// Only a RUNNING task is cancelled and dropped; a task in any other state keeps its
		// reference until it is replaced.
		if (loader != null && loader.getStatus() == AsyncTask.Status.RUNNING) {
			loader.cancel(true);
			loader = null;
		}
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onLoaded(int count, String message) {
		// The count is not used. A non-empty message is shown before moving on to the card
		// manager.
		if (!TextUtils.isEmpty(message)) {
			AppUtils.showText(message);
		}
		startActivity(new Intent(this, ActivityCardManager.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_new_user_load_contacts:
			AppStorage.setSyncContacts(true);
			startLoading();
			break;
		case R.id.btn_new_user_next:
			cancelLoading();
			startActivity(new Intent(this, ActivityCardManager.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_user);
		// Pages are created once per instance, each a full-size ImageView with a guide image as
		// its background.
		if (pages == null) {
			pages = new ArrayList<View>();

			for (int i = 0; i < guideImages.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setBackgroundResource(guideImages[i]);
				pages.add(imageView);
				Logger.warn("AdapterNewUser IMAGE_RES[" + i + "]");
			}
		}

		pageIndicator = (ImageView) findViewById(R.id.new_user_pages_image);
		// The footer is inflated without a parent, and its two buttons are wired here; it is not
		// attached to a view in this method.
		footerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_user_footer, null);
		skipButton = (Button) footerLayout.findViewById(R.id.btn_new_user_next);
		skipButton.setOnClickListener(this);
		startButton = (Button) footerLayout.findViewById(R.id.btn_new_user_load_contacts);
		startButton.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.new_user_view_pager);
		pager.setAdapter(new NewUserPagerAdapter(this));
		pager.setOnPageChangeListener(new NewUserPageListener(this));

	}

}
