/*
 * Runs the QuXuanUser plug-in the way a game does, under Robolectric: setUp clears the singleton
 * instance of QuXuanSDK, NaNoSDK and QCentroSDK by reflection, builds a resumed Activity and inits
 * NaNoSDK with a listener that records every callback in heard. The helpers drive the main looper,
 * either only what is due now (idle) or one second further (tick), so the plug-in's permission
 * poll runs step by step. The tests then check permission polling and the channel's init, login,
 * logout, pay, role reports and exit by reading heard, the token, the fields QCentroSDK exposes
 * (statistics, unpaidOrders, userData, exitAnswer) and the log lines under its tag.
 */
package com.lanrinex.nanobox;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.qdazzle.commonsdk.GAME_ACTION;
import com.qdazzle.commonsdk.ICommonCallback;
import com.qdazzle.commonsdk.PayData;
import com.qdazzle.commonsdk.QCentroSDK;
import com.qdazzle.commonsdk.UserData;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The plug-in as a game runs it: NaNoSDK set up in the Activity, then new QuXuanUser(activity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuXuanUserTest {

	/**
	 * The order matters: the first test compares it element by element with the permissions the
	 * plug-in requests.
	 */
	private static final String[] PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};
	private ActivityController<Activity> controller;
	private Activity activity;
	/**
	 * Each callback is added as "result <code>", "login" or "logout"; tests compare the whole list
	 * or only its last entry.
	 */
	private final List<String> heard = new ArrayList<>();
	/**
	 * The last VerifyToken from onLoginResult; it stays null until a login succeeds.
	 */
	private VerifyToken token;

	@Before
	public void setUp() throws Exception {
		// JUnit runs every test in the same JVM, so without clearing these static instances a
		// listener, callback or recorded orders from one test would carry over to the next; each
		// class must declare a field named instance, or setUp fails with NoSuchFieldException.
		for (Class<?> c : new Class<?>[] {QuXuanSDK.class, NaNoSDK.class, QCentroSDK.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// setup() takes the Activity through create, start and resume before any plug-in exists,
		// as a game's Activity would be.
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		NaNoSDK.getInstance().init(activity, new SDKParams(), new NaNoSDK.NaNoSDKListener() {
			public void onResult(int code, String msg) {
				heard.add("result " + code);
			}

			public void onLoginResult(VerifyToken verifyToken) {
				token = verifyToken;
				heard.add("login");
			}

			public void onLogout() {
				heard.add("logout");
			}
		});
	}

	/**
	 * Granting both permissions before the constructor runs means the plug-in has nothing to
	 * request or poll; after one idle the only callback must be result 1, the init result the
	 * other tests start from.
	 */
	private QuXuanUser initedUser() {
		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		QuXuanUser user = new QuXuanUser(activity);
		idle();
		assertEquals(List.of("result 1"), heard);
		return user;
	}

	/**
	 * The login callback is delivered through the main looper, so it is checked only after idle().
	 */
	private QuXuanUser loggedInUser() {
		QuXuanUser user = initedUser();
		user.login();
		idle();
		assertEquals("login", last());
		return user;
	}

	/**
	 * Runs only the tasks already due; the clock does not move, so a poll scheduled a second later
	 * stays pending.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One run of the plug-in's one-second permission poll. */
	private static void tick() {
		// idleFor advances the looper clock by one second and runs every task that falls due
		// within it, so each call lets exactly one pending poll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String last() {
		return heard.get(heard.size() - 1);
	}

	/**
	 * Sets Robolectric's rationale answer for READ_PHONE_STATE only; tests set it true for one
	 * poll and then false for the next to present a refusal for good.
	 */
	private void rationale(boolean show) {
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, show);
	}

	/** An answer the channel SDK sends on its own (its user's choice on its own screens). */
	private static void channelAnswers(int id, Bundle extra) throws Exception {
		// The private callback field of the QCentroSDK singleton is read by reflection, then
		// called with the given id, 0, "channel" and the extra, as if the channel had answered.
		Field callback = QCentroSDK.class.getDeclaredField("callback");
		callback.setAccessible(true);
		((ICommonCallback) callback.get(QCentroSDK.getInstance())).commonCallFunc(id, 0, "channel", extra);
	}

	/** Runs the action, expecting it to end the process (System.exit), which is stopped here. */
	private static void expectExit(Runnable action) {
		// checkPermission is overridden to allow everything, so only the exit is blocked and
		// restoring the old manager in finally still works; checkExit turns System.exit(0) into a
		// SecurityException with message "exit 0". fail() throws an AssertionError, which the
		// catch does not take, so an action that never exits fails the test, and any status other
		// than 0 fails the assertEquals.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("the game did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}

	/**
	 * Counts log lines under the QCentroSDK tag whose message equals msg exactly; callers expect
	 * exact counts, so a repeated forward would fail them.
	 */
	private long channelLogs(String msg) {
		return ShadowLog.getLogsForTag("QCentroSDK").stream().filter(l -> l.msg.equals(msg)).count();
	}

	/** F1: missing permissions are asked for and polled each second; once granted the channel inits. */
	@Test
	public void initAsksForPermissionsPollsAndInitsWhenGranted() {
		// Without a grant, the constructor requests both permissions at once.
		new QuXuanUser(activity);
		assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// The poll keeps running while the permission is denied; a rationale of true on the second
		// poll keeps it going rather than opening the settings dialog.
		tick();
		rationale(true);
		tick();
		assertEquals("firstEnd", SharedPreferencesUtils.getData("READ_PHONE_STATE_PERMISSION"));
		// Nothing reaches the listener while the permission is denied.
		assertTrue(heard.isEmpty());

		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		tick();
		idle();
		assertEquals(List.of("result 1"), heard);
		// The channel's init records LOAD_RESOURCE as its only statistic so far.
		assertEquals(List.of(GAME_ACTION.LOAD_RESOURCE), QCentroSDK.getInstance().statistics);

		// from now on the host hands the Activity's lifecycle to the channel SDK
		controller.pause().stop().start().resume();
		for (String event : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume"}) {
			assertEquals(event, 1, channelLogs(event));
		}
		// and the results the game's Activity hands on
		NaNoSDK.getInstance().onActivityResult(10001, Activity.RESULT_OK, null);
		assertEquals(1, channelLogs("onActivityResult 10001"));
	}

	/** F1/F2: refused for good, the settings dialog stops the poll; login before init starts it again. */
	@Test
	public void refusedForGoodOpensSettingsAndLoginBeforeInitPollsAgain() {
		QuXuanUser user = new QuXuanUser(activity);
		rationale(true);
		tick();
		rationale(false);
		// A poll that sees the rationale turn from true to false opens the dialog titled 提示 and
		// ends the poll.
		tick();
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The grant alone does nothing: two more polls pass with no callback, which shows the poll
		// has stopped.
		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		tick();
		tick();
		assertTrue(heard.isEmpty());

		// Login before init reports nothing at once; it starts the poll again, and one tick later
		// the grant is seen and init reports result 1, after which a second login succeeds.
		user.login();
		assertTrue(heard.isEmpty());
		tick();
		idle();
		assertEquals(List.of("result 1"), heard);
		user.login();
		idle();
		assertEquals("login", last());
	}

	/** F1: the dialog's 确定 opens the settings page, and a grant there inits on the next poll. */
	@Test
	public void grantOnTheSettingsPageInits() {
		new QuXuanUser(activity);
		rationale(true);
		tick();
		rationale(false);
		tick();
		// The positive button (确定) starts the app's settings page; the grant made afterwards is
		// picked up on the next tick, so the poll is running again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
		tick();
		idle();
		assertEquals(List.of("result 1"), heard);
	}

	/** F2: the channel's login reaches the host as a VerifyToken; failures and a bad answer don't. */
	@Test
	public void loginHandsTheChannelTokenToTheHost() throws Exception {
		QuXuanUser user = loggedInUser();
		// The token carries a non-empty user id and access token, NaNoSDK keeps the same user id,
		// and the extra data is JSON with a comsdk_time above 0.
		assertFalse(token.getUserId().isEmpty());
		assertFalse(token.getAccessToken().isEmpty());
		assertEquals(token.getUserId(), NaNoSDK.getInstance().getUserId());
		assertTrue(new JSONObject(token.getExtraData()).getLong("comsdk_time") > 0);
		String uid = token.getUserId();

		// Answer 111 from the channel reaches the host as result 5.
		channelAnswers(111, null);
		assertEquals("result 5", last());

		// An answer of 115 whose comsdk_token is empty is also result 5, and the user id stays the
		// one from the first login rather than becoming "other".
		Bundle empty = new Bundle();
		empty.putString("uid", "other");
		empty.putString("comsdk_token", "");
		empty.putString("comsdk_time", "1");
		channelAnswers(115, empty);
		assertEquals("result 5", last());
		assertEquals(uid, NaNoSDK.getInstance().getUserId());

		// With no active network, login reports result 0.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		user.login();
		idle();
		assertEquals("result 0", last());
	}

	/** F3 */
	@Test
	public void logoutReachesTheHost() {
		QuXuanUser user = loggedInUser();
		user.logout();
		idle();
		assertEquals("logout", last());
		// After logout NaNoSDK no longer holds a user id.
		assertNull(NaNoSDK.getInstance().getUserId());
	}

	/** F4: the price goes to the channel in yuan; the order stays unpaid. */
	@Test
	public void payHandsTheOrderToTheChannel() {
		// Price 600 in the host's unit reaches the channel as 6 yuan, i.e. 600 / 100.
		PayParams params = new PayParams();
		params.setPrice(600);
		params.setBuyNum(1);
		params.setOrderNo("NO20240001");
		params.setProductName("元宝");
		QuXuanSDK.getInstance().pay(activity, params);
		// Before any login the pay call is refused with result 2.
		assertEquals(List.of("result 2"), heard);
		heard.clear();

		loggedInUser();
		// A null order adds nothing: after both calls the last entry is still login and exactly
		// one order is recorded, keyed by the order number, which also travels as the order's
		// extra.
		QuXuanSDK.getInstance().pay(activity, null);
		QuXuanSDK.getInstance().pay(activity, params);
		idle();
		assertEquals("login", last());
		PayData order = QCentroSDK.getInstance().unpaidOrders.get("NO20240001");
		assertEquals(6, order.price);
		assertEquals("NO20240001", order.extra);
		assertEquals(token.getUserId(), order.userId);
		assertEquals(1, QCentroSDK.getInstance().unpaidOrders.size());
	}

	/** F5: types 1-4 become the channel's role reports; 1 and 3 also send statistics. */
	@Test
	public void submitExtraDataReportsEachType() {
		QuXuanUser user = loggedInUser();
		// Types 1 to 4 map to SELECT_SERVER, CREATE_ROLE, LOGIN_GAME and ROLE_LEVEL_UP in that
		// order; server id 7 and create time 1700000000 arrive as strings.
		for (int type = 1; type <= 4; type++) {
			UserExtraData data = new UserExtraData();
			data.setDataType(type);
			data.setRoleID("r1");
			data.setServerID(7);
			data.setRoleCreateTime(1700000000L);
			user.submitExtraData(data);
		}
		List<GAME_ACTION> types = new ArrayList<>();
		for (UserData data : QCentroSDK.getInstance().userData) {
			types.add(data.type);
			assertEquals("7", data.serverId);
			assertEquals("1700000000", data.roleCTime);
			assertEquals(token.getUserId(), data.userId);
		}
		assertEquals(List.of(GAME_ACTION.SELECT_SERVER, GAME_ACTION.CREATE_ROLE, GAME_ACTION.LOGIN_GAME,
				GAME_ACTION.ROLE_LEVEL_UP), types);
		// Statistics start with LOAD_RESOURCE from init; only types 1 and 3 add to them.
		assertEquals(List.of(GAME_ACTION.LOAD_RESOURCE, GAME_ACTION.SELECT_SERVER, GAME_ACTION.LOGIN_GAME),
				QCentroSDK.getInstance().statistics);
	}

	/** F6: 144 asks in a dialog (stay, or exit); 142 (the channel's exit screen) exits at once. */
	@Test
	public void exitAsksThenEndsTheGame() throws Exception {
		// With the default exitAnswer of 144, exit shows the 退出确认 dialog; its positive button
		// keeps the game running, with no finish and no exitGame call.
		QuXuanUser user = initedUser();
		user.exit();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		assertEquals(0, channelLogs("exitGame"));

		user.exit();
		idle();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		expectExit(() -> {
			// The neutral button is the one that exits: it finishes the Activity, calls the
			// channel's exitGame and ends the process with status 0.
			again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			idle();
		});
		assertTrue(activity.isFinishing());
		assertEquals(1, channelLogs("exitGame"));

		// a channel with its own exit screen: the player exits there
		QCentroSDK.exitAnswer = 142;
		try {
			user.exit();
			// With 142 no dialog is shown: running the looper alone ends the process.
			expectExit(QuXuanUserTest::idle);
		} finally {
			QCentroSDK.exitAnswer = 144;
		}
		// Two exitGame calls in all, one for each exit that went through.
		assertEquals(2, channelLogs("exitGame"));
	}
}
