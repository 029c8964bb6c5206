/*
 * Prepares strings for HTTP requests in one of three ways: plain URL encoding, AES encryption with
 * the Consts key through AES256Cipher, or either cipher direction followed by URL encoding. Every
 * method returns an empty string for null or empty input and for each caught encoding or cipher
 * exception, so a caller cannot tell a failure from empty input.
 */
package com.priterio.pyxis;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EncodeUtil {
	
	/**
	 * Reaches Consts.SECURITY_KEY through inheritance; the key goes to AES256Cipher unchanged.
	 */
	static class MyConsts extends Consts {

		public static String getSecurityKey()
		{
			return SECURITY_KEY;
		}
	}
	
    public static String httpEncode(String strQuery) {
        String rtnVal = "";

        if (!TextUtils.isEmpty(strQuery)) {
            try {
                // UTF-8 form encoding turns spaces into '+' and reserved characters into escapes,
                // so "a b&c" becomes "a+b%26c".
                rtnVal = URLEncoder.encode(strQuery, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return rtnVal;
    }
    
    public static String httpEncrypt(String strQuery) {
        String rtnVal = "";

        if (!TextUtils.isEmpty(strQuery)) {
            try {
            	rtnVal = AES256Cipher.AES_Encode(strQuery, MyConsts.getSecurityKey());
            } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException| NoSuchPaddingException|InvalidAlgorithmParameterException|IllegalBlockSizeException|BadPaddingException e) {
            }
        }
        return rtnVal;
    }
    
    public static String httpEncodeEncrypt(String strQuery) {
        String rtnVal = "";

        if (!TextUtils.isEmpty(strQuery)) {
            try {
            	// Encrypts first, then URL-encodes the cipher text so it can travel as a query
            	// value.
            	rtnVal = URLEncoder.encode( AES256Cipher.AES_Encode(strQuery, MyConsts.getSecurityKey()),"UTF-8");
            } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException| NoSuchPaddingException|InvalidAlgorithmParameterException|IllegalBlockSizeException|BadPaddingException e) {
            }
        }
        return rtnVal;
    }
    
    public static String httpEncodeDecrypt(String strQuery) {
        String rtnVal = "";

        if (!TextUtils.isEmpty(strQuery)) {
            try {
            	// Decrypts, then URL-encodes the recovered plain text rather than returning it
            	// raw.
            	rtnVal = URLEncoder.encode( AES256Cipher.AES_Decode(strQuery, MyConsts.getSecurityKey()),"UTF-8");
            } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException| NoSuchPaddingException|InvalidAlgorithmParameterException|IllegalBlockSizeException|BadPaddingException e) {
            }
        }
        return rtnVal;
    }
}
