// Stand-in for the Fuiou payment SDK's FUPayParamModel: the payment SDK can't be had here.
package com.fuiou.pay.sdk

class FUPayParamModel {
    var mchntCd: String? = null
    var orderDate: String? = null
    var orderAmt: Long = 0
    var orderId: String? = null
    var pageNotifyUrl: String? = null
    var backNotifyUrl: String? = null
    var goodsName: String? = null
    var goodsDetail: String? = null
    var orderTmStart: String? = null
    var orderTmEnd: String? = null
    var userId: String? = null
    var topTitleName: String? = null
    var subMchntCd: String? = null
    var appScheme: String? = null
    var supportBankCardType: Int = 0
    var isBankH5PayEnable: Boolean = false
    var isHideQueryDialog: Boolean = false
    var miniprogramType: String? = null
    var order_token: String? = null
}
