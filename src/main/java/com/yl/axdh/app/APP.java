/*
 * Loads the stored user into Constants.CacheConstants.USER through DBService when the app starts,
 * logs that user, and creates the app's download and subject folders. It also keeps a list of the
 * activities that register through addActivity and removeActivity. exit, exit1, exitAnthor and
 * closeOneActivity use that list to finish screens together. These bulk calls only reach
 * activities that were added and not yet removed.
 */
package com.yl.axdh.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class APP extends Application {
	/**
	 * Only removeActivity and closeOneActivity take entries out; exit, exit1 and exitAnthor finish
	 * activities but leave them in the list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static APP instance;
	private DBService dbService;

	@Override
	public void onCreate() {
		super.onCreate();
		dbService = DBService.getInstance(getApplicationContext());
		// This is null when no user is stored, and the log below is then skipped; other code reads
		// this static field afterwards.
		Constants.CacheConstants.USER = dbService.selectUserInfo();

		if (Constants.CacheConstants.USER != null) {
			Log.i("ken8", "id : " + Constants.CacheConstants.USER.getUserId() + " - phone : " + Constants.CacheConstants.USER.getPhoneNumber()
					+ " - nickname : " + Constants.CacheConstants.USER.getNickName() + " - headimg : "
					+ Constants.CacheConstants.USER.getHeadImg());
		}
		// Runs on every launch; each folder is made only when its path is absent.
		createFolder();
	}
	public static APP getInstance() {
		if (null == instance) {
			instance = new APP();
		}
		return instance;
	}
	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 移除Activity
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Ends the whole process after finishing the screens, while exit1 finishes the same
		// screens and leaves the process running.
		System.exit(0);
	}
	public void exit1() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public void closeOneActivity(String simpleName) {
		// Finishes and removes each tracked activity whose simple class name equals simpleName; i--
		// re-checks the slot the next element shifted into, so adjacent matches are not skipped.
		for(int i = 0 ;i < activityList.size();i ++){
			if(activityList.get(i).getClass().getSimpleName().equals(simpleName)){
				activityList.get(i).finish();
				activityList.remove(i);
				i--;
			}
		}
	}

	/**
	 * Compares by reference, so only the exact instance passed in survives; the list itself is not
	 * changed.
	 */
	public void exitAnthor(Activity current) {
		for (Activity activity : activityList) {
			if (current != activity) {
				activity.finish();
			}
		}
	}

	public void createFolder(){
		File file = new File(Constants.FolderConstants.DOWNLOAD_FOLDER);
		// mkdirs also creates missing parent folders, and its boolean result is ignored here.
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
		file = new File(Constants.FolderConstants.TITLE_FOLDER);
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
		file = new File(Constants.FolderConstants.SUBJECT_BASE);
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
		file = new File(Constants.FolderConstants.SUBJECT_INFO);
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
		file = new File(Constants.FolderConstants.SUBJECT_PICS);
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
		file = new File(Constants.FolderConstants.SUBJECT_ZIP);
		if (!file.exists() && !file.isDirectory()) file.mkdirs();
	}

}
