/*
 * Common Parcelable view of a document action: a title, its moving data and an optional subtitle.
 */
package app.moves

import android.os.Parcelable
import app.moving.items.MovingItemsData

interface DocumentRef : Parcelable {

    val title: String
    val actions: MovingItemsData
    val subtitle: String?
}
