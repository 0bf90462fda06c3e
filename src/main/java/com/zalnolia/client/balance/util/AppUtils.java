/*
 * Static helpers for the Android app, built on a resources handle and an application context that
 * are both taken from THApp once, when the class loads. They look up resources by reflection and
 * format numbers. They read and write files in app-private storage or at absolute paths, build a
 * hashed device identifier, hash strings to hex, show toasts, read the package version, run
 * external commands and check whether the app is in the foreground. One helper makes
 * rounded-corner bitmaps. Most helpers catch their own exceptions and return a default instead: 0,
 * "", null or false.
 */
package com.zalnolia.client.balance.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

public class AppUtils {
	private static Resources resources = THApp.getAppResources();
	private static Context context;

	static {
		// The context is captured once, during class initialisation. THApp.getInstance() must
		// already return an instance before any AppUtils member is first used, or class
		// initialisation fails.
		context = THApp.getInstance().getApplicationContext();
	}

	/**
	 * Reads the public static int field of that name from the generated R.drawable class. The
	 * argument to getInt is ignored for a static field. An unknown name throws
	 * NoSuchFieldException, which is caught, so the method returns 0.
	 */
	public static int getDrawableId(String resName) {
		int resId = 0;
		try {
			Field field = R.drawable.class.getField(resName);
			resId = field.getInt(resName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	/**
	 * The pattern gives at least one integer digit and exactly two decimals, e.g. 3.14159f becomes
	 * "3.14" and 0.5f becomes "0.50". The separator follows the default locale.
	 */
	public static String formatDecimal(float number) {
		return new DecimalFormat("#0.00").format(number);
	}

	/**
	 * A null or empty path returns false without touching the file system.
	 */
	public static boolean fileExists(String path) {
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			return file.exists();
		}
		return false;
	}

	/**
	 * A missing file is ignored, and the result of delete() is not checked.
	 */
	public static void deleteFile(String path) {
		File file = null;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			if (file.exists())
				file.delete();
		}
	}

	public static boolean isScreenOn() {
		PowerManager pm = (PowerManager) THApp.getInstance().getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	public static String getDeviceModel() {
		String value = Build.MODEL;
		return value == null || value.length() == 0 ? "UNKNOWN" : value;
	}

	/**
	 * Falls back through the IMEI, then the Wi-Fi MAC address, then ANDROID_ID, then "UNKNOWN". If
	 * there is no TelephonyManager it goes straight to "UNKNOWN". Whichever value wins is returned
	 * as a 40-character lowercase hex SHA-1 of its bytes.
	 */
	public static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		if (tm != null) {
			imei = tm.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				imei = wm.getConnectionInfo().getMacAddress();
			}
			if (TextUtils.isEmpty(imei)) {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
		}
		if (TextUtils.isEmpty(imei)) {
			imei = "UNKNOWN";
		}
		return digest("SHA-1", imei.getBytes());
	}

	/**
	 * Measures a view that may not have been laid out yet. Missing layout params default to
	 * MATCH_PARENT by WRAP_CONTENT. A fixed positive height is measured EXACTLY. MATCH_PARENT,
	 * WRAP_CONTENT or 0 become UNSPECIFIED, so the view reports its natural height.
	 */
	public static int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The parent spec passed here is 0, which is UNSPECIFIED with size 0. A fixed width in the
		// params is therefore honoured exactly, and other widths are left unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
		return child.getMeasuredHeight();
	}

	/**
	 * Toasts use the application context and, as usual for Toast, must be shown from a thread with
	 * a Looper, normally the main thread.
	 */
	public static void showText(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int id) {
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns "" if the package info can't be found; getVersionCode returns 0 in the same case.
	 */
	public static String getVersionName() {
		String version = "";
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				version = pi.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getVersionCode() {
		int code = 0;
		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				code = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * The string is encoded with the platform default charset before hashing, so the same text can
	 * hash differently under another default charset.
	 */
	public static String md5(String data) {
		return digest("MD5", data.getBytes());
	}

	public static String sha1(String data) {
		return digest("SHA-1", data.getBytes());
	}

	/**
	 * An unsupported algorithm name is caught, and the method returns "".
	 */
	public static String digest(String algorithm, byte[] data) {
		String ret = "";
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(data);
			ret = toHex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Each byte is masked with 255 to drop sign extension, then padded to two digits. Byte -1
	 * becomes "ff" and byte 10 becomes "0a", so the output is lowercase and exactly twice the
	 * input length.
	 */
	public static String toHex(byte[] hash) {
		String ret = "";
		for (int i = 0; i < hash.length; i++) {
			String h = Integer.toHexString(hash[i] & 255);
			if (h.length() == 1) {
				ret = ret + "0";
			}
			ret = ret + h;
		}
		return ret;
	}

	/**
	 * Writes to app-private storage in MODE_PRIVATE, replacing any existing file; any
	 * exception returns false.
	 */
	public static boolean writeFile(String fpath, String mstring) {
		boolean suc = false;
		FileOutputStream out = null;
		try {
			// fpath is a bare file name inside the app's files directory. A name containing a path
			// separator makes openFileOutput throw, which ends in false.
			out = context.openFileOutput(fpath, Context.MODE_PRIVATE);
			out.write(mstring.getBytes());
			out.flush();
			out.close();
			suc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suc;
	}

	/**
	 * The buffer is sized from available() and filled by a single read. The bytes are decoded with
	 * the default charset. Any failure, such as a missing file, returns null.
	 */
	public static String readFile(String fpath) {
		String mstring = null;
		FileInputStream in = null;
		try {
			in = context.openFileInput(fpath);
			int cap = in.available();
			byte[] btmp = new byte[cap];
			in.read(btmp);
			in.close();
			mstring = new String(btmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mstring;
	}

	/**
	 * Takes a full path and creates or truncates the file. A missing parent directory throws, and
	 * the method returns false.
	 */
	public static boolean writeBytes(String fpath, byte[] bytes) {
		boolean suc = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(fpath));
			out.write(bytes);
			out.flush();
			out.close();
			suc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return suc;
	}

	/**
	 * Returns null if the file can't be opened or read.
	 */
	public static byte[] readBytes(String fpath) {
		byte[] bytes = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(fpath));
			int cap = in.available();
			bytes = new byte[cap];
			in.read(bytes);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * The length check runs before the regex, which needs exactly 11 digits starting with 13, 14,
	 * 15 or 18. "13812345678" passes, "17012345678" fails on its prefix, and "138123456789" fails
	 * on its length.
	 */
	public static boolean isValidPhone(String phone) {
		if (phone != null && phone.length() >= 11) {
			return phone.matches("^(13|14|15|18)\\d{9}$");
		}
		return false;
	}

	/** 执行命令，返回错误输出加换行再加标准输出，失败时返回空串 */
	public static String runCommand(String[] cmd) {
		ProcessBuilder p = new ProcessBuilder(cmd);
		ByteArrayOutputStream bo = null;
		InputStream is = null;
		InputStream es = null;
		Process pp = null;
		String response = null;

		try {

			bo = new ByteArrayOutputStream();

			// A command that can't be started throws IOException here; it is caught, and the
			// method returns "".
			pp = p.start();

			// Standard output is drained on its own thread while the error output is read here,
			// so a child that fills either pipe can't stall both.
			is = pp.getInputStream();
			final InputStream out = is;
			final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
			Thread outReader = new Thread() {
				@Override
				public void run() {
					try {
						for (int c = out.read(); c != -1; c = out.read()) {
							outBytes.write(c);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			outReader.start();

			// Reads the error stream on the calling thread until end of stream, so the call blocks
			// until the child closes that stream.
			es = pp.getErrorStream();
			while (true) {
				int c = es.read();
				if (c == -1) {
					break;
				}
				bo.write(c);
			}
			// The newline is written even when the error output is empty. No stderr with stdout
			// "ok" gives "\nok".
			bo.write('\n');

			// join() waits until the reader thread has drained standard output, so outBytes is
			// complete before it is copied. Interruption is caught by the generic handler below.
			outReader.join();
			bo.write(outBytes.toByteArray());
			
			byte[] data = bo.toByteArray();

			response = new String(data);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(es != null)
					es.close();
				if(is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The child process is destroyed in every case once both streams are closed.
			if(pp != null)
				pp.destroy();
		}
		return response != null ? response : "";
	}

	/**
	 * True when a running-process entry has this process's pid and IMPORTANCE_FOREGROUND
	 * importance.
	 */
	public static boolean isAppInForeground() {
		boolean inForeground = false;
		ActivityManager am = (ActivityManager) THApp.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo process : procInfos) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& process.pid == android.os.Process.myPid()) {
					inForeground = true;
					break;
				}
			}
		}
		return inForeground;
	}	

	/** 把图片文件变成圆角 */
	public static Bitmap getRoundCornerBitmap(String imgPath) {
		Logger.debug("getRoundCornerBitmap path : " + imgPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// 缩小像素显示,将图片像素缩少一半显示
		options.inSampleSize = 2;

		// With inSampleSize 2, an 800x600 file decodes to 400x300.
		Bitmap bm = BitmapFactory.decodeFile(imgPath, options);
		int w = bm.getWidth();
		int h = bm.getHeight();

		Drawable drawable = new BitmapDrawable(context.getResources(), bm);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		RectF rectF = new RectF(0, 0, w, h);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// For a 300-pixel-high image the radius is 30.
		float roundPx = (float) (h * 0.1);// 圆角半径
		// The red fill serves only as a mask: with SRC_IN, only its coverage decides which image
		// pixels survive, not its colour.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// 提取重叠部分
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, w, h);
		// The layer is composited back with the SRC_IN paint on restore(), so the image drawn into
		// it is kept only where the rounded rectangle was painted.
		canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();
		// The decoded bitmap can be recycled because its pixels have already been drawn into
		// output, which is returned.
		bm.recycle();
		return output;
	}

}
