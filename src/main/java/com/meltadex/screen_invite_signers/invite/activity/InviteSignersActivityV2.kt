/*
 * Hosts the signer-invite flow for one document, resolving its view model, fragment resolver and
 * options provider from a Koin scope keyed by the document id in the intent. onCreate binds that
 * scope, loads form data and observes two streams: form results go to showResult, whose callbacks
 * reload the document file or submit the signers picked in the current SignerListFragment, and
 * completion routes away. Activity results, menu items and back presses are sent on to the view
 * model, the options provider or the current fragment. When the mode extra is InviteMode.Fixed,
 * both back and completion route to settings with a forced exit.
 */
package com.meltadex.screen_invite_signers.invite.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BackPressHandler
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.screen_invite_signers.R
import extensions.listen
import extensions.observe
import info.InviteSignersInfoDialog
import invite.BackPressedEvent
import invite.InitEvent
import invite.OptionsRoute
import invite.RequestCodes
import invite.SignerListFragment
import invite.inviteScope
import mode.InviteMode
import options.OptionsProvider
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.bindScope
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import routes.RouteDestination
import routes.SettingsRoute
import submit.FragmentResolver
import submit.showResult

internal class InviteSignersActivityV2 : BaseActivity<InviteSignersV2ViewModel>() {
    override val viewModel: InviteSignersV2ViewModel by lazy {
        inviteScope(getKoin(), documentId).getViewModel(
            this,
            InviteSignersV2ViewModel::class,
            null,
            { parametersOf(documentId) }
        )
    }

    override val layoutResId: Int
        get() = R.layout.ic_activity_invite_signers

    val fragmentProvider: FragmentResolver by lazy {
        inviteScope(getKoin(), documentId)
            .get<FragmentResolver>()
    }

    private val optionsProvider: OptionsProvider by lazy {
        inviteScope(getKoin(), documentId)
            .get<OptionsProvider>()
    }

    private val documentId: String by lazy {
        intent.getStringExtra("DOCUMENT_ID_KEY") ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled results are dropped, even those meant for the
        // current fragment.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // This branch's code is read from Koin at run time; if it equalled 4325, this
                // branch would win because it is checked first.
                getKoin()
                    .get<RequestCodes>()
                    .requestCode() -> viewModel.loadFormData()
                // Code 4325 carries the chosen option; a missing extra is ignored.
                4325 -> data?.getStringExtra("SELECTED_OPTION_KEY")
                    ?.let { optionsProvider.selectOption(it) }

                else -> fragmentProvider.currentFragment(supportFragmentManager)
                    ?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_invite, menu)

        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> InviteSignersInfoDialog()
                .show(supportFragmentManager, "InviteSignersInfoDialogV2")

            R.id.action_options -> routeTo(OptionsRoute(optionsProvider.currentOptions()))

            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Fixed mode skips the fragment's back handling entirely.
        if (intent.getSerializableExtra("i8h4kfsjhnk,ejnf") is InviteMode.Fixed) {
            routeTo(SettingsRoute(forceExit = true))

            return
        }

        val currFragment = fragmentProvider.currentFragment(supportFragmentManager)
        // Only a BaseFragment can intercept back; any other fragment, or none, falls to the
        // default behavior.
        val backHandler: BackPressHandler? = currFragment as? BaseFragment

        // When the fragment intercepts, the view model gets an event and the activity routes to
        // destination 0 instead of finishing.
        if (backHandler != null && backHandler.interceptsBack()) {
            viewModel.dispatchEvent(BackPressedEvent())
            routeTo(RouteDestination(0))
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scope is bound before super.onCreate, ahead of any lazy lookup that uses it.
        bindScope(inviteScope(getKoin(), documentId))
        super.onCreate(savedInstanceState)

        with(viewModel) {
            // Runs on every onCreate, so a recreated activity reloads its form data.
            loadFormData()
            this@InviteSignersActivityV2.observe(formLiveData) {
                showResult(
                    this@InviteSignersActivityV2,
                    it,
                    { viewModel.loadDocumentFile() },
                    {
                        // Submits only if the current fragment is a SignerListFragment; its
                        // selected signers are listened to and each emission is passed to
                        // submitSigners.
                        fragmentProvider.currentFragment(supportFragmentManager)
                            ?.let { it as? SignerListFragment }
                            ?.selectedSigners()
                            ?.let { signers ->
                                signers.listen({ viewModel.submitSigners(it) })
                            }
                    }
                )
            }

            this@InviteSignersActivityV2.observe(completionLiveData) {
                if (intent.getSerializableExtra("i8h4kfsjhnk,ejnf") is InviteMode.Fixed) {
                    routeTo(SettingsRoute(forceExit = true))
                } else {
                    routeTo(RouteDestination())
                }
            }
        }

        // Sent after both observers are registered.
        viewModel.dispatchEvent(InitEvent())
    }

    companion object {

        /**
         * Both start overloads use request code 3242 and put the same document and mode extras.
         */
        fun start(activity: Activity, documentId: String, mode: InviteMode) {
            activity.startActivityForResult(
                Intent(activity, InviteSignersActivityV2::class.java)
                    .putExtra("DOCUMENT_ID_KEY", documentId)
                    .putExtra("i8h4kfsjhnk,ejnf", mode),
                3242
            )
        }

        fun start(fragment: Fragment, documentId: String, mode: InviteMode) {
            fragment.startActivityForResult(
                Intent(fragment.context, InviteSignersActivityV2::class.java)
                    .putExtra("DOCUMENT_ID_KEY", documentId)
                    .putExtra("i8h4kfsjhnk,ejnf", mode),
                3242
            )
        }
    }
}
