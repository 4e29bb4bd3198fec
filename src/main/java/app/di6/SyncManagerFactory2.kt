/*
 * Koin definition lambda that builds a KioskSigningController from six scope dependencies, among
 * them the Android Context, local storage, kiosk settings and a tool body mapper; the parameters
 * holder is unused.
 */
package app.di6

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.sync.DocumentNameResolver
import app.documents6.LocalStorage
import app.instrument.InstrumentSource
import app.kiosk2.KioskSigningController
import app.kiosk3.KioskSettingsRepository2
import app.tools.mapping.ToolBodyMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class SyncManagerFactory2 : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        // Six lookups: InstrumentSource, DocumentNameResolver, Context, LocalStorage,
        // KioskSettingsRepository2, ToolBodyMapper; they are passed in constructor order below. The
        // local names do not describe these types.
        val consentPreferences = p0.get<InstrumentSource>()
        val externalStoragePaths = p0.get<DocumentNameResolver>()
        val context = p0.get<Context>()
        val previewFeatureState = p0.get<LocalStorage>()
        val folderBackStackController = p0.get<KioskSettingsRepository2>()
        val sendDraftFolderExperiment = p0.get<ToolBodyMapper>()
        // Positions come from this argument list, not from the lookups: InstrumentSource,
        // ToolBodyMapper, Context, DocumentNameResolver, KioskSettingsRepository2, then
        // LocalStorage. Adding or moving a dependency therefore means editing this call.
        return KioskSigningController(consentPreferences, sendDraftFolderExperiment, context, externalStoragePaths, folderBackStackController, previewFeatureState)
    }
}
