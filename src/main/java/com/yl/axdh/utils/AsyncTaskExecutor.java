/*
 * Runs one HTTP fetch off the UI thread and reports the outcome to a listener on the UI thread.
 * doInBackground unpacks six positional parameters into fields, then doTask picks a fetch call by
 * request type and stores the response in mData. Exceptions become a status code instead of
 * propagating. onPostExecute reads that status and calls the matching listener method, passing
 * type and index back so the caller can tell which request finished.
 */
package com.yl.axdh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yl.axdh.listener.AsyncTaskListener;

import java.net.SocketTimeoutException;

public class AsyncTaskExecutor extends AsyncTask<Object, Object, Object>{

	private final String TAG = AsyncTaskExecutor.class.getSimpleName();
	public static final int CONNECT_TIMER			  = 256;
	/**
	 * 正常，连接失败，连接超时 ,失败
	 */
	public static final int STATUS_OK					  = 0;
	public static final int STATUS_CONNECT_FAILURE	  = 1;
	public static final int STATUS_CONNECT_TIME_OUT = 2;
	public static final int STATUS_FAILURE			  = 3;
	
	private Context 				mContext 				              = null;
	private String 						mStrURL                  = null;

	private Object  				mObject                    = null;
	private AsyncTaskListener     	mAsyncTaskListener      = null;
	private int 					mType                    = 0;
	private int 					mIndex                   = 0;
	/**
	 * Starts at STATUS_OK; doTask sets it again on success, and the catch blocks in doInBackground
	 * overwrite it on failure.
	 */
	private int 					mHttpStatus              = STATUS_OK;

	private String                  mStrResult                  = null;
	private Bitmap                  mBmp                        = null;
	private Object                  mData                  = null;

	public AsyncTaskExecutor(){
		super();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground, so the status and data written there are
		// read here; connection failure and timeout share one aborted callback.
		switch(this.mHttpStatus)
		{		
			case AsyncTaskExecutor.STATUS_OK:
				mAsyncTaskListener.onAsyncTaskSuccess(this.mType, this.mIndex, this.mData);
				break;
			case AsyncTaskExecutor.STATUS_CONNECT_FAILURE:
			case AsyncTaskExecutor.STATUS_CONNECT_TIME_OUT:
				mAsyncTaskListener.onAsyncTaskConnectionAborted(this.mType, this.mIndex);
				break;					
		   case AsyncTaskExecutor.STATUS_FAILURE:		
		   		mAsyncTaskListener.onAsyncTaskFailure(this.mType,null);
		   		break;
		   default:
			   break;
		}		
		
		super.onPostExecute(result);
		
	}

	// params: context, url, object, listener, type, index
	@Override
	protected String doInBackground(Object... params) {	
		
		// Parameters are positional and cast unchecked: a wrong order or fewer than six entries
		// throws here, outside the try block, so no status is recorded.
		this.mContext = (Context)params[0];
		this.mStrURL = (String)params[1];
		this.mObject = params[2];
		this.mAsyncTaskListener = (AsyncTaskListener)params[3];
		this.mType =(Integer)params[4];
		this.mIndex =(Integer)params[5];	
		
		try {			
						
			this.doTask();
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();		
			this.mHttpStatus = AsyncTaskExecutor.STATUS_CONNECT_TIME_OUT;
		}catch (Exception e) {
			e.printStackTrace();
			this.mHttpStatus = AsyncTaskExecutor.STATUS_CONNECT_FAILURE;
		}				
		
		// The result travels in mData, not the return value, so onPostExecute works from the
		// fields only.
		return null;
	}	
	
	private void doTask() throws Exception{	
		
		// Cases differ only in the fetch call: image types load a Bitmap, INSERT_CONTENT and
		// COLLECTION_IMAGE_ID load a string via theme_HttpConnect, and the rest use
		// IntentUtils.getHttpResult. An exception skips the status assignment and reaches
		// doInBackground's catch blocks.
		switch(this.mType){
		
		case AsyncTaskType.GET_UC_LIST:
				
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			
			break;
			
		case AsyncTaskType.GET_PIC_SIGN_LIST:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.GET_ONE_PIC_SIGN:
			this.mData = theme_HttpConnect.getHttpBitmap(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.GET_TEXT_SIGN_LIST:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.GET_ONE_IMAGE:
			this.mData = theme_HttpConnect.getHttpBitmap(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.QUERY_FRIENDS_BY_PHONE:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.QUERY_FRIENDS_DYNAMIC:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.INSERT_CONTENT:
			this.mData = theme_HttpConnect.getHttpString(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		case AsyncTaskType.QUERY_USER_TASK_LIST:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;			
			break;
			
		case AsyncTaskType.QUERY_TEXT_SIGN_BY_ID:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;
			break;			
			
		case AsyncTaskType.QUERY_SUBJECT_LIST:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;
			break;	
			
		case AsyncTaskType.QUERY_RECOMMEND_LIST:
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;
			break;	
		case AsyncTaskType.COLLECTION_IMAGE_ID:
			this.mData = theme_HttpConnect.getHttpString(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;	
			break;
			
		// Types without their own case, such as SET_PIC_SIGN, still fetch the URL with
		// getHttpResult.
		default:			
			this.mData = IntentUtils.getHttpResult(this.mStrURL);
			this.mHttpStatus =  AsyncTaskExecutor.STATUS_OK;
			break;
		}			
	}				
}
