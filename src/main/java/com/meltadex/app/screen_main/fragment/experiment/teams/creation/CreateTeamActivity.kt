package com.meltadex.app.screen_main.fragment.experiment.teams.creation

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import app.teams2.CreateTeamViewModel
import app.util2.observeLiveData
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Team creation screen: the user gives the team a name and the emails of the members to invite
 * (separated by commas or spaces; TeamManager refuses a team without them). Once the team is
 * created the screen closes with RESULT_OK, so the teams list reloads.
 */
class CreateTeamActivity : BaseActivity(R.layout.activity_create_team), ViewModelOwner<CreateTeamViewModel> {

    override val viewModel: CreateTeamViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        val nameLayout = requireNotNull(findViewById<TextInputLayout>(R.id.create_team_name))
        val emailsLayout = requireNotNull(findViewById<TextInputLayout>(R.id.create_team_emails))
        requireNotNull(findViewById<Button>(R.id.create_team_submit)).setOnClickListener {
            val name = nameLayout.editText?.text?.toString().orEmpty().trim()
            val emails = emailsLayout.editText?.text?.toString().orEmpty()
                .split(',', ' ', '\n')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            viewModel.createTeam(name, emails)
        }

        observeLiveData(viewModel.createResult) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
