// Stand-in for the Flutter embedding's FlutterEngine: the Flutter engine can't be had here.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine {
    val dartExecutor = DartExecutor()
}
