package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android). Billing is not rebuilt here:
 * every payment answers unpaid, as a user who cancels does (resultStatus "6001"). The served
 * 15.8.12 can't be used: under Robolectric its payV2 posts to mobilegw.alipay.com, a server
 * this machine must not call.
 */
public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers at once, with the keys of an Alipay result. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        Log.i("PayTask", "payV2 answered " + result);
        return result;
    }
}
