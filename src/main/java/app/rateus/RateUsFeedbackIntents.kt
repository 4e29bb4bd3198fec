/*
 * Builds the intent that opens RateUsFeedbackActivityMVVM, carrying the chosen star rating as a
 * Float extra under "RATING_KEY".
 */
package app.rateus

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_account.rate_us.mvvm.RateUsFeedbackActivityMVVM

internal object RateUsFeedbackIntents {

    @JvmStatic
    fun createIntent(context: Context, rating: Float): Intent {
        val intent = Intent(context, RateUsFeedbackActivityMVVM::class.java)
        intent.putExtra("RATING_KEY",rating)
        return intent
    }

}
