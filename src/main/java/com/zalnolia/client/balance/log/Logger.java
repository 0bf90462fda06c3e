/*
 * Static info, warn, verbose and debug calls, each with an untagged and a tagged overload; the
 * bodies shown do nothing with their arguments.
 */
package com.zalnolia.client.balance.log;

/**
 * 此类用于打印日志
 */
public class Logger
{
	public static void info(String msg)
	{
	}
	
	public static void info(String tag, String msg)
	{
	}
	
	public static void warn(String msg)
	{
	}
	
	public static void warn(String tag, String msg)
	{
	}
	
	public static void verbose(String msg)
	{
	}
	
	public static void verbose(String tag, String msg)
	{
	}
	
	public static void debug(String msg)
	{
	}
	
	public static void debug(String tag, String msg)
	{
	}
}
