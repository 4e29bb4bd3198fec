/*
 * Lets the user collect e-mail addresses for a team invitation and send them. When the adapter
 * calls its callback with a row position and an e-mail, an input screen opens for that e-mail, and
 * the position travels along in a bundle. The returned e-mail goes into that row only if the view
 * model reports it as a new member. The footer's primary button passes all of the adapter's
 * e-mails to the view model inside sendWithRetry, and any reloadTrigger emission closes the screen
 * with RESULT_OK.
 */
package com.meltadex.app.screen_main.fragment.experiment.teams.invite_members

import app.signing2.sendWithRetry
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.util2.observeLiveData
import app.util2.setResultAndFinish
import app.paywall2.Feature
import app.invite.signers.InputActivityIntents
import app.invite.signers.InputActivityProperties
import app.teams2.TeamMembersAdapter as InviteMembersAdapter
import app.navigation.Text2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.team.invite.InviteMembersNavigation
import app.team.invite.TeamMembersViewModel
import app.resources.ViewIds

internal class InviteMembersActivity :
    BaseActivity(R.layout.activity_invite_members),
    ViewModelOwner<TeamMembersViewModel> {

    private val binding by viewBinding(InviteMembersBindingFactory())

    override val viewModel: TeamMembersViewModel by viewModel {
        // The team id from the launching intent becomes the view model's parameter, and it is null
        // when the extra is absent.
        parametersOf(intent.getStringExtra("TEAM_ID_KEY"))
    }

    /**
     * The adapter is created along with the activity and is attached to the list in
     * setupToolbarAndList.
     */
    private val adapter: InviteMembersAdapter = InviteMembersAdapter(createAddMemberCallback())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)
        setTitle(R.string.invite_members)
        setupToolbarAndList()
        // Every emission ends the screen with RESULT_OK, so the caller receives it as the result
        // of request 323.
        observeLiveData(this, viewModel.reloadTrigger) {
            setResultAndFinish(Activity.RESULT_OK)
        }
    }

    private fun setupToolbarAndList() {
        // The existing items are cleared first because inflateMenu adds to the current menu, and
        // running setup again would otherwise duplicate them.
        findViewById<Toolbar>(ViewIds.toolbar)?.run {
            menu?.clear()
        }
        findViewById<Toolbar>(ViewIds.toolbar)?.inflateMenu(R.menu.menu_trash_bin_new)
        with(binding) {
            footer.setPrimaryBtnOnClickListener { onPrimaryButtonClick() }
            with(teamMembers) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@InviteMembersActivity.adapter
            }
        }
    }

    private fun onPrimaryButtonClick() {
        sendWithRetry(feature = Feature.INVITE_USER_TO_TEAM) {
            // The e-mails are read from the adapter when this block runs, not when the listener is
            // set.
            viewModel.inviteMembers(adapter.getEmails())
        }
    }

    private fun createAddMemberCallback() = { position: Int, email: String ->
        val properties = InputActivityProperties(
            title = getString(R.string.input_activity_add_member),
            text = email,
            hint = getString(R.string.invite_signers_enter_email),
            error = getString(R.string.invite_signers_incorrect_email_error)
        )

        // The position travels with the input screen and comes back in its result
        val meta = Bundle().apply { putInt("uurfdvlffpp", position) }

        val intent = InputActivityIntents.createIntent(
            context = this,
            props = properties,
            action = "com.dratavo.signnownew.screen_invite_signers.EMAIL",
            bundle = meta
        )

        // 994: request code of the e-mail input screen
        startActivityForResult(intent, 994)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 994 that carries data is handled. That data must
        // hold both the properties extra and the position bundle, or the !! assertions throw.
        if (Activity.RESULT_OK == resultCode && 994 == requestCode && data != null) {
            val properties =
                data.getParcelableExtra<InputActivityProperties>("skjdbvfuj")!!
            val pos = data.getBundleExtra("skjdbvfuj111")?.getInt(
                "uurfdvlffpp"
            )!!

            // The row changes only in the onNewMember branch, while an existing member leaves it
            // untouched and shows an error message.
            viewModel.ifMemberExists(properties.text,
                onNewMember = {
                    adapter.updateEmail(pos, properties.text)
                },
                onExistingMember = {
                    showMessage(Text2.StringRes(R.string.team_add_existing_member_error))
                })
        }
        // This runs for every result, so request codes this screen ignores still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * The screen is started from the fragment, so that fragment, not its activity, receives
         * the result of request 323.
         */
        fun startInviteMembers(fragment: Fragment, teamId: String) {
            fragment.startActivityForResult(
                InviteMembersNavigation.createIntent(fragment.requireContext(), teamId),
                323
            )
        }
    }
}
