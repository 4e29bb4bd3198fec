/*
 * Builds one TeamData for the team details screen from the team's child folders and the team's
 * name, and turns folder taps into search routes. Loading starts in init. The folder children
 * request comes first, then the team details request, and the collected TeamData is published on
 * teamDataLiveData. openFolder either uses the folder type the caller passes or, when
 * SdlSyncConfig is enabled, looks the type up by id.
 */
package teamdetails

import app.abtest.SdlSyncConfig
import androidx.lifecycle.MutableLiveData
import com.meltadex.app.screen_main.fragment.experiment.teams.team_details_v2.TeamDetailsContract
import com.meltadex.app.screen_serach_documents.v2.SearchSource
import com.meltadex.app_core.mvvm.BaseViewModel
import app.documents4.FolderType
import app.folderentries.FolderItem
import app.folderentries.FolderStore
import app.folders3.FolderTypes
import app.navigation.route.SearchRoute
import app.team.FlagPreferences
import app.team.TeamManager
import app.navigation.Text2

class TeamDetailsViewModel(
    teamId: String,
    private val flagPreferences: FlagPreferences,
    private val folderRepository: FolderStore,
    private val teamManager: TeamManager,
) : BaseViewModel() {

    /**
     * These are declared above init, so they are already set when the constructor runs
     * loadTeamData.
     */
    val loadingLiveData = MutableLiveData<Boolean>()
    val teamDataLiveData = MutableLiveData<TeamData>()
    val teamDetailsLiveData = MutableLiveData<TeamDetailsContract>()

    init {
        loadTeamData(teamId)
    }

    fun openFolder(folderId: String?, folderType: FolderType) {
        if (folderId.isNullOrBlank()) {
            postLoadingRequest(
                Text2.Literal(
                    "Folder id is null or blank"
                )
            )
            return
        }

        // When remote sync is enabled, the folderType argument is ignored and FolderTypes works
        // out the type from the id.
        if (SdlSyncConfig.isEnabled()) {
            fetchFolderRemote(folderId)
        } else {
            postMessage(
                SearchRoute(
                    SearchSource.SystemFolder(folderId, folderType)
                )
            )
        }
    }

    private fun fetchFolderRemote(folderId: String) {
        FolderTypes.getFolderTypeById(folderId)
            .let { bySubscribeCompose(it, onSuccess = { folderType ->
                postMessage(SearchRoute(SearchSource.SystemFolder(folderId, folderType)))
            }) }
    }

    private fun findDocumentsFolderId(teamId: String, folders: List<FolderItem>): String? {
        // When this team's flag is off, no folder matches, so the result is null even if a team
        // documents folder exists.
        val isTeamDocumentsEnabled = flagPreferences.getFlag(teamId)

        return folders.findLast { folderItem ->
            folderItem.name == FolderType.TEAM_DOCUMENTS.label && isTeamDocumentsEnabled
        }?.id
    }

    private fun findTemplatesFolderId(folders: List<FolderItem>): String? {
        // Because findLast is used, if two folders carry the label, first id a and then id b, the
        // result is b.
        return folders.findLast { folderItem ->
            folderItem.name == FolderType.TEAM_TEMPLATES.label
        }?.id
    }

    fun loadTeamData(teamId: String) {
        // teamData is a local var that each map step replaces with a copy. The streams themselves
        // emit Unit, and onNext reads the var. The team details request starts only after the
        // folder children emit, so the name is filled in after the folder ids.
        var teamData = TeamData(teamId)

        folderRepository.getChildren(teamId)
            .map { folders ->
                teamData = teamData.copy(
                    teamDocumentsId = findDocumentsFolderId(teamId, folders),
                    teamTemplatesId = findTemplatesFolderId(folders)
                )

            }
            .flatMap {
                teamManager.getTeamDetails(teamId)
                    .map { teamInfo ->
                        teamData = teamData.copy(teamName = teamInfo.name)
                    }
            }
            .let { bySubscribeCompose(it, onNext = {
                teamDataLiveData.value = teamData
            }) }

    }
}
