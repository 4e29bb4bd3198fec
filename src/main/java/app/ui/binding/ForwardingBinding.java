/*
 * Gathers the views of a ConstraintLayout screen, including a toolbar child that is wrapped in its
 * own ToolbarBinding and exposed as toolbarForward. bind checks each id in order and stops at the
 * first absent one. The shared id is then turned into a resource name for the
 * NullPointerException. Only a full set of views reaches the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltadex.android.R;
import com.meltadex.app.view.SingleChipView;

import app.binding.settings.ToolbarBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForwardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SingleChipView chipForwarding;

  @NonNull
  public final View dividerForwarding;

  @NonNull
  public final FloatingActionButton fabForwardingAddEmail;

  /**
   * A nested binding object rather than a View, built by ToolbarBinding.bind from the view found
   * under toolbar_forward.
   */
  @NonNull
  public final ToolbarBinding toolbarForward;

  @NonNull
  public final TextView tvForwardingInfo;

  private ForwardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleChipView chipForwarding, @NonNull View dividerForwarding,
      @NonNull FloatingActionButton fabForwardingAddEmail,
      @NonNull ToolbarBinding toolbarForward, @NonNull TextView tvForwardingInfo) {
    this.rootView = rootView;
    this.chipForwarding = chipForwarding;
    this.dividerForwarding = dividerForwarding;
    this.fabForwardingAddEmail = fabForwardingAddEmail;
    this.toolbarForward = toolbarForward;
    this.tvForwardingInfo = tvForwardingInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForwardingBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.chip_forwarding;
      SingleChipView chipForwarding = ViewBindings.findChildViewById(rootView, id);
      if (chipForwarding == null) {
        break missingId;
      }

      id = R.id.divider_forwarding;
      View dividerForwarding = ViewBindings.findChildViewById(rootView, id);
      if (dividerForwarding == null) {
        break missingId;
      }

      id = R.id.fab_forwarding_add_email;
      FloatingActionButton fabForwardingAddEmail = ViewBindings.findChildViewById(rootView, id);
      if (fabForwardingAddEmail == null) {
        break missingId;
      }

      id = R.id.toolbar_forward;
      // Kept as a plain View, so this assignment performs no class check of its own.
      View toolbarForward = ViewBindings.findChildViewById(rootView, id);
      if (toolbarForward == null) {
        break missingId;
      }
      // This runs after the null check and before tv_forwarding_info is looked up. An exception
      // from ToolbarBinding.bind therefore escapes bind directly, since the labelled block handles
      // only break, and a missing tv_forwarding_info is then never reported.
      ToolbarBinding binding_toolbarForward = ToolbarBinding.bind(toolbarForward);

      id = R.id.tv_forwarding_info;
      TextView tvForwardingInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardingInfo == null) {
        break missingId;
      }

      return new ForwardingBinding((ConstraintLayout) rootView, chipForwarding, dividerForwarding,
          fabForwardingAddEmail, binding_toolbarForward, tvForwardingInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
