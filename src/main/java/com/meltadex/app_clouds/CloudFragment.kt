/*
 * Lists the items of one cloud folder and drives an import or export flow picked by the transfer
 * request the hosting activity exposes. When folder data arrives, onFolderDataReady sets up the
 * toolbar and its menu, pull-to-refresh, the export-only footer and the list decorations. Item
 * taps go through the adapter callback to actionListener. On export, the document is added to the
 * current folder, and a naming dialog is shown when its name clashes. A successful result of
 * request 342 finishes the hosting activity with that result.
 */
package com.meltadex.app_clouds

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.clouds.items.CloudItemAdapter
import app.cloud2.DriveItem
import app.cloud2.DriveItem.DriveFile
import app.cloud2.DriveItem.DriveFolder
import app.util2.ActivityUtils
import app.util2.ContextUtils
import app.util2.LiveDataObservers
import app.util2.TextFileUtils
import app.transfer.TransferRequest.ExportRequest
import app.transfer.TransferRequest.ImportRequest
import clouds.ui.FolderFragment
import clouds.ui.FolderItemsAdapter
import cloud.pelvenor.CloudSource
import cloud.pelvenor.NamingDialogHost
import com.meltadex.app_clouds.databinding.SnCloudFragmentBinding
import app.ui.decoration.ItemSpacingDecoration
import app.ui.decoration.DividerItemDecoration as ListDividerDecoration
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import uikit.R as UiKitR

/**
 * Shows the items of a cloud folder and lets the user open folders,
 * pick a file to import or export a document into the folder.
 */
internal class CloudFragment : FolderFragment(R.layout.sn_cloud_fragment), NamingDialogHost {

    private val viewBinding by viewBinding(SnCloudFragmentBinding::bind)

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the overridden
     * getRecyclerView() function.
     */
    @get:JvmName("recyclerViewOfBinding")
    private val recyclerView by lazy {
        viewBinding.recyclerView
    }

    // Folders are opened; files are only handled in the import flow.
    private val listModel by lazy {
        // Built lazily, so flowState is first read here; the host activity must implement
        // CloudSource, or the cast throws ClassCastException.
        CloudItemAdapter(flowState) { item ->
            when (item) {
                is DriveFolder ->
                    actionListener?.openFolder(item)
                is DriveFile ->
                    (flowState as? ImportRequest)?.let { importRequest ->
                        actionListener?.renameItem(item.id, importRequest.getPathToDir())
                    }
            }
        }
    }

    /**
     * Holds the ExportRequest or ImportRequest that selects the menu, the footer and how file taps
     * behave.
     */
    private val flowState by lazy {
        (activity as CloudSource).documentSource
    }

    private val documentSource by lazy {
        (activity as CloudSource).cloudType
    }

    /**
     * The spacing decoration's flag depends on footer visibility, so this must run after
     * onFolderDataReady has set isVisible.
     */
    private fun addItemDecorations() {
        val margin = ContextUtils.getDimensionPixelOffset(requireContext(), UiKitR.dimen.list_item_spacing)
        getRecyclerView().addItemDecoration(
            ItemSpacingDecoration(
                ItemSpacingDecoration.SpacingParams(0, margin, 0, margin),
                !viewBinding.footer.isVisible
            )
        )
        getRecyclerView().addItemDecoration(
            ListDividerDecoration(requireContext(), 1, true)
        )
    }

    private fun bindToolbar(folder: DriveFolder) {
        // If the view is gone or has no toolbar, the whole toolbar setup is skipped.
        val toolbar = view?.findViewById<Toolbar>(UiKitR.id.toolbar)
        if (toolbar != null) {
            // Clearing first stops repeated calls for new folders from stacking menu items.
            toolbar.menu.clear()
            toolbar.title = folder.name
            toolbar.navigationIcon = ContextCompat.getDrawable(
                requireContext(),
                UiKitR.drawable.ic_arrow_back
            )
            toolbar.setNavigationOnClickListener { onToolbarBackClicked() }
            val menuId = when (flowState) {
                is ExportRequest -> R.menu.cloud_export_menu
                is ImportRequest -> R.menu.cloud_import_menu
            }
            toolbar.inflateMenu(menuId)
            toolbar.setOnMenuItemClickListener { item -> onMenuItemClicked(folder, item) }
        }
    }

    private fun onToolbarBackClicked() {
        activity?.onBackPressed()
    }

    private fun openSearch() {
        // Shows the new-folder naming dialog and creates a folder with each name it emits,
        // observed with this fragment as owner.
        LiveDataObservers.observeLiveData(this, NamingDialogHost.NamingDialogs.showNewFolderNameDialog(this)) { name ->
            actionListener?.createFolder(name)
        }
    }

    private fun onMenuItemClicked(folder: DriveFolder, item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_search -> {
                SnCloudSearchActivity.start(
                    this,
                    documentSource,
                    flowState,
                    folder
                )
            }

            R.id.action_close -> actionListener?.goBack2()
        }

        // Returns true for every item, so clicks are consumed even when the id matches neither
        // case.
        return true
    }

    private fun onRefresh(folder: DriveFolder) {
        actionListener?.openFolder(folder)
    }

    private fun moveToFolder(folder: DriveFolder) {
        // Reads the items currently shown by the adapter, so the clash check only sees what is
        // listed.
        val folderItems = createAdapter().items
        val folderItemNames = folderItems.map { it.name }
        // This is reached only from the footer's primary button, which is wired only for an
        // ExportRequest, so the cast holds.
        val exportRequest = flowState as ExportRequest
        val filePath = exportRequest.getFilePath()
        val displayedName = exportRequest.getDisplayedName()
        val analyticsData = exportRequest.getAnalyticsData()

        // A name already taken in the folder is replaced by the one entered in the naming dialog.
        if (displayedName in folderItemNames) {
            // The entered name, not the clashing one, goes through ensurePdfExtension before
            // addFile is called.
            LiveDataObservers.observeLiveData(this, NamingDialogHost.NamingDialogs.showNewFileNameDialog(this)) { name ->
                actionListener?.addFile(TextFileUtils.ensurePdfExtension(name), filePath, folder.id, analyticsData)
            }
        } else {
            actionListener?.addFile(TextFileUtils.ensurePdfExtension(displayedName), filePath, folder.id, analyticsData)
        }
    }

    override fun createAdapter(): FolderItemsAdapter {
        return listModel
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun showList(items: List<DriveItem>) {
        super.showList(items)

        // Stops the pull-to-refresh spinner once a reload started by onRefresh delivers items or
        // turns out empty.
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun showEmptyState() {
        super.showEmptyState()

        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun onFolderDataReady(folder: DriveFolder) {
        super.onFolderDataReady(folder)
        bindToolbar(folder)

        // The listener is set again on each call, so a refresh always reloads the folder that was
        // last shown.
        viewBinding.swipeRefresh.setOnRefreshListener { onRefresh(folder) }

        with(viewBinding.footer) {
            isVisible = flowState is ExportRequest

            if (flowState is ExportRequest) {
                setPrimaryBtnOnClickListener { moveToFolder(folder) }
                setSecondaryBtnOnClickListener { openSearch() }
            }
        }

        // This runs on each onFolderDataReady call, but the pair of decorations is added only once.
        val list = getRecyclerView()
        // Both decorations are added together, so finding one ItemSpacingDecoration is enough to
        // skip adding the pair again.
        if ((0 until list.itemDecorationCount).none { list.getItemDecorationAt(it) is ItemSpacingDecoration }) {
            addItemDecorations()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes a successful result of request 342 on to the hosting activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 342) {
            activity?.let { ActivityUtils.setResultAndFinish(it, Activity.RESULT_OK, data) }
        }
    }

    companion object {

        /**
         * Packs the folder and a copy of the item list into the fragment's arguments under fixed
         * keys.
         */
        internal fun newInstance(currentFolder: DriveFolder, currentFolderItems: List<DriveItem>): CloudFragment {
            val args = Bundle()
            args.putParcelable("CURRENT_FOLDER_KEY", currentFolder)
            args.putParcelableArrayList("FOLDER_ITEMS_KEY", ArrayList(currentFolderItems))

            val fragment = CloudFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
