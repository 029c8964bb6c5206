/*
 * Keeps the app user number in a static cache and mirrors it to a small file so it survives
 * restarts. init picks the folder and must run before any get or set, because both use
 * cacheDir_appuserno. A read fills the cache from the file once. A write updates the cache and
 * rewrites the file.
 */
package com.priterio.pyxis.platformlib.data;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class PAAuthData {
	
	private volatile static String appuserno = null;
	
	static String rootdir = "pa_pyxis";
	static String FILE_APPUSERNO = "appuserno";
	
	public static File cacheDir_appuserno;

	private PAAuthData (){
	}
	
	public static void init(Context mcontext){
		// Dots are stripped from the package name, so package a.b.c gives the folder pa_pyxis/abc.
		rootdir = "pa_pyxis/" + mcontext.getPackageName().replace(".", "");
		
		// With mounted external storage the file goes under pa_pyxis/<package>/appuserno there;
		// otherwise it goes in the app's cache directory.
		if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
			cacheDir_appuserno = new File(Environment.getExternalStorageDirectory(), rootdir+ "/appuserno");
		}else{
			cacheDir_appuserno = mcontext.getCacheDir();
		}
		
		if(!cacheDir_appuserno.exists()){
			cacheDir_appuserno.mkdirs();
		}
		
	}
	
	public static String getAppUserNo(){
		if(appuserno != null){
			return appuserno;
		}
		
		// Reached only while the cache is null; a missing or unreadable file yields null, and the
		// method then returns "".
		byte[] data = readRecordByteData(cacheDir_appuserno, FILE_APPUSERNO);
		if(data != null){
			appuserno = new String(data);
		}
		
		if(appuserno == null){
			return "";
		}
		
		return appuserno;
	}
	
	
	public static void setAppUserNo(String appusno){
		appuserno = appusno;
		String tmpappuserno = appusno;
		// The cache keeps null, but the file gets an empty record, which a later fresh read turns
		// into "".
		if(tmpappuserno == null){
			tmpappuserno = "";
		}
		
		writeRecordByteData(cacheDir_appuserno, FILE_APPUSERNO, tmpappuserno.getBytes());
		
	}
		
	
	private static synchronized boolean writeRecordByteData(File dir, String name, byte ary[]) {
		BufferedOutputStream bos = null;
		try {
			File aFile = new File(dir, name);
			aFile.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(aFile));
			bos.write(ary);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			return false;
		} finally {
			if(bos != null){
				try{
					bos.close();
				}catch(Exception e){}
			}
		}

		return true;
	}

	private static synchronized byte[] readRecordByteData(File dir, String name) {
		byte[] ary = null;
		BufferedInputStream bis = null;
		try {
			File aFile = new File(dir, name);
			bis = new BufferedInputStream(new FileInputStream(aFile));
			ary = new byte[bis.available()];

			bis.read(ary);
			bis.close();

		} catch (Exception e) {
			ary = null;
		} finally {
			if(bis != null){
				try{
					bis.close();
				}catch(Exception e){}
			}
		}

		return ary;
	}
}
