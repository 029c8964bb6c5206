/*
 * Stand-in for Google Play services' Google+ person (com.google.android.gms.plus.model.people.Person),
 * as Plus.PeopleApi gives the signed-in one.
 */
package com.google.android.gms.plus.model.people;

/**
 * A plain class with fixed fields, unlike Play services' Person interface, whose Gender also has
 * OTHER, missing here.
 */
public class Person {
	private final String id;
	private final String displayName;
	private final int gender;
	private final String birthday;
	private final Image image;

	public Person(String id, String displayName, int gender, String birthday, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.image = new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** One of Gender.MALE, Gender.FEMALE. */
	public int getGender() {
		return gender;
	}

	/** yyyy-mm-dd */
	public String getBirthday() {
		return birthday;
	}

	public Image getImage() {
		return image;
	}

	public static final class Gender {
		public static final int MALE = 0;
		public static final int FEMALE = 1;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}
