/*
 * Stand-in for Google Play services' Google+ API (com.google.android.gms.plus.Plus). A connected
 * GoogleApiClient is signed in to the stand-in Google account, from system properties:
 *   standin.google.id        (default 100000000000000000001)
 *   standin.google.name      (default "Stand-in User")
 *   standin.google.email     the account name (default standin.user@example.com)
 *   standin.google.gender    male (default) or female
 *   standin.google.birthday  yyyy-mm-dd (default 1990-01-31)
 *   standin.google.photo     photo address (default empty)
 *   standin.google.friends   the people in the account's circles, "id:name,..." (default none)
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		/** The signed-in person, or null when the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			return new Person(System.getProperty("standin.google.id", "100000000000000000001"),
					System.getProperty("standin.google.name", "Stand-in User"),
					System.getProperty("standin.google.gender", "male").equals("female") ? Person.Gender.FEMALE : Person.Gender.MALE,
					System.getProperty("standin.google.birthday", "1990-01-31"),
					System.getProperty("standin.google.photo", ""));
		}

		/** The people in the signed-in account's circles, all on one page. */
		public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient must be connected.");
			}
			List<Person> people = new ArrayList<Person>();
			for (String friend : System.getProperty("standin.google.friends", "").split(",")) {
				String[] idName = friend.split(":", 2);
				if (idName.length == 2) {
					people.add(new Person(idName[0].trim(), idName[1].trim(), Person.Gender.MALE, "", ""));
				}
			}
			return new PendingResult<LoadPeopleResult>(new LoadPeopleResult(new PersonBuffer(people)));
		}

		public static final class LoadPeopleResult {
			private final PersonBuffer buffer;

			LoadPeopleResult(PersonBuffer buffer) {
				this.buffer = buffer;
			}

			public PersonBuffer getPersonBuffer() {
				return buffer;
			}
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient must be connected.");
			}
			return System.getProperty("standin.google.email", "standin.user@example.com");
		}

		/** Forgets the account chosen; the stand-in signs the same account in again on the next connect. */
		public void clearDefaultAccount(GoogleApiClient client) {
		}
	}
}
