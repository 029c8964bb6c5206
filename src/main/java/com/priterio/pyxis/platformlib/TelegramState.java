/*
 * Saves one data center's session to a binary file and loads it back into maps keyed by that data
 * center's id. saveState writes the fields for the current dcId in a fixed order, and readState
 * reads them back in that same order and replaces the keys, isAuth and connections maps, so the
 * two layouts must change together. One shared instance comes from getInstance. hasLogin and
 * clearCache check for and delete the same file.
 */
package com.priterio.pyxis.platformlib;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import org.telegram.mtproto.state.ConnectionInfo;

/**
 * This class keeps track of the Telegram auth_keys for the specified ids<br>.
 * They are kept in the app's private files, in the Context that PreferenceUtil uses.
 */
public class TelegramState {

    private static TelegramState _instance;

    /**
     * -1 means no data center is set, and saveState writes nothing while it holds.
     */
    public int dcId = -1;
    /**
     * Each of the three maps must have an entry for dcId before saveState runs. A missing entry
     * throws inside the try, and the failure is only printed.
     */
    public HashMap<Integer, byte[]> keys;
    public HashMap<Integer, ConnectionInfo[]> connections;
    public HashMap<Integer, Boolean> isAuth;

    /**
     * The instance is created on the first call. Its maps stay null until readState fills them or
     * a caller assigns them.
     */
    public static TelegramState getInstance() {
        if (_instance == null) {
            _instance = new TelegramState();
        }

        return _instance;
    }

    public final static String FILE_NAME = "telegram_state.bin";

    /**
     * The layout is int dcId, int key length, the key bytes, a boolean auth flag, an int
     * connection count, then for each connection int id, port, priority, address length and the
     * address bytes. For example, a 256-byte key and one 9-character address give 4+4+256+1+4+16+9
     * = 294 bytes.
     */
    public void saveState() {
        if (dcId != -1) {
            File file = new File(PreferenceUtil.getContext().getFilesDir(), FILE_NAME);
            FileOutputStream f = null;
            try {
                f = new FileOutputStream(file);
                DataOutputStream dos = new DataOutputStream(f);
                dos.writeInt(dcId);
                int numOfLenKey = keys.get(dcId).length;
                Log.i("mvt",numOfLenKey+" len key");
                dos.writeInt(numOfLenKey);
                dos.write(keys.get(dcId));
                dos.writeBoolean(isAuth.get(dcId));

                int connLen = connections.get(dcId).length;
                dos.writeInt(connLen);
                for (int i = 0; i < connLen; i++) {
                    dos.writeInt(connections.get(dcId)[i].getId());
                    dos.writeInt(connections.get(dcId)[i].getPort());
                    dos.writeInt(connections.get(dcId)[i].getPriority());
                    dos.writeInt(connections.get(dcId)[i].getAddress().length());
                    dos.write(connections.get(dcId)[i].getAddress().getBytes());
                }

                dos.flush();

                dos.close();
                f.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // If an exception skips the explicit close calls above, this still releases the
                // stream.
                closeQuietly(f);
            }
        }
    }

    /**
     * Returns true only when every field is read. A missing file or short data is printed and
     * returns false, and any maps replaced before the failure stay replaced.
     */
    public boolean readState() {
        File file = new File(PreferenceUtil.getContext().getFilesDir(), FILE_NAME);
        FileInputStream f = null;
        try {
            f = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(f);
            dcId = dis.readInt();
            int n = dis.readInt();
            byte[] b = new byte[n];
            dis.read(b);
            keys = new HashMap<Integer, byte[]>();
            keys.put(dcId, b);

            isAuth = new HashMap<Integer, Boolean>();
            isAuth.put(dcId, dis.readBoolean());

            int connLen = dis.readInt();
            connections = new HashMap<Integer, ConnectionInfo[]>();

            ConnectionInfo[] connInfoArray = new ConnectionInfo[connLen];
            for (int i = 0; i < connLen; i++) {
                // stored connection id is skipped; dcId is used instead
                dis.readInt();
                int port = dis.readInt();
                int priority = dis.readInt();
                int ipLen = dis.readInt();
                byte[] ipByte = new byte[ipLen];
                dis.read(ipByte);
                // The constructor takes id, priority, address and port, which is not the order in
                // which port and priority are stored.
                ConnectionInfo ci = new ConnectionInfo(dcId, priority, new String(ipByte), port);
                connInfoArray[i] = ci;
            }
            connections.put(dcId, connInfoArray);
            dis.close();
            f.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(f);
        }

        return false;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public void clearCache() {
        // A push's logout may come before any Context is known; there is then no file to reach.
        Context context = PreferenceUtil.getContext();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        // Only the file is removed. dcId and the in-memory maps keep their values.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Checks only that the file exists, not that its contents can be read.
     */
    public boolean hasLogin() {
        File file = new File(PreferenceUtil.getContext().getFilesDir(), FILE_NAME);
        return file.exists();
    }
}
