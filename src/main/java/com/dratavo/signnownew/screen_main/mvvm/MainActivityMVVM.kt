/*
 * Hosts the main screen: a navigation drawer, a bottom navigation bar and a fragment container
 * whose content is chosen by MainRoute values. Routes arrive from the launch intent, drawer
 * clicks, bottom-nav taps and back presses. Each route is shown through the injected
 * FragmentRouter and then mirrored into the bottom bar and the drawer selection by
 * updateBottomNav. The view model drives the screen through observed streams: the first
 * drawer-items emission builds the views and handles the launch intent, while other streams
 * trigger badges, dialogs and new documents. Help, logout, bottom-nav mode and theming switch on
 * feature flags and experiments read at call time.
 */
package com.dratavo.signnownew.screen_main.mvvm

import analytics.DrawerOpenEvent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import banners.BannerHelper

import bottomnav.BottomNavItem

import com.alratia.app_features_and_subscriptions.Features
import com.daimajia.androidanimations.library.Techniques
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.mvvm.routing.HelpRoute
import com.dratavo.signnownew.screen_main.fragment.experiment.base.data.NewDocumentData
import com.dratavo.signnownew.view.bottom_menu.BottomMenuController
import com.dratavo.signnownew.view.bottom_menu.BottomMenuState
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseMvvmActivity
import com.meltadex.app_core.mvvm.BaseMvvmFragment
import com.meltadex.views.bottom_nav_view.SnBottomNavigationView

import documentlist.DocumentListFragment

import drawer.DrawerAdapter
import drawer.DrawerItemDecoration
import drawer.DrawerItemListener

import extensions.animateVisibility
import extensions.colorCompat
import extensions.hide
import extensions.observe
import extensions.showDialog

import features.Experiments
import features.FeatureFlags

import flags.FlagChecks

import folders.FolderIds

import gating.FeatureGate

import kotlinx.android.synthetic.main.activity_main_mvvm.*

import legal.LegalDialog

import mainscreen.DrawerEventListener
import mainscreen.MainIntents
import mainscreen.MainNavigator

import navigation.DialogHost
import navigation.FragmentRouter
import navigation.MainRoute
import navigation.RouteNavStates

import navmodes.NavModes

import newdoc.NewDocumentHost

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import rating.RateDialog

import routes.LaunchTarget
import routes.Route
import routes.SupportRoute
import routes.WebPageRoute

import sheetoptions.SheetItem

import sheets.ActionSheet

import support.SupportSection

class MainActivityMVVM : BaseMvvmActivity<MainActivityViewModel>(),
    MainNavigator, DialogHost, DrawerItemListener {

    companion object {
        fun start(context: Context, target: LaunchTarget) {
            context.startActivity(MainIntents.forTarget(context, target))
        }

        /**
         * The value is stored under the same extra key that handleIntentExtras reads, where it
         * becomes the extra of the default Documents route, but only when the intent carries no
         * explicit route.
         */
        fun startWithExtra(activity: Activity, value: String) {
            activity.startActivity(MainIntents.newIntent(activity).putExtra("fi478uisdh", value))
        }
    }

    /**
     * Set by a back press that finds nothing to pop and cleared 2000 ms later; a second such press
     * while it is true finishes the activity.
     */
    private var backPressedOnce = false
    /**
     * Keeps repeated drawer-items emissions from navigating to the launch route again; onNewIntent
     * does not check it.
     */
    private var initialIntentHandled = false
    /**
     * Assigned only in setupToolbar, so reading it before that call throws.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override val viewModel: MainActivityViewModel by viewModel()

    override val layoutResId: Int = R.layout.activity_main_mvvm

    /**
     * Receives this activity, which implements DrawerItemListener; its items are replaced on each
     * drawer-items emission, and its selection follows updateBottomNav.
     */
    private val adapter = DrawerAdapter(this)
    private val fragmentRouter: FragmentRouter by inject()

    /**
     * Resolved through the router on every read, so it can be null before any route is shown;
     * callers cast with as? and skip the work when the fragment is of another type.
     */
    override val currentFragment: Fragment?
        get() = fragmentRouter.currentFragment(supportFragmentManager)

    private val bottomMenu: BottomMenuController by inject()
    private val bannerHelper: BannerHelper by inject()

    private val helpSheet: ActionSheet by inject()

    /**
     * Called from onCreate after all observers are registered.
     */
    private fun loadModelData() {
        // nav load
        viewModel.navigateLiveData
        viewModel.refreshDocuments()
    }

    /**
     * The drawer item decoration is added only when the redesign experiment is off.
     */
    private fun initViews() {
        rv_drawer.layoutManager = LinearLayoutManager(this)
        rv_drawer.adapter = adapter

        if (Experiments.isRedesignEnabled().not()) {
            rv_drawer.addItemDecoration(
                DrawerItemDecoration(
                    adapter.getContextProvider()
                )
            )
        }

        findViewById<TextView>(R.id.tv_build_version).text = getString(R.string.ver, "7.17.5")
        findViewById<TextView>(R.id.tv_drawer_help).setOnClickListener { onDrawerHelpClick() }
        findViewById<TextView>(R.id.tv_drawer_logout).setOnClickListener { onDrawerLogoutClick() }
    }

    private fun onDrawerHelpClick() {
        onHelpAction()
    }

    private fun onDrawerLogoutClick() {
        confirmLogout()
    }

    /**
     * Called only when the redesign experiment is off; the blue variant recolours the drawer, and
     * SRC_IN tints the profile icon white while keeping its alpha.
     */
    private fun applySubscriptionTheme() {
        appbar.hide()

        if (Experiments.subscriptionVariant() == "sn-android-subscription-blue") {
            n_vNav.setBackgroundColor(colorCompat(R.color.gray_1000))
            n_ivProfile.setColorFilter(
                colorCompat(R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    private fun initializeScreen() {
        initViews()
        if (Experiments.isRedesignEnabled().not()) {
            applySubscriptionTheme()
        }
        setupBottomNavigation(this)
        observeBottomMenu(this)

        viewModel.subscribeToFiles()
    }

    /**
     * The mode comes from the bottom-navigation flag and is null when that flag is null. Each tab
     * maps to a route whose folder id comes from FolderIds, except NewDocument, which asks the
     * current fragment to create a document and does nothing if the fragment is not a
     * NewDocumentHost. NewDocument is excluded from highlighting because it opens no screen of its
     * own.
     */
    private fun setupBottomNavigation(mvvm: MainActivityMVVM) {
        val bn: SnBottomNavigationView = mvvm.bnvNavigation

        bn.setMode(
            FeatureFlags.bottomNavigationFlag()?.let { NavModes.fromFlag(it) })

        bn.setOnItemClick { action ->
            when (action) {
                BottomNavItem.Documents -> mvvm.navigate(MainRoute.Documents(FolderIds.documents()))
                BottomNavItem.Templates -> mvvm.navigate(MainRoute.Templates(FolderIds.templates()))
                BottomNavItem.NewDocument -> (mvvm.currentFragment as? NewDocumentHost)?.createNewDocument()
                BottomNavItem.Profile -> mvvm.navigate(MainRoute.Profile)
                BottomNavItem.Archive -> mvvm.navigate(MainRoute.Archive(FolderIds.archive()))
            }
        }
        bn.setIgnoredItemsForHighlighting(listOf(BottomNavItem.NewDocument))
    }

    private fun observeBottomMenu(mvvm: MainActivityMVVM) {
        mvvm.bottomMenu.events()
            .subscribe({ state -> onBottomMenuItem(mvvm, state) }, { e -> ignoreError(e) })
    }

    /**
     * With the bottom-navigation flag off, the bar is animated with a slide-in or slide-out
     * technique according to whether the state is Hidden; with the flag on, the bar is hidden
     * whatever the state.
     */
    private fun onBottomMenuItem(mvvm: MainActivityMVVM, state: BottomMenuState) {
        if (FlagChecks.isEnabled(FeatureFlags.bottomNavigationFlag()).not()) {
            val isHidden = state == BottomMenuState.Hidden
            mvvm.bnvNavigation.animateVisibility(
                isHidden,
                Techniques.SlideInUp,
                Techniques.SlideOutDown
            )
        } else {
            mvvm.bnvNavigation.hide()
        }
    }

    // Errors of the bottom menu stream are ignored
    private fun ignoreError(error: Throwable) {}

    /**
     * Example: a press at 0 s sets the flag and shows the toast; a second press at 1.5 s finishes
     * the activity, but a press at 2.5 s finds the flag cleared and starts over.
     */
    private fun handleBackPress(mvvm: MainActivityMVVM) {
        if (mvvm.backPressedOnce) {
            mvvm.finish()
            return
        }

        mvvm.backPressedOnce = true
        mvvm.showMessage(R.string.toast_tap_twice_to_exit)

        Handler().postDelayed({
            resetBackPressed(mvvm)
        }, 2000)
    }

    private fun resetBackPressed(mvvm: MainActivityMVVM) {
        mvvm.backPressedOnce = false
    }

    /**
     * Flag on routes to HelpRoute; flag off opens the local help action sheet instead.
     */
    private fun onHelpAction() {
        if (FlagChecks.isEnabled(FeatureFlags.helpFlag())) {
            routeTo(HelpRoute)
        } else {
            showHelpSheet()
        }
    }

    /**
     * With the logout flag off, the same view-model call is passed as the callback of
     * showProtectedAction instead of running at once.
     */
    private fun confirmLogout() {
        if (FlagChecks.isEnabled(FeatureFlags.logoutFlag())) {
            viewModel.onRateUsClick()
        } else {
            showProtectedAction(supportFragmentManager) { viewModel.onRateUsClick() }
        }
    }

    /**
     * A MainRoute in the serialized extra wins. A missing extra, a null intent or a value of
     * another type falls back to Documents built from the current user name, with the string extra
     * attached. For example, an intent holding only the string extra opens Documents carrying that
     * value.
     */
    private fun handleIntentExtras(intent: Intent?) {
        val billingId = intent?.getStringExtra("fi478uisdh")
        val route = intent?.getSerializableExtra("FRAGMENT_ROUTE_TO_SHOW")?.let {
            it as? MainRoute
        } ?: MainRoute.Documents(viewModel.getCurrentUserName(), extra = billingId)
        navigate(route)
    }

    /**
     * On RESULT_OK, codes 436 and 3242 are forwarded to the current fragment, and 436 then
     * finishes the activity; 9033 goes to the document list only; 7512 notifies the view model. On
     * RESULT_CANCELED, only 436 acts, by finishing. Any other code or result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                436,
                3242 -> {
                    currentFragment?.onActivityResult(requestCode, resultCode, data)

                    if (requestCode == 436) {
                        finish()
                    }
                }
                9033 -> sendNewDocumentToFragment(data)
                7512 -> viewModel.onAppRated()
            }
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                436 ->
                    finish()
            }
        }

    }

    /**
     * Forwarded with a fixed request code and RESULT_OK, and only when the document list is the
     * current fragment; otherwise the data is dropped.
     */
    private fun sendNewDocumentToFragment(data: Intent?) {
        (currentFragment as? DocumentListFragment)?.onActivityResult(
            9033, Activity.RESULT_OK, data
        )
    }

    /**
     * updateBottomNav runs after the router's show call, and it reads currentFragment for its
     * RecyclerView lookup.
     */
    private fun showScreen(mvvm: MainActivityMVVM, route: MainRoute) {
        mvvm.fragmentRouter.show(route, mvvm.supportFragmentManager)
        mvvm.updateBottomNav(route)
    }

    /**
     * Order matters: an open drawer is closed first, then the current fragment may veto the press,
     * and only then is the back stack popped. A null pop means nothing is left, so the double-tap
     * exit applies; otherwise the bottom bar and drawer are synced to the returned route.
     */
    override fun onBackPressed() {
        if (dl.isDrawerOpen(n_vNav)) {
            dl.closeDrawers()
            return
        }

        val fragment = currentFragment
        if (fragment is BaseMvvmFragment && fragment.allowBackPress().not()) {
            return
        }

        val route = fragmentRouter.popBackStack(supportFragmentManager)

        if (route == null) {
            handleBackPress(this)
        } else {
            updateBottomNav(route)
        }
    }

    override fun onLogoutClicked() {
        confirmLogout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips every observer, data load and drawer listener below.
        if (shouldStopSession()) {
            return
        }

        with(viewModel) {
            // Screen setup runs only once drawer items arrive, so views, bottom navigation and the
            // intent route wait for the first session data. Each later emission of this source
            // repeats the setup; the intent is handled only on the first one.
            observe(getDrawerItems(), { itSession ->
                initializeScreen()
                adapter.setItems(itSession)
                if (!initialIntentHandled) {
                    initialIntentHandled = true
                    handleIntentExtras(intent)
                }
            })

            // Each emission toggles the badge on the bottom navigation bar.
            observe(getBadgeVisibility(), { yes ->
                bnvNavigation.showBadge(
                    yes
                )
            })

            // The emitted link is passed to the legal dialog, and confirming it loads the template
            // from that link.
            observe(getLegalRequest(),
                { val_template -> showLegalDialog(val_template) })
            observe(getRefreshEvent(), { onRefreshRequested() })

            observe(getRateDialogEvent(), {
                this@MainActivityMVVM.showDialog(
                    RateDialog.newInstance(), "RateDialog"
                )
            })

            // The new document is shown only when the document list is current; otherwise the
            // event is dropped.
            observe(getNewDocumentEvent(), { itDocument -> openNewDocument(itDocument) })

            // Unlike getDrawerItems, this only replaces the adapter items and does not re-run the
            // screen setup or intent handling.
            observe(getDrawerItemsUpdate(), { itSession -> adapter.setItems(itSession) })
        }

        loadModelData()

        // Runs after the observers and the data load; the drawer-open tracking listener is added
        // last.
        bannerHelper.attach(this)

        setupDrawerMenu()
    }

    private fun openNewDocument(data: NewDocumentData) {
        (currentFragment as? DocumentListFragment)?.showNewDocument(data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs for every delivered intent, so a new route always navigates, whatever the state of
        // initialIntentHandled.
        handleIntentExtras(intent)
    }

    override fun onPause() {
        // Called before super, so no transition animation plays when this screen pauses.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        viewModel.onScreenStarted()
    }

    /**
     * The view must be a DrawerLayout, or the cast throws ClassCastException.
     */
    inner class DrawerToggle constructor(toolbar: Toolbar, view: View) : ActionBarDrawerToggle(
        this@MainActivityMVVM,
        view as DrawerLayout,
        toolbar,
        R.string.content_description_navigation_drawer_open,
        R.string.content_description_navigation_drawer_close
    ) {

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            super.onDrawerSlide(drawerView, slideOffset)
            // Content and bottom bar follow the drawer's visible width; for example, a 300 px
            // drawer half open moves both by 150 px.
            val slideX = drawerView.width * slideOffset
            flContainer.translationX = slideX
            bnvNavigation.translationX = slideX
        }
    }

    /**
     * Must be called before anything reads drawerToggle; syncState aligns the indicator with the
     * drawer's current state, and the arrow is tinted with text_primary.
     */
    fun setupToolbar(toolbar: Toolbar) {
        drawerToggle = DrawerToggle(toolbar, dl)
        dl.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.drawerArrowDrawable.color = ContextCompat.getColor(
            this,
            R.color.text_primary
        )
    }

    override fun navigate(route: MainRoute) {
        // DocumentGroups is shown only when FeatureGate allows the DOCUMENT_GROUPS feature; every
        // other route is shown directly.
        if (route is MainRoute.DocumentGroups) {
            FeatureGate.runIfAvailable(this, Features.DOCUMENT_GROUPS) { showScreen(this, route) }
        } else {
            showScreen(this, route)
        }
    }

    /**
     * The view model is told about the selection before the drawer closes and the route is shown.
     */
    override fun onDrawerRouteClicked(route: MainRoute) {
        viewModel.onDrawerRouteSelected(route)
        dl.closeDrawers()
        navigate(route)
    }

    /**
     * Routes that are not MainRoute values leave the fragment container through routeTo rather
     * than navigate.
     */
    override fun onDrawerNavigate(route: Route) {
        dl.closeDrawers()
        routeTo(route)
    }

    override fun onHelpClicked() {
        onHelpAction()
    }

    private fun setupDrawerMenu() {
        // Records a DrawerOpenEvent through the view model, alongside the toggle added in
        // setupToolbar.
        val listener = DrawerEventListener {
            viewModel.trackEvent(DrawerOpenEvent())
        }
        dl.addDrawerListener(listener)
    }

    /**
     * Offers three fixed actions; any other action reaching the callback throws
     * IllegalArgumentException.
     */
    private fun showHelpSheet() {
        val options = listOf(
            SheetAction.SUPPORT,
            SheetAction.TERMS_OF_SERVICE,
            SheetAction.PRIVACY_POLICY
        )
            .map { SheetItem(it) }

        val title = getString(R.string.help_action_title)
        helpSheet.show(
            supportFragmentManager,
            title,
            options
        ) { option ->
            val route = when (option.action) {
                SheetAction.SUPPORT -> SupportRoute(SupportSection.Main)
                SheetAction.TERMS_OF_SERVICE -> WebPageRoute(
                    getString(R.string.terms_of_service_uppercase),
                    "https://www.legal-docs.example/terms"
                )
                SheetAction.PRIVACY_POLICY -> WebPageRoute(
                    getString(R.string.privacy_policy_uppercase),
                    "https://www.legal-docs.example/privacy_policy"
                )
                else -> throw IllegalArgumentException("unhandled action: ${option.action}")
            }

            routeTo(route)
        }
    }

    private fun updateBottomNav(route: MainRoute) {
        // With the bottom-navigation flag off, the bar takes the state mapped from the route and
        // attaches to the current fragment's rv_documents list when that view exists. The drawer
        // selection is updated whether the flag is on or off.
        if (FlagChecks.isEnabled(FeatureFlags.bottomNavigationFlag())
                .not()
        ) {
            bnvNavigation?.setState(RouteNavStates.forRoute(route))

            val rv = currentFragment?.view?.findViewById<RecyclerView?>(R.id.rv_documents)
            if (rv != null) {
                bnvNavigation.attachToRecyclerView(rv)
            }
        }
        adapter.selectRoute(route)
    }

    /**
     * OK loads the template for the link; the two other buttons open the terms and privacy pages
     * used by the help sheet.
     */
    private fun showLegalDialog(link: String) {
        LegalDialog.create(this,
            okButtonCallback = { viewModel.loadTemplate(link) },
            tosButtonCallback = {
                routeTo(
                    WebPageRoute(
                        getString(R.string.terms_of_service_uppercase),
                        "https://www.legal-docs.example/terms"
                    )
                )
            },
            ppButtonCallback = {
                routeTo(
                    WebPageRoute(
                        getString(R.string.privacy_policy_uppercase),
                        "https://www.legal-docs.example/privacy_policy"
                    )
                )
            })
            .show()
    }

}
