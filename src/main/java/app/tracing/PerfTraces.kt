/*
 * Holds app-wide TimedTrace instances, one per measured screen or flow, all created when
 * PerfTraces is first accessed. Each Firebase trace is only created on its first use, and the
 * string is the name it is reported under.
 */
package app.tracing

object PerfTraces {
    val splashDuration = TimedTrace.createTrace("splash_duration")

    val documentFolderLoading = TimedTrace.createTrace("document_folder_loading")

    val upgradeScreenLoading = TimedTrace.createTrace("upgrade_screen_loading")

    val signLoading = TimedTrace.createTrace("sign_loading")

    val editorStartingTime = TimedTrace.createTrace("editor_starting_time")

    val editorCompletingTime = TimedTrace.createTrace("editor_completing_time")

    val quickInviteNativeOpening = TimedTrace.createTrace("quick_invite_native_opening")

    val quickInviteFlutterOpening = TimedTrace.createTrace("quick_invite_flutter_opening")
}
