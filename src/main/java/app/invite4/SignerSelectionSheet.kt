/*
 * Sheet dialog that lets the user pick one signer from a list. newInstance stores the title and
 * signers in the fragment arguments. onViewCreated reads them lazily, fills the SignerAdapter, and
 * on a tap posts the chosen Item as a fragment result and closes the sheet. The caller reads the
 * choice back from the result bundle with getSelectedSigner, and Item is parcelled by hand so it
 * can travel in both bundles.
 */
package app.invite4

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.picker.BaseSheetDialog
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.decoration.ItemSpacingDecoration
import designsystem.DimensionIds
import app.util2.getDimensionPixelSize2
import app.util2.lazyNone
import app.util2.setUpRecyclerView
import app.ui.binding3.ListWithTitleBinding
import app.di3.ItemLayout

class SignerSelectionSheet : BaseSheetDialog(
  ItemLayout.signerSelectionSheet
) {

  private val binding by viewBinding(ListWithTitleBinding::bind)

  private val senderTitle: String
    by lazyNone {
      // A missing title shows as empty text, and a missing signer list gives an empty sheet rather
      // than a crash.
      requireArguments().getString(KEY_SENDER_TITLE_TEXT) ?: ""
    }
  private val signers: List<Item>
    by lazyNone {
      requireArguments().getParcelableArrayList<Item>(KEY_SIGNERS) ?: emptyList()
    }
  private val adapter = SignerAdapter()

  /**
   * The keys are private, so callers must build the sheet with newInstance and read the result
   * with getSelectedSigner.
   */
  companion object {
    private const val KEY_SIGNERS = "287g"
    private const val KEY_RESULT = "sdiufh"
    private const val KEY_SENDER_TITLE_TEXT = "f327uihrf"

    fun newInstance(
      title: String,
      signers: List<Item>
    ): SignerSelectionSheet {
      return SignerSelectionSheet().apply {
        arguments = Bundle().apply {
          putString(KEY_SENDER_TITLE_TEXT, title)
          putParcelableArrayList(KEY_SIGNERS, ArrayList(signers))
        }
      }
    }

    // Returns null when the bundle holds no Item under the result key.
    fun getSelectedSigner(bundle: Bundle): Item? {
      return bundle.getParcelable(KEY_RESULT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.run {
      titleText.text = senderTitle
    }
    adapter.items = signers
    // The listener must be set before setUpRecyclerView, because each holder captures the callback
    // when it is created; the parent must listen under the same literal request key.
    adapter.onItemClick = { item ->
      setFragmentResult(
        "i48hir",
        bundleOf(KEY_RESULT to item)
      )

      dismiss()
    }
    binding.recyclerView.setUpRecyclerView(adapter)
    binding.recyclerView.setHasFixedSize(true)
    val spacing = requireContext().getDimensionPixelSize2(DimensionIds.sheetListSpacing)
    val inset = requireContext().getDimensionPixelSize2(DimensionIds.sheetListInset)
    binding.recyclerView.addItemDecoration(
      ItemSpacingDecoration(
        ItemSpacingDecoration.SpacingParams(inset, spacing, inset, spacing),
        false
      )
    )
  }

  data class Item(
    val roleName: String,
    @ColorRes val colorRes: Int = -1,
    val roleNumber: Int? = null,
    val isSelected: Boolean = false
  ) : Parcelable {

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Fields are written in a fixed order that createFromParcel must read in exactly the same
     * order. For example, Item("A", 5, null, true) writes "A", 5, flag 0 and 1; the reader sees
     * flag 0, skips the role number and reads 1 as selected.
     */
    override fun writeToParcel(
      dest: Parcel,
      flags: Int
    ) {
      dest.writeString(roleName)
      dest.writeInt(colorRes)
      // A 1/0 flag tells whether a role number follows
      roleNumber?.let {
        dest.writeInt(1)
        dest.writeInt(it)
      } ?: dest.writeInt(0)

      dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<Item> {
        override fun createFromParcel(
          parcel: Parcel
        ): Item {
          // A null string in the parcel comes back as an empty role name.
          val roleName = parcel.readString() ?: ""
          val colorRes = parcel.readInt()
          val hasRoleNumber = parcel.readInt() != 0
          val roleNumber = if (hasRoleNumber) parcel.readInt() else null
          val isSelected = parcel.readInt() != 0

          return Item(roleName, colorRes, roleNumber, isSelected)
        }

        override fun newArray(size: Int): Array<Item?> {
          return arrayOfNulls(size)
        }
      }
    }
  }
}
