/*
 * Shows an interruption card made of an icon, a title and a coloured line, inflated from
 * R.layout.interruption_card into this LinearLayout. The first icon and title come from XML
 * attributes when the view is built. The setters replace them at run time, and each one looks up
 * its child view again by id.
 */
package cz.sysazo.okbase.terminal.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ui.theme.ThemeAttrs
import cz.sysazo.okbase.terminal.R

class InterruptionCardView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.interruption_card, this)

        val interruptionCardIconView: ImageView = findViewById(R.id.interruptionCardIcon)
        val interruptionCardTitleView: TextView = findViewById(R.id.interruptionCardTitle)

        // Index 0 of ThemeAttrs.attrIds is read as the icon and index 1 as the title, so the order
        // of that array decides which attribute fills which view. recycle releases the typed array
        // once both are read.
        context.obtainStyledAttributes(attrs, ThemeAttrs.attrIds).let {
            interruptionCardIconView.setImageDrawable(it.getDrawable(0))
            interruptionCardTitleView.text = it.getString(1)
            it.recycle()
        }
    }


    /**
     * Null input, or Base64 that throws IllegalArgumentException, falls through to the clear
     * below. Bytes that are not an image make decodeByteArray return null, which also leaves the
     * card with no icon.
     */
    fun setInterruptionCardIcon(iconBase64: String?) {
        try {
            iconBase64?.let {
                val iconDecoded = Base64.decode(it, Base64.DEFAULT)
                val icon = BitmapFactory.decodeByteArray(iconDecoded, 0, iconDecoded.size)
                findViewById<ImageView>(R.id.interruptionCardIcon).setImageBitmap(icon)
                return
            }
        } catch (ex: IllegalArgumentException) {
            //invalid Base64, the icon is cleared below
        }
        findViewById<ImageView>(R.id.interruptionCardIcon).setImageBitmap(null)
    }

    fun setInterruptionCardText(title: String) {
        findViewById<TextView>(R.id.interruptionCardTitle).text = title
    }

    /**
     * Expects "#RRGGBB", and a shorter string throws in subSequence. The fill is that colour and
     * the stroke is each channel halved and truncated, e.g. "#FF8040" gives 255, 128, 64 -> 127,
     * 64, 32, so the stroke is "#7F4020".
     */
    fun setInterruptionCardLineColor(lineColor: String) {
        val colorLine: View = findViewById(R.id.colorLine)
        val d = ContextCompat.getDrawable(context,
            R.drawable.interruption_card_line) as GradientDrawable
        // A drawable of its own, so that the colours below do not reach every card's line.
        d.mutate()
        d.setColor(Color.parseColor(lineColor))
        val strokeWidth = context.resources.getDimension(R.dimen.stroke_width).toInt()
        //Darken stroke
        val darkRed = ((lineColor.subSequence(1..2)).toString().toInt(16) * 0.5f).toInt()
        val darkGreen = ((lineColor.subSequence(3..4)).toString().toInt(16) * 0.5f).toInt()
        val darkBlue = ((lineColor.subSequence(5..6)).toString().toInt(16) * 0.5f).toInt()
        val colorStroke = "#%02X".format(darkRed) + "%02X".format(darkGreen) + "%02X".format(darkBlue)

        d.setStroke(strokeWidth, Color.parseColor(colorStroke))
        colorLine.background = d
    }
}
