package com.android.fuiousdk

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/** The app's activity: the host calls configureFlutterEngine, which opens the Fuiou channel. */
class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        AndroidFuiouChannel(flutterEngine.dartExecutor.binaryMessenger, this)
    }
}
