/*
 * Declares a source that emits PdfFileData for a list of document ids through an RxJava
 * Observable. It also defines PdfFileData as a Parcelable data class with hand-written parceling.
 */
package pdfdata

import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Observable
import java.io.File

interface PdfFileDataSource {
    /**
     * Loads [PdfFileData]s for [documentIds].
     */
    fun loadFileData(documentIds: List<String>): Observable<List<PdfFileData>>

    data class PdfFileData(
        val documentId: String,
        val file: File,
        val name: String,
        val dgName: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int = 0
        // The write order must match the read order in createFromParcel: documentId, file as a
        // Serializable, name, then the nullable dgName.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(documentId)
            parcel.writeSerializable(file)
            parcel.writeString(name)
            parcel.writeString(dgName)
        }

        companion object {

            @Suppress("DEPRECATION")
            @JvmField
            val CREATOR: Parcelable.Creator<PdfFileData> = object : Parcelable.Creator<PdfFileData> {
                // documentId and name are asserted non-null when read, so a parcel missing either
                // one throws. dgName may come back null.
                override fun createFromParcel(parcel: Parcel) = PdfFileData(
                    documentId = parcel.readString()!!,
                    file = parcel.readSerializable() as File,
                    name = parcel.readString()!!,
                    dgName = parcel.readString(),
                )

                override fun newArray(size: Int): Array<PdfFileData?> =
                    arrayOfNulls(size)
            }
        }
    }
}
