package com.priterio.pyxis.ui.data3;

/**
 * The "notification" object of a notification list reply.
 */
public class NotificationObjectData {
	
	private NotificationData[] notificationdata;

	public NotificationData[] getNotificationdata() {
		return notificationdata;
	}
}
