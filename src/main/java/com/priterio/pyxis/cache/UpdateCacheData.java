/*
 * Rewrites JSON documents held in the "PyxisCache" file cache under keys made of "Data" plus a
 * number. Each method reads an entry, edits the parsed object in memory and writes the whole
 * object back with put. UpdateWinCounter raises a per-friend game-win count in the entries for
 * 106, 105 and 104. UpdateCache chooses an edit from a cache number and an update type: it drops
 * matching list children, flags one matching child or sets top-level fields. Both public methods
 * are static synchronized, so they share the class lock and their read-modify-write cycles never
 * interleave. Both read through loadDataFromFile and skip an entry when
 * ValiedCheckUtil.GetValiedResult yields null.
 */
package com.priterio.pyxis.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.ValiedCheckUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds no state; each call fetches the cache again from FileCacheFactory.
 */
public class UpdateCacheData {

    /**
     * Adds one to the gamewin field of the first friend_list child whose user number equals
     * encryptedAppUserNo. It does this in Data106, Data105 and Data104, or only in Data106 when
     * isOnEvent is true. A null context or an empty user number returns before the cache is
     * touched, and an entry is written back only when a match was found.
     */
    public static synchronized void UpdateWinCounter(Context context, String encryptedAppUserNo, boolean isOnEvent) {
        if (context == null || TextUtils.isEmpty(encryptedAppUserNo)) {
            return ;
        }
        // initialize is called on every entry, ahead of getInstance, and the same "PyxisCache"
        // store is read and rewritten below.
        FileCacheFactory.initialize(context);
        final FileCache fileCache = FileCacheFactory.getInstance().get("PyxisCache");
        // Keys are visited in the order 106, 105, 104, and a key with no cached entry is passed
        // over.
        int[] cacheKeys = {106, 105, 104};
        for (int cacheKey : cacheKeys) {
            // With isOnEvent set, 105 and 104 are skipped, so only Data106 can change.
            if (isOnEvent && cacheKey != 106) {
                continue;
            }
            // For example, cacheKey 105 gives the cache key "Data105".
            final String saveKey = "Data" + cacheKey;
            FileEntry fileEntry = fileCache.get(saveKey);
            if (fileEntry != null) {
                String data = null;
                try {
                    // The IOException caught here can only come from getInputStream, because
                    // loadDataFromFile catches its own read errors. When it happens, data stays
                    // null and this key is left alone.
                    data = loadDataFromFile(fileEntry.getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean bUpdated = false;
                if (data != null) {
                    // A null result moves on to the next cache key without writing anything.
                    JsonObject obj = ValiedCheckUtil.GetValiedResult(data);
                    if (obj == null) {
                        continue;
                    }
                    try {
                        if (obj.has("friend_list")) {
                            // If friend_list is not an array, or a child is not an object, a
                            // ClassCastException is thrown. The empty catch below absorbs it and
                            // this entry stays unchanged.
                            JsonArray lst = (JsonArray) obj.get("friend_list");
                            if (lst != null) {
                                boolean isContinue = true;

                                int count = lst.size();
                                for (int i = 0; i < count; i++) {
                                    JsonObject child = (JsonObject) lst.get(i);
                                    String userno;
                                    // The user number comes from opponentappuserno when present,
                                    // otherwise from appuserno, otherwise it is the empty string.
                                    // The empty string never matches, because encryptedAppUserNo
                                    // was checked to be non-empty.
                                    if (child.getAsJsonPrimitive("opponentappuserno") == null) {
                                        if (child.getAsJsonPrimitive("appuserno") == null) {
                                            userno = "";
                                        } else {
                                            userno = child.getAsJsonPrimitive("appuserno").getAsString();
                                        }
                                    } else if (child.getAsJsonPrimitive("opponentappuserno") == null) {
                                        userno = "";
                                    } else {
                                        userno = child.getAsJsonPrimitive("opponentappuserno").getAsString();
                                    }
                                    // Only the first matching child is counted: the break ends the
                                    // scan, so a second child with the same user number is not
                                    // incremented.
                                    if (userno != null && userno.equals(encryptedAppUserNo)) {
                                        bUpdated = true;
                                        // gamewin is read with getAsLong, which also parses the
                                        // string form this method writes, and is stored back as a
                                        // string, so "7" becomes "8". A child without gamewin
                                        // throws here, and the catch drops the update for this
                                        // key.
                                        long winCounter = child.get("gamewin").getAsLong() + 1l;

                                        child.remove("gamewin");
                                        child.addProperty("gamewin", String.valueOf(winCounter));
                                        isContinue = false;
                                        break;
                                    }

                                    if (!isContinue) {
                                        break;
                                    }
                                }
                            }
                        }

                        // Only a changed object is written; it is serialized in full and handed to
                        // put under the same key it was read from.
                        if (bUpdated) {
                            fileCache.put(saveKey, ByteProviderUtil.create(obj.toString()));
                        }
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Applies one edit, chosen by cacheKey and updateType, to the JSON stored under "Data" plus
     * cacheKey, then writes the object back. keys and values are parallel lists: entry j of keys
     * names a child field, and entry j of values is the text it is compared with or set to. values
     * must therefore be at least as long as keys. Unknown numbers or type combinations make no
     * change, but once parsing succeeds the object is still written back.
     */
    public static synchronized void UpdateCache(Context context, int cacheKey, int updateType, ArrayList<String> keys, ArrayList<String> values) {
        if (context == null) {
            return ;
        }
        // Same factory setup and cache name as UpdateWinCounter, so both methods edit the same
        // entries under the shared class lock.
        FileCacheFactory.initialize(context);
        final FileCache fileCache = FileCacheFactory.getInstance().get("PyxisCache");

        //保存済みのデータをキャッシュから取り出して更新し、保存し直す
        final String saveKey = "Data" + cacheKey;
        // A missing entry ends the call with nothing written.
        FileEntry fileEntry = fileCache.get(saveKey);
        if (fileEntry != null) {
            String data = null;
            try {
                data = loadDataFromFile(fileEntry.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // data is null only when getInputStream failed, since loadDataFromFile returns at
            // least an empty string.
            if (data != null) {
                JsonObject obj = ValiedCheckUtil.GetValiedResult(data);
                if (obj == null) {
                    // A null parse result ends the call and leaves the cached entry untouched.
                    return ;
                }
                try {
                    // Any failure inside this switch goes to the outer catch, which logs it and
                    // skips the write. Examples are a wrong JSON type, a missing field or a values
                    // list shorter than keys.
                    switch (cacheKey) {
                        case 101: {
                            switch (updateType) {
                                // Type 1 on 101 filters three nested arrays:
                                // invite_list.invitelist, compete_list.competelist and
                                // recommend_list.recommendlist. Each is filtered only when both
                                // its wrapper object and its array are present.
                                case 1: {
                                    if (obj.has("invite_list")) {
                                        JsonObject invite = (JsonObject)obj.get("invite_list");
                                        if (invite.has("invitelist")) {
                                            // The array is detached with remove, filtered into a
                                            // new array and re-added under the same name, so the
                                            // wrapper keeps only the surviving children.
                                            JsonArray oldLst = (JsonArray)invite.remove("invitelist");
                                            if (oldLst != null) {
                                                JsonArray newLst = new JsonArray();
                                                int count = oldLst.size();
                                                for (int i=0; i<count; i++) {
                                                    JsonObject child = (JsonObject) oldLst.get(i);
                                                    boolean isRight = true;

                                                    // This rule is shared by every type-1 case: a child
                                                    // is dropped only if every key matches its value,
                                                    // ignoring case, and is kept otherwise. With keys
                                                    // [appuserno] and values [ABC], a child whose
                                                    // appuserno is "abc" is dropped. The
                                                    // non-short-circuit &= reads every key, so a child
                                                    // lacking any listed key throws a
                                                    // NullPointerException at getAsString and the whole
                                                    // update is abandoned. An empty keys list leaves
                                                    // isRight true, so every child is dropped.
                                                    for (int j = 0; j < keys.size(); j++) {
                                                        isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                    }
                                                    if (!isRight) {
                                                        newLst.add(child);
                                                    }
                                                }
                                                invite.add("invitelist", newLst);
                                            }
                                        }
                                    }
                                    // This block runs whether or not invite_list existed, so each
                                    // of the three lists is filtered on its own.
                                    if (obj.has("compete_list")) {
                                        JsonObject compete = (JsonObject) obj.get("compete_list");
                                        if (compete.has("competelist")) {
                                            JsonArray oldLst = (JsonArray)compete.remove("competelist");
                                            if (oldLst != null) {
                                                JsonArray newLst = new JsonArray();
                                                int count = oldLst.size();
                                                for (int i=0; i<count; i++) {
                                                    JsonObject child = (JsonObject) oldLst.get(i);
                                                    boolean isRight = true;
                                                    for (int j = 0; j < keys.size(); j++) {
                                                        isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                    }
                                                    if (!isRight) {
                                                        newLst.add(child);
                                                    }
                                                }
                                                compete.add("competelist", newLst);
                                            }
                                        }
                                    }
                                    if (obj.has("recommend_list")) {
                                        JsonObject compete = (JsonObject) obj.get("recommend_list");
                                        if (compete.has("recommendlist")) {
                                            JsonArray oldLst = (JsonArray)compete.remove("recommendlist");
                                            if (oldLst != null) {
                                                JsonArray newLst = new JsonArray();
                                                int count = oldLst.size();
                                                for (int i=0; i<count; i++) {
                                                    JsonObject child = (JsonObject) oldLst.get(i);
                                                    boolean isRight = true;

                                                    for (int j = 0; j < keys.size(); j++) {
                                                        isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                    }
                                                    if (!isRight) {
                                                        newLst.add(child);
                                                    }
                                                }
                                                compete.add("recommendlist", newLst);
                                            }
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 104: {
                            switch (updateType) {
                                case 1: {
                                    // Here friend_list is a top-level array, not a list wrapped in
                                    // an object as in the 101 case.
                                    if (obj.has("friend_list")) {
                                        JsonArray oldLst = (JsonArray)obj.remove("friend_list");
                                        if (oldLst != null) {
                                            JsonArray newLst = new JsonArray();
                                            int count = oldLst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) oldLst.get(i);
                                                boolean isRight = true;
                                                for (int j = 0; j < keys.size(); j++) {
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                }
                                                if (!isRight) {
                                                    newLst.add(child);
                                                }
                                            }
                                            obj.add("friend_list", newLst);
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 105:
                        case 106: {
                            switch (updateType) {
                                // Type 2 on 105 or 106 flags the first friend_list child that
                                // matches by setting its isrequest field to the string "1". Any
                                // other type leaves the object as it was read.
                                case 2: {
                                    if (obj.has("friend_list")) {
                                        JsonArray lst = (JsonArray) obj.get("friend_list");
                                        if (lst != null) {
                                            boolean isContinue = true;

                                            int count = lst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) lst.get(i);
                                                for (int j = 0; j < keys.size(); j++) {
                                                    boolean isRight = true;
                                                    // Unlike the filters, isRight is reset for each key,
                                                    // so a child matches when any single key equals its
                                                    // value exactly, with case counted. A missing key
                                                    // counts as no match instead of throwing. With keys
                                                    // [opponentappuserno, appuserno] and values [X, X],
                                                    // a child holding X in either field is flagged. An
                                                    // empty keys list flags nothing.
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)) == null ? false :  child.getAsJsonPrimitive(keys.get(j)).getAsString().equals(values.get(j));

                                                    if (isRight) {
                                                        // The child is changed in place inside the array
                                                        // that obj still holds, so the write below includes
                                                        // the change.
                                                        child.remove("isrequest");
                                                        child.addProperty("isrequest", "1");
                                                        isContinue = false;
                                                        break;
                                                    }
                                                }

                                                // Stops after the first flagged child, so at most
                                                // one child is changed per call.
                                                if (!isContinue) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 107: {
                            switch (updateType) {
                                // Type 3 on 107 sets each key to its value as a top-level string
                                // property, replacing any member of the same name. If keys is
                                // longer than values, an exception is thrown and nothing is
                                // written.
                                case 3: {

                                    for (int j = 0; j < keys.size(); j++) {
                                        obj.addProperty(keys.get(j), values.get(j));
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 108: {
                            switch (updateType) {
                                case 1: {
                                    if (obj.has("friend")) {
                                        // Type 1 on 108 filters the top-level friend array with
                                        // the all-keys, case-insensitive rule.
                                        JsonArray oldLst = (JsonArray)obj.remove("friend");
                                        if (oldLst != null) {
                                            JsonArray newLst = new JsonArray();
                                            int count = oldLst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) oldLst.get(i);
                                                boolean isRight = true;

                                                for (int j = 0; j < keys.size(); j++) {
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                }
                                                if (!isRight) {
                                                    newLst.add(child);
                                                }
                                            }
                                            obj.add("friend", newLst);
                                        }
                                    }
                                    break;
                                }
                                // Type 4 on 108 uses the same any-key, exact match as the 105/106
                                // case. It sets isplay to the string "2" on the first matching
                                // friend only.
                                case 4: {
                                    if (obj.has("friend")) {
                                        JsonArray lst = (JsonArray) obj.get("friend");
                                        if (lst != null) {
                                            boolean isContinue = true;

                                            int count = lst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) lst.get(i);
                                                for (int j = 0; j < keys.size(); j++) {
                                                    boolean isRight = true;
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)) == null ? false :  child.getAsJsonPrimitive(keys.get(j)).getAsString().equals(values.get(j));
                                                    if (isRight) {
                                                        child.remove("isplay");
                                                        child.addProperty("isplay", "2");
                                                        isContinue = false;
                                                        break;
                                                    }
                                                }
                                                if (!isContinue) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 109: {
                            switch (updateType) {
                                case 1: {
                                    if (obj.has("request")) {
                                        // Type 1 on 109 filters the top-level request array with
                                        // the all-keys rule.
                                        JsonArray oldLst = (JsonArray)obj.remove("request");
                                        if (oldLst != null) {
                                            JsonArray newLst = new JsonArray();
                                            int count = oldLst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) oldLst.get(i);
                                                boolean isRight = true;

                                                for (int j = 0; j < keys.size(); j++) {
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                }
                                                if (!isRight) {
                                                    newLst.add(child);
                                                }
                                            }
                                            obj.add("request", newLst);
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 110: {
                            switch (updateType) {
                                case 1: {
                                    if (obj.has("notice_list")) {
                                        // Type 1 on 110 filters the top-level notice_list array
                                        // with the all-keys rule.
                                        JsonArray oldLst = (JsonArray)obj.remove("notice_list");
                                        if (oldLst != null) {
                                            JsonArray newLst = new JsonArray();
                                            int count = oldLst.size();
                                            for (int i=0; i<count; i++) {
                                                JsonObject child = (JsonObject) oldLst.get(i);
                                                boolean isRight = true;

                                                for (int j = 0; j < keys.size(); j++) {
                                                    isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                }
                                                if (!isRight) {
                                                    newLst.add(child);
                                                }
                                            }
                                            obj.add("notice_list", newLst);
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        case 112: {
                            switch (updateType) {
                                case 1: {
                                    if (obj.has("recommend_list")) {
                                        // Type 1 on 112 filters the friends array inside
                                        // recommend_list. This is a different array from the
                                        // recommendlist that the 101 case filters.
                                        JsonObject invite = (JsonObject)obj.get("recommend_list");
                                        if (invite.has("friends")) {
                                            JsonArray oldLst = (JsonArray)invite.remove("friends");
                                            if (oldLst != null) {
                                                JsonArray newLst = new JsonArray();
                                                int count = oldLst.size();
                                                for (int i=0; i<count; i++) {
                                                    JsonObject child = (JsonObject) oldLst.get(i);
                                                    boolean isRight = true;

                                                    for (int j = 0; j < keys.size(); j++) {
                                                        isRight &= child.getAsJsonPrimitive(keys.get(j)).getAsString().equalsIgnoreCase(values.get(j));
                                                    }
                                                    if (!isRight) {
                                                        newLst.add(child);
                                                    }
                                                }
                                                invite.add("friends", newLst);
                                            }
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                            break;
                        }
                        // Any other cache number falls through with no edit, and the object is
                        // still written back below.
                        default: {
                            break;
                        }
                    }

                    try {
                        // Runs for every cacheKey and updateType once parsing succeeded, so even
                        // an unchanged object is serialized again and stored. A write IOException
                        // is logged at info level and not retried.
                        fileCache.put(saveKey, ByteProviderUtil.create(obj.toString()));
                    } catch (IOException e) {
                        LogUtil.i("UpdateCache:IOException:" + e);
                    }
                } catch(Exception e) {
                    // Errors from the edit switch arrive here and are logged with their stack
                    // trace. The write is skipped, so the cached entry keeps its earlier content.
                    LogUtil.e("UpdateCache:Exception:" , e);
                }
            }
        }
    }

    /**
     * Reads the whole stream as text, line by line, ending every line, the last included, with
     * "\n"; for example, "a\r\nb" becomes "a\nb\n". It never returns null: an empty stream gives
     * "", and a read error returns whatever text was read before it.
     */
    private static String loadDataFromFile(InputStream is) {
        // No charset is given, so the bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader in finally also closes the wrapped stream from the FileEntry,
                // whether or not the read failed.
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
