// Stand-in for the Fuiou payment SDK's EnvType: the payment SDK can't be had here.
package com.fuiou.pay.sdk

enum class EnvType { DEV, UAT, PRO }
