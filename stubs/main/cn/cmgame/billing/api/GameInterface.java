// Stand-in for China Mobile's billing SDK, which can't be had here: it logs each call and answers
// every purchase unpaid (result 2) unless a test's own call to answer() sets another result.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
    private static final String TAG = "GameInterface";
    private static int resultCode = 2;
    private static Object result;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** For tests only: the result code and object that the next purchases get. */
    public static void answer(int code, Object obj) {
        resultCode = code;
        result = obj;
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity);
    }

    public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        Log.i(TAG, "doBilling " + useSms + " " + repeated + " " + billingIndex + " " + cpParam);
        callback.onResult(resultCode, billingIndex, result);
    }
}
