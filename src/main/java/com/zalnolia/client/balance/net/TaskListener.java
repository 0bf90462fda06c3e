/*
 * Receives an ApiTask's action code with its result, or after a user cancel.
 */
package com.zalnolia.client.balance.net;

public interface TaskListener
{
    public void onTaskCancel(int action);
    public void onTaskResult(int action, Object result);
}
