/*
 * Binds a LinearLayout sort panel to typed fields. The static bind looks up three radio buttons,
 * their radio group and a title text view beneath the given root, then hands them and the root to
 * the private constructor. Lookups run in a fixed order, and the first one that returns null ends
 * the chain with a NullPointerException naming that view's resource id. The built object only
 * holds the references and never changes the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class AdditionalSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbAdditionalInbox;

  @NonNull
  public final RadioButton rbAdditionalOutbox;

  @NonNull
  public final RadioButton rbAdditionalShowAll;

  @NonNull
  public final RadioGroup rgSortAdditional;

  @NonNull
  public final TextView tvOrderTitle;

  /**
   * Private, so bind is the only way in, and every field is non-null once an instance exists.
   */
  private AdditionalSortBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbAdditionalInbox, @NonNull RadioButton rbAdditionalOutbox,
      @NonNull RadioButton rbAdditionalShowAll, @NonNull RadioGroup rgSortAdditional,
      @NonNull TextView tvOrderTitle) {
    this.rootView = rootView;
    this.rbAdditionalInbox = rbAdditionalInbox;
    this.rbAdditionalOutbox = rbAdditionalOutbox;
    this.rbAdditionalShowAll = rbAdditionalShowAll;
    this.rgSortAdditional = rgSortAdditional;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalSortBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when control breaks out of the block the message
    // below names the view that was absent.
    int id;
    missingId: {
      id = R.id.rb_additional_inbox;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when the root is not a ViewGroup.
      RadioButton rbAdditionalInbox = ViewBindings.findChildViewById(rootView, id);
      if (rbAdditionalInbox == null) {
        break missingId;
      }

      id = R.id.rb_additional_outbox;
      RadioButton rbAdditionalOutbox = ViewBindings.findChildViewById(rootView, id);
      if (rbAdditionalOutbox == null) {
        break missingId;
      }

      id = R.id.rb_additional_show_all;
      RadioButton rbAdditionalShowAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAdditionalShowAll == null) {
        break missingId;
      }

      id = R.id.rg_sort_additional;
      RadioGroup rgSortAdditional = ViewBindings.findChildViewById(rootView, id);
      if (rgSortAdditional == null) {
        break missingId;
      }

      id = R.id.tv_order_title;
      TextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      // The root is only cast, never looked up, so it must be a LinearLayout or this throws
      // ClassCastException, and only after all five children were found.
      return new AdditionalSortBinding((LinearLayout) rootView, rbAdditionalInbox,
          rbAdditionalOutbox, rbAdditionalShowAll, rgSortAdditional, tvOrderTitle);
    }
    // Converts the numeric id into its full resource name for the message; for example, a missing
    // outbox button reports the rb_additional_outbox entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
