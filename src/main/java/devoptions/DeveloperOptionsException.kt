/*
 * Informational exception recorded when the activity-finishing developer setting is found enabled.
 */
package devoptions

internal class DeveloperOptionsException : Exception("This informative exception. This user has DKA enabled.")
