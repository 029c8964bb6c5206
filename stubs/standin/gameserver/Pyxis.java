/*
 * Part of the stand-in game server (GameServer): the v2 pyxis API (/pyxis/ssapi/*.php) that
 * com.priterio.pyxis.manager calls, with the ad-game list (/pabmg/) and the CTA host (/bmg/).
 * Accounts, friends and friend requests, invitations, settings, friend challenges (to a player, or
 * open to anyone through the queue), their results, notifications and the leaderboard all live
 * here and follow from the requests. Success is returncode 1 (sign-in and sign-up: "1" inside a
 * "signin" or "signup" object); a failure is returncode 2 with a message. The number that names a
 * player to the client (appuserno) is handed out AES-encrypted, as the client stores and compares it.
 * A player with a push id gets a push for a challenge or friend request to them, a result, a friend's
 * acceptance (with a challenge recommendation), a deleted friendship, the account signed in on
 * another device (logout) and the operator's notices and events; getPushPopup answers for each.
 */
package standin.gameserver;

import static standin.gameserver.GameServer.date;
import static standin.gameserver.GameServer.decrypt;
import static standin.gameserver.GameServer.encrypt;
import static standin.gameserver.GameServer.number;
import static standin.gameserver.GameServer.obj;

import standin.gameserver.GameServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Pyxis {

	/** The ad games (BMG list): number, title, stars, portrait, comment, type, points a ticket costs. */
	private static final String[][] AD_GAMES = { { "1", "Turbo Lane", "4", "1", "Dodge the traffic", "1", "500" },
			{ "2", "Coin Drop", "3", "0", "Catch the falling coins", "1", "300" },
			{ "3", "Stack Up", "5", "1", "Build the tallest tower", "2", "800" } };
	/** The CTA campaigns: number, title, package, app id, comment, kind. */
	private static final String[][] CTAS = { { "1", "Try Puzzle Town", "com.example.puzzletown", "puzzletown", "Install and open it for 100 points", "1" },
			{ "2", "Rate us", "com.telrilin.roadsmash", "roadsmash", "Rate the game for 50 points", "2" } };
	private static final int AD_GAMES_PER_PAGE = 2;

	private static class User {
		int userno, appuserno;
		String accounttype, uniqueid, password = "", email = "", nick, name = "", img, gender = "", birthday = "",
				country = "", locale = "", appid = "", pushid = "", ostype = "", tnc = "0", deviceid = "";
		String friendrequest = "1", autosync = "0", challengereceive = "1";
		long lastsync;
		final Set<String> apps = new HashSet<String>();
		final Map<User, Long> friends = new LinkedHashMap<User, Long>();
		final Map<User, Long> requestsFrom = new LinkedHashMap<User, Long>();
		final Set<String> invited = new HashSet<String>();
		final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>();
		/** What the pushes without a notice of their own show. */
		final List<Map<String, Object>> popups = new ArrayList<Map<String, Object>>();
	}

	private static class Challenge {
		int id, queueno;
		User from, to;
		long fromPas, fromAd, toPas, toAd, registered, finished;
		boolean seen;
	}

	private final List<User> users = new ArrayList<User>();
	private final List<Challenge> challenges = new ArrayList<Challenge>();
	private final Map<String, String> packages = new HashMap<String, String>();
	private final Set<String> ctaDone = new HashSet<String>();
	private final Map<String, Integer> cpiClicks = new HashMap<String, Integer>();
	private final List<String[]> outbox = new ArrayList<String[]>();
	private final Random random = new Random();
	private int nextNotice = 1, nextQueue = 1;

	private static Map<String, Object> ok(String message, Object... more) {
		Map<String, Object> reply = obj("returncode", 1, "message", message);
		reply.putAll(obj(more));
		return reply;
	}

	private static Map<String, Object> fail(String message) {
		return obj("returncode", 2, "message", message);
	}

	private User byAppuserno(String encrypted) {
		String plain = decrypt(encrypted);
		for (User u : users) {
			if (plain != null && plain.equals("" + u.appuserno)) {
				return u;
			}
		}
		return null;
	}

	/** A player named by an encrypted appuserno or by a plain userno. */
	private User byRef(String ref) {
		User u = byAppuserno(ref);
		for (int i = 0; u == null && i < users.size(); i++) {
			u = ref.equals("" + users.get(i).userno) ? users.get(i) : null;
		}
		return u;
	}

	private static String app(User u) {
		return encrypt("" + u.appuserno);
	}

	private static String isplay(User me, User other) {
		return other.apps.contains(me.appid) ? "1" : me.invited.contains("app:" + other.userno) ? "2" : "0";
	}

	/** 1 friends, 2 me asking them, 3 them asking me, 0 none. */
	private static String isfriend(User me, User other) {
		return me.friends.containsKey(other) ? "1" : other.requestsFrom.containsKey(me) ? "2" : me.requestsFrom.containsKey(other) ? "3" : "0";
	}

	/** wins, losses, draws, plays, best score of u's finished challenges since the given time. */
	private long[] stats(User u, long since) {
		long[] s = new long[5];
		for (Challenge c : challenges) {
			if (c.finished > 0 && c.finished >= since && (c.from == u || c.to == u)) {
				long mine = c.from == u ? c.fromPas + c.fromAd : c.toPas + c.toAd;
				long theirs = c.from == u ? c.toPas + c.toAd : c.fromPas + c.fromAd;
				s[mine > theirs ? 0 : mine < theirs ? 1 : 2]++;
				s[3]++;
				s[4] = Math.max(s[4], c.from == u ? c.fromPas : c.toPas);
			}
		}
		return s;
	}

	Object handle(String name, Request r) {
		switch (name) {
		case "createAccount":
			return signup(r);
		case "requestPwd":
			return resetPassword(r);
		default:
			break;
		}
		User me = byAppuserno(r.get("appuserno"));
		if (me == null && name.equals("getGameInfo")) {
			// the game's info, asked for before anyone signed in
			return gameInfo(new User(), r);
		}
		if (me == null) {
			return fail("unknown user");
		}
		switch (name) {
		case "checkTnc":
			me.tnc = r.get("ischecktnc");
			return ok("terms " + ("1".equals(me.tnc) ? "accepted" : "declined"));
		case "getLeaderBoard":
			return leaderboard(me, r.get("mode"));
		case "getMyFriends":
			return ok("friends", "friend", friendRows(me, me));
		case "friendRequest":
			return friendRequest(me, byRef(r.get("opponentuserno")));
		case "friendAccept":
			return friendAccept(me, byRef(r.get("opponentuserno")));
		case "friendDelete":
			return friendDelete(me, byRef(r.get("opponentuserno")));
		case "autoSyncFriend":
			return sync(me, r.get("accounttype"), r.get("data"), r.get("listlimit"), r.get("offset"));
		case "syncFriendContacts":
			return sync(me, "1", r.get("emaillist"), "", "");
		case "getPlayerProfile":
			return playerProfile(me, byRef(r.get("playeruserno")));
		case "inviteGameFriend":
			return inviteToGame(me, byRef(r.get("frienduserno")));
		case "invitePAFriend":
			me.invited.add(r.get("accounttype") + ":" + r.get("uniqueid"));
			return ok("invitation sent");
		case "getRequestFriendList":
			return friendRequests(me);
		case "friendRecommend":
			return recommendFriends(me);
		case "friendRequestSet":
			me.friendrequest = r.get("friendrequest");
			return ok("friend requests " + ("0".equals(me.friendrequest) ? "off" : "on"));
		case "autoSyncSet":
			me.autosync = r.get("autosync");
			return ok("auto sync " + ("0".equals(me.autosync) ? "off" : "on"));
		case "challengeRequestSet":
			me.challengereceive = r.get("challengereceive");
			return ok("challenges " + ("0".equals(me.challengereceive) ? "off" : "on"));
		case "setLocale":
			me.locale = r.get("locale");
			return ok("locale set");
		case "getMySetting":
			return ok("settings", "mysetting", obj("autosyncset", me.autosync, "lastsyncdate", date(me.lastsync),
					"friendrequest", me.friendrequest, "challengereceive", me.challengereceive, "locale", me.locale));
		case "getNotification":
			return notices(me);
		case "setNotification":
			return setNotice(me, r);
		case "getNotiCount":
			return ok("counts", "friendcount", me.requestsFrom.size(), "noticecount", unread(me));
		case "getPushPopup":
			List<Map<String, Object>> popups = new ArrayList<Map<String, Object>>(me.notices);
			popups.addAll(me.popups);
			for (Map<String, Object> notice : popups) {
				if (notice.get("noticeno").equals(r.get("noticeno"))) {
					Map<String, Object> reply = ok("notice");
					reply.putAll(notice);
					return reply;
				}
			}
			return fail("no such notice");
		case "setPushId":
			me.pushid = "1".equals(r.get("pushid")) ? "" : r.get("pushid");
			me.ostype = r.get("ostype");
			return ok(me.pushid.isEmpty() ? "push id removed" : "push id registered");
		case "getGameInfo":
			return gameInfo(me, r);
		case "getMyProfile":
			return myProfile(me);
		case "uploadPhoto":
			return uploadPhoto(me, r);
		case "updateUserInfo":
			return updateUserInfo(me, r);
		case "challengeRequest":
			return challengeRequest(me, r);
		case "challengeAccept":
			return play(me, r, false);
		case "challengeResult":
			return play(me, r, true);
		case "challengeRandomUserList":
			return randomOpponents(me);
		case "challengeRecommend":
			return openChallenges(me);
		case "getRequestChallengeList":
			return requestedChallenges(me);
		case "setAppNext":
			String key = me.appuserno + ":" + r.get("packagename");
			cpiClicks.put(key, cpiClicks.containsKey(key) ? cpiClicks.get(key) + 1 : 1);
			return ok("click recorded", "clicks", cpiClicks.get(key));
		default:
			return null;
		}
	}

	private Object signup(Request r) {
		String type = r.get("accounttype"), uniqueid = r.decrypted("uniqueid"), mode = r.get("mode");
		String wrapper = "1".equals(mode) ? "signin" : "signup";
		if (uniqueid.isEmpty()) {
			return obj(wrapper, obj("returncode", "2", "message", "no account id"));
		}
		User u = null;
		for (User each : users) {
			u = each.accounttype.equals(type) && each.uniqueid.equals(uniqueid) ? each : u;
		}
		if ("1".equals(mode) && u == null) {
			return obj(wrapper, obj("returncode", "2", "message", "no such account"));
		}
		if ("1".equals(type) && u != null && !("1".equals(mode) && u.password.equals(r.decrypted("userpwd")))) {
			return obj(wrapper, obj("returncode", "2", "message", "1".equals(mode) ? "wrong password" : "this e-mail is already registered"));
		}
		boolean created = u == null;
		if (created) {
			u = new User();
			u.userno = users.size() + 1;
			u.appuserno = 1000 + u.userno;
			u.accounttype = type;
			u.uniqueid = uniqueid;
			u.password = r.decrypted("userpwd");
			u.email = "1".equals(type) ? uniqueid : r.decrypted("email");
			u.name = r.decrypted("username");
			u.nick = r.get("usernickname").isEmpty() ? "Player" + u.userno : r.get("usernickname");
			u.img = r.get("imgurl").isEmpty() ? GameServer.image("user" + u.userno + ".png") : r.get("imgurl");
			u.gender = r.get("gender");
			u.birthday = r.get("birthday");
			users.add(u);
		}
		if (!u.pushid.isEmpty() && !u.deviceid.equals(r.get("deviceid"))) {
			push(u, "logout", null, "", "", "Signed in on another device");
			u.pushid = "";
		}
		u.deviceid = r.get("deviceid");
		u.appid = r.get("appid");
		u.apps.add(u.appid);
		u.country = r.get("country").toUpperCase();
		u.locale = r.get("locale");
		u.ostype = r.get("ostype");
		return obj(wrapper, obj("returncode", "1", "message", created ? "signed up" : "signed in", "appuserno", app(u),
				"userno", "" + u.userno, "usernick", u.nick, "userimg", u.img, "useraccount", u.uniqueid, "accounttype", u.accounttype,
				"email", u.email, "country", u.country, "locale", u.locale, "ischecktnc", u.tnc, "isnew", created ? "1" : "0"));
	}

	private Object resetPassword(Request r) {
		String email = r.decrypted("email");
		for (User u : users) {
			if ("1".equals(u.accounttype) && u.email.equalsIgnoreCase(email) && !email.isEmpty()) {
				u.password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
				outbox.add(new String[] { email, "Your new password: " + u.password });
				return ok("a new password was sent to " + email);
			}
		}
		return fail("this e-mail is not registered");
	}

	private Object leaderboard(User me, String mode) {
		List<User> list = new ArrayList<User>();
		for (User u : users) {
			if ("global".equalsIgnoreCase(mode) || ("country".equalsIgnoreCase(mode) && u.country.equals(me.country))
					|| ("friend".equalsIgnoreCase(mode) && (u == me || me.friends.containsKey(u)))) {
				list.add(u);
			}
		}
		Collections.sort(list, (a, b) -> {
			long[] sa = stats(a, 0), sb = stats(b, 0);
			return sa[0] != sb[0] ? Long.compare(sb[0], sa[0]) : Long.compare(sb[4], sa[4]);
		});
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.size(); i++) {
			User u = list.get(i);
			long[] s = stats(u, 0);
			boolean requested = false;
			for (Challenge c : challenges) {
				requested |= c.from == me && c.to == u && c.finished == 0;
			}
			rows.add(obj("gender", (int) number(u.gender), "nickName", u.nick, "birthday", u.birthday, "opponentuserno", "" + u.userno,
					"opponentappuserno", app(u), "appno", "1", "gamewin", s[0], "gamelose", s[1], "gamedraw", s[2],
					"gamepatopscore", s[4], "challengereceive", (int) number(u.challengereceive), "pushreceive", u.pushid.isEmpty() ? 0 : 1,
					"isrequest", requested ? 1 : 0, "isfriend", u == me || me.friends.containsKey(u) ? 1 : 0, "gamerank", i + 1,
					"userimg", u.img));
		}
		return ok("leaderboard " + mode, "friend_list", rows);
	}

	private List<Object> friendRows(User me, User of) {
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<User, Long> f : of.friends.entrySet()) {
			User u = f.getKey();
			rows.add(obj("userno", "" + u.userno, "appuserno", app(u), "username", u.nick, "userimg", u.img, "isplay", isplay(me, u),
					"isnew", System.currentTimeMillis() - f.getValue() < 86400000L ? "1" : "0", "isfriend", isfriend(me, u)));
		}
		return rows;
	}

	private void notice(User to, String type, User about, Object... more) {
		Map<String, Object> notice = obj("noticetype", type, "noticeno", "" + nextNotice++, "usernick", about.nick, "username", about.nick,
				"userimg", about.img, "registdate", date(System.currentTimeMillis()), "isread", "0");
		notice.putAll(obj(more));
		to.notices.add(0, notice);
	}

	/**
	 * A push to the player's device, with the extras the SDK reads; noticeno names the notice or
	 * popup that getPushPopup shows for it.
	 */
	private void push(User to, String type, User about, String challengeid, String noticeno, String text) {
		GameServer.push(to.pushid, "type", type, "appuserno", "" + to.appuserno, "oppoappuserno", about == null ? "" : "" + about.appuserno,
				"friend", to.friends.containsKey(about) ? "1" : "0", "n", to.appid, "challengeid", challengeid, "t", text, "noticeno", noticeno);
	}

	/** A popup kept for a push to the player; returns its number. */
	private String popup(User to, Object... fields) {
		Map<String, Object> popup = obj(fields);
		popup.put("noticeno", "" + nextNotice++);
		to.popups.add(popup);
		return (String) popup.get("noticeno");
	}

	/** The operator's notice or event, pushed to every player with a device. */
	void announce(String type, String title, String text, String url) {
		for (User u : users) {
			if (!u.pushid.isEmpty()) {
				String noticeno = "notice".equals(type) ? popup(u, "noticetitle", title, "noticecontent", text)
						: popup(u, "eventpopup", text, "eventurldesc", title, "eventurl", url);
				push(u, type, null, "", noticeno, text);
			}
		}
	}

	private Object friendRequest(User me, User other) {
		if (other == null || other == me) {
			return fail("no such user");
		}
		if (me.friends.containsKey(other) || other.requestsFrom.containsKey(me)) {
			return fail("already friends or requested");
		}
		if ("0".equals(other.friendrequest)) {
			return fail(other.nick + " does not take friend requests");
		}
		other.requestsFrom.put(me, System.currentTimeMillis());
		push(other, "requestfriend", me, "", popup(other, "username", me.nick, "userimg", me.img, "friendappuserno", app(me),
				"frienduserno", "" + me.userno), me.nick + " wants to be your friend");
		return ok("friend request sent");
	}

	private Object friendAccept(User me, User other) {
		if (other == null || me.requestsFrom.remove(other) == null) {
			return fail("no such friend request");
		}
		long now = System.currentTimeMillis();
		me.friends.put(other, now);
		other.friends.put(me, now);
		notice(other, "recommend", me, "appuserno", app(other), "opponentappuserno", app(me), "friendappuserno", app(me),
				"frienduserno", "" + me.userno, "noticetitle", "New friend", "noticecontent", me.nick + " accepted your request: challenge them!");
		push(other, "acceptfriend", me, "", "", me.nick + " accepted your friend request");
		push(other, "recommendchallenge", me, "", (String) other.notices.get(0).get("noticeno"), "Challenge your new friend " + me.nick);
		return ok("you are friends now");
	}

	private Object friendDelete(User me, User other) {
		if (other == null || (me.friends.remove(other) == null & other.friends.remove(me) == null
				& me.requestsFrom.remove(other) == null & other.requestsFrom.remove(me) == null)) {
			return fail("no such friend");
		}
		push(other, "deletefriend", me, "", "", "");
		return ok("friend deleted");
	}

	/**
	 * Friends found on a network (accounttype, data: JSON [{uniqueid|useremail, username, userimg}]
	 * or a comma list): members become friends, the others come back to be invited.
	 */
	private Object sync(User me, String type, String data, String limit, String offset) {
		List<String[]> entries = new ArrayList<String[]>();
		if (data.startsWith("[")) {
			for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(data).getAsJsonArray()) {
				com.google.gson.JsonObject o = e.getAsJsonObject();
				String id = o.has("useremail") ? o.get("useremail").getAsString() : o.has("uniqueid") ? o.get("uniqueid").getAsString() : "";
				entries.add(new String[] { id, o.has("username") ? o.get("username").getAsString() : id,
						o.has("userimg") ? o.get("userimg").getAsString() : "" });
			}
		} else {
			for (String id : data.split(",")) {
				if (!id.trim().isEmpty()) {
					entries.add(new String[] { id.trim(), id.trim().replaceAll("@.*", ""), "" });
				}
			}
		}
		List<Object> rows = new ArrayList<Object>();
		long now = System.currentTimeMillis();
		for (String[] entry : entries) {
			User found = null;
			for (User u : users) {
				found = u != me && ("1".equals(type) ? u.email.equalsIgnoreCase(entry[0]) : u.accounttype.equals(type) && u.uniqueid.equals(entry[0])) ? u : found;
			}
			if (found != null) {
				me.friends.put(found, me.friends.containsKey(found) ? me.friends.get(found) : now);
				found.friends.put(me, me.friends.get(found));
			} else if ("1".equals(type)) {
				rows.add(obj("useremail", entry[0], "username", entry[1], "isinvite", me.invited.contains(type + ":" + entry[0]) ? "1" : "0"));
			} else {
				rows.add(obj("uniqueid", entry[0], "username", entry[1], "userimg", entry[2], "isinvite", me.invited.contains(type + ":" + entry[0]) ? "1" : "0"));
			}
		}
		me.lastsync = now;
		int from = (int) Math.min(rows.size(), number(offset));
		int to = limit.isEmpty() ? rows.size() : (int) Math.min(rows.size(), from + number(limit));
		return ok("synchronized", "friend", new ArrayList<Object>(rows.subList(from, to)));
	}

	private Object playerProfile(User me, User player) {
		if (player == null) {
			return fail("no such user");
		}
		long[] week = stats(player, GameServer.weekStart(System.currentTimeMillis())), total = stats(player, 0);
		long last = 0;
		for (Challenge c : challenges) {
			last = c.from == player || c.to == player ? Math.max(last, c.finished) : last;
		}
		List<Object> apps = new ArrayList<Object>();
		for (String appid : player.apps) {
			apps.add(obj("appurl", packages.containsKey(appid) ? "market://details?id=" + packages.get(appid) : "", "apptitle", appid,
					"appthumbnail", GameServer.image("app" + appid.length() + ".png"), "isplay", me.apps.contains(appid) ? "1" : "0"));
		}
		return ok(player.nick, "profile", obj("userimg", player.img, "nickname", player.nick, "weekwin", "" + week[0],
				"totalweekplay", "" + week[3], "totalwin", "" + total[0], "totalplay", "" + total[3], "lastplaytime", date(last),
				"userno", "" + player.userno, "appuserno", app(player), "startcomponent", 0, "isfriend", isfriend(me, player),
				"isplay", isplay(me, player)), "app", apps, "friend", friendRows(me, player));
	}

	private Object inviteToGame(User me, User friend) {
		if (friend == null) {
			return fail("no such user");
		}
		me.invited.add("app:" + friend.userno);
		notice(friend, "invite", me, "oppouserno", "" + me.userno, "apptitle", me.appid,
				"appurl", packages.containsKey(me.appid) ? "market://details?id=" + packages.get(me.appid) : "");
		return ok("invitation sent");
	}

	private Object friendRequests(User me) {
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<User, Long> request : me.requestsFrom.entrySet()) {
			User u = request.getKey();
			rows.add(obj("friendappuserno", app(u), "frienduserno", "" + u.userno, "noticeno", "" + u.userno, "username", u.nick,
					"userimg", u.img, "registdate", date(request.getValue())));
		}
		return ok("friend requests", "request", rows);
	}

	/** Friends of friends first, then players of the same country. */
	private Object recommendFriends(User me) {
		Set<User> found = new java.util.LinkedHashSet<User>();
		for (User friend : me.friends.keySet()) {
			found.addAll(friend.friends.keySet());
		}
		for (User u : users) {
			if (u.country.equals(me.country)) {
				found.add(u);
			}
		}
		List<Object> rows = new ArrayList<Object>();
		for (User u : found) {
			if (u != me && !me.friends.containsKey(u) && rows.size() < 10) {
				rows.add(obj("frienduserno", "" + u.userno, "friendappuserno", app(u), "friendusernick", u.nick, "frienduserimg", u.img,
						"isplay", isplay(me, u)));
			}
		}
		return ok("people you may know", "recommend_list", obj("friends", rows));
	}

	private int unread(User me) {
		int count = 0;
		for (Map<String, Object> notice : me.notices) {
			count += "0".equals(notice.get("isread")) ? 1 : 0;
		}
		for (Challenge c : challenges) {
			count += c.to == me && c.finished == 0 ? 1 : 0;
		}
		return count;
	}

	private Object notices(User me) {
		List<Object> invites = new ArrayList<Object>(), competes = new ArrayList<Object>(), recommends = new ArrayList<Object>();
		for (Map<String, Object> notice : me.notices) {
			String type = (String) notice.get("noticetype");
			(type.equals("invite") ? invites : type.equals("compete") ? competes : recommends).add(notice);
		}
		return ok("notifications", "invite_list", obj("invitelist", invites), "compete_list", obj("competelist", competes),
				"recommend_list", obj("recommendlist", recommends));
	}

	/**
	 * Mode "1" deletes the notice, any other mode marks it read. A challenge sent to me (noticetype
	 * "challenge", noticeno its id) is declined: it is no longer open.
	 */
	private Object setNotice(User me, Request r) {
		if ("challenge".equals(r.get("noticetype"))) {
			Challenge c = challenge(r.get("noticeno"));
			if (c == null || c.to != me || c.finished != 0) {
				return fail("no such challenge");
			}
			c.finished = -1;
			return ok("challenge declined");
		}
		for (Map<String, Object> notice : me.notices) {
			if (notice.get("noticeno").equals(r.get("noticeno"))) {
				if ("1".equals(r.get("mode"))) {
					me.notices.remove(notice);
				} else {
					notice.put("isread", "1");
				}
				return ok("notice updated");
			}
		}
		return fail("no such notice");
	}

	private Object gameInfo(User me, Request r) {
		String appid = r.get("appid").isEmpty() ? me.appid : r.get("appid");
		if (!r.get("packagename").isEmpty()) {
			packages.put(appid, r.get("packagename"));
		}
		long sum = 0, count = 0, players = 0;
		for (Challenge c : challenges) {
			if (c.finished > 0 && c.from.apps.contains(appid)) {
				sum += c.fromPas + c.toPas;
				count += 2;
			}
		}
		for (User u : users) {
			players += u.apps.contains(appid) ? 1 : 0;
		}
		return ok("game info", "isevent", "0", "eventtarget", "", "eventresettime", "0", "eventType", "0", "appno", "1",
				"appdetailno", "1", "gamename", appid, "gamelevel", "" + (1 + stats(me, 0)[3] / 10), "gameaverage", "" + (count == 0 ? 0 : sum / count),
				"isbmgs", "1", "iscpi", System.getProperty("standin.gameserver.iscpi", "0"), "description", players + " players", "gameimage", GameServer.image("app" + appid.length() + ".png"),
				"game_msg", "", "gameurl_android", packages.containsKey(appid) ? "market://details?id=" + packages.get(appid) : "",
				"gameurl_ios", "", "adtype", "1", "releasedate", "", "buttonType", 0, "notice", "", "timepoint", "0");
	}

	private Object myProfile(User me) {
		long[] week = stats(me, GameServer.weekStart(System.currentTimeMillis())), total = stats(me, 0);
		List<Object> apps = new ArrayList<Object>();
		for (User friend : me.friends.keySet()) {
			for (String appid : friend.apps) {
				apps.add(obj("frienduserimg", friend.img, "frienduserno", "" + friend.userno, "friendnickname", friend.nick,
						"friendapptitle", appid, "friendappurl", packages.containsKey(appid) ? "market://details?id=" + packages.get(appid) : "",
						"friendappthumbnail", GameServer.image("app" + appid.length() + ".png")));
			}
		}
		return ok("profile", "usernick", me.nick, "userimg", me.img, "gender", me.gender, "birthday", me.birthday,
				"useraccount", me.uniqueid, "accounttype", me.accounttype, "email", me.email, "country", me.country,
				"weekwin", "" + week[0], "totalweekplay", "" + week[3], "totalwin", "" + total[0], "totalplay", "" + total[3], "applist", apps);
	}

	private Object uploadPhoto(User me, Request r) {
		byte[] photo = r.files.get("photo");
		if (photo == null || photo.length == 0) {
			return fail("no photo");
		}
		String name = "photo" + me.userno + "-" + (GameServer.photos.size() + 1) + ".jpg";
		GameServer.photos.put(name, photo);
		me.img = GameServer.image(name);
		return ok("photo uploaded", "imgurl", me.img);
	}

	private Object updateUserInfo(User me, Request r) {
		if (!r.get("newpasswd").isEmpty()) {
			if (!me.password.equals(r.decrypted("currentpasswd"))) {
				return fail("wrong password");
			}
			me.password = r.decrypted("newpasswd");
		}
		me.nick = r.get("nickname").isEmpty() ? me.nick : r.get("nickname");
		me.gender = r.get("gender").isEmpty() ? me.gender : r.get("gender");
		me.birthday = r.get("birthday").isEmpty() ? me.birthday : r.get("birthday");
		return ok("profile updated", "usernick", me.nick);
	}

	/** To a player, or, with no opponent, open to anyone through the queue. */
	private Object challengeRequest(User me, Request r) {
		User to = r.get("oppoappuserno").isEmpty() ? null : byAppuserno(r.get("oppoappuserno"));
		if (to == null && !r.get("oppoappuserno").isEmpty() || to == me) {
			return fail("no such opponent");
		}
		if (to != null && "0".equals(to.challengereceive)) {
			return fail(to.nick + " does not take challenges");
		}
		Challenge c = new Challenge();
		c.id = challenges.size() + 1;
		c.from = me;
		c.to = to;
		c.queueno = to == null ? nextQueue++ : 0;
		c.fromPas = (long) number(r.decrypted("pascore"));
		c.fromAd = (long) number(r.decrypted("adscore"));
		c.registered = System.currentTimeMillis();
		challenges.add(c);
		if (to != null) {
			push(to, "requestchallenged", me, "" + c.id, popup(to, "usernick", me.nick, "userimg", me.img, "competeno", "" + c.id),
					me.nick + " challenges you");
		}
		return ok("challenge sent", "challengeid", "" + c.id, "queueno", "" + c.queueno, "userimg", me.img, "usernick", me.nick,
				"pascore", encrypt("" + c.fromPas), "adscore", encrypt("" + c.fromAd), "opponentuserimg", to == null ? "" : to.img,
				"opponentnick", to == null ? "" : to.nick, "oppoappuserno", to == null ? "" : app(to), "isQueue", to == null,
				"ctadata", ctaRows(r.get("appuserno"), ""));
	}

	private Challenge challenge(String id) {
		int n = (int) number(id);
		return n >= 1 && n <= challenges.size() ? challenges.get(n - 1) : null;
	}

	/**
	 * Plays a challenge sent to me (accept) or an open one from the queue; the result goes to both:
	 * to me as the reply, to the challenger as a "compete" notice.
	 */
	private Object play(User me, Request r, boolean queue) {
		Challenge c = challenge(r.get("challengeid"));
		if (c == null || c.finished != 0 || c.from == me || (queue ? c.to != null || c.queueno != number(r.get("queueno")) : c.to != me)) {
			return fail("this challenge is no longer open");
		}
		c.to = me;
		c.toPas = (long) number(r.decrypted("pascore"));
		c.toAd = (long) number(r.decrypted("adscore"));
		c.finished = System.currentTimeMillis();
		long mine = c.toPas + c.toAd, theirs = c.fromPas + c.fromAd;
		int result = mine > theirs ? 1 : mine < theirs ? 2 : 3;
		int theirResult = result == 3 ? 3 : 3 - result;
		notice(c.from, "compete", me, "competetype", "" + theirResult, "competeno", "" + c.id, "appuserno", app(c.from),
				"pascore", "" + c.fromPas, "adscore", "" + c.fromAd, "oppoappuserno", app(me), "opponentappuserno", app(me),
				"opponentuserno", "" + me.userno, "oppopascore", "" + c.toPas, "oppoadscore", "" + c.toAd,
				"opponentpascore", "" + c.toPas, "opponentadscore", "" + c.toAd, "ischallenge", "1");
		String[] words = { "", "win", "lost", "draw" };
		push(c.from, "acceptchallenged", me, "" + c.id, (String) c.from.notices.get(0).get("noticeno"),
				new String[] { "", "You win against ", "You lost against ", "A draw with " }[theirResult] + me.nick);
		// the queue reply carries the opponent in plain numbers, which the client encrypts itself
		return ok(words[result], "gameresult", result, "competetype", "" + result, "pascore", encrypt("" + c.toPas),
				"adscore", encrypt("" + c.toAd), "opponentpascore", queue ? "" + c.fromPas : encrypt("" + c.fromPas),
				"opponentadscore", queue ? "" + c.fromAd : encrypt("" + c.fromAd), "userimg", me.img, "usernick", me.nick,
				"opponentuserimg", c.from.img, "opponentnick", c.from.nick, "oppoappuserno", queue ? "" + c.from.appuserno : app(c.from),
				"oppouserno", "" + c.from.userno, "opponentappuserno", app(c.from), "opponentuserno", "" + c.from.userno,
				"isfriend", me.friends.containsKey(c.from) ? 1 : 0, "ctadata", ctaRows(r.get("appuserno"), ""), "isQueue", queue);
	}

	private Object randomOpponents(User me) {
		List<User> others = new ArrayList<User>();
		for (User u : users) {
			if (u != me && !"0".equals(u.challengereceive)) {
				others.add(u);
			}
		}
		Collections.shuffle(others, random);
		List<Object> rows = new ArrayList<Object>();
		for (User u : others.subList(0, Math.min(10, others.size()))) {
			rows.add(obj("appuserno", app(u), "userno", "" + u.userno, "username", u.nick, "userimg", u.img));
		}
		return ok("opponents", "compete_list", obj("compete", rows), "friendcount", me.friends.size());
	}

	private Object openChallenges(User me) {
		List<Object> rows = new ArrayList<Object>();
		for (Challenge c : challenges) {
			if (c.to == null && c.finished == 0 && c.from != me) {
				rows.add(obj("nickname", c.from.nick, "userimg", c.from.img, "queueno", "" + c.queueno, "challengeid", "" + c.id));
			}
		}
		return ok("open challenges", "challengeuserlist", obj("rowcount", rows.size(), "challengedata", rows));
	}

	private Object requestedChallenges(User me) {
		List<Object> rows = new ArrayList<Object>();
		for (Challenge c : challenges) {
			if (c.to == me && c.finished == 0) {
				rows.add(obj("noticetype", "challenge", "noticeno", "" + c.id, "competeno", "" + c.id, "opponentappuserno", app(c.from),
						"usernick", c.from.nick, "userimg", c.from.img, "registdate", date(c.registered), "newnoti", c.seen ? "0" : "1",
						"ischallenge", "1", "pascore", encrypt("" + c.fromPas), "adscore", encrypt("" + c.fromAd)));
				c.seen = true;
			}
		}
		return ok("challenges to you", "notice_list", rows);
	}

	/** The ad games of the type asked for, with the tickets the player's score buys, a page at a time. */
	Object adGameList(Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (String[] g : AD_GAMES) {
			if (r.get("adtype").isEmpty() || r.get("adtype").equals(g[5])) {
				rows.add(obj("bmgno", g[0], "title", g[1], "bmgstar", g[2], "portrait", g[3], "bannerimg", GameServer.image("banner" + g[0] + ".png"),
						"img", GameServer.image("game" + g[0] + ".png"), "url", GameServer.image("game" + g[0] + ".png"), "comment", g[4],
						"gameticket", "" + (long) (number(r.get("pascore")) / number(g[6]))));
			}
		}
		int page = (int) Math.max(1, number(r.get("page")));
		int from = Math.min(rows.size(), (page - 1) * AD_GAMES_PER_PAGE);
		return ok("ad games", "bmg_list", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + AD_GAMES_PER_PAGE))),
				"page", page, "hasnext", from + AD_GAMES_PER_PAGE < rows.size() ? "1" : "0");
	}

	/** The CTA campaigns the player (appuserno as sent) has not completed; all, or the one numbered. */
	private List<Object> ctaRows(String appuserno, String ctano) {
		List<Object> rows = new ArrayList<Object>();
		for (String[] cta : CTAS) {
			if ((ctano.isEmpty() || ctano.equals(cta[0])) && !ctaDone.contains(appuserno + ":" + cta[0])) {
				rows.add(obj("ctano", cta[0], "ctatitle", cta[1], "ctaurl", "market://details?id=" + cta[2], "packagename", cta[2],
						"ctaimage", GameServer.image("cta" + cta[0] + ".png"), "ctaappid", cta[3], "ctacomment", cta[4], "ctagubun", cta[5]));
			}
		}
		return rows;
	}

	Object cta(String name, Request r) {
		String appuserno = r.get("appuserno"), ctano = r.get("ctano");
		if (name.equals("ctaCheck")) {
			return ok("campaigns", "ctadata", ctaRows(appuserno, ctano));
		}
		if (!name.equals("ctaCallback")) {
			return null;
		}
		if (ctaRows(appuserno, ctano).isEmpty() || ctano.isEmpty()) {
			return fail("no open campaign " + ctano);
		}
		ctaDone.add(appuserno + ":" + ctano);
		return ok("campaign " + ctano + " completed");
	}
}
