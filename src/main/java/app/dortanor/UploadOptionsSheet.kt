/*
 * Shows a bottom sheet of upload options and reports the user's choice through the parent fragment
 * manager's fragment-result API, under a request key the caller supplies. newInstance packs the
 * title, items and key into the arguments bundle. The lazy properties read them back on first use,
 * after the fragment is attached. Tapping an item sends SheetState.ActionSelected and dismisses
 * the sheet, while cancelling sends SheetState.Idle, so a listener on that key hears one of these
 * two outcomes.
 */
package app.dortanor

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.ItemSpacingDecoration
import app.picker.ActionDescriptor
import app.picker.ActionsBottomSheet
import app.picker.SheetAction2 as SheetItem
import app.util2.dpToPx
import app.util2.getDimensionPixelSize
import app.util2.lazyNone
import com.meltadex.android.R
import brasatec.SheetState
import fragment.uploadtiles.UploadActionsAdapter

/** Нижняя панель со списком опций загрузки. */
internal class UploadOptionsSheet() : ActionsBottomSheet() {

    companion object {
        fun newInstance(
            title: String,
            items: List<SheetItem>,
            requestKey: String
        ): UploadOptionsSheet {
            return UploadOptionsSheet().also {
                // The items are copied into an ArrayList so they can be stored as a Serializable,
                // and these three keys must match the ones the lazy properties read below.
                it.arguments = bundleOf(
                    "sjhq01GSA" to title,
                    "asdfasfsq112" to ArrayList(items),
                    "asjd2hh0gkdsxJ" to requestKey
                )
            }
        }
    }

    /**
     * requireNotNull makes a missing title or request key fail at once with an exception rather
     * than producing an empty value.
     */
    private val title: String by lazyNone { requireNotNull(requireArguments().getString("sjhq01GSA")) }
    private val items by lazyNone { requireArguments().getSerializable("asdfasfsq112") as ArrayList<SheetItem> }
    private val requestKey by lazyNone { requireNotNull(requireArguments().getString("asjd2hh0gkdsxJ")) }

    override val layoutResource: Int = R.layout.bottom_sheet_bigger_items_list

    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazyNone {
        UploadActionsAdapter(::onActionSelected).also { it.setItems(items) }
    }

    override val customDecoration: RecyclerView.ItemDecoration? by lazyNone { createItemDecoration() }

    override fun bindInflatedView(view: View) {
        view.findViewById<TextView>(com.appsflyer.R.id.title)!!.text = title
    }

    private fun onActionSelected(action: ActionDescriptor) {
        // The request key serves as both the result key and the bundle entry key, so the listener
        // reads the state back using the same string.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(requestKey to SheetState.ActionSelected(action))
        )
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(requestKey to SheetState.Idle)
        )
        super.onCancel(dialog)
    }


    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        val side = requireContext().getDimensionPixelSize(R.dimen.view_margin_16dp)
        val interval = dpToPx(6)
        return ItemSpacingDecoration(ItemSpacingDecoration.SpacingParams(side, interval, side, interval), false)
    }
}
