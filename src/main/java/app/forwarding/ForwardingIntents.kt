/*
 * Builds an Intent that opens ForwardingActivity with the given string stored under the
 * "forwarding_data" extra.
 */
package app.forwarding

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_forwarding.mvp.ForwardingActivity

fun createIntent(context: Context, forwardingData: String): Intent {
    return Intent(context, ForwardingActivity::class.java)
            .putExtra("forwarding_data", forwardingData)
}
