/*
 * Three callbacks report how an AsyncTaskExecutor task ended: with data, with an aborted
 * connection, or with a failure.
 */
package com.yl.axdh.listener;

/**
 * AsyncTaskExecutor的回调，都在UI线程执行：成功、连接失败/超时、失败。
 */
public interface AsyncTaskListener {

	/** type为AsyncTaskType的值，data为该类型取到的数据 */
	void onAsyncTaskSuccess(int type, int index, Object data);

	void onAsyncTaskConnectionAborted(int type, int index);

	void onAsyncTaskFailure(int type, Object data);
}
