/*
 * Runs the v2 calls through PALib against GameServer and checks the result codes and data that
 * each Reply receives. setUp empties the cache and restores the profile cache time, since one test
 * lowers it. Signed-up accounts, cached and uncached profile loads, an unreachable server,
 * malformed or refused replies and offline use are covered. The last test decrypts the encrypted
 * field by hand to confirm the cipher settings.
 */
package com.priterio.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.gameserver.GameServer;

/** The v2 calls (PALib, managers, PAHttpHandler, HttpRequestManager) against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class PALibTest {

	/**
	 * Message expected both when the server cannot be reached and when a reply has no returncode.
	 */
	private static final String FAIL = "The request failed. Please try again.";

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		new PALib(RuntimeEnvironment.getApplication());
		PALib.clearAllCache();
		// A test sets this time to 0; restoring it keeps caching on for the tests after it.
		PALib.setCacheTime(Consts.CACHE_MYPROFILE, Consts.CACHETIME_DEFAULT);
	}

	/** Signs up an e-mail account; returns the appuserno the server hands out (encrypted). */
	private static String signUp(String email, String nickname) throws Exception {
		Reply signup = new Reply();
		// Positional arguments; the one after the country code is "0" here and "1" in the sign-in
		// call below.
		PALib.createAccount(signup, "device", "roadsmash", "", email, "1", "", "", "Ann Lee", nickname, "secret1",
				"2", "2000-01-01", "", "0", "15", "", "", "", "", "", "", "", "kr", "0", email, "en");
		assertEquals(ResultCode.SUCCESS, signup.await().code);
		// The appuserno is kept in the encrypted form the server returned and passed as is to
		// later calls.
		return signup.data.getJSONObject("signup").getString("appuserno");
	}

	private static Reply profile(String appuserno, boolean useCache) throws Exception {
		Reply profile = new Reply();
		PALib.getMyProfile(profile, useCache, appuserno);
		return profile.await();
	}

	@Test
	public void signedUpPlayerGetsTheirProfile() throws Exception {
		String appuserno = signUp("ann@example.com", "Ann");
		Reply profile = profile(appuserno, false);
		assertEquals(ResultCode.SUCCESS, profile.code);
		assertEquals("Ann", profile.data.getString("usernick"));

		// the password went encrypted, as EncodeUtil sends it: signing in checks it
		Reply signin = new Reply();
		PALib.createAccount(signin, "device", "roadsmash", "", "ann@example.com", "1", "", "", "", "", "wrong",
				"", "", "", "0", "15", "", "", "", "", "", "", "", "kr", "1", "", "en");
		// The same address with another password must be refused.
		assertEquals(ResultCode.ERROR, signin.await().code);
	}

	@Test
	public void cachedLoadAnswersFromTheCacheWithinItsTime() throws Exception {
		String appuserno = signUp("bo@example.com", "Bo");
		// The first cached load finds nothing cached, asks the server and fills the cache.
		assertEquals("Bo", profile(appuserno, true).data.getString("usernick"));
		Reply update = new Reply();
		PALib.updateUserInfo(update, appuserno, "Bob", "", "", "", "");
		assertEquals(ResultCode.SUCCESS, update.await().code);

		// Within the cache time the old nickname still comes from the cache; only an uncached load
		// sees "Bob".
		assertEquals("Bo", profile(appuserno, true).data.getString("usernick"));
		assertEquals("Bob", profile(appuserno, false).data.getString("usernick"));
		// With a cache time of 0 every cached entry is stale at once, so the next cached load asks
		// the server and gets "Bobby".
		PALib.setCacheTime(Consts.CACHE_MYPROFILE, 0);
		update = new Reply();
		PALib.updateUserInfo(update, appuserno, "Bobby", "", "", "", "");
		update.await();
		assertEquals("Bobby", profile(appuserno, true).data.getString("usernick"));
	}

	@Test
	public void unreachableServerGivesRequestFail() throws Exception {
		GameServer.stop();
		try {
			Reply setting = new Reply();
			PALib.getMySetting(setting, false, "nobody");
			assertEquals(ResultCode.ERROR, setting.await().code);
			// No answer gives returncode 2 with the fixed failure message.
			assertEquals(2, setting.data.getInt("returncode"));
			assertEquals(FAIL, setting.data.getString("message"));
		} finally {
			GameServer.start();
		}
	}

	@Test
	public void replyWithoutReturncodeOrWithAnotherCodeIsAnError() throws Exception {
		Reply missing = new Reply();
		// A reply without returncode, fed directly to the handler as message 2, is an error with
		// the fixed failure message.
		new PAHttpHandler(missing, "test").handleMessage(Message.obtain(null, 2, "{\"message\":\"hi\"}"));
		assertEquals(ResultCode.ERROR, missing.code);
		assertEquals(FAIL, missing.data.getString("message"));

		Reply refused = new Reply();
		PALib.getMySetting(refused, false, "nobody");
		assertEquals(ResultCode.ERROR, refused.await().code);
		assertEquals(2, refused.data.getInt("returncode"));
		// A refusal also gives returncode 2, but the server's own message is passed on.
		assertEquals("unknown user", refused.data.getString("message"));
	}

	@Test
	public void offlineSendsNothingAndGivesNoNetwork() {
		// Offline, the handler is answered at once and optInt reads the returncode.
		PALib.isInternetAvailable = false;
		Reply setting = new Reply();
		PALib.getMySetting(setting, false, "nobody");
		assertEquals(ResultCode.ERROR, setting.code);
		assertEquals(ResultCode.NETWORK_ISNOT_AVAILABLE, setting.data.optInt("returncode"));
	}

	@Test
	public void encryptedFieldIsAes256OfTheSharedKey() throws Exception {
		String sent = EncodeUtil.httpEncodeEncrypt("12345");
		// The sent value is URL-encoded Base64 text.
		String text = URLDecoder.decode(sent, "UTF-8");
		assertNotEquals("12345", text);
		byte[] key = Consts.SECURITY_KEY.getBytes("UTF-8");
		Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// AES in CBC mode with the key's bytes, using its first 16 bytes as the IV.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
		// The MIME decoder also accepts line breaks inside the Base64 text.
		assertEquals("12345", new String(aes.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8"));
		assertEquals("12345", EncodeUtil.httpEncodeDecrypt(text));
		// Input that does not decrypt gives an empty text rather than an exception.
		assertEquals("", EncodeUtil.httpEncodeDecrypt("not a cipher text"));
	}
}
