/*
 * Hands a group's invites and the chosen step actions to DocumentGroupManager and reports back
 * through LiveData: sendInvites forwards the boolean result to sendResult, and removeInvites
 * signals finished.
 */
package group.invites

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseViewModel
import app.invite.steps2.StepAction

class GroupInvitesViewModel(
    private val invites: GroupWithInvites,
    private val documentGroupManager: DocumentGroupManager,
) : BaseViewModel() {
    val sendResult = MutableLiveData<Boolean>()
    val finished = MutableLiveData<Unit>()

    fun sendInvites(context: Context, actions: List<StepAction>) {
        val completable = documentGroupManager.resendGroupInvites(context, invites, actions)
        subscribeSingle(completable, { sendResult.postValue(it) })
    }

    fun removeInvites(context: Context, actions: List<StepAction>) {
        val completable = documentGroupManager.sendGroupInvites(context, invites, actions)
        // setValue, unlike postValue above, must run on the main thread, so this callback has to
        // be delivered there.
        subscribeSingle(completable) { finished.setValue(Unit) }
    }
}
