/*
 * Describes one opponent entry with an int queue number and an int compete number, which start at
 * 0, and the opponent's user number, nickname, image and country, which start as "".
 * ChallengeRecommendData holds an array of these.
 */
package com.priterio.pyxis.ui.data3;

public class OpponentData {
	
	/**
	 * 큐 번호
	 */
	private int queueno = 0;
	
	/**
	 * 경기 번호
	 */
	private int competeno = 0;
	
	/**
	 * 상대방 유저번호
	 */
	private String oppouserno = "";
	
	/**
	 * 상대방 닉네임
	 */
	private String oppousernick = "";
	
	/**
	 * 상대방 이미지
	 */
	private String oppouserimage = "";
	
	/**
	 * 상대방 국가명
	 */
	private String oppousercountry = "";

	/**
	 * A queueno or competeno of 0 also appears on an entry whose setter was never called, so 0
	 * alone does not show that a value was received.
	 */
	public int getQueueno() {
		return queueno;
	}

	public void setQueueno(int queueno) {
		this.queueno = queueno;
	}

	public int getCompeteno() {
		return competeno;
	}

	public void setCompeteno(int competeno) {
		this.competeno = competeno;
	}

	public String getOppouserno() {
		return oppouserno;
	}

	public void setOppouserno(String oppouserno) {
		this.oppouserno = oppouserno;
	}

	public String getOppousernick() {
		return oppousernick;
	}

	public void setOppousernick(String oppousernick) {
		this.oppousernick = oppousernick;
	}

	public String getOppouserimage() {
		return oppouserimage;
	}

	public void setOppouserimage(String oppouserimage) {
		this.oppouserimage = oppouserimage;
	}

	public String getOppousercountry() {
		return oppousercountry;
	}

	public void setOppousercountry(String oppousercountry) {
		this.oppousercountry = oppousercountry;
	}
	
	
}
