/*
 * Defines the two Parcelable kinds of DocumentRef: a local action built only from a name, and an
 * external action carrying a title, moving data and an optional subtitle. Each subclass writes its
 * own fields to the Parcel and reads them back in the same order through its CREATOR, so the write
 * and read sequences must change together.
 */
package app.moves

import android.os.Parcel
import android.os.Parcelable
import app.move.Destination
import app.moving.items.MovingItemsData
import kotlinx.parcelize.parcelableCreator

sealed class DocumentAction : DocumentRef {

    class LocalDocumentAction(
        private val name: String
    ) : DocumentAction() {

        /**
         * Title and subtitle both repeat the name, which is why the name is the only field
         * parcelled.
         */
        override val title: String = name

        /**
         * Built afresh on every construction rather than parcelled, so unparcelling restores an
         * empty list with a default ParamDestination.
         */
        override val actions = MovingItemsData(
            emptyList(),
            Destination.ParamDestination()
        )

        override val subtitle: String = name

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LocalDocumentAction> = object : Parcelable.Creator<LocalDocumentAction> {
                override fun createFromParcel(parcel: Parcel): LocalDocumentAction {
                    // Throws if the parcel holds a null string where the name was written.
                    return LocalDocumentAction(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<LocalDocumentAction?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class ExternalDocumentAction(
        override val title: String,
        override val actions: MovingItemsData,
        override val subtitle: String? = null
    ) : DocumentAction() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.title)
            // actions is written inline between title and subtitle, and createFromParcel reads it
            // back at that same position with the MovingItemsData creator.
            this.actions.writeToParcel(parcel, flags)
            parcel.writeString(this.subtitle)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ExternalDocumentAction> = object : Parcelable.Creator<ExternalDocumentAction> {
                override fun createFromParcel(parcel: Parcel): ExternalDocumentAction {
                    // title is required, so reading a null there throws; subtitle may come back
                    // null.
                    return ExternalDocumentAction(
                        parcel.readString()!!,
                        parcelableCreator<MovingItemsData>().createFromParcel(parcel),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ExternalDocumentAction?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
