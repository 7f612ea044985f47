// Stand-in for China Unicom's billing SDK, which can't be had here: it logs each call and answers
// every purchase unpaid (flag 2) unless a test's own call to answer() sets another flag.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {
    private static final String TAG = "Utils";
    private static final Utils instance = new Utils();
    private static int flag = 2;

    public interface UnipayPayResultListener {
        void PayResult(String paycode, int flag, int flag2, String error);
    }

    /** For tests only: the flag that the next purchases get (1 paid, 2 failed, 3 cancelled). */
    public static void answer(int payFlag) {
        flag = payFlag;
    }

    public static Utils getInstances() {
        return instance;
    }

    public void initSDK(Context context, UnipayPayResultListener listener) {
        Log.i(TAG, "initSDK " + context);
    }

    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
        Log.i(TAG, "initPayContext " + activity);
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        Log.i(TAG, "pay " + paycode);
        listener.PayResult(paycode, flag, 0, flag == 1 ? "" : "unpaid");
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }
}
