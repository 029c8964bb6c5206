/*
 * Caches game info JSON as a singleton that round-trips through Gson and one preference key. The
 * JSON holds dates, point name and image, yn flags, and arrays of rooms, bmg, avatar and mraid
 * entries. getInstance returns the loaded object or reads it from preferences, and parseFromJson
 * swaps in a fresh one while carrying initday over. updateGameInfo stamps updatedTime and writes
 * the singleton back, and needToUpdate reads that stamp to decide whether to refetch.
 */
package com.priterio.pyxis.platformlib.data3;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.util.Calendar;

public class GameInfoData {
	public static final String PREFERENCE_GAME_INFO = "PyxisGameInfoV3";

	private static GameInfoData instance = null;
	private String returncode = "";
	private String message = "";
	private String startdate = "";
	private String enddate = "";
	private String pointname = "";
	private String pointimage = "";
	private String bmgyn = "";

	/**
	 * These defaults survive a Gson parse of JSON that lacks these keys, because Gson runs the
	 * private no-argument constructor, which keeps field initializers.
	 */
	private String innerbmgyn = "0";
	private String outerbmgyn = "1";
	private String mraidbmgyn = "1";

	private BMGInfoData[] bmginfo;
	private AvatarInfoData[] avatarinfo;
	private GameRoomData[] gameroom;

	private MRaidInfoData[] mraidinfo;

	private long updatedTime = 0;
	
	/**
	 * -1 means unset. The field is serialized with the rest, so a day stored by setInitday
	 * survives a restart once updateGameInfo has saved.
	 */
	private int initday = -1;

	private GameInfoData() {}

	/**
	 * Returns null while nothing is cached, since getNewInstance yields null for an empty
	 * preference, so callers must check.
	 */
	public static GameInfoData getInstance() {
		return (instance != null) ? instance : getNewInstance();
	}

	/**
	 * Replaces the singleton without saving it; updateGameInfo() persists it. The day the trial
	 * room's count was last set is kept (the first game info counts from today).
	 */
	public static void parseFromJson(String json) {
		GameInfoData old = getInstance();
		instance = new Gson().fromJson(json, GameInfoData.class);
		instance.initday = (old != null ? old : instance).getInitday();
	}

	private static GameInfoData getNewInstance() {
		String gameInfo = PreferenceUtil.getStringPreference(PREFERENCE_GAME_INFO);
		if (!TextUtils.isEmpty(gameInfo)) {
			instance = new Gson().fromJson(gameInfo, GameInfoData.class);
		} else {
			instance = null;
		}

		return instance;
	}

	/**
	 * Writes the static instance, not this object, so call it on the object returned by
	 * getInstance(); the timestamp it sets feeds needToUpdate.
	 */
	public void updateGameInfo() {
		setUpdateTime();

		PreferenceUtil.setStringPreference(PREFERENCE_GAME_INFO, new Gson().toJson(instance));
		LogUtil.i("Game info is updated now.");
	}

	public long getUpdatedTime() {
		return updatedTime;
	}
	
	public int getInitday() {
		// Falls back to today's day of month (1 to 31) while unset. For example, an unset value
		// read on the 14th returns 14, but after setInitday on the 3rd it returns 3 on every later
		// day.
		return (this.initday == -1) ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : this.initday;
	}
	
	public void setInitday() {
		this.initday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	// True when there are no rooms yet or the cached info is older than five minutes
	public boolean needToUpdate() {
		if (gameroom == null || gameroom.length == 0) {
			return true;
		}
		
		long curTime_tmp = System.currentTimeMillis();
		// updatedTime is saved with the JSON, so this check spans restarts, while a freshly parsed
		// instance holds 0 until updateGameInfo runs. For example, saved at 1,000,000 ms and
		// checked at 1,300,001 ms, the gap of 300,001 exceeds 300,000 and the result is true.
		return updatedTime == 0 || (curTime_tmp - updatedTime > DateUtils.MINUTE_IN_MILLIS * 5);
	}

	public void setUpdateTime() {
		updatedTime = System.currentTimeMillis();
	}

	public String getReturncode() {
		return returncode;
	}
	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getPointname() {
		return pointname;
	}
	public void setPointname(String pointname) {
		this.pointname = pointname;
	}
	public String getPointimage() {
		return pointimage;
	}
	public void setPointimage(String pointimage) {
		this.pointimage = pointimage;
	}
	public String getBmgyn() {
		return bmgyn;
	}
	public void setBmgyn(String bmgyn) {
		this.bmgyn = bmgyn;
	}

	public BMGInfoData[] getBmginfo() {
		return bmginfo;
	}
	
	public AvatarInfoData[] getAvatarinfo() {
		return avatarinfo;
	}
	
	public GameRoomData[] getGameroom() {
		return gameroom;
	}
	
	public GameRoomData getGameRoomData(String gameroomno) {
		// Linear scan with an exact, case-sensitive match on gameroomno; returns the first match,
		// or null if there is none.
		for(GameRoomData temp : gameroom) {
			if (temp.getGameroomno().equals(gameroomno)) {
				return temp;
			}
		}
		return null;
	}

	public GameRoomData getTrialGameRoom() {
		// Returns the first room whose roomtype is exactly "2", or null if none has it.
		for (GameRoomData temp : gameroom) {
			if (temp.getRoomtype().equals("2")) {
				return temp;
			}
		}
		
		return null;
	}
	
	public String getInnerbmgyn() {
		return innerbmgyn;
	}
	public void setInnerbmgyn(String innerbmgyn) {
		this.innerbmgyn = innerbmgyn;
	}
	
	public String getOuterbmgyn() {
		return outerbmgyn;
	}
	public void setOuterbmgyn(String outerbmgyn) {
		this.outerbmgyn = outerbmgyn;
	}
	
	public String getMraidbmgyn() {
		return mraidbmgyn;
	}
	public void setMraidbmgyn(String mraidbmgyn) {
		this.mraidbmgyn = mraidbmgyn;
	}
	
	public MRaidInfoData[] getMraidinfo() {
		return mraidinfo;
	}
	public void setMraidinfo(MRaidInfoData[] mraidinfo) {
		this.mraidinfo = mraidinfo;
	}
}
