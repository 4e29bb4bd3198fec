/*
 * Holds the Box client id, secret, redirect URL and temp folder path, compares instances by those
 * four values, and passes them between components through a Parcel using the static CREATOR.
 */
package pq

import android.os.Parcel
import android.os.Parcelable
import app.cloud2.ParcelableItem

class BoxCloudSettings(
    /**
     * application client Id for [BoxApiClient]
     */
    val clientId: String,
    /**
     * application client secret for [BoxApiClient]
     */
    val clientSecret: String,
    /**
     * redirect url for auth page in [BoxApiClient]
     */
    val redirectUrl: String,

    /**
     * path to temp cloud folder (file, and then on cloud)
     */
    val tempCloudFolderPath: String,
) : ParcelableItem {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BoxCloudSettings) return false

        if (clientId != other.clientId) return false
        if (clientSecret != other.clientSecret) return false
        if (redirectUrl != other.redirectUrl) return false
        if (tempCloudFolderPath != other.tempCloudFolderPath) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, with a multiplier of 31, so settings that
     * are equal always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + clientSecret.hashCode()
        result = 31 * result + redirectUrl.hashCode()
        result = 31 * result + tempCloudFolderPath.hashCode()
        return result
    }

    override fun toString(): String {
        return "BoxCloudSettings(clientID=$clientId, clientSecret=$clientSecret, redirectUrl=$redirectUrl, " +
                "tempCloudFolderPath=$tempCloudFolderPath)"
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so reordering either side would swap values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientId)
        parcel.writeString(clientSecret)
        parcel.writeString(redirectUrl)
        parcel.writeString(tempCloudFolderPath)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BoxCloudSettings> = SettingsCreator()
    }

    class SettingsCreator : Parcelable.Creator<BoxCloudSettings> {
        override fun createFromParcel(parcel: Parcel): BoxCloudSettings {
            // Each readString result is asserted non-null, so a parcel missing a string throws a
            // NullPointerException instead of building settings.
            return BoxCloudSettings(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BoxCloudSettings?> {
            return arrayOfNulls(size)
        }
    }
}
