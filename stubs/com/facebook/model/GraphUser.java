/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphUser): a Graph user, as the
 * stand-in Request answers it.
 */
package com.facebook.model;

import java.util.Map;

public class GraphUser {
	private final Map<String, Object> properties;

	public GraphUser(Map<String, Object> properties) {
		this.properties = properties;
	}

	public String getId() {
		return (String) properties.get("id");
	}

	public String getUsername() {
		return (String) properties.get("username");
	}

	public String getName() {
		return (String) properties.get("name");
	}

	public String getBirthday() {
		return (String) properties.get("birthday");
	}

	public Map<String, Object> asMap() {
		return properties;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
