/*
 * Defines the editor's instrument tabs with their title and description strings, and supplies
 * instrument lists for Fields and Tools.
 */
package com.dratavo.signnownew.selvavan._v2.data

import ag.FeatureFlags
import androidx.annotation.StringRes
import bg.FeatureGate
import com.meltadex.android.R
import oa.Instrument
import oa.InstrumentCatalog

enum class EditorInstrumentTab(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int
) {
    /**
     * The title is chosen once, when the enum is initialized, so a later flag change in the same
     * process does not change it; an enabled flag picks the non-v2 string.
     */
    Fields(
        if (FeatureGate.isEnabled(FeatureFlags.instrumentBarFlag())) {
            R.string.instrument_bar_tab_fields_title
        } else {
            R.string.instrument_bar_tab_fields_title_v2
        },
        R.string.instrument_bar_tab_fields_description
    ),
    Tools(
        if (FeatureGate.isEnabled(FeatureFlags.instrumentBarFlag())) {
            R.string.instrument_bar_tab_tools_title
        } else {
            R.string.instrument_bar_tab_tools_title_v2
        },
        R.string.instrument_bar_tab_tools_description
    ),
    Navigations(R.string.signing_navigation_title, R.string.signing_navigation_description);

    fun getInstruments(): List<Instrument> = when (this) {
        Fields -> InstrumentCatalog.Defaults.fieldInstruments()
        Tools -> InstrumentCatalog.Defaults.toolInstruments()
        // Navigations has no instruments, so calling this on it throws IllegalStateException and
        // callers must skip it.
        Navigations -> error("no instruments for tab $this")
    }
}
