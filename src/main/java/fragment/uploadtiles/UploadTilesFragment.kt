/*
 * Shows an upload screen listing the actions passed in its arguments and reports the choice to the
 * parent fragment manager under a caller-supplied request key. A tapped action that is not
 * available offline is blocked with a message when there is no network transport. The cloud action
 * opens a nested UploadOptionsSheet, which answers through the child fragment manager under the
 * same key; its selection is then dispatched as if it had been tapped here. A back press or the
 * toolbar navigation sends Idle instead and pops this fragment.
 */
package fragment.uploadtiles

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticsEvents
import app.binding.FragmentBindingDelegate
import app.binding.BindingFactories
import app.navigation.Text2
import app.picker.ActionDescriptor as BottomSheetAction
import app.picker.SheetAction2
import app.ui.binding.FragmentUploadTilesBinding
import app.ui.decoration.ItemSpacingDecoration
import app.dortanor.UploadOptionsSheet
import app.dortanor.UploadSheetItems
import app.util2.ContextUtils
import app.util2.dpToPx
import app.util2.lazyNone
import com.meltadex.android.R
import com.meltadex.app.actions.ActionsAvailabilityChecker
import com.meltadex.app.actions.SheetAction
import com.meltadex.app_core.mvvm.BaseFragment
import brasatec.SheetState
import org.koin.android.ext.android.inject

internal class UploadTilesFragment : BaseFragment(R.layout.fragment_upload_tiles) {

    private val binding by FragmentBindingDelegate.create(
        this,
        { fragment: Fragment -> FragmentUploadTilesBinding.bind(fragment.requireView()) },
        BindingFactories.emptyCallback<FragmentUploadTilesBinding>()
    )
    private val uploadSheetItems by inject<UploadSheetItems>()
    /**
     * Receives the analytics calls for the screen opening and for the cloud tap.
     */
    private val documentsStore by inject<AnalyticsEvents>()
    private val availabilityChecker by inject<ActionsAvailabilityChecker>()
    /**
     * Read lazily on first use; newInstance stores an ArrayList, which matches this cast.
     */
    private val preselectedActions by lazyNone {
        requireArguments().getSerializable(ARGS_SHEET_ITEMS) as ArrayList<SheetAction2>
    }
    /**
     * requireNotNull throws if the arguments lack a request key, as happens when the fragment is
     * not built through newInstance.
     */
    private val requestKey by lazyNone { requireNotNull(requireArguments().getString(ARGS_KEY_REQUEST_KEY)) }

    private val adapter: UploadActionsAdapter by lazyNone {
        UploadActionsAdapter(
            onActionClick = ::onActionClick
        )
    }

    companion object {
        /**
         * Argument keys private to this class; only newInstance writes them.
         */
        private const val ARGS_SHEET_ITEMS = "198et09ausidh"
        private const val ARGS_KEY_REQUEST_KEY = "01ufdshvfnh247bn"

        /**
         * The list is copied into an ArrayList so it can be stored in the bundle as a Serializable
         * value.
         */
        fun newInstance(list: List<SheetAction2>, requestKey: String): UploadTilesFragment {
            return UploadTilesFragment().apply {
                arguments = bundleOf(
                    ARGS_SHEET_ITEMS to ArrayList(list),
                    ARGS_KEY_REQUEST_KEY to requestKey
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view exists, so every back press goes through closeWithResult and
        // reports Idle.
        addBackPressCallback { closeWithResult() }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on each view creation, so it fires again whenever the view is recreated.
        documentsStore.onUploaderOpened()

        setupToolbar(
            toolbar = binding.toolbarLayout.toolbar,
            title = Text2.StringRes(R.string.upload_screen_title)
        )
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            closeWithResult()
        }

        binding.optionsList.adapter = adapter
        binding.optionsList.layoutManager = LinearLayoutManager(requireContext())

        val horizontalPadding = ContextUtils.getDimensionPixelSize2(
            requireContext(),
            R.dimen.view_margin_16dp
        )
        val verticalPadding = dpToPx(6)
        val spacingParams = ItemSpacingDecoration.SpacingParams(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        // The first decoration pads every item, and the second adds 10 dp above and below
        // dividers; RecyclerView combines the offsets of both.
        binding.optionsList.addItemDecoration(ItemSpacingDecoration(spacingParams, true))
        binding.optionsList.addItemDecoration(createItemSpacing(dpToPx(10)))
        adapter.setItems(preselectedActions)
        // The listener is on the child manager because the cloud sheet is shown there. It is tied
        // to the view lifecycle, so it is removed when the view is destroyed.
        registerResultListener()
    }

    // Adds vertical space above and below divider items
    private fun createItemSpacing(spacing: Int): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                // Views being removed can report NO_POSITION; isDividerAt returns false for it, so
                // they get no extra space.
                val position = parent.getChildAdapterPosition(view)
                if (adapter.isDividerAt(position)) {
                    outRect.top = spacing
                    outRect.bottom = spacing
                }
            }
        }
    }

    private fun closeWithResult() {
        // The bundle key equals the request key, and listeners read the state back under that same
        // key.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(requestKey to SheetState.Idle)
        )
        parentFragmentManager.popBackStack()
    }

    private fun showNoInternetIfNeeded(): Boolean {
        // context is null once the fragment is detached; in that case no message is shown, false
        // is returned and the action is still dispatched.
        val context = context
        if (context != null && !ContextUtils.hasNetworkTransport(context)) {
            showMessage(Text2.StringRes(R.string.no_internet_exception))
            return true
        }
        return false
    }

    private fun isNotAvailableOffline(action: BottomSheetAction): Boolean {
        return !availabilityChecker.isAvailableOffline(action)
    }

    private fun onActionClick(action: BottomSheetAction) {
        // Network is checked only for actions that need it; actions that are available offline
        // dispatch directly.
        if (isNotAvailableOffline(action)) {
            if (showNoInternetIfNeeded()) {
                // ok, no further work here
                return
            }
        }
        dispatchAction(action)
    }

    private fun dispatchAction(action: BottomSheetAction) {
        // The cloud entry opens a second sheet instead of returning a result, so this fragment
        // stays on screen until that sheet answers.
        if (action == SheetAction.LOAD_FROM_CLOUD) {
            showCloudPicker()
        } else {
            // The parent receives ActionSelected, and then this fragment pops, in the same order
            // as closeWithResult.
            parentFragmentManager.setFragmentResult(
                requestKey,
                bundleOf(requestKey to SheetState.ActionSelected(action))
            )
            parentFragmentManager.popBackStack()
        }
    }

    private fun showCloudPicker() {
        documentsStore.onCreateDocumentCloudTapped()

        val title = requireContext().getString(R.string.upload_cloud_title)
        val list = uploadSheetItems.cloudItems
        UploadOptionsSheet.newInstance(title, list, requestKey)
            .show(childFragmentManager, "SelectCloudActions")
    }

    private fun registerResultListener() {
        // Idle from the nested sheet leaves this screen open. A selected action goes straight to
        // dispatchAction and skips the network check in onActionClick.
        childFragmentManager.setFragmentResultListener(
            requestKey,
            viewLifecycleOwner
        ) { _, bundle ->
            when (val state = bundle.getSerializable(requestKey) as SheetState?) {
                is SheetState.Idle -> Unit
                is SheetState.ActionSelected -> dispatchAction(state.action)
                // Null only when the bundle has no value under the key; a value of another type
                // fails the cast instead.
                null -> Unit
            }
        }
    }
}
