/*
 * Builds JSON requests for the server endpoints, sends them through HttpUtil.post and turns the
 * ERRCODE-based replies into Item, Option or Group results. Each call returns null when there is
 * no reply body or any step fails. Every request starts from baseParams, which adds device fields
 * and a TOKEN derived from them; postWithTicket also adds the stored ticket and asks for gzip.
 * syncData uploads the local data log, turns the returned change lines into SQL on the card and
 * checkin tables, writes or deletes card images, then stores the new ticket and clears the local
 * log.
 */
package com.zalnolia.client.balance.net;

import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.model2.TextInfo;
import com.zalnolia.client.balance.model.Item;
import com.zalnolia.client.balance.model.group.Group;
import com.zalnolia.client.balance.model.group.Option;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerApi
{
    /**
     * Read once when the class loads, and shared by every request and by the TOKEN.
     */
    private static final String model = AppUtils.getDeviceModel();
    private static final String build = AppUtils.getVersionCode() + "";
    /**
     * syncData completes these statement prefixes for each change line. Values enter only through
     * DatabaseUtils.sqlEscapeString, which quotes text, or through sqlNumber.
     */
    final String updateCardSql = "update card set ";
    final String deleteCardSql = "delete from card where ";
    final String insertCardSql = "insert into card(card_id, card_type, card_name, card_contact) values (";
    final String deleteCheckinSql = "delete from checkin where ";
    final String insertCheckinSql = "insert into checkin(card_id, time, amount, balance) values (";

    /**
     * DATA carries the payload as a nested JSON object. If baseParams returned null, the put
     * throws, the catch swallows it and the caller gets null.
     */
    private ApiResult postJson(String url, JSONObject json) {
        ApiResult ar = null;
        try {
            JSONObject root = baseParams();
            root.put("DATA", json);
            Logger.info("postData request url", url);
            Logger.info("postData reqest data", root.toString());
            ar = HttpUtil.post(url, root.toString(), false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ar;
    }

    /**
     * Unlike postJson, DATA is sent as a JSON string value rather than an object, and gzip replies
     * are requested. The ticket is read from AppStorage at call time.
     */
    private ApiResult postWithTicket(String url, String data) {
        ApiResult ar = null;
        try {
            JSONObject root = baseParams();
            root.put("TICKET", AppStorage.getTicket());
            root.put("DATA", data);
            Logger.info("postData request url", url);
            Logger.info("postData reqest data", root.toString());
            ar = HttpUtil.post(url, root.toString(), false, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ar;
    }

	/**
	 * Returns null instead of throwing; callers then hit a NullPointerException inside their own
	 * try blocks and return null.
	 */
	private JSONObject baseParams() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (!TextUtils.isEmpty(AppStorage.getMobile())) {
                json.put("mobile", AppStorage.getMobile());
            }
            json.put("PLATFORM", "ANDROID");
            json.put("BUILD", build);
            json.put("UDID", AppStorage.getUdid());
            json.put("MODEL", model);

            // TOKEN is the last eight characters of AppUtils.md5 over the PLATFORM, BUILD, UDID
            // and MODEL values sent with it, in that order. The mobile field is not part of it.
            String token = AppUtils.md5("ANDROID" + build + AppStorage.getUdid() + model);
            token = token.substring(token.length() - 8, token.length());
            json.put("TOKEN", token);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
	}

    /**
     * The account Card only carries the input: number goes out as mobile and holder as code. index
     * is the server ERRCODE, and label holds ERRMSG only when that code is non-zero.
     */
    public Item mobileVerify(com.zalnolia.client.balance.model.entry.account.Card request) {
        Item item = null;
        try {
            JSONObject root = new JSONObject();
            root.put("mobile", request.number);
            root.put("code", request.holder);
            ApiResult ar = postJson("http://api.example/mobile/verify", root);
            // HttpUtil leaves the message empty for any non-200 reply, so such replies yield null,
            // just as exceptions do.
            if(ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("mobileVerify", ar.getMessage());
                JSONObject json = new JSONObject(ar.getMessage());
                item = new Item();
                item.index = json.getInt("ERRCODE");
                if (item.index != 0) {
                    item.label = json.getString("ERRMSG");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    /**
     * Handles the reply the same way as mobileVerify, but sends only the mobile number.
     */
    public Item mobileBind(String mobile) {
        Item item = null;
        try {
            Logger.debug("mobileBind");
            JSONObject root = new JSONObject();
            root.put("mobile", mobile);
            ApiResult ar = postJson("http://api.example/mobile/bind", root);
            if(ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("mobileBind", ar.getMessage());
                JSONObject json = new JSONObject(ar.getMessage());
                item = new Item();
                item.index = json.getInt("ERRCODE");
                if (item.index != 0) {
                    item.label = json.getString("ERRMSG");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    /**
     * USERID and CHANNELID sit at the top level beside the base fields, not under DATA. Only
     * ERRCODE is read back, and failures are logged at debug level without a stack trace.
     */
    public Item pushChannel(String userId, String channelId) {
        Item item = null;
        try {
            JSONObject json = baseParams();
            json.put("USERID", userId);
            json.put("CHANNELID", channelId);
            Logger.info("postData request url", "http://api.example/app/push");
            Logger.info("postData reqest data", json.toString());
            ApiResult ar = HttpUtil.post("http://api.example/app/push", json.toString(), false, false, false);
            if(ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("push", ar.getMessage());
                JSONObject jo = new JSONObject(ar.getMessage());
                item = new Item();
                item.index = jo.getInt("ERRCODE");
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
            item = null;
        }
        return item;
    }

	/**
	 * Sends an empty DATA object. Upgrade details are read only when ERRCODE is 0 and hasNew is 1.
	 * A missing detail field throws, and the whole result becomes null.
	 */
	public Option checkUpgrade() {
        JSONObject json = new JSONObject();
		Option option = null;
        try{
            ApiResult ar = postJson("http://api.example/app/upgrade", json);
            if(ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("upgrade", ar.getMessage());
                JSONObject jo = new JSONObject(ar.getMessage());
                option = new Option();
                option.index = jo.getInt("ERRCODE");
                if(option.index == 0) {
                    jo = jo.getJSONObject("DATA");
                    option.hasNew = jo.getInt("hasNew") == 1;
                    if(option.hasNew) {
                        option.fileSize = jo.getLong("filesize");
                        option.apkUrl = jo.getString("apk");
                        option.force = jo.getInt("force") == 1;
                        option.remark = jo.getString("remark");
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            option = null;
        }
		return option;
	}

    /**
     * ApiTask action 701 reaches HttpUtil.downloadFile through here.
     */
    public String downloadFile(String url, String localPath, boolean needCheck) {
        return HttpUtil.downloadFile(url, localPath, needCheck);
    }

    /**
     * Returns null when nothing comes back or any step throws; the ticket and the local log are
     * then left as they were.
     */
    public Item syncData() {
        Item item = null;
        try {
            String data = AppStorage.readDataLog();
            ApiResult ar = postWithTicket("http://api.example/app/sync", data);
            if (ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("syncData", ar.getMessage());
                JSONObject json = new JSONObject(ar.getMessage());
                item = new Item();
                item.index = json.getInt("ERRCODE");
                if (item.index != 0) {
                    item.label = json.getString("ERRMSG");
                } else {
                    // When ERRCODE is 0, DATA and its ticket must both be present, or the call
                    // throws and nothing is cleared.
                    JSONObject jo = json.getJSONObject("DATA");
                    data = jo.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        // Each non-empty line is one change: field 1 is the tag, field 2 the card
                        // id, and field 0 a number used as the checkin time; the other fields
                        // depend on the tag.
                        String[] logs = data.split("\n");
                        ArrayList<String> insertLogs = new ArrayList<String>();
                        ArrayList<String> deleteLogs = new ArrayList<String>();
                        ArrayList<TextInfo> pics = new ArrayList<TextInfo>();
                        Logger.info("" + logs.length);
                        for (int i=0; i<logs.length; i++) {
                            if(!TextUtils.isEmpty(logs[i])) {
                                data = logs[i];
                                // A line splits into at most nine fields, and the ninth keeps any
                                // further commas. A line with fewer fields than its tag reads, or
                                // non-numeric text passed to sqlNumber, throws and aborts the sync
                                // before any SQL runs.
                                String[] tokens = data.split(",", 9);
                                String tag = tokens[1].trim();
                                if (tag.equals("AddCard")) {
                                    StringBuilder sb = new StringBuilder(insertCardSql);
                                    // For example, 5,AddCard,c1,2,Gym becomes values ('c1', 2,
                                    // 'Gym', ''): the contact is empty when field 5 is absent.
                                    sb.append(DatabaseUtils.sqlEscapeString(tokens[2])).append(", ").append(sqlNumber(tokens[3])).append(", ")
                                            .append(DatabaseUtils.sqlEscapeString(tokens[4])).append(", ")
                                            .append(DatabaseUtils.sqlEscapeString(tokens.length > 5 ? tokens[5] : "")).append(")");
                                    logs[i] = sb.toString();
                                } else if (tag.equals("UpdateCard")) {
                                    StringBuilder sb = new StringBuilder(updateCardSql);
                                    // Fields are 3 name, 4 expiry, 5 contact and an optional 6
                                    // number; with only six fields, card_no is set to an empty
                                    // string.
                                    sb.append("card_name").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[3])).append(", ")
                                            .append("card_no").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens.length > 6 ? tokens[6] : "")).append(", ")
                                            .append("card_expired").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[4])).append(", ")
                                            .append("card_contact").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[5]))
                                            .append(" where ").append("card_id").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();
                                } else if (tag.equals("RemoveCard")) {
                                    StringBuilder sb = new StringBuilder(deleteCardSql);
                                    // The card delete goes with the main statements, while its
                                    // checkin delete goes to deleteLogs, which runs first.
                                    sb.append("card_id").append(" = ").
                                            append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();

                                    sb = new StringBuilder(deleteCheckinSql);
                                    sb.append("card_id").append(" = ")
                                            .append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    deleteLogs.add(sb.toString());
                                } else if (tag.equals("Checkin")) {
                                    StringBuilder sb = new StringBuilder(updateCardSql);
                                    // For example, 100,Checkin,c1,-5,20 sets card_balance = '20'
                                    // on card c1 and queues a checkin row with values ('c1', 100,
                                    // -5, 20). That row is inserted after all main statements.
                                    sb.append("card_balance").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[4]))
                                            .append(" where ").append("card_id").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();

                                    sb = new StringBuilder(insertCheckinSql);
                                    sb.append(DatabaseUtils.sqlEscapeString(tokens[2])).append(", ")
                                            .append(sqlNumber(tokens[0])).append(", ")
                                            .append(sqlNumber(tokens[3])).append(", ")
                                            .append(sqlNumber(tokens[4])).append(")");
                                    insertLogs.add(sb.toString());
                                } else if (tag.equals("Image")) {
                                    // Images are only collected here and written after the SQL has
                                    // run, so a card added in the same batch already exists by
                                    // then.
                                    logs[i] = "";
                                    TextInfo info = new TextInfo();
                                    info.cardId = tokens[2];
                                    info.imageId = tokens[3];
                                    info.data = tokens[4];
                                    pics.add(info);
                                } else if (tag.equals("RemoveImage")) {
                                    // The file is deleted right away, during parsing, even if a
                                    // later line makes the sync fail.
                                    logs[i] = "";
                                    StringBuilder sb = new StringBuilder(THApp.getIconFolder());
                                    sb.append(tokens[2]).append("_").append(tokens[3]).append(".jpg");
                                    AppUtils.deleteFile(sb.toString());
                                } else if (tag.equals("Icon")) {
                                    StringBuilder sb = new StringBuilder(updateCardSql);
                                    sb.append("card_icon").append(" = ").append(sqlNumber(tokens[3]))
                                            .append(" where ").append("card_id").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();
                                } else if (tag.equals("Priv")) {
                                    StringBuilder sb = new StringBuilder(updateCardSql);
                                    sb.append("card_right").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[3]))
                                            .append(" where ").append("card_id").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();
                                } else if (tag.equals("CardType")) {
                                    StringBuilder sb = new StringBuilder(updateCardSql);
                                    sb.append("card_type").append(" = ").append(sqlNumber(tokens[3]))
                                            .append(" where ").append("card_id").append(" = ").append(DatabaseUtils.sqlEscapeString(tokens[2]));
                                    logs[i] = sb.toString();
                                } else {
                                    // Unknown tags become empty strings in the array, as image
                                    // lines do.
                                    logs[i] = "";
                                }
                            }
                        }

                        // The order is checkin deletes for removed cards, then card statements in
                        // line order, then checkin inserts.
                        CardDatabase.getInstance().executeSqlList(deleteLogs);
                        CardDatabase.getInstance().executeSqlArray(logs);
                        CardDatabase.getInstance().executeSqlList(insertLogs);
                        if (pics.size() > 0) {
                            // Collects distinct card ids so each card is looked up once; exists
                            // lines up with ids by index.
                            ArrayList<String> ids = new ArrayList<String>();
                            for (int i=0; i< pics.size(); i++)
                                if (!ids.contains(pics.get(i).cardId)) ids.add(pics.get(i).cardId);

                            String[] sqls = new String[ids.size()];
                            for (int i=0; i<ids.size(); i++)
                                sqls[i] = CardDatabase.getInstance().getSearchCardIdSql(ids.get(i));
                            boolean[] exists = CardDatabase.getInstance().cardsExist(sqls);
                            for (int i=0; i<pics.size(); i++) {
                                // Images for cards that do not exist after the SQL are dropped. An
                                // empty data field deletes the image file.
                                if (exists[ids.indexOf(pics.get(i).cardId)]) {
                                    TextInfo info = pics.get(i);
                                    StringBuilder sb = new StringBuilder(THApp.getIconFolder());
                                    sb.append(info.cardId);
                                    sb.append("_").append(info.imageId);
                                    sb.append(".jpg");
                                    if (TextUtils.isEmpty(info.data))
                                        AppUtils.deleteFile(sb.toString());
                                    else {
                                        // The data is Base64 without line wraps, and the decoded
                                        // bytes replace the whole file at iconFolder +
                                        // cardId_imageId.jpg.
                                        byte[] b = Base64.decode(info.data, Base64.NO_WRAP);
                                        AppUtils.writeBytes(sb.toString(), b);
                                    }
                                }
                            }
                        }
                    }
                    // The log went up even when nothing came back, so it is cleared either way.
                    AppStorage.setTicket(jo.getLong("ticket"));
                    AppStorage.clearData();
                    AppStorage.clearPics();
                }
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
            item = null;
        }
        return item;
    }

    /**
     * Parses the value as a BigDecimal and prints it without an exponent, so only a plain numeric
     * literal reaches the SQL. For example, " 1E+3 " becomes 1000, and non-numeric text throws
     * NumberFormatException.
     */
    private static String sqlNumber(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * json is sent as the DATA string. Each returned shop becomes a Card with type and balance 0
     * and an id made on the device; an empty shops array leaves children null.
     */
    public Group syncContacts(String json) {
        Group group = null;
        try {
            ApiResult ar = postWithTicket("http://api.example/mobile/contacts", json);
            if(ar != null && !TextUtils.isEmpty(ar.getMessage())) {
                Logger.info("syncContacts", ar.getMessage());
                JSONObject jo = new JSONObject(ar.getMessage());
                group = new Group();
                group.index = jo.getInt("ERRCODE");
                if (group.index == 0) {
                    jo = jo.getJSONObject("DATA");
                    JSONArray ja = jo.getJSONArray("shops");
                    if(ja.length() > 0) {
                        group.children = new Card[ja.length()];
                        for(int i=0; i<ja.length(); i++) {
                            jo = ja.getJSONObject(i);
                            group.children[i] = new Card();
                            group.children[i].name = jo.getString("name");
                            group.children[i].icon = jo.getInt("tag");
                            group.children[i].contact = jo.getString("tel");
                            // The long and the int are added before the string conversion, so at
                            // 5000 ms index 2 hashes the text 5002.
                            group.children[i].id = AppUtils.sha1(System.currentTimeMillis() + i + "");
                            group.children[i].type = 0;
                            group.children[i].balance = 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            group = null;
        }
        return group;
    }

    /**
     * Stats are cleared only on ERRCODE 0, so any failed or unanswered report leaves them stored.
     */
    public Item reportStats(String data)
    {
        Item item = null;
        try
        {
            ApiResult ar = postWithTicket("http://api.example/app/stats", data);
            if (ar != null && !TextUtils.isEmpty(ar.getMessage()))
            {
                Logger.info("stats", ar.getMessage());
                JSONObject json = new JSONObject(ar.getMessage());
                item = new Item();
                item.index = json.getInt("ERRCODE");
                if (item.index == 0)
                {
                    AppStorage.clearStats();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            item = null;
        }
        return item;
    }
}
