/*
 * Stand-in for Google Play's expansion-file downloader library (its licensing and file servers are
 * not rebuilt here): starts the download service, connects a client to it, and carries
 * the service's state and progress to the client as messages.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;
	private static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
	private static final int MSG_ONDOWNLOADPROGRESS = 11;
	private static final String PARAM_PROGRESS = "progress";

	/** The caller has found the file missing, so the service is started for it. */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass) throws NameNotFoundException {
		context.startService(new Intent(context, serviceClass).putExtra("EPI", notificationClient));
		// Always DOWNLOAD_REQUIRED here, with no check. The library first checks its records and
		// licensing, and may return NO_DOWNLOAD_REQUIRED.
		return DOWNLOAD_REQUIRED;
	}

	/** The service's end: sends to the client's Messenger. */
	public static IDownloaderClient CreateProxy(final Messenger client) {
		return new IDownloaderClient() {
			private void send(int what, int state, DownloadProgressInfo progress) {
				Message msg = Message.obtain(null, what, state, 0);
				msg.getData().putSerializable(PARAM_PROGRESS, progress);
				try {
					client.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			public void onServiceConnected(Messenger m) {
			}

			public void onDownloadStateChanged(int newState) {
				send(MSG_ONDOWNLOADSTATE_CHANGED, newState, null);
			}

			public void onDownloadProgress(DownloadProgressInfo progress) {
				send(MSG_ONDOWNLOADPROGRESS, 0, progress);
			}
		};
	}

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private boolean mBound;

			private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == MSG_ONDOWNLOADPROGRESS) {
						client.onDownloadProgress((DownloadProgressInfo) msg.getData().getSerializable(PARAM_PROGRESS));
					} else {
						client.onDownloadStateChanged(msg.arg1);
					}
				}
			});

			private final ServiceConnection mConnection = new ServiceConnection() {
				public void onServiceConnected(ComponentName name, IBinder service) {
					client.onServiceConnected(new Messenger(service));
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			};

			public Messenger getMessenger() {
				return mMessenger;
			}

			public void connect(Context c) {
				if (!mBound) {
					mBound = c.bindService(new Intent(c, serviceClass), mConnection, Context.BIND_AUTO_CREATE);
				}
			}

			public void disconnect(Context c) {
				if (mBound) {
					c.unbindService(mConnection);
					mBound = false;
				}
			}
		};
	}
}
