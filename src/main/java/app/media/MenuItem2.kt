/*
 * Defines eight parcelable singleton menu options as a sealed hierarchy, so each can be parcelled
 * and matched exhaustively. The companion holds two ordered lists: a three-item default subset and
 * all eight items, both starting with the fifth, fourth and seventh options.
 */
package app.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class MenuItem2 : Parcelable {

    @Parcelize
    object FirstOption : MenuItem2(), Parcelable

    @Parcelize
    object SecondOption : MenuItem2(), Parcelable

    @Parcelize
    object ThirdOption : MenuItem2(), Parcelable

    @Parcelize
    object FourthOption : MenuItem2(), Parcelable

    @Parcelize
    object FifthOption : MenuItem2(), Parcelable

    @Parcelize
    object SixthOption : MenuItem2(), Parcelable

    @Parcelize
    object SeventhOption : MenuItem2(), Parcelable

    @Parcelize
    object EighthOption : MenuItem2(), Parcelable

    companion object {
        private val defaultItems = listOf(
            FifthOption,
            FourthOption,
            SeventhOption
        )

        private val allItems = listOf(
            FifthOption,
            FourthOption,
            SeventhOption,
            SixthOption,
            FirstOption,
            SecondOption,
            ThirdOption,
            EighthOption,
        )
    }
}
