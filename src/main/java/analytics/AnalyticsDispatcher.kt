package analytics

/**
 * The analytics backends an event can be sent to; TrackEvent lists them per event and each
 * dispatcher or tracker names the one it serves.
 */
enum class AnalyticsDispatcher {
    ABTest,
    Amplitude,
    AppsFlyer,
    FB,
    Firebase,
    Segmentation
}
