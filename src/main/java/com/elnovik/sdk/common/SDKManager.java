/*
 * Bridges calls from the Unity game layer to the U8 channel SDK for login, account switching,
 * logout, role and statistics reporting, quitting, restarting, patch loading and payment.
 * Arguments arrive either as one JSON string or as a map id. A map id refers to key/value pairs
 * filled beforehand through mapadd, so the caller passes only flat strings. Most work that touches
 * the SDK user or payment plugins is posted to the UI thread, through the activity captured by
 * Init when there is one and through U8SDK otherwise. Payment takes two steps: an OrderTask
 * fetches a server order in the background, then hands the completed PayParams to U8Pay on
 * success.
 */
package com.elnovik.sdk.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Sophix;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.Base64;
import com.unity3d.player.UnityPlayer;
import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.impl.U8Order;
import com.elnovik.sdk.impl.U8OrderUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Normally reached through getInstance, but the constructor is public, so several instances can
 * exist; they all share the static map store.
 */
public class SDKManager
{

    public static final String PlatformLabel = "pf_u8";

    private static SDKManager _instance = null;
    protected final String TAG = "ElnoVik";
    /**
     * Set only by Init; until then runOnMainThread falls back to U8SDK's own main-thread dispatch.
     */
    protected Activity _activity;


    public String _orderId = "";
    /**
     * Read once from U8SDK at construction, so GetChannelLabel always returns the channel known at
     * that moment.
     */
    protected String _platformType = "";
    /**
     * Endpoint passed unchanged to every OrderTask by both payment entry points.
     */
    private String _orderUrl = "https://orders.example/sdk-server/pay/getOrderID";
    /**
     * Static store of string maps keyed by map id, shared by all instances; the outer map is
     * concurrent, while each inner map is a plain HashMap.
     */
    private static ConcurrentHashMap<String, Map<String, String>> dataMap = new ConcurrentHashMap<String, Map<String, String>>();


    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static SDKManager getInstance()
    {
        if (_instance == null)
            _instance = new SDKManager();
        return _instance;
    }


    public SDKManager()
    {
        _platformType = U8SDK.getInstance().getCurrChannelName();
    }

    /**
     * Captures Unity's current activity so that later UI-thread work goes through
     * Activity.runOnUiThread.
     */
    public void Init()
    {
        Log.d(TAG, "Init:");
        _activity = UnityPlayer.currentActivity;
    }

    public void ShowCenter()
    {
        Log.d(TAG, "ShowCenter:");
    }

    public String GetChannelLabel()
    {
        Log.d(TAG, "GetChannelLabel: " + _platformType);
        return _platformType;
    }


    /**
     * Parses a JSON object whose keys match UserExtraData fields and submits it on the main
     * thread. Every listed key is required: a missing key or a wrong type throws inside the try,
     * the stack trace is printed, and nothing is submitted. A null string does nothing. getInt
     * accepts numeric strings, so "serverID":"12" works, while "abc" aborts the submission.
     */
    public void SubmitExtraData(String data)
    {
        Log.d("U8SDK", "submitExtraData:" + data);
        final UserExtraData extraData = new UserExtraData();
        if (data != null)
        {
            try
            {
                JSONObject jsonobj = new JSONObject(data);
                extraData.setDataType(jsonobj.getInt("dataType"));
                extraData.setRoleID(jsonobj.getString("roleID"));
                extraData.setRoleName(jsonobj.getString("roleName"));
                extraData.setRoleLevel(jsonobj.getString("roleLevel"));
                extraData.setServerID(jsonobj.getInt("serverID"));
                extraData.setServerName(jsonobj.getString("serverName"));
                extraData.setMoneyNum(jsonobj.getInt("moneyNum"));
                extraData.setRoleCreateTime(jsonobj.getLong("roleCreateTime"));
                extraData.setRoleLevelUpTime(jsonobj.getLong("roleLevelUpTime"));
                extraData.setVip(jsonobj.getString("vip"));
                extraData.setRoleGender(jsonobj.getInt("roleGender"));
                extraData.setProfessionID(jsonobj.getString("professionID"));
                extraData.setProfessionName(jsonobj.getString("professionName"));
                extraData.setPower(jsonobj.getString("power"));
                extraData.setPartyID(jsonobj.getString("partyID"));
                extraData.setPartyName(jsonobj.getString("partyName"));
                extraData.setPartyMasterID(jsonobj.getString("partyMasterID"));
                extraData.setPartyMasterName(jsonobj.getString("partyMasterName"));
                // The JSON key extraData fills the user-defined field.
                extraData.setUserDefined(jsonobj.getString("extraData"));

                // Unlike Login, this always posts through U8SDK rather than through the captured
                // activity.
                U8SDK.getInstance().runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.d("U8SDK", " submitExtraData  1");
                        U8User.getInstance().submitExtraData(extraData);
                        Log.d("U8SDK", " submitExtraData  2");
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the user plugin only when it is a U8UserAdapter. A missing plugin or any other
     * plugin type makes this a no-op, and exceptions are logged rather than rethrown.
     */
    public void ReleaseResource()
    {
        Log.d(TAG, "ReleaseResource");
        try
        {
            Object plugin = PluginFactory.getInstance().getPlugin(IUser.PLUGIN_TYPE);
            if (plugin == null || !(plugin instanceof U8UserAdapter))
            {
                return;
            }
            U8UserAdapter user = (U8UserAdapter) plugin;
            if (user != null)
            {
                user.releaseResource();
            }
        } catch (Exception e)
        {
            Log.d(TAG, "ReleaseResource:" + e.getMessage());
        }
    }

    public void OnApplicationPause(boolean isPaused)
    {
        Log.d(TAG, "OnApplicationPause: " + isPaused);
    }

    /**
     * Posts login to the UI thread. It uses the plugin registered in PluginFactory when one exists
     * and falls back to U8User's own login otherwise.
     */
    public void Login()
    {

        Log.d(TAG, "Unity_Login");
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                IUser userPlugin = (IUser) PluginFactory.getInstance().getPlugin(IUser.PLUGIN_TYPE);
                if (userPlugin == null)
                {
                    Log.d("U8SDK", "user plugin is null");
                    U8User.getInstance().login();
                }
                else
                {
                    Log.d("U8SDK", "user plugin is not null");
                    userPlugin.login();
                }
            }
        });

    }

    /**
     * Runs on the caller's thread, unlike most of the user calls here.
     */
    public void limitGame(int min, int max)
    {
        Log.d(TAG, "limitGame");

        U8User.getInstance().limitGame(min, max);

    }

    public void SwitchAccount()
    {
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                U8User.getInstance().switchLogin();
            }
        });

    }


    /**
     * Never touches the SDK; it only forwards to GameManager.
     */
    public void LoginRapidly()
    {
        Log.d(TAG, "LoginRapidly");
        GameManager.getInstance().onLoginRapidly();
    }


    public void Logout()
    {
        Log.d(TAG, "Unity_Logout");
        U8User.getInstance().logout();
    }


    public void realNameRegister(String logininfo)
    {
        Log.d(TAG, "Unity_realNameRegister");
        U8User.getInstance().realNameRegister(logininfo);
    }

    /**
     * Builds UserExtraData from the game's own role JSON, which uses different key names from
     * SubmitExtraData, and submits it synchronously on the caller's thread. Every key read with
     * getString must be present, otherwise JSONException aborts the whole submission.
     */
    public void SendRoleInfo(String data)
    {
        Log.d(TAG, "SendRoleInfo: " + data);

        try
        {
            JSONObject jsonobj = new JSONObject(data);
            // type arrives as a string and is parsed, e.g. "4" gives 4, which later maps to
            // LevelUp.
            int type = Integer.valueOf(jsonobj.getString("type"));
            String serverid = jsonobj.getString("serverid");
            String servername = jsonobj.getString("servername");
            String accountid = jsonobj.getString("accountid");
            String playerid = jsonobj.getString("playerid");
            String playername = jsonobj.getString("playername");
            String playerlevel = jsonobj.getString("playerlevel");
            String platformid = jsonobj.getString("platformid");
            String rolecreatetime = jsonobj.getString("roleCreateTime");
            String chargenum = jsonobj.getString("chargenum");
            String soulnum = jsonobj.getString("soulnum");
            String goldnum = jsonobj.getString("goldnum");
            String viplv = jsonobj.getString("viplevel");
            String experience = jsonobj.getString("experience");
            String gangid = jsonobj.getString("gangid");
            String gangname = jsonobj.getString("gangname");
            String ganglv = jsonobj.getString("ganglevel");
            String gangleaderid = jsonobj.getString("gangleaderid");
            String power = jsonobj.getString("power");

            // An empty gang name is replaced by a fixed placeholder string before submission.
            if ("".equals(gangname))
            {
                gangname = "无";
            }
            final UserExtraData extraData = new UserExtraData();
            // Converts through OperateType; for inputs 0 to 5 the submitted value equals the
            // input.
            extraData.setDataType(OperateType.valueOf(type).value);
            extraData.setRoleID(playerid);
            extraData.setRoleName(playername);
            extraData.setRoleLevel(playerlevel);
            // serverid, soulnum and roleCreateTime must be plain decimal numbers, otherwise the
            // caught NumberFormatException aborts the submission; soulnum becomes the money count.
            extraData.setServerID(Integer.valueOf(serverid));
            extraData.setServerName(servername);
            extraData.setMoneyNum(Integer.valueOf(soulnum));
            extraData.setVip(viplv);
            extraData.setPower(power);
            extraData.setPartyID(gangid);
            extraData.setPartyName(gangname);
            extraData.setRoleCreateTime(Long.valueOf(rolecreatetime));
            // Only a level-up stamps the level-up time, using the device clock in milliseconds;
            // other types leave it unset.
            if (OperateType.valueOf(type) == OperateType.LevelUp)
            {
                extraData.setRoleLevelUpTime(System.currentTimeMillis());
            }
            U8User.getInstance().submitExtraData(extraData);
        } catch (JSONException | NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public void SendStatisticsEvent(int eventId)
    {
        Log.d(TAG, "SendStatisticsEvent: " + eventId);
        U8User.getInstance().sendSpecialEvent(eventId);
    }

    /**
     * Posts the SDK exit call to the UI thread. When called from another thread, log "2" usually
     * appears before "3" because exit runs later.
     */
    public void QuitGame()
    {
        Log.d(TAG, "Unity_QuitGame:SDKManager.QuitGame 1");

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "Unity_QuitGame:SDKManager.QuitGame 3");
                U8User.getInstance().exit();
                Log.d(TAG, "Unity_QuitGame:SDKManager.QuitGame 4 ");
            }
        };
        runOnMainThread(runnable);
        Log.d(TAG, "Unity_QuitGame:SDKManager.QuitGame 2");
    }

    /**
     * Prefers the activity captured by Init: runOnUiThread runs the runnable at once when already
     * on the UI thread and posts it otherwise. Without an activity, U8SDK does the dispatch.
     */
    public void runOnMainThread(Runnable runnable)
    {
        if (null == _activity)
        {
            Log.d(TAG, "Unity_QuitGame:SDKManager.QuitGame 2");
            U8SDK.getInstance().runOnMainThread(runnable);
        }
        else
        {
            _activity.runOnUiThread(runnable);
        }
    }

    /**
     * Casts the SDK context to MainActivity, so it works only when that context is a MainActivity;
     * otherwise a ClassCastException reaches the caller.
     */
    public void restartApplication(int delayMillis)
    {
        Log.d(TAG, "Unity_restartApplication param 1");
        ((MainActivity) U8SDK.getInstance().getContext()).restartApplication(delayMillis);
        Log.d(TAG, "Unity_restartApplication param 2");
    }

    public void restartApplication() {
        Log.d(TAG, "SDKManager.restartApplication 1");
        ((MainActivity) U8SDK.getInstance().getContext()).restartApplication();
        Log.d(TAG, "SDKManager.restartApplication 2");
    }

    /**
     * Forwards the game version string to the hot-patch plugin, which decides whether a patch
     * applies.
     */
    public void queryAndLoadNewPatch(String gameversion) {
        Log.d(TAG, "SDKManager.queryAndLoadNewPatch 1" + gameversion);
        U8Sophix.getInstance().queryAndLoadNewPatch(gameversion);
        Log.d(TAG, "SDKManager.queryAndLoadNewPatch 2" + gameversion);
    }


    /**
     * Parses the JSON on the UI thread, fills PayParams and starts an OrderTask. Every listed key,
     * including channelKey, is required. A JSON error only prints a stack trace, and nothing
     * further happens.
     */
    public void Pay(final String data)
    {
        Log.d(TAG, "Pay\n" + data);

        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    JSONObject jsonobj = new JSONObject(data);
                    String productId = jsonobj.getString("productId");
                    String productName = jsonobj.getString("productName");
                    String productDesc = jsonobj.getString("productDesc");
                    int total = jsonobj.getInt("total");
                    int price = jsonobj.getInt("price");
                    int buyNum = jsonobj.getInt("buyNum");
                    int ratio = jsonobj.getInt("ratio");
                    int coinNum = jsonobj.getInt("coinNum");
                    String userId = jsonobj.getString("userId");
                    // Keeps only the part of userId before the first "$$", e.g. "1001$$abc"
                    // becomes "1001" and "$$abc" becomes an empty string. split returns at least
                    // one element for any non-null string.
                    String[] strs = userId.split("\\$\\$");

                    if (strs != null && strs.length > 0)
                        userId = strs[0];

                    String roleId = jsonobj.getString("roleId");
                    String playerName = jsonobj.getString("roleName");
                    int playerLevel = jsonobj.getInt("roleLevel");
                    String gameAlias = jsonobj.getString("gameAlias");
                    String serverId = jsonobj.getString("serverId");
                    String serverName = jsonobj.getString("serverName");
                    String vipLevel = jsonobj.getString("vip");
                    String platformId = jsonobj.getString("platformId");
                    String partyName = jsonobj.getString("partyName");
                    String orderID = jsonobj.getString("orderID");
                    String payNotifyUrl = jsonobj.getString("payNotifyUrl");
                    String extStr = jsonobj.getString("extension");

                    final PayParams params = new PayParams();
                    params.setProductId(productId);
                    params.setProductName(productName);
                    params.setProductDesc(productDesc);
                    params.setTolal(total);
                    params.setPrice(price);
                    params.setBuyNum(buyNum);
                    params.setCoinNum(coinNum);
                    params.setRatio(ratio);
                    params.setServerId(serverId);
                    params.setServerName(serverName);
                    params.setUserId(userId);
                    params.setRoleId(roleId);
                    params.setRoleName(playerName);
                    params.setRoleLevel(playerLevel);
                    params.setVip(vipLevel);
                    params.setGameAlias(gameAlias);
                    params.setPlatformId(platformId);
                    params.setPartyName(partyName);

                    // The raw extension is Base64-encoded from its default-charset bytes;
                    // OrderTask later overwrites it with the server order id.
                    params.setExtension(Base64.encode(extStr.getBytes()));
                    params.setPayNotifyUrl(payNotifyUrl);
                    params.setOrderID(orderID);
                    // AsyncTask.execute must be called on the UI thread, which is why the task is
                    // started inside this runnable.
                    OrderTask task = new OrderTask(_orderUrl, jsonobj.getString("channelKey"));
                    task.execute(params);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same submission as SubmitExtraData, but it reads from a map filled through mapadd. A missing
     * numeric key hands null to parseInt or parseLong, which throws; the exception is caught and
     * nothing is submitted. The map is left intact afterwards, so call mapclear before reusing the
     * id to drop stale keys.
     */
    public void SubmitExtraDataWithMapId(String mapid)
    {
        Log.d("U8SDK", "submitExtraData:" + mapid);
        if (mapid != null)
        {
            // For an unknown id, getMap creates and keeps an empty map, so this check also catches
            // ids that were never filled.
            Map<String, String> valuemap = getMap(mapid);
            if (valuemap == null || valuemap.size() == 0)
            {
                Log.d("U8SDK", "submitExtraData:" + mapid + " param map is empty");
                return;
            }

            final UserExtraData extraData = new UserExtraData();
            try
            {
                extraData.setDataType(Integer.parseInt(valuemap.get("dataType")));
                extraData.setRoleID(valuemap.get("roleID"));
                extraData.setRoleName(valuemap.get("roleName"));
                extraData.setRoleLevel(valuemap.get("roleLevel"));
                extraData.setServerID(Integer.parseInt(valuemap.get("serverID")));
                extraData.setServerName(valuemap.get("serverName"));
                extraData.setMoneyNum(Integer.parseInt(valuemap.get("moneyNum")));
                extraData.setRoleCreateTime(Long.parseLong(valuemap.get("roleCreateTime")));
                extraData.setRoleLevelUpTime(Long.parseLong(valuemap.get("roleLevelUpTime")));
                extraData.setVip(valuemap.get("vip"));
                extraData.setRoleGender(Integer.parseInt(valuemap.get("roleGender")));
                extraData.setProfessionID(valuemap.get("professionID"));
                extraData.setProfessionName(valuemap.get("professionName"));
                extraData.setPower(valuemap.get("power"));
                extraData.setPartyID(valuemap.get("partyID"));
                extraData.setPartyName(valuemap.get("partyName"));
                extraData.setPartyMasterID(valuemap.get("partyMasterID"));
                extraData.setPartyMasterName(valuemap.get("partyMasterName"));
                extraData.setUserDefined(valuemap.get("extraData"));

                U8SDK.getInstance().runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.d("U8SDK", " submitExtraData  1");
                        U8User.getInstance().submitExtraData(extraData);
                        Log.d("U8SDK", " submitExtraData  2");
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Map-based variant of Pay: parsing runs on the caller's thread, and only the OrderTask start
     * is posted to the UI thread. A missing numeric, userId or extension key throws and is caught,
     * so no order is requested.
     */
    public void PayWithMapId(String mapid)
    {
        Log.d(TAG, "PayWithMapId " + mapid);
        if (mapid != null)
        {
            Map<String, String> valuemap = getMap(mapid);

            if (valuemap == null || valuemap.size() == 0)
            {
                Log.d(TAG, "PayWithMapId:" + mapid + " param map is empty");
                return;
            }
            try
            {
                String productId = valuemap.get("productId");
                String productName = valuemap.get("productName");
                String productDesc = valuemap.get("productDesc");
                int total = Integer.parseInt(valuemap.get("total"));
                int price = Integer.parseInt(valuemap.get("price"));
                int buyNum = Integer.parseInt(valuemap.get("buyNum"));
                int ratio = Integer.parseInt(valuemap.get("ratio"));
                int coinNum = Integer.parseInt(valuemap.get("coinNum"));
                String userId = valuemap.get("userId");

                String[] strs = userId.split("\\$\\$");

                if (strs != null && strs.length > 0)
                    userId = strs[0];

                String roleId = valuemap.get("roleId");
                String playerName = valuemap.get("roleName");

                int playerLevel = Integer.parseInt(valuemap.get("roleLevel"));
                String gameAlias = valuemap.get("gameAlias");
                String serverId = valuemap.get("serverId");
                String serverName = valuemap.get("serverName");
                String vipLevel = valuemap.get("vip");
                String platformId = valuemap.get("platformId");
                String partyName = valuemap.get("partyName");
                String orderID = valuemap.get("orderID");
                String payNotifyUrl = valuemap.get("payNotifyUrl");
                String extStr = valuemap.get("extension");
                // Declared final so that the UI-thread runnable can capture it.
                final String channelKey = valuemap.get("channelKey");

                final PayParams params = new PayParams();
                params.setProductId(productId);
                params.setProductName(productName);
                params.setProductDesc(productDesc);
                params.setTolal(total);
                params.setPrice(price);
                params.setBuyNum(buyNum);
                params.setCoinNum(coinNum);
                params.setRatio(ratio);
                params.setServerId(serverId);
                params.setServerName(serverName);
                params.setUserId(userId);
                params.setRoleId(roleId);
                params.setRoleName(playerName);
                params.setRoleLevel(playerLevel);
                params.setVip(vipLevel);
                params.setGameAlias(gameAlias);
                params.setPlatformId(platformId);
                params.setPartyName(partyName);

                params.setExtension(Base64.encode(extStr.getBytes()));
                params.setPayNotifyUrl(payNotifyUrl);
                params.setOrderID(orderID);

                runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        OrderTask task = new OrderTask(_orderUrl, channelKey);
                        task.execute(params);
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds or overwrites one key in the map for mapid, creating the map first; for a duplicate key
     * the last value wins.
     */
    public void mapadd(String mapid, String key, String value)
    {
        Log.d(TAG, "mapadd: " + mapid + " key:" + key + " vlaue:" + value);
        Map<String, String> valuemap = getMap(mapid);
        valuemap.put(key, value);
    }

    /**
     * Empties the map but leaves the id registered in dataMap.
     */
    public void mapclear(String mapid)
    {
        Log.d(TAG, "mapclear: " + mapid);
        Map<String, String> valuemap = getMap(mapid);
        valuemap.clear();
    }


    /**
     * Fetches a server order for one payment off the UI thread and then completes the payment in
     * onPostExecute on the UI thread. payParams is stored in doInBackground and read in
     * onPostExecute, so each instance serves exactly one execute, which AsyncTask enforces anyway.
     */
    class OrderTask extends AsyncTask<PayParams, Void, U8Order>
    {

        private String url;
        private String channelKey;
        private PayParams payParams;

        public OrderTask(String url, String channelKey)
        {
            this.url = url;
            this.channelKey = channelKey;
        }

        @Override
        protected void onPreExecute()
        {
            Log.d("U8SDK", "开始获取订单");
        }

        @Override
        protected U8Order doInBackground(PayParams... params)
        {

            // Only the first argument is used; any further PayParams are ignored.
            payParams = params[0];

            // U8OrderUtils.getOrder performs the request; a null result is treated as failure
            // below.
            return U8OrderUtils.getOrder(url, payParams, channelKey);
        }

        @Override
        protected void onPostExecute(U8Order u8Order)
        {

            // State 13 is checked first and reported to GameManager.onClose as the string "13",
            // and no payment is made.
            if (u8Order != null && u8Order.getState() == 13)
            {
                GameManager.getInstance().onClose(String.valueOf(13));
                return;
            }

            // A null result or any state other than 1 ends the payment with just a log line.
            if (u8Order == null || u8Order.getState() != 1)
            {
                Log.d("U8SDK", "获取订单失败");
                return;
            }

            Log.d("U8SDK", "获取订单成功：Order:" + u8Order.getOrder() + "\nExtension:" + u8Order.getExtension());
            // The server order id replaces the game-supplied orderID and also the Base64 extension
            // set earlier; the server's extension goes into ext.
            payParams.setOrderID(u8Order.getOrder());
            payParams.setExtension(u8Order.getOrder());
            payParams.setExt(u8Order.getExtension());
            // Runs on the UI thread because onPostExecute does.
            U8Pay.getInstance().pay(payParams);

        }

    }

    /**
     * Maps the integer event type given to SendRoleInfo to the data type submitted to the SDK;
     * each stored value equals the constant's ordinal, 0 to 5.
     */
    enum OperateType
    {
        None(0),
        SelectServer(1),
        CreatePlayer(2),
        Login(3),
        LevelUp(4),
        QuitGame(5);

        private int value = 0;

        private OperateType(int value)
        {
            this.value = value;
        }

        /**
         * Returns null for any value outside 0 to 5.
         */
        public static OperateType valueOf(int value)
        { //手写的从int到enum的转换函数
            switch (value)
            {
                case 0:
                    return None;
                case 1:
                    return SelectServer;
                case 2:
                    return CreatePlayer;
                case 3:
                    return Login;
                case 4:
                    return LevelUp;
                case 5:
                    return QuitGame;
                default:
                    return null;
            }
        }

        public int value()
        {
            return this.value;
        }

        /**
         * Differs from toString only by case: it returns the numeric value, e.g. "4" for LevelUp,
         * while the inherited toString still returns the constant name.
         */
        public String ToString()
        {
            return String.valueOf(this.value);
        }
    }


    /**
     * Returns the map for mapid, creating an empty one on first use. putIfAbsent keeps whichever
     * map was stored first, so concurrent callers get the same instance. A null mapid makes
     * ConcurrentHashMap throw NullPointerException.
     */
    private Map<String, String> getMap(String mapid)
    {
        if (!dataMap.containsKey(mapid))
            dataMap.putIfAbsent(mapid, new HashMap<String, String>());
        return dataMap.get(mapid);
    }
}
