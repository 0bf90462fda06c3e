/*
 * Camera screen that photographs one side of a card and shows the already saved other side if it
 * exists. onCreate reads the screen metrics and intent extras and builds the image path. onResume
 * takes the wake lock and registers as the surface callback. Once a surface exists, the camera
 * opens, is sized and configured, and starts preview. Pausing or losing the surface releases the
 * camera. Below API 14 the capture button autofocuses first; on newer versions it takes the
 * picture directly, handing the data to pictureCallback.
 */
package com.zalnolia.client.balance.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;

import java.io.File;
import java.util.Collection;

public class ActivityCardCapture extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	private Camera camera;
	/** Set while the preview surface exists, so that a resume can reopen the camera on it. */
	private boolean hasSurface;
	SurfaceView previewView;
	Point screenSize;
	Point cardSize;
	private Point previewSize;
	Point pictureSize;
	private String focusMode;
	Camera.PictureCallback pictureCallback = new CardPictureCallback(this);
	private Button captureButton;
	private ImageView photoView;

	String cardId;
	String imagePath;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Returns the smallest supported picture size of at least 1280x960, or (0,0) if none
	 * qualifies. For 2048x1536, 1600x1200 and 1024x768, the last is skipped and 1600x1200 wins
	 * with an area of 1,920,000 against 3,145,728.
	 */
	private Point findBestPictureSize(Camera.Parameters parameters) {
		Point point = new Point();
		int bestArea = 0;
		for (Camera.Size size : parameters.getSupportedPictureSizes()) {
			if ((size.height >= 960) && (size.width >= 1280)) {
				int area = size.height * size.width;
				if (bestArea == 0) {
					point.x = size.width;
					point.y = size.height;
					bestArea = area;
				} else if (area < bestArea) {
					point.x = size.width;
					point.y = size.height;
					bestArea = area;
				}
			}
		}
		return point;
	}

	/**
	 * Returns the first of modes, in the order given, that the collection contains, or null for a
	 * null collection or no match.
	 */
	private static String findSupportedMode(Collection collection,
			String... modes) {
		if (collection != null) {
			for (String focusMode : modes) {
				if (collection.contains(focusMode)) {
					return focusMode;
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing while a camera is held. A failure in opening, attaching the surface or sizing
	 * is logged and releases the camera, leaving camera null so a later surface or resume can
	 * retry. Needs screenSize from onCreate.
	 */
	void openCamera(SurfaceHolder holder) {
		try {
			if (camera == null) {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				pictureSize = findBestPictureSize(camera.getParameters());
				previewSize = findBestPreviewSize(camera.getParameters());
				// Before API 14 focus is chosen here ("auto" before "macro") and applied in
				// configureCamera. Otherwise continuous picture focus is used where the camera has it.
				if (Build.VERSION.SDK_INT < 14) {
					focusMode = findSupportedMode(
							camera.getParameters().getSupportedFocusModes(),
							"auto", "macro");
				}
				Logger.debug("bestPictureSize = [" + pictureSize.x + ","
						+ pictureSize.y + "]");
				Logger.debug("screenSize = [" + screenSize.x + ","
						+ screenSize.y + "]");
				Logger.debug("PreviewSize= [" + previewSize.x + ","
						+ previewSize.y + "]");
				configureCamera();
			}
		} catch (Exception e) {
			Logger.debug("openCamera \n" + e.toString());
			releaseCamera();
		}

	}

	void showPhoto(String path) {
		// Rotates the loaded bitmap 90 degrees counterclockwise into a new bitmap, then recycles
		// the source, which must not be used afterwards.
		Bitmap source = AppUtils.getRoundCornerBitmap(path);
		Matrix matrix = new Matrix();
		matrix.postRotate(-90.0F);
		Bitmap rotated = Bitmap.createBitmap(source, 0, 0,
				source.getWidth(), source.getHeight(), matrix,
				true);
		source.recycle();
	
		photoView.setImageBitmap(rotated);

	}

	/**
	 * Among preview sizes of at least 480x320, picks the one whose width/height ratio is closest
	 * to the screen's, and ties go to the later size. On a 1080x1920 screen (ratio 0.5625),
	 * 640x480 (diff 0.771) beats 1280x720 (diff 1.215). If no size qualifies the result stays
	 * (0,0).
	 */
	private Point findBestPreviewSize(Camera.Parameters parameters) {
		Point point = new Point();
		float bestDiff = 0.0F;
		float screenRatio = 1.0F * this.screenSize.x / this.screenSize.y;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if ((size.width >= 480) && (size.height >= 320)) {
				float diff = Math.abs(size.width * 1.0F / size.height
						- screenRatio);
				if (bestDiff == 0.0F) {
					bestDiff = diff;
					point.x = size.width;
					point.y = size.height;
				} else if (diff <= bestDiff) {
					bestDiff = diff;
					point.x = size.width;
					point.y = size.height;
				}
			}
		}
		return point;
	}

	/**
	 * Errors are only printed, in which case the preview may not have started.
	 */
	final void configureCamera() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(previewSize.x, previewSize.y);
			// (0,0) means no size qualified, so the camera keeps its own, which the crop then uses.
			if (pictureSize.x > 0) {
				parameters.setPictureSize(pictureSize.x, pictureSize.y);
			} else {
				pictureSize.set(parameters.getPictureSize().width, parameters.getPictureSize().height);
			}
			if (Build.VERSION.SDK_INT < 14) {
				if (focusMode != null) {
					parameters.setFocusMode(focusMode);
				}
			} else if (findSupportedMode(parameters.getSupportedFocusModes(),
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) != null) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCapturedImage() {
		// The path is taken to end in front.jpg (9 characters) or back.jpg (8), so trimming leaves
		// the shared prefix: dir/card_front.jpg looks for dir/card_back.jpg, and the reverse.
		if (imagePath.contains("front")) {
			String prefix = imagePath.substring(0, imagePath.length() - 9);
			File file = new File(prefix + "back.jpg");
			if (file.exists()) {
				showPhoto(file.getPath());
			}
			titleView.setBackgroundResource(R.drawable.title_back);
		} else {
			String prefix = imagePath.substring(0, imagePath.length() - 8);
			File file = new File(prefix + "front.jpg");
			if (file.exists()) {
				showPhoto(file.getPath());
			}
			titleView.setBackgroundResource(R.drawable.title_front);
		}
	}

	public void releaseCamera() {
		// Setting camera to null lets openCamera open a new one and makes repeated calls do
		// nothing.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void takePicture() {
		if (camera != null) {
			// Below API 14 the picture is left to CardAutoFocusCallback; newer versions rely on
			// the continuous focus set in configureCamera, where the camera supports it.
			if (Build.VERSION.SDK_INT < 14) {
				camera.autoFocus(new CardAutoFocusCallback(this));
			} else {
				camera.takePicture(null, null, pictureCallback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			setResult(RESULT_CANCELED);
			finish();
			break;

		case R.id.capture_button:
			takePicture();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_capture);
		// The wake lock is acquired in onResume and released in onPause, so each acquire is
		// matched by a release.
		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		this.wakeLock = this.powerManager
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WCLock");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.screenSize = new Point();
		this.screenSize.x = metrics.widthPixels;
		this.screenSize.y = metrics.heightPixels;
		this.cardSize = new Point();
		// Card frame size from the display density: at density 2.0 this is 330x510 pixels, that is
		// 165 and 255 times the density.
		this.cardSize.x = ((int) (metrics.density * 15.0F * 11.0F));
		this.cardSize.y = ((int) (metrics.density * 15.0F * 17.0F));

		// The cardId and isFront extras decide imagePath, and so which other-side photo
		// loadCapturedImage looks for.
		this.cardId = getIntent().getStringExtra("cardId");
		boolean isFront = getIntent().getBooleanExtra("isFront", false);
		this.imagePath = buildCardImagePath(this.cardId, isFront);
		Logger.debug("imagePath:" + this.imagePath);
		this.captureButton = ((Button) findViewById(R.id.capture_button));
		this.captureButton.setOnClickListener(this);
		this.previewView = ((SurfaceView) findViewById(R.id.preview_view));
		this.titleView = ((TextView) findViewById(R.id.title_view));
		this.leftButton = ((ImageView) findViewById(R.id.left_button));
		this.leftButton.setImageResource(R.drawable.camera_back_bg);
		this.leftButton.setOnClickListener(this);
		this.photoView = ((ImageView) findViewById(R.id.photo_view));

		loadCapturedImage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.wakeLock.release();
		// A kept surface keeps the callback, so that its surfaceDestroyed still clears hasSurface.
		if (!hasSurface) {
			this.previewView.getHolder().removeCallback(this);
		}
		// Releasing on every pause frees the camera; onResume or surfaceCreated opens it again.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.wakeLock.acquire();
		SurfaceHolder holder = this.previewView.getHolder();
		// The camera opens once the surface exists: via surfaceCreated, or here when the surface
		// was kept while paused.
		holder.addCallback(this);
		// Push buffers is the surface type camera preview needed on older platforms; newer ones
		// ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		if (hasSurface) {
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		releaseCamera();
	}
}
