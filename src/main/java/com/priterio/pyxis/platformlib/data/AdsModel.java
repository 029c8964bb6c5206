/*
 * Plain holder for one ad's icon, title, description and url.
 */
package com.priterio.pyxis.platformlib.data;

public class AdsModel {

	public String icon;
	
	public String iconNonEncript;

	public String title;

	public String description;

	public String url;

}
