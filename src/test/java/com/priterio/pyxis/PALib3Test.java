/*
 * Runs PALib3's v3 calls against GameServer and checks the result code and data that each Reply
 * receives. An account created through createAccount must come back from getUserProfile. An
 * unknown user, a stopped server and no network each give ERROR with their own returncode.
 * Reply.await blocks until the handler is called.
 */
package com.priterio.pyxis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pocketarena.models.GetUserProfileModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gameserver.GameServer;

/** The v3 calls (PALib3, pocketarena APIs) against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class PALib3Test {

	@Before
	public void setUp() throws Exception {
		GameServer.start();
		// Builds the library on the test application before any call is made.
		new PALib(RuntimeEnvironment.getApplication());
	}

	private static GetUserProfileModel profileOf(String uniqueid) {
		GetUserProfileModel model = new GetUserProfileModel();
		model.gameid = "roadsmash";
		model.uniqueid = uniqueid;
		return model;
	}

	@Test
	public void createdAccountComesBackInTheProfile() throws Exception {
		CreateAccountModel account = new CreateAccountModel();
		account.gameid = "roadsmash";
		account.uniqueid = "v3-profile";
		account.username = "Road Ann";
		account.country = "KR";
		Reply created = new Reply();
		PALib3.createAccount(created, account);
		// await returns once the reply arrives, so the profile request runs only after the account
		// exists.
		assertEquals(ResultCode.SUCCESS, created.await().code);

		Reply profile = new Reply();
		PALib3.getUserProfile(profile, profileOf("v3-profile"));
		assertEquals(ResultCode.SUCCESS, profile.await().code);
		// On success the server's returncode is the text "100".
		assertEquals("100", profile.data.getString("returncode"));
		assertEquals("Road Ann", profile.data.getString("nickname"));
		assertEquals("KR", profile.data.getString("country"));
	}

	@Test
	public void serverRefusalPassesTheServersReplyAsError() throws Exception {
		Reply profile = new Reply();
		PALib3.getUserProfile(profile, profileOf("v3-nobody"));
		assertEquals(ResultCode.ERROR, profile.await().code);
		// An unknown id gives ERROR, and data holds the server's reply with returncode "101".
		assertEquals("101", profile.data.getString("returncode"));
	}

	@Test
	public void unreachableServerGivesHttpError() throws Exception {
		// The server is restarted in finally, so a failed assertion does not leave it down.
		GameServer.stop();
		try {
			Reply profile = new Reply();
			PALib3.getUserProfile(profile, profileOf("v3-profile"));
			assertEquals(ResultCode.ERROR, profile.await().code);
			// A request that gets no answer gives returncode "2" and a message beginning "Http
			// error:".
			assertEquals("2", profile.data.getString("returncode"));
			assertTrue(profile.data.getString("message").startsWith("Http error:"));
		} finally {
			GameServer.start();
		}
	}

	@Test
	public void offlineSendsNothingAndGivesNoNetwork() throws Exception {
		// With the flag off, the handler is called at once, so code is read without await.
		PALib.isInternetAvailable = false;
		Reply profile = new Reply();
		PALib3.getUserProfile(profile, profileOf("v3-profile"));
		// answered at once, without a request
		assertEquals(ResultCode.ERROR, profile.code);
		assertEquals(ResultCode.NETWORK_ISNOT_AVAILABLE, profile.data.getInt("returncode"));
	}
}
