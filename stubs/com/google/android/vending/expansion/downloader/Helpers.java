/*
 * Stand-in for Google Play's expansion-file downloader library (its licensing and file servers are
 * not rebuilt here): the expansion file's name, path and size check, and the strings
 * that show a download's progress.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.text.format.DateUtils;

import java.io.File;
import java.util.Locale;

public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return c.getObbDir() + File.separator + fileName;
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
	}

	/** The speed in kilobytes per second, from bytes per millisecond. */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}

	public static String getTimeRemaining(long durationInMilliseconds) {
		return DateUtils.formatElapsedTime(durationInMilliseconds / 1000);
	}

	/** This stand-in has no state texts. */
	public static int getDownloaderStringResourceIDFromState(int state) {
		// Throws for every state here, where the library maps each state to a string resource.
		throw new UnsupportedOperationException("no state text for state " + state);
	}
}
