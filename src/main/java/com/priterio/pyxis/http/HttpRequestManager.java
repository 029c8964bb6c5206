/*
 * load first tries the cached reply for its receive code when useCache is set. Otherwise it posts
 * through HttpConnection with a relay handler on the caller's looper, which stores a successful
 * reply and then forwards the same what and obj. A cache hit makes no network call and starts no
 * thread; it sends what 2 at once.
 */
package com.priterio.pyxis.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pyxis.Consts;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.cache.ByteProviderUtil;
import com.priterio.pyxis.cache.FileCache;
import com.priterio.pyxis.cache.FileCacheFactory;
import com.priterio.pyxis.cache.FileEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * POSTs through HttpConnection and keeps each successful reply (returncode 1) in the file cache
 * "PyxisCache" under "Data" + receive code, where UpdateCacheData edits it. A load with useCache
 * answers from that entry while it is younger than PALib's cache time for the code (minutes).
 */
public class HttpRequestManager {

	private static HttpRequestManager instance;

	private final FileCache cache;

	private HttpRequestManager(FileCache cache) {
		this.cache = cache;
	}

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			// The file cache factory must exist before the cache can be fetched; a factory that
			// was already set up keeps its root.
			FileCacheFactory.initialize(context);
			instance = new HttpRequestManager(FileCacheFactory.getInstance().get(Consts.CACHENAME));
		}
	}

	public static HttpRequestManager getInstance() {
		return instance;
	}

	/**
	 * Answers handler like HttpConnection does: what=2 with the reply, what=1 with an error text.
	 */
	public void load(int receiveCode, String url, String params, boolean useCache, final Handler handler) {
		// Receive code 3, for example, uses the key "Data3"; the same key is read and written
		// whatever the url is.
		final String key = "Data" + receiveCode;
		if (useCache) {
			String cached = read(key, cacheMinutes(receiveCode));
			if (cached != null) {
				LogUtil.i("HttpRequestManager:from cache:" + key);
				handler.obtainMessage(2, cached).sendToTarget();
				return;
			}
		}
		new HttpConnection(new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 2) {
					// The reply is stored before it is forwarded, and store catches its own
					// failures, so a reply that cannot be cached still reaches the caller.
					store(key, (String) msg.obj);
				}
				handler.obtainMessage(msg.what, msg.obj).sendToTarget();
			}
		}).post(url, params);
	}

	public void ClearCache() {
		// Deletes every file in the cache folder, so the entries of all receive codes go at once.
		cache.clear();
	}

	private static int cacheMinutes(int receiveCode) {
		switch (receiveCode) {
		case Consts.CACHE_NOTIFYLIST:
			return PALib.cacheTimeNotifyList;
		case Consts.CACHE_SETTING:
			return PALib.cacheTimeSetting;
		case Consts.CACHE_MYPROFILE:
			return PALib.cacheTimeMyProfile;
		case Consts.CACHE_LEADERBOARD_FRIEND:
			return PALib.cacheTimeLeaderboardFriend;
		case Consts.CACHE_LEADERBOARD_COUNTRY:
			return PALib.cacheTimeLeaderboardCountry;
		case Consts.CACHE_LEADERBOARD_GLOBAL:
			return PALib.cacheTimeLeaderboardGlobal;
		case Consts.CACHE_GAMEINFO:
			return PALib.cacheTimeGameInfo;
		case Consts.CACHE_MYFRIEND:
			return PALib.cacheTimeMyFriendList;
		case Consts.CACHE_MYFRIENDREQUEST:
			return PALib.cacheTimeFriendRequestList;
		case Consts.CACHE_CHALLENGELIST:
			return PALib.cacheTimeChallengeList;
		case Consts.CACHE_MOVERTLIST:
			return PALib.cacheTimeMovertList;
		// A receive code not listed here keeps its entry for CACHETIME_DEFAULT minutes.
		default:
			return Consts.CACHETIME_DEFAULT;
		}
	}

	private String read(String key, int minutes) {
		FileEntry entry = cache.get(key);
		// The limit is a long, so minutes * 60000 cannot overflow int. With 5 minutes, an entry
		// written 299 s ago is used and one written 300 s ago is not.
		if (entry == null || System.currentTimeMillis() - entry.lastModified() >= minutes * 60000L) {
			return null;
		}
		try {
			InputStream in = entry.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read error counts as no cached entry, so load goes to the network.
			return null;
		}
	}

	private void store(String key, String reply) {
		JsonObject valied = ValiedCheckUtil.GetValiedResult(reply);
		try {
			// Only replies that ValiedCheckUtil turns into an object with returncode 1 are cached;
			// a returncode that is not a number throws and is only logged.
			if (valied != null && valied.has("returncode") && valied.get("returncode").getAsInt() == 1) {
				cache.put(key, ByteProviderUtil.create(reply));
			}
		} catch (Exception e) {
			LogUtil.e("HttpRequestManager:cache:" + key, e);
		}
	}
}
