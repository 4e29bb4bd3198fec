/*
 * Per-editor settings: done and back menu actions, instrument tabs, and a tutorial flag that is
 * off by default.
 */
package com.dratavo.signnownew.selvavan._v2.data

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditorFeatures(
    val doneActions: List<EditorAction>,
    val backActions: List<EditorAction>,
    val availableInstruments: List<EditorInstrumentTab>,
    val isTutorialAvailable: Boolean = false
) : Parcelable, Serializable
