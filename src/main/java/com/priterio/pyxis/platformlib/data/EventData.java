/*
 * Mutable record of event fields, all strings, layered on the noticetype, registdate and newnoti
 * fields inherited from PANotifyData. Every field starts as an empty string rather than null, so
 * readers get "" until a setter runs, and setters store whatever they are given, null included.
 * PAGameInfoData keeps one instance as its eventObject, so it is saved and restored inside that
 * class's JSON.
 */
package com.priterio.pyxis.platformlib.data;

public class EventData extends PANotifyData {

	private String eventno = "";

	private String eventtitle = "";

	private String eventurl = "";

	private String eventstart = "";

	private String eventfinish = "";
	
	private String eventthumbnail = "";
	
	private String eventpopup = "";
	
	private String eventurldesc = "";

	/**
	 * Leaves every field at its empty default, and the parent constructor sets the inherited
	 * defaults.
	 */
	public EventData() {
		super();
	}

	public String getEventno() {
		return eventno;
	}

	public void setEventno(String eventno) {
		this.eventno = eventno;
	}

	public String getEventtitle() {
		return eventtitle;
	}

	public void setEventtitle(String eventtitle) {
		this.eventtitle = eventtitle;
	}

	public String getEventurl() {
		return eventurl;
	}

	public void setEventurl(String eventurl) {
		this.eventurl = eventurl;
	}

	public String getEventstart() {
		return eventstart;
	}

	public void setEventstart(String eventstart) {
		this.eventstart = eventstart;
	}

	public String getEventfinish() {
		return eventfinish;
	}

	public void setEventfinish(String eventfinish) {
		this.eventfinish = eventfinish;
	}

	public String getEventthumbnail() {
		return eventthumbnail;
	}

	public void setEventthumbnail(String eventthumbnail) {
		this.eventthumbnail = eventthumbnail;
	}

	public String getEventpopup() {
		return eventpopup;
	}

	public void setEventpopup(String eventpopup) {
		this.eventpopup = eventpopup;
	}

	public String getEventurldesc() {
		return eventurldesc;
	}

	public void setEventurldesc(String eventurldesc) {
		this.eventurldesc = eventurldesc;
	}
	
	

}
