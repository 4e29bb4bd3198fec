/*
 * Shows a title naming the sender and document from its arguments and, when the send button is
 * tapped, asks PhoneAuthViewModel to send phone authentication for that step and document group.
 * newInstance puts the MergeDocGroupPhoneAuthData in the argument bundle, and the lazy args reads
 * it back under the same key, so both keys must stay in step.
 */
package app.phoneauth

import android.os.Bundle
import android.view.View
import app.document.merge.DocumentGroupListener
import app.ui.binding.FragmentMergeDocGroupPhoneAuthBinding
import app.util2.observeLiveData
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelHost
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhoneAuthFragment : BaseFragment(R.layout.fragment_merge_doc_group_phone_auth), ViewModelHost<PhoneAuthViewModel> {

    override val viewModel: PhoneAuthViewModel by viewModel()

    private val viewBinding: FragmentMergeDocGroupPhoneAuthBinding by viewBinding(FragmentMergeDocGroupPhoneAuthBinding::bind)

    private val args by lazy {
        // This is read on first use in bindViews, and if the fragment was not created by
        // newInstance the cast throws.
        arguments?.getSerializable("fgfnskldfns") as MergeDocGroupPhoneAuthData
    }

    private fun bindViews() {
        viewBinding.titleText.text = getString(R.string.merge_doc_group_phone_auth_title, args.senderName, args.docName)
        viewBinding.sendButton.setOnClickListener {
            viewModel.sendPhoneAuth(args.stepId, args.docGroupId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindLifecycle(this, this)
        // The activity is notified only if it implements DocumentGroupListener; otherwise the
        // event is dropped.
        observeLiveData(viewModel.closeEvent) {
            (activity as? DocumentGroupListener)?.onPhoneAuthSent()
        }
    }

    companion object {
        fun newInstance(args: MergeDocGroupPhoneAuthData) =
            PhoneAuthFragment().apply {
                arguments = Bundle().apply { putSerializable("fgfnskldfns", args) }
            }
    }
}
