/*
 * Models navigation destinations as a sealed hierarchy that Android can parcel and restore. Every
 * type writes the single int 1 as its payload, and its CREATOR reads that int back and ignores it,
 * so the parcel holds nothing beyond which class was written. For the singleton objects, restoring
 * returns the existing object rather than a new instance, so identity checks still hold after a
 * round trip.
 */
package app.move

import android.os.Parcel
import android.os.Parcelable

/**
 * A destination that is written to and restored from a [Parcel].
 */
sealed class Destination : Parcelable {

    /**
     * Restoring creates a fresh instance each time, and equals is not overridden, so two restored
     * SimpleDestination values are neither the same object nor equal.
     */
    open class SimpleDestination : Destination() {
        override fun describeContents() = 0

        /**
         * The CREATOR must read exactly one int back, or later values in the same parcel would be
         * read from the wrong position.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SimpleDestination> =
                object : Parcelable.Creator<SimpleDestination> {
                    override fun createFromParcel(parcel: Parcel): SimpleDestination {
                        // The value is discarded; the read only moves the parcel past the int that
                        // writeToParcel wrote.
                        parcel.readInt()
                        return SimpleDestination()
                    }

                    // Returns a null-filled array of the requested size, as the Parcelable.Creator
                    // contract expects.
                    override fun newArray(size: Int) = arrayOfNulls<SimpleDestination>(size)
                }
        }
    }

    /**
     * Its parceling is identical to SimpleDestination's; the two open classes differ only in which
     * singletons extend them.
     */
    open class ParamDestination : Destination() {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ParamDestination> =
                object : Parcelable.Creator<ParamDestination> {
                    override fun createFromParcel(parcel: Parcel): ParamDestination {
                        parcel.readInt()
                        return ParamDestination()
                    }

                    override fun newArray(size: Int) = arrayOfNulls<ParamDestination>(size)
                }
        }
    }

    /**
     * Inherits describeContents from SimpleDestination but declares its own CREATOR, so
     * unparceling yields this object rather than a new SimpleDestination.
     */
    object EmptyDestination : SimpleDestination() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<EmptyDestination> =
            object : Parcelable.Creator<EmptyDestination> {
                override fun createFromParcel(parcel: Parcel): EmptyDestination {
                    parcel.readInt()
                    // Returning the singleton lets callers keep comparing with === or matching in
                    // when branches after a restore.
                    return EmptyDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<EmptyDestination>(size)
            }
    }

    object SearchDestination : SimpleDestination() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<SearchDestination> =
            object : Parcelable.Creator<SearchDestination> {
                override fun createFromParcel(parcel: Parcel): SearchDestination {
                    parcel.readInt()
                    return SearchDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<SearchDestination>(size)
            }
    }

    object AboutDestination : ParamDestination() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<AboutDestination> =
            object : Parcelable.Creator<AboutDestination> {
                override fun createFromParcel(parcel: Parcel): AboutDestination {
                    parcel.readInt()
                    return AboutDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<AboutDestination>(size)
            }
    }

    object SettingsDestination : ParamDestination() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<SettingsDestination> =
            object : Parcelable.Creator<SettingsDestination> {
                override fun createFromParcel(parcel: Parcel): SettingsDestination {
                    parcel.readInt()
                    return SettingsDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<SettingsDestination>(size)
            }
    }

    object FoldersDestination : Destination() {
        override fun describeContents() = 0

        /**
         * Treats any FoldersDestination as equal and anything else as unequal; with only one
         * instance, this gives the same result as reference equality.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                !is FoldersDestination -> false
                is FoldersDestination -> true
                else -> true
            }
        }

        /**
         * A fixed value meets the hashCode contract, because every value equal to this one is this
         * same object.
         */
        override fun hashCode() = 397296257

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        /**
         * Only FoldersDestination overrides toString; the other objects keep the default
         * representation.
         */
        override fun toString() = "Folders"

        @JvmField val CREATOR: Parcelable.Creator<FoldersDestination> =
            object : Parcelable.Creator<FoldersDestination> {
                override fun createFromParcel(parcel: Parcel): FoldersDestination {
                    parcel.readInt()
                    return FoldersDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<FoldersDestination>(size)
            }
    }

    object RecentsDestination : SimpleDestination() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<RecentsDestination> =
            object : Parcelable.Creator<RecentsDestination> {
                override fun createFromParcel(parcel: Parcel): RecentsDestination {
                    parcel.readInt()
                    return RecentsDestination
                }

                override fun newArray(size: Int) = arrayOfNulls<RecentsDestination>(size)
            }
    }
}
