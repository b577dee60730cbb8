/*
 * Stand-in for Google Play's expansion-file downloader library (its licensing and file servers are
 * not rebuilt here): the progress of a download; the speed is in bytes per millisecond.
 */
package com.google.android.vending.expansion.downloader;

import java.io.Serializable;

public class DownloadProgressInfo implements Serializable {
	public long mOverallTotal;
	public long mOverallProgress;
	public long mTimeRemaining;
	public float mCurrentSpeed;

	public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
		mTimeRemaining = timeRemaining;
		mCurrentSpeed = currentSpeed;
	}
}
