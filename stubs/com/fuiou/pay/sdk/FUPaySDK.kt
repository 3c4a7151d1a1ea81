// Stand-in for the Fuiou payment SDK, a billing service that can't be had here. It keeps the
// global settings it is given and answers every payment as unpaid, without starting a screen.
package com.fuiou.pay.sdk

import android.app.Activity

object FUPaySDK {
    var payEnvType: EnvType? = null
        private set
    var wxAppId: String? = null
        private set
    var showFUResultView = false
        private set
    /** The type and order of the last payment that was started. */
    var payType: FUPayType? = null
        private set
    var payParamModel: FUPayParamModel? = null
        private set

    fun setPayEnvType(envType: EnvType) {
        payEnvType = envType
    }

    fun initWXApi(appId: String?) {
        wxAppId = appId
    }

    fun setShowFUResultView(show: Boolean) {
        showFUResultView = show
    }

    fun startPayType(activity: Activity, type: FUPayType, model: FUPayParamModel, callBack: FUPayCallBack) {
        payType = type
        payParamModel = model
        callBack.payResult(false, "订单${model.orderId}未支付", "UNPAID")
    }
}
