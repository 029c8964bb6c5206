/*
 * Keeps four JSON-encoded lists of NotificationData in preferences: pending challenge
 * notifications, pending other notifications, and a pushed list for each. pop takes the head of
 * one list and writes the rest back, while popForPushAlarm drains a whole pending list and appends
 * it to the matching pushed list. Each list is guarded by synchronizing on its key string
 * constant, so threads serialize per list. Taking the last pending challenge stamps the last-shown
 * time that SettingManagerPreference uses for throttling.
 */
package com.priterio.pyxis.platformlib.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagePreference {

	private static final String PREQUEST_CHALLENGE = "pyxis_notitications_challenge";
	private static final String PREQUEST_EXCEPT_CHALLENGE = "pyxis_notitications_other";
	private static final String PREQUEST_CHALLENGE_PUSHED = "pyxis_notitications_challenge_pushed";
	private static final String PREQUEST_EXCEPT_CHALLENGE_PUSHED = "pyxis_notitications_other_pushed";
	
	/**
	 * Selectors for the four lists; pop accepts all four, popForPushAlarm only the first two, and
	 * any other value makes both return null.
	 */
	public static class NotiCode {
		public static final int REQUEST_CHALLENGE = 0;
		public static final int REQUEST_EXCEPT_CHALLENGE = 1;
		public static final int REQUEST_CHALLENGE_PUSHED = 2;
		public static final int PREQUEST_EXCEPT_CHALLENGE_PUSHED = 3;
	}

	public static NotificationData pop(int keyCode) {
		NotificationData ret = null;

		String keyName = "";
		switch (keyCode) {
		case NotiCode.REQUEST_CHALLENGE:
			// String literals are interned, so this lock is shared by every use of the key; the
			// read-remove-write in getDataInPreference must not interleave with another pop or
			// drain of the same list.
			synchronized (PREQUEST_CHALLENGE) {
				keyName = getKeyName(keyCode);
				ret = getDataInPreference(keyName, keyCode);
				
			}
			break;
		case NotiCode.REQUEST_EXCEPT_CHALLENGE:
			synchronized (PREQUEST_EXCEPT_CHALLENGE) {
				keyName = getKeyName(keyCode);
				ret = getDataInPreference(keyName, keyCode);
				
			}
			break;
		case NotiCode.REQUEST_CHALLENGE_PUSHED:
       		synchronized (PREQUEST_CHALLENGE_PUSHED) {
            	keyName = getKeyName(keyCode);
    			ret = getDataInPreference(keyName, keyCode);
    		}
        	break;	
		case NotiCode.PREQUEST_EXCEPT_CHALLENGE_PUSHED:
       		synchronized (PREQUEST_EXCEPT_CHALLENGE_PUSHED) {
            	keyName = getKeyName(keyCode);
            	ret = getDataInPreference(keyName, keyCode);
				
    		}
        	break;	
			default:
				break;
		}
		return ret;
	}

	public static ArrayList<NotificationData> popForPushAlarm(int keyCode) {

		ArrayList<NotificationData> ret = null;

		String keyName = "";
		switch (keyCode) {
		case NotiCode.REQUEST_CHALLENGE:
			synchronized (PREQUEST_CHALLENGE) {
				keyName = getKeyName(keyCode);
				ret = getNotifications(keyName);
			}
			// The pending lock is released before the pushed lock is taken, so the two are never
			// held together.
			synchronized (PREQUEST_CHALLENGE_PUSHED) {

				// Nothing is appended when the pending list was absent or empty; a missing list is
				// returned as null.
				if (ret != null && !ret.isEmpty()) {
					keyName = getKeyName(NotiCode.REQUEST_CHALLENGE_PUSHED);
					saveDataInPreference(ret, keyName);
				}
			}
			break;
		case NotiCode.REQUEST_EXCEPT_CHALLENGE:
			synchronized (PREQUEST_EXCEPT_CHALLENGE) {
				keyName = getKeyName(keyCode);
				ret = getNotifications(keyName);

			}
			
            synchronized (PREQUEST_EXCEPT_CHALLENGE_PUSHED) {
				
				if (ret != null && !ret.isEmpty()) {
					keyName = getKeyName(NotiCode.PREQUEST_EXCEPT_CHALLENGE_PUSHED);
					saveDataInPreference(ret, keyName);
				}
			}

			break;

		default:
			break;
		}
		return ret;
	}

	public static NotificationData getDataInPreference(String keyName, int keyCode) {
		NotificationData ret = null;

		Gson gson = new Gson();
		String asString = PreferenceUtil.getStringPreference(keyName);
		if (!TextUtils.isEmpty(asString)) {
			ArrayList<NotificationData> noties = gson.fromJson(asString,
		            new TypeToken<List<NotificationData>>(){}.getType());
			
			if(noties != null && !noties.isEmpty()){
				// Taking the final pending challenge records now as the last-shown time; with two
				// entries queued, only the second pop stamps it.
				if(noties.size() == 1 && keyCode == NotiCode.REQUEST_CHALLENGE){
					SettingManagerPreference.setLastTimeShowPopupChallengeRequest();
				}
				ret = noties.get(0);
				noties.remove(0);
				
				//Update data
				PreferenceUtil.setStringPreference(keyName, gson.toJson(noties).toString());
			}
		}

		return ret;
	}

	public static void saveDataInPreference(
			ArrayList<NotificationData> noties, String keyName) {
		Gson gson = new Gson();
		String showedNotiData = PreferenceUtil.getStringPreference(keyName);
		if(TextUtils.isEmpty(showedNotiData)){
			//First time
			PreferenceUtil.setStringPreference(keyName, gson.toJson(noties).toString());
		}else{
			//Append to the stored list
			ArrayList<NotificationData>  showedNotisInPref = gson.fromJson(showedNotiData,
		            new TypeToken<List<NotificationData>>(){}.getType());
			
			showedNotisInPref.addAll(noties);
			
			PreferenceUtil.setStringPreference(keyName, gson.toJson(showedNotisInPref).toString());
		}
		
	}
	
    private static ArrayList<NotificationData> getNotifications(String keyName){
    	Gson gson = new Gson();
		String notiData = PreferenceUtil.getStringPreference(keyName);
		// A missing key gives a null string, which Gson turns into a null list.
		ArrayList<NotificationData>  noties = gson.fromJson(notiData,
	            new TypeToken<List<NotificationData>>(){}.getType());
		// Storing null removes the key, so the pending list is gone after a drain.
		PreferenceUtil.setStringPreference(keyName, null);
		
		return noties;
	}
    
    /**
     * Returns null for codes outside NotiCode.
     */
    private static String getKeyName(int keyCode){
    	String keyName = null;
    	switch (keyCode) {
		case NotiCode.REQUEST_CHALLENGE:
			keyName = PREQUEST_CHALLENGE;
			break;	
		case NotiCode.REQUEST_EXCEPT_CHALLENGE:
			keyName = PREQUEST_EXCEPT_CHALLENGE;
			break;
		case NotiCode.REQUEST_CHALLENGE_PUSHED:
			keyName = PREQUEST_CHALLENGE_PUSHED;
			break;
		case NotiCode.PREQUEST_EXCEPT_CHALLENGE_PUSHED:
            keyName = PREQUEST_EXCEPT_CHALLENGE_PUSHED;
            break;
		default:
			break;
		}
    	
    	return keyName;
    }
    
    
    /**
     * Removes all four lists, pending and pushed.
     */
    public static void clearSettingPreference() {
    	PreferenceUtil.clearPreference(PREQUEST_CHALLENGE);
        PreferenceUtil.clearPreference(PREQUEST_EXCEPT_CHALLENGE);
        PreferenceUtil.clearPreference(PREQUEST_CHALLENGE_PUSHED);
        PreferenceUtil.clearPreference(PREQUEST_EXCEPT_CHALLENGE_PUSHED);
    }
}
