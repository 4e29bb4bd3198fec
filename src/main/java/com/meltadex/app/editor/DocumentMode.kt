package com.meltadex.app.editor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import routes.DocumentsDestination
import routes.ExitDestination

/**
 * How the editor ends: the fragment sends it as its result, the activity hands it to
 * DocumentFoldersViewModel (which applies it through FeatureFlags) and then leaves along its route,
 * or shows the editor again.
 *
 * The route is held as a raw value: the result travels inside the process (fragment result bundle
 * and LiveData), it is not meant to be written to a parcel.
 */
sealed interface DocumentMode : Parcelable {

    /** Leaves the editor along [route]. */
    @Parcelize
    open class Route(val route: @RawValue app.route2.Route) : DocumentMode

    /** Leaves the editor along [route] after the editor could not go on (offline, failed load). */
    @Parcelize
    class Error(val route: @RawValue app.route2.Route) : DocumentMode

    /** Keeps (or shows again) the editor. */
    @Parcelize
    open class Show : DocumentMode

    /** The document was finished (saved, uploaded); the editor leaves to [destination]. */
    @Parcelize
    class Finished(val destination: @RawValue ExitDestination) : Route(destination.route())

    /** The editor was closed without finishing; it leaves to [destination]. */
    @Parcelize
    class Closed(val destination: @RawValue ExitDestination) : Route(destination.route())

    /** A confirmation was cancelled: the editor stays, the selection is kept. */
    @Parcelize
    data object Cancelled : Show()
}

/** The route the editor leaves along: back to the documents list with the destination's result. */
private fun ExitDestination.route(): app.route2.Route = (this as? DocumentsDestination)?.toBackRoute() ?: this
