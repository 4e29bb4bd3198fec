// Stand-in for the Stripe Android SDK (com.stripe:stripe-android), which no registry serves.
package com.stripe.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.stripe.android.model.CardParams

/**
 * Card entry form. This stand-in holds no card: it never yields card details, so no payment can
 * be made with it.
 */
class CardInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setCardNumber(cardNumber: String?) = Unit

    fun setExpiryDate(month: Int, year: Int) = Unit

    fun setCvcCode(cvcCode: String?) = Unit

    fun setPostalCodeRequired(required: Boolean) = Unit

    /** The card details once the entry is complete and valid; never, here. */
    fun getCardParams(): CardParams? = null
}
