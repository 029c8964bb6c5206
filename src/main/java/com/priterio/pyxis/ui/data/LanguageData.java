package com.priterio.pyxis.ui.data;

/**
 * A language the SDK's screens offer: its code ("system" for the device's) and its shown name.
 */
public class LanguageData
{
	private String id;
	private String name;
	
	public LanguageData(String id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
