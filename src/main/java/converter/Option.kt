/*
 * Common Parcelable supertype shared by the conversion and cleanup option hierarchies.
 */
package converter

import android.os.Parcelable

interface Option : Parcelable
