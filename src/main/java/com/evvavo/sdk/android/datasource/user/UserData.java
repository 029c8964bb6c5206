/*
 * Holds optional targeting data about the user: an age, a gender and a set of interests. Each of
 * the three counts as absent while unset, and isEmpty is true only when all three are absent.
 */
package com.evvavo.sdk.android.datasource.user;

import com.evvavo.sdk.android.AdsLogger;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UserData {

	public enum Gender{
		MALE,
		FEMALE,
		OTHER
	}
	
	private Integer age;
	private Gender gender;
	private Set<String> interestsSet = new HashSet<String>();
	
	/**
	 * Accepts 0 through 99 inclusive and rejects null.
	 */
	private static boolean isAgeCorrrect(Integer age){
		return age != null && age >= 0 && age <= 99;
	}
	
	public boolean hasAge(){
		return age != null;
	}
	
	public Integer getAge() {
		return age;
	}
	public void  setAge(Integer age) {
		// Clearing first means a rejected value also erases any earlier age; for example,
		// setAge(30) followed by setAge(120) leaves no age.
		this.age = null;
		if(isAgeCorrrect(age)) {
			this.age = age;
		} else {
			AdsLogger.Log("Entered the wrong age. The age must be more than 0 and less then 99.");
		}
	}
	
	
	public Gender getGender() {
		return gender;
	}
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	public boolean hasGender(){
		return gender != null;
	}
	
	/**
	 * Returns the live set, so changes the caller makes also change this object.
	 */
	public Set<String> getInterests() {
		return interestsSet;
	}
	public void setInterests(Collection<String> interests) {
		// The same set is emptied and refilled rather than replaced; a null argument leaves it
		// empty.
		interestsSet.clear();
		if (interests != null){
			interestsSet.addAll(interests);
		}
	}
	public boolean hasInterests(){
		return !interestsSet.isEmpty();
	}	
	public Date getUserBirthday(){
		// Computed from the current time on every call; an age of 30 gives the present date and
		// time moved back 30 years.
		if(hasAge()){
			Calendar birthday = Calendar.getInstance();
			birthday.add(Calendar.YEAR, -age);
			return birthday.getTime();
		}
		return null;
	}
	public boolean hasUserBirthday(){
		return getUserBirthday() != null;
	}
	
	public boolean isEmpty(){
		return !hasAge() && !hasGender() && !hasInterests();
	}
	@Override
	public String toString(){
		return "UserData{" +
							"age=" + age +
							", gender=" + gender +
							", interestsSet=" + interestsSet +
		'}';
	}
}
