/*
 * Holds the library's shared settings: a debug switch, the cipher key that EncodeUtil passes to
 * AES256Cipher, a cache name, and numeric cache and cache-update identifiers.
 */
package com.priterio.pyxis;

public class Consts {

	/**
	 * Not final, so it can be switched at runtime; LogUtil and PAHttpHandler read it on every
	 * call.
	 */
	public static boolean DEBUG = true;
	public static final String SECURITY_KEY = "SECURITY_KEY_PLACEHOLDER_32CHARS";
	
	public static final String CACHENAME = "PyxisCache";
	public static final int CACHETIME_DEFAULT = 5;
	
	/**
	 * Cache identifiers run from 101 to 112, so they do not overlap the update codes 1 to 4 below.
	 */
	public static final int CACHE_NOTIFYLIST = 101;
	public static final int CACHE_SETTING = 102;
	public static final int CACHE_MYPROFILE = 103;
	public static final int CACHE_LEADERBOARD_FRIEND = 104;
	public static final int CACHE_LEADERBOARD_COUNTRY = 105;
	public static final int CACHE_LEADERBOARD_GLOBAL = 106;
	public static final int CACHE_GAMEINFO = 107;
	public static final int CACHE_MYFRIEND = 108;
	public static final int CACHE_MYFRIENDREQUEST = 109;
	public static final int CACHE_CHALLENGELIST = 110;
	public static final int CACHE_MOVERTLIST = 111;
	public static final int CACHE_RECOMMEND_FRIEND = 112;
	
	public static final int UPDATE_CACHE_REMOVE_ITEM = 1;
	public static final int UPDATE_CACHE_REQUESTED_FRIEND = 2;
	public static final int UPDATE_CACHE_GAMEINFO_ADD_TIMEPOINT = 3;
	public static final int UPDATE_CACHE_INVITED_APP = 4;
}
