/*
 * Hosts the main screen: a navigation drawer whose items come from a DashboardViewModel, a
 * fragment stack managed by MainFragmentRouter, and the dialogs for logout, legal terms, help and
 * notification permission. The view model's documents stream builds the drawer, and its first
 * emission routes to the screen named in the launch intent, or to a tagged documents route.
 * Navigation always goes through routeFragment, which pushes the route and then highlights the
 * matching drawer item, so the stack and the drawer selection change together. The notification
 * permission request is started through the view model and launched only when busyFlag emits
 * false.
 */
package com.meltadex.app.screen_main.mvvm

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.signing2.sendWithRetry
import app.dialog.DialogShower
import analytics3.AnalyticsEvents
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.MainDrawerBinding as ActivityMainMvvmBinding
import com.meltadex.app.actions.SheetAction
import document3.LogoutDialogOwner
import document3.MainFragmentRouter
import document3.NavRoute
import document3.NotificationDialogOwner
import document3.ScreenState as OfflineChangesCheckingResult
import app.drawer.IconDrawerItem as ActionDrawerItem
import app.drawer.DrawerAdapter
import app.drawer.DrawerItem
import app.drawer.MenuDrawerItem as FragmentDrawerItem
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.features.TeamsDisabledFeature
import devoptions.DeveloperOptionsChecker
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.onButtonClicked
import app.folders3.DocumentId
import app.event.AppEvent
import extensions.observe
import app.util2.showFragmentIfAbsent
import app.util2.subscribeSafely
import app.dashboard.DashboardViewModel
import app.dashboard.DrawerNavigator
import app.dashboard.DrawerOpenedListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.paywall2.Feature
import app.picker.DefaultAction
import app.picker.ItemPickerSheet
import app.rate.RateDialogFragment
import app.route2.ContactSupportRoute
import app.route2.FragmentRoute
import app.route2.OpenBrowserRoute
import app.route2.Route
import app.route2.WebViewRoute
import app.support4.ContactMethod
import app.navigation.Text2
import tos.TosAgreementInteractor
import app.tracing.PerfTraces
import app.tracing.PreferenceStore
import tracking.SidebarOpenedEvent
import app.ui.applyBottomInsets
import app.ui.applyInsets
import app.ui.consumeInsetsInGroup
import app.ui.setDialogResultListener

/**
 * Acts as the drawer navigator and the owner of the logout and notification dialogs; the drawer
 * adapter and the router must stay in step, so every push or pop is followed by toggleMenuItem.
 */
class MainActivityMVVM : BaseActivity(R.layout.activity_main_mvvm), ViewModelOwner<DashboardViewModel>, DrawerNavigator,
    LogoutDialogOwner, NotificationDialogOwner {

    override val viewModel: DashboardViewModel by viewModel()

    /**
     * Set by the first back press on an empty stack and cleared two seconds later by a posted
     * callback.
     */
    private var exitPressedOnce = false

    /**
     * Kept in memory only, so a recreated activity handles its current intent again on the first
     * documents emission.
     */
    private var initialIntentHandled = false

    private val binding: ActivityMainMvvmBinding by viewBinding(ActivityMainMvvmBinding::bind)

    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Drawer clicks go to handleDrawerAction, which closes the drawer before acting.
     */
    private val adapter = DrawerAdapter(onItemClick = ::handleDrawerAction)

    /**
     * Looked up on each access, so it always reflects the current top of the router's stack, or
     * null when it is empty.
     */
    override val fragment: Fragment?
        get() = fragmentRouter.findTopFragment(supportFragmentManager)

    private val fragmentRouter: MainFragmentRouter by inject()

    private val developerOptionsChecker: DeveloperOptionsChecker by inject()

    private val configStore: PreferenceStore by inject()

    private val settingsViewModel: AnalyticsEvents by inject()

    //region notification permission

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // The refusal is tracked only when the user denied and the system still allows a
                // rationale; a permanent denial skips the dialog entirely.
                settingsViewModel.trackNotificationPermissionRefused()
                // Positive restarts the request path through notifyPermissionRequested; negative
                // requests a sync, shows the rationale dialog and tracks the decline.
                observe(showPermissionDialog()) { button ->
                    button.onButtonClicked(
                        positive = { notifyPermissionRequested() },
                        negative = {
                            viewModel.onSyncRequested()
                            showRationaleDialog()
                            settingsViewModel.trackNotificationPermissionDeclined()
                        }
                    )
                }
            }
        }

    //endregion notification permission

    //region public methods

    override fun navigateTo(route: NavRoute) {
        // Settings and chat routes end in the same routeFragment call as every other route;
        // settings differs only in being wrapped in sendWithRetry with the document groups
        // feature.
        when (route) {
            is NavRoute.SettingsRoute -> {
                sendWithRetry(Feature.DOCUMENT_GROUPS) {
                    routeFragment(route)
                }
            }

            is NavRoute.ChatRoute -> {
                routeFragment(route)
            }

            else -> routeFragment(route)
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored. Results for 1133 and 3242 are forwarded to the
        // top fragment (nothing happens if the stack is empty), and 7512 only tells the view model
        // that a refresh finished.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1133,
                3242,
                -> {
                    fragment?.onActivityResult(requestCode, resultCode, data)
                }
                7512 -> {
                    viewModel.onRefreshFinished()
                }
            }
        }
    }

    fun setupDrawerToggle(toolbar: Toolbar?) {
        // The toggle is replaced on each call and added as another drawer listener, so calling
        // this more than once leaves earlier toggles attached.
        drawerToggle = object : ActionBarDrawerToggle(
            this,
            binding.drawer,
            toolbar,
            R.string.content_description_navigation_drawer_open,
            R.string.content_description_navigation_drawer_close
        ) {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                // Shifts the content by the drawer's visible width so it moves with the drawer: a
                // 300 px drawer at slideOffset 0.5 moves the coordinator layout 150 px, and a
                // closed drawer at 0 puts it back.
                val moveFactor: Float = drawerView.width * slideOffset
                binding.coordinatorLayout.translationX = moveFactor
            }
        }
        binding.drawer.addDrawerListener(drawerToggle)
        // Syncing after registration makes the indicator match whether the drawer is already open,
        // and the custom menu icon is set last so it replaces the default one.
        drawerToggle.syncState()
        drawerToggle.setDrawerIndicatorEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_navigation_menu_m)
    }

    fun handleBackNavigation() {
        // Back closes an open drawer first; otherwise a popped route re-highlights its drawer
        // item, and only when pop returns null does the double-press exit run.
        if (binding.drawer.isDrawerOpen(binding.drawerInclude.navigationContent)) {
            binding.drawer.closeDrawers()
        } else {
            fragmentRouter.pop(supportFragmentManager)?.let {
                adapter.toggleMenuItem(it)
            } ?: exitOnDoubleBackPress()
        }
    }

    //endregion public methods

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(this, this)
        binding.drawerInclude.navigationContent.applyBottomInsets()
        binding.drawerInclude.logoImage.applyInsets()
        // The trace is started only while the stored flag is false, and setting it true keeps
        // later launches from starting it again.
        if (!configStore.isEnabled) {
            PerfTraces.documentFolderLoading.startWithLifecycle(this)
            configStore.isEnabled = true
        }
        // Every emission of documents rebuilds the drawer views and replaces the items; the
        // current intent is handled only on the first emission.
        observe(viewModel.documents) { data ->
            setupViews()
            adapter.setItems(data)
            if (!initialIntentHandled) {
                initialIntentHandled = true
                handleIntent(intent)
            }
        }
        // Each error message opens the legal agreement dialog, and the message is handed back to
        // the view model if the user accepts.
        observe(viewModel.errorMessage) { showLegalDialog(it) }

        observe(viewModel.successSignal) {
            viewModel.onCreateView(this)
        }
        observe(viewModel.clearSignal) {
            showFragmentIfAbsent(RateDialogFragment.newInstance(), "RateDialog")
        }
        // Only a false emission launches the system dialog, and the result arrives in
        // notificationPermissionLauncher.
        observe(viewModel.busyFlag) { isBusy ->
            if (!isBusy) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        observe(viewModel.navigator_, ::processLogOut)

        viewModel.observeSyncStatus()
        // The dialog's request key is replaced so that the button result observed under the same
        // key belongs to this dialog; any button result opens the developer settings.
        developerOptionsChecker.observeDeveloperWarning(this).subscribeSafely({
            val dialog = it.copy(requestKey = "dont_keep_activities_dialog")
            val button = observeButtonResult("dont_keep_activities_dialog")
            show(dialog, supportFragmentManager)
            observe(button) { developerOptionsChecker.openDeveloperSettings(this) }
        })
        setupDrawerAction()
        viewModel.publishEvent(AppEvent.AppLaunched)
        addBackPressCallback {
            handleBackNavigation()
        }
        binding.mainFragmentContainer.consumeInsetsInGroup()

        // Receives the help sheet's choice under the same key that showHelpSheet uses. A null
        // action, such as a dismissal, routes nowhere, while an action other than the three listed
        // throws.
        setDialogResultListener("7SD7gjdfW") { result ->
            val route: Route? = when (result?.action) {
                SheetAction.SUPPORT -> ContactSupportRoute(mode = ContactMethod.InAppSupport)
                SheetAction.TERMS_OF_SERVICE ->
                    WebViewRoute(
                        getString(R.string.terms_of_service_uppercase),
                        getString(R.string.product_links_terms),
                    )
                SheetAction.PRIVACY_POLICY ->
                    WebViewRoute(
                        getString(R.string.privacy_policy_uppercase),
                        getString(R.string.product_links_privacy_notice),
                    )
                null -> null
                else -> throw IllegalArgumentException("unhandled action: ${result?.action}")
            }
            route?.let(::routeTo)
        }

        viewModel.onProfileLoaded()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    @Suppress("DEPRECATION")
    override fun onPause() {
        // Zero resources turn off the transition animation when this screen is paused.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.startCacheTask()
    }

    override fun onStart() {
        super.onStart()
        viewModel.observeEvents()
    }

    //endregion

    //region private methods

    private fun handleDrawerAction(item: DrawerItem) {
        // The drawer closes for every click. Fragment items also notify the view model and pass
        // the teams check, while action items are routed only when their menuType is a Route and
        // are ignored otherwise.
        binding.drawer.closeDrawers()
        if (item is FragmentDrawerItem) {
            viewModel.onActionSelected(item.menuType)
            handleTeamsDisabling(item)
        }
        if (item is ActionDrawerItem) {
            (item.menuType as? Route)?.let { routeTo(it) }
        }
    }

    private fun setupViews() {
        // Runs on every documents emission, so the layout manager, adapter and footer click
        // listeners are set again each time; the non-null assertions make a layout without these
        // views crash.
        binding.drawerInclude.menuList.layoutManager = LinearLayoutManager(this)
        binding.drawerInclude.menuList.adapter = adapter
        findViewById<TextView>(R.id.tv_build_version)!!.text =
            getString(R.string.ver, "9.6.0")
        findViewById<TextView>(R.id.tv_drawer_help)!!.setOnClickListener { showHelpSheet() }
        findViewById<TextView>(R.id.tv_drawer_logout)!!.setOnClickListener { viewModel.loadNavigation() }
    }

    // The first back press only warns; a second one within two seconds closes the screen.
    private fun exitOnDoubleBackPress() {
        if (exitPressedOnce) {
            finish()
            return
        }
        exitPressedOnce = true
        showMessage(Text2.StringRes(R.string.toast_tap_twice_to_exit))
        // The no-argument Handler uses the current thread's looper, here the main thread, to clear
        // the flag after 2000 ms.
        @Suppress("DEPRECATION")
        Handler().postDelayed({ exitPressedOnce = false }, 2000L)
    }

    private fun handleIntent(intent: Intent?) {
        // The document id comes from startWithToken and the route from startWithRoute. A missing
        // route, or one that is not a NavRoute, falls back to the tagged documents route, whose
        // tag may be null.
        val docId = intent?.getParcelableExtra<DocumentId?>(FRAGMENT_ARGUMENTS_DOC_ID)?.value
        val route = intent?.getSerializableExtra("FRAGMENT_ROUTE_TO_SHOW") as? NavRoute
        navigateTo(route ?: NavRoute.TaggedRoute(viewModel.getDocumentsLabel(), tag = docId))
        // Runs after every handled intent, including each one delivered through onNewIntent.
        requestNotificationPermissionIfNeeded()
    }

    private fun processLogOut(navigation: OfflineChangesCheckingResult) {
        // An EmptyState asks the plain logout question with a Logout button; a ValueState warns
        // about offline changes with a Yes button.
        val pair = when (navigation) {
            is OfflineChangesCheckingResult.EmptyState ->
                Text2.StringRes(R.string.logout_confirmation_text) to R.string.logout
            is OfflineChangesCheckingResult.ValueState ->
                Text2.StringRes(R.string.logout_confirmation_text_offline) to R.string.yes
        }
        observe(showLogoutDialog(pair.first, pair.second)) {
            // Only the positive button continues; any other button closes the dialog without
            // action.
            if (it == DialogButton.POSITIVE) {
                viewModel.onSignInClicked()
            }
        }
    }

    private fun showLegalDialog(message: String) {
        TosAgreementInteractor.createDialog(
            context = this,
            onAccept = { viewModel.onSearchQuery(message) },
            onTermsClick = { routeTo(WebViewRoute(getString(R.string.terms_of_service_uppercase), getString(R.string.product_links_terms))) },
            onPrivacyClick = { routeTo(WebViewRoute(getString(R.string.privacy_policy_uppercase), getString(R.string.product_links_privacy_notice))) },
        ).show()
    }

    private fun setupDrawerAction() {
        binding.drawer.addDrawerListener(
            DrawerOpenedListener { viewModel.publishEvent(SidebarOpenedEvent()) }
        )
    }

    //region teams
    private fun handleTeamsDisabling(item: FragmentDrawerItem) {
        // An AnchoredRoute counts as the teams item, and sync is paused for it before the feature
        // check decides what happens next.
        val isTeamsMenuItem = item.menuType is NavRoute.AnchoredRoute
        if (isTeamsMenuItem) viewModel.onPauseSync()
        // Items that are not teams items, or any item while isOriginal() is true, navigate
        // normally and skip the dialog.
        if (!isTeamsMenuItem || TeamsDisabledFeature.isOriginal()) {
            navigateTo(item.menuType)
            return
        }
        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.teams_disabling_dialog_title),
                message = Text2.StringRes(R.string.teams_disabling_dialog_message),
                positiveBtnText = R.string.teams_disabling_dialog_btn_positive,
                negativeBtnText = null,
                requestKey = "teams_go_to_web",
            ),
            fm
        )

        // The observer is added after the alert is shown and again on each selection. The only
        // button stops sync and opens the external browser, and no fragment route is pushed.
        observe(observeButtonResult("teams_go_to_web")) {
            viewModel.onStopSync()
            routeTo(
                OpenBrowserRoute(Uri.parse("https://app.docflow.example/rctapp/login")),
            )
        }
    }
    //endregion

    private fun showHelpSheet() {
        val actions = listOf(
            SheetAction.SUPPORT,
            SheetAction.TERMS_OF_SERVICE,
            SheetAction.PRIVACY_POLICY,
        ).map { DefaultAction(it) }
        // Must use the same result key as the listener registered in onCreate, or the chosen
        // action is never routed.
        ItemPickerSheet.create("7SD7gjdfW", Text2.StringRes(R.string.help_action_title), actions)
            .show(supportFragmentManager, "HelpActions")
    }

    @SuppressLint("NewApi")
    private fun requestNotificationPermissionIfNeeded() {
        // Granted permission needs nothing. Without it, the request starts only on Android 13 and
        // later; earlier versions do nothing here.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> {
                // already granted
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                notifyPermissionRequested()
            }
        }
    }

    /**
     * Does not launch the permission dialog itself; it asks the view model to observe busy state,
     * and the onCreate busyFlag observer launches the request.
     */
    private fun notifyPermissionRequested() {
        viewModel.observeBusy()
    }

    //region routing
    private fun routeFragment(route: NavRoute) {
        // The route is pushed before the drawer highlight is toggled, so both reflect the new top
        // route.
        fragmentRouter.push(route, supportFragmentManager)
        adapter.toggleMenuItem(route)
    }
    //endregion

    //endregion

    companion object {

        /**
         * Shared by startWithToken and handleIntent, so both sides must use this constant.
         */
        private const val FRAGMENT_ARGUMENTS_DOC_ID = "fi478uisdh"

        fun startWithRoute(
            context: Context,
            route: FragmentRoute?,
        ) {
            val intent = Intent(context, MainActivityMVVM::class.java)
            // handleIntent reads this extra back as a NavRoute with a safe cast.
            intent.putExtra("FRAGMENT_ROUTE_TO_SHOW", route)
            context.startActivity(intent)
        }

        fun startWithToken(activity: Activity, token: String) {
            val intent = Intent(activity, MainActivityMVVM::class.java).apply {
                // The token is wrapped in a DocumentId, and handleIntent takes its value back out
                // as the tag of the default route.
                putExtra(FRAGMENT_ARGUMENTS_DOC_ID, DocumentId.of(token))
            }
            activity.startActivity(intent)
        }
    }
}
