/*
 * Stand-in for Telegram's service (its MTProto API: a data centre's auth key, auth.sendCode,
 * auth.signIn, contacts.getContacts, messages.sendMessage), which the SDK's Telegram sign-in,
 * friend search and invites talk to; no client library for it is served here. A session is an
 * auth key handed out by a data centre; a code sent to a phone signs that session in to the
 * stand-in account. Answers come on the main thread, as JSON, or as one of Telegram's error names
 * (PHONE_NUMBER_INVALID, PHONE_CODE_INVALID, PHONE_CODE_EXPIRED, AUTH_KEY_UNREGISTERED). Settings
 * (system properties):
 *   standin.telegram.code      the code the service sends (default 12345)
 *   standin.telegram.id        the account's user id (default 700000001)
 *   standin.telegram.name      "first last" (default "Stand-in User")
 *   standin.telegram.contacts  the account's contacts, "id:first last,..." (default none)
 */
package standin.telegram;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.mtproto.state.ConnectionInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TelegramService {
	/** The data centre the stand-in's accounts live on. */
	public static final int DC = 2;

	/** Codes sent, by phone code hash: {phone, code}. */
	private static final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** Signed-in sessions: auth key (hex) to user id. */
	private static final Map<String, String> sessions = new HashMap<String, String>();

	public interface Callback {
		void onResult(JSONObject result);

		void onError(String error);
	}

	/** A new session's auth key, as a first connection to the data centre negotiates it. */
	public static byte[] createAuthKey() {
		byte[] key = new byte[256];
		new SecureRandom().nextBytes(key);
		return key;
	}

	/** The data centre's address. */
	public static ConnectionInfo[] connections(int dcId) {
		return new ConnectionInfo[] { new ConnectionInfo(dcId, 0, "dc" + dcId + ".telegram.standin", 443) };
	}

	/** Sends the code to the phone: {"phone_code_hash"}. */
	public static void sendCode(byte[] authKey, final String phone, final Callback callback) {
		answer(callback, new Answer() {
			@Override
			public JSONObject run() throws Exception {
				if (phone == null || !phone.matches("\\+\\d{7,15}")) {
					throw new Exception("PHONE_NUMBER_INVALID");
				}
				String hash = UUID.randomUUID().toString().replace("-", "");
				codes.put(hash, new String[] { phone, System.getProperty("standin.telegram.code", "12345") });
				Log.i("TelegramService", "code sent to " + phone);
				return new JSONObject().put("phone_code_hash", hash).put("phone_registered", true);
			}
		});
	}

	/** Signs the session in with the code sent: {"user": {"id", "first_name", "last_name", "phone"}}. */
	public static void signIn(final byte[] authKey, final String phone, final String phoneCodeHash, final String code, final Callback callback) {
		answer(callback, new Answer() {
			@Override
			public JSONObject run() throws Exception {
				String[] sent = codes.get(phoneCodeHash);
				if (sent == null || !sent[0].equals(phone)) {
					throw new Exception("PHONE_CODE_EXPIRED");
				}
				if (!sent[1].equals(code)) {
					throw new Exception("PHONE_CODE_INVALID");
				}
				codes.remove(phoneCodeHash);
				String id = System.getProperty("standin.telegram.id", "700000001");
				sessions.put(hex(authKey), id);
				return new JSONObject().put("user", user(id, System.getProperty("standin.telegram.name", "Stand-in User")).put("phone", phone));
			}
		});
	}

	/** The signed-in account's contacts: {"users": [{"id", "first_name", "last_name"}]}. */
	public static void getContacts(final byte[] authKey, final Callback callback) {
		answer(callback, new Answer() {
			@Override
			public JSONObject run() throws Exception {
				signedIn(authKey);
				JSONArray users = new JSONArray();
				for (String contact : System.getProperty("standin.telegram.contacts", "").split(",")) {
					String[] idName = contact.split(":", 2);
					if (idName.length == 2) {
						users.put(user(idName[0].trim(), idName[1].trim()));
					}
				}
				return new JSONObject().put("users", users);
			}
		});
	}

	/** Sends a message from the signed-in account to a user (logged): {"id"}. */
	public static void sendMessage(final byte[] authKey, final String userId, final String text, final Callback callback) {
		answer(callback, new Answer() {
			@Override
			public JSONObject run() throws Exception {
				Log.i("TelegramService", "message from " + signedIn(authKey) + " to " + userId + ": " + text);
				return new JSONObject().put("id", UUID.randomUUID().hashCode() & 0x7fffffff);
			}
		});
	}

	private static String signedIn(byte[] authKey) throws Exception {
		String id = authKey == null ? null : sessions.get(hex(authKey));
		if (id == null) {
			throw new Exception("AUTH_KEY_UNREGISTERED");
		}
		return id;
	}

	private static JSONObject user(String id, String name) throws JSONException {
		String[] names = name.split(" ", 2);
		return new JSONObject().put("id", id).put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "");
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private interface Answer {
		JSONObject run() throws Exception;
	}

	private static void answer(final Callback callback, final Answer answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject result;
				try {
					result = answer.run();
				} catch (Exception e) {
					callback.onError(e.getMessage());
					return;
				}
				callback.onResult(result);
			}
		});
	}
}
