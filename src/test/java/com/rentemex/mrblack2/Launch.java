/*
 * Drives the app without assertions: it sets the SIM, reruns the application's onCreate so it
 * reads that SIM, and resumes MainActivity. It then calls the activity's methods by reflection in
 * the given order, idling the main looper after each so that posted callbacks log before the next
 * call.
 */
package com.rentemex.mrblack2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the phone would, with the SIM of -Dimsi (none when absent), then makes each call
 * of -Dcalls ("GamePay 3;GamePhoneNum") on the activity as Unity's scripts do, printing the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        // Robolectric's clock is emulated, so it is set to the host's time to give the order ids
        // the app builds from the clock today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(System.getProperty("imsi"));
        // The application was created before the SIM was set, so onCreate runs again to pick the
        // carrier from it.
        app.onCreate();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty calls property yields one empty word, which matches no method, so only the
        // looper is idled.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            for (Method method : MainActivity.class.getMethods()) {
                if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < args.length; i++) {
                        String word = words[i + 1];
                        // Each word becomes an int or a comma-separated long array by its
                        // parameter type, or else stays a string: "StartShock 100,400 1" passes
                        // {100, 400} and 1.
                        args[i] = types[i] == int.class ? (Object) Integer.parseInt(word)
                                : types[i] == long[].class
                                ? Arrays.stream(word.split(",")).mapToLong(Long::parseLong).toArray() : word;
                    }
                    System.out.println("> " + call.trim());
                    method.invoke(controller.get(), args);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
