/*
 * Stand-in for the ad server of the ads SDK (com.evvavo.sdk.android), which is not rebuilt here.
 * A plain HTTP server on 127.0.0.1 at a free port, answering the SDK's five calls at the paths
 * NetworkConfig names (getBanner, impression, click, externalReport, videoReport) with the replies
 * its parsers read, and serving the ad's media file and landing page. AdsUnity.init(getUrl(), ...)
 * points the SDK at it. Every call is kept in `calls` and logged.
 *
 * Settings, read at each call:
 *   standin.adserver.ad        the ad getBanner gives: html (an HTML banner or fullscreen ad),
 *                              external (the networks below), vast (a VAST video), video (a
 *                              direct-deal video with its end card), none, or error (the reply of a
 *                              failing server); default html. An ad that doesn't fit the requested
 *                              ad type is no ad (OK_EMPTY).
 *   standin.adserver.networks  external networks in failover order, default
 *                              admob,chartboost,vungle,applifier,adcolony; a request gets those the
 *                              SDK supports and that fit its ad type (admob and chartboost for
 *                              fullscreen, the others for video)
 *   standin.adserver.refresh   a banner's refresh interval in seconds, default 30
 *   standin.adserver.delay     a fullscreen ad's delay interval in seconds, default 0
 */
package standin.adserver;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdServer {
	private static final String TAG = "AdServer";
	private static final List<String> FULLSCREEN_NETWORKS = Arrays.asList("admob", "admob_p1", "admob_p2", "chartboost");
	private static final List<String> VIDEO_NETWORKS = Arrays.asList("applifier", "vungle", "adcolony");

	/** Every call received, as {path, request body}. */
	public final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

	private final HttpServer server;
	private int tokens;

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
		Log.i(TAG, "listening at " + getUrl());
	}

	public static AdServer start() throws IOException {
		return new AdServer();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The request bodies of the calls made to the path, in order. */
	public List<String> bodies(String path) {
		List<String> bodies = new ArrayList<String>();
		synchronized (calls) {
			for (String[] call : calls) {
				if (call[0].equals(path)) {
					bodies.add(call[1]);
				}
			}
		}
		return bodies;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		calls.add(new String[] { path, body });
		Log.i(TAG, path + " " + body);
		byte[] reply;
		String type = "application/json";
		if (path.equals("/media/ad.wav")) {
			reply = tone();
			type = "audio/wav";
		} else if (path.equals("/landing")) {
			reply = "<html><body><h1>The advertiser's page</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			type = "text/html";
		} else if (path.equals("/getBanner")) {
			reply = banner(JsonParser.parseString(body).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8);
		} else if (Arrays.asList("/impression", "/click", "/externalReport", "/videoReport").contains(path)) {
			reply = status("OK").toString().getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private JsonObject banner(JsonObject request) {
		String adType = request.get("adType").getAsString();
		String kind = System.getProperty("standin.adserver.ad", "html");
		if (kind.equals("error")) {
			JsonObject error = status("ERROR");
			error.addProperty("message", "the server was set to fail");
			error.addProperty("errorCode", 500);
			return error;
		}
		JsonObject reply = status("OK");
		String token = "t" + nextToken();
		reply.addProperty("token", token);
		JsonObject ad = new JsonObject();
		ad.addProperty("adType", adType);
		String landing = getUrl() + "/landing?ad=" + token;
		if (kind.equals("html") && !adType.equals("VIDEO")) {
			if (adType.equals("STANDARD")) {
				ad.addProperty("refreshInterval", Integer.getInteger("standin.adserver.refresh", 30));
				ad.add("width", request.get("width"));
				ad.add("height", request.get("height"));
			} else {
				ad.addProperty("delayInterval", Integer.getInteger("standin.adserver.delay", 0));
			}
			ad.addProperty("html", "<html><body style=\"margin:0;background:#0D47A1\"><a href=\"" + landing
					+ "\" style=\"display:block;color:#FFFFFF;font:bold 20px sans-serif;text-align:center;padding:12px\">Ad "
					+ token + ": tap to see the offer</a></body></html>");
			reply.add("ad", ad);
		} else if (kind.equals("vast") && adType.equals("VIDEO")) {
			ad.addProperty("vast", "<VAST version=\"2.0\"><Ad id=\"" + token + "\"><InLine><AdSystem>standin</AdSystem><AdTitle>Ad "
					+ token + "</AdTitle><Creatives><Creative><Linear><Duration>00:00:02</Duration><VideoClicks><ClickThrough><![CDATA["
					+ landing + "]]></ClickThrough></VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"audio/wav\"><![CDATA["
					+ getUrl() + "/media/ad.wav]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
			reply.add("ad", ad);
		} else if (kind.equals("video") && adType.equals("VIDEO")) {
			ad.addProperty("videoUrl", getUrl() + "/media/ad.wav");
			ad.addProperty("html", "<html><body style=\"background:#FFFFFF;text-align:center\"><h2>Ad " + token
					+ "</h2><a href=\"redirect_to:" + landing + "\">See the offer</a></body></html>");
			reply.add("ad", ad);
		} else if (kind.equals("external")) {
			JsonArray requests = externalRequests(request, adType);
			if (requests.size() == 0) {
				return status("OK_EMPTY");
			}
			reply.add("externalAdRequests", requests);
		} else {
			return status("OK_EMPTY");
		}
		return reply;
	}

	private JsonArray externalRequests(JsonObject request, String adType) {
		List<String> fit = adType.equals("FULLSCREEN") ? FULLSCREEN_NETWORKS : adType.equals("VIDEO") ? VIDEO_NETWORKS : Collections.<String>emptyList();
		List<String> supported = new ArrayList<String>();
		if (request.has("supportedExternalAdapters")) {
			for (JsonElement adapter : request.getAsJsonArray("supportedExternalAdapters")) {
				supported.add(adapter.getAsString());
			}
		}
		String place = request.get("adPlaceId").isJsonNull() ? "place" : request.get("adPlaceId").getAsString();
		JsonArray requests = new JsonArray();
		for (String network : System.getProperty("standin.adserver.networks", "admob,chartboost,vungle,applifier,adcolony").split(",")) {
			if (!fit.contains(network) || !supported.contains(network)) {
				continue;
			}
			JsonObject settings = new JsonObject();
			if (network.startsWith("admob")) {
				settings.addProperty("adunitid", "standin-unit-" + place);
			} else if (network.equals("chartboost")) {
				settings.addProperty("app_id", "standin-app");
				settings.addProperty("signature", "standin-signature");
				settings.addProperty("location", place);
			} else if (network.equals("applifier")) {
				settings.addProperty("gameid", "standin-game");
				settings.addProperty("zoneid", place);
			} else if (network.equals("vungle")) {
				settings.addProperty("app_id", "standin-app");
			} else {
				settings.addProperty("appid", "standin-app");
				settings.addProperty("zoneid", place);
			}
			JsonObject external = new JsonObject();
			external.addProperty("adType", adType);
			external.addProperty("adNetworkId", network);
			external.addProperty("delayInterval", Integer.getInteger("standin.adserver.delay", 0));
			external.add("adNetworkSettings", settings);
			requests.add(external);
		}
		return requests;
	}

	private JsonObject status(String status) {
		JsonObject reply = new JsonObject();
		reply.addProperty("responseStatus", status);
		return reply;
	}

	private synchronized int nextToken() {
		return ++tokens;
	}

	/** Two seconds of a 440 Hz tone as 8 kHz 8-bit mono WAV, the media file the video ads play. */
	private static byte[] tone() {
		int rate = 8000;
		int samples = rate * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAscii(out, "RIFF");
		writeInt(out, 36 + samples, 4);
		writeAscii(out, "WAVEfmt ");
		writeInt(out, 16, 4);
		writeInt(out, 1, 2);
		writeInt(out, 1, 2);
		writeInt(out, rate, 4);
		writeInt(out, rate, 4);
		writeInt(out, 1, 2);
		writeInt(out, 8, 2);
		writeAscii(out, "data");
		writeInt(out, samples, 4);
		for (int i = 0; i < samples; i++) {
			out.write(128 + (int) (40 * Math.sin(2 * Math.PI * 440 * i / rate)));
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String text) {
		out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
	}

	private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i));
		}
	}
}
