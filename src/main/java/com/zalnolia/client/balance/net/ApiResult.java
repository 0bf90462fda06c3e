/*
 * Holds the outcome of one HTTP post: a code from the constants below, -1 until set, and the reply
 * body text, empty by default.
 */
package com.zalnolia.client.balance.net;

/**
 * 请求结果值
 */
public class ApiResult
{
    public static final int TIME_OUT = 1;
    public static final int SOCKET_TIME_OUT = 2;
    public static final int SERVER_FAIL = 3;
    public static final int OK = 0;

	private int code = -1;
	private String message = "";

    public String getMessage()
	{
		return message;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
