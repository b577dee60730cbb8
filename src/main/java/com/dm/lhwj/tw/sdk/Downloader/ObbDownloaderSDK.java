/*
 * Checks whether the expected main expansion (OBB) file is on the device for the app's current
 * version code and, if it is not, starts the expansion downloader service and binds to it as a
 * client. The service then calls back through IDownloaderClient, and state and progress are sent
 * as strings or JSON to one fixed Unity GameObject. checkXAPKZipFiles_Export has to run first: the
 * client stub exists only once a download has been started. The remote service proxy used by the
 * cellular, pause and resume methods exists only after onServiceConnected has run.
 */
package com.dm.lhwj.tw.sdk.Downloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.dm.lhwj.tw.R;
import com.dm.lhwj.tw.sdk.SDKBase;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloadsDB;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ObbDownloaderSDK extends SDKBase  implements IDownloaderClient {

    /**
     * Every UnitySendMessage from this class targets this GameObject path, so renaming that object
     * in the Unity scene stops all of these callbacks from reaching it.
     */
    private final String UNITY_OBJ_NAME = "UI Root ObbUpdating/UpdatePanel/CloseTween/HintConfirm";

    public ObbDownloaderSDK(Activity activity) {
        super(activity);
        Log.d("Unity", "ObbDownloaderSDK Init");
        // The expected file is tied to the installed version code, so each new build looks for a
        // new OBB file name, and the byte length given here has to match the uploaded file
        // exactly.
        xAPKS = new XAPKFile(
                true, // true signifies a main file
                getVersionCode(), // the version of the APK that the file was uploaded
                456833537 // the length of the file in bytes
        );
    }

    //////////////////////////////////////////obb下载/////////////////////////////////////////////////////////////////////////

    private IStub mDownloaderClientStub;
    private IDownloaderService mRemoteService;
    private XAPKFile xAPKS;


    /**
     * Builds the expected name from the main flag and the version, then asks the library whether
     * that file exists with the expected byte length. The final false keeps a file of the wrong
     * size on disk instead of deleting it.
     */
    private boolean expansionFilesDelivered() {
        String fileName = Helpers.getExpansionAPKFileName(_activity, xAPKS.mIsMain,xAPKS.mFileVersion);
        return Helpers.doesFileExist(_activity, fileName, xAPKS.mFileSize, false);
    }

    private void checkXAPKZipFiles() {
        if (!expansionFilesDelivered()) {
            try {
                // The notification intent copies the launch intent's action and categories so that
                // tapping the download notification reopens this same activity. NEW_TASK with
                // CLEAR_TOP reuses that activity instead of stacking a copy.
                Intent launchIntent = _activity.getIntent();
                Intent intentToLaunchThisActivityFromNotification = new Intent(_activity, _activity.getClass());
                intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

                if (launchIntent.getCategories() != null) {
                    for (String category : launchIntent.getCategories()) {
                        intentToLaunchThisActivityFromNotification.addCategory(category);
                    }
                }

                // Build PendingIntent used to open this activity from
                // Notification
                PendingIntent pendingIntent = PendingIntent.getActivity(_activity, 0,
                        intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
                // Request to start the download
                int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(_activity, pendingIntent,
                        SampleDownloaderService.class);

                // Any result other than NO_DOWNLOAD_REQUIRED means the service has work to do, so
                // a client stub is created and connected to receive state and progress. When no
                // download is required, nothing is sent to Unity from this branch.
                if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    // The DownloaderService has started downloading the files,
                    // show progress
                    mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, SampleDownloaderService.class);
                    if (mDownloaderClientStub != null) {
                        mDownloaderClientStub.connect(_activity);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(DownloadsDB.LOG_TAG, "Cannot find own package! MAYDAY!");
                e.printStackTrace();
            }
        } else {
            // The file already exists at the expected size, so Unity is told it can go on without
            // a download.
            SendMessageToUnity("OnCheckXAPKZipFilesCallback");
        }
    }

    /**
     * Reconnects the stub when the activity starts again. If no download was ever started the stub
     * is null, and onStart and onStop do nothing.
     */
    public void onStart() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.connect(_activity);
        }
    }

    public void onStop() {
        if (null != mDownloaderClientStub) {
            mDownloaderClientStub.disconnect(_activity);
        }
    }


    @Override
    public void onServiceConnected(Messenger m) {
        Log.d(DownloadsDB.LOG_TAG, "onServiceConnected");
        // The proxy wraps the service's Messenger. Handing the service this client's Messenger
        // registers the client, so state and progress messages start coming back.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        Log.d(DownloadsDB.LOG_TAG, "onServiceConnected "+newState);
        // The state arrives as the library's integer constant and is sent to Unity as its decimal
        // string.
        SendMessageToUnity("OnDownloadStateChangedCallback", newState+"");
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        Log.d(DownloadsDB.LOG_TAG, "onDownloadProgress");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("speedStr",_activity.getString(R.string.kilobytes_per_second,
                    Helpers.getSpeedString(progress.mCurrentSpeed)));
            jsonObject.put("timeRemainingStr",_activity.getString(R.string.time_remaining,
                    Helpers.getTimeRemaining(progress.mTimeRemaining)));


            // Integer division after scaling by 100: 50000000 of 200000000 bytes gives 5000000000
            // / 200000000 = 25, so "25%". mOverallTotal must be nonzero, because long division by
            // zero throws ArithmeticException, which the JSONException handler does not catch.
            jsonObject.put("precentStr", Long.toString(progress.mOverallProgress
                    * 100 /
                    progress.mOverallTotal) + "%");

            // Shifting right by 8 divides by 256 so that byte counts fit in an int; a total of
            // 456833537 bytes becomes 1784506. Both values use the same shift, so their ratio is
            // kept.
            jsonObject.put("overallTotal", (int)(progress.mOverallTotal >> 8));
            jsonObject.put("overallProgress",  (int)(progress.mOverallProgress >> 8));
            jsonObject.put("fractionStr",   Helpers.getDownloadProgressString
                    (progress.mOverallProgress,
                            progress.mOverallTotal));

            SendMessageToUnity("OnDownloadProgressChangedCallback", jsonObject.toString());
        } catch (JSONException ex) {
            Log.d(DownloadsDB.LOG_TAG, "onDownloadProgress error:" + ex.getMessage());
        }
    }



    private String mText;
    private void SendMsgOnDownloadStateChangedTips(int newState)
    {
        // Maps a downloader state to its string resource and sends the localized text.
        String tips =  _activity.getResources().getString(Helpers.getDownloaderStringResourceIDFromState(newState));
        SendMsgOnDownloadStateChangedTips(tips);
    }

    private void SendMsgOnDownloadStateChangedTips(String text)
    {
        if (mText != text) {
            mText = text;

            SendMessageToUnity("onDownloadStateChangedTips", text);
        }
    }

    private   String mStateStr;

    private void SendMsgOnDownloadStateChanged(boolean showDashboard, boolean showCellMessage, boolean paused, boolean indeterminate)
    {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("showDashboard", showDashboard);
            jsonobj.put("showCellMessage", showCellMessage);
            jsonobj.put("paused", paused);
            jsonobj.put("indeterminate", indeterminate);
            String stateStr = jsonobj.toString() ;
            if (mStateStr != stateStr) {
                mStateStr = stateStr;
                SendMessageToUnity("OnDownloadStateChanged", stateStr);
            }

        } catch (JSONException ex) {
            Log.d(DownloadsDB.LOG_TAG, "SendMsgOnDownloadStateChanged error:" + ex.getMessage());
        }

    }




    /**
     * Sends an empty string as content for Unity methods that take no argument.
     */
    private void SendMessageToUnity(final String methodName)
    {
        SendMessageToUnity(methodName, "");
    }
    private void SendMessageToUnity(final String methodName, final String content)
    {
        UnityPlayer.UnitySendMessage(UNITY_OBJ_NAME, methodName, content);
    }

    //检查扩展文件，必要时开始下载
    public void checkXAPKZipFiles_Export()
    {
        checkXAPKZipFiles();
    }

    //设置 当前网络不是wifi的时候 继续下载
    public void setFlagsDownloadOverCellular_Export() {
        // Needs mRemoteService, which is set only in onServiceConnected; called before that, it
        // throws NullPointerException. It allows downloading over mobile data and then asks the
        // service to continue.
        mRemoteService.setDownloadFlags(
                IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        mRemoteService.requestContinueDownload();
    }

    //设置WIFI
    public void openWifiSetting_Export() {
        // Opens the system wifi settings screen; the string is the value of
        // Settings.ACTION_WIFI_SETTINGS.
        this._activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    //设置下载状态 暂停与继续
    public void setDownloadState_Export(boolean pause) {
        if (pause) {
            mRemoteService.requestContinueDownload();
        } else {
            mRemoteService.requestPauseDownload();
        }

    }

    /**
     * Returns the full path where the expansion file is saved, whether or not the file is there
     * yet.
     */
    public String getObbFilePath_Export()
    {
        String fileName = Helpers.getExpansionAPKFileName(_activity, xAPKS.mIsMain,xAPKS.mFileVersion);
        String filePath = Helpers.generateSaveFileName(_activity, fileName);

        return filePath;
    }

    private int getVersionCode() {
        PackageManager packageManager = _activity.getPackageManager();
        // If the package lookup fails, the version code stays 0, and the expected file name then
        // uses version 0.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Describes an expansion file: main or patch, version and size in bytes.
     */
    private class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
}
