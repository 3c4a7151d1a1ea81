// Stand-in for the Fuiou payment SDK's FUPayType: the payment SDK can't be had here.
package com.fuiou.pay.sdk

enum class FUPayType {
    CMB, ICBC, ABC, CCB, BOC, UNPAY, ALL_PAY, ALIPAYJL, WX_MINI_PROGRAM, QUICK_PAY, INSTALL_PAY
}
