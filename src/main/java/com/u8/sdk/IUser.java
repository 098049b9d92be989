/*
 * Declares the account operations that a U8 user plugin, type 1, provides: login, logout,
 * switching, exit, role-data reporting, custom login, gift codes, real-name and anti-addiction
 * checks, and the account center.
 */
package com.u8.sdk;

/**
 * 用户登录及相关操作接口
 */
public interface IUser extends IPlugin {

	public static final int PLUGIN_TYPE = 1;
	
	void login();

	void logout();

	void exit();

	void submitExtraData(UserExtraData extraData);
	
	/**
	 * 自定义登录 由sdk补充必要的参数
	 * @param customParams  由sdk定义的参数的json格式字符串
	 * */
	void loginCustom(String customParams);

	void postGiftCode(String giftCode);

	void switchLogin();

	/*实名制注册*/
	public void realNameRegister(String loginResult);
	/*防沉迷查询*/
	public void queryAntiAddiction();

	public void sendSpecialEvent(int evt_type);
	
	public boolean showAccountCenter();
}
