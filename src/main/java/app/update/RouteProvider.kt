package app.update

/**
 * Marks a screen that decides where the app goes next (such as the splash screen); the update
 * check skips these screens.
 */
interface RouteProvider
