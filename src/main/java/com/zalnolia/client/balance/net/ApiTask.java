/*
 * Runs one ServerApi call, chosen by a numeric action code, on a background thread, and hands its
 * result or a user cancel to a TaskListener on the UI thread. The four-argument constructor shows
 * a progress dialog using a string resource and a cancelable flag. The two-argument constructor
 * runs without a dialog.
 */
package com.zalnolia.client.balance.net;

import android.app.Activity;

import com.zalnolia.client.balance.model.entry.account.Card;

public class ApiTask extends LoadingTask
{
    protected TaskListener listener = null;
    protected int action = -1;

    public ApiTask(Activity activity, TaskListener listener, int action, int messageId, boolean cancelable)
    {
        super(activity, messageId);
        this.listener = listener;
        this.action = action;
        setCancelable(cancelable);
    }

    /**
     * without progressDialog
     */
    public ApiTask(TaskListener listener, int action)
    {
        this.listener = listener;
        this.action = action;
    }

    @Override
    protected Object runInBackground(Object[] args)
    {
        Object result = null;
        // Each action makes a fresh ServerApi and casts args by position without checks; an
        // unknown action gives the listener a null result.
        switch (action)
        {
            case 101:
                result = new ServerApi().syncData();
                break;
            case 103:
                result = new ServerApi().checkUpgrade();
                break;
            case 104:
                result = new ServerApi().pushChannel((String) args[0], (String) args[1]);
                break;
            case 602:
                result = new ServerApi().mobileVerify((Card) args[0]);
                break;
            case 601:
                result = new ServerApi().mobileBind((String) args[0]);
                break;
            case 603:
                result = new ServerApi().syncContacts((String) args[0]);
                break;
            case 701:
                // Arguments are url, local path and the existence-check flag; the result is the
                // saved path or null.
                result = new ServerApi().downloadFile((String) args[0], (String) args[1],
                        (Boolean) args[2]);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected String handleResult(Object result)
    {
        if (listener != null)
            listener.onTaskResult(action, result);
        // LoadingTask.onPostExecute ignores this return value.
        return null;
    }

    @Override
    protected void onUserCancel()
    {
        if (listener != null)
            listener.onTaskCancel(action);
    }
}
