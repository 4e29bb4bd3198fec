package com.meltadex.screen_invite_signers.edit.invite_free_form.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.screen_invite_signers.other.NoFreeFormRequestsFound
import freeform.FreeFormAction
import freeform.FreeFormItem
import freeform.FreeFormManager
import navigation.RouteDestination

/**
 * Loads free-form invite items through the manager and posts each resulting list to invites, which
 * the activity passes to its adapter. Loading starts in init with a Load action, and item edits
 * and document selection run the same path with other actions. A NoFreeFormRequestsFound error
 * becomes a route message in place of the base error handling.
 */
internal class EditInviteFreeFormViewModel(
    private val manager: FreeFormManager,
    private val context: Context
) : BaseViewModel() {

    val invites = MutableLiveData<List<FreeFormItem>>()

    init {
        loadInvites(FreeFormAction.Load)
    }

    private fun loadInvites(action: FreeFormAction) {
        manager.load(action, context)
            .bySubscribeSingle({ invites.postValue(it) })
    }

    override fun handleError(e: Throwable) {
        if (e is NoFreeFormRequestsFound) {
            messages.postValue(RouteDestination())
        } else {
            super.handleError(e)
        }
    }

    /**
     * A fresh ItemChanged is built from the incoming item, not passed on as is.
     */
    fun onInviteChanged(change: FreeFormAction.ItemChanged) = loadInvites(FreeFormAction.ItemChanged(change.item))

    fun loadForDocument(docId: String) = loadInvites(FreeFormAction.DocumentSelected(docId))
}
