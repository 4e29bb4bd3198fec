/*
 * Builds a hint bubble from one inflated layout and shows it in a popup dropped from the anchor
 * view. setHints fills the layout's container with one styled TextView per hint part. show wraps
 * the layout in a new LinearLayout popup, and styleCard then sets margins, card colour and icon
 * colours. Any dismissal runs onDismissAction and detaches the layout from its holder, so the same
 * bubble can be shown again.
 */
package app.hint

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.signing2.DialogDrawableIds
import app.signing2.DialogLayouts
import app.signing2.DialogViewIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.FontIds
import app.util2.TextFileUtils
import app.util2.ViewUtils
import com.google.android.material.card.MaterialCardView

class HintBubble(
    private val context: Context,
    private val anchorView: View,
    @SuppressLint("RtlHardcoded") private var gravity: Int = Gravity.BOTTOM,
) {
    /**
     * Non-null from show until the popup's dismiss listener runs; dismiss does nothing while it is
     * null.
     */
    private var dialog: PopupWindow? = null

    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(DialogLayouts.hint_bubble, null)

    /**
     * Holds resource ids, not values; they are resolved with the context when the text and card
     * are styled.
     */
    private var textSize: Int = DimensionIds.text_size

    private var textColor: Int = ColorIds.text_color

    private var iconBackground: Int = DialogDrawableIds.hint_icon_background

    /**
     * Tints the icon in styleCard, and starts out equal to textColor.
     */
    private var textColorAlt: Int = textColor

    private var cardColor: Int = ColorIds.card_background

    /**
     * Sets whether an outside touch dismisses the popup; when false, styleCard also hides both
     * icon views.
     */
    private var cancelable = true
    private var dismissOnTouch = true

    private var onDismissAction: () -> Unit = {}

    fun show() {
        // The card is shown in a platform popup; its LinearLayout holder gives the card the
        // LinearLayout.LayoutParams that styleCard adjusts. (Not in apply: there rootView is the
        // holder's own root, the holder itself.)
        val holder = LinearLayout(context).also { it.addView(rootView) }
        dialog = PopupWindow(holder, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = cancelable
            if (dismissOnTouch) holder.setOnClickListener { dismiss() }
            // Fires for outside touches, holder clicks and dismiss() alike, so the cleanup runs
            // for every way the popup closes.
            setOnDismissListener { onDismissClick() }
            showAsDropDown(anchorView, 0, 0, gravity)
        }
        // Runs after the card has been added to the holder, which the LinearLayout.LayoutParams
        // cast in styleCard needs.
        styleCard()
    }

    private fun onDismissClick() {
        onDismissAction()
        removeFromParent()
    }

    private fun removeFromParent() {
        dialog = null
        (rootView.parent as? ViewManager)?.removeView(rootView)
    }

    private fun createTextView(hint: SpannableString, isSingleHint: Boolean): TextView {
        val typeface = ResourcesCompat.getFont(context, FontIds.text_font)

        return TextView(rootView.context).apply {
            // Shadows the field: the field holds a dimension id, and this local holds its pixel
            // value.
            val textSize = context.resources.getDimensionPixelOffset(this@HintBubble.textSize).toFloat()
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            this.typeface = typeface

            // A lone hint is centred and may wrap; when there are several, each one stays on a
            // single line.
            if (isSingleHint) {
                gravity = Gravity.CENTER
            } else {
                setSingleLine()
            }

            setTextColor(ContextCompat.getColor(context, textColor))
            setText(hint, TextView.BufferType.SPANNABLE)
        }
    }

    private fun hideIcons() {
        ViewUtils.hide(rootView.requireViewById<View>(DialogViewIds.hint_icon_container))
        ViewUtils.hide(rootView.requireViewById<View>(DialogViewIds.hint_icon))
    }

    private fun styleCard() {
        if (!cancelable) hideIcons()
        // If the layout root is not a MaterialCardView, only the icon hiding above is applied.
        val cardView = rootView as? MaterialCardView ?: return

        val padding = cardView.resources.getDimensionPixelOffset(DimensionIds.horizontal_margin)
        val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(padding, 0, padding, 0)
        cardView.layoutParams = layoutParams

        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.context, cardColor))

        // The icon views are looked up nullably here, unlike in hideIcons, which requires both of
        // them to exist.
        cardView.findViewById<ImageView>(DialogViewIds.hint_icon)?.imageTintList = ContextCompat.getColorStateList(cardView.context, textColorAlt)
        cardView.findViewById<View>(DialogViewIds.hint_icon_container)?.setBackgroundResource(iconBackground)
    }

    fun setHints(hintParts: List<HintPart>) {
        val bubbleContainer = rootView.requireViewById<LinearLayout>(DialogViewIds.hint_container)
        // Removes earlier hints, so each call replaces the bubble's text. It may run before or
        // after show, since the container lives in rootView.
        bubbleContainer.removeAllViews()
        hintParts.forEach {
            val normalText = it.normalText
            val boldText = it.subBoldText
            val preparedText = TextFileUtils.boldFirstInString(normalText, boldText)
            bubbleContainer.addView(createTextView(preparedText, hintParts.size == 1))
        }
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    data class HintPart(
        val normalText: String,
        val subBoldText: String = "",
    )
}
