package com.android.fuiousdk

import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The example: for each line of a calls file (a method name, then optionally a JSON object of its
 * arguments), sends the call on the channel of a started MainActivity and prints the reply.
 * Run it with: mvn -B test -Dtest=FuiouExample [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner::class)
class FuiouExample {
    @Test
    fun run() {
        val dart = DartSide()
        for (line in File(System.getProperty("calls", "src/test/resources/calls.txt")).readLines()) {
            if (line.isBlank()) continue
            val method = line.trim().substringBefore(' ')
            val json = line.trim().substringAfter(' ', "")
            println("$method -> ${dart.call(method, if (json.isEmpty()) null else toMap(JSONObject(json))).text}")
        }
    }

    /** Objects arrive as maps and whole numbers as Int, as Flutter's codec gives them. */
    private fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { json.get(it).let { v -> if (v is JSONObject) toMap(v) else v } }
}
