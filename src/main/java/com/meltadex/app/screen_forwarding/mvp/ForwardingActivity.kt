package com.meltadex.app.screen_forwarding.mvp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.forwarding.SendInviteViewModel
import app.forwarding.createIntent
import app.ui.binding.ForwardingBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Forwards the signing invite of one document to another email address: the chip field takes the
 * new signer's address once it is a valid one (SingleChipView refuses others), the button sends
 * it; the view model closes the screen with a back route once the invite is sent and the document
 * synced.
 */
class ForwardingActivity : BaseActivity(R.layout.activity_forwarding), ViewModelOwner<SendInviteViewModel> {

    private val documentId: String by lazy { intent.getStringExtra("forwarding_data").orEmpty() }

    override val viewModel: SendInviteViewModel by viewModel { parametersOf(documentId) }

    private val binding by viewBinding(ForwardingBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbarForward.toolbar)
        setTitle(R.string.forwarding_title)
        binding.chipForwarding.setHint(getString(R.string.forwarding_email_hint))
        binding.fabForwardingAddEmail.isEnabled = false
        // The chip reports an accepted address (or "" when cleared). The view model clears the
        // query when it is the user's own email, so the invite cannot be forwarded to oneself.
        binding.chipForwarding.setEmailUpdaterListener { viewModel.observeSearchQuery(it) }
        observe(viewModel.searchText) { binding.fabForwardingAddEmail.isEnabled = it.isNotBlank() }
        binding.fabForwardingAddEmail.setOnClickListener { viewModel.searchText.value?.let(viewModel::sendInvite) }
        bindViewModel(this, this)
    }

    companion object {
        private const val REQUEST_CODE_FORWARDING = 1237

        /**
         * With withForwardResult the caller's pending result target passes to this screen and no
         * request code is used; otherwise the caller gets the result under its own request code.
         */
        fun start(activity: Activity, documentId: String, withForwardResult: Boolean) {
            val intent = createIntent(activity, documentId)
            if (withForwardResult) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_FORWARDING)
            }
        }
    }
}
