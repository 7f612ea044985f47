/*
 * Checks which carrier code the application's onCreate stores in the static
 * MainActivity.CurrentOperators for a given IMSI; carrierOf clears that field first, so each
 * result comes from its own run alone.
 */
package com.rentemex.mrblack2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MiApplicationTest {
    private static String carrierOf(String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        MainActivity.CurrentOperators = null;
        app.onCreate();
        return MainActivity.CurrentOperators;
    }

    @Test
    public void carrierComesFromTheImsi() {
        assertEquals("YD", carrierOf("460021234567890"));
        assertEquals("LT", carrierOf("460061234567890"));
        // The LT run is expected to initialise the Utils SDK: the first Utils line logged in this
        // test starts with initSDK.
        assertTrue(ShadowLog.getLogsForTag("Utils").get(0).msg.startsWith("initSDK"));
        assertEquals("DX", carrierOf("460111234567890"));
        // An unmatched IMSI and no SIM both leave the carrier null.
        assertEquals(null, carrierOf("310260123456789"));
        assertEquals(null, carrierOf(null));
    }
}
