package com.priterio.pyxis;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5 padding) with a 32-character key, text in Base64. The IV is the key's first
 * 16 characters, so a value always encrypts to the same text: encrypted user numbers are compared
 * as text (UpdateCacheData, GCMIntentService). Base64.DEFAULT wraps lines, which callers strip.
 */
public class AES256Cipher {

	public static String AES_Encode(String str, String key) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	public static String AES_Decode(String str, String key) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		byte[] encrypted;
		try {
			encrypted = Base64.decode(str, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// not Base64: reported like any other text that does not decrypt
			throw new IllegalBlockSizeException(e.getMessage());
		}
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted);
		return new String(decrypted, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws UnsupportedEncodingException,
			NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		return cipher;
	}
}
