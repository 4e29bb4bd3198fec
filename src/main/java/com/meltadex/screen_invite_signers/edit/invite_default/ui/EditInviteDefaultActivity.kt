/*
 * Activity that lists a document's invites for editing, lets the user resend or act on each item,
 * and submits the default invite setup. The doc id arrives through the intent extra that start()
 * sets. onCreate binds a Koin scope built from that id before calling super.onCreate, and the same
 * id builds the view model lazily. Each invite list from the view model is fed to the adapter and
 * triggers a menu rebuild, so the submit item is enabled only while no invite is Pending. Activity
 * results are forwarded to the view model.
 */
package com.meltadex.screen_invite_signers.edit.invite_default.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.app_core.mvvm.ViewModelActivity
import di.ParamsFactory
import extensions.LiveDataObserver
import extensions.RecyclerSetup
import invitelist.DialogHost
import invitelist.InvitesAdapter
import invites.InviteAction
import invites.InviteStatus
import invitesigners.IdRes
import invitesigners.LayoutRes
import invitesigners.MenuRes
import org.koin.android.ext.android.getKoin
import com.meltadex.app_core.koin.bindScope
import com.meltadex.app_core.koin.getViewModel
import org.koin.core.parameter.parametersOf

class EditInviteDefaultActivity : ViewModelActivity<EditInviteDefaultViewModel>(LayoutRes.activityEditInviteDefault), DialogHost {

    val layoutResId: Int = LayoutRes.activityEditInviteDefault

    /**
     * Because this is lazy, the first access (the Init submit in onCreate) builds params from
     * docId and passes docId again as a view-model parameter.
     */
    override val viewModel by lazy {
        val params = ParamsFactory.create(
            getKoin(), docId
        )
        
        params.getViewModel(this, EditInviteDefaultViewModel::class, null) {
            parametersOf(docId)
        }
    }

    private val docId by lazy {
        // A missing extra gives an empty doc id rather than null.
        intent.getStringExtra("extra_doc_id_8") ?: ""
    }

    private val adapter: InvitesAdapter by lazy {
        // The first callback handles resend by id, and the second wraps any other item event in
        // InviteAction.ItemAction.
        InvitesAdapter(
            this::onResendClick,
            { viewModel.submitAction(InviteAction.ItemAction(it), this) }
        )
    }

    companion object {
        fun start(fragment: Fragment, docId: String) {
            // The activity is started for a result with request code 7078, so the calling fragment
            // gets the outcome back.
            fragment.startActivityForResult(
                Intent(fragment.context, EditInviteDefaultActivity::class.java)
                    .putExtra("extra_doc_id_8", docId),
                7078
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result for request 4321 clears the loading indicator, and every result,
        // cancelled or not, still reaches the view model.
        if (requestCode == 4321 && resultCode == Activity.RESULT_CANCELED) {
            hideLoading()
        }
        viewModel.applyActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        bindScope(
            ParamsFactory.create(
                getKoin(), docId
            )
        )
        // The scope is bound before super.onCreate and before viewModel is first accessed.
        super.onCreate(savedInstanceState)
        viewModel.submitAction(InviteAction.Init, this)
        LiveDataObserver.observe(this, viewModel.invites) {
            adapter.submitList(it)
            invalidateOptionsMenu()
        }
        RecyclerSetup.setup(findViewById<RecyclerView>(IdRes.invitesList)!!, adapter)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.editInviteDefault, menu)
        // Example: rows with statuses Sent and Pending flatten into one list, none{} returns
        // false, and submit is disabled. With no rows none{} returns true, so submit is enabled.
        menu?.findItem(IdRes.menuSubmit)?.isEnabled = adapter.items.map { it.invites() }.flatten().none {
            it.status() == InviteStatus.Pending
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            IdRes.menuSubmit -> {
                // Submission happens only inside the lambda handed to showDialogFragment, not
                // directly on the menu tap.
                showDialogFragment(supportFragmentManager, baseContext) {
                    viewModel.submitDefault(this)
                }
            }
        }
        // super is still called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun onResendClick(id: String) {
        // The adapter's current item list is sent along with the id.
        viewModel.submitAction(InviteAction.ResendInvite(id, adapter.items), this)
    }
}
