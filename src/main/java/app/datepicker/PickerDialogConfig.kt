/*
 * Bundles an optional initial date selection, the cancel, positive and negative listeners, and a
 * theme resource id for a date picker dialog.
 */
package app.datepicker

import android.content.DialogInterface
import android.view.View
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.meltadex.android.R

class PickerDialogConfig(
    val selection: Long?,
    val onCancelListener: DialogInterface.OnCancelListener?,
    val onPositiveListener: MaterialPickerOnPositiveButtonClickListener<Long>?,
    val onNegativeListener: View.OnClickListener?,
    val themeResId: Int = R.string.empty,
)
