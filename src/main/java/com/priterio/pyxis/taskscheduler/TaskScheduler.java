/*
 * A process-wide singleton that holds a list of Tasks and a static count of running ones, capped
 * at 3 for loop-started work. AddTask queues a task, first dropping matching non-sticky tasks
 * unless duplicates are allowed. It starts HIGH and EMERGENCY tasks at once. Otherwise,
 * SchedulerThread's periodic scheduleWorking call checks each queued task with canDoWork, starts
 * eligible ones, and then drops finished, removed and errored tasks. Starting means marking a task
 * RUNNING and posting its Runnable to a Handler. initialize must run before getInstance, and
 * finalized only clears the flag.
 */
package com.priterio.pyxis.taskscheduler;

import android.os.Handler;

import com.priterio.pyxis.notificationscheduler.AppManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * キュに登録されたタスクを処理するスケジューラ
 */
public class TaskScheduler {
	
	public static final String LOGTAG = "TaskScheduler";
	
	private static final boolean PRINTTASKINGLOG = false;

	/**
	 * 現在のスレッド最大実行制限数
	 */
	private static final int MAXWORKINGTASKS = 3;
	
	private static boolean initialized = false;
	
	public static TaskScheduler instance = new TaskScheduler();
	
	private static int currentWorkingTasks = 0;
	
	/**
	 * The Handler binds to the Looper of the thread that first loads this class when instance is
	 * created, and posted Runnables run on that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * 登録されたタスクリスト
	 */
    private ArrayList<Task> taskQueue;
    
    /**
     * singletonの実現
     * @return TaskScheduler instance
     * @throws IllegalArgumentException
     */
    public static TaskScheduler getInstance() throws IllegalArgumentException{
        if(!initialized)
        {
            throw new IllegalArgumentException("You must call TaskScheduler.initialize() before getInstance()");
        }
        return instance;
    }
    
    /**
     * インスタンスの初期化有無を返す
     */
    public static boolean hasInstance(){
    	return initialized;
    }
    
    /**
     * singletonの初期化メソド
     */
    public static void initialize(){
        // After finalized, the next initialize runs init again and replaces the queue with an
        // empty list, discarding any queued tasks.
        if(!initialized){
        	synchronized(instance){
	        	if (!initialized){
	        		instance.init();
	                initialized = true;
	        	}
        	}
        }
    }
    
    /**
     * singleton の終了
     */
    public static void finalized(){
    	initialized = false;
    }
    
    /**
     * TaskScheduler インスタンスの実体部分
     */
    private void init(){
    	taskQueue = new ArrayList<Task>();
    }
    
    /**
     * 登録されたタスクリストに新しいtaskを追加するとともに、重複するタスクを取り除く
     * （tag + mode)
     * @param task
     */
    public void AddTask(Task task){
    	// A delayed task becomes eligible 15000 ms after it is added.
    	if(task.getEnableDelay())
    	{    		
    		task.setScheduleTimeShort();
    	}

    	// 重複できないtaskの場合、taskQueueに現存してるのを省く
    	if(task.getEnableDuplicated() == false){
    		// If this same object is already queued, AddTask returns without queuing it again or
    		// starting it.
    		if(taskQueue.contains(task)){return;}
			synchronized (taskQueue) {
		    	Iterator<Task> it = taskQueue.iterator();
		    	while(it.hasNext()){
		    		Task tempTask = it.next();
		    		// 「taskStatus == Task.Status.WAITING」を外す
		    		if(tempTask.getEnableSticky()==false && tempTask.getTag() == task.getTag() && tempTask.getMode() == task.getMode() )
		    		{
		    			// A matching task is removed unless it is both running and has a listener,
		    			// so in-flight work whose result is awaited is kept.
		    			if(!tempTask.isRunning() || !tempTask.hasListener()){
		    				it.remove();
		    			} 
		    		}
		    	}
			}
    	}

    	// A level outside the three constants leaves the task unqueued.
    	switch(task.getLevel()){
    	case Task.Level.NORMAL:
    		synchronized (taskQueue) {
				taskQueue.add(task);
			}
    		break;
    	case Task.Level.HIGH:
    		// TODO:並列処理できない、途中でコールバックされない場合に待ち状態になってしまう
    		// request1 --> request2 --> request3
    		// のようにして処理をしたい
    		synchronized (taskQueue) {
    			taskQueue.add(task);
			}
    		
    		// A HIGH task starts immediately, even when three tasks are already running. It stays
    		// in the queue so later passes can watch it as RUNNING.
    		doWork(task);
    		break;    	
    		
    	case Task.Level.EMERGENCY:
    		synchronized (taskQueue) {
    			// Clearing drops every queued task, sticky and running ones included, before the
    			// emergency task is added and started.
    			taskQueue.clear();
        		taskQueue.add(task);
			}

    		doWork(task);
    		break;
    	}    	
    }
    
    /**
     * 既に登録した・行っているtask実行をキャンセル
     * @param task
     */
    public void RemoveTask(Task task){
    	synchronized (taskQueue) {
    		taskQueue.remove(task);
		}    	
    }
    
    /**
     * 特定ステータスのtaskをQueuから外す
     * @param status
     */
    public void RemoveTaskByStatus(int status){
    	synchronized (taskQueue) {
	    	Iterator<Task> it = taskQueue.iterator();
	    	
	    	while(it.hasNext()){
	    		Task task = it.next();
	    		if(task.getStatus() == status){it.remove();}
	    	}
    	}
    }    
    
    /**
     * threadsを立ち上げる
     */
    public synchronized void addWorkingTaskCnt(){
    	this.currentWorkingTasks++;
    }
    
    /**
     * threadsが終わる
     */
    public synchronized void removeWorkingTaskCnt(){
    	this.currentWorkingTasks--;
    }
    
    private synchronized int getWorkingTasksCounter(){
    	return this.currentWorkingTasks;
    }
    
    /**
     * taskQueueの実行するタスクによって、タスクが実行可能かどうかの判定処理
     * @param task
     * @return 実行可能でtrue 実行不可能でfalse
     */
    private boolean canDoWork(Task task){
    	// RUNNING tasks only have their zombie counter advanced. Finished, removed or errored
    	// tasks, tasks not yet due, and any task while three are running are skipped. WAITING and
    	// NETWORKERROR tasks continue to the checks below.
    	boolean canDo = false;
    	// 現在TaskStatusがRUNNINGの場合
    	if(task.getStatus() == Task.Status.RUNNING){
    		task.checkIsNotZombie();
		}    	
    	// ERROR状態or未来のtaskはだめ
    	else if(task.getStatus() == Task.Status.ERROR ||
    			task.getStatus() == Task.Status.FINISHED ||
    			task.getStatus() == Task.Status.REMOVED ||
    			// taskは一度に実行、このタスクを実行するのだめ実行可能のthreadに空きが必要
    			this.getWorkingTasksCounter() >= TaskScheduler.MAXWORKINGTASKS ||
    			// 未来の処理はだめ
    			(task.getScheduleTime()>0 && task.getScheduleTime()>System.currentTimeMillis()))
    	{    		
    		// Do Nothing
    	}else{
    		// Retry回数がRETRYCOUNTを超えたら、ERROR化して失敗にカウントする
    		if(task.getRetryCounter() >= Task.RETRYCOUNT){
    			task.setErrorLog(task.getErrorLog() + ", Overed counter to try.");    			
    			task.setTaskStatus(Task.Status.ERROR);
    		}
    		
			if (AppManager.isAvailableWorkingTask(task.getMode())){
				canDo = true;	
			} else {
				// A NETWORKERROR task that AppManager will not run right now fails for good once
				// the app is not in the foreground. Other unavailable tasks age toward the zombie
				// limit.
				if(task.getStatus() == Task.Status.NETWORKERROR){
					// アプリがフォアグラウンドでなければ、エラーにする
					if(!AppManager.isApplicationInForeground()){
						task.setTaskStatus(Task.Status.ERROR);
					}					
				}else{
					// その他の場合、zombie化してるかどうか確認する
					task.checkIsNotZombie();
				}
			}
    	}
    	return canDo;
    }
    
    /**
     * 【SchedulerThreadから呼ばれる】
     * キュのタスクを実行可否を判定して実行し、終了したタスクを外す
     */
    public void scheduleWorking(){

        int taskQueueCount = taskQueue.size();
        // Tasks are checked in queue order, so once three are running, later tasks wait for a
        // later pass.
        for(Task task : taskQueue){
        	TaskLog(task);
        	if(canDoWork(task)){
        		doWork(task);	         		
        	}
        }
        
        // ステータスの切替
        RemoveTaskByStatus(Task.Status.FINISHED);
        RemoveTaskByStatus(Task.Status.REMOVED);
        RemoveTaskByStatus(Task.Status.ERROR);
        
    }
    
    /**
     * Handlerを使って非同期に実行する
     * @param task
     */
    private void doWork(Task task){
		// Marking the task RUNNING before posting raises the working count. The next pass then
		// treats the task as running and applies the zombie check until its result arrives.
		task.setTaskStatus(Task.Status.RUNNING);

		handler.post(task.getTaskRunnable());

		TaskLog(task);
    }
    
    /**
     * The body is empty, so every call to TaskLog has no effect.
     */
    public void TaskLog(Task task){
    }
}
