/*
 * Tests AndroidFuiouChannel by driving it through DartSide, which starts MainActivity under
 * Robolectric and sends each call straight to the channel's handler, so every reply is set by the
 * time call returns. Each test checks the reply text or value in Reply, and the settings that the
 * FUPaySDK stub recorded. FUPaySDK is a Kotlin object, so its fields carry over from one test to
 * the next; each test sets the fields it checks before asserting on them.
 */
package com.android.fuiousdk

import com.fuiou.pay.sdk.EnvType
import com.fuiou.pay.sdk.FUPaySDK
import com.fuiou.pay.sdk.FUPayType.*
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidFuiouChannelTest {
    private lateinit var dart: DartSide
    /**
     * Each test gets a fresh 1024-bit pair, because JUnit makes a new instance per test. A
     * 128-byte modulus gives the encrypting side 117-byte blocks (128 - 11 for PKCS#1 padding).
     */
    private val keys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    private val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
    /**
     * Java encodes RSA public keys as X.509 and private keys as PKCS#8, the forms FyRSAUtils
     * decodes from Base64.
     */
    private val privateKey = Base64.getEncoder().encodeToString(keys.private.encoded)

    @Before
    fun startApp() {
        // A new DartSide starts a new activity and channel for each test, but it does not reset
        // FUPaySDK.
        dart = DartSide()
    }

    @Test
    fun changedEnvMapsCodesToEnvironments() {
        // Codes "1", "2" and "3" select DEV, UAT and PRO.
        for ((env, type) in listOf("1" to EnvType.DEV, "2" to EnvType.UAT, "3" to EnvType.PRO)) {
            assertEquals("success: 切换成功", dart.call("changedEnv", mapOf("env" to env)).text)
            assertEquals(type, FUPaySDK.payEnvType)
        }
    }

    @Test
    fun encryptSendsTheMapAsJsonText() {
        val reply = dart.call("encrypt", mapOf("params" to mapOf("a" to "1"), "key" to publicKey))
        // The test decrypts with a plain JDK cipher rather than the channel, so the ciphertext
        // must be standard RSA/PKCS#1 in Base64.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        assertEquals("{\"a\":\"1\"}", String(cipher.doFinal(Base64.getDecoder().decode(reply.value as String))))
    }

    @Test
    fun decryptGivesBackAMapLongerThanOneBlock() {
        // As compact JSON, 20 entries come to over 300 bytes, more than one 117-byte block, so the
        // round trip covers splitting and joining blocks.
        val map = (1..20).associate { "key$it" to "value$it" }
        val encrypted = dart.call("encrypt", mapOf("params" to map, "key" to publicKey)).value
        assertEquals(map, dart.call("decrypt", mapOf("params" to encrypted, "key" to privateKey)).value)
    }

    @Test
    fun encryptAndDecryptRejectEmptyKeysAndData() {
        // The three empty or missing inputs fail in this order: encrypt with an empty key, decrypt
        // with empty data, and decrypt with no "key" argument at all.
        assertEquals("error: 加密失败 密钥不能为空", dart.call("encrypt", mapOf("params" to mapOf("a" to "1"), "key" to "")).text)
        assertEquals("error: 解密失败 数据不能为空", dart.call("decrypt", mapOf("params" to "", "key" to privateKey)).text)
        assertEquals("error: 解密失败 密钥不能为空", dart.call("decrypt", mapOf("params" to "abc")).text)
        // The data decrypts correctly but is not JSON, so the failure comes from parsing. Only the
        // prefix is checked because the rest of the message comes from the parser.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, keys.public) }
        val notJson = Base64.getEncoder().encodeToString(cipher.doFinal("not json".toByteArray()))
        assertTrue(dart.call("decrypt", mapOf("params" to notJson, "key" to privateKey)).text.startsWith("error: 解密失败 "))
    }

    @Test
    fun changedWxMiniEnvReplies() {
        assertEquals("success: 切换成功", dart.call("changedWxMiniEnv").text)
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // A method name the handler does not know gets notImplemented, not an error.
        assertEquals("notImplemented", dart.call("refund").text)
    }

    @Test
    fun autoInitSetsEnvironmentAndWxAppId() {
        assertEquals("success: 初始化完成", dart.call("autoInit", mapOf("env" to "1", "wxAppId" to "wx1")).text)
        assertEquals(EnvType.DEV, FUPaySDK.payEnvType)
        assertEquals("wx1", FUPaySDK.wxAppId)
    }

    @Test
    fun autoInitChecksEnvBeforeWxAppId() {
        // With no arguments, the missing env is reported before the missing wxAppId.
        assertEquals("error: 初始化失败 请先选择环境参数", dart.call("autoInit").text)
        assertEquals("error: 初始化失败 微信appid不能为空", dart.call("autoInit", mapOf("env" to "1")).text)
    }

    @Test
    fun goPayRepliesWithThePaymentResult() {
        val reply = dart.call("goPay", mapOf("mchntCd" to "m1", "orderId" to "42", "amt" to "100", "env" to "2",
            "wxAppId" to "wx2", "token" to "t1", "wxSmallPro" to 1, "showResultPage" to 1))
        // The FUPaySDK stub always answers unpaid, with the order id in its message; the channel
        // passes the code and message back as a map.
        assertEquals(mapOf("code" to "UNPAID", "msg" to "订单42未支付"), reply.value)
        assertEquals(EnvType.UAT, FUPaySDK.payEnvType)
        assertEquals("wx2", FUPaySDK.wxAppId)
        assertTrue(FUPaySDK.showFUResultView)
        val model = FUPaySDK.payParamModel!!
        assertEquals(100L, model.orderAmt)
        // The scheme is built from mchntCd ("m1").
        assertEquals("fuioupay://m1/01", model.appScheme)
        // wxSmallPro 1 is sent to the SDK as "0".
        assertEquals("0", model.miniprogramType)
        assertEquals("t1", model.order_token)
    }

    @Test
    fun goPayMapsPayTypesWithAllPayByDefault() {
        // Index i stands for payType code i + 1. Codes 8 and 9 both give ALIPAYJL, 10 and 11 both
        // give WX_MINI_PROGRAM, and 14 gives ALL_PAY, as 7 does.
        val types = listOf(CMB, ICBC, ABC, CCB, BOC, UNPAY, ALL_PAY, ALIPAYJL, ALIPAYJL,
            WX_MINI_PROGRAM, WX_MINI_PROGRAM, QUICK_PAY, INSTALL_PAY, ALL_PAY)
        types.forEachIndexed { i, type ->
            dart.call("goPay", mapOf("payType" to "${i + 1}"))
            assertEquals("payType ${i + 1}", type, FUPaySDK.payType)
        }
    }

    @Test
    fun goPayMapsMiniProgramResultPageAndAmount() {
        dart.call("goPay", mapOf("wxSmallPro" to 2, "showResultPage" to 1))
        // wxSmallPro 2 gives "1". When wxSmallPro is absent, as in the next call, the type is "2".
        assertEquals("1", FUPaySDK.payParamModel!!.miniprogramType)
        assertTrue(FUPaySDK.showFUResultView)
        dart.call("goPay", mapOf("amt" to "", "showResultPage" to 0))
        assertEquals("2", FUPaySDK.payParamModel!!.miniprogramType)
        assertFalse(FUPaySDK.showFUResultView)
        // An empty amt gives 0.
        assertEquals(0L, FUPaySDK.payParamModel!!.orderAmt)
        // A decimal amount is not reported through the result; the NumberFormatException comes out
        // of call itself.
        assertThrows(NumberFormatException::class.java) { dart.call("goPay", mapOf("amt" to "1.5")) }
    }
}
