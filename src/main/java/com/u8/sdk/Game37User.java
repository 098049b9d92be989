/*
 * Plugs the GameUSDK-based flow into U8's user plugin: the constructor runs Game37SDK.initSDK,
 * each overridden operation delegates to the shared Game37SDK instance, and isSupportMethod
 * answers from a fixed list.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

/**
 * 37sdk用户模块模板
 */
public class Game37User extends U8UserAdapter {

	
	/**
	 * Methods left out of this list, such as loginCustom or postGiftCode, are reported
	 * unsupported.
	 */
	private String[] supportedMethods={"login","logout","exit","submitExtraData","switchLogin"};


	public Game37User(Activity context){
		Game37SDK.getInstance().initSDK(context);
	}
	
	@Override
	/*显示登录界面，包括各种sdk登录方式的选择*/
	public void login() {
		Game37SDK.getInstance().login();
	}

	@Override
	/*注销*/
	public void logout() {
		Game37SDK.getInstance().logout();
	}


	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}


	@Override
	public void exit() {
		Game37SDK.getInstance().exit();
	}


	@Override
	public void submitExtraData(UserExtraData extraData) {
		Game37SDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void switchLogin(){
		Game37SDK.getInstance().switchLogin();
	}
	
	
	
}
