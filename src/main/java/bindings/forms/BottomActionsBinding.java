/*
 * Binds an already inflated LinearLayout root to a bottom panel made of an actions view and
 * header, body and footer TextViews. bind looks up each child by its FormIds ID and returns a
 * binding whose public fields hold those views, or throws if any one of them is absent.
 */
package bindings.forms;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.app_dialogs.view.SnBottomSimpleActionsView;

import emailchange.FormIds;

public final class BottomActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SnBottomSimpleActionsView actionsView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView footerView;

  private BottomActionsBinding(@NonNull LinearLayout rootView,
      @NonNull SnBottomSimpleActionsView actionsView, @NonNull TextView headerView,
      @NonNull TextView bodyView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.headerView = headerView;
    this.bodyView = bodyView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomActionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the shared error path with id still holding
    // the ID that was not found. Lookups run in field order, so if several children are missing
    // only the first is reported.
    missingId: {
      id = FormIds.actionsView;
      SnBottomSimpleActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = FormIds.headerText;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = FormIds.bodyText;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = FormIds.footerText;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than a missing-ID error.
      return new BottomActionsBinding((LinearLayout) rootView, actionsView, headerView, bodyView,
          footerView);
    }
    // Turns the failing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
