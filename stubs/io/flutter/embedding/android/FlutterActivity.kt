// Stand-in for the Flutter embedding's FlutterActivity: the Flutter engine can't be had here.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    lateinit var flutterEngine: FlutterEngine
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    /** The app overrides this to register its channels on the engine. */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
