/*
 * Groups the text fields of one CtaData entry, such as its number, title, URL, package name,
 * image, app id, comment and ctaBugun value, as plain getters and setters. ChallengeResultData
 * keeps an ArrayList of these.
 */
package com.priterio.pyxis.ui.data;

public class CtaData
{
	private String ctaNo;
	private String ctaTitle;
	private String ctaUrl;
	private String packageName;
	private String ctaImage;
	private String ctaAppId;
	private String ctaComment;
	private String ctaBugun;
	
	/**
	 * Every field starts as an empty string, so getters return "" until set. Setters accept null
	 * without checks, and a null replaces that default.
	 */
	public CtaData()
	{
		ctaNo = "";
		ctaTitle = "";
		ctaUrl = "";
		packageName = "";
		ctaImage = "";
		ctaAppId = "";
		ctaComment = "";
		ctaBugun = "";
	}

	public String getCtaNo() {
		return ctaNo;
	}

	public void setCtaNo(String ctaNo) {
		this.ctaNo = ctaNo;
	}

	public String getCtaTitle() {
		return ctaTitle;
	}

	public void setCtaTitle(String ctaTitle) {
		this.ctaTitle = ctaTitle;
	}

	public String getCtaUrl() {
		return ctaUrl;
	}

	public void setCtaUrl(String ctaUrl) {
		this.ctaUrl = ctaUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getCtaImage() {
		return ctaImage;
	}

	public void setCtaImage(String ctaImage) {
		this.ctaImage = ctaImage;
	}

	public String getCtaAppId() {
		return ctaAppId;
	}

	public void setCtaAppId(String ctaAppId) {
		this.ctaAppId = ctaAppId;
	}

	public String getCtaComment() {
		return ctaComment;
	}

	public void setCtaComment(String ctaComment) {
		this.ctaComment = ctaComment;
	}

	public String getCtaBugun() {
		return ctaBugun;
	}

	public void setCtaBugun(String ctaBugun) {
		this.ctaBugun = ctaBugun;
	}

	
	
}
