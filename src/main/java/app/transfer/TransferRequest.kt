/*
 * Defines the two parcelable requests handed to a transfer: an import into a directory with a list
 * of converter options, and an export of one file with a display name and a TypedEntry for
 * analytics. Each class writes its fields in a fixed order, and its CREATOR reads them back in
 * that same order. equals and hashCode cover every field, so two requests holding the same values
 * match and hash alike.
 */
package app.transfer

import android.os.Parcel
import android.os.Parcelable
import app.cloud2.TypedEntry
import converter.Option

sealed class TransferRequest : Parcelable {

    class ImportRequest(
        private val pathToDir: String,
        private val convertExtras: List<Option>
    ) : TransferRequest() {

        fun getPathToDir(): String = pathToDir

        fun getConvertExtras(): List<Option> = convertExtras

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImportRequest) return false

            if (pathToDir != other.pathToDir) return false
            if (convertExtras != other.convertExtras) return false

            return true
        }

        /**
         * Combines the field hashes in order: with a pathToDir hash of 2 and an extras hash of 5,
         * the result is 31*2 + 5 = 67.
         */
        override fun hashCode(): Int {
            var result = pathToDir.hashCode()
            result = 31 * result + convertExtras.hashCode()
            return result
        }

        override fun toString(): String {
            return "Import(pathToDir=$pathToDir, convertExtras=$convertExtras)"
        }

        override fun describeContents(): Int = 0

        /**
         * The layout is the path string, the option count, then each option; for two options that
         * is string, 2, option, option.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pathToDir)
            dest.writeInt(convertExtras.size)
            for (option in convertExtras) {
                dest.writeParcelable(option, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ImportRequest> {
            override fun createFromParcel(parcel: Parcel): ImportRequest {
                val pathToDir = parcel.readString()!!

                // The count written first says how many options to read, and the ArrayList is
                // presized to it; a count of zero yields an empty list.
                val size = parcel.readInt()
                val convertExtras = ArrayList<Option>(size)
                for (i in 0 until size) {
                    // Options are read with this class's loader so their classes can be
                    // instantiated; a null entry throws NullPointerException.
                    convertExtras += parcel.readParcelable<Option>(ImportRequest::class.java.classLoader)!!
                }

                return ImportRequest(
                    pathToDir = pathToDir,
                    convertExtras = convertExtras
                )
            }

            override fun newArray(size: Int): Array<ImportRequest?> = arrayOfNulls(size)
        }
    }

    class ExportRequest(
        private val filePath: String,
        private val displayedName: String,
        private val analyticsData: TypedEntry
    ) : TransferRequest() {

        fun getFilePath(): String = filePath

        fun getDisplayedName(): String = displayedName

        fun getAnalyticsData(): TypedEntry = analyticsData

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExportRequest) return false

            if (filePath != other.filePath) return false
            if (displayedName != other.displayedName) return false
            if (analyticsData != other.analyticsData) return false

            return true
        }

        override fun hashCode(): Int {
            var result = filePath.hashCode()
            result = 31 * result + displayedName.hashCode()
            result = 31 * result + analyticsData.hashCode()
            return result
        }

        override fun toString(): String {
            return "Export(filePath=$filePath, displayedName=$displayedName, analyticsData=$analyticsData)"
        }

        override fun describeContents(): Int = 0

        /**
         * Fields go out as filePath, displayedName, analyticsData, and createFromParcel reads the
         * same three in that sequence; reordering either side breaks the round trip.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(filePath)
            dest.writeString(displayedName)
            dest.writeParcelable(analyticsData, flags)
        }

        companion object CREATOR : Parcelable.Creator<ExportRequest> {
            override fun createFromParcel(parcel: Parcel): ExportRequest {
                return ExportRequest(
                    filePath = parcel.readString()!!,
                    displayedName = parcel.readString()!!,
                    analyticsData = parcel.readParcelable(ExportRequest::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<ExportRequest?> = arrayOfNulls(size)
        }
    }
}
