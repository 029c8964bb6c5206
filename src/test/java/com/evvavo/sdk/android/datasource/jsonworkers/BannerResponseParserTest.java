/*
 * Feeds raw reply texts to BannerResponseParser and checks the BannerResponse fields it fills. The
 * cases cover a full reply with two external networks and a video ad, an error reply with no
 * details, an empty-result reply, and replies that must be refused with DataStorageException.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the replies to a banner request are read.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerResponseParserTest {

	@Test
	public void networksKeepTheirOrderAndSettingsAndTheAdsDelayWins() throws Exception {
		// The first network has a delay of 3 and two settings; the second has no settings. The ad
		// has a delay of 7.
		BannerResponse response = new BannerResponseParser("{\"responseStatus\":\"OK\",\"token\":\"t1\","
				+ "\"externalAdRequests\":[{\"adNetworkId\":\"admob\",\"delayInterval\":3,\"adNetworkSettings\":{\"adunitid\":\"u\",\"n\":5}},"
				+ "{\"adNetworkId\":\"chartboost\"}],"
				+ "\"ad\":{\"adType\":\"VIDEO\",\"delayInterval\":7,\"videoUrl\":\"http://host/ad.mp4\",\"html\":\"<p>end</p>\"}}").parse();
		assertEquals("t1", response.token);
		assertEquals("admob", response.externalBannerInfo[0].getNetwork());
		// The numeric setting 5 is read back as the text "5".
		assertEquals("5", response.externalBannerInfo[0].getNetworkSettings().get("n"));
		assertEquals("chartboost", response.externalBannerInfo[1].getNetwork());
		// The ad's delay of 7 becomes showInterval, not the first network's 3.
		assertEquals(7, response.showInterval);
		// For a VIDEO ad the banner's html holds the videoUrl, and the ad's own html goes to
		// videoBannerInfo.
		assertEquals("http://host/ad.mp4", response.banner.getHtml());
		assertEquals("<p>end</p>", response.videoBannerInfo.getHtmlCode());
	}

	@Test
	public void anErrorGetsDefaultsAndNoAdHasNoBanner() throws Exception {
		BannerResponse error = new BannerResponseParser("{\"responseStatus\":\"ERROR\"}").parse();
		// An ERROR reply without a message or code reads as an empty message and error code -1.
		assertEquals("", error.message);
		assertEquals(-1, error.errorCode);
		BannerResponse empty = new BannerResponseParser("{\"responseStatus\":\"OK_EMPTY\",\"ad\":{\"html\":\"x\"}}").parse();
		// OK_EMPTY gives no banner even when the reply carries an ad object.
		assertNull(empty.banner);
	}

	@Test
	public void aReplyWithoutStatusOrNotJsonFails() throws Exception {
		// The three replies have no status, are not JSON, and describe a VIDEO ad without a
		// videoUrl.
		for (String reply : new String[] { "{}", "<html>502</html>", "{\"responseStatus\":\"OK\",\"ad\":{\"adType\":\"VIDEO\"}}" }) {
			try {
				new BannerResponseParser(reply).parse();
				// fail throws an AssertionError, which the catch below does not take, so a reply
				// that parses makes the test fail.
				fail("read: " + reply);
			} catch (DataStorageException expected) {
			}
		}
	}
}
