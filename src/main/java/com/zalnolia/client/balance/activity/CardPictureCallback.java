/*
 * Turns a captured JPEG into a saved card-side photo. It releases the camera, crops the image to
 * the card frame as it appears on screen, rotates it 90 degrees and writes it as quality-80 JPEG
 * to activity.imagePath. It records the side through AppStorage.addCardPic, with 1 for front and 2
 * for back. If the other side's file already exists it finishes with RESULT_OK; otherwise it shows
 * the photo, points imagePath at the other side and reopens the camera. If decoding or saving
 * throws, the camera reopens and the same side can be shot again.
 */
package com.zalnolia.client.balance.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.storage.AppStorage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class CardPictureCallback implements Camera.PictureCallback {

    final ActivityCardCapture activity;

    CardPictureCallback(ActivityCardCapture activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // 释放摄像头
        activity.releaseCamera();

        // 保存图片
        try {
            Logger.debug("onPictureTaken:");

            File file = new File(activity.imagePath);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            // 按手机屏幕剪切
            int w, h;
            // The aspect ratios are compared by cross-multiplying, and the crop scales by
            // whichever side is the limit. Example: screen (800,480), picture (1600,1200), card
            // (400,250): 800*1200 = 960000 is greater than 480*1600 = 768000, so w = 1600*400/800
            // = 800 and h = 1600*250/800 = 500.
            if (activity.screenSize.x * activity.pictureSize.y > activity.screenSize.y * activity.pictureSize.x) {
                w = activity.pictureSize.x * activity.cardSize.x / activity.screenSize.x;
                h = activity.pictureSize.x * activity.cardSize.y / activity.screenSize.x;
            } else {
                w = activity.pictureSize.y * activity.cardSize.x / activity.screenSize.y;
                h = activity.pictureSize.y * activity.cardSize.y / activity.screenSize.y;
            }
            // The crop is centred; in the example above it starts at ((1600-800)/2, (1200-500)/2)
            // = (400, 350).
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (activity.pictureSize.x - w) / 2, (activity.pictureSize.y - h) / 2, w, h);
            // The full-size bitmap is freed as soon as the cropped copy exists, so the two large
            // images are not kept together.
            bitmap.recycle();

            // 旋转90度
            Matrix m = new Matrix();
            m.postRotate(90);
            // Rotating by 90 degrees swaps the dimensions, so a w by h crop is saved as h by w.
            Bitmap rotatedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, w, h, m, true);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // The inner finally closes the stream even when compress or flush throws; the outer
            // catch then handles the error.
            try {
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            croppedBitmap.recycle();
            rotatedBitmap.recycle();
        } catch (Exception ex) {
            Logger.debug(ex.toString());
            // Nothing is recorded for this side; the camera opens again for another shot.
            activity.openCamera(activity.previewView.getHolder());
            return;
        }

        // The side is read from the path: any imagePath containing "front" counts as the front.
        if (activity.imagePath.contains("front")) {
            AppStorage.addCardPic(activity.cardId, 1);
            // The fixed suffix is cut off to build the sibling path, e.g. ".../42_front.jpg"
            // becomes ".../42_" and then ".../42_back.jpg".
            String path = activity.imagePath.substring(0, activity.imagePath.length() - "front.jpg".length());
            File file = new File(path + "back.jpg");
            if (file.exists()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                activity.showPhoto(activity.imagePath);
                // imagePath changes only after showPhoto, so the captured side is displayed while
                // the next capture writes the other side.
                activity.imagePath = file.getPath();
                activity.titleView.setBackgroundResource(R.drawable.picture_capture_back);
            }
        } else {
            AppStorage.addCardPic(activity.cardId, 2);
            String path = activity.imagePath.substring(0, activity.imagePath.length() - "back.jpg".length());
            File file = new File(path + "front.jpg");
            if (file.exists()) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                activity.showPhoto(activity.imagePath);
                activity.imagePath = file.getPath();
                activity.titleView.setBackgroundResource(R.drawable.picture_capture_front);
            }
        }

        // The camera was released at the start, so it must be reopened and configured again before
        // the other side can be shot.
        SurfaceHolder surfaceHolder = activity.previewView.getHolder();
        activity.openCamera(surfaceHolder);
        activity.configureCamera();
    }
}
