/*
 * Holds one schedulable unit of work: a Runnable, a listener for its result, its mode, level and
 * status, and flags for delay, retry, duplication and stickiness. TaskScheduler queues the task,
 * marks it RUNNING before posting its Runnable, and reads its status, schedule time and retry
 * count to decide when it may run. Results come back through setTaskStatusByResultCode.
 * setTaskStatus keeps TaskScheduler's working count in step with status changes, and it implements
 * retries by sending failed tasks back to WAITING, optionally with a later schedule time. The
 * nested Mode, Level and Status classes hold int constants that the AsString methods map back to
 * field names by reflection.
 */
package com.priterio.pyxis.taskscheduler;

import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.gcm.GCMRegistrar;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * タスクスケジューラで扱うタスク用いるオブジェク
 */
public class Task {
	
	/**
	 * 再実行の上限回数
	 */
	public static int RETRYCOUNT = 2;
	
	/**
	 * タイマーを設定する短時間のdelay
	 */
	private int DELAYTIME_SHORT = 15000;
	
	/**
	 * タイマーを設定する長時間のdelay
	 */
	private int DELAYTIME_LONG = 60000;
	
	/**
	 * The mode is passed to AppManager.isAvailableWorkingTask and, together with the tag,
	 * identifies duplicates in AddTask. On a final failure, PUSHREGISTRATION also clears the GCM
	 * registration id.
	 */
	public static class Mode {
		/** プッシュメッセージの登録(端末情報からGCMとユーザー登録） */
		public static final int PUSHREGISTRATION = 0;
		/** プッシュメッセージの登録（App IDからAppUserNoへ） */
		public static final int PUSHMESSAGE = 1;
		/** APIを呼ぶのみ */
		public static final int CALLAPI = 2;
		/** GCMの登録IDを削除する */
		public static final int LOGOUT = 3;
		/** 電話帳の登録 */
		public static final int GETCONTACTS = 4;
	}
	
	/**
	 * The level decides what TaskScheduler.AddTask does. NORMAL waits for the loop, HIGH is also
	 * started at once, and EMERGENCY clears the queue first.
	 */
	public static class Level {
		/** 通常 */
		public static final int NORMAL = 0;
		/** 高度 */
		public static final int HIGH = 1;
		/** 緊急 */
		public static final int EMERGENCY = 2;
	}
	
	/**
	 * setTaskStatus raises the scheduler's working count for RUNNING. It lowers the count for
	 * REMOVED, FINISHED and NETWORKERROR, and for ERROR once retries are used up.
	 */
	public static class Status {
		/** 待機中  */
		public static final int WAITING = 0;
		/** 実行中  */
		public static final int RUNNING = 1;
		/** 終了  */
		public static final int FINISHED = 2;
		/** 省略  */
		public static final int REMOVED = 3;
		/** エラー  */
		public static final int ERROR = 4;
		/** NetworkErr  */
		public static final int NETWORKERROR = 5;		
	}
	
	/**
	 * タスクのモード
	 */
	private int taskMode = Task.Mode.PUSHREGISTRATION;
	
	/**
	 * タスクのレベル
	 */
	private int taskLevel = Task.Level.NORMAL;
	
	/**
	 * タスクのステータス
	 */
	private int taskStatus = Task.Status.WAITING;
	
	/**
	 * 実行したいRunnableのインスタンス<br />
	 * TaskSchedulerからこのRunnableをlistで実行される。
	 */
	private Runnable taskRunnable = null;
	
	/** 
	 * API呼びが終わりした場合、上位機関に帰るListener名
	 */
	private PAResposeHandler listener;
	
	/**
	 * タスクを識別するためのタグ
	 */
	private String tag = "";
	
	/**
	 * エラーログ
	 */
	private String errorLog = "";
	
	/**
	 * このtaskはdelayがあるかどうかのflag
	 */
	private boolean enableDelay = false;

	/**
	 * このtaskが「失敗」の場合、retryがあるかどうかのflag
	 */
	private boolean enableReTry = false;
	
	/**
	 * このtaskが「Queue」のなかに複数存在できるかどうかのflag
	 */
	private boolean enableDuplicated = false;
	
	
	// ここからTaskの比較、削除する時に無視されるべきのtaskのflag

	/**
	 * このtaskは 強制的に残しておく、削除対象外のflag
	 */
	private boolean enableSticky = false;
	// ここまで

	/**
	 * このtaskがreTryの為、何回実行したかのｶｳﾝﾀｰ
	 */
	private int retryCount = 0;
	
	/**
	 * このtaskが終われなかったら、zombie扱い経てから削除するのため
	 */
	private int zombieCounter = 0;	
	/**
	 * The check uses greater-than, so after a reset to 0 the counter grows through six calls to 6,
	 * and the seventh call to checkIsNotZombie marks the task ERROR.
	 */
	public static int MAX_ZOMBIE_COUNTER = 5;
	
	/**
	 * An epoch time in milliseconds before which canDoWork will not start the task. 0 means no
	 * restriction. set() assigns the current time, so the task can run at once unless a delay
	 * setter moves the time later.
	 */
	private long scheduleTime = 0;
	
	/**
	 * タスクの実行結果を上位機関に戻すListenerを指定
	 * @param _taskMode
	 * @param _taskLevel
	 * @param _taskRunnable
	 * @param _listener
	 * @param _enableDelay 遅延処理の実行
	 * @param _enableReTry 失敗再実行
	 * @param _canBeDuplicated : 重複できるかどうか（ok: push通知, no: API呼び）
	 */
	public void set(int _taskMode , int _taskLevel , Runnable _taskRunnable , PAResposeHandler _listener, boolean _enableDelay, boolean _enableReTry, boolean _canBeDuplicated){
		// Reusing a Task through set() returns it to WAITING with zero retries and sticky off. The
		// tag, errorLog and zombieCounter keep their previous values.
		this.taskMode = _taskMode;
		this.taskLevel = _taskLevel;
		this.taskRunnable = _taskRunnable;
		this.taskStatus = Task.Status.WAITING;
		this.listener = _listener;
		this.enableDelay = _enableDelay;
		this.enableReTry = _enableReTry;
		this.enableDuplicated = _canBeDuplicated;
		this.retryCount = 0;
	    this.scheduleTime = System.currentTimeMillis();
	    this.enableSticky = false;
	}

	/**
	 * Taskを削除する場合、TaskのStatusを変更するとともに、enableSticky=falseにする
	 */
	public void remove(){
		// Clears every field except the tag, errorLog and zombieCounter; status 0 is WAITING. It
		// does not touch the queue or the working count, so the caller must remove the task from
		// TaskScheduler separately.
		this.taskMode = 0;
		this.taskLevel = 0;
		this.taskRunnable = null;
		this.taskStatus = 0;
		this.listener = null;
		this.enableDelay = false;
		this.enableReTry = false;
		this.enableDuplicated = false;
		this.enableSticky = false;
		this.retryCount = 0;
		this.scheduleTime = 0;
	}
	
	public int getMode(){return taskMode;}

	public String getModeAsString(){
		// The Mode fields are static, so the instance passed to get is ignored. For example, mode
		// 2 matches the field CALLAPI and returns "CALLAPI". If no field value matches, "" is
		// returned.
		Field[] flds = Mode.class.getDeclaredFields();
		String val = "";
		
		for (Field field : flds) {
      		try {
				val = field.get(new Mode()).toString();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
      		if(val.equals(String.valueOf(getMode()))){
      			return field.getName();
      		}
		}
		return "";
	}
	
	public boolean getEnableDelay(){return enableDelay;}
	
	public boolean getEnableReTry(){return enableReTry;}
	
	public void setEnableDuplicated(boolean bEnableDuplicated){enableDuplicated=bEnableDuplicated;}
	
	public boolean getEnableDuplicated(){return enableDuplicated;}
	
	public void setEnableSticky(boolean bEnableSticky){enableSticky=bEnableSticky;}
	
	public boolean getEnableSticky(){return enableSticky;}
	
	public int getLevel(){return taskLevel;}
	
	public String getLevelAsString(){		
		// Same reflection lookup as getModeAsString, over Level. For example, level 1 returns
		// "HIGH".
		Field[] flds = Level.class.getDeclaredFields();
		String val = "";
		
		for (Field field : flds) {
			try {
				val = field.get(new Level()).toString();				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
      		if(val.equals(String.valueOf(getLevel()))){
      			return field.getName();
      		}
		}
		return "";
	}
	
	public int getStatus(){return taskStatus;}
	
	public String getStatusAsString(){
		// Same reflection lookup over Status. For example, status 5 returns "NETWORKERROR".
		Field[] flds = Status.class.getDeclaredFields();
		String val = "";
		
		for (Field field : flds) {
			try {
				val = field.get(new Status()).toString();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
      		if(val.equals(String.valueOf(getStatus()))){
      			return field.getName();
      		}
		}
		return "";				
	}
	
	/**
	 * タスクのステータスと使ったリソースを管理するだめ、TaskSchedulerのWorkingTask Queueの数の変化への対応
	 * @param status TaskStatusItem
	 */
	public void setTaskStatus(int status){
		// The counter updates call into TaskScheduler only while it is initialized, so status
		// changes after finalized leave the counter untouched.
		switch(status){
		case Status.REMOVED:
		case Status.FINISHED:
			if (TaskScheduler.hasInstance() == true) TaskScheduler.getInstance().removeWorkingTaskCnt();
			break;
		case Status.NETWORKERROR:
			if (TaskScheduler.hasInstance() == true) TaskScheduler.getInstance().removeWorkingTaskCnt();
			break;
		case Status.RUNNING:
			zombieCounter = 0;
			if (TaskScheduler.hasInstance() == true) TaskScheduler.getInstance().addWorkingTaskCnt();
			break;
		case Status.ERROR:
			// A retry is allowed while retryCount is 0, 1 or 2. The status goes straight to
			// WAITING and retryCount increments. This path returns before the final assignment and
			// without lowering the working count. With delay enabled, the next run is at least
			// 60000 ms away.
			if(this.getEnableReTry() && retryCount <= Task.RETRYCOUNT ){
				LogUtil.i(TaskScheduler.LOGTAG, "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
				LogUtil.i(TaskScheduler.LOGTAG, "Has an error, this task will be retried.");
				if (TaskScheduler.hasInstance() == true) TaskScheduler.getInstance().TaskLog(this);
				LogUtil.i(TaskScheduler.LOGTAG, "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
				if(this.getEnableDelay()){this.setScheduleTimeLong();}
				this.taskStatus = Status.WAITING;				
				retryCount++;
				return;
			}
			// Final failure path: lowers the working count, and for PUSHREGISTRATION clears the
			// stored GCM registration id when an activity is available.
			if (TaskScheduler.hasInstance() == true) TaskScheduler.getInstance().removeWorkingTaskCnt();
			
			// PUSHREGISTRATIONが失敗した場合、GCMの登録IDを削除する
			if(this.getMode() == Mode.PUSHREGISTRATION && PAPlatformLib.getInstance().paActivity != null){
				GCMRegistrar.clearRegistrationId(PAPlatformLib.getInstance().paActivity.getApplicationContext());
			}
			
			break;
		}
		// Every path except a retry stores the given status. WAITING and unlisted values are
		// stored with no side effect.
		this.taskStatus = status;
	}
	
	/**
	 * タスクのステータスを結果コードから設定する
	 * @param resultCode 結果コード
	 * @param result 結果のJSONObject
	 */
	public void setTaskStatusByResultCode(int resultCode, JSONObject result){
		// Result code 1 is success. With a listener, the status becomes FINISHED before
		// onCompleted runs, so the count has already dropped. Without a listener, the status
		// becomes REMOVED. Any other code stores the result JSON as the error log. returncode 3
		// gives NETWORKERROR, and everything else, including a null result (optInt gives 0 when
		// the key is missing), gives ERROR.
		if(resultCode == 1){
			// 成功の場合、登録されているリスナーに返す
			if(this.hasListener()){
				this.setTaskStatus(Task.Status.FINISHED);
				this.getListener().onCompleted(resultCode, result);
			}else {
				this.setTaskStatus(Task.Status.REMOVED);
			}
		}else{

			// エラーと保存
			if(result != null){
				this.setErrorLog(result.toString());
			}

			// Networkエラーの場合
			if(result != null && (result.optInt("returncode") == 3)){
				this.setTaskStatus(Task.Status.NETWORKERROR);
			}else{
				this.setTaskStatus(Task.Status.ERROR);
			}
		}
	}
	
	public Runnable getTaskRunnable(){return taskRunnable;}
	
	public PAResposeHandler getListener(){return listener;}
	
	/**
	 * A schedule time 15000 ms from now; AddTask applies it to delayed tasks. The long variant
	 * below adds 60000 ms and is used on retry.
	 */
	public void setScheduleTimeShort(){this.scheduleTime = System.currentTimeMillis() + DELAYTIME_SHORT;} 
	
	public void setScheduleTimeLong(){this.scheduleTime = System.currentTimeMillis() + DELAYTIME_LONG;} 
	
	public long getScheduleTime(){return this.scheduleTime;}
	
	/**
	 * タスクの実行リスナー登録可否を返す
	 * @return 
	 */
	public boolean hasListener(){
		if(this.listener != null){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * タスクは実行可否を判定する
	 * @return 
	 */
	public boolean isRunning(){
		if(this.taskStatus == Status.RUNNING){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 
	 * @param t Task識別の為、tag設定する
	 */
	public void setTag(String t){tag = t;}
	
	public String getTag(){return tag;}
	
	public int getRetryCounter(){return retryCount;}
	
	/**
	 * taskSchedulerから定期的に来るたびにzombie化してるかどうか確認し、なっていたら
	 * 失敗とみなし、再実行させる
	 */
	public void checkIsNotZombie(){
		// Called once per scheduler pass while the task is RUNNING or unavailable. It counts up to
		// the limit, then appends a note to the error log and routes the task through the ERROR
		// handling, retry rules included.
		if(zombieCounter > MAX_ZOMBIE_COUNTER){
			this.setErrorLog(this.getErrorLog() + ", This task is zombie.");
			this.setTaskStatus(Task.Status.ERROR);
		}else{
			zombieCounter++;
		}
	}
	
	public int getZombieCounter(){return zombieCounter;}
	
	public void setErrorLog(String err){errorLog = err;}
	public String getErrorLog(){return errorLog;}
	
}
