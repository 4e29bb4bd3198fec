package invites

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Single

/**
 * Loads, changes and sends the role invites of the edited document.
 */
interface InviteManager {

    /**
     * Performs [action] (screens it opens start from [activity]) and emits the rows that follow.
     */
    fun perform(action: InviteAction, activity: AppCompatActivity): Single<List<InviteRow>>

    /** Results of the screens opened by [perform]. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
