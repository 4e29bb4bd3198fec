/*
 * Provides the view-only document screen, started with request code 564 and the session properties
 * under the "t4sdfa" extra. On create it hides the instrument bar, and each menu preparation
 * removes the settings item. Sheet actions map either to view model calls or to routing away from
 * the screen. The back key, the close action, and results with request code 7658 all route to
 * RouteDestination. Export results with code 3453 go to the view model, and every resume lets the
 * view model clean up its export state.
 */
package com.dratavo.signnownew.selvavan._v2.mode_view

import ag.FeatureFlags

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu

import androidx.fragment.app.Fragment

import bg.FeatureGate

import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.selvavan._v2.data.ViewModeSessionProperties
import com.dratavo.signnownew.view.bottom_persistent_view.SnEditorInstrumentBar
import com.meltadex.android.R

import dg.ViewIds

import et.ComponentContainers

import fh.Logger

import gi.DocumentDialogType

import ig.ScopeFactory

import km.gone

import lt.ViewModelResolver

import pa.BaseEditorActivity

import pg.RouteDestination

import pm.ActionItem

import st.ParametersFactory

class EditorActivityViewDocument :
    BaseEditorActivity<EditorViewDocumentViewModel,
            ViewModeSessionProperties>() {

    companion object {
        fun start(
            activity: Activity,
            sessionProperties: ViewModeSessionProperties
        ) {
            activity.startActivityForResult(
                Intent(activity, EditorActivityViewDocument::class.java)
                    .putExtra("t4sdfa", sessionProperties),
                564
            )
        }

        fun startFromFragment(
            fragment: Fragment,
            sessionProperties: ViewModeSessionProperties
        ) {
            fragment.startActivityForResult(
                Intent(fragment.activity, EditorActivityViewDocument::class.java)
                    .putExtra("t4sdfa", sessionProperties),
                564
            )
        }
    }

    /**
     * The exporter is created only on the first export-to-cloud action. NONE skips locking, so it
     * must only be read from the main thread.
     */
    private val cloudExporter by lazy(LazyThreadSafetyMode.NONE, CloudExporterProvider(this, null, null))

    /**
     * Returned by provideActionHandler. Action types it does not handle are logged, not thrown.
     */
    private val actionHandler: (ActionItem) -> Unit = { action ->
        when (action.type) {
            SheetAction.EMAIL_TO_COPY -> {
                viewModel.emailCopy()
            }
            SheetAction.SHARE -> {
                viewModel.share()
            }
            SheetAction.EXPORT_TO_CLOUDS -> {
                // The picker offers DocumentDialogType.options(), and the chosen type is exported
                // with this activity as context.
                cloudExporter.show(
                    supportFragmentManager,
                    DocumentDialogType.options()
                ) { cloudType ->
                    viewModel.exportToCloud(cloudType, this)
                }
            }
            SheetAction.PRINT -> {
                viewModel.print()
            }
            SheetAction.CLOSE_DOCUMENT -> {
                // Closing the document routes to the same destination as the back key.
                routeTo(RouteDestination())
            }
            else -> {
                Logger.log(Logger.of(this), "unhandled action ${action.type}")
            }
        }
    }

    private val viewModel: EditorViewDocumentViewModel by lazy {
        ViewModelResolver.resolve(
            ScopeFactory.scopeFor(ComponentContainers.of(this), scopeId),
            this,
            EditorViewDocumentViewModel::class,
            null
        ) {
            // The parameter order, session properties then their showAllFields flag, must match
            // the view model constructor.
            ParametersFactory.of(sessionProperties, sessionProperties.showAllFields)
        }
    }

    override fun provideViewModel(): EditorViewDocumentViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bar = findViewById<SnEditorInstrumentBar>(ViewIds.idBarInstruments)

        // findViewById returns null when the layout lacks the bar, and the safe call then skips
        // hiding it.
        bar?.gone()
    }

    override fun provideActionHandler(): (ActionItem) -> Unit {
        return actionHandler
    }

    override fun handleBackNavigation() {
        // The feature gate decides whether back navigation routes away here or falls back to the
        // base behaviour.
        if (FeatureGate.isEnabled(FeatureFlags.current())) {
            routeTo(RouteDestination())
        } else {
            super.handleBackNavigation()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Menu.removeItem does nothing when no item has this id, so this is safe on any menu.
        menu?.removeItem(R.id.item_editor_settings)

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The back key always routes away, without calling super and without the gate check in
     * handleBackNavigation.
     */
    override fun onBackPressed() {
        routeTo(RouteDestination())
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumeCleanup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cloud export results are passed to the view model along with their result code, so it
        // can tell a cancel from a completion.
        if (requestCode == 3453) {
            viewModel.handleExportResult(this, data, resultCode)
        }
        // 7658 is the request code the view model puts on its share and print routes, so finishing
        // either one leaves this screen.
        if (requestCode == 7658) {
            routeTo(RouteDestination())
        }
    }
}
