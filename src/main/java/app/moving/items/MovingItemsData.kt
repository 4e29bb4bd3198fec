package app.moving.items

import android.os.Parcelable
import app.move.Destination
import kotlinx.parcelize.Parcelize

/**
 * Items to be moved.
 *
 * @property itemIds The ids of the items to move
 * @property itemsType The type of these items
 */
@Parcelize
data class MovingItemsData(
        val itemIds: List<String>,
        val itemsType: Destination
) : Parcelable
