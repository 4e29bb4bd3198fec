package signing

import com.meltadex.android.R

/** Button texts of the image-editing confirmation dialogs (ChangesApprovalDialogShower). */
object SigningApi {
    @JvmField val positiveButtonText = R.string.save
    @JvmField val negativeButtonText = R.string.c_cancel
}
