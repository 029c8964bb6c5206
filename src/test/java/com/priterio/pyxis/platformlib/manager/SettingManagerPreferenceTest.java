package com.priterio.pyxis.platformlib.manager;

import static org.junit.Assert.assertEquals;

import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * When a stored challenge request may pop up: the request setting, the time since the last one
 * for the limited modes, and only within the 12 o'clock hour.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerPreferenceTest {

	private static final long HOUR = 3600000L;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		PreferenceUtil.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Whether a challenge popup may show in the given local hour, the last one shown ago. */
	private static boolean mayShow(int sub, long ago, int hour) {
		SettingManagerPreference.setSubSettingChallengeRequest(sub);
		PreferenceUtil.setLongPreference(SettingManagerPreference.PRE_LASTTIME_SHOW_PUSH_REQUEST_CHALLENGE,
				System.currentTimeMillis() - ago);
		// a zone in which it is now that hour
		long utcHour = System.currentTimeMillis() / HOUR % 24;
		long offset = (hour - utcHour + 36) % 24 - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		return SettingManagerPreference.isAbleShowRequestChallangeSetting();
	}

	@Test
	public void limitedModesWaitTheirPeriodAndTheNoonHour() {
		assertEquals(true, mayShow(SettingManagerPreference.SETTING_SUB_ALWAYS_ON, 0, 3));
		assertEquals(true, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_DAY, 25 * HOUR, 12));
		assertEquals(false, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_DAY, 25 * HOUR, 13));
		assertEquals(false, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_DAY, 23 * HOUR, 12));
		assertEquals(false, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_3_DAYS, 71 * HOUR, 12));
		assertEquals(true, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_3_DAYS, 73 * HOUR, 12));
		assertEquals(false, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_WEEK, 167 * HOUR, 12));
		assertEquals(true, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_WEEK, 169 * HOUR, 12));

		SettingManagerPreference.setSettingChallengeRequest(SettingManagerPreference.SETTING_TURN_ON_FRIEND_ONLY);
		assertEquals(true, mayShow(SettingManagerPreference.SETTING_SUB_ONCE_1_DAY, 25 * HOUR, 12));
		SettingManagerPreference.setSettingChallengeRequest(SettingManagerPreference.SETTING_TURN_OFF);
		assertEquals(false, mayShow(SettingManagerPreference.SETTING_SUB_ALWAYS_ON, 0, 12));
	}
}
