package com.priterio.pyxis.ui.data3;

/**
 * Holds the same score and opponent fields as ChallengeResultData in data3, plus notificationno
 * and regidate. Every field starts as "".
 */
public class NotificationData {
	
	
	/**
	 * 경기 결과() 
	W:이김, L:짐, T:비김
	 */
	private String gameresult = "";
	
	
	/**
	 * 노티피케이션 번호
	 */
	private String notificationno = "";
	
	/**
	(게임 스코어) 
	하나의 게임 결과 펜치 포인트
	 */
	private String mygamescore = "";

	/**
	 * (획득 광고 펜치) 
	하나의 광고 결과 펜치 포인트
	 */
	private String myadscore = "";

	/**
	(총점) 
	하나의 게임 결과 펜치 포인트 + 해당 게임 결과에 해당하는 광고 펜치 포인트
	 */
	private String mytotalscore = "";


	/**
	 * 유저 이미지
	(이미지 주소) 
	 */
	private String userimg = "";

	/**
	 * 국가명
	 */
	private String country = "";
	
	/**
	 *  상대방 닉네임/상대방 게임 기록 닉네임
	 */
	private String oppousernick = "";

	/**
	 * 상대방 이미지/ 상대방 게임 기록 이미지   
	 */
	private String oppouserimage = "";

	/**
	 * 상대방 국가명  
	상대방게임 기록 국가명
	 */
	private String oppocountry = "";
	
	/**
	(게임 스코어) 
	하나의 게임 결과 펜치 포인트
	 */
	private String oppogamescore = "";

	/**
	 *  (획득 광고 펜치) 
	하나의 광고 결과 펜치 포인트
	 */
	private String oppoadscore = "";


	/**
	 * (총점) 
	하나의 게임 결과 펜치 포인트 + 해당 게임 결과에 해당하는 광고 펜치 포인트
	 */
	private String oppototalscore = "";

	
	/**
	 * 누적 펜치
	 */
	private String point = "";


	/**
	 * 경기 날짜
	 */
	private String regidate = "";


	public String getNotificationno() {
		return notificationno;
	}


	public void setNotificationno(String notificationno) {
		this.notificationno = notificationno;
	}


	public String getMygamescore() {
		return mygamescore;
	}


	public void setMygamescore(String mygamescore) {
		this.mygamescore = mygamescore;
	}


	public String getMyadscore() {
		return myadscore;
	}


	public void setMyadscore(String myadscore) {
		this.myadscore = myadscore;
	}


	/**
	 * mytotalscore is stored as given, not computed. A game score of "40" and an ad score of "10"
	 * yield "50" only if the caller sets it.
	 */
	public String getMytotalscore() {
		return mytotalscore;
	}


	public void setMytotalscore(String mytotalscore) {
		this.mytotalscore = mytotalscore;
	}


	public String getUserimg() {
		return userimg;
	}


	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}


	public String getCountry() {
		return country;
	}


	public void setCountry(String country) {
		this.country = country;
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


	/**
	 * Here the accessor follows the field name, getOppocountry, whereas ChallengeResultData uses
	 * getOppcountry for the same field. Code copying between them must map the names.
	 */
	public String getOppocountry() {
		return oppocountry;
	}


	public void setOppocountry(String oppocountry) {
		this.oppocountry = oppocountry;
	}


	public String getOppogamescore() {
		return oppogamescore;
	}


	public void setOppogamescore(String oppogamescore) {
		this.oppogamescore = oppogamescore;
	}


	public String getOppoadscore() {
		return oppoadscore;
	}


	public void setOppoadscore(String oppoadscore) {
		this.oppoadscore = oppoadscore;
	}


	public String getOppototalscore() {
		return oppototalscore;
	}


	public void setOppototalscore(String oppototalscore) {
		this.oppototalscore = oppototalscore;
	}


	public String getPoint() {
		return point;
	}


	public void setPoint(String point) {
		this.point = point;
	}


	/**
	 * regidate is free text, and no date format is parsed or enforced.
	 */
	public String getRegidate() {
		return regidate;
	}


	public void setRegidate(String regidate) {
		this.regidate = regidate;
	}


	/**
	 * gameresult is not checked against W, L or T.
	 */
	public String getGameresult() {
		return gameresult;
	}


	public void setGameresult(String gameresult) {
		this.gameresult = gameresult;
	}
	
	
	
}
