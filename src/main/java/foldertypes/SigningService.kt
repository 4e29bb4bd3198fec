package foldertypes

/**
 * The signing service that the system folder screens hold; they call none of its members yet.
 */
interface SigningService
