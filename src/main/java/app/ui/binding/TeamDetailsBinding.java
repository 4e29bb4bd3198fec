/*
 * Binds a team details screen. bind finds a toolbar-with-tabs container and a ViewPager2 under a
 * LinearLayout root and keeps them, with the root, in final fields. The toolbar is looked up
 * first, so it is the one reported when both are missing. The missing view's resource name goes
 * into a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.meltadex.android.R;
import com.meltadex.app.view.sn_toolbar.SnToolbarWithTabsContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeamDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnToolbarWithTabsContainer teamToolbar;

  @NonNull
  public final ViewPager2 teamPager;

  private TeamDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull SnToolbarWithTabsContainer teamToolbar, @NonNull ViewPager2 teamPager) {
    this.rootView = rootView;
    this.teamToolbar = teamToolbar;
    this.teamPager = teamPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id holding its resource id.
    int id;
    missingId: {
      id = R.id.sn_collapsing_toolbar_team;
      SnToolbarWithTabsContainer teamToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teamToolbar == null) {
        break missingId;
      }

      id = R.id.vp_team_details;
      ViewPager2 teamPager = ViewBindings.findChildViewById(rootView, id);
      if (teamPager == null) {
        break missingId;
      }

      // The LinearLayout cast runs only when both children were found, so only then does a wrong
      // root type throw ClassCastException.
      return new TeamDetailsBinding((LinearLayout) rootView, teamToolbar, teamPager);
    }
    // For example, with the toolbar found and vp_team_details absent, the message ends in
    // id/vp_team_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
