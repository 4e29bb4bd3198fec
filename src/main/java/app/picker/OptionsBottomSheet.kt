/*
 * Lets the user pick one ActionRequest from a list and reports the outcome through the fragment
 * result API. The options and the title travel in the arguments bundle written by newInstance, and
 * the title also serves as the result request key. Tapping a row posts a success Result and
 * dismisses the sheet. Cancelling posts a failure wrapping InterruptedException. Callers read
 * either outcome with getResult.
 */
package app.picker

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.ActionRequest
import app.picker.adapter.OptionsAdapter
import app.picker.decoration.OptionsDecoration
import app.ui.resources.DimensionIds
import app.ui.resources.LayoutResources
import app.util2.getDimensionPixelSize
import app.util2.lazyNone
import app.views.databinding.BottomSheetOptionsBinding
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Bottom sheet listing options. The picked option, or a failure when the sheet is cancelled,
 * is posted as a fragment result under the sheet's title.
 */
class OptionsBottomSheet : BaseSheetDialog(
    layoutResId = LayoutResources.BOTTOM_SHEET_OPTIONS,
) {

    companion object OptionsCompanion {

        /**
         * Creates a sheet listing [options]; the result is posted under the request key [title].
         */
        fun newInstance(title: String, options: List<ActionRequest>) = OptionsBottomSheet().apply {
            arguments = bundleOf(KEY_OPTIONS to options, KEY_TITLE to title)
        }

        fun getResult(bundle: Bundle) = bundle.getSerializable(KEY_RESULT) as Result<ActionRequest>

        private const val KEY_RESULT = "nm1asxcv"

        private const val KEY_OPTIONS = "87gjdsf"

        private const val KEY_TITLE = "09-fds"
    }

    override val expandOnShow get() = cancelable

    private var cancelable: Boolean = false

    /**
     * A missing argument or one that is not a list yields an empty list, so the sheet then shows
     * no rows.
     */
    private val options: List<ActionRequest> by lazyNone {
        (requireArguments().getSerializable(KEY_OPTIONS) as? List<ActionRequest>).orEmpty()
    }

    private val title: String by lazyNone {
        // Without a title argument, the key constant itself becomes the request key, so a caller
        // must listen on that same string.
        requireArguments().getString(KEY_TITLE) ?: KEY_TITLE
    }

    private val viewBinding: BottomSheetOptionsBinding by viewBinding(BottomSheetOptionsBinding::bind)

    override fun onCancel(dialog: DialogInterface) {
        // The result is posted before super so that a listener gets an outcome when the sheet is
        // cancelled by a back press or an outside touch. A dismiss after a pick does not pass
        // through onCancel.
        setFragmentResult(title, bundleOf(KEY_RESULT to Result.failure<ActionRequest>(InterruptedException())))
        super.onCancel(dialog)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val decoration = createDecoration()
        val adapter = OptionsAdapter(options) {
            setFragmentResult(title, bundleOf(KEY_RESULT to Result.success(it)))
            // Allows state loss so that dismissing does not throw if the fragment's state was
            // already saved when the row is tapped.
            dismissAllowingStateLoss()
        }
        viewBinding.list.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            setAdapter(adapter)
            addItemDecoration(decoration)
        }
    }

    private fun createDecoration(): OptionsDecoration {
        val topSpacing = requireContext().getDimensionPixelSize(DimensionIds.INSET_TOP)
        val bottomSpacing = requireContext().getDimensionPixelSize(DimensionIds.INSET_BOTTOM)
        val leftSpacing = requireContext().getDimensionPixelSize(DimensionIds.INSET_START)
        val rightSpacing = requireContext().getDimensionPixelSize(DimensionIds.SPACING_SIDE)
        return OptionsDecoration(topSpacing, bottomSpacing, leftSpacing, rightSpacing)
    }
}
