/*
 * Keeps rate-prompt counters and event records in one named SharedPreferences file, fetched from
 * the provider on every access. The int counters are exposed as delegated properties backed by
 * PrefsProperty. Each event is kept as separate long and int entries, with -1 marking an absent
 * part. getSnapshot reads the whole map once and rebuilds every counter and event into a
 * RateUsData. The setters commit synchronously, ignore a null argument and never remove entries.
 * clearLastId is the only removal.
 */
package app.prefs2

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.storage.PreferencesProvider
import app.util2.commitLong
import rateus.state.DismissedEvent
import rateus.state.FirstNonRatedAppLaunchEvent
import rateus.state.RateUsData
import rateus.state.RatedEvent
import rateus.state.TrialEvent

class AppCounterStore(private val storeProvider: PreferencesProvider) {

    /**
     * The getter calls openPrefs each time, so the counter delegates always use whatever instance
     * the provider currently returns.
     */
    private val prefs: SharedPreferences get() = openPrefs()

    /**
     * Taking the map from a single all call builds every field from one read, where the separate
     * getters below call openPrefs once per key. A missing counter becomes 0, and an event with
     * any part missing becomes null.
     */
    fun getSnapshot(): RateUsData {
        with(openPrefs().all) {
            val appLaunches = readInt(this, "jhf92uwshUHGFUTQ")
            val lastId = readLastId(this)
            val editorsOpen = readInt(this, "sdkfj1-wihdb")
            val fieldInvites = readInt(this, "shd179w0uhd")
            val kioskOpen = readInt(this, "sqjha10-`11`")
            val signedDocs = readInt(this, "jxcnbh197sa1")
            val selfSignedDocs = readInt(this, "SDDJHE`-0")
            val inPersonDocs = readInt(this, "sxnbous1-0")
            val sessionTriple = readSessionTriple(this)
            val statsPair = readStatsPair(this)
            val otherPair = readOtherPair(this)

            return RateUsData(
                appLaunches,
                lastId,
                editorsOpen,
                fieldInvites,
                signedDocs,
                kioskOpen,
                selfSignedDocs,
                inPersonDocs,
                sessionTriple,
                statsPair,
                otherPair
            )
        }
    }

    /**
     * Each delegate reads with getInt and a default of 0, and writes with an immediate commit. On
     * a fresh store, appLaunchCnt++ reads 0 and commits 1. Each key must match the one getSnapshot
     * reads.
     */
    var appLaunchCnt by intPrefsProperty("jhf92uwshUHGFUTQ") { prefs }
    var editorOpenedCnt by intPrefsProperty("sdkfj1-wihdb") { prefs }
    var fieldInviteCnt by intPrefsProperty("shd179w0uhd") { prefs }
    var docSignedCnt by intPrefsProperty("jxcnbh197sa1") { prefs }
    var kioskClosedCnt by intPrefsProperty("sqjha10-`11`") { prefs }
    var selfSignedCnt by intPrefsProperty("SDDJHE`-0") { prefs }
    var inPersonSignedCnt by intPrefsProperty("sxnbous1-0") { prefs }

    /**
     * Both getters default to -1, so the event is returned only when both its timestamp and its
     * version are stored.
     */
    fun getOtherPair(): FirstNonRatedAppLaunchEvent? {
        return makeOtherPairOrNull(
            openPrefs().getLong("jf10100s91", -1),
            openPrefs().getInt("jIA9sd01--1", -1)
        )
    }

    @SuppressLint("ApplySharedPref")
    fun setOtherPair(firstNonRatedEvent: FirstNonRatedAppLaunchEvent?) = with(openPrefs()) {
        // A null argument leaves any stored event in place rather than clearing it. The Boolean
        // that commit returns is ignored.
        if (firstNonRatedEvent != null) {
            edit()
                .putLong("jf10100s91", firstNonRatedEvent.timestamp)
                .putInt("jIA9sd01--1", firstNonRatedEvent.appVersion)
                .commit()
        }
    }

    @SuppressLint("ApplySharedPref")
    fun setStatsPair(dismissedEvent: DismissedEvent?) = with(openPrefs()) {
        if (dismissedEvent != null) {
            edit()
                .putLong("skdj109U*SYHUF", dismissedEvent.timestamp)
                .putInt("Hhs7uf92ueos", dismissedEvent.appVersion)
                .commit()
        }
    }

    @SuppressLint("ApplySharedPref")
    fun setSessionTriple(ratedEvent: RatedEvent?) = with(openPrefs()) {
        // All three entries are written in one commit, so getSessionTriple and getSnapshot either
        // see the full event or the earlier values.
        if (ratedEvent != null) {
            edit()
                .putLong("SKDH1U9190--9", ratedEvent.timestamp)
                .putInt("dsjfnwu297", ratedEvent.stars)
                .putInt("dshf108isjdpanbj", ratedEvent.appVersion)
                .commit()
        }
    }

    fun getSessionTriple(): RatedEvent? {
        return makeTripleOrNull(
            openPrefs().getLong("SKDH1U9190--9", -1),
            openPrefs().getInt("dsjfnwu297", -1),
            openPrefs().getInt("dshf108isjdpanbj", -1),
        )
    }

    fun setLastId(trialEvent: TrialEvent?) = with(openPrefs()) {
        // A null trial event writes nothing, so the previous expiry stays until clearLastId
        // removes it.
        if (trialEvent != null) {
            commitLong("kldsfj20ijd", trialEvent.expiredTimestamp)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearLastId() {
        // Once the key is removed, readLastId finds it missing, falls back to -1 and yields null.
        openPrefs().edit().remove("kldsfj20ijd").commit()
    }

    private fun makeOtherPairOrNull(timestamp: Long, appVersion: Int): FirstNonRatedAppLaunchEvent? {
        // -1 is the absent marker, so a real timestamp or version of -1 cannot be told apart from
        // a missing one.
        if (timestamp != -1L && appVersion != -1)
            return FirstNonRatedAppLaunchEvent(timestamp, appVersion)
        return null
    }

    private fun makeStatsPairOrNull(timestamp: Long, appVersion: Int): DismissedEvent? {
        if (timestamp != -1L && appVersion != -1)
            return DismissedEvent(timestamp, appVersion)
        return null
    }

    private fun makeTripleOrNull(timestamp: Long, stars: Int, appVersion: Int): RatedEvent? {
        // Every part must be present: timestamp 1000, stars -1 and version 5 give null.
        if (timestamp != -1L && stars != -1 && appVersion != -1)
            return RatedEvent(timestamp, stars, appVersion)
        return null
    }

    private fun makeIdOrNull(expiredTimestamp: Long): TrialEvent? {
        if (expiredTimestamp != -1L)
            return TrialEvent(expiredTimestamp)
        return null
    }

    private fun openPrefs(): SharedPreferences {
        // The provider is asked on every call for the same file name, so all keys of this class
        // live in that one file.
        return storeProvider.preferences("lskdjfh2890e-1").get()
    }

    private fun readOtherPair(all: Map<String, *>) =
        makeOtherPairOrNull(
            readValue(all, "jf10100s91", -1L),
            readValue(all, "jIA9sd01--1", -1),
        )

    private fun readStatsPair(all: Map<String, *>) =
        makeStatsPairOrNull(
            readValue(all, "skdj109U*SYHUF", -1L),
            readValue(all, "Hhs7uf92ueos", -1),
        )

    private fun readSessionTriple(all: Map<String, *>) =
        makeTripleOrNull(
            readValue(all, "SKDH1U9190--9", -1L),
            readValue(all, "dsjfnwu297", -1),
            readValue(all, "dshf108isjdpanbj", -1),
        )

    private fun readLastId(all: Map<String, *>) =
        makeIdOrNull(
            expiredTimestamp = readValue(all, "kldsfj20ijd", -1L)
        )

    private companion object {
        // Falls back to the default when the key is missing or holds null.
        private fun <T> AppCounterStore.readValue(map: Map<String, *>, key: String, default: T): T {
            // The cast to T is unchecked. The stored entry must have the same type as the default,
            // Long for timestamps and Int for counts, or a ClassCastException appears where the
            // caller uses the result.
            return (map[key] ?: default) as T
        }

        // Counters default to 0 rather than the -1 used for event parts, so a counter never
        // written reads as zero, not as absent.
        private fun AppCounterStore.readInt(map: Map<String, *>, key: String, default: Int = 0) =
            readValue(map, key, default)
    }
}
