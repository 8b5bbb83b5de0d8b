/*
 * Reads a JSON string and hands the callback one destination: a web URL (in the browser or a
 * WebView), a forced-update screen with its URL, or the main screen, which is also the fallback
 * when anything in parsing fails.
 */
package com.zm.skip;

import org.json.JSONObject;

/**
 * 跳转处理类
 */
public class SkipRequest {

    public static void init(String data, final SkipCallback callback) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            // Absent keys keep these "0" defaults, so a flag counts as on only when its value is
            // "1".
            String isUpdate = "0";
            String isWap = "0";
            String webType = "0";
            if (json.has("isUpdate")) {
                isUpdate = json.getString("isUpdate");
            }
            if (json.has("isWap")) {
                isWap = json.getString("isWap");
            }
            if (json.has("webType")) {
                webType = json.getString("webType");
            }

            // The web branch wins over the update flag, but isWap "1" without wapUrl falls through
            // to the update check.
            if ("1".equals(isWap) && json.has("wapUrl")) {
                if (json.has("webType")) {
                    if ("1".equals(webType)) {
                        //浏览器打开
                        callback.onSkipBrowser(json.getString("wapUrl"));
                    } else {
                        //webView打开
                        callback.onSkipWebView(json.getString("wapUrl"));
                    }
                } else {
                    //webView打开
                    callback.onSkipWebView(json.getString("wapUrl"));
                }
            } else {
                // If updateUrl is missing, getString throws and the catch sends the user to the
                // main screen.
                if ("1".equals(isUpdate)) {
                    //强制更新
                    callback.onSkipForceUpdateActivity(json.getString("updateUrl"));
                } else {
                    //正常跳首页
                    callback.onSkipMainActivity();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing required key ends here.
            callback.onSkipMainActivity();
            e.printStackTrace();
        }
    }
}
