/*
 * Builds the AdMob request that both the banner and the interstitial controllers use, filling in
 * targeting from the stored user data and the device location.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.ads.AdRequest;
import com.evvavo.sdk.android.datasource.user.UserData;
import com.evvavo.sdk.android.datasource.user.UserDataStorage;
import com.evvavo.sdk.android.utils.DeviceUtils;

public class AdMobUtils
{
    public static AdRequest createAdRequest(Context context){
        AdRequest adRequest;
        UserData userData= UserDataStorage.getInstanse().getUserData();
        Location location= DeviceUtils.getLocation(context);

        AdRequest.Builder adxBuilder = new AdRequest.Builder();

        // The same fixed set of test device ids is registered on every request.
        adxBuilder.addTestDevice("075B4422AF750AF8707E14C548CBB81A");
        adxBuilder.addTestDevice("E68413C8C72439B1F92E7116C38CD7AC");
        adxBuilder.addTestDevice("76E8E6A2E3DC10272BA166F413A2BAC1");
        adxBuilder.addTestDevice("8409C57F3E58EC4B8971C37626CC50A6");
        adxBuilder.addTestDevice("9423A54D8E83850425D14C0E00B193C5");
        adxBuilder.addTestDevice("4B7DBF025D7D9C8021B50A816529C4E4");
        adxBuilder.addTestDevice("B27C91ECEF81A211A346051CEED00FFD");
        adxBuilder.addTestDevice("3BD0AD2082E7AE261F3B989C79355C70");

        // Each targeting field is added only when present: a missing location, birthday or gender
        // leaves that field unset on the request.
        if (location != null) {
            adxBuilder.setLocation(location);
        }
        if (userData.hasUserBirthday()) {
            adxBuilder.setBirthday(userData.getUserBirthday());
        }
        if (userData.hasGender()) {
            adxBuilder.setGender(convertToAdMobGender(userData.getGender()));
        }

        adRequest = adxBuilder.build();
        return adRequest;
    }


    /**
     * Maps MALE and FEMALE to AdMob's constants; any other value, including null, becomes
     * GENDER_UNKNOWN.
     */
    private static int convertToAdMobGender(UserData.Gender gender) {
        return gender == UserData.Gender.MALE ? AdRequest.GENDER_MALE : (gender == UserData.Gender.FEMALE ? AdRequest.GENDER_FEMALE : AdRequest.GENDER_UNKNOWN);
    }
}
