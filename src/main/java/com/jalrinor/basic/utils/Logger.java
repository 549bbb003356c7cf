package com.jalrinor.basic.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logging front of the launcher: tags made from class names, messages handed on to {@link Log}.
 */
public class Logger
{
	private static final int MAX_TAG_LENGTH = 23;

	private static Context context;

	public static String makeLogTag(Class<?> cls)
	{
		return makeLogTag(cls.getSimpleName());
	}

	/**
	 * Tag from a given name, cut to the length Android allows.
	 */
	public static String makeLogTag(String name)
	{
		return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
	}

	/** Remembers the application context the log belongs to. */
	public static void setContext(Context ctx)
	{
		context = ctx.getApplicationContext();
	}

	public static void d(String tag, String message)
	{
		Log.d(tag, String.valueOf(message));
	}

	public static void d(String tag, String message, Throwable t)
	{
		Log.d(tag, String.valueOf(message), t);
	}

	public static void debug(String tag, String message)
	{
		d(tag, message);
	}

	public static void i(String tag, String message)
	{
		Log.i(tag, String.valueOf(message));
	}

	public static void w(String tag, String message)
	{
		Log.w(tag, String.valueOf(message));
	}

	public static void e(String tag, String message)
	{
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable t)
	{
		Log.e(tag, String.valueOf(message), t);
	}
}
