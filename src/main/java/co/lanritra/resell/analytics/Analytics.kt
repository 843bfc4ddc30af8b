/*
 * Sends user identity, events and user properties to Firebase Analytics through one shared
 * instance, reached with getInstance. Super properties gather in a JSONObject, and sendEvent
 * copies them as strings into the parameters of each event it logs.
 */
package co.lanritra.resell.analytics

import android.os.Bundle
import co.lanritra.resell.ResellApplication
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/**
 * The page's and the activities' analytics calls, handed on to Firebase Analytics. Super
 * properties go along with every later event.
 */
class Analytics private constructor() {

    private val superProperties = JSONObject()

    /**
     * Looked up on each access and needs ResellApplication.instance, which its onCreate sets; a
     * call before that throws on the !!.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(ResellApplication.instance!!)

    fun setIdentity(id: String) {
        firebaseAnalytics.setUserId(id)
    }

    fun logout() {
        firebaseAnalytics.setUserId(null)
    }

    fun sendEvent(name: String, properties: JSONObject?) {
        val params = Bundle()
        // Super properties go in first, so an event property with the same key replaces it: super
        // {screen: home} with event {screen: cart} logs screen=cart.
        for (source in listOfNotNull(superProperties, properties)) {
            source.keys().forEach { params.putString(it, source.get(it).toString()) }
        }
        firebaseAnalytics.logEvent(name, params)
    }

    fun setPeopleProperty(properties: MutableMap<String, Any?>) {
        properties.forEach { (key, value) -> firebaseAnalytics.setUserProperty(key, value?.toString()) }
    }

    fun setSuperProperty(properties: JSONObject?) {
        properties?.keys()?.forEach { superProperties.put(it, properties.get(it)) }
    }

    fun setSuperPropertyOnce(properties: JSONObject?) {
        // Unlike setSuperProperty, which overwrites, this keeps a key already set: {plan: free}
        // and then {plan: pro} leaves free.
        properties?.keys()?.forEach { if (!superProperties.has(it)) superProperties.put(it, properties.get(it)) }
    }

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance
    }
}
