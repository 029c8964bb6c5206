/*
 * Wraps the AdColony SDK as a video ad source for this SDK's external video banner flow.
 * loadBanner configures the SDK once per controller and registers this object as the availability
 * and V4VC listener. After that, each load reports received or failed from the stored availability
 * flag and the zone status. SDK callbacks drive the stored ExternalVideoAdListener: availability
 * changes report load results while shouldNotify is set, and start and finish callbacks report
 * show, video and close events. showBanner plays a rewarded (V4VC) or plain video ad for the
 * configured zone when the SDK says it is ready.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;

public class AdColonyBannerController extends ExternalVideoBannerController implements AdColonyAdListener,AdColonyAdAvailabilityListener, AdColonyV4VCListener {

	/**
	 * Last ad built by showBanner; each call sets only one of the two, depending on the zone type.
	 */
	AdColonyVideoAd videoAd;
	AdColonyV4VCAd v4VCAd;

	/**
	 * Set after AdColony.configure succeeds, so later loads skip configuration and go straight to
	 * the status checks.
	 */
	boolean configured;

	/**
	 * Set by the first constructor call; while it is non-null, later constructor calls skip all
	 * their assignments.
	 */
	public static AdColonyBannerController instance;
	private Activity activity;

	/**
	 * Latest value from onAdColonyAdAvailabilityChange; false until the SDK first reports.
	 */
	boolean adAvailable;

	public AdColonyBannerController(Activity activity,
			ExternalBannerInfo bannerInfo,
			BannerConfiguration configuration) {
		if(instance==null){
			this.activity=activity;
			this.externalBannerInfo=bannerInfo;
			if (handler == null) {
				handler = new Handler();
			}
			instance = this;
		}
	}

	public void setExternalBannerInfo(ExternalBannerInfo bannerInfo){
		externalBannerInfo=bannerInfo;
	}

	@Override
	public void showBanner() {
		String zid = (String) externalBannerInfo.getNetworkSettings().get("zoneid");

		// V4VC zones get a rewarded ad and other zones a plain video ad; either is shown only when
		// ready, and otherwise the call does nothing and fires no callback.
		if (AdColony.isZoneV4VC(zid)) {
			v4VCAd = new AdColonyV4VCAd(zid).withListener(AdColonyBannerController.this);
			if (v4VCAd.isReady()) v4VCAd.show();
		} else {
			videoAd = new AdColonyVideoAd(zid).withListener(AdColonyBannerController.this);
			if (videoAd.isReady()) videoAd.show();
		}
	}

	@Override
	public void loadBanner(ExternalVideoAdListener adListener) {
		this.adListener=adListener;

		String zoneId = (String) externalBannerInfo.getNetworkSettings().get("zoneid");

		String appid = (String) externalBannerInfo.getNetworkSettings().get("appid");
		// Lets onAdColonyAdAvailabilityChange report results for this load.
		shouldNotify=true;

		// Configuration runs only while unconfigured and while the zone status is "unknown"; a
		// configured controller or a known zone takes the else branch and answers from stored
		// state.
		if (!configured && isUnknownStatusZone(zoneId)) {

			try {
				String version = getPackageVersion();
				// The custom-data string carries the app's version name, e.g.
				// "version:2.3,store:google" for versionName 2.3.
				AdColony.configure(activity, "version:" + version + ",store:google", appid, zoneId);
				AdColony.addAdAvailabilityListener(this);
				AdColony.addV4VCListener(this);
				configured = true;
				// If the zone is still unknown right after configuring, a failure is posted
				// through the inherited postDelayFailedToReceived.
				if(isUnknownStatusZone(zoneId)){
					postDelayFailedToReceived();
				}
			} catch (Exception er) {
				AdsLogger.error("AdColony Banner Controller initialization error: ", er);
				// This failure goes straight to the listener instead of through the post helpers.
				this.adListener.onFailedToReceiveAd();
				return;
			}

		}
		else
		{
			// E.g. adAvailable true with status "loading" or "active" reports a received ad; any
			// other combination reports a failure.
			if (adAvailable && isValidStatusZone(zoneId)) {
				if(this.adListener!=null){
					postReceivedAd();
				}
			} else {
				if (this.adListener != null) {
					postFailedToReceived();
					AdsLogger.Log("AdColony banner: nothing to show");
				}
			}
		}
	}

	public String getPackageVersion() {
		// Falls back to "1.0" when the package is not found or has no versionName.
		String version = "1.0";
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			if (pInfo != null && pInfo.versionName != null) version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException ex) {
			AdsLogger.error("AdColony Banner Controller initialization error: ", ex);
		}

		return version;
	}

	boolean isValidStatusZone(String zoneid) {
		String status = AdColony.statusForZone(zoneid);
		Log.d("statusForZone AdColony ", status);
		if ("loading".equals(status) || "active".equals(status)) {
			return true;
		}
		return false;
	}

	private boolean isUnknownStatusZone(String zoneid) {
		String status = AdColony.statusForZone(zoneid);
		Log.d("statusForZone AdColony ", status);
		if ("unknown".equals(status)) {
			return true;
		}
		return false;
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean b, String s) {
		// Stored even when shouldNotify is false, so a later loadBanner can answer from it.
		adAvailable = b;
		if(shouldNotify){
			if (b) {
				postReceivedAd();
			} else {
				postFailedToReceived();
			}
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
		// A shown ad reports onVideoFinished and then onClose; a no-fill or unshown attempt
		// reports a failure and then onClose.
		if(adColonyAd.shown()){
			if(adListener!=null){
				adListener.onVideoFinished();
			}
		}
		if(adColonyAd.noFill()||adColonyAd.notShown()){
			if(adListener!=null){
				postFailedToReceived();
			}
		}
		if(adListener!=null){
			adListener.onClose();
		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
		if(adListener!=null){
			adListener.onShow();
			adListener.onVideoStarted();
		}
	}

	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
		// The reward is only logged; nothing is passed to the listener.
		if(adColonyV4VCReward.success()){
			AdsLogger.Log("AdColony V4VCR banner: success");
		}
		AdsLogger.Log("AdColony V4VCR banner name: "+adColonyV4VCReward.name());
		AdsLogger.Log("AdColony V4VCR banner: reward");
	}
}
