/*
 * Holds a challenge recommendation reply: a result code and message, the user's unique id and
 * number, a game room number, an entry fee and an array of OpponentData. The string fields start
 * empty through their initializers.
 */
package com.priterio.pyxis.ui.data3;

public class ChallengeRecommendData {
	
	
	/**
	 * 결과 코드
	 */
	private String returncode = "";
	
	/**
	 * 에러 메시지
	 */
	private String message = "";
	
	/**
	 * 유저 아이디 등록시 유니크한 값(이메일)
	 */
	private String uniqueid = "";
	
	/**
	 * 유저 번호 등록시 유니크한 값
	 */
	private String userno = "";
	
	/**
	 * 게임방 번호
	 */
	private String gameroomno = "";
	
	/**
	 * 진입 비용의 펜치
	 */
	private String entryfee = "";
	
	/**
	 * Unlike the strings, this array has no initializer, so it stays null until setQueuedata runs.
	 * Callers must check for null before reading its length.
	 */
	private OpponentData[] queuedata;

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

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}

	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public String getGameroomno() {
		return gameroomno;
	}

	public void setGameroomno(String gameroomno) {
		this.gameroomno = gameroomno;
	}

	public String getEntryfee() {
		return entryfee;
	}

	public void setEntryfee(String entryfee) {
		this.entryfee = entryfee;
	}

	public OpponentData[] getQueuedata() {
		return queuedata;
	}

	/**
	 * Stores the array reference as given. Later changes to that array's elements show up through
	 * getQueuedata.
	 */
	public void setQueuedata(OpponentData[] queuedata) {
		this.queuedata = queuedata;
	}
	
	
}
