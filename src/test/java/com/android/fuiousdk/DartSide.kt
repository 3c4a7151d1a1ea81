package com.android.fuiousdk

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric

/** Plays the Dart side: starts MainActivity and sends calls on its Fuiou channel. */
class DartSide {
    private val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .flutterEngine.dartExecutor.binaryMessenger

    fun call(method: String, arguments: Any? = null): Reply =
        Reply().also { messenger.send("com.android.fuioupaysdk", MethodCall(method, arguments), it) }
}

/** The reply to one call: the success value, and the reply as text. */
class Reply : MethodChannel.Result {
    var value: Any? = null
    var text = "no reply"

    override fun success(result: Any?) {
        value = result
        text = "success: $result"
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        text = "error: $errorCode $errorMessage"
    }

    override fun notImplemented() {
        text = "notImplemented"
    }
}
