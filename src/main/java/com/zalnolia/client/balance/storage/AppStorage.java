/*
 * Keeps user settings in a "user" PrefsStore and per-card image flags in an "images" store, and
 * records events as comma-separated lines appended to two files, "data" and "stats", in the app's
 * files directory. Each log method builds one line, a timestamp then an event name then its
 * fields, and writes the same text to both files. readDataLog returns the data file followed by
 * one Image line per stored card image, carrying the JPEG as Base64; readStatsLog returns the
 * stats file alone. The clear methods delete those files or the image flags, so later reads start
 * from empty.
 */
package com.zalnolia.client.balance.storage;

import android.util.Base64;

import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.util.AppUtils;
import com.zalnolia.client.balance.util.PrefsStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Map;

/**
 * 存放用户设置，并记录 data 和 stats 日志
 */
public class AppStorage {

	/**
	 * userPrefs holds the single-value settings below; imagePrefs maps a card id to flag bits that
	 * appendAllPics reads back.
	 */
	public static PrefsStore userPrefs = new PrefsStore("user");
	public static PrefsStore imagePrefs = new PrefsStore("images");
	
	public static void setUdid(String udid) {
		userPrefs.putString("udid", udid);
	}
	
	public static String getUdid() {
		return userPrefs.getString("udid");
	}
	
	public static void setMobile(String mobile) {
		userPrefs.putString("mobile", mobile);
	}
	
	public static String getMobile() {
		return userPrefs.getString("mobile");
	}
	
	public static void setOldUser(boolean oldUser) {
		userPrefs.putBoolean("old_user", oldUser);
	}
	
	public static boolean isOldUser() {
		return userPrefs.getBoolean("old_user");
	}
	
	public static void setTicket(long ticket) {
		userPrefs.putLong("ticket", ticket);
	}
	
	public static long getTicket() {
		return userPrefs.getLong("ticket");
	}
	
	/**
	 * Each id goes under its own key, and no getter for them is defined in this class.
	 */
	public static void setPushIds(String appId, String channelId, String userId) {
		userPrefs.putString("push_appid", appId);
		userPrefs.putString("push_channel_id", channelId);
		userPrefs.putString("push_user_id", userId);
	}
	
	public static void setPincode(String pincode) {
		userPrefs.putString("pincode", pincode);
	}
	
	public static String getPincode() {
		return userPrefs.getString("pincode");
	}

    public static void setOpenPin(boolean open) {
        userPrefs.putBoolean("open_pin", open);
    }

    public static boolean isOpenPin() {
        return userPrefs.getBoolean("open_pin");
    }
    
    public static void setContactId(int contactId) {
    	userPrefs.putInt("contact_id", contactId);
    }
    
    public static int getContactId() {
    	return userPrefs.getInt("contact_id");
    }
    
    public static void setSyncContacts(boolean sync) {
    	userPrefs.putBoolean("sync_contacts", sync);
    }
    
    public static boolean isSyncContacts() {
    	return userPrefs.getBoolean("sync_contacts");
    }
	
    /**
     * Unlike the other log methods, the timestamp comes from the checkin record itself rather than
     * the current clock, so the line reflects when the checkin happened.
     */
    public static void logCheckin(BalanceInfo checkin) {
    	StringBuilder data = new StringBuilder();
    	data.append(checkin.time).append(",");
    	data.append("Checkin").append(",");
    	data.append(checkin.cardId).append(",");
    	data.append(checkin.amount).append(",");
    	data.append(checkin.balance).append("\n");
    	String content = data.toString();
    	// Every log method writes to data first and stats second; each write is independent, so
    	// one can succeed while the other fails.
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logAddCard(Card card) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("AddCard").append(",");
    	data.append(card.id).append(",");
    	data.append(card.type).append(",");
    	data.append(card.name).append(",");
    	data.append(card.contact).append(", ");
    	data.append(card.icon).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logUpdateCard(Card card) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("UpdateCard").append(",");
    	data.append(card.id).append(",");
    	data.append(card.name).append(",");
    	data.append(card.expired).append(",");
    	data.append(card.contact).append(",");
    	data.append(card.number).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logRemoveCard(String cardId) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("RemoveCard").append(",");
    	data.append(cardId).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logRemoveImage(String cardId, boolean front) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("RemoveImage").append(",");
    	data.append(cardId).append(",");
    	data.append(front ? "front" : "back").append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logPriv(String cardId, String right) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("Priv").append(",");
    	data.append(cardId).append(",");
    	data.append(right).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logIcon(String cardId, int iconId) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("Icon").append(",");
    	data.append(cardId).append(",");
    	data.append(iconId).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    public static void logCardType(String cardId, int type) {
    	StringBuilder data = new StringBuilder();
    	data.append(System.currentTimeMillis()).append(",");
    	data.append("CardType").append(",");
    	data.append(cardId).append(",");
    	data.append(type).append("\n");
    	String content = data.toString();
    	writeDataLog(content);
    	writeStatsLog(content);
    }
    
    /**
     * flag is 1 for the front image, 2 for the back.
     */
    public static void addCardPic(String cardId, int flag) {
    	Logger.debug("addOneCardPic : " + cardId + " : " + flag);
    	imagePrefs.orImageFlags(cardId, flag);
    }
    
    public static void removeCardPic(String cardId, int flag) {
    	Logger.debug("addOneCardPic : " + cardId + " : " + flag);
    	imagePrefs.clearImageFlags(cardId, flag);
    }
    
    /**
     * Emits zero, one or two lines, one per requested side, each shaped
     * "<millis>,Image,<name>,<side>,<base64>". For example name "abc" with only front true gives a
     * single line ending in ",front," plus the encoded bytes of abc_front.jpg in the icon folder.
     */
    private static String buildImageLog(String name, boolean front, boolean back) {
    	StringBuilder builder = new StringBuilder();
    	// Built once, so the front and back lines share the same timestamp.
    	String prefix = System.currentTimeMillis() + ",Image," + name;
    	if (front) {
    		Logger.debug("createImageLog : front ");
    		String fileName = THApp.getIconFolder() + name + "_front.jpg";
    		builder.append(prefix).append(",front,");
    		// If the image file is missing the line is still written, just with an empty payload
    		// after the side name.
    		if (AppUtils.fileExists(fileName)) {
	    		byte[] fileContent = AppUtils.readBytes(fileName);
	    		// NO_WRAP keeps the encoded image free of line breaks, so each image stays a
	    		// single line in the log.
	    		builder.append(Base64.encodeToString(fileContent, Base64.NO_WRAP));
			}
    		builder.append("\n");
    	} 
    	if (back) {
    		Logger.debug("createImageLog : back ");
    		String fileName = THApp.getIconFolder() + name + "_back.jpg";
    		builder.append(prefix).append(",back,");
    		if (AppUtils.fileExists(fileName)) {
	    		byte[] fileContent = AppUtils.readBytes(fileName);
	    		builder.append(Base64.encodeToString(fileContent, Base64.NO_WRAP));
			}
    		builder.append("\n");
    	}
    	return builder.toString();
    }
    
    /**
     * Only the file is removed; the next writeDataLog recreates it through FileWriter.
     */
    public static void clearData() {
    	File dataFile = new File(THApp.getInstance().getFilesDir(), "data");
    	if (dataFile.exists()) dataFile.delete();
    }
  
    public static void clearStats() {
    	File dataFile = new File(THApp.getInstance().getFilesDir(), "stats");
    	if (dataFile.exists()) dataFile.delete();
    }
    
    public static void clearPics() {
    	imagePrefs.clear();
    }
    
    /**
     * The file is opened in append mode and closed on each call. Any exception is only logged, so
     * a failed write drops that record without telling the caller.
     */
    private static void writeDataLog(String data) {
    	try {
			File dataFile = new File(THApp.getInstance().getFilesDir(), "data");
			BufferedWriter buffer = new BufferedWriter(new FileWriter(dataFile, true));
			buffer.write(data);
			buffer.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
    }
    
    private static void writeStatsLog(String data) {
    	try {
			File dataFile = new File(THApp.getInstance().getFilesDir(), "stats");
			BufferedWriter buffer = new BufferedWriter(new FileWriter(dataFile, true));
			buffer.write(data);
			buffer.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
    }
    
    // 图片标记：bit 1 为正面，bit 2 为背面
    public static void appendAllPics(StringBuilder log) {
    	Map<String, ?> pics = imagePrefs.getAllImages();
    	Logger.debug("appendAllPics : " + pics.size());
    	for (Map.Entry<String, ?> e : pics.entrySet()) {
    		// The value is parsed from its string form; a non-numeric value throws
    		// NumberFormatException, which nothing in this method catches. A flag of 0 sets
    		// neither side, and buildImageLog then returns an empty string.
    		int flags = Integer.parseInt(e.getValue().toString());
    		boolean front = (flags & 1) == 1;
    		boolean back = (flags & 2) == 2;
    		log.append(buildImageLog(e.getKey(), front, back));
    		Logger.debug("appendAllPics : " + e.getKey() + " : " + e.getValue().toString());
    	}
    }
    
    /**
     * readLine strips line terminators, so "\n" is re-added after each line. If the data file does
     * not exist, the result holds only the image lines.
     */
    public static String readDataLog() {
    	StringBuilder result = new StringBuilder();
    	try {
			File dataFile = new File(THApp.getInstance().getFilesDir(), "data");
			if (dataFile.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(dataFile));
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line).append("\n");
				}
				reader.close();
			}
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
    	// This call sits outside the try, so exceptions from reading image flags or files reach
    	// the caller.
    	appendAllPics(result);
    	return result.toString();
    }
    
    /**
     * A missing file returns "" at once; a read error partway through returns the lines gathered
     * before it. Unlike readDataLog, no image lines are added.
     */
    public static String readStatsLog() {
    	StringBuilder result = new StringBuilder();
    	try {
			File dataFile = new File(THApp.getInstance().getFilesDir(), "stats");
			if (dataFile.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(dataFile));
				String line;
				while ((line = reader.readLine()) != null) {
					result.append(line).append("\n");
				}
				reader.close();
			} else {
				return "";
			}
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
    	return result.toString();
    }
}
