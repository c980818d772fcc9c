package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK, which no registry here serves: only the members MyApp
 * calls. It collects nothing.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
