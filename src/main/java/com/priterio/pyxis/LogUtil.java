/*
 * Sends debug output to Logcat under the tag "PALib" or to standard output, and does nothing
 * unless Consts.DEBUG is true. The Log wrappers also drop null or empty messages, while the
 * println variants print whatever they get, including null.
 */
package com.priterio.pyxis;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

	/**
	 * The constructor is private because every member is static, so no instances are made.
	 */
	private LogUtil(){}

	private static final String LOG_PREFIX = "PALib";
	
	public static void d(String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.d(LOG_PREFIX,msg);
	}

	public static void d(String msg,Throwable tr){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.d(LOG_PREFIX,msg,tr);
	}
	
	public static void v(String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.v(LOG_PREFIX,msg);
	}

	public static void v(String msg,Throwable tr){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.v(LOG_PREFIX,msg,tr);
	}

	public static void i(String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.i(LOG_PREFIX,msg);
	}
	
	/**
	 * This is the only overload that takes its own tag instead of "PALib".
	 */
	public static void i(String tag, String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.i(tag,msg);
	}

	public static void i(String msg, Throwable tr){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.i(LOG_PREFIX,msg,tr);
	}

	public static void w(String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.w(LOG_PREFIX,msg);
	}

	public static void w(String msg, Throwable tr){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.w(LOG_PREFIX,msg,tr);
	}

	public static void e(String msg){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.e(LOG_PREFIX,msg);
	}

	public static void e(String msg, Throwable tr){
		if(Consts.DEBUG)if(!TextUtils.isEmpty(msg))Log.e(LOG_PREFIX,msg,tr);
	}
	
    public static void println(String str){
        // Each line is prefixed with "PALib - ", so println("x") prints "PALib - x".
        if (Consts.DEBUG) System.out.println(LOG_PREFIX + " - " + str);
    }

    public static void println(int inum){
        if (Consts.DEBUG) System.out.println(LOG_PREFIX + " - " + inum);
    }

    public static void println(boolean bool) {
        if (Consts.DEBUG)   System.out.println(LOG_PREFIX + " - " + bool);
    }
    
    public static void println( Object obj ) {
        if (Consts.DEBUG)   System.out.println(LOG_PREFIX + " - " + obj);
    }
    
    public static void printlnStackTrace(String fillter)  {
        if (Consts.DEBUG) {
            for( StackTraceElement ste : Thread.currentThread().getStackTrace() ){
                // println adds its own prefix as well, so each frame of the current thread prints
                // as "PALib - PALib - <filter> <frame>".
                println(LOG_PREFIX + " - "  + fillter + " " + ste);
            }
        }
    }
}
