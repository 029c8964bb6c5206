/*
 * Downloads a direct-deal video from the banner's URL into an mntpCache directory on a background
 * thread, then shows it in VideoBannerActivity and passes that activity's local broadcasts on to
 * the ExternalVideoAdListener. The expected order is loadBanner first, which stores the listener
 * and starts the download, then showBanner once onReceiveAd has fired. showBanner sends the file
 * name that the download recorded in serverFileName. The download thread and the receiver share
 * file, serverFileName and fileToDelete with the main thread, and the receiver stops listening
 * after a close or failure broadcast. A static helper clears cached videos older than twelve hours
 * on its own thread.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.VideoBannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DirectDealsBannerController extends ExternalVideoBannerController {
    /**
     * Action names that arrive as local broadcasts; the constructor registers all seven, and the
     * receiver maps each one to a single listener callback.
     */
    private static final String ONRECEIVE_ACTION = "dd_video_onreceive_broadcast";
    private static final String ONFAILED_ACTION = "dd_video_onfailed_broadcast";
    private static final String ONCLOSE_ACTION = "dd_video_onclose_broadcast";
    private static final String ONCLICK_ACTION = "dd_video_onclick_broadcast";

    private static final String ONVIDEOSTARTED_ACTION = "dd_video_onstarted_broadcast";
    private static final String ONVIDEOFINISHED_ACTION = "dd_video_onfinished_broadcast";

    private static final String ONSHOW_ACTION = "dd_video_onshow_broadcast";

    private File file;
    private Activity activity;

    /**
     * Values are milliseconds: the whole download must end within 60 seconds, which is also the
     * socket read timeout, and connecting alone may take 5 seconds.
     */
    private static final int FILE_LOADING_TIMEOUT = 60000;
    private static final int URL_CONNECTION_TIMEOUT = 5000;

    private String videoUrl;
    /**
     * Name of the latest downloaded file inside newCacheDirectory, set by the load thread;
     * showBanner copies it to fileToDelete, so a close deletes the file that was shown even if a
     * later load overwrites this field.
     */
    private String serverFileName = "";
    private String fileToDelete = "";

    private String html;

    private String bannerId;
    private String eventName;

    private Timer timer;
    private String showingFile = "";

    private File newCacheDirectory;

    public DirectDealsBannerController(Activity activity, BannerResponse message, BannerConfiguration cfg) {
        this.activity = activity;
        this.videoUrl = message.banner.getHtml();
        this.html = message.videoBannerInfo.getHtmlCode();
        handler = new Handler();
        // The cache lives under the root that getVideoFilePath picks, and the clear thread repeats
        // that choice, so both use the same directory; mkdir leaves an existing directory as it
        // is.
        newCacheDirectory = new File(getVideoFilePath(), "mntpCache");

        newCacheDirectory.mkdir();

        this.bannerId = cfg.getBannerId();
        this.eventName = cfg.getEventName();

        // Unregistering before registering keeps this receiver registered only once.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mIntentReceiver);
        IntentFilter f = new IntentFilter();
        f.addAction(ONCLICK_ACTION);
        f.addAction(ONCLOSE_ACTION);
        f.addAction(ONFAILED_ACTION);
        f.addAction(ONVIDEOFINISHED_ACTION);
        f.addAction(ONRECEIVE_ACTION);
        f.addAction(ONSHOW_ACTION);
        f.addAction(ONVIDEOSTARTED_ACTION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(mIntentReceiver, f);
    }

    /**
     * True only when primary external storage is mounted read-write; read-only media counts as not
     * writable.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the cache sweep off the caller's thread and needs no controller, only a Context for the
     * fallback files directory.
     */
    public static void clearCacheInBackground(Context context) {
        new DirectDealsClearCacheThread(context).start();
    }

    @Override
    public void showBanner() {
        // Remembers which file is being shown so that the close broadcast deletes it; VIDEO_URL
        // carries only this file name, not a full path.
        fileToDelete = serverFileName;

        Intent videoBannerIntent = new Intent(activity, VideoBannerActivity.class);
        videoBannerIntent.putExtra("VIDEO_URL", fileToDelete);
        videoBannerIntent.putExtra("HTML_BODY", html);
        videoBannerIntent.putExtra("placeId", bannerId);
        videoBannerIntent.putExtra("eventName", eventName);
        // isExpectedIntent accepts only broadcasts that carry this app's package name and the same
        // placeId, eventName and listenerHash, so broadcasts meant for another controller are
        // ignored.
        videoBannerIntent.putExtra("listenerHash", adListener.hashCode());
        activity.startActivity(videoBannerIntent);
    }

    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            // Broadcasts for another placement, event or listener are dropped here.
            if (isExpectedIntent(intent)) {
                String action = intent.getAction();

                if (action.equals(ONRECEIVE_ACTION)) {
                    if (adListener != null) {
                        adListener.onReceiveAd();
                    }
                } else if (action.equals(ONCLICK_ACTION)) {
                    if (adListener != null) {
                        adListener.onClick();
                    }
                } else if (action.equals(ONCLOSE_ACTION)) {
                    if (adListener != null) {
                        adListener.onClose();
                    }
                    // A close or a failure ends this controller's session, so the receiver stops
                    // listening and later broadcasts no longer reach it.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(mIntentReceiver);
                    // Deletes the shown video right away instead of leaving it for the twelve-hour
                    // sweep.
                    File showedVideoFile = new File(newCacheDirectory, fileToDelete);
                    if (showedVideoFile.exists()) {
                        showedVideoFile.delete();
                        AdsLogger.Log("Video file was show and delete");
                    }
                } else if (action.equals(ONSHOW_ACTION)) {
                    if (adListener != null) {
                        adListener.onShow();
                    }
                } else if (action.equals(ONFAILED_ACTION)) {
                    if (adListener != null) {
                        adListener.onFailedToReceiveAd();
                    }
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(mIntentReceiver);
                } else if (action.equals(ONVIDEOSTARTED_ACTION)) {
                    if (adListener != null) {
                        adListener.onVideoStarted();
                    }
                } else if (action.equals(ONVIDEOFINISHED_ACTION)) {
                    if (adListener != null) {
                        adListener.onVideoFinished();
                    }
                }

            }
        }
    };

    /**
     * All five checks must pass; with no listener the result is false, and a missing listenerHash
     * extra reads as 0.
     */
    private boolean isExpectedIntent(Intent intent) {
        AdsLogger.Log(activity.getPackageName() + " " + bannerId + " " + eventName + " was checked");
        return activity.getPackageName().equals(intent.getStringExtra("packageName"))
                && bannerId.equals(intent.getStringExtra("placeId"))
                && eventName.equals(intent.getStringExtra("eventName"))
                && adListener != null
                && adListener.hashCode() == intent.getIntExtra("listenerHash", 0);
    }

    @Override
    public void loadBanner(ExternalVideoAdListener parentAdListener) {
        // The listener must be set before the thread starts, because the thread's posted outcomes
        // and the receiver both call it.
        adListener = parentAdListener;
        loadVideoFile();
    }

    private class DirectDealsBannerLoadThread extends Thread {
        @Override
        public void run() {
            // A new load cancels the previous load's timeout timer so that timer cannot report a
            // stale failure.
            if (timer != null) {
                timer.cancel();
            }
            final Timer loadTimer = new Timer();
            timer = loadTimer;
            // Re-arms single delivery: whichever of postReceivedAd or postFailedToReceived runs
            // first clears this flag, so each load reports one outcome.
            shouldNotify = true;

            String[] splitURL = videoUrl.split("/");
            // Prefixing the current time in milliseconds keeps names distinct across loads; for a
            // URL ending in /clip.mp4 at time 1234, the file is named 1234clip.mp4.
            final String loadFileName = System.currentTimeMillis() + splitURL[splitURL.length - 1];
            serverFileName = loadFileName;

            final File loadFile = new File(newCacheDirectory, loadFileName);
            file = loadFile;
            if (loadFile.exists()) {
                postReceivedAd();
            } else {

                InputStream in = null;
                FileOutputStream fos = null;
                HttpURLConnection urlConnection = null;
                try {
                    // Watchdog: if the download is still running after 60 seconds, it posts a
                    // failure and interrupts this thread; the finally block cancels it once the
                    // download ends either way.
                    loadTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            postFailedToReceived();
                            if (DirectDealsBannerLoadThread.this != null) {
                                AdsLogger.Log("Timeout interrupt of video file loading");
                                DirectDealsBannerLoadThread.this.interrupt();
                            }
                        }
                    }, FILE_LOADING_TIMEOUT);

                    URL url = new URL(videoUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(URL_CONNECTION_TIMEOUT);
                    urlConnection.setReadTimeout(FILE_LOADING_TIMEOUT);

                    urlConnection.connect();
                    // Only HTTP 200 counts as success; any other status code returned goes to the
                    // failure branch.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = urlConnection.getInputStream();

                        if (!loadFile.canWrite()) {
                            AdsLogger.Log("File reading now");
                        }

                        fos = new FileOutputStream(loadFile);
                        byte[] buffer = new byte[1024 * 4];
                        int sz;

                        // Copies the body in 4 KB chunks until read signals the end of the stream
                        // with -1.
                        while ((sz = in.read(buffer)) > 0) {
                            fos.write(buffer, 0, sz);
                        }
                        // Success is reported only when the written file can be read.
                        if (loadFile.canRead()) {

                            postReceivedAd();
                        }

                    } else {
                        AdsLogger.Log("Video banner connected error: "

                                + "Server returned HTTP " + urlConnection.getResponseCode()
                                + " " + urlConnection.getResponseMessage());

                        // A failed download unregisters the receiver before posting the failure,
                        // just as the close and failure broadcasts do.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mIntentReceiver);

                        postFailedToReceived();
                    }
                } catch (Exception e) {

                    AdsLogger.error("Video banner loading error", e);
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(mIntentReceiver);

                    postFailedToReceived();
                } finally {
                    // The streams are closed before the connection is dropped; a close error is
                    // posted as a failure, which has no effect if an outcome was already
                    // delivered.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception e) {
                        AdsLogger.error("Direct Deals file close error: ", e);
                        postFailedToReceived();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                    // Cancelling here stops the watchdog from reporting a failure after the
                    // download has already ended.
                    loadTimer.cancel();
                }
            }
        }
    }

    private void loadVideoFile() {
        new DirectDealsBannerLoadThread().start();
    }

    public File getVideoFilePath() {
        // Returns the external storage root when it is writable, otherwise the app's private files
        // directory.
        return isExternalStorageWritable() ? Environment.getExternalStorageDirectory() : activity.getFilesDir();
    }

    private static class DirectDealsClearCacheThread extends Thread {

        /**
         * Files unmodified for more than 43,200,000 ms (12 hours) are removed: one last modified
         * 13 hours ago goes, and one from 11 hours ago stays.
         */
        private static final long CACHE_TTL = TimeUnit.HOURS.toMillis(12);

        private Context mContext;

        public DirectDealsClearCacheThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            AdsLogger.Log("start mntpCache clear");
            File mntpCacheDir;
            // Repeats getVideoFilePath's choice of root, so it sweeps the same directory the
            // controllers write to.
            if (isExternalStorageWritable()) {
                mntpCacheDir = new File(Environment.getExternalStorageDirectory(), "mntpCache");
            } else {
                mntpCacheDir = new File(mContext.getApplicationContext().getFilesDir(), "mntpCache");
            }
            if (mntpCacheDir.exists()) {
                File[] videoList = mntpCacheDir.listFiles();

                // listFiles returns null on an I/O error or when the path is not a directory,
                // hence the null guard.
                for (int i = 0; videoList != null && i < videoList.length; i++) {
                    AdsLogger.Log("Check file: " + videoList[i]);
                    File deletedFile = new File(videoList[i], "");

                    if (deletedFile.exists() && deletedFile.lastModified() < System.currentTimeMillis() - CACHE_TTL) {

                        AdsLogger.Log("Deleting...");
                        deletedFile.delete();
                    }
                }

                // File.delete removes a directory only when it is empty, so the directory stays
                // while any younger file remains.
                mntpCacheDir.delete();
            }
        }
    }

    public String getShowingFile() {
        return showingFile;
    }

    public void setShowingFile(String showingFile) {
        this.showingFile = showingFile;
    }
}
