/*
 * Builds the Intent that starts InputActivity, carrying the caller's action, the parcelable
 * properties and an optional bundle as extras under two fixed keys that readers must reuse.
 */
package app.invite.signers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltadex.app.screen_invite_signers.InputActivity

object InputActivityIntents {

    @JvmStatic
    fun createIntent(context: Context, props: InputActivityProperties,
                     action: String, bundle: Bundle?): Intent {
        return Intent(context, InputActivity::class.java).apply {
            setAction(action)
            putExtra("skjdbvfuj", props)
            putExtra("skjdbvfuj111", bundle)
        }
    }
}
