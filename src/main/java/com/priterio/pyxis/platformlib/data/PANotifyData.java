/*
 * Base notice record shared by the invite, recommend, result and event records: noticetype,
 * registdate and newnoti, all strings, with newnoti defaulting to "0".
 */
package com.priterio.pyxis.platformlib.data;

public class PANotifyData {

	private String noticetype = "";

	private String registdate = "";

	private String newnoti = "0";

	public PANotifyData() {
		super();
	}

	public String getNoticetype() {
		return noticetype;
	}

	public void setNoticetype(String noticetype) {
		this.noticetype = noticetype;
	}

	public String getRegistdate() {
		return registdate;
	}

	public void setRegistdate(String registdate) {
		this.registdate = registdate;
	}

	public String getNewnoti() {
		return newnoti;
	}

	public void setNewnoti(String newnoti) {
		this.newnoti = newnoti;
	}

}
