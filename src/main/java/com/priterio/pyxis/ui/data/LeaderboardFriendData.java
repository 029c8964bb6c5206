/*
 * Extends FriendData with one leaderboard row for a user. The row holds profile text, opponent and
 * app numbers, win/loss/draw and score counters, a rank, and int flags for challenge, push,
 * request and friend status. It is a plain holder: values arrive through setters and are read back
 * unchanged, with no validation or derived values.
 */
package com.priterio.pyxis.ui.data;

public class LeaderboardFriendData extends FriendData {
	
	/**
	 * 유저 성별
	 */
	private int gender;
	
	/**
	 * 유저 닉네임
	 */
	private String nickName;
	
	/**
	 * 유저 생일
	 */
	private String birthday;
	
	/**
	 * 상대방 유저번호
	 */
	private String opponentuserno;

	/**
	 * 상대방의 앱 유저번호
	 */
	private String opponentappuserno;
	
	/**
	 * 앱번호
	 */
	private String appno;
	
	/**
	 * 승수
	 */
	private long gamewin;
	
	/**
	 * 패수
	 */
	private long gamelose;
	
	/**
	 * 비긴횟수
	 */
	private long gamedraw;
	
	/**
	 * 게임 펜치수
	 */
	private long gamepatopscore;
	
	/**
	 * 나에게 도전 요청을 받는 친구를 표현함(나 자신을 포함)
	 */
	private int challengereceive;
	
	/**
	 * 나에게 푸시 메시지 도착을 받는 친구를 표현함(나 자신을 포함)
	 */
	private int pushreceive;

	/**
	 * 도전하기 요청 여부
	 */
	private int isrequest;
	
	/**
	 * 친구 여부
	 */
	private int isfriend;
	
	/**
	 * 게임별 랭킹 순위
	 */
	private int gamerank;
	
	
/**
 * Sets the four counters and the two receive flags to 0, which Java already gives numeric fields.
 * gender, isrequest, isfriend and gamerank also stay 0. Unlike most data classes here, the five
 * String fields stay null until set.
 */
public LeaderboardFriendData(){		
		gamewin = 0;
		gamelose = 0;
		gamedraw = 0;
		gamepatopscore = 0;
		challengereceive = 0;
		pushreceive = 0;
		
	}
		

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}


	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}


	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}


	public String getOpponentuserno() {
		return opponentuserno;
	}

	public void setOpponentuserno(String opponentuserno) {
		this.opponentuserno = opponentuserno;
	}


	public String getOpponentappuserno() {
		return opponentappuserno;
	}

	public void setOpponentappuserno(String opponentappuserno) {
		this.opponentappuserno = opponentappuserno;
	}
	
	public String getAppno() {
		return appno;
	}


	public void setAppno(String appno) {
		this.appno = appno;
	}


	/**
	 * Win, loss, draw and score counts are longs, so they can pass the int limit of 2147483647
	 * without overflowing.
	 */
	public long getGamewin() {
		return gamewin;
	}

	public void setGamewin(long gamewin) {
		this.gamewin = gamewin;
	}


	public long getGamelose() {
		return gamelose;
	}

	public void setGamelose(long gamelose) {
		this.gamelose = gamelose;
	}


	public long getGamedraw() {
		return gamedraw;
	}

	public void setGamedraw(long gamedraw) {
		this.gamedraw = gamedraw;
	}


	public long getGamepatopscore() {
		return gamepatopscore;
	}

	public void setGamepatopscore(long gamepatopscore) {
		this.gamepatopscore = gamepatopscore;
	}


	/**
	 * challengereceive, pushreceive, isrequest and isfriend are ints with no range check. The
	 * shown code fixes no meaning for any particular value.
	 */
	public int getChallengereceive() {
		return challengereceive;
	}

	public void setChallengereceive(int challengereceive) {
		this.challengereceive = challengereceive;
	}


	public int getPushreceive() {
		return pushreceive;
	}

	public void setPushreceive(int pushreceive) {
		this.pushreceive = pushreceive;
	}


	public int getIsrequest() {
		return isrequest;
	}

	public void setIsrequest(int isrequest) {
		this.isrequest = isrequest;
	}


	public int getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}


	public int getGamerank() {
		return gamerank;
	}

	public void setGamerank(int gamerank) {
		this.gamerank = gamerank;
	}
}
