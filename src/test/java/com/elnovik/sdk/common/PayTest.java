/*
 * Tests the pay flow end to end. An order JSON goes to SDKManager, the order server is asked for
 * an order, and the result reaches the pay call logged under GameUSDK. Pay work finishes on other
 * threads, so tests wait with waitForLog before reading the logs. expected37Order rebuilds the
 * expected pay line from the order id and extension logged under U8SDK. This lets a test check
 * every field the pay call received.
 */
package com.elnovik.sdk.common;

import com.elnovik.sdk.GameTestBase;
import com.game.usdk.GameUSDK;
import com.u8.sdk.PayParams;
import com.u8.sdk.plugin.U8Pay;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayTest extends GameTestBase {

    /**
     * The tests pass "ck" for an order the server makes, and an empty key for one it refuses.
     */
    private static JSONObject order(String channelKey) throws Exception {
        JSONObject order = new JSONObject();
        order.put("productId", "p6");
        order.put("productName", "Gems");
        order.put("productDesc", "60 gems");
        order.put("total", 6);
        order.put("price", 6);
        order.put("buyNum", 1);
        order.put("ratio", 10);
        order.put("coinNum", 60);
        order.put("userId", "1$$u8_1");
        order.put("roleId", "r7");
        order.put("roleName", "Ann");
        order.put("roleLevel", 12);
        order.put("gameAlias", "game");
        order.put("serverId", "3");
        order.put("serverName", "S3");
        order.put("vip", "2");
        order.put("platformId", "android");
        order.put("partyName", "Kin");
        order.put("orderID", "cp-1");
        order.put("payNotifyUrl", "http://orders.example/notify");
        order.put("extension", "{\"note\":\"x\"}");
        order.put("channelKey", channelKey);
        return order;
    }

    /** The 37 order that the order server's answer must give, as the 37 stand-in logs it. */
    private static String expected37Order() throws Exception {
        // Keeps the last line with the prefix, so a later order in the same test wins. If there is
        // none, made stays null and the split throws.
        String made = null;
        for (String line : logs("U8SDK")) {
            if (line.startsWith("获取订单成功：Order:")) {
                made = line.substring("获取订单成功：Order:".length());
            }
        }
        // The logged text is the order id, a newline, "Extension:", then the extension JSON
        // holding a 32-character sign and a time.
        String orderID = made.split("\nExtension:")[0];
        JSONObject extension = new JSONObject(made.split("\nExtension:")[1]);
        assertEquals(32, extension.getString("sign").length());
        // Price 6 appears as realPayMoney=6 beside a fixed radio=100. ext repeats the order id,
        // and childGameId is empty.
        return "pay: cpOrderId=" + orderID + ",productId=p6,productName=Gems,realPayMoney=6,radio=100,serverId=3"
                + ",serverName=S3,roleId=r7,roleName=Ann,orderTime=" + extension.getLong("time")
                + ",childGameId=,ext=" + orderID + ",sign=" + extension.getString("sign");
    }

    @Test
    public void payHandsTheServersOrderToThe37SDKUnpaid() throws Exception {
        SDKManager.getInstance().Pay(order("ck").toString());
        // Code 11 with "not paid" is expected because setPaid(true) is never called here, yet the
        // pay line is still logged.
        assertTrue(waitForLog("U8SDK", "OnResult code: 11"));
        assertEquals(expected37Order(), logs("GameUSDK").get(logs("GameUSDK").size() - 1));
        assertTrue(logs("U8SDK").contains("OnResult code: 11 sdk pay fail,mes:not paid"));
    }

    @Test
    public void payWithMapIdPaysTheSameOrder() throws Exception {
        // Marking the GameUSDK side as paid turns the result into code 10.
        GameUSDK.getInstance().setPaid(true);
        JSONObject order = order("ck");
        // Each field goes in as a string through getString, so total 6 becomes "6", yet the same
        // pay line is expected.
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            SDKManager.getInstance().mapadd("pay", key, order.getString(key));
        }
        SDKManager.getInstance().PayWithMapId("pay");
        assertTrue(waitForLog("U8SDK", "OnResult code: 10"));
        assertEquals(expected37Order(), logs("GameUSDK").get(logs("GameUSDK").size() - 1));
        // An id with no entries is refused, with only an ElnoVik log line.
        SDKManager.getInstance().PayWithMapId("none");
        assertTrue(logs("ElnoVik").contains("PayWithMapId:none param map is empty"));
    }

    @Test
    public void closedPaySendsOnClose() throws Exception {
        // With the server closed, Unity is expected to get OnClose with 13, and no pay line may
        // appear.
        orderServer.setClosed(true);
        SDKManager.getInstance().Pay(order("ck").toString());
        assertTrue(waitForLog("ElnoVik", "onClose"));
        assertEquals("OnClose:13", unity.get(unity.size() - 1));
        assertFalse(logs("GameUSDK").toString().contains("pay: "));
    }

    @Test
    public void refusedOrderPaysNothing() throws Exception {
        // An empty channel key makes the order fail, and no Unity message follows the start-up
        // one.
        SDKManager.getInstance().Pay(order("").toString());
        assertTrue(waitForLog("U8SDK", "获取订单失败"));
        assertFalse(logs("GameUSDK").toString().contains("pay: "));
        assertEquals(1, unity.size());
    }

    @Test
    public void extensionWithoutSignKeepsTheDefaultTimeAndAnEmptySign() throws Exception {
        // U8Pay is called directly, with an extension that has no sign. orderTime must fall back
        // to the current second, within 5 s of now, and the sign stays empty; the extension's time
        // of 5 is not used.
        PayParams params = new PayParams();
        params.setOrderID("o1");
        params.setServerId("3");
        params.setExt("{\"time\":5}");
        long now = System.currentTimeMillis() / 1000;
        U8Pay.getInstance().pay(params);
        String pay = logs("GameUSDK").get(logs("GameUSDK").size() - 1);
        // Pulls out the digits between ",orderTime=" and the next comma.
        long orderTime = Long.parseLong(pay.replaceAll(".*,orderTime=([0-9]+),.*", "$1"));
        assertTrue(orderTime >= now && orderTime <= now + 5);
        assertTrue(pay.endsWith(",ext=o1,sign="));
    }
}
