/*
 * Runs as a sticky Android service that starts one background loop thread. Every 3000 ms that
 * thread drives the task scheduler, the notification handler and the display of saved
 * notifications. onStartCommand initializes TaskScheduler and NotificationHandler before starting
 * the loop, because TaskScheduler.getInstance throws until initialize has run. Two static flags,
 * shared by the service and the thread, decide whether a new thread is started and whether the
 * loop keeps going. onDestroy clears the run flag and finalizes both singletons. Saved
 * notifications are popped by type code and shown either as in-app popups through
 * NotificationHandler or as system notifications with vibration and a launch intent.
 */
package com.priterio.pyxis.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.priterio.pyxis.Consts;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.platformlib.util.NotificationManagePreference;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.taskscheduler.TaskScheduler;

import java.util.ArrayList;

public class TaskService extends Service {

	/**
	 * Sleep interval in milliseconds between passes of the SchedulerThread loop.
	 */
	public final static int SCHEDULE_TIME = 3000;

	// threadを複数起動させないためのflag
	private static boolean isWorkingThread = false;
	// threadが有効にするか無効にするかのflag
	private static boolean isAllowedRunning = false;

	Gson gson = new Gson();

	@Override
	public void onCreate() {
		LogUtil.i("#Service is created.");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("#Service is started.");

		// 初期化
		TaskScheduler.initialize();
		// Both singletons are initialized before startTaskScheduler, so the first loop pass can
		// call getInstance without the exception that TaskScheduler throws while uninitialized.
		NotificationHandler.initialize();
		startTaskScheduler();

		// 再度Serviceが動く為に「START_STICKY」
		return START_STICKY;
	}

	/**
	 * TaskSchedulerの起動可否チェック
	 *
	 * @return
	 */
	private boolean isRunningTaskScheduler() {
		// TaskScheduler runnerスレッドがすでに起動されていないかチェック
		// MUST: process killの場合にisWorkingThreadが維持されているのでflagが誤作動の場合がある。runnerスレッドに対する制御を行うflagを別途用意する。
		return isWorkingThread && isAllowedRunning;
	}

	/**
	 * TaskSchedulerを起動させるメソッド<br>
	 * すでに起動されている場合、起動しない<br>
	 * 失敗時は1s後にリトライ
	 */
	private void startTaskScheduler() {
		LogUtil.i("TaskScheduler", "Try to start Task Scheduler now.");

		// A thread is started only if the flag pair does not already report a running loop. If
		// isWorkingThread is still true but isAllowedRunning was cleared, runTaskScheduler sets
		// isAllowedRunning again, so a thread still inside its loop carries on and no second
		// thread is created.
		if (!isRunningTaskScheduler()) {
			boolean bStartedTaskScheduler = runTaskScheduler();
			if (!bStartedTaskScheduler) {
				LogUtil.w("Can not start TaskScheduler from Service. Will start again after 1sec.");

				// 起動失敗したらしばらく間をおいて、再度トライ(1s)
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startTaskScheduler();
					}
				}, 1000);
			}
		}
	}

	/**
	 * Sets isAllowedRunning before creating the thread, so a new thread enters its while loop.
	 * Returns false only if an exception escapes while constructing or starting the thread.
	 */
	private boolean runTaskScheduler() {
		boolean isSuccessed = true;
		try {
			isAllowedRunning = true;
			if (isWorkingThread != true) {
				// まだ起動していなければ、スレッドを開始する
				SchedulerThread runner = new SchedulerThread();
				runner.start();
			}
		} catch (Exception e) {
			isSuccessed = false;
		}

		return isSuccessed;
	}

	@Override
	public void onDestroy() {
		LogUtil.i("#Service is destroyed.");
		isAllowedRunning = false;

		NotificationHandler.finalized();
		TaskScheduler.finalized();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.i("#Service is binded.");
		// Bindedを呼び出さないように、BindのIFはnullに設定する
		return null;
	}

	private class SchedulerThread extends Thread {

		public SchedulerThread() {
			super();
			// The flag is set in the constructor, on the caller's thread, before start. A second
			// startTaskScheduler call made before run begins therefore sees it and does not create
			// another thread.
			isWorkingThread = true;
		}

		@Override
		public void run() {
			// The flag is read once per pass. After onDestroy clears it, the thread can still
			// finish its current sleep and one pass. In that pass TaskScheduler is uninitialized,
			// and the exception from getInstance is caught below.
			while (isAllowedRunning) {
				// The sleep comes before the work, so the first pass runs 3000 ms after the thread
				// starts.
				SystemClock.sleep(SCHEDULE_TIME);
				try {
					isWorkingThread = true;
					TaskScheduler.getInstance().scheduleWorking();

					NotificationHandler.getInstance().scheduleWorking();

					// 保存されている通知を当スレッドでも表示する
					scheduleWorkingForSavedPushNotification();

				} catch (Exception e) {
					// An exception from any step ends only that pass. The loop tries again at the
					// next interval.
					if (Consts.DEBUG) {
						e.printStackTrace();
					}
				}
			} // while loop
			// The flag is cleared only after the loop ends, which lets a later startTaskScheduler
			// start a fresh thread.
			isWorkingThread = false;
		}
    }

	/**
	 * Managerから取得したpush通知を描画する
	 */
	private void scheduleWorkingForSavedPushNotification() {
		// Returning early leaves every saved notification in storage for a later pass.
		if (AppManager.isAvailableToShowPushNoti() == false) return;	// 起動して間もない場合は、一切表示しない

		// The application context is set on PreferenceUtil before any of the preference reads
		// below.
		PreferenceUtil.setContext(getApplicationContext());

		// In popup mode the order of priority is type 3 first, then type 2 if the
		// challenge-request setting is on. Each branch returns after one push, so at most one
		// popup is shown per pass.
		if (AppManager.isAvailableShowPopup()) {
			// アプリ内、かつ、すぐに表示しなければならない種類の通知が有れば表示する

			// まずは種類「3」から取得
			NotificationData dataOthers = NotificationManagePreference.pop(3);

			// 有れば最優先で表示する
			if (dataOthers != null) {
				NotificationHandler.getInstance().push(dataOthers);
				return;
			}

			// 無ければ、次に種類「2」(チャレンジ申込み) を取得。通知設定「チャレンジ申込みを通知」が有効になっていることが前提
			if (SettingManagerPreference.isAbleShowRequestChallangeSetting()) {
				NotificationData dataChallenge = NotificationManagePreference.pop(2);
				if (dataChallenge != null) {
					NotificationHandler.getInstance().push(dataChallenge);
					return;
				}
			}
		}

		// 種類「1」の通知を表示
		if (AppManager.isAvailableShowPopup()) {
			// アプリ内、デバイスが無操作状態の場合、Dialog通知表示
			NotificationData data = NotificationManagePreference.pop(1);

			if (data != null) {
				NotificationHandler.getInstance().push(data);
				return;
			}
		} else {
			// アプリ外の場合、push notification表示する
			ArrayList<NotificationData> notis = NotificationManagePreference.popForPushAlarm(1);

			if (notis != null) {
				// Each entry becomes its own system notification. Because notify uses typeCode as
				// the id, entries that share a type code replace one another, and only the last
				// one stays visible.
				for (NotificationData data : notis) {
					int typeCode = data.getTypeCode();
					String type = data.getType();
	    			String oppouserno = data.getOppoappuserno();
	    			String n = data.getN();
	    			String challengeid = data.getChallengeid();
	    			String message = data.getT();
	    			String noticeno = data.getNoticeno();

	    			// プッシュ メッセージ表示
		    		showPushNotification(
		    				typeCode,
		    				type,
		    				oppouserno,
		    				n,
		    				challengeid,
		    				message,
		    				noticeno
		    				);
				}
			}
		}

		// 種類「0」の通知を表示

		// 通知設定「チャレンジ申込みを通知」が有効になっていることが前提
		if (SettingManagerPreference.isAbleShowRequestChallangeSetting()) {
			// 表示可能な状態ならDialog通知、そうでなければpush notificationを表示
			if (AppManager.isAvailableShowPopup()) {
				// Type 0 is the last step, so no return follows its push.
				NotificationData data = NotificationManagePreference.pop(0);
				if (data != null) {
					NotificationHandler.getInstance().push(data);
				}
			} else {
				ArrayList<NotificationData> notis = NotificationManagePreference.popForPushAlarm(0);

				if (notis != null) {
					for (NotificationData data : notis) {
						int typeCode = data.getTypeCode();
						String type = data.getType();
		    			String oppouserno = data.getOppoappuserno();
		    			String n = data.getN();
		    			String challengeid = data.getChallengeid();
		    			String message = data.getT();
		    			String noticeno = data.getNoticeno();

		    			// プッシュ メッセージ表示
			    		showPushNotification(
			    				typeCode,
			    				type,
			    				oppouserno,
			    				n,
			    				challengeid,
			    				message,
			    				noticeno
			    				);
					}
				}
			}
		}
	}

	/**
	 * Vibrates, then builds a notification. It uses the app icon, appTitle as title and msg as
	 * text, and its tap intent relaunches the app's launcher activity with the extras below. It is
	 * issued under typeCode as the id. Any exception is caught and printed, so a failure affects
	 * only this one notification.
	 */
	public void showPushNotification(int typeCode, String type, String oppouserno, String appTitle, String competeNo, String msg, String noticeno){
		try{
			final Context mContext = getApplicationContext();

			vibrate(mContext);

			int appIconResId = 0;
			{
				PackageManager pm = getPackageManager();
		        // Reads the app's icon resource id from its ApplicationInfo to use as the small
		        // icon.
		        ApplicationInfo applicationInfo = pm.getApplicationInfo(mContext.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
		    	appIconResId = applicationInfo.icon;
			}

	    	// setLights(BLUE, 5000, 2000) keeps the LED on for 5000 ms and off for 2000 ms.
	    	// setAutoCancel dismisses the notification when it is tapped.
	    	NotificationCompat.Builder mBuilder =
	    	        new NotificationCompat.Builder(this)
	    	        .setSmallIcon(appIconResId)
	    	        .setContentTitle(appTitle)
	    	        .setContentText(msg)
	    	        .setAutoCancel(true)
	    	        .setLights(Color.BLUE, 5000, 2000); // 通知ランプを青で点灯させる

	        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP
	        // brings an existing instance of the activity to the top. If no launch intent exists,
	        // addFlags throws, and the catch below handles it.
	        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    	// GCMの場合、KillProcessでMainActivity自体が表示されない場合（画面が黒いまま）があるためActivityが無い場合を想定
	    	AppManager.currentGameStatus = 1;

	    	// The extra keys are these literal strings, so the activity that receives them must
	    	// read exactly the same text.
	    	intent.putExtra("Consts.GCM_TYPE", type);
	    	intent.putExtra("Consts.GCM_OPPOAPPUSERNO", oppouserno);
	    	intent.putExtra("Consts.GCM_COMPETENO", competeNo);
	    	intent.putExtra("Consts.GCM_MSG", msg);
	    	intent.putExtra("Consts.GCM_NOTICENO", noticeno);

	    	// ★PendingIntentに一度保存されるためFlagを追加
	        PendingIntent launchIntent = PendingIntent.getActivity(mContext, 0, intent,
	        		PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from here shares
	        // one PendingIntent, and the latest extras replace earlier ones. FLAG_IMMUTABLE stops
	        // the receiver from altering it.
	        mBuilder.setContentIntent(launchIntent);

    		// 種類コードを通知IDとして使う
		    NotificationManager mNotificationManager =
		        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		    // Builds the notification and issues it.
		    mNotificationManager.notify(typeCode, mBuilder.build());

		}catch(Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * 一定リズムでバイブする
	 * @param context
	 */
	private static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The first element is a delay. The pattern waits 500 ms, vibrates 100 ms, pauses 500 ms,
		// then vibrates 100 ms. A repeat index of -1 plays it once.
		long[] a = new long[]{500, 100, 500, 100};

		vibrator.vibrate(a, -1);

	}
}
