package viewids

import com.meltadex.android.R

/**
 * View ids of the delete-account screens.
 */
object ViewIds {
    @JvmField val id_delete_account_impossible_support_card = R.id.id_delete_account_impossible_support_card
}
