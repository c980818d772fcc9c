package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK: only the members MyApp calls. Maven Central serves the
 * SDK (com.umeng.umsdk:common), but it is built for Android's dex: a JVM refuses its classes, which
 * carry no stack map frames. It collects nothing.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
