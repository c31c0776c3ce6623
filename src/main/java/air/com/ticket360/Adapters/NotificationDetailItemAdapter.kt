/*
 * Shows notification detail cards in a RecyclerView. Each NotificationDetailListRowModel supplies
 * a header icon, a title, HTML-formatted body text and up to two optional buttons. Taps on those
 * buttons go to the owner's primary and secondary callbacks. getItemById and getItemIndex let the
 * owner find a row by its id.
 */
package air.com.ticket360.Adapters

import air.com.ticket360.Helpers.setSafeOnClickListener
import air.com.ticket360.Models.NotificationDetailListRowModel
import air.com.ticket360.R

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class NotificationDetailItemAdapter(
    var listData: List<NotificationDetailListRowModel>,
    private val onItemSelectListener: (NotificationDetailListRowModel) -> Unit,
    private val onItemSelectSecondaryActionListener: (NotificationDetailListRowModel) -> Unit
): RecyclerView.Adapter<NotificationDetailItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationDetailItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return NotificationDetailItemViewHolder(layoutInflater.inflate(R.layout.notification_detail_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun onBindViewHolder(holder: NotificationDetailItemViewHolder, position: Int) {
        val item = listData[position]

        holder.headerIcon.setImageResource(item.headerIcon)
        holder.headerTitle.text = item.title
        // The fromHtml overload that takes flags exists from API 24 (N), and older versions only
        // have the single-argument form. COMPACT mode separates block elements with single line
        // breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.cardText.text = Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            holder.cardText.text = Html.fromHtml(item.description)
        }


        // A null label hides the button. Both branches set visibility because a recycled holder
        // may still be showing the button from another row.
        if (item.actionButtonLabel != null) {
            holder.actionButton.visibility = View.VISIBLE
            holder.actionButton.text = item.actionButtonLabel
            holder.actionButton.setSafeOnClickListener {
                onItemSelectListener(item)
            }
        } else {
            holder.actionButton.visibility = View.GONE
        }

        if (item.secondaryActionButtonLabel != null) {
            holder.secondaryActionButton.visibility = View.VISIBLE
            holder.secondaryActionButton.text = item.secondaryActionButtonLabel
            holder.secondaryActionButton.setSafeOnClickListener {
                onItemSelectSecondaryActionListener(item)
            }
        } else {
            holder.secondaryActionButton.visibility = View.GONE
        }
    }

    /**
     * Scans the list in order and returns the first row whose id matches, or null when none does.
     */
    fun getItemById(id: String): NotificationDetailListRowModel? {
        if (listData == null) return null
        for (i in 0 until listData.size) {
            if (listData[i].id == id) {
                return listData[i]
            }
        }
        return null
    }

    fun getItemIndex(id: String): Int {
        if (listData == null) return 0
        for (i in 0 until listData.size) {
            if (listData[i].id == id) {
                return i
            }
        }
        // Returns 0 both when the first row matches and when no row matches, so callers cannot
        // tell a miss from the first position.
        return 0
    }
}
