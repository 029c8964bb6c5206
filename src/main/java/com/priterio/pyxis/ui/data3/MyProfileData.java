/*
 * Holds the user's own profile: identity, country, nickname and image, editable counts, and weekly
 * and total play, ranking and win figures, plus the last-played value. Every field is a String,
 * including the counts and rankings. Values pass through setters unchanged, and no method derives
 * one field from another.
 */
package com.priterio.pyxis.ui.data3;

public class MyProfileData {
	
	/**
	 * 유저 아이디(이메일)
	 */
	private String uniqueid;
	
	/**
	 * 유저 번호
	 */
	private String userno;
	
	/**
	 * 국가
	 */
	private String country;
	
	/**
	 * 유저 닉네임
	 */
	private String nickname;
	
	/**
	 * 수정 가능 횟수
	 */
	private String editablenick;
	
	/**
	 * 유저 이미지
	 */
	private String userimg;
	
	/**
	 * 수정 가능 횟수
	 */
	private String editableimage;
	
	/**
	 * 주간 플레이
	 */
	private String weeklyplays;
	
	/**
	 * 주간 랭킹
	 */
	private String weeklyranking;
	
	/**
	 * 주간 승
	 */
	private String weeklywins;
	
	/**
	 * 전체 플레이
	 */
	private String totalplays;
	
	/**
	 * 전체 랭킹
	 */
	private String totalranking;
	
	/**
	 * 전체 승
	 */
	private String totalwins;
	
	/**
	 * 마지막 플레이
	 */
	private String lastplayed;
	
	/**
	 * All fourteen fields start as "", so no getter returns null before its setter is called. A
	 * setter given null does store it.
	 */
	public MyProfileData(){
		uniqueid="";
		userno="";
		country="";
		nickname="";
		editablenick="";
		userimg="";
		editableimage="";
		weeklyplays="";
		weeklyranking="";
		weeklywins="";
		totalplays="";
		totalranking="";
		totalwins="";
		lastplayed="";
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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEditablenick() {
		return editablenick;
	}

	public void setEditablenick(String editablenick) {
		this.editablenick = editablenick;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getEditableimage() {
		return editableimage;
	}

	public void setEditableimage(String editableimage) {
		this.editableimage = editableimage;
	}

	/**
	 * Counts and rankings are text, so a caller that compares or sums them has to parse first. As
	 * strings, "9" sorts after "10", and "" cannot be parsed as a number.
	 */
	public String getWeeklyplays() {
		return weeklyplays;
	}

	public void setWeeklyplays(String weeklyplays) {
		this.weeklyplays = weeklyplays;
	}

	public String getWeeklyranking() {
		return weeklyranking;
	}

	public void setWeeklyranking(String weeklyranking) {
		this.weeklyranking = weeklyranking;
	}

	public String getWeeklywins() {
		return weeklywins;
	}

	public void setWeeklywins(String weeklywins) {
		this.weeklywins = weeklywins;
	}

	public String getTotalplays() {
		return totalplays;
	}

	public void setTotalplays(String totalplays) {
		this.totalplays = totalplays;
	}

	public String getTotalranking() {
		return totalranking;
	}

	public void setTotalranking(String totalranking) {
		this.totalranking = totalranking;
	}

	public String getTotalwins() {
		return totalwins;
	}

	public void setTotalwins(String totalwins) {
		this.totalwins = totalwins;
	}

	/**
	 * lastplayed is kept as given text. No date format is checked or converted here.
	 */
	public String getLastplayed() {
		return lastplayed;
	}

	public void setLastplayed(String lastplayed) {
		this.lastplayed = lastplayed;
	}
	
	
}
