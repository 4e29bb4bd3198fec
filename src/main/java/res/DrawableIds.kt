package res

import com.meltadex.android.R

/**
 * Status icons of the document preview.
 */
object DrawableIds {
    @JvmField val ic_status_signed = R.drawable.ic_status_signed
    @JvmField val ic_status_declined = R.drawable.ic_status_declined
}
