/*
 * Part of the stand-in game server (GameServer): the v3 arena API (/pocketarena/ssapi/*.php) that
 * com.priterio.pocketarena's API classes call. Players are kept per game id and unique id; a
 * challenge is started in a room, its first score waits in the room's queue until another player
 * takes it up, and the result, the notifications, the push points, the pending list and the weekly
 * leaderboard all follow from the challenges played. Success is returncode "100" (a string, as the
 * UI compares it); "101" is an unknown player, "102" a request that does not fit the state.
 */
package standin.gameserver;

import static standin.gameserver.GameServer.date;
import static standin.gameserver.GameServer.num;
import static standin.gameserver.GameServer.number;
import static standin.gameserver.GameServer.obj;

import standin.gameserver.GameServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Arena {

	private static final String OK = "100";

	/** The rooms: number, title, entry fee, type ("2" = trial room), capacity. */
	private static final String[][] ROOMS = { { "1", "Rookie", "10", "1", "2" }, { "2", "Pro", "50", "1", "2" },
			{ "3", "Trial", "0", "2", "3" } };
	private static final int AVATARS = 6;

	private static class Player {
		String gameid, uniqueid, nickname, userimg, country, ostype, logintype, pushtoken = "", requestyn = "1";
		int userno;
		long pushpoint;
		final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
		final List<long[]> pushes = new ArrayList<long[]>(); // { pushno, amount, received }
	}

	private static class Compete {
		int competeno, queueno;
		String room, bmgno = "";
		long entryfee, started, finished;
		Player first, second;
		double firstGame, firstAd, secondGame, secondAd;
		boolean queued, rolledBack;
	}

	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<Integer, Compete> competes = new LinkedHashMap<Integer, Compete>();
	private final List<String[]> mails = new ArrayList<String[]>();
	private int nextUserno = 1, nextCompete = 1, nextQueue = 1, nextNotification = 1, nextPush = 1;

	Object handle(String name, Request r) {
		if (name.equals("getGameInfo")) {
			return gameInfo();
		}
		if (name.equals("createAccount")) {
			return createAccount(r);
		}
		Player me = players.get(r.get("gameid") + "\n" + r.get("uniqueid"));
		if (me == null) {
			return obj("returncode", "101", "message", "unknown player");
		}
		switch (name) {
		case "getMyProfile":
			return profile(me);
		case "updateProfile":
			if (r.get("username").isEmpty()) {
				return obj("returncode", "102", "message", "empty nickname");
			}
			me.nickname = r.get("username");
			return obj("returncode", OK, "message", "nickname changed", "nickname", me.nickname);
		case "setAvatar":
			long avatar = (long) number(r.get("avatarno"));
			if (avatar < 1 || avatar > AVATARS) {
				return obj("returncode", "102", "message", "no such avatar");
			}
			me.userimg = GameServer.image("avatar" + avatar + ".png");
			return obj("returncode", OK, "message", "avatar changed", "userimg", me.userimg);
		case "sendEmail":
			mails.add(new String[] { me.uniqueid, r.get("email"), r.get("contents") });
			return obj("returncode", OK, "message", "mail " + mails.size() + " received");
		case "setPushToken":
			me.pushtoken = r.get("pushtoken");
			return obj("returncode", OK, "message", "push token set");
		case "setRequest":
			me.requestyn = r.get("requestyn");
			return obj("returncode", OK, "message", "challenge requests " + ("0".equals(me.requestyn) ? "off" : "on"));
		case "pushReceive":
			return pushReceive(me, r.get("pushno"));
		case "getPushPoint":
			long point = me.pushpoint;
			me.pushpoint = 0;
			return obj("returncode", OK, "message", "push points handed over", "pushpoint", point);
		case "challengeRecommend":
			return recommend(me, r);
		case "challengeStart":
			return start(me, r);
		case "challengeResult":
			return result(me, r);
		case "getLeaderBoard":
			return leaderboard(me);
		case "getPendingData":
			return pending(me, r);
		case "rollbackChallenge":
			return rollback(me, r);
		case "getNotification":
			return page(r, me.notifications, "notification", "notificationdata");
		case "setNotification":
			return deleteNotification(me, r);
		default:
			return null;
		}
	}

	private Object gameInfo() {
		long week = GameServer.weekStart(System.currentTimeMillis());
		List<Object> rooms = new ArrayList<Object>();
		for (String[] room : ROOMS) {
			rooms.add(obj("gameroomno", room[0], "roomtitle", room[1], "entryfee", room[2], "roomtype", room[3], "roomcap", room[4]));
		}
		List<Object> avatars = new ArrayList<Object>();
		for (int i = 1; i <= AVATARS; i++) {
			avatars.add(obj("avatarno", "" + i, "avatarurl", GameServer.image("avatar" + i + ".png")));
		}
		return obj("returncode", OK, "message", "game info", "startdate", date(week), "enddate", date(week + 7 * 86400000L - 1000),
				"pointname", "Point", "pointimage", GameServer.image("point.png"), "bmgyn", "0", "innerbmgyn", "0",
				"outerbmgyn", "0", "mraidbmgyn", "0", "bmginfo", new ArrayList<Object>(), "avatarinfo", avatars,
				"gameroom", rooms, "mraidinfo", new ArrayList<Object>());
	}

	private Object createAccount(Request r) {
		if (r.get("gameid").isEmpty() || r.get("uniqueid").isEmpty()) {
			return obj("returncode", "102", "message", "game id and unique id are needed");
		}
		String key = r.get("gameid") + "\n" + r.get("uniqueid");
		Player p = players.get(key);
		boolean created = p == null;
		if (created) {
			p = new Player();
			p.gameid = r.get("gameid");
			p.uniqueid = r.get("uniqueid");
			p.userno = nextUserno++;
			p.nickname = r.get("username").isEmpty() ? "Player" + p.userno : r.get("username");
			p.userimg = r.get("userimage").isEmpty() ? GameServer.image("user" + p.userno + ".png") : r.get("userimage");
			players.put(key, p);
		}
		p.country = r.get("country");
		p.ostype = r.get("ostype");
		p.logintype = r.get("logintype");
		return obj("returncode", OK, "message", created ? "account created" : "logged in", "userno", "" + p.userno,
				"nickname", p.nickname, "userimg", p.userimg, "country", p.country);
	}

	/** Plays, wins and ranks from the finished challenges since the given time. */
	private long[] stats(Player p, long since) {
		long plays = 0, wins = 0, last = 0;
		for (Compete c : competes.values()) {
			if (c.finished >= since && c.finished > 0 && (c.first == p || c.second == p)) {
				plays++;
				wins += outcome(c, p) == 2 ? 1 : 0;
				last = Math.max(last, c.finished);
			}
		}
		return new long[] { plays, wins, last };
	}

	/** Players of p's game ordered by wins, then plays, since the given time. */
	private List<Player> ranking(final Player p, final long since) {
		List<Player> list = new ArrayList<Player>();
		for (Player other : players.values()) {
			if (other.gameid.equals(p.gameid)) {
				list.add(other);
			}
		}
		Collections.sort(list, (a, b) -> {
			long[] sa = stats(a, since), sb = stats(b, since);
			return sa[1] != sb[1] ? Long.compare(sb[1], sa[1]) : Long.compare(sb[0], sa[0]);
		});
		return list;
	}

	private int rank(List<Player> ranking, Player p, long since) {
		int rank = ranking.indexOf(p);
		// players with the same wins share the better rank
		while (rank > 0 && stats(ranking.get(rank - 1), since)[1] == stats(p, since)[1]) {
			rank--;
		}
		return rank + 1;
	}

	private Object profile(Player me) {
		long week = GameServer.weekStart(System.currentTimeMillis());
		long[] weekly = stats(me, week), total = stats(me, 0);
		return obj("returncode", OK, "message", "profile", "uniqueid", me.uniqueid, "userno", "" + me.userno, "country", me.country,
				"nickname", me.nickname, "editablenick", "1", "userimg", me.userimg, "editableimage", "1",
				"weeklyplays", "" + weekly[0], "weeklyranking", "" + rank(ranking(me, week), me, week), "weeklywins", "" + weekly[1],
				"totalplays", "" + total[0], "totalranking", "" + rank(ranking(me, 0), me, 0), "totalwins", "" + total[1],
				"lastplayed", date(total[2]));
	}

	private Object leaderboard(Player me) {
		long week = GameServer.weekStart(System.currentTimeMillis());
		List<Player> ranking = ranking(me, week);
		List<Object> rows = new ArrayList<Object>();
		for (Player p : ranking.subList(0, Math.min(100, ranking.size()))) {
			rows.add(obj("nickname", p.nickname, "wins", "" + stats(p, week)[1], "ranking", rank(ranking, p, week),
					"country", p.country, "userimg", p.userimg, "isme", p == me ? "1" : "0"));
		}
		return obj("returncode", OK, "message", "leaderboard", "myranking", rank(ranking, me, week), "startdate", date(week),
				"enddate", date(week + 7 * 86400000L - 1000), "editablenick", "1", "leader", obj("leaderdata", rows));
	}

	private String[] room(String number) {
		for (String[] room : ROOMS) {
			if (room[0].equals(number)) {
				return room;
			}
		}
		return null;
	}

	/** Queued challenges of other players in the room who take challenge requests. */
	private Object recommend(Player me, Request r) {
		String[] room = room(r.get("gameroomno"));
		if (room == null) {
			return obj("returncode", "102", "message", "no such room");
		}
		List<Object> queue = new ArrayList<Object>();
		for (Compete c : competes.values()) {
			if (c.queued && c.room.equals(room[0]) && c.first != me && !"0".equals(c.first.requestyn) && queue.size() < 10) {
				queue.add(obj("queueno", c.queueno, "competeno", c.competeno, "oppouserno", "" + c.first.userno,
						"oppousernick", c.first.nickname, "oppouserimage", c.first.userimg, "oppousercountry", c.first.country));
			}
		}
		return obj("returncode", OK, "message", queue.isEmpty() ? "no opponent" : "opponents", "uniqueid", me.uniqueid,
				"userno", "" + me.userno, "gameroomno", room[0], "entryfee", room[2], "queuedata", queue);
	}

	/** Takes up a queued challenge (competeno and queueno given) or opens a new one. */
	private Object start(Player me, Request r) {
		Compete c;
		if (!r.get("competeno").isEmpty()) {
			c = competes.get((int) number(r.get("competeno")));
			if (c == null || !c.queued || c.first == me || c.queueno != number(r.get("queueno"))) {
				return obj("returncode", "102", "message", "this challenge is no longer open");
			}
			c.queued = false;
			c.second = me;
		} else {
			String[] room = room(r.get("gameroomno"));
			if (room == null) {
				return obj("returncode", "102", "message", "no such room");
			}
			c = new Compete();
			c.competeno = nextCompete++;
			c.room = room[0];
			c.entryfee = (long) number(room[2]);
			c.first = me;
			competes.put(c.competeno, c);
		}
		c.started = System.currentTimeMillis();
		return obj("returncode", OK, "message", "challenge started", "competeno", "" + c.competeno,
				"queueno", c.queueno == 0 ? "" : "" + c.queueno, "gameroomno", c.room, "entryfee", "" + c.entryfee);
	}

	/** 2 win, 3 lose, 4 draw for p in a finished challenge. */
	private int outcome(Compete c, Player p) {
		double mine = c.first == p ? c.firstGame + c.firstAd : c.secondGame + c.secondAd;
		double theirs = c.first == p ? c.secondGame + c.secondAd : c.firstGame + c.firstAd;
		return mine > theirs ? 2 : mine < theirs ? 3 : 4;
	}

	private long point(Compete c, Player p) {
		int outcome = outcome(c, p);
		return outcome == 2 ? 2 * c.entryfee : outcome == 4 ? c.entryfee : 0;
	}

	/** The result of c as p sees it: the reply of challengeResult and a notification row. */
	private Map<String, Object> resultRow(Compete c, Player p) {
		boolean first = c.first == p;
		Player other = first ? c.second : c.first;
		double game = first ? c.firstGame : c.secondGame, ad = first ? c.firstAd : c.secondAd;
		double otherGame = first ? c.secondGame : c.firstGame, otherAd = first ? c.secondAd : c.firstAd;
		boolean done = c.finished > 0;
		return obj("gameresult", done ? "" + outcome(c, p) : "9", "mygamescore", num(game), "myadscore", num(ad),
				"mytotalscore", num(game + ad), "userimg", p.userimg, "country", p.country,
				"oppousernick", other == null ? "" : other.nickname, "oppouserimage", other == null ? "" : other.userimg,
				"oppocountry", other == null ? "" : other.country, "oppogamescore", done ? num(otherGame) : "",
				"oppoadscore", done ? num(otherAd) : "", "oppototalscore", done ? num(otherGame + otherAd) : "",
				"point", done ? "" + point(c, p) : "0");
	}

	/**
	 * The first score queues the challenge for an opponent; the second finishes it, and the first
	 * player gets a notification and a push worth the points won.
	 */
	private Object result(Player me, Request r) {
		Compete c = competes.get((int) number(r.get("competeno")));
		if (c == null || c.finished > 0 || c.queued || c.rolledBack || (c.first != me && c.second != me)
				|| (c.first == me && c.second != null)) {
			return obj("returncode", "102", "message", "no such challenge in play");
		}
		double game = number(r.get("gamescore")), ad = number(r.get("adscore"));
		c.bmgno = r.get("bmgno");
		if (c.first == me) {
			c.firstGame = game;
			c.firstAd = ad;
			c.queued = true;
			c.queueno = nextQueue++;
		} else {
			c.secondGame = game;
			c.secondAd = ad;
			c.finished = System.currentTimeMillis();
			Map<String, Object> row = resultRow(c, c.first);
			row.put("notificationno", "" + nextNotification++);
			row.put("regidate", date(c.finished));
			c.first.notifications.add(0, row);
			long point = point(c, c.first);
			if (point > 0) {
				c.first.pushes.add(new long[] { nextPush++, point, 0 });
			}
		}
		Map<String, Object> reply = obj("returncode", OK, "message", c.finished > 0 ? "challenge finished" : "waiting for an opponent");
		reply.putAll(resultRow(c, me));
		return reply;
	}

	/** A received push adds its amount to the points getPushPoint hands over; no number takes all. */
	private Object pushReceive(Player me, String pushno) {
		long amount = 0;
		for (long[] push : me.pushes) {
			if (push[2] == 0 && (pushno.isEmpty() || push[0] == number(pushno))) {
				push[2] = 1;
				amount += push[1];
			}
		}
		me.pushpoint += amount;
		return obj("returncode", OK, "message", "push received", "amount", amount, "pushpoint", me.pushpoint);
	}

	private List<Compete> queuedBy(Player me) {
		List<Compete> list = new ArrayList<Compete>();
		for (Compete c : competes.values()) {
			if (c.queued && c.first == me) {
				list.add(0, c);
			}
		}
		return list;
	}

	private Object pending(Player me, Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Compete c : queuedBy(me)) {
			rows.add(obj("competeno", "" + c.competeno, "gamescore", num(c.firstGame), "adscore", num(c.firstAd),
					"totalscore", num(c.firstGame + c.firstAd), "entryfee", "" + c.entryfee, "regidate", date(c.started)));
		}
		return page(r, rows, "pending", "pendingdata");
	}

	/** Mode "1" takes back every queued challenge of the player, otherwise the one numbered; the fees return. */
	private Object rollback(Player me, Request r) {
		long refund = 0;
		int count = 0;
		for (Compete c : queuedBy(me)) {
			if ("1".equals(r.get("mode")) || c.competeno == number(r.get("competeno"))) {
				c.queued = false;
				c.rolledBack = true;
				refund += c.entryfee;
				count++;
			}
		}
		if (count == 0) {
			return obj("returncode", "102", "message", "no such pending challenge");
		}
		return obj("returncode", OK, "message", count + " challenge(s) taken back", "refundfee", "" + refund);
	}

	/** Mode "1" deletes every notification, otherwise the one numbered. */
	private Object deleteNotification(Player me, Request r) {
		int before = me.notifications.size();
		if ("1".equals(r.get("mode"))) {
			me.notifications.clear();
		} else {
			me.notifications.removeIf(n -> n.get("notificationno").equals(r.get("notificationno")));
		}
		if (before == me.notifications.size()) {
			return obj("returncode", "102", "message", "no such notification");
		}
		return obj("returncode", OK, "message", (before - me.notifications.size()) + " notification(s) deleted");
	}

	/** One page (listcount rows, page from 1) of rows, as {hasnext, page, outer: {inner: rows}}. */
	private Object page(Request r, List<Map<String, Object>> rows, String outer, String inner) {
		int count = (int) Math.max(1, r.get("listcount").isEmpty() ? 20 : number(r.get("listcount")));
		int page = (int) Math.max(1, number(r.get("page")));
		int from = Math.min(rows.size(), (page - 1) * count), to = Math.min(rows.size(), from + count);
		return obj("returncode", OK, "message", outer, "hasnext", to < rows.size() ? "1" : "0", "page", page,
				outer, obj(inner, new ArrayList<Object>(rows.subList(from, to))));
	}
}
