package session

/**
 * One holder per Koin container; the service module binds it as a single.
 */
class SessionHolder
