package com.priterio.pyxis.platformlib.data;

/**
 * Notice of the game info, beside its event (EventData). Only the shared notice fields are kept.
 */
public class NoticeData extends PANotifyData {

	public NoticeData() {
		super();
	}
}
