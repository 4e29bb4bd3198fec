package tracking

/**
 * Marker of the tracker bound in Koin; ActionSource is the one the service module hands out.
 */
interface Tracker
