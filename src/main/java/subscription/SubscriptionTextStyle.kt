package subscription

import com.meltadex.android.R

/**
 * View ids of the text rows in the subscription screens' string lists.
 */
object SubscriptionTextStyle {
    @JvmField val text = R.id.subscription_list_text
}
