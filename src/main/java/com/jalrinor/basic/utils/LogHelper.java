package com.jalrinor.basic.utils;

/**
 * Short form of {@link Logger} used by the views and adapters.
 */
public class LogHelper
{
	public static String makeLogTag(Class<?> cls)
	{
		return Logger.makeLogTag(cls);
	}

	public static String makeLogTag(String name)
	{
		return Logger.makeLogTag(name);
	}

	public static void d(String tag, String message)
	{
		Logger.d(tag, message);
	}

	public static void i(String tag, String message)
	{
		Logger.i(tag, message);
	}

	public static void e(String tag, String message, Throwable t)
	{
		Logger.e(tag, message, t);
	}
}
