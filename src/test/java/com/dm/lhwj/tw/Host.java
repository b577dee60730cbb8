/*
 * Plays the device around the game. launch makes the expansion download service and the store's
 * billing service bindable, lets package queries find the store, and starts the launcher activity
 * through its start-up life-cycle steps. The remaining helpers run the main looper, return results
 * from screens the game opened, and read back what the game logged, which is how the tests observe
 * Unity messages.
 */
package com.dm.lhwj.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.dm.lhwj.tw.sdk.Downloader.SampleDownloaderService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** The hosts' part: Android starts the game and binds its services; a user answers its screens. */
public class Host {
	/**
	 * The action IabHelper.startSetup binds with; the store is reachable only through an intent
	 * with this action and the com.android.vending package.
	 */
	public static final String STORE_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public final Application app = RuntimeEnvironment.getApplication();
	public final ComponentName storeName = new ComponentName("com.android.vending", InAppBillingService.class.getName());
	public SampleDownloaderService downloader;
	public InAppBillingService store;
	public ActivityController<UnityPlayerActivity> controller;
	public UnityPlayerActivity activity;

	/** Gives the device shared storage, binds the declared download service and the installed Play Store's billing, then launches the game. */
	public Host launch() {
		ShadowEnvironment.addExternalDir("sdcard");
		Intent download = new Intent(app, SampleDownloaderService.class);
		downloader = Robolectric.buildService(SampleDownloaderService.class, download).create().get();
		// A bindService call with an intent equal to download now connects to this service's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download,
				new ComponentName(app, SampleDownloaderService.class), downloader.onBind(download));
		Intent billing = new Intent(STORE_BIND).setPackage("com.android.vending");
		store = Robolectric.buildService(InAppBillingService.class, billing).create().get();
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(storeName);
		// The filter lets queryIntentServices find the store; without it startSetup reports
		// billing unavailable, as emptyPayloadOrKeyAndNoStoreOnlyLog shows by clearing it.
		shadowOf(app.getPackageManager()).addIntentFilterForService(storeName, new IntentFilter(STORE_BIND));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billing, storeName, store.onBind(billing));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, UnityPlayerActivity.class);
		// setup runs create, start and resume, and the idle below runs whatever the game posted
		// while starting.
		controller = Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
		activity = controller.get();
		idle();
		return this;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done, for at most two seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Checks up to 200 times with 10 ms sleeps, running posted work each time; a timeout
		// returns quietly and leaves the failure to the caller's assertions.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** The screen that the game started for a result last, whose result the user gives back. */
	public ShadowActivity.IntentForResult answer(int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		idle();
		return started;
	}

	/** The store's buy screen returns what the store put in it. */
	public void answerStore() {
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Sending the store's pending intent starts the buy screen, whose intent is then given
		// back with RESULT_OK and the game's request code, so the outcome depends only on what the
		// store put in it.
		request.send();
		Intent screen = shadowOf(app).getNextStartedActivity();
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, screen);
	}

	/** The text of the last message Unity got for the method, or null. */
	public static String unity(String method) {
		String text = lastLog("UnitySendMessage", "." + method + "(");
		// The message is taken to end in a closing parenthesis after the text, which is dropped.
		return text == null ? null : text.substring(0, text.length() - 1);
	}

	/** The rest of the last message under the tag after the mark, or null. */
	public static String lastLog(String tag, String mark) {
		String text = null;
		// All items are scanned and the last match wins; a message that ends with the mark gives
		// empty text, which tests use to check that the message was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			int at = item.msg.indexOf(mark);
			if (at >= 0) {
				text = item.msg.substring(at + mark.length());
			}
		}
		return text;
	}
}
