/*
 * Builds a FolderAnalyticsTrackerImpl from four collaborators resolved in the Koin scope.
 */
package app.di6

import folder.tracking.FolderAnalyticsTrackerImpl
import folder.tracking.SheetActionTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DocumentMapperFactory : Function2<Scope, ParametersHolder, FolderAnalyticsTrackerImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): FolderAnalyticsTrackerImpl {
        // Two distinct types share the simple name AnalyticsEvents, so each is written fully
        // qualified; swapping them changes which definition fills each constructor slot.
        return FolderAnalyticsTrackerImpl(
            scope.get(app.analytics2.AnalyticsEvents::class, null, null),
            scope.get(SheetActionTracker::class, null, null),
            scope.get(analytics3.AnalyticsEvents::class, null, null),
            scope.get<app.consent3.ConsentService>(null, null)
        )
    }
}
