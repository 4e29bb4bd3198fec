/*
 * Holds a postal address as six nullable strings, passes it through an Android Parcel, and
 * compares by value. The Parcelable round trip depends on order: writeToParcel writes country,
 * street, apartment, city, state, zipCode, and createFromParcel reads them back by position in
 * that same order. Adding or reordering a field therefore means changing both methods together.
 * equals and hashCode cover all six fields, so a copy rebuilt from a parcel equals the original.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

class AddressData(val country: String?, val street: String?, val apartment: String?, val city: String?,
                  val state: String?, val zipCode: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressData> {
            override fun createFromParcel(parcel: Parcel): AddressData {
                return AddressData(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<AddressData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(street)
        parcel.writeString(apartment)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
    }

    /**
     * Zero means the parcel carries no file descriptors, which holds because only strings are
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressData) return false

        if (country != other.country) return false
        if (street != other.street) return false
        if (apartment != other.apartment) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (zipCode != other.zipCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0 before each multiply by 31, so an address with every field null hashes
        // to 0 and still equals another all-null address.
        var result = country?.hashCode() ?: 0
        result = 31 * result + (street?.hashCode() ?: 0)
        result = 31 * result + (apartment?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AddressData(country=$country, street=$street, apartment=$apartment, city=$city, state=$state, zipCode=$zipCode)"
    }
}
