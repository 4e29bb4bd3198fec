/*
 * Opens QuickInviteActivity for a result, with one SingleDocumentRef in its extras, from either a
 * fragment or an activity. Both paths use the same request code.
 */
package app.routes.invite

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.invite.DocumentRef.SingleDocumentRef
import app.route2.Route
import com.meltadex.screen_invite_signers.quick_invite.QuickInviteActivity

data class QuickInviteNativeRoute(
    val entityType: SingleDocumentRef,
    override val closeCurrentScreen: Boolean = true
) : Route {

    fun launchFromFragment(entity: SingleDocumentRef, source: Fragment) {
        // Because it starts from the host activity, the result arrives in that activity's
        // onActivityResult under 489650, not in the fragment's. requireActivity throws if the
        // fragment is detached.
        val intent = Intent(source.requireActivity(), QuickInviteActivity::class.java)
            .putExtra("nvf;jvnwlfv", entity)
        val requestIdentifier = 489650
        source.requireActivity().startActivityForResult(intent, requestIdentifier)
    }

    fun launchFromActivity(entity: SingleDocumentRef, source: Activity) {
        val intent = Intent(source, QuickInviteActivity::class.java)
            .putExtra("nvf;jvnwlfv", entity)
        val requestIdentifier = 489650
        source.startActivityForResult(intent, requestIdentifier)
    }
}
