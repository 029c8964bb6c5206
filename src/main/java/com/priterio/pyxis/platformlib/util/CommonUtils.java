/*
 * Small static helpers: building a country flag image address from a country code, and turning a
 * GMT timestamp string into a short relative-time label.
 */
package com.priterio.pyxis.platformlib.util;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

	public static String getCountryFlagUrl(String code) {
		return "https://static.example/hmgglobal/flags/" + code.toUpperCase()
		        + ".png";
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm:ss as GMT; a null or malformed string is swallowed and yields null.
	 */
	@SuppressLint("SimpleDateFormat")
    public static Date getDate(String dateStr){
        Date d = null;
        try {
        	
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("gmt"));
            d = format.parse(dateStr);
        } catch (Exception ex) {
        }
    
        return d;
    }

	public static String getDayAgoText(String date) {

		long timestamp = 0;

		Date dateObj = CommonUtils.getDate(date);
		if (dateObj == null) {
			return "";
		}
		timestamp = System.currentTimeMillis() - dateObj.getTime();

	    // Abbreviated span relative to now with a one-second minimum resolution; an unparseable
	    // date has already returned an empty string above.
	    String returnDate = (String) DateUtils.getRelativeTimeSpanString(dateObj.getTime(), System.currentTimeMillis(),  1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
	    
	    Log.i("RETURN DATE", returnDate);
	    
		return returnDate;
	}

}
