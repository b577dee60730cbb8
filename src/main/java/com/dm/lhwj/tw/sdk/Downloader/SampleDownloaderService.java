package com.dm.lhwj.tw.sdk.Downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The expansion-file download service of this app, declared in the manifest.
 */
public class SampleDownloaderService extends DownloaderService {
}
