/*
 * Pay plugin that supports only "pay" and passes each PayParams unchanged to the Game37SDK
 * singleton. Its constructor does nothing.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

/**
 * 37sdk支付模块模板
 */
public class Game37Pay implements IPay {

	private String[] supportedMethods={"pay"};

	/**
	 * The SDK is initialized by the user plugin, so nothing is done here.
	 */
	public Game37Pay(Activity context){
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void pay(PayParams data) {
		Game37SDK.getInstance().pay(data);
	}
}
