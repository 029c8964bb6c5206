package com.priterio.pyxis.notificationscheduler;

/**
 * One push of the SDK's server. Kept as JSON in the preference queues, handed to the UI through
 * NotificationHandler and shown as a popup, or as a system notification outside the app.
 */
public class NotificationData {

	/** Lookups of one push that may fail before it is given up. */
	private static final int MAX_ERROR_COUNT = 3;

	/** Push types; a type's system notification id is its place in this list plus one. */
	private static final String[] TYPES = {
		"requestchallenged", "acceptchallenged", "requestfriend", "acceptfriend", "deletefriend",
		"notice", "event", "recommendchallenge", "logout"
	};

	private String type;
	private String oppoappuserno;
	/** Title of the push (the app's name). */
	private String n;
	private String challengeid;
	/** Text of the push. */
	private String t;
	private String noticeno;
	/** Screen the push leads to: 0 challenge or friend, 1 notice, 2 event. */
	private int gotoType;
	/** 0 waiting, 1 handed to the UI, 2 done. */
	private int status = 0;
	private int errorCounter = 0;

	/**
	 * With showNow the push goes at once to the queue of pushes the UI shows.
	 */
	public NotificationData(String type, String oppoappuserno, String n, String challengeid,
			String t, String noticeno, int gotoType, boolean showNow) {
		this.type = type;
		this.oppoappuserno = oppoappuserno;
		this.n = n;
		this.challengeid = challengeid;
		this.t = t;
		this.noticeno = noticeno;
		this.gotoType = gotoType;

		NotificationHandler handler = NotificationHandler.getInstance();
		if (showNow && handler != null) {
			handler.push(this);
		}
	}

	/**
	 * System notification id of a push type, 0 for an unknown type.
	 */
	public static int getTypeCode(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equalsIgnoreCase(type)) {
				return i + 1;
			}
		}
		return 0;
	}

	public int getTypeCode() {
		return getTypeCode(type);
	}

	public String getType() {
		return type;
	}

	public String getOppoappuserno() {
		return oppoappuserno;
	}

	public String getN() {
		return n;
	}

	public String getChallengeid() {
		return challengeid;
	}

	public String getT() {
		return t;
	}

	public String getNoticeno() {
		return noticeno;
	}

	int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Counts a failed lookup. Returns true while the push may be tried again; after
	 * MAX_ERROR_COUNT failures it is marked done and false is returned.
	 */
	public boolean addErrorCounter() {
		errorCounter++;
		if (errorCounter < MAX_ERROR_COUNT) {
			return true;
		}
		status = 2;
		return false;
	}
}
