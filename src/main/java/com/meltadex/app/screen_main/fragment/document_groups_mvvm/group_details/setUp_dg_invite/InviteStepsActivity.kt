/*
 * Sets up the steps of a group invite, where each step pairs a signer email with chosen actions.
 * onCreate reads the GroupWithInvites extra, binds the view model and builds the step list.
 * StepsAdapter reports user input through two callbacks. The action callback launches the
 * select-actions screen, and the signer callback launches an email input screen. Results come back
 * in onActivityResult and are written into the adapter. Adapter changes are re-sent to the view
 * model through sendInvites. The view model's sendResult drives the footer button, and its
 * finished event closes the screen with RESULT_OK.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.setUp_dg_invite

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.InviteStepsBinding as ActivityInviteStepsMvvmBinding
import com.meltadex.app.network.body.GroupWithInvites
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.dialog3.DialogConfig
import app.errors2.ErrorWrapper
import app.invite.signers.InputActivityIntents
import app.invite.signers.InputActivityProperties
import group.invites.GroupInvitesViewModel
import group.invites.StepsAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.valmelix.select.createIntent
import app.invite.steps2.StepActionsDto
import app.navigation.Text2 as Text
import app.navigation.TextResolver
import app.util2.ActivityUtils
import app.util2.observeLiveData
import app.util2.subscribeSingleIoMain as subscribeSingleOnIoMain

/**
 * Init group invite by setting up steps and the action paired for each signer
 */
class InviteStepsActivity : BaseActivity(R.layout.activity_invite_steps_mvvm), ViewModelOwner<GroupInvitesViewModel> {

    private val viewBinding: ActivityInviteStepsMvvmBinding by viewBinding(ActivityInviteStepsMvvmBinding::bind)
    /**
     * The view model is built with the same parcelable extra that onCreate later reads into
     * groupWithInvites.
     */
    override val viewModel: GroupInvitesViewModel by viewModel(parameters = {
        parametersOf(intent.getParcelableExtra<Parcelable>("GROUP_WITH_INVITE_KEY"))
    })

    private lateinit var groupWithInvites: GroupWithInvites

    /**
     * Both callbacks read stepsAdapter and groupWithInvites only when invoked. The lateinit
     * groupWithInvites is therefore already set by the time a user taps a step.
     */
    private val stepsAdapter: StepsAdapter = StepsAdapter(createActionSelector(), createSignerInputHandler())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.setup_invite_caps)

        // This must run before requireNotNull below, so that a launch without extras finishes
        // instead of throwing.
        if (ActivityUtils.finishIfNoExtras(this)) return

        groupWithInvites = requireNotNull(intent.getParcelableExtra("GROUP_WITH_INVITE_KEY"))

        bindViewModel(this, this)
        observeViewModel()

        setupViews()
        observeStepChanges()
    }

    private fun observeViewModel() = with(viewModel) {
        // The view model's sendResult value decides whether the footer's primary button can be
        // tapped.
        observeLiveData(this@InviteStepsActivity, sendResult) { isEnabled ->
            viewBinding.footer.setPrimaryBtnEnabled(isEnabled)
        }

        observeLiveData(this@InviteStepsActivity, finished) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun setupViews() {
        viewBinding.footer.setPrimaryBtnOnClickListener {
            viewModel.removeInvites(this, stepsAdapter.getActions())
        }

        // The view model gets the adapter's current actions once during setup, before the first
        // empty step is added.
        viewModel.sendInvites(this, stepsAdapter.getActions())
        with(viewBinding.steps) {
            layoutManager = LinearLayoutManager(this@InviteStepsActivity)
            adapter = stepsAdapter
            itemAnimator = DefaultItemAnimator()
        }

        // Gives the user one blank step to start from.
        stepsAdapter.addEmptyStep()
    }

    // Observe steps adapter changes
    private fun observeStepChanges() {
        // When the adapter's changes source emits, a fresh getActions snapshot is passed to
        // sendInvites.
        stepsAdapter.changes
          .subscribeSingleOnIoMain({ viewModel.sendInvites(this, stepsAdapter.getActions()) })
    }

    /**
     * The position lets the select-actions screen know which step it is editing. The full action
     * list and group go along with it, and the answer arrives under REQUEST_CODE_SELECT_ACTIONS.
     */
    private fun createActionSelector(): (Int) -> Unit = { currentStepPosition: Int ->
        // create dto object to pass it to select actions to choose action paired with the signer
        val dto = StepActionsDto(
          currentStepPosition,
          stepsAdapter.getActions(),
          groupWithInvites
        )

        startActivityForResult(createIntent(this, dto), REQUEST_CODE_SELECT_ACTIONS)
    }

    // Invoke input activity to add a new signer
    private fun createSignerInputHandler(): (Int, String) -> Unit =
      { tag: Int, oldName: String ->
          val params = InputActivityProperties(
            getString(R.string.input_activity_add_signer),
            oldName,
            getString(R.string.invite_signers_enter_email),
            error = getString(R.string.invite_signers_incorrect_email_error)
          )

          val bundle = Bundle().apply { putInt("uurfdvlffpp", tag) }
          val intent = InputActivityIntents.createIntent(this,
            params,
            "com.dratavo.signnownew.screen_invite_signers.EMAIL",
            bundle)
          this.startActivityForResult(intent, 994)
      }

    /**
     * Results that are not RESULT_OK are ignored here, but super still receives them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                994 -> {
                    if (data != null) {
                        val body = data.getParcelableExtra<InputActivityProperties>("skjdbvfuj")
                        // The step tag put into the bundle by the signer input handler comes back
                        // here to identify the step.
                        val position = data.getBundleExtra("skjdbvfuj111")?.getInt("uurfdvlffpp")

                        // If the returned data lacks the tag or the properties, the !! operators
                        // throw.
                        stepsAdapter.updateActionName(position!!, body!!.text)
                    }
                }

                // when signers paired with an action
                REQUEST_CODE_SELECT_ACTIONS -> {
                    // A missing or null dto leaves the adapter unchanged.
                    val dto: StepActionsDto? = data?.getParcelableExtra("ACTION_DTO_RESPONSE_KEY")

                    if (dto != null) {
                        stepsAdapter.addActions(dto.stepActions)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleException(errorWrapper: ErrorWrapper) {
        // For GroupRequestFailure, the error text is resolved when it is present, and the generic
        // message is used when it is null. Every other error goes to the base handler.
        if (errorWrapper is DocumentGroupManager.GroupRequestFailure) {
            val message = errorWrapper.error?.let { TextResolver.resolve(it, context = this@InviteStepsActivity) }
              ?: getString(R.string.something_went_wrong)

            showDialog(
              DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.error),
                message = Text.Literal(message)
              )
            )
        } else {
            super.handleException(errorWrapper)
        }
    }

    companion object {
        /**
         * This value is kept apart from the 994 request code so that the two result paths in
         * onActivityResult stay separate.
         */
        private const val REQUEST_CODE_SELECT_ACTIONS = 7657
    }

}
