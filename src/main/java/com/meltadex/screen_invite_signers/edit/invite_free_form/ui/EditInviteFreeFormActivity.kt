/*
 * Shows an editable free-form list of invites for one document, with all list state held by a view
 * model resolved from a Koin scope keyed by the document id. The id comes from the launching
 * intent, which start fills in before launching for a result. onCreate binds that scope, then
 * feeds each list the view model posts into the adapter. Adapter callbacks send item edits back to
 * the view model or, once the invite dialog's callback runs, reload the list for the id the
 * adapter reports.
 */
package com.meltadex.screen_invite_signers.edit.invite_free_form.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.app_core.mvvm.ViewModelActivity
import com.meltadex.screen_invite_signers.R
import extensions.observe
import extensions.setup
import freeformlist.FreeFormAdapter
import freeformlist.InviteDialogHost
import invite.editScope
import org.koin.android.ext.android.getKoin
import com.meltadex.app_core.koin.bindScope
import com.meltadex.app_core.koin.getViewModel
import org.koin.core.parameter.parametersOf

internal class EditInviteFreeFormActivity : ViewModelActivity<EditInviteFreeFormViewModel>(R.layout.ic_edit_form), InviteDialogHost {

    override val viewModel: EditInviteFreeFormViewModel by lazy {
        // Resolved lazily from the same document scope that onCreate binds, with documentId passed
        // on as the view model's parameter.
        editScope(getKoin(), documentId).getViewModel(
            this,
            EditInviteFreeFormViewModel::class,
            null,
            { parametersOf(documentId) }
        )
    }
    val layoutResId: Int
        get() = R.layout.ic_edit_form

    private val documentId: String by lazy {
        // A missing extra gives an empty id, which still keys a scope.
        intent.getStringExtra("extra_doc_id_7") ?: ""
    }

    private val adapter = FreeFormAdapter(
        onChange = { viewModel.onInviteChanged(it) },
        onNavigate = { id, message ->
            showInviteDialog(supportFragmentManager, baseContext, message) {
                viewModel.loadForDocument(id)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scope is bound before super.onCreate so it exists, tied to this activity, before any
        // later step resolves the view model from it.
        bindScope(editScope(getKoin(), documentId))
        super.onCreate(savedInstanceState)

        observe(viewModel.invites, adapter::submitList)
        findViewById<RecyclerView>(R.id.rview)!!.setup(adapter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button goes back but still falls through to the superclass handler below.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Launches with request code 7077 so the fragment can match the result in its own
         * onActivityResult.
         */
        fun start(fragment: Fragment, docId: String) {
            fragment.startActivityForResult(
                Intent(fragment.context, EditInviteFreeFormActivity::class.java)
                    .putExtra("extra_doc_id_7", docId),
                7077
            )
        }
    }
}
