/*
 * A picker sheet listing SheetAction2 items, which it reads lazily from the argument bundle that
 * Factory.create fills in. Picking an item posts a fragment result under the title as the request
 * key, holding Result.success with that item, and then dismisses the sheet. Auto-select does the
 * same for a lone ActionRequest. Cancelling posts Result.failure with InterruptedException under
 * the same key, so a listener always gets a Result.
 */
package app.picker

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemAdapter
import app.model.ActionRequest
import app.navigation.Text2
import app.resources.LayoutResources
import app.resources.ViewIds
import app.util2.lazyNone
import app.util2.setFormattedText

class ItemPickerSheet : ActionsBottomSheet() {

    /**
     * A missing or wrongly typed argument falls back to an empty value; requireArguments throws if
     * no bundle was set.
     */
    private val label: Text2 by lazyNone {
        requireArguments().getSerializable("287hiufd") as? Text2 ?: Text2.empty()
    }
    private val items: List<SheetAction2> by lazyNone {
        requireArguments().getSerializable("2sdfhiufd") as? List<SheetAction2> ?: emptyList()
    }
    private val title: String by lazyNone {
        // With no title, the key string itself becomes the result key.
        requireArguments().getString("982sdf") ?: "982sdf"
    }
    private val autoSelect: Boolean by lazyNone {
        // False when absent.
        requireArguments().getBoolean("ejd7d7ed")
    }

    override val layoutResource = LayoutResources.itemPickerSheet

    /**
     * The click callback receives the tapped item and reports it before dismissing.
     */
    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazyNone {
        ItemAdapter(items) {
            setFragmentResult(title, bundleOf("98u1ijid" to Result.success(it)))
            dismissAllowingStateLoss()
        }
    }

    override fun bindInflatedView(view: View) {
        view.requireViewById<TextView>(ViewIds.label).setFormattedText(label)
    }

    // When the flag is set, a single ActionRequest is returned right away without showing the list.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (autoSelect && items.size == 1) {
            // A lone item of any other type falls through, and the list is shown as usual.
            val item = items.firstOrNull()
            if (item is ActionRequest) {
                setFragmentResult(title, bundleOf("98u1ijid" to Result.success(item)))
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCancel(di: DialogInterface) {
        // The result is posted before super handles the cancel.
        setFragmentResult(title, bundleOf("98u1ijid" to Result.failure<SheetAction2>(InterruptedException())))
        super.onCancel(di)
    }

    companion object Factory {
        /**
         * autoSelect defaults to false, so a single item still shows the list.
         */
        fun create(title: String, label: Text2, items: List<SheetAction2>, autoSelect: Boolean = false): ItemPickerSheet {
            return ItemPickerSheet().apply {
                arguments = bundleOf(
                    "287hiufd" to label,
                    "2sdfhiufd" to items,
                    "982sdf" to title,
                    "ejd7d7ed" to autoSelect,
                )
            }
        }
    }

}
