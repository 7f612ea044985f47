package com.rentemex.mrblack2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each IMSI leads the app to one carrier's billing path, as the carriers tables below pair
     * them.
     */
    private static final String YD_IMSI = "460001234567890", LT_IMSI = "460011234567890",
            DX_IMSI = "460031234567890";
    private static final String SENT = "UnityPlayer UnitySendMessage PayCallbackObj ";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void reset() {
        GameInterface.answer(2, null);
        Utils.answer(2);
        EgamePay.answer(EgamePay.UNPAID);
    }

    /** Puts a SIM in the phone (none for a null IMSI), starts the app with it, then the activity. */
    private void launch(String imsi, String number) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setSubscriberId(imsi);
        phone.setLine1Number(number);
        // This field is static and set by the application's onCreate, so it is cleared here;
        // otherwise a launch with no SIM would keep the previous launch's carrier.
        MainActivity.CurrentOperators = null;
        ShadowLog.clear();
        // Robolectric created the application before the SIM was set, so onCreate runs again to
        // read it.
        app.onCreate();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Only these tags are kept, so the exact list comparisons ignore the framework's own log
     * lines.
     */
    private static final List<String> STAND_INS = asList("UnityPlayer", "GameInterface", "EgamePay", "Utils",
            "TalkingDataGA", "TDGAAccount", "TDGAVirtualCurrency");

    /** What the stand-ins logged since the last clear, each as "Tag message". */
    private static List<String> log() {
        return ShadowLog.getLogs().stream().filter(l -> STAND_INS.contains(l.tag)).map(l -> l.tag + " " + l.msg)
                .collect(Collectors.toList());
    }

    private static void assertLogged(String... lines) {
        // Order and extra lines don't matter here, and on failure the message shows the whole
        // filtered log.
        assertTrue(log().toString(), log().containsAll(asList(lines)));
    }

    @Test
    public void launchShowsUnityPlayerFullScreenAndSetsUpBilling() {
        launch(LT_IMSI, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).hasFocus());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String account = log().stream().filter(l -> l.startsWith("TDGAAccount setAccount ")).findFirst().get();
        assertLogged("TalkingDataGA init YOUR_TALKINGDATA_APP_ID ChongChongZhuShou",
                account.replace("setAccount", "setAccountType") + " ANONYMOUS", "Utils initPayContext " + activity);
        // A wake lock must be held once setup has resumed the activity.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void phoneNumberIsLine1ElseImsiElseEmpty() {
        launch(LT_IMSI, "13800138000");
        activity.GamePhoneNum();
        assertLogged(SENT + "PayCallbackGetPhoneNum 13800138000");
        launch(LT_IMSI, null);
        activity.GamePhoneNum();
        assertLogged(SENT + "PayCallbackGetPhoneNum " + LT_IMSI);
        launch(null, null);
        activity.GamePhoneNum();
        // With no SIM and no number, the message is empty after the space.
        assertLogged(SENT + "PayCallbackGetPhoneNum ");
    }

    @Test
    public void unpaidPurchaseFailsWithEachCarriersCode() {
        // Item 3 should count as event diamond01 and bill code 004, or alias TOOL4 for the third
        // carrier; the unpaid answers set by reset make each purchase fail.
        String[][] carriers = {{YD_IMSI, "GameInterface doBilling true true 004 null"}, {LT_IMSI, "Utils pay 004"},
                {DX_IMSI, "EgamePay pay {toolsAlias=TOOL4}"}};
        for (String[] carrier : carriers) {
            launch(carrier[0], null);
            activity.GamePay("3");
            assertLogged("TalkingDataGA onEvent diamond01 {}", carrier[1], SENT + "PayCallbackFailed 3");
        }
        assertEquals("PayFailed  :" + EgamePay.UNPAID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseSucceedsAndReportsTheCharge() {
        GameInterface.answer(1, "0");
        Utils.answer(1);
        EgamePay.answer(EgamePay.PAID);
        // Item 17 maps to event gift08, code 018 and alias TOOL18.
        String[][] carriers = {{YD_IMSI, "GameInterface doBilling true true 018 null"}, {LT_IMSI, "Utils pay 018"},
                {DX_IMSI, "EgamePay pay {toolsAlias=TOOL18}"}};
        for (String[] carrier : carriers) {
            launch(carrier[0], null);
            activity.TalkingDataPay("5", 17);
            // The order id is the second word of the charge request, and the success report after
            // GamePay must reuse it.
            String order = ShadowLog.getLogsForTag("TDGAVirtualCurrency").get(0).msg.split(" ")[1];
            activity.GamePay("17");
            assertLogged("TalkingDataGA onEvent gift08 {}", carrier[1], SENT + "PayCallbackSuccess 17",
                    "TDGAVirtualCurrency onChargeSuccess " + order);
        }
    }

    @Test
    public void carriersOtherAnswersFail() {
        // Result 1 with object "10" still fails, so the object decides along with the code; flag 3
        // and CANCELLED fail as well, and none of these failures brings a toast.
        GameInterface.answer(1, "10");
        Utils.answer(3);
        EgamePay.answer(EgamePay.CANCELLED);
        for (String imsi : asList(YD_IMSI, LT_IMSI, DX_IMSI)) {
            launch(imsi, null);
            activity.GamePay("3");
            assertLogged(SENT + "PayCallbackFailed 3");
        }
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void noCarrierOnlyCountsTheClick() {
        launch(null, null);
        // The launch's lines are cleared so that the exact comparison sees only what GamePay logs:
        // the click event, with no billing call and no message to the game.
        ShadowLog.clear();
        activity.GamePay("3");
        assertEquals(asList("TalkingDataGA onEvent diamond01 {}"), log());
    }

    @Test
    public void talkingDataPayReportsTheItemsCharge() {
        launch(null, null);
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 12, 9, 5, 7);
        SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
        activity.TalkingDataPay("77", 15);
        // The expected order id 2026121295777-15 is year 2026, month 12 and day 12, then hour 9,
        // minute 5 and second 7 unpadded, the first argument 77, a dash and the second argument
        // 15. Item 15 is charged as 超值道具包 at 0.1 CNY.
        assertLogged("TDGAVirtualCurrency onChargeRequest 2026121295777-15 超值道具包 0.1 CNY 1.0 ChongChongZhuShou");
    }

    @Test
    public void talkingDataEventsCarryTheirValues() {
        launch(null, null);
        ShadowLog.clear();
        activity.TalkingDataEventClick("start");
        activity.TalkingDataEventValue("level", "k1,v1,k2,v2,k3");
        // Without values, the event carries a fixed set of five sample pairs.
        activity.TalkingDataEventValue("sample");
        assertEquals(asList("TalkingDataGA onEvent start {}", "TalkingDataGA onEvent level {k1=v1, k2=v2}",
                "TalkingDataGA onEvent sample {coin=10000～20000, level=50-60, map=沼泽地阿卡村, mission=屠龙副本, reason=PK致死}"),
                log());
    }

    @Test
    public void musicIsEnabled() {
        launch(null, null);
        activity.GameMusicEnable();
        assertLogged(SENT + "PayCallbackMusicEnable 1");
    }

    @Test
    public void shockVibratesUntilStoppedOrTheActivityStops() {
        launch(null, null);
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        long[] pattern = {100, 400};
        // Repeat index 1 loops the pattern from its second element until the vibration is stopped.
        activity.StartShock(pattern, 1);
        assertTrue(vibrator.isVibrating());
        assertArrayEquals(pattern, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        activity.StopShock();
        assertFalse(vibrator.isVibrating());
        activity.StartShock(pattern, 0);
        // Started again with repeat 0, the vibration must end when the activity pauses and stops.
        controller.pause().stop();
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void unityToastIsLong() {
        launch(null, null);
        activity.UnityToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void lifecycleReachesTalkingDataPlayerWakeLockAndUnicom() {
        launch(LT_IMSI, null);
        // The wake lock taken at launch is released on pause and taken again on resume.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        controller.pause();
        assertFalse(wakeLock.isHeld());
        controller.resume();
        assertTrue(wakeLock.isHeld());
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        activity.onConfigurationChanged(config);
        controller.windowFocusChanged(true);
        // Destroying the activity is expected to quit the player.
        controller.pause().stop().destroy();
        assertLogged("TalkingDataGA onPause " + activity, "UnityPlayer pause", "Utils onPause " + activity,
                "TalkingDataGA onResume " + activity, "UnityPlayer resume", "Utils onResume " + activity,
                "UnityPlayer configurationChanged " + config, "UnityPlayer windowFocusChanged true", "UnityPlayer quit");
    }

    @Test
    public void inputReachesThePlayer() {
        launch(null, null);
        ShadowLog.clear();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        // This constructor makes an ACTION_MULTIPLE event that carries the characters "ab".
        KeyEvent multiple = new KeyEvent(0, "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        activity.dispatchKeyEvent(multiple);
        activity.dispatchTouchEvent(touch);
        activity.dispatchGenericMotionEvent(motion);
        // Each event must reach the player once, in dispatch order, with nothing else logged.
        assertEquals(Stream.of(down, up, multiple, touch, motion).map(e -> "UnityPlayer injectEvent " + e)
                .collect(Collectors.toList()), log());
    }
}
