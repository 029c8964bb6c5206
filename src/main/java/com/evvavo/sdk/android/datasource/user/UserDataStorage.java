/*
 * Holds the one process-wide UserData that the setters fill and DeviceInfoSerializer reads when it
 * builds request JSON. Each setter passes its value to UserData and then logs the value actually
 * stored.
 */
package com.evvavo.sdk.android.datasource.user;

import com.evvavo.sdk.android.AdsLogger;

import java.util.Collection;

public class UserDataStorage {
	
	static private final UserDataStorage instanse = new UserDataStorage();
	
	private UserData userData = new UserData();
	
	public static UserDataStorage getInstanse(){ return instanse;};
	
	
	public void setUserGender(UserData.Gender userGender) {
		userData.setGender(userGender);
		AdsLogger.Log("User gender was set to " + userData.getGender());
	}

	public void  setUserAge(Integer userAge) {
		userData.setAge(userAge);
		// Logs the stored age, which is null when UserData rejected the input.
		AdsLogger.Log("User age was set to " + userData.getAge());
	}


	public void setUserInterests(Collection<String> userInterests) {
		this.userData.setInterests(userInterests);
		AdsLogger.Log("Interests changed to: " + this.userData.getInterests());
	}
	

	public UserData getUserData() {
		return userData;
	}
}
