package co.lanritra.resell.utils

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gson parsing for the page's JSON and the push payloads. Gson reads leniently, so a data message
 * map's toString() form ({message={...}}) parses too.
 */
class JSON<T> {

    fun parse(json: String, type: Class<out T>): T = Gson().fromJson(json, type)

    fun parseToList(jsonArray: JSONArray, type: Class<out T>): List<T>? =
        (0 until jsonArray.length()).map { parse(jsonArray.get(it).toString(), type) }

    companion object {
        fun toMap(jsonObject: JSONObject): MutableMap<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            for (key in jsonObject.keys()) {
                map[key] = jsonObject.get(key).takeUnless { it == JSONObject.NULL }
            }
            return map
        }
    }
}
