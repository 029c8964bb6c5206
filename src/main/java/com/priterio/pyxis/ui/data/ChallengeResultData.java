/*
 * Carries one challenge game's outcome for display: both sides' scores, nicknames and images,
 * next-season data and an optional CtaData list. Every value is stored as a String, so any
 * arithmetic on scores has to parse them first. Values are filled through setters after
 * construction. Getters return exactly what was last set, with no checks or conversion.
 */
package com.priterio.pyxis.ui.data;

import java.util.ArrayList;

public class ChallengeResultData extends BasePaData
{
	private String gameResult;// 게임 결과
	private String paScore;//(획득 펜치) 게임 스코어
	private String adScore;//(획득 애드 펜치) 광고 스코어
	private String oppoAppUserNo;//상대방 유저번호
	private String userNick;//사용자 닉네임
	private String opponentPaScore;//(상대방의 획득 펜치) 상대방 게임 스코어
	private String opponentAdScore;//(상대방의 획득 애드 펜치) 상대방 광고 스코어
	private String isNextCompete;//T:다음시즌 대회 갈 수 있는 레벨임. F:다음시즌 대회 갈 수 없는 레벨임.
	private String nextCompeteNo;//다음시즌 대회 번호
	
	/**
	 * These four fields have no source comment. Like the other strings, they start empty and
	 * accept any string from their setters, including null.
	 */
	private String userImg;
	private String opponentUserImg;
	private String opponentNick;
	/**
	 * isFriend is text, not a boolean. The shown code sets no rule on its values, so compare it as
	 * a string.
	 */
	private String isFriend;
	
	private ArrayList<CtaData> ctaList;
	
	/**
	 * Every String field starts as "", so getters never return null before a setter runs. ctaList
	 * starts as null, so a result with no CTA entries has no list at all rather than an empty one.
	 */
	public ChallengeResultData()
	{
		gameResult = "";
		paScore = "";
		adScore = "";
		oppoAppUserNo = "";
		userNick = "";
		opponentPaScore = "";
		opponentAdScore = "";
		isNextCompete = "";
		nextCompeteNo = "";
		userImg = "";
		opponentUserImg = "";
		opponentNick = "";
		isFriend = "";
		ctaList = null;
	}

	public String getGameResult() {
		return gameResult;
	}

	public void setGameResult(String gameResult) {
		this.gameResult = gameResult;
	}

	public String getPaScore() {
		return paScore;
	}

	public void setPaScore(String paScore) {
		this.paScore = paScore;
	}

	public String getAdScore() {
		return adScore;
	}

	public void setAdScore(String adScore) {
		this.adScore = adScore;
	}

	public String getOppoAppUserNo() {
		return oppoAppUserNo;
	}

	public void setOppoAppUserNo(String oppoAppUserNo) {
		this.oppoAppUserNo = oppoAppUserNo;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getOpponentPaScore() {
		return opponentPaScore;
	}

	public void setOpponentPaScore(String opponentPaScore) {
		this.opponentPaScore = opponentPaScore;
	}

	public String getOpponentAdScore() {
		return opponentAdScore;
	}

	public void setOpponentAdScore(String opponentAdScore) {
		this.opponentAdScore = opponentAdScore;
	}

	public String getIsNextCompete() {
		return isNextCompete;
	}

	public void setIsNextCompete(String isNextCompete) {
		this.isNextCompete = isNextCompete;
	}

	public String getNextCompeteNo() {
		return nextCompeteNo;
	}

	public void setNextCompeteNo(String nextCompeteNo) {
		this.nextCompeteNo = nextCompeteNo;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getOpponentUserImg() {
		return opponentUserImg;
	}

	public void setOpponentUserImg(String opponentUserImg) {
		this.opponentUserImg = opponentUserImg;
	}

	public String getOpponentNick() {
		return opponentNick;
	}

	public void setOpponentNick(String opponentNick) {
		this.opponentNick = opponentNick;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned reference show up in
	 * this object. It returns null until setCtaList is called.
	 */
	public ArrayList<CtaData> getCtaList() {
		return ctaList;
	}

	public void setCtaList(ArrayList<CtaData> ctaList) {
		this.ctaList = ctaList;
	}
}
