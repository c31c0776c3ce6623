package air.com.ticket360.Helpers

import com.onesignal.OneSignal

/**
 * Tags of the event left in the cart, for the cart-abandonment push: the push names the event,
 * shows its image and opens it again.
 */
object OneSignalHelper {

    private const val CART_EVENT_NAME = "cart_event_name"
    private const val CART_EVENT_IMAGE = "cart_event_image"
    private const val CART_EVENT_ID = "cart_event_id"
    private const val CART_EVENT_TYPE = "cart_event_type"
    private const val CART_EVENT_URL = "cart_event_url"

    fun addCartTags(name: String, image: String, id: String, type: String, url: String) {
        OneSignal.getUser().addTags(
            mapOf(
                CART_EVENT_NAME to name,
                CART_EVENT_IMAGE to image,
                CART_EVENT_ID to id,
                CART_EVENT_TYPE to type,
                CART_EVENT_URL to url
            )
        )
    }

    fun removeCartTags() {
        OneSignal.getUser().removeTags(
            listOf(CART_EVENT_NAME, CART_EVENT_IMAGE, CART_EVENT_ID, CART_EVENT_TYPE, CART_EVENT_URL)
        )
    }
}
