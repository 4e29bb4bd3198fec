package app.di6

import tracking.Tracker

/**
 * The default tracker: it has no dependencies and no state.
 */
class ActionSource : Tracker
