package com.evvavo.sdk.android.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

/***
 *  For working with Device settings
 */
public class DeviceUtils {
	
	/***
	 * Screen orientation options   
	 */
	public enum ScreenOrientation{
		Landscape,
		Portrait
	}
	
	/***
	 * Internet access type for device
	 */
	public enum InternetAccessType{
		Wifi,			
		Mobile,			
		G2,
		G2_5,
		G3,
		G3_5,
		G4,
		Iden,
		Unknown			
	}

	/**
	 * Cached user agent, filled on the first getUserAgent call and reused for the rest of the
	 * process.
	 */
	private static String useragent;
	
	/***
	 * Getting device ID
	 * @return String unique ID
	 */
	public static String getDeviceId(Context context) {
        // Lookup order is advertising id, then ANDROID_ID, then a pseudo id stored in default
        // preferences.
        String deviceId = GooglePlayUtils.getAdvertisingId(context);
        if (deviceId == null)
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// These values are treated as unusable and replaced by the stored pseudo id.
		if (deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.equals("0000000000000000")) {
			// get from preferences
	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	        // Once stored, the pseudo id is returned on every later call, so the id stays stable
	        // across launches.
	        deviceId = preferences.getString("com.evvavo.sdk.android", null);
	        if (deviceId == null) {
	        	try {
	            	String randomCombination = UUID.randomUUID().toString();
	            	MessageDigest digest = MessageDigest.getInstance("MD5");
	                // The UUID string is 36 ASCII characters, so its char length equals its byte
	                // length.
	                digest.update(randomCombination.getBytes(), 0, randomCombination.length());
	                //BigInteger algorithm for the deviceid
	                BigInteger hash = new BigInteger(1, digest.digest());
	                //composing a unique string
				    deviceId = String.format("%032X", hash).substring(0, 16);
	            } catch (Exception e) {
	            	Log.d("Ads", "Could not generate pseudo unique id", e);
	            	// If hashing fails this fixed value is stored and returned from then on.
	            	deviceId = "9774d56d682e549c";
	            }

	            preferences.edit().putString("com.evvavo.sdk.android", deviceId).apply();
	        }

	        if (Log.isLoggable("Ads", Log.DEBUG)) {
	            Log.d("Ads", "Unknown Android ID using pseudo unique id:" + deviceId);
	        }
		}

        return deviceId;
	}
	
	/***
	 * Checking if application has permission
	 * @param context Context
	 * @param permissionString    What kind of permission need (android.Manifest.permission)
	 * @return true if permission is set for application
	 */
    public static boolean hasPermission(Context context, String permissionString) {
        int permissionCheck = context.checkCallingOrSelfPermission(permissionString);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /***
     * Checking service existence in application
     * @param context Context
     * @param cn      Component (service) name
     * @return true if Service in Application exist
     */
    public static boolean hasService(Context context, ComponentName cn) {
        boolean result = false;
        try {
        	PackageManager packageManager = context.getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(cn, 0);
            result = serviceInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        
        return result;
    }
	
    /***
	 * Checking existence of the receiver into Application
	 * @param context    Context
	 * @param cn		 Component (receiver) name
	 * @param actionName String action name, how identify receiver
	 * @return			 true if Receiver exist
	 */
    public static boolean hasReceiver(Context context, ComponentName cn, String actionName) {
		ActivityInfo receiverInfo;
        
        try {
        	PackageManager packageManager = context.getPackageManager();
            
            // getReceiverInfo() returns an ActivityInfo object, not a ReceiverInfo object
            receiverInfo = packageManager.getReceiverInfo(cn, 0);
            if (receiverInfo == null)
                return false;

            if (!receiverInfo.enabled)
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // The receiver must exist, be enabled, and also answer this action inside this package.
        Intent receiverIntentFilter = new Intent(actionName);
        receiverIntentFilter.setPackage(context.getPackageName());

        PackageManager packageManager = context.getPackageManager();
        
        @SuppressWarnings("deprecation")
		List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(receiverIntentFilter, PackageManager.GET_INTENT_FILTERS);
        
        for (ResolveInfo resolveInfo : resolveInfoList) {
            // Matches by class name only, against receivers that resolve for the action.
            if (resolveInfo.activityInfo.name.equals(receiverInfo.name))
                return true;
        }

        return false;
    }
	
	/***
	 * Check existence of the receiver into Application
	 * @param context	 Context
	 * @param receiver   Receiver class
	 * @param actionName String action name, how identify receiver
	 * @return			 true if Receiver exist
	 */
	public static boolean hasReceiver(Context context, Class<? extends BroadcastReceiver> receiver, String actionName) {
		ComponentName cn = new ComponentName(context, receiver);
        return hasReceiver(context, cn, actionName);
	}
	
	/***
	 * Getting drawable resource id
	 * @param context	Context
	 * @param drawbleName Drawble name
	 * @return			Drawable resource id, 0 if not found
	 */
	public static int getDrawableResourceId(Context context, String drawbleName) {
		return context.getResources().getIdentifier(drawbleName, "drawable", context.getPackageName());
	}
	
	/***
	 * Check existence of Drawable resourse in application
	 * @param context	Context
	 * @param drawbleName Drawable name
	 * @return			true if Drawble resource exist in Application
	 */
	public static boolean hasDrawableResource(Context context, String drawbleName) {
		int id = getDrawableResourceId(context, drawbleName);
		return id != 0;
	}
	
	/***
	 * Existence of the activity into application
	 * @param context		Context
	 * @param cn			Component (activity) name 
	 * @param inspectExported if true, check exported activity
	 * @return				true, if activity exist
	 */
	public static boolean hasActivity(Context context, ComponentName cn, boolean inspectExported) {
		boolean result = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            
            ActivityInfo activityInfo = packageManager.getActivityInfo(cn, 0);
            // With inspectExported false, the exported flag is ignored and only enabled decides.
            if (!inspectExported || activityInfo.exported)
                result = activityInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
	}
	
	/***
	 * Existence of the activity into Application 
	 * @param context	Context
	 * @param activity	Activity class
	 * @param inspectExported if true, check exported activity
	 * @return		true, if activity exist
	 */
	public static boolean hasActivity(Context context, Class<? extends Activity> activity, boolean inspectExported) {
		ComponentName cn = new ComponentName(context, activity);
        return hasActivity(context, cn, inspectExported);
	}
	
	/***
	 * Get User Agent string from device
	 * @param context	Context
	 * @return			User agent String
	 */
	public static String getUserAgent(Context context) {
		// Creates a WebView only once; Android expects WebView to be built on the main thread.
		if (useragent == null) {
			final WebView browser = new WebView(context);
			useragent = browser.getSettings().getUserAgentString();
		}
		return useragent;
	}
	
	/***
	 * Get Type of network connection 
	 * @param context	Context
	 * @return			Network connection type (WiFi, mobile connection type or Unknown)
	 */
	public static InternetAccessType getNetworkType(Context context) {
        InternetAccessType networkType = InternetAccessType.Unknown;
		// Without ACCESS_NETWORK_STATE the result is always Unknown.
		if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  

			NetworkInfo info = connManager.getActiveNetworkInfo();
	
	        // No active network, or a type other than Wi-Fi or mobile, leaves Unknown.
	        if (info == null) {
				networkType = InternetAccessType.Unknown;
	        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = InternetAccessType.Wifi;
	        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = getCurrentMobileConnection(context);            
	        }
		}		
		return networkType;
	}

	/***
	 * Find current type of Mobile Network connection
	 * @param context   Context
	 * @return          Mobile, G2, G2_5, G3, G3_5, G4, Iden
	 */
	private static InternetAccessType getCurrentMobileConnection (Context context){
		final TelephonyManager mobileConnect = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		InternetAccessType currentMobileConnect = InternetAccessType.Mobile;
		// Cases are the raw TelephonyManager network type codes; unlisted codes stay Mobile.
		switch (mobileConnect.getNetworkType()){
			case 0: currentMobileConnect = InternetAccessType.Mobile; break;      
			case 1: currentMobileConnect = InternetAccessType.G2; break;   //GPRS
			case 2: currentMobileConnect = InternetAccessType.G2_5; break; //EDGE
			case 3: currentMobileConnect = InternetAccessType.G3; break;   //UMTS
			case 4: currentMobileConnect = InternetAccessType.G2; break;   //CDMA
			case 5: currentMobileConnect = InternetAccessType.G3; break;   //EVDO_0
			case 6: currentMobileConnect = InternetAccessType.G3; break;   //EVDO_A
			case 7: currentMobileConnect = InternetAccessType.G2_5; break; //1xRTT
			case 8: currentMobileConnect = InternetAccessType.G3_5; break; //HSDPA
			case 9: currentMobileConnect = InternetAccessType.G3_5; break; //HSUPA
			case 10: currentMobileConnect = InternetAccessType.G3_5; break; //HSPA
			case 11: currentMobileConnect = InternetAccessType.Iden; break;
			case 12: currentMobileConnect = InternetAccessType.G3; break;  //EVDO_B
			case 13: currentMobileConnect = InternetAccessType.G4; break;  //LTE
			case 14: currentMobileConnect = InternetAccessType.G2_5; break; //EHRPD
			case 15: currentMobileConnect = InternetAccessType.G3_5; break; //HSPA+
		}
		return currentMobileConnect;
	}
	
	/***
	 * Getting screen orientation.
	 * @param context	Context
	 * @return			ScreenOrientation
	 */
	public static ScreenOrientation getScreenOrientation(Context context) {
		ScreenOrientation result;
		Configuration configuration = context.getResources().getConfiguration();
		
		// Any orientation other than landscape, including undefined, is reported as Portrait.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			result = ScreenOrientation.Landscape;
		} else {
			result = ScreenOrientation.Portrait;
		}

		return result;
	}	
	
	/***
	 * Getting information about MNC and MCC from Device
	 * @param context	Context
	 * @return			MobileNetworkOperatorParams
	 */
	public static MobileNetworkOperatorParams getMobileNetworkOperatorParams(Context context) {
		MobileNetworkOperatorParams mobileNetworkOperatorParams = new MobileNetworkOperatorParams();

		TelephonyManager mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name can be empty when no network is registered.
		mobileNetworkOperatorParams.name = mTeleManager.getNetworkOperatorName();
		Configuration config = context.getResources().getConfiguration();
		// Configuration holds 0 for mcc and mnc when they are undefined.
		mobileNetworkOperatorParams.mcc = config.mcc;
		mobileNetworkOperatorParams.mnc = config.mnc;

		return mobileNetworkOperatorParams;
	}
	
	/***
	 * Getting location from device
	 * @param context	Context
	 * @return			Location
	 */
	public static VisitorDetectedLocation getVisitorDetectedLocation(Context context) {
		VisitorDetectedLocation visitorDetectedLocation = new VisitorDetectedLocation();
		Location location = getLocation(context);
		// Without a location, lat and lon keep the defaults of VisitorDetectedLocation.
		if (location != null) {
			visitorDetectedLocation.lat = location.getLatitude();
			visitorDetectedLocation.lon = location.getLongitude();
		}
		return visitorDetectedLocation;
	}

    public static Location getLocation(Context context) {
        Location location = null;
		boolean isAccessFineLocation = hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        boolean isAccessCoarseLocation = hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");

		LocationManager locationManager = null;
		// The location service is only requested when at least one location permission is granted.
		if (isAccessFineLocation || isAccessCoarseLocation) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			
		}

		if(locationManager != null) {
			if (isAccessFineLocation) {
				boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (isGpsEnabled) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
			// Checked after GPS, so with both permissions and both providers on, a non-null network
			// result replaces the GPS one.
			if (isAccessCoarseLocation) {
				boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (isNetworkEnabled) {
					Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (networkLocation != null) {
						location = networkLocation;
					}
				}
			}
		}

        return location;
    }

	public static int getDisplayMinDimension(Context context) {
		// Uses the current rotation, e.g. 1080x1920 and 1920x1080 both give 1080.
		return Math.min(getDisplayWidth(context), getDisplayHeight(context));
	}
	
	/**
	 * Width in pixels for the current rotation.
	 */
	public static int getDisplayWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	/**
	 * Height in pixels for the current rotation.
	 */
	public static int getDisplayHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display.getHeight();
	}

    /**
     * Transform dp to px
     * @param context Current context
     * @param dp From
     * @return To
     */
    public static float dpToPx(Context context, float dp) {
    	// Scales by the display density, e.g. 10 dp at density 2.0 gives 20 px.
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
