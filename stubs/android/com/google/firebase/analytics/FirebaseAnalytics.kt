// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics). The real library is
// served but cannot start here: it needs FirebaseApp initialised by its manifest provider, and its
// guava-android clashes with Robolectric's guava. This one writes each event to the Android log and
// keeps the latest events in memory. Event and Param hold the standard event and parameter names
// the app sends.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** One logged event: its name, a copy of its parameters and the user id set at the time. */
    class LoggedEvent(val name: String, val params: Bundle, val userId: String?)

    private val events = ArrayDeque<LoggedEvent>()

    @Volatile
    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params != null) Bundle(params) else Bundle()
        Log.i(TAG, "$name ${describe(copy)}")
        synchronized(this) {
            events.addLast(LoggedEvent(name, copy, userId))
            while (events.size > KEPT) events.removeFirst()
        }
    }

    /** Ties later events to this user; null removes the tie. */
    fun setUserId(id: String?) {
        userId = id
        Log.i(TAG, "user id: $id")
    }

    /** The latest events, oldest first. */
    val loggedEvents: List<LoggedEvent>
        get() = synchronized(this) { events.toList() }

    private fun describe(bundle: Bundle): String =
        bundle.keySet().sorted().joinToString(", ", "{", "}") { key ->
            @Suppress("DEPRECATION")
            val value = when (val v = bundle.get(key)) {
                is Bundle -> describe(v)
                is Array<*> -> v.joinToString(", ", "[", "]") { if (it is Bundle) describe(it) else it.toString() }
                else -> v.toString()
            }
            "$key=$value"
        }

    object Event {
        const val ADD_PAYMENT_INFO = "add_payment_info"
        const val ADD_TO_CART = "add_to_cart"
        const val BEGIN_CHECKOUT = "begin_checkout"
        const val LOGIN = "login"
        const val PURCHASE = "purchase"
        const val REFUND = "refund"
        const val SCREEN_VIEW = "screen_view"
        const val SELECT_ITEM = "select_item"
        const val SELECT_PROMOTION = "select_promotion"
        const val SIGN_UP = "sign_up"
        const val VIEW_CART = "view_cart"
        const val VIEW_ITEM = "view_item"
        const val VIEW_ITEM_LIST = "view_item_list"
        const val VIEW_PROMOTION = "view_promotion"
    }

    object Param {
        const val AFFILIATION = "affiliation"
        const val COUPON = "coupon"
        const val CREATIVE_NAME = "creative_name"
        const val CREATIVE_SLOT = "creative_slot"
        const val CURRENCY = "currency"
        const val DISCOUNT = "discount"
        const val INDEX = "index"
        const val ITEMS = "items"
        const val ITEM_BRAND = "item_brand"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_CATEGORY2 = "item_category2"
        const val ITEM_CATEGORY3 = "item_category3"
        const val ITEM_CATEGORY4 = "item_category4"
        const val ITEM_CATEGORY5 = "item_category5"
        const val ITEM_ID = "item_id"
        const val ITEM_LIST_ID = "item_list_id"
        const val ITEM_LIST_NAME = "item_list_name"
        const val ITEM_NAME = "item_name"
        const val ITEM_VARIANT = "item_variant"
        const val LOCATION_ID = "location_id"
        const val METHOD = "method"
        const val PRICE = "price"
        const val PROMOTION_ID = "promotion_id"
        const val PROMOTION_NAME = "promotion_name"
        const val QUANTITY = "quantity"
        const val SHIPPING = "shipping"
        const val TAX = "tax"
        const val TRANSACTION_ID = "transaction_id"
        const val VALUE = "value"
    }

    companion object {
        private const val TAG = "Analytics"
        private const val KEPT = 100

        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
