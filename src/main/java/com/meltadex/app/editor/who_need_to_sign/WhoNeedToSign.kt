/*
 * Describes which documents the who-needs-to-sign screen works on, in a form that can be put in an
 * Intent extra. Both implementations answer getRoles with a list of DocumentId. One stores the
 * list itself and writes it item by item, and the other wraps an EditorRoute and reads the ids
 * from it. Each class pairs its writeToParcel with a CREATOR that reads the same layout in the
 * same order.
 */
package com.meltadex.app.editor.who_need_to_sign

import android.os.Parcel
import android.os.Parcelable
import editor.feature.EditorRoute
import app.folders3.DocumentId
import kotlinx.parcelize.parcelableCreator

/**
 * Launch parameters of [WhoNeedsToSignActivity]:
 * [RoleListParams] carries the ids directly, [SingleRoleParams] takes them from an [EditorRoute].
 */
sealed interface WhoNeedToSign : Parcelable {

    fun getRoles(): List<DocumentId>

    class RoleListParams(private val roles: List<DocumentId>) : WhoNeedToSign {

        override fun getRoles(): List<DocumentId> {
            return roles
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The layout is the count followed by each id in list order, so an empty list writes
            // just 0.
            dest.writeInt(this.roles.size)
            this.roles.forEach { it.writeToParcel(dest, flags) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RoleListParams> {
            override fun createFromParcel(parcel: Parcel): RoleListParams {
                val size = parcel.readInt()
                // Reads exactly size ids back with DocumentId's creator, so it depends on
                // writeToParcel having used the same count-then-items order.
                return RoleListParams(List(size) { parcelableCreator<DocumentId>().createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<RoleListParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    class SingleRoleParams(val payload: EditorRoute) : WhoNeedToSign {

        override fun getRoles(): List<DocumentId> {
            return payload.documentIds
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the route is written. createFromParcel reads it back with EditorRoute's creator.
            payload.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SingleRoleParams> {
            override fun createFromParcel(parcel: Parcel): SingleRoleParams {
                return SingleRoleParams(parcelableCreator<EditorRoute>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<SingleRoleParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
