/*
 * Describes one date or time format that a validator can use. It moves across Android Parcels by
 * writing and reading four fields in one fixed order through CREATOR.
 */
package app.validator

import android.os.Parcel
import android.os.Parcelable

data class DateFormatData(
        val validatorId: String,
        val formatter: String,
        val type: DateFormatType,
        val isUpperCase: Boolean = false
) : Parcelable {

  override fun describeContents() = 0

  /**
   * Field order here must match createFromParcel. type is written as its enum name, so a renamed
   * DateFormatType constant makes valueOf fail on read.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(validatorId)
    dest.writeString(formatter)
    dest.writeString(type.name)
    dest.writeInt(if (isUpperCase) 1 else 0)
  }

  class DateFormatDataCreator : Parcelable.Creator<DateFormatData> {

    override fun createFromParcel(source: Parcel) = DateFormatData(
            source.readString()!!,
            source.readString()!!,
            DateFormatType.valueOf(source.readString()!!),
            source.readInt() != 0
    )

    override fun newArray(size: Int) = arrayOfNulls<DateFormatData>(size)

  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<DateFormatData> = DateFormatDataCreator()
  }
}
