/*
 * Holds the process-wide Application object and chooses the folders used for icon and upgrade
 * files. onCreate stores the instance that the static getters read, so those getters must run
 * after it. initFolders must run before getIconFolder or getUpgradeFolder. Those two return the
 * path under sdcard when external storage was mounted at that call, and the app cache path
 * otherwise.
 */
package com.zalnolia.client.balance;

import android.app.Application;
import android.content.res.Resources;

import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.util.AppUtils;

import java.io.File;

public class THApp extends Application {
	public static boolean pinRequired;
	
	private static THApp instance = null;
	
	private static boolean sdcardExist;
	private static String iconCacheDir;
	private static String upgradeCacheDir;
	
	public static boolean appInForeground = false;

	public static THApp getInstance() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	public static boolean isSdcardExist() {
		return sdcardExist;
	}

	/**
	 * Requires onCreate to have run, since it reads instance. It creates any of the four folders
	 * that are missing whether or not storage is mounted, so the folder for either choice in the
	 * getters is asked for.
	 */
	public static void initFolders() {
		sdcardExist = AppUtils.isExternalStorageMounted();
		Logger.debug("sdcardExist:" + sdcardExist);
		iconCacheDir = instance.getCacheDir() + "/icon/";
		upgradeCacheDir = instance.getCacheDir() + "/upgrade/";
		Logger.debug("cacheFolderIcon:" + iconCacheDir);
		Logger.debug("cacheFolderUpgrade:" + upgradeCacheDir);

		File folder = new File(iconCacheDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		folder = new File(upgradeCacheDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		folder = new File("sdcard/hsdsq/icon/");
		if (!folder.exists()) {
			folder.mkdirs();
		}

		folder = new File("sdcard/hsdsq/upgrade/");
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static String getIconFolder() {
		return sdcardExist ? "sdcard/hsdsq/icon/" : iconCacheDir;
	}

	public static String getUpgradeFolder() {
		return sdcardExist ? "sdcard/hsdsq/upgrade/" : upgradeCacheDir;
	}

	@Override
	public void onCreate() {
		instance = this;
	}
}
