// Stand-in for the Fuiou payment SDK's FUPayCallBack: the payment SDK can't be had here.
package com.fuiou.pay.sdk

fun interface FUPayCallBack {
    fun payResult(success: Boolean, responseInfo: String?, code: String?)
}
