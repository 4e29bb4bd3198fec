/*
 * Shows a bottom sheet that lists actions for a single document or a document group, above a
 * header filled from a parcelled SheetData. newInstance puts the header data, the action list and
 * a result key into the fragment arguments, and the lazy properties read them back on first use.
 * layoutResource picks the header layout from the SheetData type, and bindInflatedView fills it by
 * that same type. Tapping an action sends a successful Result under the result key and dismisses
 * the sheet, while cancelling sends a failed Result under the same key.
 */
package brasatec

import android.content.DialogInterface
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import com.meltadex.views.DocumentPreview
import app.media.DateFormatter
import document.actions.resolveScope
import app.adapter.ItemAdapter
import app.picker.ActionsBottomSheet
import app.picker.SheetAction
import app.navigation.TextResolver
import app.util2.lazyNone
import app.util2.loadImageWithOptions

class DocumentActionSheet : ActionsBottomSheet() {

    // actions listed in the sheet, passed in as a serializable list
    private val items: List<SheetAction> by lazyNone {
        // A missing key or a value of another type gives an empty list; the element type is not
        // checked, because the cast to List<SheetAction> is unchecked.
        arguments?.getSerializable("7hcjkvn") as? List<SheetAction> ?: emptyList()
    }
    // visible content comes in as a 'SheetData' implementation,
    // each requiring its own inflated layout, binding and parcelable
    private val documentData: SheetData? by lazyNone {
        // Yields null when the argument is missing or is not a SheetData; bindInflatedView then
        // binds nothing, and layoutResource falls back to the group header layout.
        arguments?.getParcelable<Parcelable>("87g3du") as? SheetData
    }
    // we write the results back to the sender
    private val resultKey: String by lazyNone { arguments?.getString("7gjhd") ?: "7gjhd" }

    /**
     * Each tap wraps the chosen item in Result.success and sends it in a bundle under the result
     * key. Dismissing with state loss allowed keeps this from throwing if the tap arrives after
     * the host's state was saved.
     */
    private val itemsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazyNone {
        ItemAdapter(items) { item ->
            setFragmentResult(resultKey, bundleOf("98u1ijid" to Result.success(item)))
            this@DocumentActionSheet.dismissAllowingStateLoss()
        }
    }

    private var allowDismiss: Boolean = false
    /**
     * Resolved on first use, which happens only when the bound SheetData has a non-null
     * thumbnailUrl; both binders share this one instance.
     */
    private val authedRequestManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        resolveScope().get<RequestManager>()
    }

    override val expandOnShow: Boolean get() = allowDismiss
    override val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> get() = itemsAdapter

    override fun bindInflatedView(view: View) {
        when (val doc = documentData) {
            is SheetData.DocumentGroupData -> bindGroupItem(view, doc)
            is SheetData.DocumentData -> bindDocumentItem(view, doc)
            else -> {}
        }
    }

    /**
     * Must agree with bindInflatedView. DocumentData gets the short-info layout;
     * DocumentGroupData, and also a null documentData, get the group header layout.
     */
    override val layoutResource: Int get() {
        return when(documentData) {
            is SheetData.DocumentData -> R.layout.sn_action_sheet_document_short_info
            else -> R.layout.sn_action_sheet_document_group_header_info
        }
    }
    /**
     * Sends a failure wrapping InterruptedException before the dialog closes, so a caller
     * listening on the result key learns that no action was chosen.
     */
    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult(resultKey, bundleOf("98u1ijid" to Result.failure<SheetAction>(InterruptedException())))
        super.onCancel(dialog)
    }

    /**
     * requireViewById throws IllegalArgumentException if the group header layout lacks any of
     * these ids. With a null thumbnailUrl the thumbnail view is left as inflated.
     */
    private fun bindGroupItem(view: View, data: SheetData.DocumentGroupData) {
        val thumbnail: ImageView = view.requireViewById<ImageView>(R.id.thumbnail)
        val name: TextView = view.requireViewById<TextView>(R.id.dg_title)
        val documentCount: TextView = view.requireViewById<TextView>(R.id.doc_count_in_dg)
        val updatedAt: TextView = view.requireViewById<TextView>(R.id.dg_updated_date)

        data.thumbnailUrl?.let { thumbnail.loadImageWithOptions(it, authedRequestManager) }
        name.text = data.documentName
        updatedAt.text = TextResolver.resolve(
            DateFormatter.instance.formatDateAndTime(data.updatedDate),
            view.context
        )
        // documentCount is passed twice: once to pick the plural form, and once as the format
        // argument inserted into that form.
        documentCount.text = view.context.resources.getQuantityString(R.plurals.doc_count, data.documentCount, data.documentCount)
    }

    /**
     * Needs the ids of the short-info layout; the thumbnail goes through DocumentPreview's own
     * loader, using the same shared request manager.
     */
    private fun bindDocumentItem(view: View, data: SheetData.DocumentData) {
        val thumbnail: DocumentPreview = view.requireViewById<DocumentPreview>(R.id.iv_document_action_sheet_preview)
        val documentName: TextView = view.requireViewById<TextView>(R.id.tv_document_name_action_sheet)
        val updatedAt: TextView = view.requireViewById<TextView>(R.id.tv_document_updated_time_action_sheet)

        data.thumbnailUrl?.let { thumbnail.loadImage(it, manager = authedRequestManager) }
        documentName.text = data.documentName
        updatedAt.text = TextResolver.resolve(
            DateFormatter.instance.formatDateAndTime(data.updatedDate),
            view.context
        )
    }

    companion object {
        fun newInstance(
            identifier: String,
            sheetData: SheetData,
            data: List<SheetAction>
        ): DocumentActionSheet {

            // These argument keys must match the ones read by the lazy properties. bundleOf stores
            // sheetData as a Parcelable and the action list as a Serializable, so the list must be
            // serializable at runtime.
            val sheet = DocumentActionSheet()
            sheet.arguments = bundleOf(
                "87g3du" to sheetData,
                "7hcjkvn" to data,
                "7gjhd" to identifier)
            return sheet
        }
    }

    /**
     * Each implementation writes its fields in a fixed order, and its CREATOR reads them back in
     * that same order.
     */
    sealed interface SheetData : Parcelable {
        class DocumentGroupData(
            val thumbnailUrl: String?,
            val documentName: String,
            val updatedDate: Long,
            val documentCount: Int
        ) : SheetData {

            override fun describeContents(): Int = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DocumentGroupData) return false

                if (thumbnailUrl != other.thumbnailUrl) return false
                if (documentName != other.documentName) return false
                if (updatedDate != other.updatedDate) return false
                if (documentCount != other.documentCount) return false

                return true
            }

            override fun hashCode(): Int {
                // A null thumbnailUrl hashes to 0 through Kotlin's nullable hashCode extension, so
                // this cannot throw.
                var result = thumbnailUrl.hashCode()
                result = 31 * result + documentName.hashCode()
                result = 31 * result + updatedDate.hashCode()
                result = 31 * result + documentCount.hashCode()
                return result
            }

            override fun toString(): String =
                "DocumentGroupData(thumbnailUrl=$thumbnailUrl, documentName=$documentName, updatedDate=$updatedDate, documentCount=$documentCount)"

            /**
             * The order must stay string, string, long, int, because createFromParcel reads the
             * fields back in exactly that sequence.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    writeString(thumbnailUrl)
                    writeString(documentName)
                    writeLong(updatedDate)
                    writeInt(documentCount)
                }
            }

            class DocumentGroupDataCreator : Parcelable.Creator<DocumentGroupData> {
                /**
                 * documentName is read with !!, so a parcel holding a null in the second string
                 * slot throws a NullPointerException here.
                 */
                override fun createFromParcel(source: Parcel): DocumentGroupData
                    = with(source) { DocumentGroupData(readString(), readString()!!, readLong(), readInt()) }

                override fun newArray(size: Int): Array<DocumentGroupData?> = arrayOfNulls(size)
            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DocumentGroupData> = DocumentGroupDataCreator()
            }

        }


        /**
         * Like DocumentGroupData but without a count, so it is parcelled as string, string, long.
         */
        class DocumentData(
            val thumbnailUrl: String?,
            val documentName: String,
            val updatedDate: Long
        ): SheetData {

            override fun describeContents(): Int = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DocumentData) return false

                if (thumbnailUrl != other.thumbnailUrl) return false
                if (documentName != other.documentName) return false
                if (updatedDate != other.updatedDate) return false

                return true
            }

            override fun hashCode(): Int {
                var result = thumbnailUrl.hashCode()
                result = 31 * result + documentName.hashCode()
                result = 31 * result + updatedDate.hashCode()
                return result
            }

            override fun toString(): String =
                "DocumentData(thumbnailUrl=$thumbnailUrl, documentName=$documentName, updatedDate=$updatedDate)"

            /**
             * The write order must match the read order in DocumentDataCreator.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                with(dest) {
                    writeString(thumbnailUrl)
                    writeString(documentName)
                    writeLong(updatedDate)
                }
            }

            class DocumentDataCreator : Parcelable.Creator<DocumentData> {
                /**
                 * As in the group creator, a null documentName read from the parcel makes !!
                 * throw.
                 */
                override fun createFromParcel(source: Parcel): DocumentData
                    = with(source) { DocumentData(readString(), readString()!!, readLong()) }

                override fun newArray(size: Int): Array<DocumentData?> = arrayOfNulls(size)

            }

            companion object {
                @JvmField val CREATOR: Parcelable.Creator<DocumentData> = DocumentDataCreator()
            }
        }
    }

}
