/*
 * Connects the U8 framework to GameUSDK through one shared instance whose activity is taken from
 * U8SDK when it is first created. initSDK must run first. It registers the switch-account listener
 * and installs an activity callback that forwards lifecycle events to GameUSDK and starts GameUSDK
 * init in onCreate. It also builds the login and logout listeners that login() and logout() hand
 * over later. Results go back through U8SDK.onResult as integer codes: 1/2 for init, 4/5 for
 * login, 8/9 for logout or switch, 10/11 for pay. login, logout and pay post their GameUSDK calls
 * to the UI thread. submitExtraData turns U8 data types into report calls, and getOrder builds a
 * payment order from PayParams plus a JSON ext string.
 */
package com.u8.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 37sdk模板
 */
public class Game37SDK {
	/**
	 * Captured once in the constructor; every GameUSDK call uses this activity, while
	 * runOnUiThread uses whatever activity U8SDK returns at call time.
	 */
	private Activity context;
	private static Game37SDK instance = null;
    /**
     * Both listeners are null until initSDK assigns them, and login() and logout() pass them on
     * unchanged, so initSDK has to come first.
     */
    private GameULoginListener uLoginListener;
    private GameULogoutListener uLogoutListener;

	private Game37SDK(){
        context = U8SDK.getInstance().getContext();
    }

	public static Game37SDK getInstance(){
		if(instance==null){
			instance = new Game37SDK();
		}
		return instance;
	}
	
	
	public void initSDK(Activity cont){

        Log.d("Game37SDK" , "initSDK: 37game");

        // A successful account switch is reported exactly like a logout: onLogout followed by code
        // 8.
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                U8SDK.getInstance().onLogout();
                U8SDK.getInstance().onResult(8, "switchLogin success");
            }

            @Override
            public void logoutFail(int code, String msg) {
                U8SDK.getInstance().onResult(9, "switchLogin fail");
            }
        });

		// GameUSDK is initialised only when U8SDK dispatches onCreate to this callback, so the
		// callback must be installed before that happens.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

			@Override
			public void onCreate(Bundle savedInstanceState) {
                GameUSDK.getInstance().onCreate(context, savedInstanceState);
                GameUSDK.getInstance().init(context, new GameUInitListener() {

                    // One result object serves both branches; the SDKExit flag is false on success
                    // and true on failure.
                    InitResult result = new InitResult();
                    @Override
                    public void initSuccess() {
                        Log.d("Game37SDK" , "GameUInitListener.initSuccess: 37game");
                        result.setSDKExit(false);
                        result.setExtension("");
                        U8SDK.getInstance().onInitResult(result);
                        U8SDK.getInstance().onResult(1, " init success");
                    }

                    @Override
                    public void initFail(int code, String msg) {
                        Log.d("Game37SDK" , "GameUInitListener.initFail: 37game");
                        result.setSDKExit(true);
                        result.setExtension("");
                        U8SDK.getInstance().onInitResult(result);
                        U8SDK.getInstance().onResult(2, " init fail");
                    }
                });
			}
			@Override
			public void onStart() {
                GameUSDK.getInstance().onStart();
			}
			@Override
			public void onPause() {
                GameUSDK.getInstance().onPause();
			}
			@Override
			public void onResume() {
                GameUSDK.getInstance().onResume();
			}
			@Override
			public void onNewIntent(Intent intent) {
                GameUSDK.getInstance().onNewIntent(intent);
			}
			@Override
			public void onStop() {
                GameUSDK.getInstance().onStop();
			}
			@Override
			public void onDestroy() {
                GameUSDK.getInstance().onDestroy();
			}
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Log.d("Game37SDK", "onActivityResult code:" + requestCode + " resultCode:" + resultCode);
                GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
			}
			@Override
			public void onRestart() {
                GameUSDK.getInstance().onRestart();
			}
			// Back presses are not forwarded to GameUSDK.
			@Override
			public void onBackPressed() {
			}


			@Override
			public void onConfigurationChanged(Configuration newConfig) {
                GameUSDK.getInstance().onConfigurationChanged(newConfig);
			}
			@Override
			@TargetApi(23)
			public void onRequestPermissionResult(int requestCode, String[] permissionsNames, int[] grantResults) {
				Log.d("Game37SDK", "RequestPermission requestCode:" + requestCode);
                GameUSDK.getInstance().onRequestPermissionResult(requestCode, permissionsNames, grantResults);
			}
		});
        // On success U8SDK receives a JSON string of the form {"token":"...","c_game_id":"..."}
        // and then result code 4.
        uLoginListener = new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser gameUser) {
                Log.d("Game37SDK" , "GameULoginListener.loginSuccess start 1");
                String token = gameUser.getToken();
                String c_game_id = GameUSDK.getInstance().getChildGameId();
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("token", token);
                    jsonData.put("c_game_id", c_game_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                U8SDK.getInstance().onLoginResult(jsonData.toString());
                U8SDK.getInstance().onResult(4, "login success,jsonData:" + jsonData);
            }

            @Override
            public void loginFail(int code, String msg) {
                Log.d("Game37SDK" , "GameULoginListener.loginFail start 1");
                U8SDK.getInstance().onResult(5, "login fail,mes:" + msg );
            }
        };

        uLogoutListener = new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                U8SDK.getInstance().onLogout();
                U8SDK.getInstance().onResult(8, "logout success");
            }

            @Override
            public void logoutFail(int code, String msg) {
                U8SDK.getInstance().onResult(9, "logout fail.mes:" + msg);
            }
        };
		
	}
	
	/*37sdk登录 */
	public void login(){
        Log.d("Game37SDK" , "login start 1");
        final Activity activity = U8SDK.getInstance().getContext();
        // GameUSDK.login runs on the UI thread; the result arrives later through uLoginListener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().login(context, uLoginListener);
            }
        });
        // Logged right after posting, usually before the login call has run.
        Log.d("Game37SDK" , "login start 2");


	}

	/*切换账号 */
	public void switchLogin(){
        Log.d("Game37SDK" , "switchLogin" );
        // Both calls post to the UI thread in this order, so GameUSDK.logout is issued before
        // GameUSDK.login; each outcome arrives through its own listener.
        logout();
        login();
	}
	
	/*注销 */
	public void logout(){
        Log.d("Game37SDK" , "logout");
        U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().logout(context , uLogoutListener);
            }
        });

	}

	
	/*提交数据*/
	public void submitExtraData(UserExtraData data){
            Log.d("Game37SDK" , "submitData");
        int u8Type = data.getDataType();
        int serverId = data.getServerID();
        String serverName = data.getServerName();
        String roleID = data.getRoleID();
        String roleName = data.getRoleName();
        // The string getters are dereferenced, so UserExtraData must return non-null values; empty
        // strings fall back to "", "0" or 0.
        String partyName = !data.getPartyName().isEmpty() ? data.getPartyName() : "";
        String vip = !data.getVip().isEmpty() ? data.getVip() : "0";
        int balance = data.getMoneyNum();
        String roleLevel = !data.getRoleLevel().isEmpty() ? data.getRoleLevel() : "0";
        // A non-numeric power string makes Integer.parseInt throw.
        int power = !data.getPower().isEmpty() ? Integer.parseInt(data.getPower()): 0;

        // A zero create time is sent as -1.
        long roleCreateTime = data.getRoleCreateTime() != 0 ? data.getRoleCreateTime(): -1;
        long roleLevelTime = data.getRoleLevelUpTime();

        // Only U8 types 12, 13 and 14 are reported; any other type is ignored.
        if(u8Type == 12 || u8Type == 13 || u8Type == 14){
            GameUGameData gameData = new GameUGameData();
            gameData.setZoneId(String.valueOf(serverId));
            gameData.setZoneName(serverName);
            gameData.setRoleId(roleID);
            gameData.setRoleName(roleName);
            // The role level must be numeric, otherwise parseInt throws before anything is
            // reported.
            gameData.setRoleLevel(Integer.parseInt(roleLevel));
            gameData.setPartyName(partyName);
            gameData.setVipLevel(vip);
            gameData.setBalance(balance);
            gameData.setPower(power);
            gameData.setRoleCTime(String.valueOf(roleCreateTime));

            // Type 12 sends one report of type 1002 with level time "-1". Type 13 sends two from
            // the same object: 1001 with the real level-up time, then 1003 with "-1". Type 14
            // sends 1004 with the level-up time.
            if(u8Type == 12){
                gameData.setDataType(1002);
                gameData.setRoleLevelMTime("-1");
                GameUSDK.getInstance().reportData(gameData);
            }else if(u8Type == 13){
                gameData.setDataType(1001);
                gameData.setRoleLevelMTime(String.valueOf(roleLevelTime));
                GameUSDK.getInstance().reportData(gameData);

                gameData.setDataType(1003);
                gameData.setRoleLevelMTime("-1");
                GameUSDK.getInstance().reportData(gameData);
            }else{
                gameData.setDataType(1004);
                gameData.setRoleLevelMTime(String.valueOf(roleLevelTime));
                GameUSDK.getInstance().reportData(gameData);
            }
            Log.d("Game37SDK" , "gameData：" + gameData.toString());
        }



	}
	
	/*支付sdk*/
	public void pay(PayParams payParams){
        Log.d("Game37SDK" , "paying");
        // The order is built on the calling thread before the pay call is posted, so parsing
        // errors in getOrder surface here.
        final GameUOrder order = getOrder(payParams);
        final Activity activity = U8SDK.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameUSDK.getInstance().pay(context, order, new GameUPayListener() {
                    @Override
                    public void paySuccess() {
                        U8SDK.getInstance().onResult(10, "sdk pay success");
                    }

                    @Override
                    public void payFail(int code, String msg) {
                        U8SDK.getInstance().onResult(11, " sdk pay fail,mes:" + msg);
                    }
                });
            }
        });


	}

    /**
     * ext must be JSON holding "sign" and "time". If parsing fails, sign stays "" and orderTime
     * keeps the current epoch seconds; for example, 1234567890123 ms becomes "1234567890". If
     * "sign" is found but "time" is missing, only sign is taken.
     */
    private GameUOrder getOrder(PayParams payParams) {
        String cpOrderId = payParams.getOrderID();
        String productId = payParams.getProductId();
        String productName = payParams.getProductName();
        int realPayMoney = payParams.getPrice();//金额
        // A fixed ratio of 100; the log shows game_coin as price times ratio, so a price of 6 logs
        // 600.
        int radio = 100;
        String serverId = payParams.getServerId();
        String serverName = payParams.getServerName();
        String roleId = payParams.getRoleId();
        String roleName = payParams.getRoleName();
        String orderTime = "" + System.currentTimeMillis() / 1000;//时间
        String orderExt = payParams.getExt();
        String childGameId = "";
        String sign = "";
        try {
            JSONObject extJson = new JSONObject(orderExt);
            sign = extJson.getString("sign");
            orderTime = String.valueOf(extJson.get("time"));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error" , e.getMessage());
        }
	    // The order's ext field is the CP order id, not the ext JSON that came in.
	    String ext = cpOrderId;

        Log.d("37payData", "actor_id=" + roleId + ",ext=" + cpOrderId + ",game_coin=" + realPayMoney * radio + ",money=" + realPayMoney + ",order_no=" + cpOrderId
                + ",product_id=" + productId + ",sid=" + serverId + ",subject=" + productName
                + ",time=" + orderTime + ",ratio:" + payParams.getRatio() + ",sign:" + sign + ",serverName:"
                + serverName + ",roleName:" + roleName);

        /**
         * 构造 GameUOrder 对象
         */
        GameUOrder gameUOrder = new GameUOrder();
        gameUOrder.setCpOrderId(cpOrderId);
        gameUOrder.setProductId(productId);
        gameUOrder.setProductName(productName);
        gameUOrder.setRealPayMoney(realPayMoney);
        gameUOrder.setRadio(radio);
        // serverId must be a decimal integer string, or parseInt throws.
        gameUOrder.setServerId(Integer.parseInt(serverId));
        gameUOrder.setServerName(serverName);
        gameUOrder.setRoleId(roleId);
        gameUOrder.setRoleName(roleName);
        gameUOrder.setOrderTime(orderTime);
        gameUOrder.setChildGameId(childGameId);
        gameUOrder.setExt(ext);
        gameUOrder.setSign(sign);
        return gameUOrder;
	}


	public void exit(){
        // Only the success callback is handled; it posts onExitGame(true) to the UI thread and
        // then ends the process with System.exit(0).
        GameUSDK.getInstance().exit(context, new GameUExitListener() {
            @Override
            public void exitSuccess() {
                Log.d("Game37SDK","u8sdk exit game");
                U8SDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        U8SDK.getInstance().onExitGame(true);
                    }
                });


                System.exit(0);
            }
        });
	}

}
