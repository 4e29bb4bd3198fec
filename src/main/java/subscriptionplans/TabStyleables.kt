package subscriptionplans

import com.meltadex.android.R

/**
 * Attributes of the payment tab view.
 */
object TabStyleables {
    @JvmField val paymentTabView = R.styleable.PaymentTabView
    @JvmField val paymentTabViewTabBackground = R.styleable.PaymentTabView_paymentTabBackground
    @JvmField val paymentTabViewSelected = R.styleable.PaymentTabView_paymentTabSelected
    @JvmField val paymentTabViewSloganText = R.styleable.PaymentTabView_paymentTabSloganText
    @JvmField val paymentTabViewTitleText = R.styleable.PaymentTabView_paymentTabTitleText
    @JvmField val paymentTabViewValueText = R.styleable.PaymentTabView_paymentTabValueText
}
