/*
 * Holds the current game's settings, event and notice as one shared object that is rebuilt from a
 * JSON string in preferences and written back there. getInstance loads the object on first use
 * with Gson, or starts from defaults when nothing is stored. Callers change it through setters and
 * then call updateGameInfo, which stamps the time and saves the whole object. needToUpdate reads
 * that stamp, and because updatedTime is itself a saved field, the check holds across restarts.
 */
package com.priterio.pyxis.platformlib.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

public class PAGameInfoData {

	public static final String PREFERENCE_GAME_INFO = "PyxisGameInfo";

	/**
	 * Shared object returned by getInstance; updateGameInfo always serializes this one, not the
	 * receiver.
	 */
	private static PAGameInfoData instance = null;

	private String isevent = "";

	private String eventtarget = "";

	private String eventresettime = "0";

	private String eventType = "0";

	private String appno = "";

	private String appdetailno = "";

	private String gamename = "";

	private String gamelevel = "";

	private String gameaverage = "";

	private String isbmgs = "";

	private String iscpi = "0";

	private String description = "";

	private String gameimage = "";

	private String game_msg = "";

	private String gameurl_android = "";

	private String gameurl_ios = "";

	private String adtype = "";

	private String releasedate = "";

	private int buttonType = 0;

	/**
	 * Start as empty objects rather than null.
	 */
	private EventData eventObject = new EventData();

	private NoticeData noticeObject = new NoticeData();

	/**
	 * Milliseconds since the epoch of the last save; 0 means never saved and makes needToUpdate
	 * return true.
	 */
	private long updatedTime = 0;

	private String timepoint = "0";

	private PAGameInfoData() {
	}

	public static PAGameInfoData getInstance() {
		if (instance != null) {
			return instance;
		}
		// Reached on first use; later calls return the cached object without reading preferences
		// again.
		return getNewInstance();
	}

	private static PAGameInfoData getNewInstance() {
		String jsonStr = PreferenceUtil
				.getStringPreference(PREFERENCE_GAME_INFO);
		// Without a stored string the object starts from its field defaults, such as iscpi "0" and
		// updatedTime 0, so needToUpdate reports true.
		if (!TextUtils.isEmpty(jsonStr)) {
			Gson gson = new Gson();
			instance = gson.fromJson(jsonStr, PAGameInfoData.class);
			return instance;
		} else {
			instance = new PAGameInfoData();
			return instance;
		}

	}

	public void updateGameInfo() {
		// The time is stamped before serializing so the saved JSON carries the new updatedTime.
		setUpdateTime();
		Gson gson = new Gson();
		String ssret = gson.toJson(instance);
		PreferenceUtil.setStringPreference(PREFERENCE_GAME_INFO, ssret);
		LogUtil.i("Game info is updated now.");
	}

	public String getIsEvent() {
		return isevent;
	}

	public void setIsEvent(String isevent) {
		this.isevent = isevent;
	}

	public String getEventResetRime() {
		return eventresettime;
	}

	public void setEventResetTime(String eventresettime) {
		this.eventresettime = eventresettime;
	}

	public String getAppNo() {
		return appno;
	}

	public void setAppNo(String appno) {
		this.appno = appno;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getAppDetailNo() {
		return appdetailno;
	}

	public void setAppDetailNo(String appdetailno) {
		this.appdetailno = appdetailno;
	}

	public String getGameName() {
		return gamename;
	}

	public void setGameName(String gamename) {
		this.gamename = gamename;
	}

	public String getGameLevel() {
		return gamelevel;
	}

	public void setGameLevel(String gamelevel) {
		this.gamelevel = gamelevel;
	}

	public String getIsBMG() {
		// An empty value is only logged as a warning, and the empty string is still returned.
		if (TextUtils.isEmpty(isbmgs)) {
			LogUtil.w("Game Info is not setted.");
		}
		return isbmgs;
	}

	public boolean isCPI() {
		// Only values other than "0" and "1" count: "2" gives true, while "0", "1" or "" give
		// false.
		return !TextUtils.isEmpty(iscpi) && !iscpi.equalsIgnoreCase("0")
				&& !iscpi.equalsIgnoreCase("1");
	}

	public String getIsCPI() {
		return iscpi;
	}

	public void setIsBMG(String isbmgs) {
		this.isbmgs = isbmgs;
	}

	public void setIsCPI(String iscpi) {
		this.iscpi = iscpi;
	}

	public String getGameImage() {
		return gameimage;
	}

	public void setGameImage(String gameimage) {
		this.gameimage = gameimage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGameMsg() {
		return game_msg;
	}

	public void setGameMsg(String game_msg) {
		this.game_msg = game_msg;
	}

	public String getGameUrlAndroid() {
		return gameurl_android;
	}

	public void setGameUrlAndroid(String gameurl_android) {
		this.gameurl_android = gameurl_android;
	}

	public String getGameUrlIOS() {
		return gameurl_ios;
	}

	public void setGameUrlIOS(String gameurl_ios) {
		this.gameurl_ios = gameurl_ios;
	}

	public String getReleasedate() {
		return releasedate;
	}

	public void setReleaseDate(String releasedate) {
		this.releasedate = releasedate;
	}

	public String getAdtype() {
		return adtype;
	}

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public String getEventtarget() {
		return eventtarget;
	}

	public void setEventtarget(String eventtarget) {
		this.eventtarget = eventtarget;
	}

	public String getGameaverage() {
		return gameaverage;
	}

	public void setGameaverage(String gameaverage) {
		this.gameaverage = gameaverage;
	}

	public EventData getEventObject() {
		return eventObject;
	}

	public void setEventObject(EventData eventObject) {
		this.eventObject = eventObject;
	}

	public NoticeData getNoticeObject() {
		return noticeObject;
	}

	public void setNoticeObject(NoticeData noticeObject) {
		this.noticeObject = noticeObject;
	}

	public String getTimepoint() {
		return timepoint;
	}

	public void setTimepoint(String timepoint) {
		this.timepoint = timepoint;
	}

	public long getUpdatedTime() {
		return this.updatedTime;
	}

	// Game info is considered stale after five minutes
	public boolean needToUpdate() {
		if (updatedTime == 0) {
			return true;
		}

		// 300000 ms is five minutes; with updatedTime 1000 the data is stale once the clock passes
		// 301000.
		if (System.currentTimeMillis() - updatedTime
				> 300000L) {
			return true;
		}

		return false;
	}

	public void setUpdateTime() {
		updatedTime = System.currentTimeMillis();
	}

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
}
