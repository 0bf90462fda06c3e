/*
 * Shows a card's front and back photos, where they exist, as zoomable PhotoView pages in a
 * ViewPager. onCreate reads "cardId" and "cardName", builds the photo views with addPhoto, then
 * gives the pager an adapter and a page listener built with this activity.
 */
package com.zalnolia.client.balance.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import com.zalnolia.client.balance.R;
import uk.co.senab.photoview.PhotoView;

public class ActivityPhotoViewer extends BaseActivity implements View.OnClickListener {

	ImageView pageIndicator;
	private ViewPager pager;
	ArrayList<View> photos;

	/**
	 * The list is created before onCreate, so addPhoto can append to it.
	 */
	public ActivityPhotoViewer() {
		photos = new ArrayList<View>();
	}

	/**
	 * Adds a page only if that side's image file exists, so the list holds zero, one or two views.
	 * The front is added first, so it is page 0 when both exist.
	 */
	public void addPhoto(String cardId, boolean isFront) {
		String imagePath = buildCardImagePath(cardId, isFront);
		File file = new File(imagePath);
		if (file.exists()) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			PhotoView photoView = new PhotoView(this);
			photoView.setImageURI(Uri.fromFile(file));
			photoView.setLayoutParams(layoutParams);
			photos.add(photoView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewer);
		String cardId = getIntent().getStringExtra("cardId");
		// The header shows the card name from the extras and passes 0 as the right icon.
		setHeader(this, getIntent().getStringExtra("cardName"), R.drawable.card_header_back_icon_two, 0);
		pageIndicator = (ImageView) findViewById(R.id.new_user_pages_image);
		addPhoto(cardId, true);
		addPhoto(cardId, false);
		// The page indicator is hidden whenever fewer than two photos were found.
		if (photos.size() < 2) {
			pageIndicator.setVisibility(View.GONE);
		}
		pager = (ViewPager) findViewById(R.id.new_user_view_pager);
		pager.setAdapter(new PhotoPagerAdapter(this));
		pager.setOnPageChangeListener(new PhotoPageListener(this));

	}

}
