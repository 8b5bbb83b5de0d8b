package com.zm.skip;

/**
 * Where SkipRequest sends the app after reading its config.
 */
public interface SkipCallback {

    void onSkipBrowser(String url);

    void onSkipWebView(String url);

    void onSkipForceUpdateActivity(String url);

    /**
     * This is the one outcome that carries no URL.
     */
    void onSkipMainActivity();
}
