/*
 * Starts InviteSignersActivity with a DocumentRef and a TemplateMode put into the intent extras.
 * Both open and openFromFragment pass their own arguments to launchActivity. launchActivity uses
 * closeCurrentScreen to choose between forwarding a result and requesting one.
 */
package app.routes.invite

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.invite.DocumentRef
import app.invite.TemplateMode
import app.route2.Route
import com.meltadex.screen_invite_signers.invite.activity.InviteSignersActivity

data class InviteSignersRoute(val entityType: DocumentRef,
                              val mode: TemplateMode = TemplateMode.Default(),
                              override val closeCurrentScreen: Boolean = false,
                              override val withForwardResult: Boolean = false
) : Route {


    private fun launchActivity(
        activity: Activity,
        entityType: DocumentRef,
        mode: TemplateMode,
        closeCurrentScreen: Boolean
    ) {
        val intent = Intent(activity, InviteSignersActivity::class.java)
            .putExtra("blvbelvbevv", entityType)
            .putExtra("i8h4kfsjhnk,ejnf", mode)

        // When closeCurrentScreen is true, FLAG_ACTIVITY_FORWARD_RESULT sends the new activity's
        // result to whoever started this activity, so no request code is used.
        if (closeCurrentScreen) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            activity.startActivity(intent)
        } else  {
            // Otherwise the result comes back to this activity's onActivityResult, tagged with
            // INVITE_REQUEST.
            activity.startActivityForResult(intent, INVITE_REQUEST)
        }
    }

    fun open (
        activity: Activity,
        entityType: DocumentRef,
        mode: TemplateMode,
        closeCurrentScreen: Boolean
    ) {
        launchActivity(activity, entityType, mode, closeCurrentScreen)
    }

    fun openFromFragment (
        fragment: Fragment,
        entityType: DocumentRef,
        mode: TemplateMode,
        closeCurrentScreen: Boolean
    ) {
        // requireActivity throws if the fragment is detached, and any result reaches the host
        // activity, not the fragment.
        launchActivity(fragment.requireActivity(), entityType, mode, closeCurrentScreen)
    }

    companion object {
        private const val INVITE_REQUEST = 3242
    }
}
