/*
 * Declares the Koin definitions for the invite-signers screens, setting how each presenter, view
 * model, mapper and store is built and how long it lives. The factory and factoryOf entries give a
 * new instance on every lookup, while the singleOf entries keep one instance per Koin container
 * that all consumers share. Definitions that destructure a DocumentRef need the caller to supply
 * it through parametersOf, and the rest resolve every constructor argument with get().
 */
package app.di3

import android.content.ContentResolver
import com.meltadex.screen_invite_signers.quick_invite.QuickInviteViewModel
import belnezo.EmailChipStore
import belnezo.EmailChipStoreImpl
import belnezo.QuickInviteStateMapper
import app.invite.freeform.FreeformInviteViewModel
import app.invite.DocumentRef
import app.invite.InviteBodyMapper
import app.invite.InviteOrchestrator
import app.invite.InviteRequestFactory
import app.invite.InviteRequestService
import app.invite.InviteWorkflow
import account.email.InviteSignersViewModel as InviteEntityViewModel
import app.invite2.InviteSignersStepsPresenter
import app.invite2.SendModeStore
import ui.navigation.NavigatorListener
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module
import invite.signers.ui.InviteEntityFragmentFactory
import invite.signers.ui.InviteSignersViewModel
import app.invite.steps.InviteStepsViewModel
import app.textinput.actions.DelegatingInputActions
import app.textinput.actions.InputActions
import app.textinput.actions.InputActionsImpl
import app.textinput.actions.ToolbarCallbacks

val signersModule = module {
    // factoryOf builds through the constructor reference and fills each parameter with get(), so
    // every constructor dependency must itself have a definition in the container.
    factoryOf(::InviteOrchestrator)

    factoryOf(::InviteWorkflow)

    factoryOf(::InviteRequestService)

    factoryOf(::InviteRequestFactory)

    factoryOf(::InviteBodyMapper)

    factory {
        InviteEntityFragmentFactory(
            listener = get<NavigatorListener>()
        )
    }

    factory {
        InviteEntityViewModel(
            router = get<NavigatorListener>(),
            contentResolver = get<ContentResolver>(),
            signerNamesProvider = get()
        )
    }

    // The DocumentRef is read from the first injection parameter, so a lookup that passes no
    // parameters cannot build this presenter.
    factory { (documentRef: DocumentRef) ->
        InviteSignersStepsPresenter(
            signersSource = documentRef,
            signerSettingsSource = get(),
            inviteApi = get(),
            contactsRepository = get(),
            documentRepository = get(),
            router = get<NavigatorListener>(),
            contentResolver = get<ContentResolver>()
        )
    }

    // One SendModeStore per container, so every consumer that resolves it reads and writes the
    // same state.
    singleOf(::SendModeStore)

    factory { (documentRef: DocumentRef) ->
        InviteSignersViewModel(
            entityType = documentRef,
            signersLoader = get(),
            documentSignersLoader = get(),
            signerListFactory = get(),
            inviteUseCase = get(),
            entityRepository = get(),
            inputActions = get(),
            actionHandler = get(),
            signerSettingsRepository = get()
        )
    }

    factory { (documentRef: DocumentRef) ->
        FreeformInviteViewModel(
            entityType = documentRef,
            signerSearchSource = get(),
            remoteSource = get(),
            userSession = get(),
            activityResultHandler = get(),
            sendModeStore = get(),
            settingsTracker = get(),
            dataSource = get()
        )
    }

    // The navigator is resolved with the same documentRef forwarded, so a parameterized definition
    // for that type gets this screen's reference instead of failing for lack of one.
    factory { (documentRef: DocumentRef) ->
        InviteStepsViewModel(
            interactor = documentRef,
            repository = get(),
            navigator = get { parametersOf(documentRef) },
            sendModeStore = get(),
            stepsNavigator = get()
        )
    }

    singleOf(::StateRelay)

    // A fresh InputActionsImpl is built on each lookup, and the bind makes it resolvable both as
    // InputActionsImpl and as InputActions.
    factoryOf(::InputActionsImpl) bind InputActions::class

    // The bind lets lookups for ToolbarCallbacks be served by a new DelegatingInputActions.
    factoryOf(::DelegatingInputActions) bind ToolbarCallbacks::class

    // The passed reference must be a DocumentRef.SingleDocumentRef, so a general DocumentRef fails
    // the destructuring cast here.
    factory { (documentRef: DocumentRef.SingleDocumentRef) ->
        QuickInviteViewModel(
            documentRef = documentRef,
            signerSearchSource = get(),
            signerRouteProvider = get(),
            inputActions = get(),
            roleRepository = get(),
            signerNamesProvider = get(),
            inviteOrchestrator = get(),
            quickInviteStateMapper = get(),
            userRepository = get(),
            emailChipStore = get(),
            errorReporter = get()
        )
    }

    factoryOf(::QuickInviteStateMapper)

    // Lookups by EmailChipStore or by EmailChipStoreImpl return the same single instance, so chip
    // state is shared.
    singleOf(::EmailChipStoreImpl) bind EmailChipStore::class

    // WrappedEventSource is a singleton bound to EventSource, so lookups by either type return the
    // same instance.
    singleOf(::WrappedEventSource) bind EventSource::class

    // The editor's result (EditorLauncher's request code) is the one that changes the document
    // behind the invite screen, so it makes the screen reload.
    factory<invitecommon.InviteResultCodes> { object : invitecommon.InviteResultCodes { override fun requestCode() = 1133 } }
}
