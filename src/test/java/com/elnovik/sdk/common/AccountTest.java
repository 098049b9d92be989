/*
 * Tests the account side of SDKManager: login, quick re-login, logout, account switch, login
 * failure codes, role reports, and methods the user plugin lacks. unity.get(0) is always the
 * start-up message, so account messages start at index 1. role builds one role JSON in which only
 * dataType varies. As a result, the expected report lines differ only in dataType and
 * roleLevelMTime.
 */
package com.elnovik.sdk.common;

import com.elnovik.sdk.GameTestBase;
import com.elnovik.sdk.impl.U8SDKListener;
import com.game.usdk.GameUSDK;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends GameTestBase {

    /**
     * Every field is fixed except dataType. serverID and moneyNum are numbers and partyName is
     * empty, which the expected reports show as zoneId=3, balance=50 and partyName=.
     */
    private static String role(int dataType) throws Exception {
        JSONObject role = new JSONObject();
        role.put("dataType", dataType);
        role.put("roleID", "r7");
        role.put("roleName", "Ann");
        role.put("roleLevel", "12");
        role.put("serverID", 3);
        role.put("serverName", "S3");
        role.put("moneyNum", 50);
        role.put("roleCreateTime", 1700000000L);
        role.put("roleLevelUpTime", 1700000500L);
        role.put("vip", "2");
        role.put("roleGender", 1);
        role.put("professionID", "p1");
        role.put("professionName", "mage");
        role.put("power", "900");
        role.put("partyID", "g1");
        role.put("partyName", "");
        role.put("partyMasterID", "m1");
        role.put("partyMasterName", "Bob");
        role.put("extraData", "");
        return role.toString();
    }

    private JSONObject lastLogin() throws Exception {
        // The newest message must be a login success, and its JSON payload follows the prefix.
        String message = unity.get(unity.size() - 1);
        assertTrue(message.startsWith("OnLoginSuccess:"));
        return new JSONObject(message.substring("OnLoginSuccess:".length()));
    }

    @Test
    public void loginSendsTheVerifiedUser() throws Exception {
        SDKManager.getInstance().Login();
        JSONObject login = lastLogin();
        assertEquals(1, login.getInt("state"));
        // The first login of a test gets userID 1 and username u8_1;
        // switchAccountLogsOutAndLogsInAgain expects userID 2 after a switch.
        assertEquals(1, login.getInt("userID"));
        assertEquals("u8_1", login.getString("username"));
        assertEquals("", login.getString("sdkUserID"));
        assertEquals("", login.getString("sdkUsername"));
        assertEquals(36, login.getString("token").length());
        assertEquals(login.getString("token"), new JSONObject(login.getString("extension")).getString("token"));
    }

    @Test
    public void loginRapidlyReplaysTheLastLogin() throws Exception {
        SDKManager.getInstance().Login();
        SDKManager.getInstance().LoginRapidly();
        // Three messages are expected: start-up, login, and the replay, which must equal the login
        // exactly.
        assertEquals(3, unity.size());
        assertEquals(unity.get(1), unity.get(2));
    }

    @Test
    public void logoutNeedsALoggedInUser() throws Exception {
        SDKManager.getInstance().Login();
        SDKManager.getInstance().Logout();
        // Index 2 follows start-up and login; the logout payload is empty.
        assertEquals("OnLogout:", unity.get(2));
        SDKManager.getInstance().Logout();
        // The second logout adds no Unity message and only logs code 9 under U8SDK.
        assertEquals(3, unity.size());
        assertTrue(logs("U8SDK").contains("OnResult code: 9logout fail.mes:no user is logged in"));
    }

    @Test
    public void switchAccountLogsOutAndLogsInAgain() throws Exception {
        SDKManager.getInstance().Login();
        String firstToken = lastLogin().getString("token");
        SDKManager.getInstance().SwitchAccount();
        assertEquals("OnLogout:", unity.get(2));
        // Four messages are expected: start-up, login, logout and the new login, which has a
        // different token.
        assertEquals(4, unity.size());
        assertNotEquals(firstToken, lastLogin().getString("token"));
        assertEquals(2, lastLogin().getInt("userID"));
    }

    @Test
    public void loginFailuresSendTheirCodes() throws Exception {
        // With GameUSDK's instance nulled, the login is expected to fail with -100. The raw result
        // with an empty c_game_id then gives -200, and UToken states 15 and 2 give -300 and -200.
        Field sdk = GameUSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        SDKManager.getInstance().Login();
        U8SDK.getInstance().onLoginResult("{\"c_game_id\":\"\"}");
        // UToken is built empty here, so its state is set by reflection before each token goes
        // straight to onAuthResult.
        Field state = UToken.class.getDeclaredField("state");
        state.setAccessible(true);
        for (int code : new int[]{15, 2}) {
            UToken token = new UToken();
            state.set(token, code);
            new U8SDKListener().onAuthResult(token);
        }
        assertEquals(Arrays.asList("OnLoginFail:-100", "OnLoginFail:-200", "OnLoginFail:-300", "OnLoginFail:-200"),
                unity.subList(1, unity.size()));
    }

    @Test
    public void roleDataTypesMapTo37Reports() throws Exception {
        // The last four GameUSDK lines must be reports 1002, 1001, 1003 and 1004, in that order.
        // roleLevelMTime is -1 for types 12 and 14, and the level-up time for 13 and 3.
        for (int type : new int[]{12, 13, 14, 3}) {
            SDKManager.getInstance().SubmitExtraData(role(type));
        }
        assertEquals(Arrays.asList(
                "reportData: dataType=1002,zoneId=3,zoneName=S3,roleId=r7,roleName=Ann,roleLevel=12,partyName=,vipLevel=2,balance=50,power=900,roleCTime=1700000000,roleLevelMTime=-1",
                "reportData: dataType=1001,zoneId=3,zoneName=S3,roleId=r7,roleName=Ann,roleLevel=12,partyName=,vipLevel=2,balance=50,power=900,roleCTime=1700000000,roleLevelMTime=1700000500",
                "reportData: dataType=1003,zoneId=3,zoneName=S3,roleId=r7,roleName=Ann,roleLevel=12,partyName=,vipLevel=2,balance=50,power=900,roleCTime=1700000000,roleLevelMTime=-1",
                "reportData: dataType=1004,zoneId=3,zoneName=S3,roleId=r7,roleName=Ann,roleLevel=12,partyName=,vipLevel=2,balance=50,power=900,roleCTime=1700000000,roleLevelMTime=1700000500"),
                logs("GameUSDK").subList(logs("GameUSDK").size() - 4, logs("GameUSDK").size()));
    }

    @Test
    public void roleDataByMapIsReportedAndAnEmptyMapRefused() throws Exception {
        // The type-14 role goes into the role map one string pair per key. Through the map it is
        // expected as a 1004 report, not the 1003 that SubmitExtraData gives it.
        JSONObject role = new JSONObject(role(14));
        for (Iterator<String> keys = role.keys(); keys.hasNext(); ) {
            String key = keys.next();
            SDKManager.getInstance().mapadd("role", key, role.getString(key));
        }
        SDKManager.getInstance().SubmitExtraDataWithMapId("role");
        SDKManager.getInstance().mapclear("role");
        SDKManager.getInstance().SubmitExtraDataWithMapId("role");
        // The count must be 1: the submit after mapclear reports nothing and only logs that the
        // map is empty.
        assertEquals(1, Collections.frequency(logs("GameUSDK"),
                "reportData: dataType=1004,zoneId=3,zoneName=S3,roleId=r7,roleName=Ann,roleLevel=12,partyName=,vipLevel=2,balance=50,power=900,roleCTime=1700000000,roleLevelMTime=1700000500"));
        assertTrue(logs("U8SDK").contains("submitExtraData:role param map is empty"));
    }

    @Test
    public void sendRoleInfoHandsTheOperateTypeToTheUserPlugin() throws Exception {
        JSONObject info = new JSONObject();
        // Every key gets "1", then type 4 and an empty gangname overwrite theirs. The call must
        // reach Game37SDK's submitData exactly once and make no GameUSDK report.
        String[] keys = {"serverid", "servername", "accountid", "playerid", "playername", "playerlevel", "platformid",
                "roleCreateTime", "chargenum", "soulnum", "goldnum", "viplevel", "experience", "gangid", "gangname",
                "ganglevel", "gangleaderid", "power"};
        for (String key : keys) {
            info.put(key, "1");
        }
        info.put("type", "4");
        info.put("gangname", "");
        SDKManager.getInstance().SendRoleInfo(info.toString());
        assertEquals(1, Collections.frequency(logs("Game37SDK"), "submitData"));
        assertFalse(logs("GameUSDK").toString().contains("reportData"));
    }

    @Test
    public void showCenterAndApplicationPauseOnlyLog() {
        // Neither call sends anything to Unity, so only the start-up message remains; both only
        // log under ElnoVik.
        SDKManager.getInstance().ShowCenter();
        SDKManager.getInstance().OnApplicationPause(true);
        assertEquals(1, unity.size());
        assertTrue(logs("ElnoVik").containsAll(Arrays.asList("ShowCenter:", "OnApplicationPause: true")));
    }

    @Test
    public void methodsThePluginDoesNotNameStayInU8User() {
        // Each of the three is refused with a "not supported" log line, and SendStatisticsEvent
        // shows up as sendSpecialEvent.
        SDKManager.getInstance().realNameRegister("{}");
        SDKManager.getInstance().SendStatisticsEvent(5);
        SDKManager.getInstance().limitGame(1, 2);
        assertEquals(1, unity.size());
        for (String method : new String[]{"realNameRegister", "sendSpecialEvent", "limitGame"}) {
            assertTrue(logs("U8SDK").contains("The method " + method + " is not supported by the user plugin"));
        }
    }
}
