/*
 * Starts Bugly crash reporting as soon as the wrapper is constructed, and uploads reports only
 * from the app's main process. It gets the current process name from /proc/<pid>/cmdline. A
 * process whose name equals the package name counts as the main process, and so does one whose
 * name cannot be read.
 */
package com.dm.lhwj.tw.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglySDK extends SDKBase{
	
	public BuglySDK(Activity activity){
		super(activity);
		
		//初始化Bugly
		Context context = activity.getApplicationContext();
		String packageName = context.getPackageName();
		// Other processes of the same app have names that differ from the package name, so this
		// comparison tells them apart from the main process.
		String processName = getProcessName(android.os.Process.myPid());
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// 只在主进程上报
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		CrashReport.initCrashReport(activity, "YOUR_BUGLY_APP_ID", false,strategy);
	}
	
	
	/**
	 * Returns the trimmed first line of the cmdline file. Any error is printed and gives null, and
	 * the finally block closes the reader on both paths.
	 */
	private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // Java's trim strips every char up to U+0020, which includes the NUL terminator,
                // so "name\0" becomes "name".
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
