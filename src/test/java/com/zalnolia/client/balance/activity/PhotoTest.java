/*
 * Robolectric tests of card photos: the capture screen, the detail screen's photo slots, the photo
 * viewer and deletion from the card info screen. DeviceCamera shadows android.hardware.Camera and
 * keeps its state in static fields that setUp resets per test: the picture sizes and focus modes
 * it reports, the JPEG a shot returns, the last parameters applied and the last camera touched.
 * Like a device it rejects settings outside its lists, so the capture screen has to pick supported
 * ones. Native graphics mode lets saved JPEGs decode into real bitmaps whose bounds can be
 * measured. Each test starts with one type 1 card with id card.
 */
package com.zalnolia.client.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.TestSupport;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Card photos: capture, viewer and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTest.DeviceCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/**
	 * The device's camera: its sizes and focus modes, which it holds to as a device does, and a
	 * shot that gives the picture the test made.
	 */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * JPEG bytes handed to the jpeg callback on every shot; a test swaps in bytes that can't
		 * be decoded to make a shot fail.
		 */
		static byte[] picture;
		/**
		 * Parameters from the last setParameters that passed its checks, read to see which sizes
		 * the screen chose.
		 */
		static Camera.Parameters applied;
		/**
		 * Comma separated sizes reported as picture-size-values; the first entry is the fallback
		 * when the current size is not listed.
		 */
		static String pictureSizes;
		static String focusModes;
		/**
		 * The instance that last received setParameters, set even when that call throws, so tests
		 * can ask it whether the preview runs.
		 */
		static DeviceCamera last;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			// The lists are written on every read, so a change to the static fields takes effect
			// the next time the screen reads parameters.
			parameters.set("picture-size-values", pictureSizes);
			parameters.set("preview-size-values", "320x240,1280x720,640x480");
			parameters.set("focus-mode-values", focusModes);
			// Its own settings are among those it lists.
			if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())) {
				// Falls back to the first listed size, which is 640x480 in both setups here.
				parameters.set("picture-size", pictureSizes.split(",")[0]);
			}
			if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
				parameters.setFocusMode(focusModes.split(",")[0]);
			}
			return parameters;
		}

		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			last = this;
			// Refuses any picture size or focus mode the camera does not list, so the screen must
			// choose from getParameters.
			if (!parameters.getSupportedPictureSizes().contains(parameters.getPictureSize())
					|| !parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
			applied = parameters;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// Calls the jpeg callback at once, so a capture click completes before performClick
			// returns; the shutter and raw callbacks are never called.
			jpeg.onPictureTaken(picture, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		CardListTest.saveCard("card", 1, "咖啡", 0);
		// A 1600x1200 JPEG, matching one of the listed picture sizes.
		DeviceCamera.picture = jpeg(1600, 1200);
		DeviceCamera.pictureSizes = "640x480,2048x1536,1600x1200";
		DeviceCamera.focusModes = "auto,continuous-picture";
	}

	/**
	 * Builds an all black JPEG of the given size with javax.imageio, which runs on the JVM rather
	 * than through Android.
	 */
	private static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return jpeg.toByteArray();
	}

	/**
	 * The fake holder's callbacks are called with surfaceCreated by hand; that is when the capture
	 * screen sets up the camera and preview.
	 */
	private static void surfaceCreated(ActivityCardCapture capture) {
		SurfaceHolder holder = capture.previewView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(capture.previewView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * Writes the current DeviceCamera.picture to the file path the app uses for that side of the
	 * card.
	 */
	private static void savePhoto(boolean front) {
		AppUtils.writeBytes(BaseActivity.buildCardImagePath("card", front), DeviceCamera.picture);
	}

	@Test
	public void captureShootsBothSidesCroppedToTheCardFrame() throws Exception {
		ActivityCardCapture capture = TestSupport.start(ActivityCardCapture.class,
				new Intent().putExtra("cardId", "card").putExtra("isFront", true));
		surfaceCreated(capture);
		// From 640x480, 2048x1536 and 1600x1200 the screen picks 1600x1200 for pictures, and 640
		// wide from the preview sizes set in getParameters.
		assertEquals(1600, DeviceCamera.applied.getPictureSize().width);
		assertEquals(640, DeviceCamera.applied.getPreviewSize().width);

		capture.findViewById(R.id.capture_button).performClick();
		String front = BaseActivity.buildCardImagePath("card", true);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(front, bounds);
		// Rotated a quarter turn: the card frame's height is now the width.
		assertEquals((float) capture.cardSize.y / capture.cardSize.x, (float) bounds.outWidth / bounds.outHeight, 0.02f);
		// The image flag is 1 after the front; after the back it becomes 3, so front counts 1 and
		// back adds 2.
		assertEquals(1, AppStorage.imagePrefs.getAllImages().get("card"));
		assertNotNull(shown(capture.findViewById(R.id.photo_view)));
		// After the front shot the screen stays open and points imagePath at the back, so the next
		// click shoots the other side.
		assertEquals(BaseActivity.buildCardImagePath("card", false), capture.imagePath);
		assertFalse(capture.isFinishing());

		capture.findViewById(R.id.capture_button).performClick();
		assertTrue(new File(BaseActivity.buildCardImagePath("card", false)).exists());
		assertEquals(3, AppStorage.imagePrefs.getAllImages().get("card"));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertTrue(capture.isFinishing());
	}

	@Test
	public void thePreviewRunsOnAFixedFocusCameraAfterAPauseAndAfterAShotThatFails() throws Exception {
		// No 1600x1200 size and only fixed focus, so the screen must make do with what this camera
		// lists.
		DeviceCamera.pictureSizes = "640x480,1024x768";
		DeviceCamera.focusModes = "fixed";
		// Built through a controller so the activity can be paused and resumed within the test.
		ActivityController<ActivityCardCapture> controller = Robolectric.buildActivity(ActivityCardCapture.class,
				new Intent().putExtra("cardId", "card").putExtra("isFront", true)).setup();
		ActivityCardCapture capture = controller.get();
		surfaceCreated(capture);
		assertTrue(DeviceCamera.last.isPreviewing());

		controller.pause().resume();
		// The preview is running again after resume.
		assertTrue(DeviceCamera.last.isPreviewing());

		// A frame that can't be decoded records nothing.
		DeviceCamera.picture = new byte[] { 1, 2, 3 };
		capture.findViewById(R.id.capture_button).performClick();
		// The failed shot sets no flag, keeps imagePath on the front and leaves the preview
		// running, so the user can shoot again.
		assertNull(AppStorage.imagePrefs.getAllImages().get("card"));
		assertEquals(BaseActivity.buildCardImagePath("card", true), capture.imagePath);
		assertTrue(DeviceCamera.last.isPreviewing());

		// The camera's own size, 640x480, is cropped.
		DeviceCamera.picture = jpeg(640, 480);
		capture.findViewById(R.id.capture_button).performClick();
		// The 640x480 shot succeeds, and the flag becomes 1 for the front.
		assertEquals(1, AppStorage.imagePrefs.getAllImages().get("card"));
	}

	@Test
	public void detailOpensTheViewerOrTheCaptureForASide() throws Exception {
		savePhoto(true);
		ActivityCardDetail detail = TestSupport.start(ActivityCardDetail.class, new Intent().putExtra("cardId", "card"));
		assertNotNull(shown(detail.findViewById(R.id.image_detail_photo_front)));
		// With only the front saved, tapping the empty back slot opens capture with isFront false.
		detail.findViewById(R.id.image_detail_photo_back).performClick();
		Intent capture = TestSupport.nextStarted(detail);
		assertEquals(ActivityCardCapture.class.getName(), capture.getComponent().getClassName());
		assertFalse(capture.getBooleanExtra("isFront", true));

		detail.findViewById(R.id.image_detail_photo_front).performClick();
		Intent viewer = TestSupport.nextStarted(detail);
		assertEquals(ActivityPhotoViewer.class.getName(), viewer.getComponent().getClassName());
		// The viewer is started with the detail screen's own intent.
		ActivityPhotoViewer one = TestSupport.start(ActivityPhotoViewer.class, viewer);
		assertEquals(1, ((ViewPager) one.findViewById(R.id.new_user_view_pager)).getAdapter().getCount());
		// With a single photo there is one page and no page indicator.
		assertEquals(android.view.View.GONE, one.pageIndicator.getVisibility());

		savePhoto(false);
		// A second viewer started after the back is saved finds both photos.
		ActivityPhotoViewer both = TestSupport.start(ActivityPhotoViewer.class, viewer);
		ViewPager pager = both.findViewById(R.id.new_user_view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// The indicator's drawable follows the selected page, so each setCurrentItem changes it.
		assertEquals(R.drawable.ic_lock_full, shadowOf(both.pageIndicator.getDrawable()).getCreatedFromResId());
		pager.setCurrentItem(0);
		assertEquals(R.drawable.ic_lock_empty, shadowOf(both.pageIndicator.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void deletingAPhotoRemovesItsFileAndFlag() throws Exception {
		savePhoto(true);
		// Flag 1 marks a front photo, matching the file saved above.
		AppStorage.addCardPic("card", 1);
		ActivityCardSetInfos infos = TestSupport.start(ActivityCardSetInfos.class, new Intent().putExtra("cardId", "card"));
		ImageView preview = infos.findViewById(R.id.btn_card_info_front_image);
		assertNotNull(shown(preview));
		infos.findViewById(R.id.btn_card_info_front_image_delete).performClick();
		assertFalse(new File(BaseActivity.buildCardImagePath("card", true)).exists());
		// shown returns null without a cast failure, so after deletion the preview still holds a
		// BitmapDrawable, one whose bitmap is null.
		assertNull(shown(preview));
		assertTrue(AppStorage.readDataLog().contains(",RemoveImage,card,front\n"));
		assertNull(AppStorage.imagePrefs.getAllImages().get("card"));
	}
}
