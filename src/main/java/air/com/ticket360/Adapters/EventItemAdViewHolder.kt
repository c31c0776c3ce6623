/*
 * Holds the views of one ad row in the event list, looked up once from the inflated layout so the
 * adapter can fill them and register them with the NativeAdView that wraps the row.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

class EventItemAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var adLabel: TextView = view.findViewById(R.id.ad_notification_view)
    var title: TextView = view.findViewById(R.id.ad_title)
    var image: ImageView = view.findViewById(R.id.ad_image)
    var media: MediaView = view.findViewById(R.id.ad_media)
    var callToAction: AppCompatButton = view.findViewById(R.id.ad_cta)
    val nativeAdView: NativeAdView = view.findViewById(R.id.ad_native_ad_view)
}
