/*
 * Shows a bottom sheet whose layout holds a view stub and a list. Subclasses supply the stub's
 * layout, a callback for the inflated view, the list adapter and, optionally, an item decoration.
 * When the view is created, the stub is inflated and handed to bindInflatedView. The list is then
 * set up with a linear layout and either the custom decoration or a default spacing one.
 */
package app.picker

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.ItemSpacingDecoration
import app.ui.resources.DimensionIds
import app.ui.resources.LayoutResources
import app.util2.getDimensionPixelSize
import app.views.databinding.BottomSheetActionsBinding
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Bottom sheet that inflates [layoutResource] into a view stub and shows [adapter] in a list.
 */
abstract class ActionsBottomSheet : BaseSheetDialog(
    layoutResId = LayoutResources.BOTTOM_SHEET_ACTIONS,
) {

    companion object ActionsCompanion

    abstract val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    abstract val layoutResource: Int

    protected open val customDecoration: RecyclerView.ItemDecoration? = null

    /** Called with the view inflated from [layoutResource]. */
    abstract fun bindInflatedView(view: View)

    protected val viewBinding: BottomSheetActionsBinding by viewBinding(BottomSheetActionsBinding::bind)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The listener is set before inflation so that bindInflatedView receives the new view in
        // this same pass; setting it afterwards would miss the callback.
        viewBinding.emptyStub.setOnInflateListener { _, inflatedView -> bindInflatedView(inflatedView) }
        // This must be set before inflate, which reads the stub's layout at the moment it runs.
        viewBinding.emptyStub.layoutResource = layoutResource
        viewBinding.emptyStub.inflate() // The inflation happens here.
        viewBinding.list.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            setAdapter(this@ActionsBottomSheet.adapter)
            // Only one decoration is added, so a non-null customDecoration replaces the default
            // entirely.
            addItemDecoration(customDecoration ?: createDefaultDecoration())
        }
    }

    private fun createDefaultDecoration(): RecyclerView.ItemDecoration {
        // The top spacing is reused as the bottom spacing, and the side spacing is used for both
        // left and right, so items get symmetric gaps.
        val topSpacing = requireContext().getDimensionPixelSize(DimensionIds.SPACING_TOP)
        val leftSpacing = requireContext().getDimensionPixelSize(DimensionIds.SPACING_SIDE)
        val rightSpacing = requireContext().getDimensionPixelSize(DimensionIds.SPACING_SIDE)
        val spacingParams = ItemSpacingDecoration.SpacingParams(
            left = leftSpacing,
            top = topSpacing,
            right = rightSpacing,
            bottom = topSpacing,
        )
        return ItemSpacingDecoration(spacingParams, false)
    }
}
