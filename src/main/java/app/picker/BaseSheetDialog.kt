/*
 * A base bottom sheet fragment built from a given layout. When its view is created it either puts
 * a drag handle at the top of the root group or adds top padding to the root. After a 100 ms delay
 * it expands the sheet. Subclasses override the two open flags to turn off the handle or the
 * auto-expand, and use behavior to control the sheet.
 */
package app.picker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.DimensionIds
import app.util2.getDimensionPixelSize
import app.util2.runDelayed
import app.view.setPaddingTop

abstract class BaseSheetDialog(layoutResId: Int) : BottomSheetDialogFragment(layoutResId) {

    protected open val showDragHandle = true
    protected open val expandOnShow = true

    /**
     * The handle always goes in at index 0, stretched to full width. LinearLayout returns early.
     * For any other group, the child that used to be first, now at index 1, gets the handle height
     * plus spacing added to its top padding.
     */
    private fun addDragHandle(group: ViewGroup) {
        val dragHandle = DragHandleView(requireContext())
        group.addView(dragHandle, 0)
        val params = dragHandle.layoutParams
        params?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            dragHandle.layoutParams = it
        }
        if (group is LinearLayout) return
        // The group must have had at least one child before the handle was added, or this is null.
        val firstChild = group.getChildAt(1)
        val top = firstChild.paddingTop +
                requireContext().getDimensionPixelSize(DimensionIds.dragHandleHeight) +
                requireContext().getDimensionPixelSize(DimensionIds.dragHandleSpacing)
        firstChild.setPaddingTop(top)
    }

    /**
     * Null until the dialog exists, or when the dialog is not a BottomSheetDialog.
     */
    protected val behavior: BottomSheetBehavior<*>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        if (view is ViewGroup && showDragHandle) {
            addDragHandle(view)
        } else {
            // This also covers a root that is not a ViewGroup, even when showDragHandle is true.
            view.setPaddingTop(requireContext().getDimensionPixelSize(DimensionIds.sheetTopPadding))
        }
        runDelayed(100L) {
            // The flag is read when the delay fires, not when it is scheduled.
            if (!expandOnShow) {
                return@runDelayed
            }
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

}
