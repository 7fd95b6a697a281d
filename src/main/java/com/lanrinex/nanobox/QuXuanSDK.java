/*
 * Adapts the NaNoSDK game framework to the QCentroSDK channel. initSDK(SDKParams) first checks the
 * phone-state and storage permissions. If any are missing, it requests them and polls once a
 * second through postDelayedInit until they are granted. Then the private initSDK(Activity)
 * forwards activity lifecycle events to QCentroSDK and registers one callback that handles every
 * result by numeric id. The state field, advanced by that callback and by login, gates login and
 * pay through isInited. Login results arrive later in that callback as a VerifyToken, not from
 * login itself.
 */
package com.lanrinex.nanobox;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.qdazzle.commonsdk.GAME_ACTION;
import com.qdazzle.commonsdk.ICommonCallback;
import com.qdazzle.commonsdk.PayData;
import com.qdazzle.commonsdk.QCentroSDK;
import com.qdazzle.commonsdk.QdPlatInfo;
import com.qdazzle.commonsdk.UserData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuXuanSDK {
	/**
	 * Lazily created on the first getInstance call and shared by QuXuanUser and the SDK callbacks.
	 */
	private static QuXuanSDK instance;
	/**
	 * Request code sent with both permissions in PERMISSION_LIST, not only phone state;
	 * onRequestPermissionResult does not inspect it.
	 */
	private static final int PERMISSION_REQUEST_CODE = 53219;

	private static final String NOTIFY_URL = "http://notify.example:8001/api/notify/platform_mark/maqxuan";

	/**
	 * Moves from Default to Inited on callback id 100, to Login in login(), and to Logined on
	 * callback id 115; isInited compares ordinals, so the enum order matters.
	 */
	private SDKState state = SDKState.StateDefault;

	private QuXuanSDK() {

	}

	public static QuXuanSDK getInstance() {
		if (instance == null) {
			instance = new QuXuanSDK();
		}
		return instance;
	}

    /**
     * Both permissions must be granted before the channel SDK is initialized.
     */
    String[] PERMISSION_LIST = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * True while the go-to-settings dialog is up; it stops postDelayedInit from rescheduling and
     * prevents a second dialog.
     */
    boolean isShowDialog = false;
	/**
	 * With nothing missing it initializes at once; otherwise it asks for the permissions and
	 * starts the one-second polling loop, which initializes once everything is granted.
	 */
	public void initSDK(SDKParams params) {
		this.parseSDKParams(params);
        List<String> needRequestPermissionList = PermissionUtils.checkMorePermissions(NaNoSDK.getInstance().getActivity(), PERMISSION_LIST);
        if(needRequestPermissionList.size() == 0){
            initSDK(NaNoSDK.getInstance().getActivity());
        }else{
            // Cleared so a dialog flag left from an earlier attempt does not stop the polling
            // loop.
            isShowDialog = false;
            PermissionUtils.requestMorePermissions(NaNoSDK.getInstance().getActivity(), PERMISSION_LIST, PERMISSION_REQUEST_CODE);
            postDelayedInit();
        }
	}

    /**
     * Each run re-checks the permissions: when all are granted it initializes; otherwise it asks
     * again, inspects the denial and schedules another run unless the dialog is up. For example, a
     * grant during the second prompt leads to init on the run after it, about two seconds after
     * the first request.
     */
    public void postDelayedInit() {
        // new Handler() binds to the calling thread's Looper, so the caller must be a Looper
        // thread such as the UI thread.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                List<String> needRequestPermissionList = PermissionUtils.checkMorePermissions(NaNoSDK.getInstance().getActivity(), PERMISSION_LIST);
                if(needRequestPermissionList.size() != 0){
                    PermissionUtils.requestMorePermissions(NaNoSDK.getInstance().getActivity(), PERMISSION_LIST, PERMISSION_REQUEST_CODE);
                    PermissionUtils.checkMorePermissions(NaNoSDK.getInstance().getActivity(), PERMISSION_LIST, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {

                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            // The dialog appears only when the stored flag is non-empty and no
                            // dialog is already shown; otherwise nothing happens and polling
                            // continues.
                            if (SharedPreferencesUtils.getData("READ_PHONE_STATE_PERMISSION").contentEquals("")||isShowDialog) {
                            }else {
                                isShowDialog = true;
                                AlertDialog.Builder builder = new AlertDialog.Builder(NaNoSDK.getInstance().getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage("这些是游戏的基础权限，拒绝将无法游戏，\n请打开权限");
                                builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog is gone: polling goes on, so a grant on the
                                        // settings page inits on the next run.
                                        isShowDialog = false;
                                        postDelayedInit();
                                        PermissionUtils.toAppSetting(NaNoSDK.getInstance().getActivity());
                                    }
                                });
                                builder.setNeutralButton("取消",new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining ends the process, since the game cannot run
                                        // without these permissions.
                                        isShowDialog = false;
                                        NaNoSDK.getInstance().getActivity().finish();
                                        System.exit(0);
                                    }
                                });
                                builder.show();
                            }
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            // Records a first refusal, which enables the dialog branch above on a
                            // later denial.
                            SharedPreferencesUtils.putData("READ_PHONE_STATE_PERMISSION", "firstEnd");
                        }
                    });
                    // Checked after the callback, which may have just shown the dialog.
                    if(!isShowDialog){
                        postDelayedInit();
                    }
                }else{
                    initSDK(NaNoSDK.getInstance().getActivity());
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

	private void parseSDKParams(SDKParams params) {

	}

	// The callback of the Activity state
	private void initSDK(final Activity activity) {
		// Registered before QCentroSDK.initSDK so lifecycle events from then on reach the channel
		// SDK; each override calls super first, and configuration, save-state, focus and
		// permission events are not forwarded.
		NaNoSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onStart() {
				super.onStart();
				QCentroSDK.getInstance().onStart();
			}

			@Override
			public void onPause() {
				super.onPause();
				QCentroSDK.getInstance().onPause();
			}

			@Override
			public void onResume() {
				super.onResume();
				QCentroSDK.getInstance().onResume();
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				super.onNewIntent(newIntent);
				QCentroSDK.getInstance().onNewIntent(newIntent);
			}

			@Override
			public void onStop() {
				super.onStop();
				QCentroSDK.getInstance().onStop();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				QCentroSDK.getInstance().onDestroy();
			}

			@Override
			public void onRestart() {
				super.onRestart();
				QCentroSDK.getInstance().onRestart();
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				super.onConfigurationChanged(newConfig);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions,
					int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
		});

		// Init SDK
		// The app id and key come from QdPlatInfo for this activity; all later results arrive
		// through this single callback, keyed by iFuncId.
		QCentroSDK.getInstance().initSDK(activity,
				QdPlatInfo.getCommAppid(activity), QdPlatInfo.getCommAppkey(activity),
				new ICommonCallback() {

					@Override
					public void commonCallFunc(int iFuncId, int errorCode, String desc,
							Bundle extra) {
						// A null desc discards the event before its id is checked, even an init
						// success.
						if (desc == null) {
							NaNoLog.d("错误，回调描述为空");
							return;
						}

						switch (iFuncId) {

						// 初始化成功
						case 100: {
							// Setting Inited here is what unblocks login and pay.
							state = SDKState.StateInited;
							NaNoSDK.getInstance().onResult(1, " sdk init success");
							QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOAD_RESOURCE);
							break;
						}

						// 初始化失败
						case 101: {
							NaNoLog.e("Do_Init_Fail");
							NaNoSDK.getInstance().onResult(2, "sdk init failed");
							break;
						}

						// 登录失败
						case 111: {
							NaNoSDK.getInstance().onResult(5, "sdk login failed:" );
							break;
						}

						// 登录成功，提交token和uid进行验证
						case 115: {
                            // Proceeds only when every extra value is non-null and non-empty;
                            // otherwise the login is dropped silently and state stays at
                            // StateLogin.
                            if(isBundleComplete(extra)){
                                state = SDKState.StateLogined;
                                VerifyToken verifyToken = new VerifyToken();
                                verifyToken.setUserId(extra.getString("uid"));
                                verifyToken.setAccessToken(extra.getString("comsdk_token"));
                                // A one-key JSON object holding comsdk_time, serialized into the
                                // token's extra data for verification.
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("comsdk_time", extra.getString("comsdk_time"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                verifyToken.setExtraData(jsonData.toString());
                                NaNoSDK.getInstance().onLoginResult(verifyToken);
                            }

							break;
						}

						// 注销
						case 120: {
							NaNoSDK.getInstance().onLogout();
							break;
						}

						// 直接退出游戏
						case 142: {
							QCentroSDK.getInstance().exitGame();
							// finish followed by System.exit ends the process without waiting for
							// activity teardown.
							activity.finish();
							System.exit(0);
							break;
						}

						// 由游戏弹出退出确认框
						case 144: {
							// Cancelable; the positive button only dismisses, and the neutral
							// button exits the same way as id 142.
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("退出确认");
							builder.setMessage("主公，现在还早，要不要再玩一会？");
							builder.setCancelable(true);
							builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {

								}
							});
							builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									QCentroSDK.getInstance().exitGame();
									activity.finish();
									System.exit(0);
								}
							});
							builder.show();
							break;
						}

						default:
							break;
						}
					}
				}
		);
	}

	/**
	 * 登陆
	 *
	 * @param activity 游戏的activity
	 */
	public void login(final Activity activity) {
		// Before init, login restarts the permission polling and returns; the login request itself
		// is not queued, so the caller must call login again.
		if (!isInited()) {
			postDelayedInit();
			return;
		}

		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}
		// Set before loginSDK runs; the outcome arrives later through callback id 111 or 115.
		state = SDKState.StateLogin;

		try {
			// runOnUiThread only queues the work, so the catch sees errors raised while posting,
			// not ones thrown by loginSDK.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					QCentroSDK.getInstance().loginSDK();
				}
			});

		}
		catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * 登出
	 *
	 * @param activity 游戏activity
	 */
	public void logout(final Activity activity) {

		// No init or network check here; the logout result comes back through callback id 120.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				QCentroSDK.getInstance().logoutSDK();
			}
		});
	}

	/**
	 * 充值
	 *
	 * @param activity 游戏的activity
	 */
	public void pay(final Activity activity, final PayParams params) {
		// A null PayParams returns silently, with no onResult.
		if (params == null) {
			return;
		}
		if (!isInited()) {
			NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}

		if (!SDKTools.isNetworkAvaiable(activity)) {
			NaNoSDK.getInstance().onResult(0,
					"The network now is unavailable");
			return;
		}

		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PayData payData = new PayData();
					// Price is divided by 100 before it goes to the channel, so a value of 600
					// becomes 6.
					payData.price = params.getPrice() / 100;
					payData.amount = params.getBuyNum();
					payData.roleId = params.getRoleId();
					payData.userId = NaNoSDK.getInstance().getUserId();
					payData.serverId = params.getServerId();
					payData.userName = params.getRoleName();
					payData.roleName = params.getRoleName();
					payData.serverName = params.getServerName();
					payData.moneyName = params.getProductName();
					payData.exchange = (float) 10.000;
					payData.desc = params.getProductDesc();
					payData.order = params.getOrderNo();
					
					// The order number is sent in both order and extra.
					payData.extra = params.getOrderNo();
					QCentroSDK.getInstance().pay(payData);
				}
			});
		}
		catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * 上传角色信息
	 */
	public void submitExtraData(Activity activity, UserExtraData extraData) {
		// Any exception, including one from a null extraData, is only logged.
		try {
			UserData userData = new UserData();
			userData.roleId = extraData.getRoleID();
			userData.roleName = extraData.getRoleName();
			userData.userId = NaNoSDK.getInstance().getUserId();
			userData.userName = extraData.getRoleName();
			userData.serverId = String.valueOf(extraData.getServerID());
			userData.serverName = extraData.getServerName();
			userData.roleCTime = String.valueOf(extraData.getRoleCreateTime());
			userData.roleLevel = extraData.getRoleLevel();
			// Type codes are 1 select server, 2 create role, 3 enter game and 4 level up; only 1
			// and 3 also send a statistics event, and any other code uploads nothing.
			if (extraData.getDataType() == 3) {
				userData.type = GAME_ACTION.LOGIN_GAME;
				QCentroSDK.getInstance().uploadUserData(userData);
				QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOGIN_GAME);
			}
			else if (extraData.getDataType() == 1) {
				userData.type = GAME_ACTION.SELECT_SERVER;
				QCentroSDK.getInstance().uploadUserData(userData);
				QCentroSDK.getInstance().sendStatistics(GAME_ACTION.SELECT_SERVER);
			}
			else if (extraData.getDataType() == 2) {
				userData.type = GAME_ACTION.CREATE_ROLE;
				QCentroSDK.getInstance().uploadUserData(userData);
			}
			else if (extraData.getDataType() == 4) {
				userData.type = GAME_ACTION.ROLE_LEVEL_UP;
				QCentroSDK.getInstance().uploadUserData(userData);
			}

		}
		catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}

	public void exitSDK(final Activity activity) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					QCentroSDK.getInstance().exitSDK();
				}
			});
		}
		catch (Exception e) {
			NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
		}
	}


	private boolean isInited() {
		// The ordinal comparison makes StateLogin and StateLogined count as initialized, so the
		// states must keep this declaration order.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}

	/**
	 * Returns true when the bundle is non-null and every value is non-null with a non-empty string
	 * form; an empty bundle returns true.
	 */
	private Boolean isBundleComplete(Bundle information) {
		if (information != null) {
			for (String key : information.keySet()) {
				if (information.get(key) == null) {
					NaNoLog.d(key + "'s value is null");
					return false;
				} else if (information.get(key).toString().equals("")) {
				    NaNoLog.d(key + "'s value is null");
					return false;
				}
			}
			return true;
		} else {
		    NaNoLog.d("bundle is null");
			return false;
		}
	}
}
