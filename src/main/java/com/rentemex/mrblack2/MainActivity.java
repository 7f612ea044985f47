/*
 * Hosts the Unity player in a native activity and connects it to one of three billing SDKs and to
 * TalkingData analytics. MiApplication sets the static CurrentOperators before this activity
 * starts, and onCreate initializes only the matching SDK and its result listener. Unity calls the
 * public Game* and TalkingData* methods. GamePay records the chosen index, logs a click event and
 * starts billing. The billing listeners answer by sending PayCallbackSuccess or PayCallbackFailed
 * to PayCallbackObj with that index string. The arrays of item names, prices, currency amounts,
 * billing codes and tool names are all indexed by the same pay index, 0 to 17.
 */
package com.rentemex.mrblack2;

import android.app.NativeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameInterface.GameExitCallback;
import cn.cmgame.billing.api.GameInterface.IPayCallback;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.Utils.UnipayPayResultListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends NativeActivity {
	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and setContentView, since window
		// features must be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// td analytics
		TalkingDataGA.init(this, appid, channelid);
		TalkingDataGA.getDeviceId(this);
		// The TalkingData device id becomes an anonymous account id, so events and charges from
		// one device are grouped under one account.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(this)); // 获取当前用户的唯一id
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS); // 将设置用户设置到游戏中

		// 唤醒锁
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");

		// 3D setting
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// Gives the window surface a 32-bit pixel format with no alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// unity setup view
		mUnityPlayer = new UnityPlayer(this);
		// hide_status_bar defaults to true when the Unity settings lack it, so the window goes
		// fullscreen unless those settings turn it off.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// read phone number & subscriber id
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null from the telephony service is replaced by an empty string for both values, so
		// GamePhoneNum can compare them without null checks.
		phoneNumber = tm.getLine1Number();
		subscriberId = tm.getSubscriberId();
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		if (subscriberId == null) {
			subscriberId = "";
		}

		// The comparisons use ==, so CurrentOperators must hold one of the YD, LT or DX references
		// themselves. If it is null because no subscriber id matched, no SDK is set up, and
		// GamePay later only logs the click.
		if (CurrentOperators == YD) {
			GameInterface.initializeApp(this);
			// The index reported back is payIndexString from the latest GamePay call, so only one
			// purchase is tracked at a time. Any result code other than 1 is reported as a
			// failure.
			payCallback = new IPayCallback() {
				public void onResult(int resultCode, String billingIndex,
						Object obj) {
					UnityLog(resultCode + "支付结果：");
					switch (resultCode) {
					case 1:
						// 支付成功，"10"按失败处理
						if ("10".equals(obj.toString()))
							UnityPlayer.UnitySendMessage(gameObjName,
									methodFailedName, payIndexString);
						else {
							UnityPlayer.UnitySendMessage(gameObjName,
									methodSuccessName, payIndexString);
							// The charge is confirmed under randomOrderID, which is set only when
							// Unity has called TalkingDataPay beforehand.
							TalkingDataPaySuccess();
						}
						break;
					case 2:
						// 支付失败处理
						UnityPlayer.UnitySendMessage(gameObjName,
								methodFailedName, payIndexString);
						break;
					default:// 支付失败处理
						UnityPlayer.UnitySendMessage(gameObjName,
								methodFailedName, payIndexString);
						break;
					}
				}
			};
			gameExitCallback = new GameExitCallback() {
				@Override
				public void onConfirmExit() {
				}

				@Override
				public void onCancelExit() {
				}
			};
		} else if (CurrentOperators == LT) {
			// The listener given to initPayContext ignores results; purchase outcomes arrive
			// through unipayPayResultListener, which is passed to each pay call.
			Utils.getInstances().initPayContext(this, new UnipayPayResultListener () {
				@Override
				public void PayResult(String paycode, int flag, int flag2, String error) {
				}
			});

			unipayPayResultListener = new Utils.UnipayPayResultListener() {
				@Override
				public void PayResult(String paycode, int flag, int flag2,
						String error) {
					// Flag 1 is reported as success and flags 2 and 3 as failure; any other flag
					// sends no message to Unity.
					switch (flag) {
					case 1:
						// 计费成功
						UnityPlayer.UnitySendMessage(gameObjName,
								methodSuccessName, payIndexString);
						TalkingDataPaySuccess();
						break;
					case 2:
						// 计费失败
						UnityPlayer.UnitySendMessage(gameObjName,
								methodFailedName, payIndexString);
						break;
					case 3:
						UnityPlayer.UnitySendMessage(gameObjName,
								methodFailedName, payIndexString);
						break;
					default:
						break;
					}
				}
			};
		} else if (CurrentOperators == DX) {
			// EgamePay needs no listener at init; the item is chosen per purchase by its etoolName
			// entry in PayGame.
			EgamePay.init(MainActivity.this);
		}
	}

	/**
	 * Replies to PayCallbackGetPhoneNum with the line number if known, otherwise the subscriber
	 * id, otherwise an empty string.
	 */
	public void GamePhoneNum() {
		if (phoneNumber.equalsIgnoreCase("")) {
			if (subscriberId.equalsIgnoreCase("")) {
				UnityPlayer.UnitySendMessage(gameObjName,
						methodGetPhoneNumName, "");
			} else {
				UnityPlayer.UnitySendMessage(gameObjName,
						methodGetPhoneNumName, subscriberId);
			}
		} else {
			UnityPlayer.UnitySendMessage(gameObjName, methodGetPhoneNumName,
					phoneNumber);
		}
	}

	public void GameLogIn() {
	}

	/**
	 * parseInt throws on a non-numeric index, and an index outside 0 to 17 makes the billing array
	 * lookup throw. Example: "3" bills code "004" under YD or LT, or "TOOL4" under DX.
	 */
	public void GamePay(String index) {
		payIndex = Integer.parseInt(index);
		payIndexString = index;
		TDBuyClick(payIndex);
		if (CurrentOperators == YD) {
			// YD billing starts on the calling thread; the LT and DX runnables run on the UI
			// thread and read the field payIndex when they run, not when they are posted.
			GameInterface.doBilling(this, true, true, billingIndex[payIndex],
					null, payCallback);
		} else if (CurrentOperators == LT) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.getInstances().pay(MainActivity.this,
							billingIndex[payIndex], unipayPayResultListener);
				}
			});
		} else if (CurrentOperators == DX) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayGame(payIndex);
				}
			});
		}
	}

	/**
	 * Sends the tool name under the key toolsAlias. Success is reported to Unity as success; both
	 * a failure and a cancel are reported as failure, and a failure also shows its error code in a
	 * toast.
	 */
	private void PayGame(final int index) {
		final HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", etoolName[index]);
		EgamePay.pay(MainActivity.this, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				UnityPlayer.UnitySendMessage(gameObjName, methodSuccessName,
						payIndexString);
				TalkingDataPaySuccess();
			}

			@Override
			public void payFailed(Map<String, String> params, int errorCode) {
				UnityToast("PayFailed  :" + errorCode);
				UnityPlayer.UnitySendMessage(gameObjName, methodFailedName,
						payIndexString);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				UnityPlayer.UnitySendMessage(gameObjName, methodFailedName,
						payIndexString);
			}
		});
	}

	public void GameMore() {

	}

	public void GameShare() {

	}

	/**
	 * Always reports music as enabled by sending "1".
	 */
	public void GameMusicEnable() {
		String musicState = "1";
		UnityPlayer.UnitySendMessage(gameObjName, methodMusicName, musicState);
	}

	public void GameExit() {

	}

	/**
	 * Maps pay indexes 0 to 17 to their TalkingData click event ids, in the same order as
	 * tdItemsName; any other index logs no event.
	 */
	private void TDBuyClick(int index) {
		switch (index) {
		case 0:
			TalkingDataEventClick(tdEventGold01);
			break;
		case 1:
			TalkingDataEventClick(tdEventGold02);
			break;
		case 2:
			TalkingDataEventClick(tdEventGold03);
			break;
		case 3:
			TalkingDataEventClick(tdEventDiamond01);
			break;
		case 4:
			TalkingDataEventClick(tdEventDiamond02);
			break;
		case 5:
			TalkingDataEventClick(tdEventDiamond03);
			break;
		case 6:
			TalkingDataEventClick(tdEventDiamond04);
			break;
		case 7:
			TalkingDataEventClick(tdEventUpgradeall);
			break;
		case 8:
			TalkingDataEventClick(tdEventUnlockall);
			break;
		case 9:
			TalkingDataEventClick(tdEventWindouble);
			break;
		case 10:
			TalkingDataEventClick(tdEventGift01);
			break;
		case 11:
			TalkingDataEventClick(tdEventGift02);
			break;
		case 12:
			TalkingDataEventClick(tdEventGift03);
			break;
		case 13:
			TalkingDataEventClick(tdEventGift04);
			break;
		case 14:
			TalkingDataEventClick(tdEventGift05);
			break;
		case 15:
			TalkingDataEventClick(tdEventGift06);
			break;
		case 16:
			TalkingDataEventClick(tdEventGift07);
			break;
		case 17:
			TalkingDataEventClick(tdEventGift08);
			break;
		default:
			break;
		}
	}

	public void StartShock(long[] pattern, int index) {
		// The vibrator field is set only here, so StopShock and onStop have nothing to cancel
		// until StartShock has run once. As Vibrator.vibrate defines, an index of -1 plays the
		// pattern once.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, index); // 震动式样数据，index是重复起始位置
	}

	public void StopShock() {
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Vibration is cancelled once the activity is no longer visible, so it does not continue
		// in the background.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The Unity player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	public void TalkingDataEventClick(String eventID) {
		HashMap<String, String> map = new HashMap<String, String>();
		TalkingDataGA.onEvent(eventID, map);
	}

	public void TalkingDataEventValue(String eventID, String mbvalue) {
		HashMap<String, String> map = new HashMap<String, String>();
		// mbvalue is read as alternating keys and values separated by commas, and a trailing odd
		// item is dropped. Example: "level,5,map,forest,x" gives times 2 and the map {level=5,
		// map=forest}; an empty string gives an empty map.
		String[] valueArr = mbvalue.split(",");
		int times = valueArr.length / 2;
		for (int i = 0; i < times; i++) {
			map.put(valueArr[i * 2], valueArr[i * 2 + 1]);
		}
		TalkingDataGA.onEvent(eventID, map);
	}

	// testCase
	public void TalkingDataEventValue(String eventID) {
		// Sends fixed sample parameters with the given event id, whatever the game state.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("level", "50-60");
		map.put("map", "沼泽地阿卡村");
		map.put("mission", "屠龙副本");
		map.put("reason", "PK致死");
		map.put("coin", "10000～20000");
		TalkingDataGA.onEvent(eventID, map);
	}

	public void TalkingDataPay(String randomNum, int index) {
		// The order id becomes the timestamp id, a dash and the index. It is kept for
		// TalkingDataPaySuccess, so a later TalkingDataPay replaces it. Example: index 3 reports a
		// charge of 6 CNY for 65 units of virtual currency.
		randomOrderID = GetRandomOrderID(randomNum);
		randomOrderID = randomOrderID + '-';
		randomOrderID = randomOrderID + index;
		TDGAVirtualCurrency.onChargeRequest(randomOrderID, tdItemsName[index],
				tdamounts[index], "CNY", virtualCurrencys[index], channelid);
	}

	private void TalkingDataPaySuccess() {
		TDGAVirtualCurrency.onChargeSuccess(randomOrderID);
	}

	/**
	 * Joins year, month, day, hour, minute and second with no padding or separators, then appends
	 * randomNum. Time.month is zero-based, hence the +1. Example: at 9:05:07 on day 3 of the first
	 * month, the part after the year is "13957".
	 */
	private String GetRandomOrderID(String randomNum) {
		String randomID = "";
		Time t = new Time();
		t.setToNow();
		randomID += t.year;
		randomID += t.month + 1;
		randomID += t.monthDay;
		randomID += t.hour;
		randomID += t.minute;
		randomID += t.second;
		randomID += randomNum;
		UnityLog("wsh:=======" + randomID);
		return randomID;
	}

	// ----------------------------------unity------------------------------------------------

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		mUnityPlayer.pause();
		// The wake lock is released on each pause and taken again in onResume, so the screen is
		// kept on only while the activity is in the foreground.
		mWakeLock.release();
		if (CurrentOperators == LT) {
			Utils.getInstances().onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		mUnityPlayer.resume();
		mWakeLock.acquire();
		// The LT SDK gets pause and resume calls only when it is the one that was initialized.
		if (CurrentOperators == LT) {
			Utils.getInstances().onResume(this);
		}
	}

	private void UnityLog(String log) {
		Log.e(TAG, log);
	}

	public void UnityToast(final String text) {
		// The toast is posted to the UI thread, so callers on other threads can use this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, text, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// multiple-key events go straight to unity
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		// Other key events go through normal dispatch, which can reach onKeyDown and onKeyUp below
		// and so also end in the Unity player.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// ------------------------------------unity---------------------------------------
	// mUnityPlayer

	static public String CurrentOperators;
	/**
	 * These are the exact references that MiApplication assigns to CurrentOperators, which is
	 * compared against them with ==.
	 */
	static public String YD = "YD";
	static public String LT = "LT";
	static public String DX = "DX";
	protected UnityPlayer mUnityPlayer;
	private WakeLock mWakeLock;// 唤醒锁
	private int widthPix;
	private int heightPix;
	private DisplayMetrics displayMetrics;
	// 定义一个震动
	private Vibrator vibrator;
	private long uid;

	private final String TAG = "unity";
	private String appid = "YOUR_TALKINGDATA_APP_ID";
	/**
	 * Channel id passed to TalkingData at init and with each charge request.
	 */
	private String channelid = "ChongChongZhuShou";

	// TDAname
	private String[] tdItemsName = { "650000金币", "1400000金币", "2400000金币",
			"65宝石", "115宝石", "245宝石", "400宝石", "角色一键满级", "解锁全部关卡", "双倍收益",
			"新手大礼包", "超值角色包", "激爽体验包", "至尊道具包", "警长出击包", "超值道具包",
			"最强警长包", "吉祥如意包", };
	private double amounts[] = { 600, 1200, 2000, 600, 1000, 2000, 3000, 600,
			400, 400, 200, 600, 800, 1000, 2000, 10, 2000, 1800 };
	/**
	 * Prices reported to TalkingData in CNY, in the same order as tdItemsName. virtualCurrencys
	 * holds the amount credited for each item, 1 for every item from index 7 on.
	 */
	private double tdamounts[] = { 6, 12, 20, 6, 10, 20, 30, 6, 4, 4, 2, 6, 8,
			10, 20, 0.1, 20, 18 };
	private double virtualCurrencys[] = { 650000, 1400000, 2400000, 65, 115,
			245, 400, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	private String randomOrderID;
	private final String tdEventGold01 = "gold01";
	private final String tdEventGold02 = "gold02";
	private final String tdEventGold03 = "gold03";
	private final String tdEventDiamond01 = "diamond01";
	private final String tdEventDiamond02 = "diamond02";
	private final String tdEventDiamond03 = "diamond03";
	private final String tdEventDiamond04 = "diamond04";
	private final String tdEventUpgradeall = "upgradeall";
	private final String tdEventUnlockall = "unlockall";
	private final String tdEventWindouble = "windouble";
	private final String tdEventGift01 = "gift01";
	private final String tdEventGift02 = "gift02";
	private final String tdEventGift03 = "gift03";
	private final String tdEventGift04 = "gift04";
	private final String tdEventGift05 = "gift05";
	private final String tdEventGift06 = "gift06";
	private final String tdEventGift07 = "gift07";
	private final String tdEventGift08 = "gift08";
	/**
	 * Set by GamePay and read by the billing listeners when results arrive, so both describe the
	 * most recent purchase request.
	 */
	private int payIndex;
	private String payIndexString;
	// LT
	private Utils.UnipayPayResultListener unipayPayResultListener;
	// unity

	private String gameObjName = "PayCallbackObj";
	/**
	 * Names of Unity methods on gameObjName that receive results through UnitySendMessage.
	 */
	private String methodSuccessName = "PayCallbackSuccess";
	private String methodFailedName = "PayCallbackFailed";
	private String methodMusicName = "PayCallbackMusicEnable";
	private String methodLoginSuccessName = "LogInCallbackSuccess";
	private String methodLoginFailedName = "LogInCallbackFailed";
	private String phoneNumber;
	private String subscriberId;
	/**
	 * Billing codes for the YD and LT SDKs, where position i belongs to pay index i; for example,
	 * index 0 bills "001".
	 */
	private String[] billingIndex = { "001", "002", "003", "004", "005", "006",
			"007", "008", "009", "010", "011", "012", "013", "014", "015",
			"016", "017", "018" };

	// dx
	private String[] etoolName = { "TOOL1", "TOOL2", "TOOL3", "TOOL4", "TOOL5",
			"TOOL6", "TOOL7", "TOOL8", "TOOL9", "TOOL10", "TOOL11", "TOOL12",
			"TOOL13", "TOOL14", "TOOL15", "TOOL16", "TOOL17", "TOOL18" };
	private String methodGetPhoneNumName = "PayCallbackGetPhoneNum";
	private GameExitCallback gameExitCallback;

	private IPayCallback payCallback;

}
