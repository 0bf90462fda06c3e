package api.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's API server at http://api.example, which can't be had here. It listens on
 * 127.0.0.1 (the JVM hosts file stubs/hosts maps api.example there) and does each job from the
 * request: upgrade offers from upgrade.properties, SMS codes for binding a mobile (printed, not
 * sent), the per-user sync log, shop matching against shops.csv, and keeping stats and push ids.
 * GET serves the files of its data folder, such as the offered apk.
 */
public class ApiServer {
	private final File dataDir;
	private final File upgradeFile;
	private HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> smsTexts = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<String[]> syncLog = new ArrayList<String[]>();
	private long ticket = 0;
	private final List<String> stats = new ArrayList<String>();
	private final List<String> pushIds = new ArrayList<String>();

	/** Serves the data folder stubs/api/example of the project. */
	public ApiServer() {
		this(new File(System.getProperty("basedir", "."), "stubs/api/example"), null);
	}

	/** upgradeFile replaces the folder's upgrade.properties when not null. */
	public ApiServer(File dataDir, File upgradeFile) {
		this.dataDir = dataDir;
		this.upgradeFile = upgradeFile != null ? upgradeFile : new File(dataDir, "upgrade.properties");
	}

	public void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS text "sent" to mobile, or null. */
	public synchronized String smsText(String mobile) {
		return smsTexts.get(mobile);
	}

	public synchronized List<String> stats() {
		return new ArrayList<String>(stats);
	}

	/** The sync lines kept for user (a mobile, or "udid:" and a UDID), oldest first. */
	public synchronized List<String> syncedLines(String user) {
		List<String> lines = new ArrayList<String>();
		for (String[] entry : syncLog) {
			if (entry[0].equals(user)) {
				lines.add(entry[3]);
			}
		}
		return lines;
	}

	/** "USERID,CHANNELID" of each push registration. */
	public synchronized List<String> pushIds() {
		return new ArrayList<String>(pushIds);
	}

	private void handle(HttpExchange exchange) {
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				serveFile(exchange);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject reply;
			try {
				JSONObject request = new JSONObject(body);
				reply = checkToken(request) ? answer(exchange, request) : error(100, "TOKEN无效");
			} catch (Exception e) {
				reply = error(99, "请求格式错误");
			}
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private synchronized JSONObject answer(HttpExchange exchange, JSONObject request) throws Exception {
		switch (exchange.getRequestURI().getPath()) {
		case "/app/upgrade":
			return upgrade(exchange, request);
		case "/mobile/bind":
			return bind(request.getJSONObject("DATA").getString("mobile"));
		case "/mobile/verify":
			JSONObject data = request.getJSONObject("DATA");
			String code = codes.get(data.getString("mobile"));
			return code != null && code.equals(data.getString("code")) ? ok(null) : error(2, "验证码错误");
		case "/app/sync":
			return sync(request);
		case "/mobile/contacts":
			return contacts(request.getString("DATA"));
		case "/app/stats":
			stats.add(request.getString("DATA"));
			return ok(null);
		case "/app/push":
			pushIds.add(request.getString("USERID") + "," + request.getString("CHANNELID"));
			return ok(null);
		default:
			return error(404, "没有这个接口");
		}
	}

	/** TOKEN is the last 8 hex digits of md5("ANDROID" + BUILD + UDID + MODEL). */
	private static boolean checkToken(JSONObject request) throws Exception {
		String text = "ANDROID" + request.getString("BUILD") + request.optString("UDID", "null")
				+ request.getString("MODEL");
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 255));
		}
		return hex.substring(hex.length() - 8).equals(request.optString("TOKEN"));
	}

	private JSONObject upgrade(HttpExchange exchange, JSONObject request) throws Exception {
		Properties latest = new Properties();
		try (Reader reader = new InputStreamReader(new FileInputStream(upgradeFile), StandardCharsets.UTF_8)) {
			latest.load(reader);
		}
		JSONObject data = new JSONObject();
		boolean hasNew = Integer.parseInt(request.getString("BUILD")) < Integer.parseInt(latest.getProperty("build"));
		data.put("hasNew", hasNew ? 1 : 0);
		if (hasNew) {
			data.put("filesize", Long.parseLong(latest.getProperty("size")));
			data.put("apk", "http://" + exchange.getRequestHeaders().getFirst("Host") + latest.getProperty("apk"));
			data.put("force", Integer.parseInt(latest.getProperty("force")));
			data.put("remark", latest.getProperty("remark", ""));
		}
		return ok(data);
	}

	private JSONObject bind(String mobile) throws Exception {
		if (!mobile.matches("^(13|14|15|18)\\d{9}$")) {
			return error(1, "手机号码无效");
		}
		String code = String.format("%04d", random.nextInt(10000));
		String text = "验证码为" + code + "，请在30分钟内输入。";
		codes.put(mobile, code);
		smsTexts.put(mobile, text);
		System.out.println("SMS from 106900000000 to " + mobile + ": " + text);
		return ok(null);
	}

	/**
	 * Keeps each posted line under a rising ticket for the user (the mobile, else the UDID) and
	 * answers with the lines other devices of that user sent after the client's TICKET.
	 */
	private JSONObject sync(JSONObject request) throws Exception {
		String udid = request.optString("UDID");
		String user = request.has("mobile") ? request.getString("mobile") : "udid:" + udid;
		long since = request.optLong("TICKET", 0);
		StringBuilder lines = new StringBuilder();
		for (String[] entry : syncLog) {
			if (entry[0].equals(user) && !entry[1].equals(udid) && Long.parseLong(entry[2]) > since) {
				lines.append(entry[3]).append('\n');
			}
		}
		for (String line : request.optString("DATA").split("\n")) {
			if (!line.trim().isEmpty()) {
				syncLog.add(new String[] { user, udid, String.valueOf(++ticket), line });
			}
		}
		JSONObject data = new JSONObject();
		data.put("data", lines.toString());
		data.put("ticket", ticket);
		return ok(data);
	}

	/** Returns the shops of shops.csv (name,tag,tel) whose number is among the posted contacts'. */
	private JSONObject contacts(String posted) throws Exception {
		JSONArray contacts = new JSONArray(posted);
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < contacts.length(); i++) {
			numbers.add(digits(contacts.getJSONObject(i).optString("tel")));
		}
		JSONArray shops = new JSONArray();
		try (BufferedReader reader = Files.newBufferedReader(new File(dataDir, "shops.csv").toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(",");
				if (fields.length == 3 && !line.startsWith("#") && numbers.contains(digits(fields[2]))) {
					JSONObject shop = new JSONObject();
					shop.put("name", fields[0]);
					shop.put("tag", Integer.parseInt(fields[1].trim()));
					shop.put("tel", fields[2].trim());
					shops.put(shop);
				}
			}
		}
		JSONObject data = new JSONObject();
		data.put("shops", shops);
		return ok(data);
	}

	/** The digits of a number, without a leading country code 86. */
	private static String digits(String number) {
		String digits = number.replaceAll("\\D", "");
		return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
	}

	private void serveFile(HttpExchange exchange) throws Exception {
		File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
		if (file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath())) {
			send(exchange, 200, Files.readAllBytes(file.toPath()), "application/vnd.android.package-archive");
		} else {
			send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("ERRCODE", 0);
		if (data != null) {
			reply.put("DATA", data);
		}
		return reply;
	}

	private static JSONObject error(int code, String message) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("ERRCODE", code);
		reply.put("ERRMSG", message);
		return reply;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
