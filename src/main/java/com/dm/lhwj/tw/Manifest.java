/*
 * Holds custom permission name strings, prefixed with the app package, as constants.
 */
package com.dm.lhwj.tw;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.dm.lhwj.tw.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.dm.lhwj.tw.permission.JPUSH_MESSAGE";
    }
}
