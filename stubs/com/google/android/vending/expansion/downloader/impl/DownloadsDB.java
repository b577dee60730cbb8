/*
 * Stand-in for Google Play's expansion-file downloader library (its licensing and file servers are
 * not rebuilt here): only the log tag of its download database.
 */
package com.google.android.vending.expansion.downloader.impl;

public class DownloadsDB {
	public static final String LOG_TAG = "LVLDL";
}
