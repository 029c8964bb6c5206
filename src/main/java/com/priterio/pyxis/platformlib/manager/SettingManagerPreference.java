/*
 * Stores the platform's user settings as integer, string and timestamp entries through
 * PreferenceUtil, and decides whether the challenge-request prompt may be shown. The challenge
 * switch (off, on, friends only) and its sub-setting (always, or at most once per 1, 3 or 7 days)
 * are read together with the last-shown timestamp by isAbleShowRequestChallangeSetting. That
 * timestamp is written when a throttled sub-setting is chosen, and in NotificationManagePreference
 * when the last pending challenge notification is taken. clearSettingPreference resets these keys
 * but leaves the language key in place.
 */
package com.priterio.pyxis.platformlib.manager;

import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingManagerPreference {
    public static final String PRE_KEY_RECEIVE_FRIEND_REQUEST = "FriendRequest";

    public static final String PRE_KEY_LANGUAGE = "PALanguage";

    public static final String PRE_KEY_RECEIVE_CHALLENGE_REQUEST = "ChallengeRequest";
    public static final String PRE_KEY_RECEIVE_SUB_CHALLENGE_REQUEST = "SubChallengeRequest";
    public static final String PRE_KEY_AUSYNCHRONIZE_FRIEND = "AutoSyncFriend";
    public static final String PRE_KEY_AUSYNCHRONIZE_FRIEND_UPDATE_DATE = "AutoSyncFriendUpdateDate";
    public static final String PRE_LASTTIME_SHOW_PUSH_REQUEST_CHALLENGE = "LastTimeShowChallengeRequest";
    public static final String PRE_KEY_UPDATE_DATE = "SettingUpdateDate";


    /**
     * Values for the main switches; the sub-setting values continue from 3, so the two groups
     * never share a number.
     */
    public static final int SETTING_TURN_OFF = 0;
    public static final int SETTING_TURN_ON = 1;
    public static final int SETTING_TURN_ON_FRIEND_ONLY = 2;

    public static final int SETTING_SUB_ALWAYS_ON = 3;
    public static final int SETTING_SUB_ONCE_1_DAY = 4;
    public static final int SETTING_SUB_ONCE_3_DAYS = 5;
    public static final int SETTING_SUB_ONCE_1_WEEK = 6;

    /**
     * Unit for the interval checks, counted in whole days to match periodDays in
     * isAbleShowRequestChallangeSetting.
     */
    public static final long DAY = 1;

    /**
     * True once the friend-request key has been stored; no other key is checked, and with no
     * context it is false.
     */
    public static boolean hasSettingPreference() {
        if (PreferenceUtil.hasPreference(PRE_KEY_RECEIVE_FRIEND_REQUEST)) return true;
        return false;
    }


    /**
     * Removes every key above except PRE_KEY_LANGUAGE, so the chosen language survives a reset.
     */
    public static void clearSettingPreference() {
        PreferenceUtil.clearPreference(PRE_KEY_RECEIVE_FRIEND_REQUEST);
        PreferenceUtil.clearPreference(PRE_KEY_RECEIVE_CHALLENGE_REQUEST);
        PreferenceUtil.clearPreference(PRE_KEY_RECEIVE_SUB_CHALLENGE_REQUEST);
        PreferenceUtil.clearPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND);
        PreferenceUtil.clearPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND_UPDATE_DATE);
        PreferenceUtil.clearPreference(PRE_LASTTIME_SHOW_PUSH_REQUEST_CHALLENGE);
        PreferenceUtil.clearPreference(PRE_KEY_UPDATE_DATE);
    }

    public static void setSettingUpdateTime() {
        PreferenceUtil.setLongPreference(PRE_KEY_UPDATE_DATE, System.currentTimeMillis());
    }

    /**
     * Returns -1 when no update time has been stored or no context is available.
     */
    public static long getSettingUpdateTime() {
        return PreferenceUtil.getLongPreference(PRE_KEY_UPDATE_DATE);
    }

    public static void setSettingFriendRequest(int statusSetting) {
        PreferenceUtil.setIntPreference(PRE_KEY_RECEIVE_FRIEND_REQUEST, statusSetting);
    }

    public static int getSettingFriendRequest() {
        // An absent key reads as SETTING_TURN_ON.
        return PreferenceUtil.getIntPreference(PRE_KEY_RECEIVE_FRIEND_REQUEST, SETTING_TURN_ON);
    }


    public static void setSettingLanguage(String statusSetting) {
        PreferenceUtil.setStringPreference(PRE_KEY_LANGUAGE, statusSetting);
    }

    public static String getSettingLanguage(String defaultValue) {
        return PreferenceUtil.getStringPreference(PRE_KEY_LANGUAGE, defaultValue);
    }

    /**
     * @param statusSetting SETTING_TURN_OFF,
     *                      SETTING_TURN_ON,
     *                      SETTING_TURN_ON_FRIEND_ONLY
     */
    public static void setSettingChallengeRequest(int statusSetting) {
        PreferenceUtil.setIntPreference(PRE_KEY_RECEIVE_CHALLENGE_REQUEST, statusSetting);
    }

    public static int getSettingChallengeRequest(int defaultValue) {
        return PreferenceUtil.getIntPreference(PRE_KEY_RECEIVE_CHALLENGE_REQUEST, defaultValue);
    }


    /**
     * @param statusSetting SETTING_SUB_ALWAYS_ON,
     *                      SETTING_SUB_ONCE_1_DAY,
     *                      SETTING_SUB_ONCE_3_DAYS,
     *                      SETTING_SUB_ONCE_1_WEEK
     */
    public static void setSubSettingChallengeRequest(int statusSetting) {
        // Any throttled choice stamps now as the last-shown time, so the interval starts at the
        // moment of choosing; e.g. picking SETTING_SUB_ONCE_3_DAYS holds the prompt back for the
        // next three whole days.
        if (statusSetting != SETTING_SUB_ALWAYS_ON) {
            setLastTimeShowPopupChallengeRequest();
        }
        PreferenceUtil.setIntPreference(PRE_KEY_RECEIVE_SUB_CHALLENGE_REQUEST, statusSetting);
    }

    public static int getSubSettingChallengeRequest(int defaultValue) {
        return PreferenceUtil.getIntPreference(PRE_KEY_RECEIVE_SUB_CHALLENGE_REQUEST, defaultValue);
    }


    public static void setSettingAutoSyncFriend(int statusSetting) {
        PreferenceUtil.setIntPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND, statusSetting);
    }


    public static int getSettingAutoSyncFriend() {
        // Uses the one-argument getter, so an unset value reads as -1 rather than one of the
        // SETTING constants.
        return PreferenceUtil.getIntPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND);
    }


    public static void setSettingAutoSyncFriendUpdateDate(String uDate) {
        PreferenceUtil.setStringPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND_UPDATE_DATE, uDate);
    }


    public static String getSettingAutoSyncFriendUpdateDate() {
        // Null when never set; an empty string when no context is available.
        return PreferenceUtil.getStringPreference(PRE_KEY_AUSYNCHRONIZE_FRIEND_UPDATE_DATE);
    }


    public static void setLastTimeShowPopupChallengeRequest() {
        PreferenceUtil.setLongPreference(PRE_LASTTIME_SHOW_PUSH_REQUEST_CHALLENGE,
                System.currentTimeMillis());
    }

    public static long getLastTimeShowPopupChallengeRequest() {
        return PreferenceUtil.getLongPreference(PRE_LASTTIME_SHOW_PUSH_REQUEST_CHALLENGE);
    }


    public static boolean isAbleShowRequestChallangeSetting() {
        boolean ret = false;

        long lastTimeShow = getLastTimeShowPopupChallengeRequest();

        // Whole days since the last show, truncated by integer division by 86,400,000 ms; e.g. 36
        // hours gives 1. If nothing was stored the timestamp is -1, so the gap is large enough to
        // pass every interval.
        long periodDays = (System.currentTimeMillis() - lastTimeShow) / (1000 * 60 * 60 * 24);

        // The default 1 makes an unset challenge switch count as on; friends-only (2) is handled
        // exactly like on.
        if (getSettingChallengeRequest(1) == 1
                || getSettingChallengeRequest(1) == 2) {

            switch (getSubSettingChallengeRequest(SETTING_SUB_ALWAYS_ON)) {
                case SETTING_SUB_ALWAYS_ON:
                    // Returns before the hour check below, so always-on is not limited to that
                    // hour.
                    return true;
                case SETTING_SUB_ONCE_1_DAY:
                    // ONCE_1_DAY passes at one full day. The 3-day and 1-week cases pass at 3
                    // and 7 whole days.
                    ret = (periodDays >= DAY) ? true : false;
                    break;
                case SETTING_SUB_ONCE_3_DAYS:
                    ret = (periodDays >= 3 * DAY) ? true : false;
                    break;
                case SETTING_SUB_ONCE_1_WEEK:
                    ret = (periodDays >= 7 * DAY) ? true : false;
                    break;
                // An unknown sub-setting leaves ret false.
                default:
                    break;
            }
            // Only shown during the 12 o'clock hour
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            // The hour comes from the device's default time zone, formatted 00 to 23.
            String strDate = sdf.format(Calendar.getInstance().getTime());

            if (Integer.valueOf(strDate) != 12) {
                ret = false;
            }

        } else if (getSettingChallengeRequest(1) == 0) {
            ret = false;
        }

        return ret;

    }

}
