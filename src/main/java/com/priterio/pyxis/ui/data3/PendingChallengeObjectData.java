/*
 * Holds one pending challenge record as six text fields, each starting as an empty string so a
 * getter returns "" until its setter runs; setters store any value given, null included.
 */
package com.priterio.pyxis.ui.data3;

public class PendingChallengeObjectData {
	/**
	 * Scores, entry fee and date are all kept as text, so nothing here checks that they are
	 * numeric or well formed.
	 */
	private String competeno = "";
	private String gamescore = "";
	private String adscore   = "";
	private String totalscore= "";
	private String entryfee  = "";
	private String regidate  = "";

	public String getCompeteno() {
		return competeno;
	}

	public void setCompeteno(String competeno) {
		this.competeno = competeno;
	}

	public String getGamescore() {
		return gamescore;
	}

	public void setGamescore(String gamescore) {
		this.gamescore = gamescore;
	}

	public String getAdscore() {
		return adscore;
	}

	public void setAdscore(String adscore) {
		this.adscore = adscore;
	}

	public String getTotalscore() {
		return totalscore;
	}

	public void setTotalscore(String totalscore) {
		this.totalscore = totalscore;
	}

	public String getEntryfee() {
		return entryfee;
	}

	public void setEntryfee(String entryfee) {
		this.entryfee = entryfee;
	}

	public String getRegidate() {
		return regidate;
	}

	public void setRegidate(String regidate) {
		this.regidate = regidate;
	}
}
