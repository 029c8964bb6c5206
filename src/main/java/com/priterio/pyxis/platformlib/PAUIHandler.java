package com.priterio.pyxis.platformlib;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Callback contract between the platform library and the game's UI layer.
 */
public interface PAUIHandler {
	/**
	 * To show to users the response from command
	 */
	public void onUpdateUI(int flag, JSONObject result);

	/**
	 * To show to users where menu items are located
	 */
	public void onDisplayUI(int command_id, int[] UIList);

	/**
	 * Command
	 */
	public void startCommand(int command_id, ArrayList<String> resultList);

	/**
	 * Command auto fill Telegram code
	 */
	public void onAutoFillTelegramCode(String code);


	public void showPopupToChallengeFriend(String username);


	/**
	 * The UI side keeps the initialization flag, and the library reads it back through
	 * getIsInitialized.
	 */
	public void setIsInitialized(boolean value);
	
	public boolean getIsInitialized();
}
