/*
 * Adapts the Baidu mobile game SDK to the SDKSup and SDKManager contract. initSDK sets up
 * BDGameSDK, then reads the OAID and installs the exit, account-switch, session-invalid and
 * anti-addiction listeners. exeSDKFun dispatches on event codes: 5 logs in, 6 creates an order on
 * the game server, 2 starts a Baidu payment and 7 switches account. Login is a chain:
 * BDGameSDK.login, then an authentication-state query, then doAuth, which sends a signed HTTP
 * request to LoginUrl and passes the JSON reply to the request listener. Failures go through
 * showLogin, which logs out and offers a retry or quits; the callbacks share uid and canLogin.
 */
package com.raldetia.sdk.baidu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.SDKSup;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.UtilTools;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//**************************百度移动**************************
public class BaiduSDK extends SDKSup {

    public static final String SDK_NAME = "baidu";
    /**
     * The field is static, so a replacement made by login event 5 applies to every instance.
     * doAuth appends the query string directly to it, so the value must already end where
     * parameters can follow, as the default does with '?'.
     */
    public static String LoginUrl = "https://cfg.gamehall.example/Account/Baiduhall/login?";
    /**
     * Set after a login or an account switch, cleared by showLogin, and sent as CpUid with each
     * payment.
     */
    private String uid = "";
    private String accessToken = "";
    private Boolean boInit = false;
    /**
     * Stays false until the first login event. Until then, doAuth returns at once and doLogin's
     * general failure branch shows nothing.
     */
    private Boolean canLogin = false;

    public BaiduSDK() {
        setSdkName(SDK_NAME);
    }

    public boolean initSDK() {

        initBDSDK();
        return true;
    }

    private void initBDSDK() {

        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        // The app id must be decimal text; otherwise Integer.parseInt throws NumberFormatException
        // and initialisation stops here.
        mBDGameSDKSetting.setAppID(Integer.parseInt(getAppid()));
        mBDGameSDKSetting.setAppKey(getKey());
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setEnableAds(false);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        /**
         * 初始化sdk
         *
         * @param context	      上下文环境
         * @param BDGameSDKSetting   设置参数
         * @param Interface	 初始化后返回初始化结果的接口
         *
         */
        BDGameSDK.init(getMainActivity(), mBDGameSDKSetting, new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // A non-zero init result only shows a toast; OAID setup below runs either way.
                if (0 != resultCode) {
                    Toast.makeText(getMainActivity(), "启动失败", Toast.LENGTH_LONG).show();
                }
                MdidSdkHelper.InitSdk(getMainActivity().getApplicationContext(), true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                        // When the supplier is null or unsupported, BDGameSDK.oaid keeps its
                        // previous value.
                        if (_supplier == null || !_supplier.isSupported()) {
                            return;
                        }
                        BDGameSDK.oaid = _supplier.getOAID();
                    }
                });
            }
        });

        SDKManager.getInstance().setExitGameListener(new SDKManager.ExitGameListener() {
            @Override
            public void onExitGame() {
                BDGameSDK.gameExit(getMainActivity(), new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        BDGameSDK.closeFloatView(getMainActivity());
                        // After Baidu's exit dialog confirms, the float view is closed and
                        // System.exit(0) ends the whole process.
                        System.exit(0);
                    }
                });
            }
        });

        setSuspendWindowChangeAccountListener();
        setSessionInvalidListener();

        //查询防沉迷时间
        BDGameSDK.queryAntiAddiction(getMainActivity(), new IResponse<Long>() {
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                Toast.makeText(getMainActivity(), "您累计登录时长：" + extraData, Toast.LENGTH_LONG).show();
            }
        });

        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                Log.i("BDGameSDKLog", "触发防沉迷弹窗!");
                //在此关闭sdk的相关界面
                BDGameSDK.forceCloseDialog(getMainActivity());
            }
        });
    }

    @Override
    public void activityOnDestroy() {
        super.activityOnDestroy();
    }

    @Override
    public boolean exeSDKFun(int eventCode, SDKBean bean) {
        // Always returns false. Unknown codes are ignored. Codes 2 and 6 cast the bean to
        // SDKPayBean, so any other bean type throws ClassCastException.
        switch (eventCode) {
            case 2: // 支付
                onPay((SDKPayBean) bean);
                break;
            case 7: // 切换账号
                doSwitchAccount();
                break;
            case 5: { // 登录
                canLogin = true;
                //修改默认的LoginUrl
                String tempLoginUrl = bean.getParam().get("loginurl");
                if (tempLoginUrl != null && !tempLoginUrl.equals("")) {
                    LoginUrl = tempLoginUrl;
                }
                doLogin();
            }
            break;
            case 6: // 创建订单
                onCreateOrder((SDKPayBean) bean);
                break;
        }
        return false;
    }

    private void doSwitchAccount() {
        AlertDialog.Builder switchBuilder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
        switchBuilder.setTitle("切换账号");
        switchBuilder.setMessage("是否注销当前账号？点击确定后，将重新登录游戏！");
        switchBuilder.setCancelable(false);

        String sureStr = "确定";
        switchBuilder.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Order on confirm: log out of Baidu, tell Lua the user logged out, then open
                // Baidu's account change screen.
                dialog.dismiss();
                BDGameSDK.logout();
                onLoginOut();
                BDGameSDK.changeAccount();
            }
        });
        String cancelStr = "取消";
        switchBuilder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = switchBuilder.create();
        dialog.show();

    }

    private void setSuspendWindowChangeAccountListener() {

        /** 设置切换账号接口监听器 */
        BDGameSDK.setSuspendWindowChangeAccountListener(getMainActivity(), new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 stores the new uid and shows a dialog whose confirm tells Lua to log out,
                // so the game returns to its login flow. Code -20 is ignored silently; -21 and
                // every other code show a failure toast.
                switch (resultCode) {
                    case 0:
                        uid = BDGameSDK.getLoginUid();
                        Toast.makeText(getMainActivity(), "账号切换成功！", Toast.LENGTH_LONG).show();
                        AlertDialog.Builder builder = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
                        builder.setTitle("账号切换成功");
                        builder.setMessage("点击确定后，将重新登录游戏！");
                        builder.setCancelable(false);
                        String sureStr = "确定";
                        builder.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onLoginOut();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    case -20:
                        break;
                    case -21:
                        Toast.makeText(getMainActivity(), "账号切换失败!", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getMainActivity(), "账号切换失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    private void doLogin() {
        BDGameSDK.login(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                // Code 0 reads the uid and token only after the authentication-state query
                // answers, whatever that query's result is. Code -20 always offers a retry. Other
                // failures are shown only after a login event has set canLogin.
                switch (resultCode) {
                    // 用户登录成功
                    case 0:
                        //在登陆成功时调用,完成对用户防沉迷提示,
                        BDGameSDK.queryLoginUserAuthenticateState(getMainActivity(), new IResponse<Integer>() {
                            @Override
                            public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                                Log.i("TAG", "queryLoginUserAuthenticateState:resultCode" + resultCode + "==" + extraData);
                                Log.i("login", "login sucess");
                                uid = BDGameSDK.getLoginUid();
                                accessToken = BDGameSDK.getLoginAccessToken();
                                doAuth(uid, accessToken);
                            }
                        });
                        break;
                    // 用户取消登录
                    case -20:
                        showLogin("登录取消，请重试！");
                        break;
                    // 登录失败
                    default:
                        if (!canLogin) {
                            break;
                        }
                        Toast.makeText(getMainActivity(), "登录失败！", Toast.LENGTH_LONG).show();
                        showLogin("登录失败，请重试！");
                        break;

                }
            }
        });
    }

    private void doAuth(String gameUID, String accessToken) {
        if (!canLogin) {
            return;
        }
        //调用悬浮窗，必须在登录后调用
        BDGameSDK.showFloatView(getMainActivity());

        // ts is the last seven digits of the current milliseconds; for example, 12345678901 %
        // 10000000 gives 5678901. The sign is the lowercase MD5 of appid, uid, ts and a fixed
        // suffix, joined with no separators.
        String ts = "" + System.currentTimeMillis() % 10000000;
        String sign = MD5_32(getAppid() + gameUID + ts + "YOUR_SIGN_SALT");

        Map<String, String> args = new HashMap<String, String>();
        String gameCode = SDKManager.getInstance().getGameid();
        // A missing game id only shows a warning; the request is still sent with that empty or
        // null game_id.
        if (gameCode == null || gameCode.equals("")) {
            Toast.makeText(getMainActivity(), "请设置游戏编号", Toast.LENGTH_LONG).show();
        }

        args.put("appid", getAppid());
        args.put("uid", gameUID);
        args.put("ts", ts);
        args.put("sign", sign);
        args.put("game_id", gameCode);
        args.put("channel", UtilTools.getChannelName());
        args.put("mac", UtilTools.getIMEI(getMainActivity()));
        args.put("ver", "" + UtilTools.getVersionBuild(getMainActivity()));

        String URL = LoginUrl + UtilTools.mapToUrlGetPar(args);
        Log.d("SDKManager", "doauth URL is:" + URL);


        UtilTools.sendHttpRequestBack(getMainActivity(), URL, new UtilTools.HttpResponseCallback() {
            @Override
            public void success(byte[] body) {
                // The reply bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String reqData = new String(body);
                try {
                    JSONObject mRootObj = new JSONObject(reqData);
                    // Code 0 requires the account, password and data keys; a missing key throws
                    // JSONException, which leads to the retry dialog and onFailed(0). The full
                    // reply is also passed on under userInfo, and user data is reported before
                    // onSuccess.
                    int errCode = mRootObj.getInt("code");
                    if (errCode == 0) {
                        SDKRequestBean mLoginValue = new SDKRequestBean();

                        mLoginValue.setUserName(mRootObj.getString("account"));
                        mLoginValue.setUserPw(mRootObj.getString("password"));
                        Map<String, String> pm = new HashMap<String, String>();

                        pm.put("userInfo", reqData);

                        mLoginValue.setParam(pm);
                        reportUserData(mRootObj.getString("data"));
                        getReqListener().onSuccess(BaiduSDK.this, mLoginValue);
                    } else {
                        // A non-zero server code is shown inside the dialog text, but the listener
                        // is always given 0.
                        showLogin("登录参数异常！请重试（错误代码：" + mRootObj.getInt("code") + "）");
                        getReqListener().onFailed(BaiduSDK.this, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLogin("登录参数异常！请重试");
                    getReqListener().onFailed(BaiduSDK.this, 0);
                }
            }

            @Override
            public void failed(int errCode) {
                // A network failure passes the HTTP layer's error code straight to the listener.
                showLogin("网络异常，请重新登录！");
                getReqListener().onFailed(BaiduSDK.this, errCode);
            }
        });
    }

    private void showLogin(String tip) {
        // Clearing uid and logging out first means the retry starts a fresh Baidu login. Confirm
        // calls doLogin again, so failures can repeat this loop; cancel ends the process.
        uid = "";
        BDGameSDK.logout();
        AlertDialog.Builder b = new AlertDialog.Builder(SDKManager.getInstance().getMainActivity());
        b.setMessage(tip);
        b.setCancelable(false);
        String sureStr = "确定";
        b.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doLogin();
            }
        });
        String cancelStr = "取消";
        b.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        b.create().show();
    }


    private void onCreateOrder(SDKPayBean mPayInfo) {
        String topUpURL = mPayInfo.getOrderLink();
        String orderno = mPayInfo.getOrderno();
        Map<String, Object> args = new HashMap<String, Object>();
        // The order query uses the bean's order link as its base. Under the keys imei and emsi it
        // sends UtilTools.getDeviceId and UtilTools.getIMEI.
        args.put("order_id", orderno);
        args.put("goods_number", mPayInfo.goodsID);
        args.put("price", "" + mPayInfo.getMoney());
        args.put("account", mPayInfo.getCustomer());
        args.put("game_id", "" + mPayInfo.getGameid());
        args.put("imei", UtilTools.getDeviceId(getMainActivity()));
        args.put("emsi", UtilTools.getIMEI(getMainActivity()));

        String URL = topUpURL + UtilTools.mapToUrlGetPar(args);
        Log.d("SDKManager", "onCreateOrder URL is:" + URL);
        UtilTools.sendHttpRequestBack(getMainActivity(), URL, new UtilTools.HttpResponseCallback() {
            @Override
            public void success(byte[] body) {
                String reqData = new String(body);
                try {
                    JSONObject mRootObj = new JSONObject(reqData);
                    // On code 0 the raw reply is forwarded with a tag of the form createOrd|sdk
                    // name|goods id|order number. For example, goods 12 and order A1 give
                    // createOrd|baidu|12|A1.
                    if (mRootObj.getInt("code") == 0) {
                        SDKRequestBean mRes = new SDKRequestBean();

                        Map<String, String> mDataMap = new HashMap<String, String>();
                        mDataMap.put("reqData", new String(body));
                        mDataMap.put("reqTage", "createOrd" + "|" + getSdkName() + "|" + mPayInfo.getGoodsID() + "|" + orderno);
                        mRes.setParam(mDataMap);
                        getReqListener().onSuccess(BaiduSDK.this, mRes);
                    } else {
                        Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();
                        getReqListener().onFailed(BaiduSDK.this, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();
                    getReqListener().onFailed(BaiduSDK.this, 0);
                }
            }

            @Override
            public void failed(int errCode) {
                Toast.makeText(getMainActivity(), "创建订单失败！", Toast.LENGTH_LONG).show();
                getReqListener().onFailed(BaiduSDK.this, errCode);
            }
        });

    }

    private void onPay(SDKPayBean mPayInfo) {
        String goodsName = mPayInfo.getGoodsname();
        String price = "" + mPayInfo.getMoney();
        String orderno = mPayInfo.getOrderno();
        final String money = TextUtils.isEmpty(price) ? "0" : price;
        PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setCooperatorOrderSerial(mPayInfo.getOrderno());
        orderInfo.setProductName(goodsName);// 支付对应的商品信息
        // Long.parseLong needs plain integer text in cents; for example, "600" is 600 cents.
        orderInfo.setTotalPriceCent(Long.parseLong(money));// 支付金额，单位为分
        orderInfo.setRatio(1);// 兑换比率
        orderInfo.setExtInfo(orderno);// your private info
        orderInfo.setCpUid(uid);

        // The payment result is only logged; the request listener is not called from here.
        BDGameSDK.pay(getMainActivity(), orderInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                String resultStr = "订单已经提交，支付结果未知";
                switch (resultCode) {
                    case 0:// 支付成功
                        resultStr = "支付成功:" + resultDesc;
                        break;
                    case -31: // 支付失败，原因可能是用户中途取消支付操作，也可能是网络原因
                        resultStr = "支付失败：" + resultDesc;
                        break;
                    case -30: // 支付取消
                        resultStr = "取消支付";
                        break;
                    default:
                        break;
                }
                Log.e("SDKManager", "resultStr___" + resultStr);
            }
        });
    }


    public void onLoginOut() {
        JSONObject mLoginOutObj = new JSONObject();
        try {
            // Lua receives {"optype":"1"} through the global callback, which marks a logout.
            mLoginOutObj.put("optype", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UtilTools.callLuaGlobalFunc(mLoginOutObj.toString());
    }

    @Override
    public void activityOnResume() {
        /** 悬浮球相关接口 */
        BDGameSDK.onResume(getMainActivity());
        // BDGameSDK is told before the base class handles the resume.
        super.activityOnResume();
    }

    /**
     * 悬浮球相关接口
     */
    @Override
    public void activityOnPause() {
        BDGameSDK.onPause(getMainActivity());
    }

    /**
     * sessionID失效的回调处理方法，成功时重新登录
     */
    private void setSessionInvalidListener() {

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only result code 0 starts a new login; other codes are ignored.
                if (resultCode == 0) {
                    doLogin();
                }
            }
        });
    }

    private void reportUserData(String param) {
        Log.e("baidu", param);
        try {
            JSONObject reqObj = new JSONObject(param);
            JSONObject rtnObj = new JSONObject();
            // The nikename and sex keys are read from the server's data object. sex is reported
            // under role, and region and server are fixed values. A missing key is only printed,
            // and login continues.
            String nick = reqObj.getString("nikename");
            String sex = reqObj.getString("sex");
            rtnObj.put("nick", nick);
            rtnObj.put("role", sex);
            rtnObj.put("region", "中国");
            rtnObj.put("server", "1");
            BDGameSDK.reportUserData(rtnObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String MD5_32(String str) {
        // Builds 32 lowercase hex characters from the 16-byte digest, high nibble first. For
        // example, byte 0xA7 (-89) widens to 0xFFFFFFA7; >>> 4 & 15 gives 10 ('a') and & 15 gives
        // 7, producing "a7". The input uses the default charset, and any exception returns null.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] digest = md5.digest();
            char[] hex = new char[32];
            int i = 0;

            for (int k = 0; k < 16; ++k) {
                byte b1 = digest[k];
                hex[i++] = hexDigits[b1 >>> 4 & 15];
                hex[i++] = hexDigits[b1 & 15];
            }

            return new String(hex);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
