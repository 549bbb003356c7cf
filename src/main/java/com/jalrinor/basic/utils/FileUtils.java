/*
 * Path checks: fileExists returns false for a null path; readFile only wraps the path.
 */
package com.jalrinor.basic.utils;

import java.io.File;

/**
 * Small file helpers.
 */
public class FileUtils {

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static File readFile(String path) {
		return new File(path);
	}
}
