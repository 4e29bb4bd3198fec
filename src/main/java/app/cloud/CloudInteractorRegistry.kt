/*
 * Keeps one cloud interactor per CloudType, each built from settings that a Koin-provided
 * CloudRepositoryFactory creates for that type. initialize fills the map for every type, and
 * getInteractor returns the stored interactor or builds a fresh one.
 */
package app.cloud

import android.content.Context
import pq.BoxCloudInteractor
import pq.BoxCloudSettings
import clouds.ui.CloudType
import com.meltadex.clouds.CloudInteractor
import com.meltadex.clouds.oneDrive.OneDriveInteractor
import app.cloud3.DropBoxSettings
import app.cloud3.DropboxInteractor
import cloud.valvolor.GoogleDriveInteractor
import onedrive.api.OneDriveSettings
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import app.cloud2.ParcelableItem

internal object CloudInteractorRegistry : KoinComponent {
    /**
     * A LinkedHashMap keeps entries in insertion order, which follows the order of
     * CloudType.values().
     */
    private val cloudInteractors: MutableMap<CloudType, CloudInteractor> =
        LinkedHashMap()

    @OptIn(KoinInternalApi::class)
    private val repositoryProvider: CloudRepositoryFactory by
        lazy(KoinPlatformTools.defaultLazyMode()) {
            // Looks in the component's own scope when it is a KoinScopeComponent, otherwise in
            // Koin's root scope; the lazy delegate defers this lookup until the factory is first
            // needed.
            val scope = (this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope

            scope.get<CloudRepositoryFactory>()
        }

    private fun createInteractor(type: CloudType, context: Context): CloudInteractor {
        // Settings are created for every type, including GOOGLE_DRIVE, whose interactor ignores
        // them; the casts below throw ClassCastException if the factory returns another settings
        // class for a type.
        val settings: ParcelableItem = repositoryProvider.createRepository(type)

        // The when has no else branch, so it must cover every CloudType, and a new enum constant
        // needs a branch here.
        return when (type) {
            CloudType.BOX ->
                BoxCloudInteractor(settings as BoxCloudSettings, context)
            CloudType.DROPBOX ->
                DropboxInteractor(settings as DropBoxSettings, context)
            CloudType.GOOGLE_DRIVE ->
                GoogleDriveInteractor(context)
            CloudType.ONEDRIVE ->
                OneDriveInteractor(settings as OneDriveSettings, context)
        }
    }

    // Falls back to a new interactor that is not stored in the registry.
    fun getInteractor(type: CloudType, context: Context): CloudInteractor {
        return cloudInteractors[type] ?: createInteractor(type, context)
    }


    fun initialize(context: Context) {
        // Calling this again replaces every stored interactor with a newly created one.
        CloudType.values().forEach { type ->
            cloudInteractors[type] = createInteractor(type, context)
        }
    }
}
