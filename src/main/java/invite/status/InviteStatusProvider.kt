/*
 * Emits an invite progress summary each time the instrument list changes. Each emission is paired
 * with the negated KIOSK permission result, then counted against the current tools to build a
 * DeepLinkState.
 */
package invite.status

import app.instrument.InstrumentSource
import editor.feature.EditorOpenReason
import io.reactivex.Observable
import io.reactivex.Single
import ui.AccessScopeSource

class InviteStatusProvider(
    private val instrumentsScheduler: InstrumentSource,
    private val accessScopeSource: AccessScopeSource,
) {

    /**
     * Lazy, so the permission Single is built once, on the first emission, and reused; negation
     * makes clientCanStart true when the KIOSK permission is missing.
     */
    private val accessScopeSourceLazy = lazy { accessScopeSource.hasPermissions(EditorOpenReason.KIOSK).map(NegateBooleanFunction) }

    private val accessToolsSource: Single<Boolean>
        get() = accessScopeSourceLazy.value

    fun observeInviteStatus(): Observable<DeepLinkState> = instrumentsScheduler
        .observeInstruments()
        .flatMapSingle { accessToolsSource.map(InvitesWithFlagMapper(it)) }
        .map {
            val instruments = it.first
            val clientCanStart = it.second
            // Tools are fetched again on every emission and keyed by instrumentId, but looked up
            // by each instrument's toolId.
            val tools = instrumentsScheduler.getTools().associateBy { it.instrumentId }

            val availableRequired = instruments.filter { it.instrument.isAvailable && it.instrument.isRequired }
            val availableRequiredTotal = availableRequired.size
            // An instrument with no matching tool counts as not complete.
            val availableRequiredCompleted = availableRequired.count { tools[it.instrument.toolId]?.instrument?.isComplete == true }
            // Counts completed instruments among all available ones, whether required or not.
            val optionalCompleted = instruments
                .filter { it.instrument.isAvailable }
                .count { tools[it.instrument.toolId]?.instrument?.isComplete == true }

            DeepLinkState(
                availableRequiredTotal,
                availableRequiredCompleted,
                clientCanStart,
                optionalCompleted
            )
        }
}
