/*
 * Runs the team creation call through the base loading helper and reports success through
 * createResult.
 */
package app.teams2

import androidx.lifecycle.MutableLiveData
import app.navigation.Text2
import app.team.TeamManager
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel

class CreateTeamViewModel(
    private val teamRepository: TeamManager
) : BaseViewModel() {

    /**
     * Set to Unit on each successful emission, so observers react to the event and not to a value.
     */
    val createResult = MutableLiveData<Unit>()

    fun createTeam(
        name: String,
        emails: List<String>
    ) {
        // No error callback is given; the create_team string is passed as the text argument.
        bySubscribeComposeLoading(
            teamRepository.createTeam(name, emails), onNext = {
                createResult.value = Unit
            }, onError = null, text = (Text2.StringRes(R.string.create_team))
        )
    }
}
