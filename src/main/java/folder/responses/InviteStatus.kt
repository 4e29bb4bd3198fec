/*
 * Plain enum of invite states with no serial-name mapping, unlike the other models here.
 */
package folder.responses

public enum class InviteStatus {

    CREATED, PENDING, COMPLETED, OTHER
}
