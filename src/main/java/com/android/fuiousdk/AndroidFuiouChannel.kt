/*
 * Connects a Flutter method channel to the Fuiou payment SDK and to the FyRSAUtils RSA helper,
 * answering each incoming call by its method name. The branches that set the environment and the
 * wxAppId change global FUPaySDK settings, so later payments use them. goPay sets the environment
 * and wxAppId again on each call, so it does not rely on an earlier autoInit. goPay replies later
 * through the payment callback, while the other branches reply before onMethodCall returns.
 */
package com.android.fuiousdk

import android.text.TextUtils
import android.util.Log
import com.fuiou.courier.FyRSAUtils
import com.fuiou.pay.sdk.EnvType
import com.fuiou.pay.sdk.FUPayCallBack
import com.fuiou.pay.sdk.FUPayParamModel
import com.fuiou.pay.sdk.FUPaySDK
import com.fuiou.pay.sdk.FUPayType
import com.google.gson.Gson
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import org.json.JSONObject

/**
 * The handler is registered in init, so the channel starts taking calls as soon as the object is
 * built. The activity is stored so goPay can start the payment screens from it.
 */
class AndroidFuiouChannel(messenger: BinaryMessenger, activity: FlutterActivity) :
    MethodChannel.MethodCallHandler {

    private var channel: MethodChannel
    /**
     * The Dart side must open a MethodChannel with this exact name, or its calls never reach this
     * handler.
     */
    private var channelName = "com.android.fuioupaysdk"
    private var mActivity: FlutterActivity;

    init {
        channel = MethodChannel(messenger, channelName)
        channel.setMethodCallHandler(this)
        mActivity = activity;
    }

    /**
     * Every branch answers the call once through result: with success, error, or notImplemented
     * for unknown method names.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "changedEnv" -> {
                val env = call.argument<String>("env");
                Log.d("xyz", "切换环境");
                // The environment code maps "1" to DEV and "2" to UAT. Any other value, including
                // a missing argument, selects PRO.
                if (env == "1") {
                    FUPaySDK.setPayEnvType(EnvType.DEV)
                } else if (env == "2") {
                    FUPaySDK.setPayEnvType(EnvType.UAT)
                } else {
                    FUPaySDK.setPayEnvType(EnvType.PRO)
                }
                result.success("切换成功")
            }
            "encrypt" -> {
                var params = call.argument<Map<String, String>>("params");
                val key = call.argument<String>("key");
                // The string map is turned into a JSON object string, so {"a":"1"} becomes the
                // text {"a":"1"} before it is encrypted.
                val map = JSONObject(params as Map<String, String>)
                val jsonData = map.toString();
                if (TextUtils.isEmpty(jsonData)) {
                    result.error("加密失败", "数据不能为空", "")
                    return
                }
                // An empty or missing key is rejected before FyRSAUtils is called.
                if (TextUtils.isEmpty(key)) {
                    result.error("加密失败", "密钥不能为空", "")
                    return
                }
                // The JSON text is encrypted with the public key passed as a string, and the
                // encrypted string is returned to Dart unchanged.
                val encryptedData = FyRSAUtils.encryptByRsaPub(jsonData, key);
                result.success(encryptedData);
            }
            "changedWxMiniEnv" -> {
                // 小程序环境在支付里面调用
                result.success("切换成功")
            }
            "goPay" -> {
                var mchntCd = call.argument<String>("mchntCd");
                var orderDate = call.argument<String>("orderDate");
                var orderId = call.argument<String>("orderId");
                var orderTmStart = call.argument<String>("orderTmStart");
                var orderTmEnd = call.argument<String>("orderTmEnd");
                var orderAmt = call.argument<String>("amt");
                var goodsName = call.argument<String>("goodsName");
                var goodsDesc = call.argument<String>("goodsDesc");
                var backNotifyUrl = call.argument<String>("backNotifyUrl");
                var userId = call.argument<String>("user_id");
                var subMchntCd = call.argument<String>("sub_mchnt_cd");
                var wxAppId = call.argument<String>("wxAppId");
                var token = call.argument<String>("token");
                var payType = call.argument<String>("payType");
                var env = call.argument<String>("env");
                var ver = call.argument<String>("ver");
                // wxSmallPro and showResultPage are read as Int, while every other goPay argument
                // is read as a String.
                var wxSmallPro = call.argument<Int>("wxSmallPro"); //微信小程序环境
                var showResultPage = call.argument<Int>("showResultPage");
                Log.d("xyz", "wxSmallPro:" + wxSmallPro + ",showResultPage:" + showResultPage);
                Log.d("xyz", "orderAmt:" + orderAmt + ",mchntCd:" + mchntCd);
                Log.d("xyz", "orderDate:" + orderDate + ",orderId:" + orderId);
                Log.d("xyz", "orderTmStart:" + orderTmStart + ",orderTmEnd:" + orderTmEnd);
                Log.d("xyz", "goodsName:" + goodsName + ",goodsDesc:" + goodsDesc);
                // ALL_PAY is the default for a missing or unlisted payType. The codes "8" and "9"
                // both give ALIPAYJL, and "10" and "11" both give WX_MINI_PROGRAM.
                var fuPayType: FUPayType = FUPayType.ALL_PAY;
                if (payType == "1") {
                    fuPayType = FUPayType.CMB;
                } else if (payType == "2") {
                    fuPayType = FUPayType.ICBC;
                } else if (payType == "3") {
                    fuPayType = FUPayType.ABC;
                } else if (payType == "4") {
                    fuPayType = FUPayType.CCB;
                } else if (payType == "5") {
                    fuPayType = FUPayType.BOC;
                } else if (payType == "6") {
                    fuPayType = FUPayType.UNPAY;
                } else if (payType == "7") {
                    fuPayType = FUPayType.ALL_PAY;
                } else if (payType == "8") {
                    fuPayType = FUPayType.ALIPAYJL;
                } else if (payType == "9") {
                    fuPayType = FUPayType.ALIPAYJL;
                } else if (payType == "10") {
                    fuPayType = FUPayType.WX_MINI_PROGRAM;
                } else if (payType == "11") {
                    fuPayType = FUPayType.WX_MINI_PROGRAM;
                } else if (payType == "12") {
                    fuPayType = FUPayType.QUICK_PAY;
                } else if (payType == "13") {
                    fuPayType = FUPayType.INSTALL_PAY;
                }
                val fuParamModel = FUPayParamModel();
                fuParamModel.mchntCd = mchntCd;
                fuParamModel.orderDate = orderDate;
                // The amount string is parsed as a Long, so "100" gives 100 and an empty or
                // missing value gives 0. Text that is not a number throws NumberFormatException
                // before the payment starts.
                fuParamModel.orderAmt = if (TextUtils.isEmpty(orderAmt)) 0 else orderAmt!!.toLong();
                fuParamModel.orderId = orderId;

                fuParamModel.pageNotifyUrl = "";
                fuParamModel.backNotifyUrl = backNotifyUrl;
                fuParamModel.goodsName = goodsName;
                fuParamModel.goodsDetail = goodsDesc;
                fuParamModel.orderTmStart = orderTmStart;
                fuParamModel.orderTmEnd = orderTmEnd;
                fuParamModel.userId = userId;
                fuParamModel.topTitleName = "订单支付";
                fuParamModel.subMchntCd = subMchntCd;
                fuParamModel.appScheme = "fuioupay://${mchntCd}/01";
                fuParamModel.supportBankCardType = 0;
                fuParamModel.isBankH5PayEnable = true;
                fuParamModel.isHideQueryDialog = false;
                // wxSmallPro 1 sets miniprogramType "0" and 2 sets "1". Any other value, including
                // a missing one, sets "2".
                if (wxSmallPro == 1) {
                    fuParamModel.miniprogramType = "0";
                } else if (wxSmallPro == 2) {
                    fuParamModel.miniprogramType = "1";
                } else {
                    fuParamModel.miniprogramType = "2";
                }
                // The same env mapping as in changedEnv is applied here, so each payment uses the
                // environment it was given.
                if (env == "1") {
                    FUPaySDK.setPayEnvType(EnvType.DEV)
                } else if (env == "2") {
                    FUPaySDK.setPayEnvType(EnvType.UAT)
                } else {
                    FUPaySDK.setPayEnvType(EnvType.PRO)
                }
                // 初始化微信appid
                FUPaySDK.initWXApi(wxAppId)
                // 支付回调结果
                val fuPayCallBack = FUPayCallBack { success, responseInfo, code ->
                    if (success) {
                        val resMap: HashMap<String, String> = HashMap<String, String>();
                        resMap["code"] = code!!;
                        resMap["msg"] = responseInfo!!;
                        result.success(resMap);
                    } else {
                        if (!success) {
                            val resMap: HashMap<String, String> = HashMap<String, String>();
                            resMap["code"] = code!!;
                            resMap["msg"] = responseInfo!!;
                            result.success(resMap);
                        }
                    }
                }
                // Only the value 1 turns on the SDK's own result view. This is a global SDK
                // setting, so it also applies to later payments.
                if (showResultPage == 1) {
                    FUPaySDK.setShowFUResultView(true);
                } else {
                    FUPaySDK.setShowFUResultView(false);
                }
                fuParamModel.order_token = token;
                // The payment runs outside this method, which returns without replying. The
                // pending result is completed only when the SDK calls fuPayCallBack.
                FUPaySDK.startPayType(mActivity, fuPayType, fuParamModel, fuPayCallBack)
            }
            "autoInit" -> {
                var env = call.argument<String>("env");
                var wxAppId = call.argument<String>("wxAppId");
                Log.d("xyz", "初始化环境和wxappid");
                // env is checked before wxAppId, so a call missing both reports only the
                // environment message.
                if (TextUtils.isEmpty(env)) {
                    result.error("初始化失败", "请先选择环境参数", "")
                    return;
                }
                if (TextUtils.isEmpty(wxAppId)) {
                    result.error("初始化失败", "微信appid不能为空", "")
                    return;
                }

                // Unlike goPay, this branch sets wxAppId and the environment without starting a
                // payment. This lets Dart configure the SDK ahead of time.
                FUPaySDK.initWXApi(wxAppId)
                if ("1".equals(env)) {
                    FUPaySDK.setPayEnvType(EnvType.DEV)
                } else if ("2".equals(env)) {
                    FUPaySDK.setPayEnvType(EnvType.UAT)
                } else {
                    FUPaySDK.setPayEnvType(EnvType.PRO)
                }
                result.success("初始化完成");
                return;
            }
            "decrypt" -> {
                // The ciphertext arrives under the same "params" key that encrypt uses for its
                // plaintext map.
                var encryptData = call.argument<String>("params");
                val key = call.argument<String>("key");
                if (TextUtils.isEmpty(encryptData)) {
                    result.error("解密失败", "数据不能为空", "")
                    return
                }
                if (TextUtils.isEmpty(key)) {
                    result.error("解密失败", "密钥不能为空", "")
                    return
                }
                // The ciphertext is decrypted with the private key passed as a string. The result
                // is expected to be JSON text.
                val decryptByRsaPri = FyRSAUtils.decryptByRsaPri(encryptData, key);
                try {
                    // Gson parses the JSON into a generic map, so JSON numbers arrive in Dart as
                    // doubles; for example, 5 becomes 5.0.
                    val resDataJson: Map<*, *> = Gson().fromJson(decryptByRsaPri, MutableMap::class.java);
                    result.success(resDataJson);
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.error("解密失败", e.message, "")
                    return;
                }
                return;
            }
            else -> result.notImplemented()
        }
    }
}
