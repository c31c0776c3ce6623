/*
 * Feeds a RecyclerView with event rows and inserts a native ad row after every adInterval events.
 * Two arithmetic helpers map between adapter positions and event indexes: isAdPosition picks the
 * view type, and convertAdPositionToOriginalPosition turns a content position back into a listData
 * index. Ad rows take a random ad from AdManager.nativeAds at bind time. The recycled holder is
 * cleared before its views are filled and registered with the NativeAdView. Event rows show text
 * fields, load the picture with Picasso and report clicks with the event and its listData index.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.AdManager
import air.com.ticket360.Models.EventModel
import air.com.ticket360.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAd
import com.squareup.picasso.Picasso

import kotlin.random.Random

class EventItemAdapterWithAds(
    val listData: List<EventModel>,
    val adInterval: Int,
    val clickListener: (EventModel, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_CONTENT = 0
    private val VIEW_TYPE_AD = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_CONTENT -> {
                val view = inflater.inflate(R.layout.event_item, parent, false)
                EventViewHolder(view)
            }

            VIEW_TYPE_AD -> {
                val view = inflater.inflate(R.layout.event_item_ad, parent, false)
                EventItemAdViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * adInterval must be at least 1, since it is a divisor. With 7 events and adInterval 3 the
     * count is 7 + 2 = 9. With 6 events it is 8, and the last row is an ad.
     */
    override fun getItemCount(): Int {
        return listData.size + (listData.size / adInterval)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isAdPosition(position)) VIEW_TYPE_AD else VIEW_TYPE_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            // A random ad is picked on each bind, so a row scrolled back into view may show a
            // different ad.
            val nativeAds = AdManager.nativeAds
            if (nativeAds.isNotEmpty()) {
                nativeAds.randomOrNull(Random.Default)?.let {
                    showAdContent(holder, it)
                } ?: resetAdContent(holder)
            }
        } else {
            // Adapter positions include ad rows, so they must be shifted down before indexing
            // listData.
            val originalPosition = convertAdPositionToOriginalPosition(position)
            showItemContent(holder, originalPosition)
        }
    }

    private fun resetAdContent(holder: RecyclerView.ViewHolder) {
        // The cast throws for an event holder, so this is only reached for ad positions.
        holder as EventItemAdViewHolder
        holder.adLabel.visibility = View.INVISIBLE
        holder.title.apply {
            visibility = View.INVISIBLE
            text = ""
        }
        holder.media.apply {
            visibility = View.INVISIBLE
            removeAllViews()
        }
        holder.image.apply {
            visibility = View.INVISIBLE
            setImageDrawable(null)
        }
        holder.callToAction.apply {
            visibility = View.INVISIBLE
            text = ""
        }
    }

    private fun showAdContent(holder: RecyclerView.ViewHolder, nativeAd: NativeAd?) {
        if (nativeAd == null) return

        holder as EventItemAdViewHolder

        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline ?: ""
        val body = nativeAd.body
        val cta = nativeAd.callToAction ?: ""
        val starRating = nativeAd.starRating
        val icon = nativeAd.icon

        // Holders are recycled, so every view is hidden and emptied before this ad's fields are
        // applied.
        resetAdContent(holder)

        holder.adLabel.visibility = View.VISIBLE

        if (headline.isNotEmpty()) {
            holder.title.apply {
                visibility = View.VISIBLE
                text = headline
                // Registering the asset view with NativeAdView lets the ads SDK attribute clicks
                // on it to this ad.
                holder.nativeAdView.headlineView = holder.title
            }
        } else {
            holder.title.visibility = View.INVISIBLE
        }

        // Prefer the ad icon; fall back to the media view when there is none
        if (icon != null) {
            // Only one of the image or media view is shown at a time. The one that is shown is the
            // one registered.
            holder.media.visibility = View.GONE
            holder.image.apply {
                visibility = View.VISIBLE
                setImageDrawable(icon.drawable)
                holder.nativeAdView.iconView = holder.image
            }
        } else {
            holder.image.visibility = View.GONE
            holder.media.apply {
                visibility = View.VISIBLE
                setImageScaleType(ImageView.ScaleType.FIT_XY)
                holder.nativeAdView.mediaView = holder.media
            }
        }

        if (cta.isNotEmpty()) {
            holder.callToAction.apply {
                visibility = View.VISIBLE
                text = cta
                holder.nativeAdView.callToActionView = holder.callToAction
            }
        } else {
            holder.callToAction.visibility = View.GONE
        }

        // Called after the asset views are assigned, so the ad is bound to the views set above.
        holder.nativeAdView.setNativeAd(nativeAd)
    }

    private fun showItemContent(holder: RecyclerView.ViewHolder, position: Int) {
        // position here is already a listData index, not an adapter position.
        holder as EventViewHolder

        val item = listData[position]
        holder.apply {
            title.text = item.nome ?: ""
            details.text = item.local ?: ""
            data.text = item.data ?: ""

            // Picasso shows the placeholder until the download finishes. With no URL the
            // placeholder is set directly.
            if (!item.image.isNullOrEmpty()) {
                Picasso.get().load(item.image).placeholder(R.drawable.default_event_placeholder).into(image)
            } else {
                image.setImageResource(R.drawable.default_event_placeholder)
            }

            // The listener captures the listData index, so callers never see adapter positions
            // that count ads.
            itemView.setOnClickListener {
                clickListener(item, position)
            }
        }
    }

    // Every (adInterval + 1)-th row is an ad
    private fun isAdPosition(position: Int): Boolean {
        // With adInterval 3, positions 3 and 7 give (3+1)%4 and (7+1)%4, both 0, so they are ads.
        return (position + 1) % (adInterval + 1) == 0
    }

    // Maps an adapter position to its index in listData by skipping the preceding ad rows
    private fun convertAdPositionToOriginalPosition(position: Int): Int {
        // With adInterval 3, position 4 gives 4 - 5/4 = 3 and position 8 gives 8 - 9/4 = 6. Only
        // non-ad positions reach this.
        return position - ((position + 1) / (adInterval + 1))
    }
}
