/*
 * Holds one PABmgData record as nine strings, including number, title, star value, portrait,
 * banner and image, URL, comment and game ticket. All start empty and change only through setters,
 * with no parsing.
 */
package com.priterio.pyxis.ui.data;

public class PABmgData 
{
	private String bmgno;
	private String title;
	private String bmgstar;
	private String portrait;
	private String bannerimg;
	private String img;
	private String url;
	private String comment;
	private String gameticket;
		
	public PABmgData() 
	{
		bmgno="";
		title="";
		bmgstar="";
		portrait="";
		bannerimg="";
		img="";
		url="";
		comment="";
		gameticket="";
	}	

	/**
	 * Accessor names capitalise differently from the fields they read. For example, getBmgNo
	 * returns bmgno and getBannerImg returns bannerimg.
	 */
	public String getBmgNo() {
		return bmgno;
	}

	public void setBmgNo(String bmgno) {
		this.bmgno = bmgno;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getBmgStar() {
		return bmgstar;
	}

	public void setBmgStar(String bmgstar) {
		this.bmgstar = bmgstar;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	
	public String getBannerImg() {
		return bannerimg;
	}

	public void setBannerImg(String bannerimg) {
		this.bannerimg = bannerimg;
	}
	
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getGameTicket() {
		return gameticket;
	}

	public void setGameTicket(String gameticket) {
		this.gameticket = gameticket;
	}
}
