/*
 * Wraps AsyncTask so a subclass supplies only the background work, the result handling and the
 * cancel reaction. The base class shows an indeterminate progress dialog on the UI thread and
 * dismisses it before the result is handled. Canceling that dialog stops the task and calls
 * onUserCancel.
 */
package com.zalnolia.client.balance.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Window;

import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.log.Logger;

/**
 * 异步任务类，用于更新网络数据
 */
public abstract class LoadingTask extends AsyncTask implements DialogInterface.OnCancelListener
{
	protected Activity activity;
	private ProgressDialog dialog;
	// 取消按钮是否有效
	private boolean cancelable = true;
	// progress message
	private String message;
	private boolean showDialog = true;

	/**
	 * Leaves activity and message unset and turns the dialog off, so none is ever created.
	 */
	public LoadingTask()
	{
		this.showDialog = false;
	}
	
	public LoadingTask(Activity activity, int messageId)
	{
		this.activity = activity;
		// The message text is looked up once here, from the application resources.
		this.message = THApp.getAppResources().getString(messageId);
	}

	protected abstract Object runInBackground(Object... args);

	protected abstract String handleResult(Object result);

	public void dismissDialog()
	{
		if (showDialog)
		{
			if (this.dialog != null)
			{
				if (this.dialog.isShowing())
					this.dialog.dismiss();
				this.dialog = null;
			}
		}
	}

	/**
	 * onPreExecute reads this flag, so it only takes effect if set before execute.
	 */
	public void setCancelable(boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	protected void updateProgress(Integer... values)
	{
		if (showDialog)
			dialog.setMessage(message);
	}

	protected abstract void onUserCancel();

	@Override
	protected Object doInBackground(Object[] args)
	{
		Logger.debug("running");
		return runInBackground(args);
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		if (!cancelable)
			return;
		dismissDialog();
		// cancel(true) may interrupt the worker thread, and AsyncTask then skips onPostExecute, so
		// handleResult never runs after a user cancel.
		cancel(true);
		onUserCancel();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// The dialog closes before the subclass sees the result.
		dismissDialog();
		handleResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		if (showDialog)
		{
			dialog = new ProgressDialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setIndeterminate(true);
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(this);
			dialog.setMessage(this.message);
			dialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] progress)
	{
		updateProgress((Integer[]) progress);
	}	
}
