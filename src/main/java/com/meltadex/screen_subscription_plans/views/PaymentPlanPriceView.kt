/*
 * A frame view that inflates a price layout and fills three text views from bind. A null price or
 * amount leaves that text view as it was, and the period line is shown only when its text is not
 * blank.
 */
package com.meltadex.screen_subscription_plans.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.util2.hide
import app.util2.show
import subscriptionplans.R

class PaymentPlanPriceView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_payment_plan_price, this)
    }

    /**
     * The amount is shown through Float.toString, so 9.99f becomes "9.99" and 10f becomes "10.0".
     */
    fun bind(price: String?, amount: Float?, pricePeriod: String?) {
        price?.let {
            findViewById<TextView>(R.id.priceText)?.text = price
        }

        amount?.let {
            findViewById<TextView>(R.id.priceAmount)?.text = amount.toString()
        }

        // Null, "" or whitespace-only text hides the period view, so a hidden period takes no
        // space and keeps no old text visible.
        if (pricePeriod != null && !pricePeriod.isBlank()) {
            findViewById<TextView>(R.id.pricePeriod)!!.show()
            findViewById<TextView>(R.id.pricePeriod)!!.text = pricePeriod
        } else {
            findViewById<TextView>(R.id.pricePeriod)!!.hide()
        }
    }
}
