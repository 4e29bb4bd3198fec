/*
 * Turns navigation Route objects into Android screen launches, picking the target Activity,
 * launcher or system Intent by the route's runtime type. Routes arrive through the
 * NavigatorListener callbacks: onPush works from a Fragment and dispatches through
 * routeToFragment, and onPop works from a BaseActivity and dispatches through routeToActivity. A
 * PermissionRoute first goes through a permission check whose granted callback re-enters the same
 * dispatcher with the same route. Each route can also ask for the current activity, or its whole
 * task affinity, to be finished; closeCurrentScreen does this before the launch in the fragment
 * path and after it in the activity path.
 */
package app.navigation.route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.maintenance.MaintenanceNavigation
import app.navigation.Text2
import app.permission.PermissionRequester
import network.config.ScreenRoute
import app.reporting.ErrorReporter
import app.route.MultiSignRoute
import app.route.SignatureTypingRoute
import app.route.SignatureWizardV2Route
import app.route2.BackRoute
import app.route2.ContactPickerRoute
import app.route2.ContactSupportRoute
import app.route2.ForgotPasswordRoute
import app.route2.ImageFromGalleryRoute
import app.route2.LinkNotSupportedRoute
import app.route2.LogoutRoute
import app.route2.MainScreenRoute
import app.route2.MarketRoute
import app.route2.OpenBrowserRoute
import app.route2.PermissionRoute
import app.route2.PinRoute
import app.route2.Route
import app.route2.SubscriptionsRoute
import app.route2.WebViewRoute
import app.routes.invite.EditInvitesDefaultFormRoute
import app.routes.invite.EditInvitesFreeFormRoute
import app.routes.invite.InviteSignersRoute
import app.routes.invite.OnCompletionRoute
import app.routes.invite.QuickInviteNativeRoute
import app.routes.invite.SignerSettingsRoute
import app.routes.password.ChangePasswordRoute
import app.routes.password.ChangePasswordSuccessRoute
import app.rating.RateUsFeedbackRoute
import app.di10.NoOpScreenOptions
import app.document7.LogoutManager
import app.documents4.ShareIntents
import app.email.EmailViaAppRoute
import app.paywall2.CustomPaywallsRoute
import app.scanner.navigation.ScannerFlowLauncher
import app.signature2.SignatureTyping
import app.subscription2.ManageSubscriptionRoute
import app.subscription3.SubscriptionLauncher
import app.support4.ContactMethod
import app.tracing.PerfTraces
import app.tracing.stop
import app.navigation2.EmailACopyDGRoute
import app.navigation2.PrintFileRoute
import app.navigation2.ShareDocumentRoute
import app.routes.AddPagesRoute
import app.routes.PageDeleteRoute
import app.routes.PageRearrangeRoute
import app.util2.ActivityUtils
import app.util2.ContextUtils
import app.util2.MimeType
import app.util2.startActivityForResultIfResolvable
import app.util2.startActivityIfResolvable
import auth.route.SetPasswordRoute
import auth.route.SignInRoute
import auth.route.SignUpRoute
import com.meltadex.android.R
import com.meltadex.app.BlankWebViewActivity
import com.meltadex.app.editor.field_settings.choose_prefilled_for_radio_dropdown.PrefilledValuesListActivityV2
import com.meltadex.app.editor.field_settings.validators_list.TextFieldValidatorsListActivityV2
import com.meltadex.app.editor.kiosk_settings.KioskSettingsActivity
import com.meltadex.app.editor.util_screens.page_manipulation.PageEditActivityV3
import com.meltadex.app.screen_account.change_personal_info.ChangePersonalInfoActivityMVVM
import com.meltadex.app.screen_account.change_personal_info.personal_address_info.ChangePersonalAddressActivity
import com.meltadex.app.screen_account.delete_feedback.DeleteFeedbackActivity
import com.meltadex.app.screen_account.rate_us.mvvm.RateUsFeedbackActivityMVVM
import com.meltadex.app.screen_decline.DeclineActivity
import com.meltadex.app.screen_delete_account.DeleteAccountActivity
import com.meltadex.app.screen_delete_account.rejection.DeleteAccountRejectionActivity
import com.meltadex.app.screen_doc_info.logic.DocumentInfoActivity
import com.meltadex.app.screen_document_group.mvvm.DocumentGroupDefaultActivity
import com.meltadex.screen_invite_signers.edit.invite_default.ui.EditInviteDefaultActivity
import com.meltadex.screen_invite_signers.edit.invite_free_form.ui.EditInviteFreeFormActivity
import com.meltadex.app.screen_forwarding.mvp.ForwardingActivity
import com.meltadex.app.screen_login_support.SupportLoginActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.create_dg.CreateDocumentGroupActivity
import com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details.GroupDetailsActivity
import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.QuickInviteFlutterScreen
import com.meltadex.app.screen_main.fragment.experiment.teams.invite_members.InviteMembersActivity
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsWithTabsActivity
import com.meltadex.app.screen_main.mvvm.MainActivityMVVM
import com.meltadex.app.screen_merge_doc_group_auth.MergeDocGroupAuthActivity
import com.meltadex.app.screen_move.mvvm.MoveActivityMVVM
import com.meltadex.app.screen_options.mvvm.SettingsActivityMVVM
import com.meltadex.app.screen_options.mvvm.SettingsDocumentImportActivity
import com.meltadex.app.screen_options.mvvm.SettingsSecurityActivity
import com.meltadex.app.screen_options.mvvm.SettingsSigningSessionsActivity
import com.meltadex.app.screen_payment.PaymentActivity
import com.meltadex.app.screen_pin.TfaActivity
import com.meltadex.app.screen_serach_documents.v2.SearchActivity2
import com.meltadex.app.screen_splash.deep_links.DeepLinksActivity
import com.meltadex.app.screen_splash.deep_links.LinkIsNotSupportedActivity
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.auth.WelcomeActivity
import com.meltadex.auth.forgot_password.ForgotPasswordActivity
import com.meltadex.editor.screen_add_pages.AddPagesActivity
import com.meltadex.email_change.ui.EmailChangeSuccessActivity
import com.meltadex.email_change.ui.email_change.EmailChangeActivity
import com.meltadex.feature_print_share.transparent_activity.TransparentActionsLauncher
import com.meltadex.screen_change_password.ChangePasswordSuccessActivity
import com.meltadex.screen_change_password.mvvm.ChangePasswordActivity
import com.meltadex.screen_contact_support.v2.ContactSupportActivity
import com.meltadex.screen_custom_paywalls.CustomPaywallActivity
import com.meltadex.screen_email_copy.EmailCopyActivity
import com.meltadex.screen_invite_signers.invite.other_ui.OnCompletionActivity
import com.meltadex.screen_invite_signers.signer_setting.SignerSettingActivityV2
import com.meltadex.screen_text_input.TextInputActivityV2
import com.meltadex.screen_text_input.TextInputRoute
import editor.feature.EditorLauncher
import editor.feature.EditorRoute
import editor.feature.KioskSettingsRoute
import editor.feature.QesRoute
import editor.feature.WhoNeedsToSignRoute
import my.SignatureWizardLauncher
import app.logging.Log2 as Logger
import ui.navigation.NavigatorListener

/**
 * Holds no navigation state of its own. The only stored dependency is errorReporter, which is used
 * just to record each incoming route as an event before dispatch, so the log shows which route was
 * requested even when no branch handles it.
 */
class ModuleDefinition(private val errorReporter: ErrorReporter) : NavigatorListener {

    /**
     * Handles a route raised from a fragment. When fragment is null, the route is still logged and
     * closeCurrentScreen receives a null activity and does nothing, so no screen is launched or
     * closed.
     */
    override fun onPush(route: Route, fragment: Fragment?) {
        errorReporter.logEvent("RouterFragment: $route")
        // Runs before the launch, so when the route's flags ask for it, the host activity is
        // finished first and the new screen is started from the fragment afterwards.
        // fragment?.activity is null for a detached fragment, and then nothing is closed.
        closeCurrentScreen(route, fragment?.activity)
        fragment?.let {
            // A PermissionRoute is not launched directly. It goes through
            // requestPermissionForFragment, which needs the fragment to implement
            // PermissionRequester and launches only from its granted callback.
            if (route is PermissionRoute) {
                requestPermissionForFragment(route, fragment)
            } else {
                routeToFragment(route, fragment)
            }
        }
    }

    /**
     * Handles a route raised from an activity. With a null baseActivity the route is only logged:
     * nothing is launched and nothing is closed.
     */
    override fun onPop(route: Route, baseActivity: BaseActivity?) {
        errorReporter.logEvent("Router: $route")
        baseActivity?.let {
            if (route is PermissionRoute) {
                requestPermissionForActivity(route, baseActivity)
            } else {
                routeToActivity(route, baseActivity)
            }
            // Runs after the launch call, so the new screen is started while the current activity
            // is still alive, and only then is it finished or its affinity cleared, if the route's
            // flags say so.
            closeCurrentScreen(route, baseActivity)
        }
    }

    /**
     * Maps a route to a launch that starts from the fragment, so results come back to that
     * fragment where the target uses a for-result start. The when tests branches from top to
     * bottom and the first matching is-check wins, so a route that matches more than one branch
     * goes to the earliest. Routes with no branch here reach the else branch and are only logged.
     */
    private fun routeToFragment(route: Route, fragment: Fragment) {
        when (route) {
            is BackRoute -> {
                // A fragment without an activity cannot set a result, so the BackRoute is dropped
                // quietly in that case.
                fragment.activity?.let {
                    ActivityUtils.setResultAndFinish(
                        it,
                        route.resultCode,
                        route.intent
                    )
                }
            }

            is LogoutRoute -> {
                // The route's fields go to parameters with other names: logoutMode becomes
                // isUserInitiated, newTask becomes clearTask and clearTop becomes clearPrevious.
                // The activity path in routeToActivity uses the same pairing.
                LogoutManager.openWelcomeFromFragment(
                    fragment = fragment,
                    isUserInitiated = route.logoutMode,
                    clearTask = route.newTask,
                    clearPrevious = route.clearTop
                )
            }

            is ChangePersonalInfoRoute -> {
                ChangePersonalInfoActivityMVVM.start(fragment)
            }

            is ChangePersonalAddressRoute -> {
                ChangePersonalAddressActivity.startFromFragment(fragment, route.address)
            }

            is ChangePasswordRoute -> {
                ChangePasswordActivity.start(fragment)
            }

            is TeamRoute -> {
                // Both TeamRoute and TeamRoute.InviteTeamMembers are tested here, and the first
                // matching is-check wins, so the order of these two branches decides which screen
                // a route that matches both will open.
                TeamDetailsWithTabsActivity.start(
                    context = fragment,
                    teamId = route.teamId
                )
            }

            is TeamRoute.InviteTeamMembers -> {
                InviteMembersActivity.startInviteMembers(
                    fragment = fragment,
                    teamId = route.teamId
                )
            }

            is InviteSignersRoute -> {
                // fragment.context is null when the fragment is not attached. That case counts the
                // same as ContextUtils.hasNetworkTransport returning false, so the error message
                // path is taken.
                val activity = fragment.context
                val hasWifiConnected = activity != null && ContextUtils.hasNetworkTransport(activity)
                if (hasWifiConnected) {
                    // Opening is left to the route object itself, with its own entityType, mode
                    // and withForwardResult passed back in as arguments.
                    route.openFromFragment(
                        fragment,
                        route.entityType,
                        route.mode,
                        route.withForwardResult
                    )
                } else {
                    (fragment.activity as? BaseActivity)?.showMessage(
                        Text2.StringRes(R.string.no_internet_exception)
                    )
                }
            }

            is EditInvitesFreeFormRoute -> {
                EditInviteFreeFormActivity.start(fragment, route.documentId)
            }

            is EditInvitesDefaultFormRoute -> {
                EditInviteDefaultActivity.start(
                    fragment = fragment,
                    docId = route.documentId
                )
            }

            is EmailChangeRoute -> {
                EmailChangeActivity.start(fragment)
            }

            is EmptyRouteGroup -> {
                // EmptyRouteGroup opens the main settings screen in both dispatchers. In
                // routeToActivity its nested routes open other settings screens.
                SettingsActivityMVVM.startFromFragment(fragment)
            }

            is DocumentGroupDetailsRoute -> {
                GroupDetailsActivity.startFromFragment(
                    fragment = fragment,
                    groupId = route.groupId
                )
            }

            is ExitRoute -> {
                CreateDocumentGroupActivity.startFromFragment(fragment)
            }

            is AddPagesRoute -> {
                AddPagesActivity.Launcher.startFromFragment(fragment, route.isGrayScaledMode)
            }

            is MergeDocGroupAuthRoute -> {
                MergeDocGroupAuthActivity.startFromFragment(fragment, route.data)
            }

            is PageRearrangeRoute -> {
                PageEditActivityV3.startRearrangeForResult(fragment, route.files)
            }

            is PageDeleteRoute -> {
                PageEditActivityV3.startDeleteForResult(fragment, route.files)
            }

            is TextInputRoute -> {
                // requestCode is passed through, so the fragment's result handling must match on
                // route.requestCode, not on a fixed value.
                TextInputActivityV2.startFromFragment(fragment, route.requestCode, route.baseSettings, route.features)
            }

            is RateUsFeedbackRoute -> {
                RateUsFeedbackActivityMVVM.startFromFragment(fragment, route.rating)
            }

            is WebViewRoute -> {
                BlankWebViewActivity.startFromFragment(fragment, route.title, route.link)
            }

            is SearchRoute -> {
                SearchActivity2.startFromFragment(fragment, route.searchIn)
            }

            is EmptyRoute -> {
                DeleteFeedbackActivity.navigateTo(fragment)
            }

            is ContactSupportRoute -> {
                // Only ContactMethod.InAppSupport opens the in-app support screen. Every other
                // mode builds an ACTION_SENDTO intent with a mailto: URI made from the
                // support_email string resource, and it is sent through the
                // startActivityIfResolvable helper instead of a plain start.
                if (route.mode is ContactMethod.InAppSupport) {
                    ContactSupportActivity.startFromFragment(fragment = fragment)
                } else {
                    fragment.startActivityIfResolvable(
                        Intent(Intent.ACTION_SENDTO)
                            .setData(Uri.parse("mailto:${fragment.getString(R.string.support_email)}"))
                    )
                }
            }

            is ManageSubscriptionRoute -> ActivityUtils.openSubscriptionsFromFragment(
                fragment = fragment,
                sku = route.sku,
                packageName = route.packageName,
                rc = route.rc
            )

            is SubscriptionsRoute -> with(SubscriptionLauncher) { fragment.openTabsFromFragment(
                checkPremium = false,
                destination = route.subscriptionsOpeningType
            ) }

            is CustomPaywallsRoute -> CustomPaywallActivity.launchFromFragment(
                fragment = fragment,
                feature = route.feature
            )

            is DocumentInfoRoute -> {
                DocumentInfoActivity.startFromFragment(
                    fragment = fragment,
                    documentId = route.documentId,
                    folderType = route.folderType
                )
            }

            is SelectFolderRoute -> {
                // SelectFolderRoute and MoveItemRoute open the same MoveActivityMVVM. They differ
                // only in passing selectMode or moveMode, and in both cases the route's rc is the
                // request code.
                MoveActivityMVVM.startFromFragment(fragment, route.selectMode, route.rc)
            }

            is MoveItemRoute -> {
                MoveActivityMVVM.startFromFragment(fragment, route.moveMode, route.rc)
            }

            is ContactPickerRoute -> {
                // Goes through the startActivityForResultIfResolvable helper with the route's rc.
                // The two gallery branches below use a plain startActivityForResult instead.
                fragment.startActivityForResultIfResolvable(
                    ShareIntents.createPickIntent(route.type),
                    route.rc
                )
            }

            is FileFromGalleryRoute -> {
                // Uses the MIME type carried by the route. ImageFromGalleryRoute further down
                // fixes it to MimeType.AllImages.
                fragment.startActivityForResult(
                    ShareIntents.createGetContentIntent(route.mimeType),
                    route.rc
                )
            }

            is MarketRoute -> {
                // requireContext throws IllegalStateException when the fragment is not attached.
                // The request code is the literal 8921, the same one the activity path uses, so
                // both must be changed together.
                fragment.startActivityForResultIfResolvable(
                    ContextUtils.createMarketIntent(fragment.requireContext()),
                    8921
                )
            }

            is EmailViaAppRoute -> {
                EmailCopyActivity.startFromFragment(fragment, route.documentId, route.withForwardResult)
            }

            is ShareDocumentRoute -> {
                TransparentActionsLauncher.launchShareFromFragment(fragment, route.entityId, route.requestCode)
            }

            is PrintFileRoute -> {
                TransparentActionsLauncher.launchPrintFromFragment(fragment, route.documentId, route.withForwardResult, route.requestCode)
            }

            is EmailACopyDGRoute -> {
                TransparentActionsLauncher.launchEmailACopyFromFragment(fragment, route.docGroupId, route.documentIds, route.requestCode)
            }

            is OpenBrowserRoute -> {
                // Builds a bare ACTION_VIEW intent from the route's uri, with no browsable
                // category and no package. The activity path goes through openInBrowser, which
                // adds both.
                fragment.startActivityIfResolvable(
                    Intent(Intent.ACTION_VIEW).setData(route.uri)
                )
            }

            is EditorRoute -> {
                EditorLauncher.startEditorFromFragment(fragment, route.documentIds, route.state)
            }

            is ValidatorsListRoute -> {
                TextFieldValidatorsListActivityV2.startFromFragment(fragment, route.validatorId)
            }

            is ChoosePrefilledValueRoute -> {
                PrefilledValuesListActivityV2.startFromFragment(
                    fragment,
                    route.currentPrefilledValue,
                    route.options,
                    route.customOptionAvailable
                )
            }

            is ImageFromGalleryRoute -> {
                fragment.startActivityForResult(
                    ShareIntents.createGetContentIntent(MimeType.AllImages),
                    route.rc
                )
            }

            is SignatureWizardV2Route -> {
                // A null editBitmap means a new signature and starts the wizard empty. A non-null
                // one starts it in edit mode with that bitmap. The same request code is used in
                // either case.
                if (route.editBitmap == null) {
                    SignatureWizardLauncher.startNewFragment(
                        fragment = fragment,
                        requestCode = route.rc,
                    )
                } else {
                    SignatureWizardLauncher.startEditFragment(
                        fragment = fragment,
                        bitmap = route.editBitmap,
                        requestCode = route.rc,
                    )
                }
            }

            is PaymentRequestRoute -> {
                // The data fields are passed to launcher parameters with different names
                // (documentThumbnail to thumbnail, documentOwner to requester, currencyName to
                // currency). The activity path uses the same pairing and must
                // stay in step.
                val paymentRequestData = route.paymentRequestData
                // The result is delivered to the fragment. The activity path builds the same call
                // inside apply on paymentRequestData.
                PaymentActivity.startFromFragment(
                    fragment = fragment,
                    docName = paymentRequestData.documentName,
                    docId = paymentRequestData.documentId,
                    thumbnail = paymentRequestData.documentThumbnail,
                    requester = paymentRequestData.documentOwner,
                    amount = paymentRequestData.sum,
                    currency = paymentRequestData.currencyName,
                    publishableKey = paymentRequestData.publishableKey,
                    requestId = paymentRequestData.requestId,
                )
            }

            is MultiSignRoute -> {
                // Launching is handled by a function on MultiSignRoute's companion, not by an
                // activity class, and receives the route's requestCode, sign and signParams.
                MultiSignRoute.startFromFragment(fragment, route.requestCode, route.sign, route.signParams)
            }

            is SignatureTypingRoute -> {
                SignatureTyping.startForResultFromFragment(fragment, route.rc, route.mode)
            }

            is KioskSettingsRoute -> {
                KioskSettingsActivity.start(fragment, route.editorRoute, route.passcode)
            }

            is ResultCodeRoute -> {
                // The route's code field is passed on as the only argument to the scanner flow
                // besides the fragment.
                ScannerFlowLauncher.startScannerFlow(fragment, route.code)
            }

            is QesRoute -> {
                // QesRoute and WhoNeedsToSignRoute launch themselves through member functions on
                // the route instance. QesRoute gets its own documentId passed back in.
                route.startFromFragment(fragment, route.documentId)
            }

            is WhoNeedsToSignRoute -> {
                route.startFromFragment(fragment)
            }

            is QuickInviteNativeRoute -> {
                // The native quick-invite opening trace is stopped just before the launch call, so
                // it covers the time up to the point where navigation starts the screen, not the
                // time the screen takes to appear.
                PerfTraces.quickInviteNativeOpening.stop()
                route.launchFromFragment(
                    entity = route.entityType,
                    source = fragment
                )
            }

            is ScreenRoute -> {
                // Stops the Flutter quick-invite trace and then starts the Flutter screen with
                // route.screen. requireContext throws when the fragment is not attached, and in
                // that case the trace has already been stopped.
                PerfTraces.quickInviteFlutterOpening.stop()
                QuickInviteFlutterScreen.launcher.start(fragment.requireContext(), route.screen)
            }

            else -> Logger.debug(
                Logger.simpleNameOf(this),
                "unhandled route from fragment, route is : ${route.getName()}"
            )
        }
    }

    /**
     * Maps a route to a launch that starts from a BaseActivity. It handles a different set of
     * routes than routeToFragment: some, such as FirstLaunchRoute, PinRoute or DeepLinksRoute,
     * exist only here, and some fragment routes, such as TeamRoute, fall to else here. The first
     * matching is-check wins.
     */
    private fun routeToActivity(route: Route, baseActivity: BaseActivity) {
        when (route) {
            is FirstLaunchRoute -> {
                // FirstLaunchRoute and WelcomeRoute both lead to the same WelcomeActivity.start
                // call with no extra data.
                WelcomeActivity.start(context = baseActivity)
            }

            is WelcomeRoute -> {
                WelcomeActivity.start(context = baseActivity)
            }

            is SignUpRoute -> {
                route.launch(context = baseActivity)
            }

            is SignInRoute -> {
                route.launch(context = baseActivity, email = route.email)
            }

            is LogoutRoute -> {
                LogoutManager.openWelcome(
                    context = baseActivity,
                    isUserInitiated = route.logoutMode,
                    clearTask = route.newTask,
                    clearPrevious = route.clearTop
                )
            }

            is ForgotPasswordRoute -> {
                ForgotPasswordActivity.start(baseActivity, route.email)
            }

            is MainScreenRoute -> {
                // The route's extraFragmentRoute is handed to the main screen to act on after it
                // starts.
                MainActivityMVVM.startWithRoute(baseActivity, route.extraFragmentRoute)
            }

            is EmptyRouteGroup -> {
                // This branch is tested before CancelRoute, DismissRoute and ConfirmRoute. If any
                // of those nested types is also an EmptyRouteGroup, this branch takes it first.
                SettingsActivityMVVM.start(baseActivity)
            }

            is EmptyRouteGroup.CancelRoute -> {
                SettingsDocumentImportActivity.start(baseActivity)
            }

            is EmptyRouteGroup.DismissRoute -> {
                SettingsSigningSessionsActivity.start(baseActivity)
            }

            is EmptyRouteGroup.ConfirmRoute -> {
                SettingsSecurityActivity.start(baseActivity)
            }

            is InviteSignersRoute -> {
                // Here the activity is always present, so the only gate is the result of
                // ContextUtils.hasNetworkTransport.
                val hasWifiConnected = ContextUtils.hasNetworkTransport(baseActivity)
                if (hasWifiConnected) {
                    route.open(
                        baseActivity,
                        route.entityType,
                        route.mode,
                        route.withForwardResult
                    )
                } else {
                    baseActivity.showMessage(Text2.StringRes(R.string.no_internet_exception))
                }
            }

            is DeleteAccountRoute -> {
                DeleteAccountActivity.start(baseActivity)
            }

            is DeleteAccountRejectionRoute -> {
                DeleteAccountRejectionActivity.start(baseActivity, route.reasons)
            }

            is EmailChangeRoute -> {
                EmailChangeActivity.start(baseActivity)
            }

            is ChangePersonalAddressRoute -> {
                ChangePersonalAddressActivity.start(baseActivity, route.address)
            }

            is DocumentGroupDetailsRoute -> {
                GroupDetailsActivity.start(baseActivity, route.groupId)
            }

            is ExitRoute -> {
                CreateDocumentGroupActivity.start(baseActivity)
            }

            is DocumentGroupDefaultRoute -> {
                DocumentGroupDefaultActivity.start(baseActivity, route.groupName, route.documentIds)
            }

            is AddPagesRoute -> {
                AddPagesActivity.Launcher.start(activity = baseActivity, grayScaledMode = route.isGrayScaledMode)
            }

            is ValidatorsListRoute -> {
                TextFieldValidatorsListActivityV2.start(baseActivity, route.validatorId)
            }

            is ChoosePrefilledValueRoute -> {
                PrefilledValuesListActivityV2.startForResult(
                    baseActivity,
                    route.currentPrefilledValue,
                    route.options,
                    route.customOptionAvailable
                )
            }

            is PaymentRequestRoute -> {
                // Inside apply, bare names such as documentName and sum resolve to
                // paymentRequestData's members. A local variable with the same name would shadow
                // them.
                route.paymentRequestData.apply {
                    PaymentActivity.start(
                        activity = baseActivity,
                        docName = documentName,
                        docId = documentId,
                        thumbnail = documentThumbnail,
                        requester = documentOwner,
                        amount = sum,
                        currency = currencyName,
                        publishableKey = publishableKey,
                        requestId = requestId
                    )
                }
            }

            is ImageFromGalleryRoute -> {
                // The MIME type is fixed to all images here, whatever the route carries, and the
                // result comes back to baseActivity under route.rc.
                baseActivity.startActivityForResult(
                    ShareIntents.createGetContentIntent(MimeType.AllImages),
                    route.rc
                )
            }

            is SignatureWizardV2Route -> {
                // Same split as the fragment path: a null editBitmap starts a new signature, and a
                // present bitmap starts editing it.
                if (route.editBitmap == null) {
                    SignatureWizardLauncher.startNewActivity(
                        activity = baseActivity,
                        requestCode = route.rc
                    )
                } else {
                    SignatureWizardLauncher.startEditActivity(
                        activity = baseActivity,
                        bitmap = route.editBitmap,
                        requestCode = route.rc,
                    )
                }
            }

            is SignatureTypingRoute -> {
                SignatureTyping.startForResult(baseActivity, route.rc, route.mode)
            }

            is TextInputRoute -> {
                TextInputActivityV2.start(baseActivity, route.requestCode, route.baseSettings, route.features)
            }

            is DeclineToSignRoute -> {
                DeclineActivity.start(
                    activity = baseActivity,
                    declineData = route.data,
                    withoutResult = route.withForwardResult
                )
            }

            is ForwardSigningRoute -> {
                ForwardingActivity.start(
                    activity = baseActivity,
                    documentId = route.documentId,
                    withForwardResult = route.withForwardResult
                )
            }

            is ImportDocumentRoute -> {
                // Import reuses the main screen. The document id's value is passed as the token
                // argument, so the id's wrapped value must match whatever token format
                // startWithToken expects.
                MainActivityMVVM.startWithToken(
                    activity = baseActivity,
                    token = route.documentId.value
                )
            }

            is MergeDocGroupAuthRoute -> {
                MergeDocGroupAuthActivity.start(
                    activity = baseActivity,
                    data = route.data
                )
            }

            is SignerSettingsRoute -> {
                // filterNotNull drops null entries before the settings screen sees them. For
                // example, a list of [a, null, b] opens with [a, b], so item positions can shift.
                SignerSettingActivityV2.open(
                    activity = baseActivity,
                    settings = route.signerSettings.filterNotNull(),
                    toolbarTitle = route.title,
                )
            }

            is OnCompletionRoute -> {
                OnCompletionActivity.start(
                    activity = baseActivity,
                    selectedOptionKey = route.settingKey,
                    entityType = route.entityType
                )
            }

            is QuickInviteNativeRoute -> {
                PerfTraces.quickInviteNativeOpening.stop()
                // The native quick-invite trace is stopped before launching, the same as in the
                // fragment path.
                route.launchFromActivity(
                    entity = route.entityType,
                    source = baseActivity
                )
            }

            is ScreenRoute -> {
                PerfTraces.quickInviteFlutterOpening.stop()
                // The activity itself serves as the context, so unlike the fragment path there is
                // no attachment check that can throw here.
                QuickInviteFlutterScreen.launcher.start(baseActivity, route.screen)
            }

            is RateUsFeedbackRoute -> {
                RateUsFeedbackActivityMVVM.startFromActivity(baseActivity, route.rating)
            }

            is WebViewRoute -> {
                BlankWebViewActivity.start(baseActivity, route.title, route.link)
            }

            is PinRoute -> {
                TfaActivity.start(baseActivity, route.email, route.pass)
            }

            is NoOpScreenOptions -> {
                // NoOpScreenOptions is handled like a route and opens the login support screen.
                SupportLoginActivity.start(baseActivity)
            }

            is SearchRoute -> {
                SearchActivity2.start(baseActivity, route.searchIn)
            }

            is BackRoute -> {
                // Sets the route's resultCode and intent as the activity's result and finishes it.
                // closeCurrentScreen then still runs afterwards in onPop with the route's own
                // flags.
                ActivityUtils.setResultAndFinish(
                    baseActivity,
                    route.resultCode,
                    route.intent
                )
            }

            is ContactSupportRoute -> {
                // InAppSupport opens the in-app support screen. Every other mode sends a mailto:
                // ACTION_SENDTO intent built from the support_email resource through
                // ActivityUtils.startActivityIfResolvable.
                if (route.mode is ContactMethod.InAppSupport) {
                    ContactSupportActivity.start(activity = baseActivity)
                } else {
                    ActivityUtils.startActivityIfResolvable(baseActivity, Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:${baseActivity.getString(R.string.support_email)}"))
                    )
                }
            }

            is EmailChangeCongratulation -> {
                EmailChangeSuccessActivity.start(baseActivity, route.newEmail)
            }

            is ChangePasswordSuccessRoute -> {
                ChangePasswordSuccessActivity.start(activity = baseActivity)
            }

            is ManageSubscriptionRoute -> {
                // Unlike the fragment path's openSubscriptionsFromFragment, this calls a
                // for-result variant on the activity with the route's rc.
                ActivityUtils.openSubscriptionsForResult(
                    activity = baseActivity,
                    sku = route.sku,
                    packageName = route.packageName,
                    rc = route.rc
                )
            }

            is SubscriptionsRoute -> with(SubscriptionLauncher) { baseActivity.openTabsFromActivity(
                destination = route.subscriptionsOpeningType
            ) }

            is CustomPaywallsRoute -> CustomPaywallActivity.launch(
                activity = baseActivity,
                feature = route.feature
            )

            is SelectFolderRoute -> {
                MoveActivityMVVM.start(baseActivity, route.selectMode, route.rc)
            }

            is MoveItemRoute -> {
                MoveActivityMVVM.start(baseActivity, route.moveMode, route.rc)
            }

            is DeepLinksRoute -> {
                // The route's stored intent is passed on whole, so the deep link data it carries
                // reaches DeepLinksActivity unchanged.
                DeepLinksActivity.start(baseActivity, route.intent)
            }

            is MultiSignRoute -> {
                MultiSignRoute.startFromActivity(baseActivity, route.requestCode, route.sign, route.signParams)
            }

            is ContactPickerRoute -> {
                ActivityUtils.startActivityForResultIfResolvable(
                    baseActivity,
                    ShareIntents.createPickIntent(route.type),
                    route.rc
                )
            }

            is FileFromGalleryRoute -> {
                baseActivity.startActivityForResult(
                    ShareIntents.createGetContentIntent(route.mimeType),
                    route.rc
                )
            }

            is OpenBrowserRoute -> {
                // Goes through openInBrowser, which, unlike the fragment path, adds the browsable
                // category and targets a specific package.
                openInBrowser(route = route, baseActivity = baseActivity)
            }

            is MarketRoute -> {
                // Uses the same literal 8921 as the fragment path, passed through the
                // startActivityForResultIfResolvable helper.
                ActivityUtils.startActivityForResultIfResolvable(
                    baseActivity,
                    ContextUtils.createMarketIntent(baseActivity),
                    8921
                )
            }

            is DocumentInfoRoute -> {
                DocumentInfoActivity.start(
                    activity = baseActivity,
                    documentId = route.documentId,
                    folderType = route.folderType
                )
            }

            is LinkNotSupportedRoute -> {
                LinkIsNotSupportedActivity.start(baseActivity, route.url)
            }

            is EmailViaAppRoute -> {
                EmailCopyActivity.start(baseActivity, route.documentId, route.withForwardResult)
            }

            is ShareDocumentRoute -> {
                TransparentActionsLauncher.launchShare(baseActivity, route.entityId, route.requestCode)
            }

            is PrintFileRoute -> {
                TransparentActionsLauncher.launchPrint(
                    baseActivity,
                    route.documentId,
                    route.withForwardResult,
                    route.requestCode
                )
            }

            is EmailACopyDGRoute -> {
                TransparentActionsLauncher.launchEmailACopy(
                    baseActivity,
                    route.docGroupId,
                    route.documentIds,
                    route.requestCode
                )
            }

            is SetPasswordRoute -> route.launch(baseActivity)

            is EditorRoute -> {
                // Only the activity path forwards withReverseAnimation. The fragment path calls
                // startEditorFromFragment without it.
                EditorLauncher.startEditorForResult(baseActivity, route.documentIds, route.state, route.withReverseAnimation)
            }

            is MaintenanceNavigation -> {
                route.launch(baseActivity)
            }

            is QesRoute -> {
                route.startFromActivity(baseActivity, route.documentId)
            }

            is WhoNeedsToSignRoute -> {
                route.startFromActivity(baseActivity)
            }

            else -> Logger.debug(
                Logger.simpleNameOf(this),
                "unhandled route from activity, route is : ${route.getName()}"
            )
        }
    }

    /**
     * The two flags are checked independently, so a route with both set calls finish and then
     * finishAffinity on the same activity. A null activity skips both.
     */
    private fun closeCurrentScreen(route: Route, activity: Activity?) {
        activity?.let {
            if (route.closeCurrentScreen) activity.finish()
            if (route.affinity) activity.finishAffinity()
        }
    }

    /**
     * Builds an explicit view intent for route.uri with CATEGORY_BROWSABLE and the package found
     * by ContextUtils.findDefaultBrowserPackage. If that lookup yields null, Intent leaves the
     * target unrestricted, and any matching app may handle it.
     */
    private fun openInBrowser(route: OpenBrowserRoute, baseActivity: BaseActivity) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = route.uri
            addCategory(Intent.CATEGORY_BROWSABLE)
            `package` = ContextUtils.findDefaultBrowserPackage(baseActivity)
        }
        // Sent through the startActivityIfResolvable helper, so the outcome when no app matches
        // the package and data depends on that helper.
        ActivityUtils.startActivityIfResolvable(baseActivity, intent)
    }

    /**
     * The fragment must implement PermissionRequester. Otherwise NotPermissionableRouteException
     * is thrown from inside onPush, after closeCurrentScreen has already run.
     */
    private fun requestPermissionForFragment(route: PermissionRoute, fragment: Fragment) {
        if (fragment is PermissionRequester) {
            // granted re-enters routeToFragment with the same route object, so a PermissionRoute
            // subtype needs its own branch there or it only reaches the else log. denied receives
            // the route's secondary action and totallyDenied its primary action.
            fragment.checkPermission(
                permission = route.permission,
                granted = {
                    routeToFragment(route, fragment)
                },
                denied = route.getSecondaryAction(),
                totallyDenied = route.getPrimaryAction()
            )
        } else {
            throw NotPermissionableRouteException(route)
        }
    }

    /**
     * No type check is needed, because checkPermission is called on BaseActivity directly. On
     * grant, it re-enters routeToActivity with the same route.
     */
    private fun requestPermissionForActivity(route: PermissionRoute, baseActivity: BaseActivity) {
        // The check may finish later through its callbacks, while onPop calls closeCurrentScreen
        // as soon as this call returns.
        baseActivity.checkPermission(
            permission = route.permission,
            granted = {
                routeToActivity(route, baseActivity)
            },
            denied = route.getSecondaryAction(),
            totallyDenied = route.getPrimaryAction()
        )
    }
}
