/*
 * Shows a confirmation screen for the documents that SuccessScreenViewModel provides, choosing
 * single or group wording and wiring two buttons plus system back. Once the view model's documents
 * arrive, setupUI applies insets, sets the texts, binds the click listeners and registers a back
 * callback. Download logs analytics, notifies the view model and routes to DownloadDocumentsRoute
 * with the document ids. Done and system back each log their own event and then call
 * viewModel.onClose.
 */
package com.meltadex.app.editor.success_screen

import analytics.SuccessScreenAnalytics
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ActivitySuccessScreenBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHolder
import insets.AnimateApplyingType
import insets.applySpacesInsetsForPadding
import insets.applyStatusBarInsetsForPadding
import model.Document
import observers.observeWithBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import routes.DownloadDocumentsRoute
import viewmodel.SuccessScreenViewModel

class SuccessScreenActivity :
    BaseActivity(R.layout.activity_success_screen),
    ViewModelHolder<SuccessScreenViewModel> {

    override val viewModel: SuccessScreenViewModel by viewModel()

    /**
     * Bundles the three string resource ids that differ between single and group wording, so
     * bindTexts can apply them together.
     */
    private class ScreenTexts(
        @StringRes val title: Int,
        @StringRes val description: Int,
        @StringRes val buttonText: Int
    )

    private val binding: ActivitySuccessScreenBinding by viewBinding(ActivitySuccessScreenBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        SuccessScreenAnalytics.trackScreenShown()

        observeWithBinding(viewModel.documents) { documents ->
            setupUI(documents)
        }
    }

    /**
     * Returns the group resources when isGroup is true and the single-document ones otherwise;
     * setupUI passes true only for more than one document.
     */
    private fun buildButtonTexts(isGroup: Boolean): ScreenTexts {
        return if (isGroup) {
            ScreenTexts(
                R.string.success_screen_group_title,
                R.string.success_screen_group_description,
                R.string.success_screen_download_group_btn
            )
        } else {
            ScreenTexts(
                R.string.success_screen_title,
                R.string.success_screen_description,
                R.string.success_screen_download_btn
            )
        }
    }

    /**
     * Passes only the document ids to the route, in list order.
     */
    private fun routeToDocuments(documents: List<Document>) {
        routeTo(
            DownloadDocumentsRoute(
                documents.map { it.id }
            )
        )
    }

    private fun onDownloadClicked(documents: List<Document>, it: View) {
        SuccessScreenAnalytics.trackDownloadClicked() // Screen button was clicked

        viewModel.onDownload()
        routeToDocuments(documents)
    }

    private fun onDoneClicked(it: View) {
        SuccessScreenAnalytics.trackDoneClicked() // Screen button was clicked

        viewModel.onClose()
    }

    private fun bindClickListeners(documents: List<Document>) {
        // Each lambda captures the documents list passed to this call, so Download routes exactly
        // those documents.
        binding.downloadButton.setOnClickListener { onDownloadClicked(documents, it) }
        binding.doneButton.setOnClickListener { onDoneClicked(it) }
    }

    private fun bindTexts(isGroup: Boolean) {
        val texts = buildButtonTexts(isGroup)

        binding.descriptionText.setText(texts.description)
        binding.titleText.setText(texts.title)
        binding.downloadButton.setText(texts.buttonText)
    }

    private fun setupUI(documents: List<Document>) {
        binding.root.applySpacesInsetsForPadding()
        binding.header.applyStatusBarInsetsForPadding(
            animate = AnimateApplyingType.NONE
        )

        // For example, two documents give the group title and button text, while one document or
        // an empty list gives the single wording.
        bindTexts(
            isGroup = documents.size > 1
        )
        bindClickListeners(documents)

        // System back logs its own analytics event but then closes the screen exactly as the Done
        // button does.
        addBackPressCallback {
            SuccessScreenAnalytics.trackSystemBackClicked() // Screen system button was clicked

            viewModel.onClose()
        }
    }

}
