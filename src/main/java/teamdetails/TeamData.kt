package teamdetails

/**
 * Data for displying on Team Details screen
 *
 * @property teamDocumentsId id of folder for Team Documents
 * @property teamTemplatesId id of folder for Team Templates
 */
data class TeamData(
    val teamId: String,
    val teamDocumentsId: String? = null,
    val teamTemplatesId: String? = null,
    val teamName: String? = null,
)
