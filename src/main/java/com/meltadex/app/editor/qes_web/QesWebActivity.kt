/*
 * Hosts the signing WebView for one document. The activity reads the document id from its
 * launching intent and passes it to QesWebViewModel, which resolves a link for the activity to
 * load. An EditorWebViewClient built on the view model's base URL sends routing back to the view
 * model, and back presses ask for close confirmation first.
 */
package com.meltadex.app.editor.qes_web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ActivityQesWebBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import app.folders3.DocumentId
import app.documentlink.CloseConfirmationDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.InsetsMode
import app.ui.applyBottomInsets
import app.ui.applyInsets
import util.setupWithClient
import app.util2.observeLiveData

internal class QesWebActivity : BaseActivity(R.layout.activity_qes_web),
    ViewModelOwner<QesWebViewModel> {

    override val viewModel: QesWebViewModel by viewModel()

    private val binding: ActivityQesWebBinding by viewBinding(ActivityQesWebBinding::bind)
    private val navigator by lazy { CloseConfirmationDialog(supportFragmentManager, this) }

    /**
     * Rebuilt from the parcelable extra's value. A missing extra or a null value throws
     * IllegalArgumentException on first access, which happens at the end of onCreate.
     */
    private val documentId: DocumentId by lazy {
        requireNotNull(
            intent.getParcelableExtra<DocumentId>(ARG_DOCUMENT_ID)?.value
                ?.let { DocumentId(it) }
        ) { "DocumentId must be provided" }
    }

    private fun setupWebView() {
        binding.root.applyBottomInsets(InsetsMode.PaddingMode)
        // The view model acts as the NavigationCallback, so draft, documents and support pages
        // reached in the WebView are routed to it.
        binding.webView.setupWithClient(
            EditorWebViewClient(
                baseUrl = viewModel.getUserToken(),
                navigator = viewModel
            )
        )
        binding.webView.applyInsets(InsetsMode.PaddingMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bindLifecycle(this, this)
        setupWebView()

        // This observer is attached before setDocumentId runs, so the link the view model
        // publishes is loaded as soon as it arrives.
        observeLiveData(viewModel.urlLiveData) {
            binding.webView.loadUrl(it.toString())
        }

        // Each back press opens the confirmation dialog and observes its result. Only a positive
        // answer makes the view model close the screen with RESULT_CANCELED.
        addBackPressCallback {
            observeLiveData(
                liveData = navigator.askCloseConfirmation(),
                callback = viewModel::onBackPress)
        }

        viewModel.setDocumentId(documentId.value)
    }

    companion object {
        fun newIntent(context: Context, documentId: String): Intent {
            return Intent(context, QesWebActivity::class.java).apply {
                putExtra(ARG_DOCUMENT_ID, DocumentId(documentId))
            }
        }
    }
}

/**
 * This key is shared by newIntent and the documentId reader.
 */
private const val ARG_DOCUMENT_ID = "anfvb219uxb"
