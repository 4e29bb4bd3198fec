/*
 * Binds a team-creation layout to typed fields: an action footer, a team name input, a members
 * list and a nested toolbar binding. bind checks each required child in a fixed order, and the
 * first absent one stops the method with an exception naming its resource ID. Otherwise it returns
 * a holder whose root and contentLayout are the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class CreateTeamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SnActionFooter actionFooter;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextInputLayout teamNameInput;

  @NonNull
  public final RecyclerView membersList;

  @NonNull
  public final ToolbarBinding toolbar;

  private CreateTeamBinding(@NonNull RelativeLayout rootView, @NonNull SnActionFooter actionFooter,
      @NonNull RelativeLayout contentLayout, @NonNull TextInputLayout teamNameInput,
      @NonNull RecyclerView membersList, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionFooter = actionFooter;
    this.contentLayout = contentLayout;
    this.teamNameInput = teamNameInput;
    this.membersList = membersList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTeamBinding bind(@NonNull View view) {
    int id;
    // A break from this labeled block skips the return and falls through to the error, with id
    // still set to the child that could not be found.
    missingId: {
      id = R.id.bottom_actions_create_team;
      SnActionFooter actionFooter = ViewBindings.findChildViewById(view, id);
      if (actionFooter == null) {
        break missingId;
      }

      // Cast before the other lookups, so a root of the wrong type is reported as a
      // ClassCastException ahead of any missing child after it.
      RelativeLayout contentLayout = (RelativeLayout) view;

      id = R.id.input_layout_team_name;
      TextInputLayout teamNameInput = ViewBindings.findChildViewById(view, id);
      if (teamNameInput == null) {
        break missingId;
      }

      id = R.id.rv_team_members;
      RecyclerView membersList = ViewBindings.findChildViewById(view, id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.toolbar_create_team;
      View toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is first found as a plain View and only then wrapped, so its absence is
      // reported under the toolbar ID.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CreateTeamBinding((RelativeLayout) view, actionFooter, contentLayout, teamNameInput,
          membersList, binding_toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
