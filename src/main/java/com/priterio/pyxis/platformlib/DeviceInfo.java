/*
 * Reads identifying and hardware details of the running Android device from system services and
 * build fields, and returns them as strings or ints. The constructor stores the Context and
 * fetches the TelephonyManager once. The SIM, network-country and device-id methods all read that
 * shared instance, while the display and Wi-Fi methods look up their service on each call. The
 * resolution path measures the default display and passes the size to a private matcher that
 * rounds near-standard sizes to a named label. An MD5 hex helper is included as well.
 */
package com.priterio.pyxis.platformlib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Locale;

public class DeviceInfo{
    
    private Context mContext;
    private TelephonyManager tpMgr;
    /**
     * Tolerance in pixels for getCorrectResolution. Its strict comparisons accept a size only when
     * it lies within 9 pixels of a target; a size exactly 10 away fails.
     */
    private int sizeGap = 10;
    
    public final String LOG_TITLE = "DEVICE_INFO";
    
    public DeviceInfo(Context c){
        this.mContext = c;
        this.tpMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        
    }
    
    public String getDeviceId(){
        String _deviceId = "";
        try{
            // Older platforms prefer the telephony device id, falling back to ANDROID_ID.
            if(Build.VERSION.SDK_INT <= 8)
                if (tpMgr.getDeviceId() != null)
                    _deviceId = tpMgr.getDeviceId();
                else
                    _deviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
            else
                _deviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        }catch (Exception e) {
            // Reached on any exception from the branches above, such as a SecurityException when
            // reading the telephony id. ANDROID_ID is read again here with no further guard.
            _deviceId = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        return  _deviceId;
    }
    
    public int getMCC(){
        int _mcc = 0;
        // getSimOperator gives the MCC followed by the MNC as digits. The MCC is the first three,
        // so "310260" yields 310. A non-empty value shorter than three characters makes substring
        // throw, and nothing here catches it.
        String _simmccmnc = tpMgr.getSimOperator();
        
         if (_simmccmnc != null && !(_simmccmnc.equals(""))) {
            _mcc  = Integer.parseInt(_simmccmnc.substring(0, 3));
         }
         
         return _mcc;
    }
    
    public int getMNC(){
        int _mnc = 0;
        String _simmccmnc = tpMgr.getSimOperator();
        
         if (_simmccmnc != null && !(_simmccmnc.equals(""))) {
            // Everything after the MCC is parsed as the MNC, so a leading zero is lost: "45204"
            // yields 4.
            _mnc  = Integer.parseInt(_simmccmnc.substring(3));
         }
        
        return _mnc;
    }
    
    public String getOsVersion(){
        String _osVer = "";
        _osVer = android.os.Build.VERSION.RELEASE;
        
        return _osVer;
    }
    
    public String getHandsetManufacturer(){
        String _handsetManufacture = "";
        _handsetManufacture = Build.MANUFACTURER;
        
        return _handsetManufacture;
    }
    
    public String getHandsetModel(){
        // Spaces become underscores, so a model "A B" is returned as "A_B".
        String _handsetModel = Build.MODEL.replace(" ", "_");
        return _handsetModel;
    }
    
    public int getHandsetWidth(){
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int width = display.getWidth();
        return width;
    }
    
    public int getHandsetHeight(){
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int height = display.getHeight();
        return height;
    }
    
    public String getHandsetResolution(){
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        
        int width = display.getWidth();
        int height = display.getHeight();
        
        return getCorrectResolution(width, height);
    }
    
    // Maps the size to a known resolution name when it lies within sizeGap pixels of it.
    private String getCorrectResolution(int width, int height){
        String resolution = "";
        // Each size is widened into an open window of sizeGap on both sides. A label applies only
        // when the window strictly contains both its target width and its target height.
        int startW = width - sizeGap;
        int endW = width + sizeGap;
        int startH = height -sizeGap;
        int endH =height + sizeGap;
        
        // The first matching branch wins, which matters where windows overlap: 485x800 fits both
        // 480x800 and 490x800 and gets "480x800_WVGA". Width and height are never swapped, so
        // 800x480 falls through to "800x480", while 1280x800 and 800x1280 are listed both ways.
        if (startW < 240 && endW > 240 && startH < 320 && endH > 320){
            resolution = "240x320_QVGA";
        }else if(startW < 240 && endW > 240 && startH < 400 && endH > 400){
            resolution = "240x400_WQVGA";
        }else if(startW < 320 && endW > 320 && startH < 480 && endH > 480){
            resolution = "320x480_HVGA";
        }else if(startW < 480 && endW > 480 && startH < 800 && endH > 800){
            resolution = "480x800_WVGA";
        }else if(startW < 490 && endW > 490 && startH < 800 && endH > 800){
            resolution = "490x800_WVGA";
        }else if(startW < 480 && endW > 480 && startH < 854 && endH > 854){
            resolution = "480x854_WVGA";
        }else if(startW < 600 && endW > 600 && startH < 1024 && endH > 1024){
            resolution = "600x1024_WSVGA";
        }else if(startW < 768 && endW > 768 && startH < 1024 && endH > 1024){
            resolution = "768x1024_XGA";
        }else if(startW < 1280 && endW > 1280 && startH < 800 && endH > 800){
            resolution = "1280x800_WXGA";
        }else if(startW < 800 && endW > 800 && startH < 1280 && endH > 1280){
            resolution = "800x1280_WXGA";
        }else
            resolution = width+"x"+height;
        
        return resolution;
    }
    
    public void getDeviceInfo(){
        
        tpMgr.getNetworkCountryIso();
        tpMgr.getNetworkOperator();
        tpMgr.getNetworkOperatorName();
        tpMgr.getSimCountryIso();
        tpMgr.getSimOperator();
        tpMgr.getSimOperatorName();
        
        getHandsetModel();
        getHandsetResolution();
    }
    
    public String md5(String in) {
        MessageDigest digest;
        String encrypted = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null input throws inside the try, and
            // every failure leaves the result as the empty string.
            digest.update(in.getBytes());
            byte[] messageDigest = digest.digest();
            int len = messageDigest.length;
            // Bytes are written as two zero-padded hex digits, so 0x0a becomes "0a". The result is
            // therefore a fixed 32 characters long.
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++){
                sb.append(Integer.toHexString(0x100 | (messageDigest[i] & 0xFF)).substring(1));
            }
            encrypted = sb.toString();
        } catch (Exception ex) {

        }
       return encrypted;
    }
    
    public String getIsoCountryCode(){
        String carrierCode = tpMgr.getNetworkCountryIso();
        // When the network reports no country, the country of the default Locale is used instead.
        if(carrierCode == null || carrierCode.equals("")){
        	carrierCode = Locale.getDefault().getCountry();
        }
        
        return carrierCode;
    }
    
    public String getLanguageCode(){
    	
    	// The Locale constructor lowercases the language and uppercases the country, so language
    	// "en" with network country "us" gives "en_US", and an empty country gives just "en".
    	Locale loc = new Locale(Locale.getDefault().getLanguage(), getIsoCountryCode());
        return loc.toString();
    }
    
	public String getMacAddr() {
        WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        return macAddress;
        }
}
