/*
 * Runs the invite-signers screen for one document or for a group of documents, read from the
 * launching intent, and drives it through a view model supplied by Koin. onCreate opens the invite
 * scope keyed by the document id before super.onCreate, then observes the view model's UI
 * settings, send events and loading flag. Each UI-settings emission rebinds the header and
 * attaches or updates the child fragment through the fragment factory. The send item's enabled
 * state and the send mode stored per document both follow the loading flag. Back, send and
 * continue actions route away and dispatch a payload that carries the template mode.
 */
package com.meltadex.screen_invite_signers.invite.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import com.meltadex.screen_invite_signers.databinding.ActivityInviteSignersBinding
import coreresources.CoreStrings
import app.invite.steps.InviteDefaultFragment
import design.DesignColors
import app.errors2.ErrorWrapper
import extensions.colorStateListOf
import extensions.isOnline
import extensions.loadImage
import extensions.observe
import extensions.subscribeOnSuccess
import app.invite.freeform.FreeformInviteFragment
import app.routes.invite.DocumentSendMode
import app.routes.invite.EmptyInviteArgs
import app.routes.invite.EntityType
import app.routes.invite.InviteCloseListener
import app.routes.invite.InviteDismissListener
import app.routes.invite.InviteModeSource
import invitecommon.InviteResultCodes
import app.routes.invite.OnCompletionRoute
import app.routes.invite.SignerSendMode
import invitecommon.createInviteSignersScope
import app.invite.DocumentRef
import app.invite.InviteFailure
import app.invite.PayloadHolder
import app.invite.TemplateMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import invite.signers.ui.InviteSignersState
import invite.signers.ui.InviteSignersUiSettings
import invite.signers.ui.InviteSignersViewModel
import invite.signers.ui.InviteEntityFragmentFactory
import app.di3.InviteStrings
import app.di3.ItemLayout
import resources.MenuLayout
import app.di3.ViewIds
import app.route2.BackRoute
import app.route2.MainScreenRoute
import app.invite2.SendModeStore
import app.paywall2.Feature
import app.navigation.Text2 as Text
import app.navigation.resolve
import upgrade.checkFeatureAccess

class InviteSignersActivity :
    BaseActivity(ItemLayout.inviteSignersActivity),
    ViewModelOwner<InviteSignersViewModel>,
    InviteSignersNavigation,
    MenuProvider,
    InviteDismissListener {

    /**
     * The document reference from the intent is passed as a Koin parameter, so the view model is
     * built for that one document or group.
     */
    override val viewModel: InviteSignersViewModel by viewModel {
        parametersOf(signersArgs)
    }

    private val fragmentNavigator: InviteEntityFragmentFactory by inject()
    private val sendModeStore: SendModeStore by inject()

    private val binding by viewBinding(ActivityInviteSignersBinding::bind)

    /**
     * Read lazily from the intent; the non-null assertion makes the activity throw on first access
     * if it was started without this extra.
     */
    private val signersArgs: DocumentRef by lazy {
        intent.getParcelableExtra<DocumentRef>(MODE_ARGS_KEY)!!
    }

    /**
     * Optional: this is null when the extra is absent, and every when over it then takes the else
     * branch.
     */
    private val sourceArgs: TemplateMode? by lazy {
        intent.getParcelableExtra<TemplateMode>(SOURCE_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The scope is opened before super.onCreate runs. Both branches read the same documentId,
        // and differ only in which DocumentRef subtype they cast to.
        createInviteSignersScope(getKoin(), when (signersArgs) {
            is DocumentRef.SingleDocumentRef -> {
                (signersArgs as DocumentRef.SingleDocumentRef).documentId
            }
            is DocumentRef.MultiDocumentRef -> {
                (signersArgs as DocumentRef.MultiDocumentRef).documentId
            }
        })

        super.onCreate(savedInstanceState)
        bindViewModel(this, this)

        setTitle(InviteStrings.title)

        // The entity is selected from the template mode and UI-settings loading starts before the
        // observers are attached; the empty args event is published last.
        with(viewModel) {
            onEntitySelected(sourceArgs)
            observeUiSettings()

            observe(uiSettings, ::initUi)
            observe(sendEvents, onSendClicked)
            // The loading flag drives both the send item's tint and the stored send mode; see
            // handleDeliveryTypeChange.
            observe(isLoading, ::handleDeliveryTypeChange)

            publishEvent(EmptyInviteArgs())
        }

        addBackPressCallback {
            // In DrataVo mode the handler returns early, so the Primary action is not
            // dispatched. Every other source routes back and then dispatches Primary.
            when (sourceArgs) {
                is TemplateMode.DrataVoIntegration -> {
                    routeTo(MainScreenRoute())
                    return@addBackPressCallback
                }
                else -> routeTo(BackRoute(Activity.RESULT_CANCELED, intent))
            }
            viewModel.dispatchAction(PayloadHolder.Primary(sourceArgs))
        }
        addMenuProvider(this)
    }

    override fun onPrepareMenu(menu: Menu) {
        super<MenuProvider>.onPrepareMenu(menu)
        // This runs after every invalidateMenu call, so the send item's tint and enabled state are
        // recomputed from the current view model values.
        val menuItem = menu.findItem(ViewIds.send)
        handleDeliveryTypeOf(isSendEnabled(), menuItem)
    }

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuLayout.inviteSignersMenu, menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            ViewIds.help -> {
                showDeliveryTabs(supportFragmentManager)
                true
            }
            ViewIds.send -> {
                viewModel.onSendMenuClicked()
                // The completion route is built from the send mode stored for this document, with
                // GROUP for a multi reference and DOCUMENT for a single one.
                val onCompletionRoute = OnCompletionRoute(
                    sendModeStore.getKey(signersArgs),
                    when (signersArgs) {
                        is DocumentRef.MultiDocumentRef -> EntityType.GROUP
                        is DocumentRef.SingleDocumentRef -> EntityType.DOCUMENT
                    }
                )
                routeTo(onCompletionRoute)
                true
            }
            else -> false
        }
    }

    override fun handleException(error: ErrorWrapper) {
        when (error) {
            is InviteFailure -> {
                // An invite failure only shows its message, and shows nothing when that message is
                // null; any other error goes to the base handling.
                error.error?.let { showMessage(it) }
            }
            else -> super.handleException(error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK is dropped for every request code, including codes meant for
        // the child fragment.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        val delegate = get<InviteResultCodes>()
        // The first branch matches the code from the injected InviteResultCodes and reloads the UI
        // settings. Any code that matches neither branch is forwarded to the current child
        // fragment, if there is one.
        when (requestCode) {
            delegate.requestCode() -> {
                viewModel.observeUiSettings()
            }
            INVITE_OPTIONS_REQUEST_CODE -> {
                // Nothing is stored when the data or the extra is missing.
                val selectedOption = data?.getStringExtra("SELECTED_OPTION_KEY") ?: return
                sendModeStore.setKey(signersArgs, key = selectedOption)
            }
            else -> fragmentNavigator.findFragment(supportFragmentManager)
                ?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Dismissal takes the same send path that continueFlow uses when the fragment is not an
     * InviteCloseListener.
     */
    override fun onDismiss() = sendCurrentDocument()

    private fun handleDeliveryTypeChange(isEnabled: Boolean) {
        // The menu is invalidated first, so onPrepareMenu re-tints the send item. Example: for a
        // single document, true stores SendNothing and false stores SendDocAndAttachmentsToAll;
        // for a group, false stores SendDocAndAttachmentsToAll and true stores an empty key.
        invalidateMenu()
        val mode = when (signersArgs) {
            is DocumentRef.MultiDocumentRef ->
                if (isEnabled) {
                    ""
                } else {
                    SignerSendMode.SendDocAndAttachmentsToAll.key
                }
            is DocumentRef.SingleDocumentRef ->
                if (isEnabled) {
                    DocumentSendMode.SendNothing.key
                } else {
                    DocumentSendMode.SendDocAndAttachmentsToAll.key
                }
        }
        sendModeStore.setKey(signersArgs, key = mode)
    }

    private fun handleDeliveryTypeOf(isEnabled: Boolean, menuItem: MenuItem) {
        val iconTint = if (isEnabled) DesignColors.enabledIconTint else DesignColors.disabledIconTint
        // mutate gives this item its own drawable state, so the tint does not change other users
        // of the same drawable.
        menuItem.icon?.mutate()?.setTintList(colorStateListOf(iconTint))
        menuItem.isEnabled = isEnabled
    }

    // Sending is blocked while the delivery flag is set, and for groups in free-form mode.
    private fun isSendEnabled(): Boolean {
        // A null flag counts as false. Example: a group in FreeForm with the flag false gives
        // !false && !(true && true) = false, so send stays disabled.
        val isDefaultState = viewModel.isLoading.value ?: false
        val isGroup = signersArgs is DocumentRef.MultiDocumentRef
        val isFreeForm = viewModel.uiSettings.value?.state is InviteSignersState.FreeForm

        return !isDefaultState && !(isGroup && isFreeForm)
    }

    /**
     * This mirrors the back handler, except that it dispatches Secondary instead of Primary and
     * always dispatches, even in DrataVo mode.
     */
    private val onSendClicked: (Unit) -> Unit = {
        if (sourceArgs is TemplateMode.DrataVoIntegration)
            routeTo(MainScreenRoute())
        else
            routeTo(BackRoute(intent = intent))

        viewModel.dispatchAction(PayloadHolder.Secondary(sourceArgs))
    }

    private fun handlePrimaryClick(view: View) {
        confirmPrimaryAction()
    }

    private fun dispatchFirstClick(f: (View) -> Unit, v: View) {
        f(v)
    }

    private fun dispatchSecondClick(f: (View) -> Unit, v: View) {
        f(v)
    }

    /**
     * Editor mode must first pass the INVITE_SIGNERS feature check and goes on only through its
     * callback; every other mode goes on directly.
     */
    private fun confirmPrimaryAction() {
        when (sourceArgs) {
            is TemplateMode.Editor -> {
                checkFeatureAccess(this, Feature.INVITE_SIGNERS) { continueFlow() }
            }
            else -> continueFlow()
        }
    }

    private fun continueFlow() {
        viewModel.onContinueClicked()
        val fragment = fragmentNavigator.findFragment(supportFragmentManager)
        // A fragment that implements InviteCloseListener handles the close itself; otherwise the
        // invites are sent at once.
        if (fragment is InviteCloseListener) fragment.onCloseRequested() else sendCurrentDocument()
    }

    private fun sendCurrentDocument() {
        // Invites are sent only when a child fragment exists and implements InviteModeSource. Its
        // loadMode result feeds sendInvites on success; in every other case nothing happens.
        fragmentNavigator.findFragment(supportFragmentManager)?.let { fragment ->
            if (fragment is InviteModeSource) {
                fragment.loadMode(sourceArgs).subscribeOnSuccess({ args ->
                    viewModel.sendInvites(args)
                })
            }
        }
    }

    private fun initUi(uiSettings: InviteSignersUiSettings) {
        // When the device is offline, a tap shows a no-connection message instead of toggling the
        // invite mode.
        val onDelegationStateToggledAction = { _: View ->
            if (isOnline()) {
                viewModel.toggleInviteMode()
            } else {
                showMessage(Text.StringRes(CoreStrings.noConnection))
            }
        }

        binding.apply {
            inviteHeader.title.text = uiSettings.documentName
            inviteHeader.subtitle.text = uiSettings.displayedUpdateTimestamp.resolve(this@InviteSignersActivity)

            // Both mode buttons share the toggle action. renderState shows at most one of them,
            // according to the state.
            inviteHeader.freeFormModeButton.setOnClickListener { dispatchFirstClick(onDelegationStateToggledAction, it) }
            inviteHeader.defaultModeButton.setOnClickListener { dispatchSecondClick(onDelegationStateToggledAction, it) }
            actionFooter.setPrimaryBtnOnClickListener(::handlePrimaryClick)
        }

        // A group reference shows the group preview and hides the document preview, and a single
        // reference does the reverse. Both load the preview URI with a dependency taken from Koin.
        when (signersArgs) {
            is DocumentRef.MultiDocumentRef -> {
                binding.inviteHeader.groupPreview.root.isVisible = true
                binding.inviteHeader.documentPreview.isVisible = false
                binding.inviteHeader.groupPreview.previewImage.loadImage(uiSettings.previewUri, get())
            }
            is DocumentRef.SingleDocumentRef -> {
                binding.inviteHeader.groupPreview.apply { root.isVisible = false }
                binding.inviteHeader.documentPreview.apply {
                    isVisible = true
                    loadImage(uiSettings.previewUri, get())
                }
            }
        }

        renderState(uiSettings.state)
    }

    private fun renderState(state: InviteSignersState) {
        viewModel.onEntityStateChanged(state)
        // The menu is refreshed because isSendEnabled depends on whether the state is FreeForm.
        invalidateMenu()

        binding.inviteHeader.apply {
            freeFormModeButton.apply {
                isVisible = state is InviteSignersState.FreeForm
            }

            defaultModeButton.apply {
                isVisible = state is InviteSignersState.Default
            }
        }

        // From a free-form fragment, any state other than FreeForm attaches that state's fragment.
        // From the default fragment, Default adds a step and FreeForm attaches the state's
        // fragment. When there is no fragment or another kind of fragment, the state's fragment is
        // attached.
        when (val fragment = fragmentNavigator.findFragment(supportFragmentManager)) {
            is FreeformInviteFragment -> {
                if (state !is InviteSignersState.FreeForm) {
                    fragmentNavigator.attachFragment(state.toEntityKey(), supportFragmentManager)
                }
            }
            is InviteDefaultFragment -> {
                when (state) {
                    is InviteSignersState.Default -> {
                        fragment.onAddStep()
                    }
                    is InviteSignersState.FreeForm -> fragmentNavigator.attachFragment(state.toEntityKey(), supportFragmentManager)
                    else -> Unit
                }
            }
            else -> {
                fragmentNavigator.attachFragment(state.toEntityKey(), supportFragmentManager)
            }
        }
    }

    /**
     * These are the intent extra keys read by the lazy properties and the request code matched in
     * onActivityResult.
     */
    companion object {
        const val MODE_ARGS_KEY = "blvbelvbevv"
        const val SOURCE_KEY = "i8h4kfsjhnk,ejnf"
        const val INVITE_OPTIONS_REQUEST_CODE = 4325
    }
}
