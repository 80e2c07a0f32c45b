/*
 * Binds a list of Interruption entities to a RecyclerView, one inflated item per entry. Each
 * ViewHolder looks up its three views once. onBindViewHolder fills the title, decoded icon and
 * line colour from the entry at that position, and attaches a tap handler for that entry. The list
 * and the listener are plain public fields that the caller shares. They are read when an item is
 * bound or tapped.
 */
package app.interruption.adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.data.entity.Interruption

/**
 * Grid of interruptions (main screen list and the arrivals / departures bottom sheet). Each item
 * shows the icon, title and line colour as InterruptionCardView does; a tap is handed to the
 * listener. Callers assign interruptions and then notify the adapter.
 */
class InterruptionAdapter : RecyclerView.Adapter<InterruptionAdapter.ViewHolder>() {

    interface InterruptionListener {
        fun onInterruptionClick(interruption: Interruption)
    }

    /**
     * Read on every getItemCount and bind; replacing it without a notify call leaves the shown
     * items out of step with it.
     */
    @JvmField
    var interruptions: List<Interruption> = emptyList()

    /**
     * Read when an item is tapped, not when it is bound, so a listener set later still gets taps;
     * null ignores them.
     */
    @JvmField
    var interruptionListener: InterruptionListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.interruptionTitle)
        val colorLine: View = view.findViewById(R.id.colorLine)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item itself; parent only supplies
     * the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_interruption, parent, false)
    )

    override fun getItemCount() = interruptions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val interruption = interruptions[position]
        holder.title.text = interruption.title
        // A missing or invalid Base64 icon leaves the item without an icon.
        holder.icon.setImageBitmap(try {
            interruption.icon?.let {
                val iconDecoded = Base64.decode(it, Base64.DEFAULT)
                // Bytes that decode but are no image make decodeByteArray return null, which also
                // leaves the item without an icon.
                BitmapFactory.decodeByteArray(iconDecoded, 0, iconDecoded.size)
            }
        } catch (ex: IllegalArgumentException) {
            null
        })
        // lineColor must be a colour string that Color.parseColor accepts, such as #RRGGBB; only
        // the icon decoding above is inside the try.
        holder.colorLine.setBackgroundColor(Color.parseColor(interruption.lineColor))
        // The lambda captures this binding's interruption, so a recycled holder is rebound to its
        // new entry.
        holder.itemView.setOnClickListener { interruptionListener?.onInterruptionClick(interruption) }
    }
}
