/*
 * Stand-in for the SDK's game server, which is not rebuilt here (README, "Stand-ins"). It serves,
 * on 127.0.0.1, every endpoint that the SDK's URL constants and API classes name: the v3 arena API
 * (/pocketarena/ssapi/, see Arena), the v2 pyxis API (/pyxis/ssapi/, see Pyxis), the ad-game list
 * (/pabmg/ssapi/getAdGameList.php) and the CTA host (/bmg/), and the images it hands out (/img/,
 * plain placeholder PNGs and uploaded photos). Its state is kept in memory and every reply is
 * computed from the requests it got. Request fields are read as the client encodes them: form or
 * multipart bodies, URL-encoded, and AES-encrypted where EncodeUtil encrypts (same key and cipher
 * as com.priterio.pyxis.AES256Cipher).
 * start() points the SDK's settings (system properties, README) at it.
 */
package standin.gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

	/** The settings that point the SDK at a server (system properties read by the URL constants). */
	private static final String SETTING_V3 = "pocketarena.server.url";
	private static final String SETTING_V2 = "pyxis.server.url";
	private static final String SETTING_CTA = "pyxis.cta.url";
	private static final String SETTING_AD_GAME_LIST = "pyxis.adgamelist.url";

	private static final Pattern API = Pattern.compile("/(pocketarena|pyxis|pabmg)/ssapi/(\\w+)\\.php|/bmg/(\\w+)\\.php");
	private static final Gson GSON = new Gson();

	private static HttpServer server;
	private static String base;
	private static Arena arena;
	private static Pyxis pyxis;
	/** Uploaded photos by image name. */
	static final Map<String, byte[]> photos = new HashMap<String, byte[]>();

	/**
	 * Starts the server (once) and points the four settings at it; returns its base address. When
	 * the v2 setting already names a port on 127.0.0.1 (as `mvn test` sets it), that port is used.
	 * The state outlives stop() and a new start().
	 */
	public static synchronized String start() throws IOException {
		if (server != null) {
			return base;
		}
		String setting = System.getProperty(SETTING_V2, "");
		int port = setting.startsWith("http://127.0.0.1:") ? URI.create(setting).getPort() : 0;
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			// another copy of this class (another class loader of the same JVM) serves that port
			return "http://127.0.0.1:" + port + "/";
		}
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		if (arena == null) {
			arena = new Arena();
			pyxis = new Pyxis();
		}
		server.createContext("/", GameServer::handle);
		server.start();
		System.setProperty(SETTING_V3, base + "pocketarena/");
		System.setProperty(SETTING_V2, base + "pyxis/");
		System.setProperty(SETTING_CTA, base + "bmg/");
		System.setProperty(SETTING_AD_GAME_LIST, base + "pabmg/ssapi/getAdGameList.php");
		System.out.println("standin.gameserver: serving at " + base);
		return base;
	}

	/** Stops serving; the next start() serves the same state again. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The address of an image this server serves. */
	static String image(String name) {
		return base + "img/" + name;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] reply;
		try {
			String path = exchange.getRequestURI().getPath();
			Matcher m = API.matcher(path);
			Object answer = null;
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				reply = photos.containsKey(name) ? photos.get(name) : png(name);
				type = name.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				if (m.matches()) {
					Request request = new Request(exchange);
					synchronized (GameServer.class) {
						if ("pocketarena".equals(m.group(1))) {
							answer = arena.handle(m.group(2), request);
						} else if ("pyxis".equals(m.group(1))) {
							answer = pyxis.handle(m.group(2), request);
						} else if ("pabmg".equals(m.group(1)) && "getAdGameList".equals(m.group(2))) {
							answer = pyxis.adGameList(request);
						} else if (m.group(3) != null) {
							answer = pyxis.cta(m.group(3), request);
						}
					}
				}
				if (answer == null) {
					status = 404;
					answer = "no such endpoint: " + path;
				}
				reply = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** The fields of one request: form or query fields, multipart fields and files. */
	static class Request {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(HttpExchange exchange) throws IOException {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (exchange.getRequestURI().getRawQuery() != null) {
				form(exchange.getRequestURI().getRawQuery());
			}
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body.toByteArray(), type.substring(type.indexOf("boundary=") + 9));
			} else {
				form(body.toString("UTF-8"));
			}
		}

		private void form(String text) throws IOException {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		private void multipart(byte[] body, String boundary) {
			// ISO-8859-1 keeps every byte as one char, so file bytes come back unchanged
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + Pattern.quote(boundary))) {
				int headEnd = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (headEnd < 0 || !name.find() || name.start() > headEnd) {
					continue;
				}
				String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, headEnd).contains("filename=")) {
					files.put(name.group(1), bytes);
				} else {
					fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		/** A field's text, "" when absent. */
		String get(String key) {
			String value = fields.get(key);
			return value == null ? "" : value.trim();
		}

		/** A field the client sent encrypted (EncodeUtil.httpEncodeEncrypt), decrypted; "" when absent. */
		String decrypted(String key) {
			String value = decrypt(get(key));
			return value == null ? "" : value;
		}
	}

	/** JSON object from key, value pairs, in order. */
	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static String encrypt(String plain) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The plain text of an AES256Cipher text (line breaks allowed), or null when it is none. */
	static String decrypt(String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = com.priterio.pyxis.Consts.SECURITY_KEY.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		return cipher;
	}

	/** "yyyy-MM-dd HH:mm:ss" in GMT, as the UI reads dates; "" for 0. */
	static String date(long millis) {
		if (millis == 0) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	/** Monday 00:00 GMT of the week holding millis: the ranking season. */
	static long weekStart(long millis) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return calendar.getTimeInMillis();
	}

	/** A score as text: "120" for a whole number, "120.5" otherwise. */
	static String num(double value) {
		return value == Math.rint(value) ? "" + (long) value : "" + value;
	}

	/** The number in a field, 0 when it holds none. */
	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final int[] COLOURS = { 0x2E7D32, 0x1565C0, 0xC62828, 0xF9A825, 0x6A1B9A, 0x00838F, 0xEF6C00, 0x4E342E };

	/** A 48x48 PNG of one solid colour, picked from the digits in the name (users, avatars, games). */
	private static byte[] png(String name) throws IOException {
		int size = 48;
		long digits = (long) number(name.replaceAll("\\D", "").isEmpty() ? "0" : name.replaceAll("\\D", ""));
		int rgb = COLOURS[(int) ((digits + name.charAt(0)) % COLOURS.length)];
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
