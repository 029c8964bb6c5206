package com.priterio.pyxis.notificationscheduler;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

/**
 * Queue of pushes to show in the app. The service's runner calls scheduleWorking every few
 * seconds; it hands one push at a time (message what 1, obj the NotificationData) to the UI's
 * handler, which is set only while the SDK's screen is resumed. The UI sets the push's status to
 * 2 and calls remove() once shown, or to 0 to have it handed again.
 */
public class NotificationHandler {

	private static NotificationHandler instance = null;

	public static Handler handlerUIController = null;

	/** The push the UI works on, null when none. */
	public static NotificationData activeNotification = null;

	private LinkedList<NotificationData> queue = new LinkedList<NotificationData>();

	public static synchronized void initialize() {
		if (instance == null) {
			instance = new NotificationHandler();
		}
	}

	/**
	 * The queued pushes are dropped.
	 */
	public static synchronized void finalized() {
		instance = null;
		activeNotification = null;
	}

	/**
	 * Null until initialize() and after finalized().
	 */
	public static NotificationHandler getInstance() {
		return instance;
	}

	public synchronized void push(NotificationData data) {
		queue.add(data);
	}

	/**
	 * Drops the active push, so the next one can be handed.
	 */
	public synchronized void remove() {
		activeNotification = null;
	}

	public synchronized void scheduleWorking() {
		Handler ui = handlerUIController;
		NotificationData active = activeNotification;
		if (active != null && active.getStatus() == 2) {
			activeNotification = active = null;
		}
		if (ui == null) {
			// Nothing shows while the SDK's screen is away; a push in the UI's hands is handed
			// again when it is back.
			if (active != null) {
				active.setStatus(0);
			}
			return;
		}
		if (active == null) {
			active = queue.poll();
			if (active == null) {
				return;
			}
			activeNotification = active;
		} else if (active.getStatus() != 0) {
			return;
		}
		active.setStatus(1);
		ui.sendMessage(Message.obtain(ui, 1, active));
	}
}
