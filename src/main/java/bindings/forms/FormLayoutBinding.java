/*
 * Binds a ConstraintLayout root to a form holding an action footer, email and password
 * TextInputLayouts, a buttons container, a header, a title, a link view and a divider. bind looks
 * up each child by its FormIds ID in the order of the constructor's parameters. The header is not
 * stored as a view: its found view is handed to ToolbarBinding.bind, and the result is kept as a
 * nested binding. If any required ID is missing, bind stops at the first one and throws, naming
 * that ID.
 */
package bindings.forms;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.molecules.SnLinkTextView;

import app.binding.settings.ToolbarBinding;

import emailchange.FormIds;

public final class FormLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter footer;

  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * Holds the nested binding for the header view, not the header view itself; the header's
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding headerBinding;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SnLinkTextView linkView;

  @NonNull
  public final View dividerView;

  /**
   * The parameter rootView2 is the nested header binding and is stored in headerBinding.
   */
  private FormLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull SnActionFooter footer,
      @NonNull TextInputLayout emailInput, @NonNull TextInputLayout passwordInput,
      @NonNull LinearLayout buttonsContainer, @NonNull ToolbarBinding rootView2,
      @NonNull TextView titleView, @NonNull SnLinkTextView linkView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.footer = footer;
    this.emailInput = emailInput;
    this.passwordInput = passwordInput;
    this.buttonsContainer = buttonsContainer;
    this.headerBinding = rootView2;
    this.titleView = titleView;
    this.linkView = linkView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming that child, so the reported ID is always the first
    // missing one in this order.
    missingId: {
      id = FormIds.footer;
      SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = FormIds.emailInput;
      TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = FormIds.passwordInput;
      TextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = FormIds.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = FormIds.header;
      // The header must be present before it can be bound; its absence is reported like any other
      // missing child.
      View rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }
      // The lookup of the title runs only after this nested bind returns, so an exception from
      // inside the header comes before any check of the later children.
      ToolbarBinding rootView2Binding = ToolbarBinding.bind(rootView2);

      id = FormIds.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = FormIds.linkView;
      SnLinkTextView linkView = ViewBindings.findChildViewById(rootView, id);
      if (linkView == null) {
        break missingId;
      }

      id = FormIds.divider;
      // The divider is typed as a plain View, so a view of any type with this ID satisfies the
      // lookup.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast only once all lookups have passed.
      return new FormLayoutBinding((ConstraintLayout) rootView, footer, emailInput, passwordInput,
          buttonsContainer, rootView2Binding, titleView, linkView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
