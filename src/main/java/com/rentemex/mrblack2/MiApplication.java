/*
 * Chooses the billing SDK once per process from the SIM subscriber id by storing one of
 * MainActivity's YD, LT or DX constants in its static CurrentOperators. Each group of
 * subscriber-id prefixes selects one SDK. A null id or an unmatched prefix leaves CurrentOperators
 * null, so MainActivity sets up no billing.
 */
package com.rentemex.mrblack2;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.Utils.UnipayPayResultListener;

public class MiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at process start, so CurrentOperators is set before MainActivity.onCreate reads it.
        CheckOperators();
    }

    private void CheckOperators() {
        // check phone & check operators
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsiString = telephonyManager.getSubscriberId();
        if (imsiString != null) {
            if (imsiString.startsWith("46000")
                    || imsiString.startsWith("46002")
                    || imsiString.startsWith("46007")
                    || imsiString.startsWith("46020")) {
                try {
                    // If the native library megjb fails to load, the error is caught and YD is
                    // still selected.
                    System.loadLibrary("megjb");
                } catch (Exception | UnsatisfiedLinkError e) {
                }
                MainActivity.CurrentOperators = MainActivity.YD;
            } else if (imsiString.startsWith("46001")
                    || imsiString.startsWith("46006")
                    || imsiString.startsWith("46009")) {
                // Initializes the LT SDK at process start; MainActivity adds its pay context
                // later. This listener only logs the flag.
                Utils.getInstances().initSDK(this, new UnipayPayResultListener() {
                    @Override
                    public void PayResult(String paycode, int flag, int flag2,
                                          String error) {
                        Log.e("unity",  "    :" + flag);
                    }});
                MainActivity.CurrentOperators = MainActivity.LT;
            } else if (imsiString.startsWith("46003")
                    || imsiString.startsWith("46005")
                    || imsiString.startsWith("46011")) {
                MainActivity.CurrentOperators = MainActivity.DX;
            }
        }
    }

}
