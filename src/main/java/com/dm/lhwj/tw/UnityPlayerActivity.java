/*
 * Subclasses UnityPlayerNativeActivity without adding anything, so it inherits all of its
 * behavior.
 */
package com.dm.lhwj.tw;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
