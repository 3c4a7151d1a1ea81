// Stand-in for the Flutter embedding's MethodCall: the Flutter engine can't be had here.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    /** One entry of the argument map, or null when it is absent. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as Map<*, *>?)?.get(key) as T?
}
