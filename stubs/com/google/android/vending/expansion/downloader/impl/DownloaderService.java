/*
 * Stand-in for Google Play's expansion-file downloader library (its licensing and file servers are
 * not rebuilt here): the base of an app's download service. It takes the client's
 * requests, keeps the client and the flags, and sends each new state to the client; it downloads
 * nothing.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

/**
 * Unlike the library's service, this base never downloads a file; it only keeps the client, the
 * flags and the state that messages set.
 */
public abstract class DownloaderService extends Service {
	private int mState = IDownloaderClient.STATE_IDLE;
	private int mFlags;
	private IDownloaderClient mClient;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
					mFlags = msg.arg1;
					return;
				case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
					mClient = DownloaderClientMarshaller.CreateProxy(msg.replyTo);
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
					mState = IDownloaderClient.STATE_PAUSED_BY_REQUEST;
					break;
				case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
					NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					boolean wifi = network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
					// Continuing only changes the state: Wi-Fi or the cellular flag gives
					// downloading, otherwise the paused-for-cellular state, and no download
					// starts.
					mState = wifi || (mFlags & IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR) != 0
							? IDownloaderClient.STATE_DOWNLOADING : IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION;
					break;
			}
			if (mClient != null) {
				mClient.onDownloadStateChanged(mState);
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}
}
