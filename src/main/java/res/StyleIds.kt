package res

import com.meltadex.android.R

/**
 * Button styles of the action footer.
 */
object StyleIds {
    @JvmField val primary_button = R.style.SnPrimaryButton
    @JvmField val secondary_button = R.style.SnSecondaryButton
}
