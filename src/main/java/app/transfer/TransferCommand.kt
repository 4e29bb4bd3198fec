/*
 * Defines the three parcelable commands sent for a transfer: an import carrying a file path, plus
 * stateless export and cancel singletons. Each subtype writes its own data to a Parcel and exposes
 * a static CREATOR that reads it back in the same order, so writeToParcel and createFromParcel
 * must change together. Imports are equal by file path, and the two objects are equal only to
 * themselves.
 */
package app.transfer

import android.os.Parcel
import android.os.Parcelable

sealed class TransferCommand : Parcelable {

    class ImportCommand(private val filePath: String) : TransferCommand() {

        fun getFilePath(): String = filePath

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImportCommand) return false

            if (filePath != other.filePath) return false

            return true
        }

        override fun hashCode(): Int {
            return filePath.hashCode()
        }

        override fun toString(): String {
            return "Import(filePath=$filePath)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(filePath)
        }

        /**
         * Naming the companion CREATOR gives ImportCommand the static CREATOR field that Android's
         * Parcelable lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<ImportCommand> {
            override fun createFromParcel(parcel: Parcel): ImportCommand {
                // The parcel holds a single string; a null read throws NullPointerException rather
                // than building a command with no path.
                return ImportCommand(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImportCommand?> = arrayOfNulls(size)
        }
    }

    object ExportCommand : TransferCommand() {

        override fun toString(): String {
            return "Export"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExportCommand) return false

            return true
        }

        /**
         * A fixed constant is enough because the object is a singleton; it only has to agree with
         * equals.
         */
        override fun hashCode(): Int {
            return 100694244
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes one int that carries no state; createFromParcel must read exactly one int
            // back to keep the parcel position in step, then returns the singleton.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ExportCommand> = object : Parcelable.Creator<ExportCommand> {
            override fun createFromParcel(source: Parcel): ExportCommand {
                source.readInt()
                return ExportCommand
            }

            override fun newArray(size: Int): Array<ExportCommand?> {
                return arrayOfNulls(size)
            }
        }
    }

    object CancelCommand : TransferCommand() {

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "Cancel"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CancelCommand) return false

            return true
        }

        override fun hashCode(): Int {
            return 22123434
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CancelCommand> = object : Parcelable.Creator<CancelCommand> {
            override fun createFromParcel(source: Parcel): CancelCommand {
                source.readInt()
                return CancelCommand
            }

            override fun newArray(size: Int): Array<CancelCommand?> {
                return arrayOfNulls(size)
            }
        }
    }
}
