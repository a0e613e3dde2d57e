package com.raldetia.sdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.raldetia.core.GameActivityTest.logs;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.raldetia.core.GameActivity;
import com.raldetia.sdk.SDKManager;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import java.security.Permission;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduSDKTest {

    private HttpServer server;
    private String login;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        login = "{\"loginurl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/login?";
        BDGameSDK.loginResult = 0;
        Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // runs an SDK function as the game does and returns the count-th JSON that reaches the game
    private static JSONObject call(int eventCode, String param, int count) throws Exception {
        SDKManager.callSDKFun(eventCode, param);
        return gameCall(count);
    }

    private static JSONObject gameCall(int count) throws Exception {
        List<ShadowLog.LogItem> calls;
        for (int i = 0; (calls = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")).size() < count && i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return new JSONObject(calls.get(count - 1).msg.replaceFirst("^sdkCallBack ", ""));
    }

    private static String clickOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    @Test
    public void initLooksUpOaidAndAntiAddiction() {
        BDGameSDK.oaid = null;
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您累计登录时长："));
        assertNull(BDGameSDK.oaid);

        MdidSdkHelper.oaid = "oaid-1";
        Robolectric.buildActivity(GameActivity.class).setup();
        MdidSdkHelper.oaid = null;
        assertEquals("oaid-1", BDGameSDK.oaid);
    }

    @Test
    public void loginHandsGameServerAccount() throws Exception {
        JSONObject game = call(5, login + "\"}", 1);

        String uid = BDGameSDK.getLoginUid();
        assertEquals("success", game.getString("result"));
        assertEquals("bd" + uid, game.getString("userName"));
        assertEquals(32, game.getString("userPw").length());
        assertEquals(0, new JSONObject(game.getString("userInfo")).getInt("code"));
        assertTrue(logs("BDGameSDK").contains("\"nick\":\"player" + uid + "\""));
    }

    @Test
    public void loginFailuresOpenRetryDialog() throws Exception {
        BDGameSDK.loginResult = -20;
        SDKManager.callSDKFun(5, login + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录取消，请重试！", clickOk());
        assertEquals(2, ShadowLog.getLogsForTag("BDGameSDK").stream().filter(l -> l.msg.equals("login")).count());

        BDGameSDK.loginResult = 0;
        JSONObject game = call(5, login + "ts=1&\"}", 1);
        assertEquals("failed", game.getString("result"));
        assertEquals("登录参数异常！请重试（错误代码：1）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        server.stop(0);
        game = call(5, login + "\"}", 2);
        assertEquals(-1, game.getInt("code"));
        assertEquals("网络异常，请重新登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void createOrderHandsGameServerAnswer() throws Exception {
        String order = "{\"orderLink\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/order?\","
                + "\"orderno\":\"o1\",\"goodsID\":\"g1\",\"goodsname\":\"钻石\",\"money\":600,\"customer\":\"bd1\",\"gameid\":\"1001\"}";
        JSONObject game = call(6, order, 1);
        assertEquals("createOrd|baidu|g1|o1", game.getString("reqTage"));
        JSONObject reqData = new JSONObject(game.getString("reqData"));
        assertEquals("600", reqData.getString("price"));

        server.stop(0);
        game = call(6, order, 2);
        assertEquals("failed", game.getString("result"));
        assertEquals("创建订单失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payReachesBaiduWithOrderAndLogsUnpaid() throws Exception {
        call(5, login + "\"}", 1);
        SDKManager.callSDKFun(2, "{\"orderno\":\"o2\",\"goodsID\":\"g1\",\"goodsname\":\"钻石\",\"money\":600}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logs("BDGameSDK").contains("pay serial=o2 product=钻石 cent=600 ratio=1 ext=o2 uid=" + BDGameSDK.getLoginUid()));
        assertTrue(logs("SDKManager").contains("resultStr___支付失败：pay"));
    }

    @Test
    public void switchAccountLogsOutAndTellsGame() throws Exception {
        SDKManager.callSDKFun(7, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        clickOk();

        assertEquals("1", gameCall(1).getString("optype"));
        assertTrue(logs("BDGameSDK").contains("logout\nchangeAccount"));
    }

    @Test
    public void baiduCallbacksSwitchAccountReLoginAndCloseDialogs() throws Exception {
        BDGameSDK.changeAccountListener.onResponse(-21, "", null);
        assertEquals("账号切换失败!", ShadowToast.getTextOfLatestToast());
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals("账号切换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("点击确定后，将重新登录游戏！", clickOk());
        assertEquals("1", gameCall(1).getString("optype"));

        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertTrue(logs("BDGameSDK").contains("login"));
        BDGameSDK.antiAddictionListener.onResponse(0, "", 0L);
        assertTrue(logs("BDGameSDK").contains("forceCloseDialog"));
    }

    @Test
    public void exitRunsBaiduGameExitAndEndsProcess() {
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
            SDKManager.exitGame();
            fail("the process was not ended");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(logs("BDGameSDK").contains("gameExit\ncloseFloatView"));
    }
}
