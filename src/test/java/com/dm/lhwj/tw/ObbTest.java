/*
 * Checks the expansion file at start and the download service's link to Unity. Each test launches
 * the game; when the file in the obb directory has exactly OBB_SIZE bytes, Unity is told it is
 * present. Otherwise the download service is started and its state and progress reach Unity as
 * callback messages.
 */
package com.dm.lhwj.tw;

import static com.dm.lhwj.tw.Host.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dm.lhwj.tw.sdk.Downloader.SampleDownloaderService;
import com.dm.lhwj.tw.sdk.SDKManager;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {
	/**
	 * The one length counted as present; one byte less already counts as absent.
	 */
	private static final long OBB_SIZE = 456833537;

	private static void writeObb(long length) throws Exception {
		File obb = new File(SDKManager.getInstance().getObbFilePath_Export());
		// The path SDKManager gives must be main.1 plus the package name in the app's obb
		// directory.
		assertEquals(new File(RuntimeEnvironment.getApplication().getObbDir(), "main.1.com.dm.lhwj.tw.obb"), obb);
		try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
			file.setLength(length);
		}
	}

	@Test
	public void presentFileIsReportedAtStart() throws Exception {
		new Host().launch();
		// A first launch sets up the device before the file is written; clearing the log leaves
		// only the second launch's messages.
		writeObb(OBB_SIZE);
		ShadowLog.clear();
		new Host().launch();
		assertEquals("", unity("OnCheckXAPKZipFilesCallback"));
		assertNull(unity("OnDownloadStateChangedCallback"));
	}

	@Test
	public void fileOfAnotherSizeCountsAsAbsent() throws Exception {
		new Host().launch();
		writeObb(OBB_SIZE - 1);
		ShadowLog.clear();
		new Host().launch();
		assertNull(unity("OnCheckXAPKZipFilesCallback"));
		assertEquals("1", unity("OnDownloadStateChangedCallback"));
	}

	@Test
	public void absentFileStartsTheServiceWhoseStateAndProgressReachUnity() throws Exception {
		Host host = new Host().launch();
		assertEquals(SampleDownloaderService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
		assertEquals("1", unity("OnDownloadStateChangedCallback"));
		// The client the service holds is read by reflection so the test can feed it progress as
		// the service would.
		IDownloaderClient client = ReflectionHelpers.getField(host.downloader, "mClient");
		client.onDownloadProgress(new DownloadProgressInfo(OBB_SIZE, 228416768, 65000, 2.048f));
		// Idling runs any work the progress callback posted before Unity's message is read.
		Host.idle();
		JSONObject progress = new JSONObject(unity("OnDownloadProgressChangedCallback"));
		// The expected values trace from the info. 2.048 shows as 2.00 KB/s and 65000 ms as 01:05.
		// 228416768 of 456833537 bytes is 49% rounded down, the totals are the byte counts divided
		// by 256 (456833537 / 256 gives 1784506), and 228416768 / 1048576 gives 217.84 MB.
		assertEquals("2.00 KB/s", progress.getString("speedStr"));
		assertEquals("Time remaining: 01:05", progress.getString("timeRemainingStr"));
		assertEquals("49%", progress.getString("precentStr"));
		assertEquals(1784506, progress.getInt("overallTotal"));
		assertEquals(892253, progress.getInt("overallProgress"));
		assertEquals("217.84MB / 435.67MB", progress.getString("fractionStr"));
	}

	@Test
	public void controlsReachTheService() {
		Host host = new Host().launch();
		SDKManager sdk = SDKManager.getInstance();
		sdk.setDownloadState_Export(false);
		Host.idle();
		assertEquals("7", unity("OnDownloadStateChangedCallback"));
		sdk.setDownloadState_Export(true);
		Host.idle();
		assertEquals("9", unity("OnDownloadStateChangedCallback"));
		sdk.setFlagsDownloadOverCellular_Export();
		Host.idle();
		assertEquals("4", unity("OnDownloadStateChangedCallback"));
		sdk.openWifiSetting_Export();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(host.activity).getNextStartedActivity().getAction());
		// Stopping the activity must unbind at least one service connection.
		host.controller.stop();
		assertTrue(shadowOf(host.app).getUnboundServiceConnections().size() > 0);
	}
}
