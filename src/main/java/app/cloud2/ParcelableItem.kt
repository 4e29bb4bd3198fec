/*
 * Marker interface that adds no members to Parcelable.
 */
package app.cloud2

import android.os.Parcelable

interface ParcelableItem : Parcelable
