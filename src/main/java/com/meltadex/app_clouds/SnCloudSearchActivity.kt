/*
 * Search screen over the files of one cloud folder. onCreate opens the folder passed in the
 * intent, and when its listing arrives only the files are cached in folders. Each change of the
 * search text filters that cache by case-insensitive name match and renders one of three states:
 * idle, nothing found, or a results list. Tapping a file during an import calls renameItem with
 * the file id and the import directory, and a finished download closes the screen with an import
 * command.
 */
package com.meltadex.app_clouds

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.clouds.items.CloudItemAdapter
import app.clouds.items.Layouts
import app.clouds.items.Strings
import app.cloud2.DriveItem
import app.cloud2.DriveItem.DriveFile
import app.cloud2.DriveItem.DriveFolder
import app.cloud2.FileRequest
import app.transfer.TransferCommand
import app.transfer.TransferRequest
import app.ui.applyTopInsets
import app.util2.getDimensionPixelOffset2 as dimensionPixelOffset
import app.util2.hide
import app.util2.hideKeyboard
import app.util2.observeText
import app.util2.replaceAllElements
import app.util2.setResultAndFinish
import app.util2.setUpRecyclerView
import app.util2.show
import by.kirich1409.viewbindingdelegate.viewBinding
import clouds.ui.CloudType
import clouds.ui.FolderItemsAdapter
import com.meltadex.app_clouds.databinding.SnCloudSearchActivityBinding
import app.ui.decoration.DividerItemDecoration as DividerDecoration
import app.ui.decoration.ItemSpacingDecoration
import uikit.DimensionIds

class SnCloudSearchActivity : SnCloudActivity(Layouts.cloudSearchActivity) {
    private var fragmentFactory: CloudsFragmentFactory? = null

    private val viewBinding: SnCloudSearchActivityBinding
        by viewBinding(SnCloudSearchActivityBinding::bind)

    private val folderAdapter: FolderItemsAdapter by lazy {
        // Folder taps do nothing; file taps act only when the transfer request is an import.
        CloudItemAdapter(documentSource) {
            when (it) {
                is DriveFolder -> Unit
                is DriveFile -> {
                    if (documentSource is TransferRequest.ImportRequest)
                        renameItem(it.id, (documentSource as TransferRequest.ImportRequest).getPathToDir())
                }
                else -> Unit
            }
        }
    }

    /**
     * Holds only DriveFile items, replaced in full by each folder listing.
     */
    private val folders = mutableListOf<DriveItem>()

    private fun setupViews() {
        viewBinding.toolbar.applyTopInsets()

        viewBinding.ivBack.setOnClickListener {
            hideKeyboard(currentFocus)
            finish()
        }

        // A blank query always renders Idle; otherwise, for example, "rep" matches "Report.pdf"
        // and "REPORT.docx", and no match shows the nothing-found text with the query.
        viewBinding.etSearch.editText?.observeText { query ->
            val filtered = folders.filter { it.name.contains(query, ignoreCase = true) }
            if (query.isBlank())
                render(SearchResult.Idle)
            else if (filtered.isEmpty())
                render(SearchResult.NothingFound(query))
            else
                render(SearchResult.Result(filtered))
        }

        viewBinding.rv.setUpRecyclerView(folderAdapter)
        val spacing = dimensionPixelOffset(DimensionIds.spacing)
        viewBinding.rv.addItemDecoration(ItemSpacingDecoration(
            ItemSpacingDecoration.SpacingParams(0, spacing, 0, spacing)))
        // Spacing is applied before the divider decoration, in the order the decorations are
        // added.
        viewBinding.rv.addItemDecoration(DividerDecoration(this, 1, true))
    }

    private fun render(result: SearchResult) {
        when (result) {
            SearchResult.Idle -> {
                // Idle hides both views, leaving the area empty until a non-blank query is typed.
                viewBinding.vicNothingFound.root.hide()
                viewBinding.rv.hide()
            }
            is SearchResult.NothingFound -> {
                viewBinding.vicNothingFound.root.show()
                viewBinding.rv.hide()
                viewBinding.vicNothingFound.tvNothingFound.text = getString(
                    Strings.nothingFound, result.query
                )
            }
            is SearchResult.Result -> {
                // The nothing-found view is hidden while the results list is shown.
                viewBinding.vicNothingFound.root.hide()
                viewBinding.rv.show()
                // The adapter receives the freshly filtered list on every query change.
                folderAdapter.setItems(result.items)
            }
        }
    }

    override fun getFragmentHolder(): CloudsFragmentFactory? = fragmentFactory

    override fun onActionResult(action: FileRequest) {
        // Unlike the parent, this hides loading for every result before handling it.
        hideLoading()
        when(action) {
            is FileRequest.LoadFolder -> {
                // Filtering to files keeps subfolders out of every search result.
                folders.replaceAllElements(
                    action.items.filterIsInstance<DriveFile>()
                )
                // A new listing resets the view to Idle even if a query is already typed; results
                // return on the next text change.
                render(SearchResult.Idle)
            }
            is FileRequest.DownloadFile -> {
                // This download branch returns the raw file path, without the parent's PDF
                // conversion.
                setResultAndFinish(Activity.RESULT_OK,
                    intent.putExtra("CLOUD_RESULT_KEY", TransferCommand.ImportCommand(action.filePath)))
            }
            else -> {
                super.onActionResult(action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val folder = intent.getParcelableExtra<DriveFolder>("CLOUD_FOLDER_KEY")
        // Without the extra no folder is opened, folders stays empty, and every non-blank query
        // shows nothing found.
        folder?.let { openFolder(it) }
        setupViews()
    }

    companion object {
        fun start(fragment: Fragment, cloudType: CloudType, mode: TransferRequest, folder: DriveFolder) {
            // The request code is fixed at 342, so the calling fragment must check that value when
            // reading the result.
            fragment.startActivityForResult(
                Intent(fragment.requireActivity(), SnCloudSearchActivity::class.java)
                    .putExtra("CLOUD_TYPE_KEY", cloudType)
                    .putExtra("MODE", mode)
                    .putExtra("CLOUD_FOLDER_KEY", folder),
                342
            )
        }
    }
}
