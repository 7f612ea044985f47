// Stand-in for China Telecom's billing SDK, which can't be had here: it logs each call and answers
// every purchase unpaid (payFailed with UNPAID) unless a test's own call to answer() sets another.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    private static final String TAG = "EgamePay";
    public static final int PAID = 0, CANCELLED = 1, UNPAID = -1;
    private static int answer = UNPAID;

    /** For tests only: PAID, CANCELLED, or the error code that the next purchases fail with. */
    public static void answer(int how) {
        answer = how;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        if (answer == PAID) {
            listener.paySuccess(params);
        } else if (answer == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, answer);
        }
    }
}
