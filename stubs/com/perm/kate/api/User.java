/*
 * Stand-in for the Kate VK API (com.perm.kate.api.User): a VK profile as Api.getProfiles gives it.
 */
package com.perm.kate.api;

public class User {
	public long uid;
	public String first_name;
	public String last_name;
	/** 1 female, 2 male, 0 not given */
	public Integer sex;
	/** d.m.yyyy */
	public String birthdate;
	public String photo_medium_rec;
}
