package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding in the shape of the generated ones: the e-mail field of an invite action and its remove button (action_item_2), looked up by id.
 */
public final class ActionItem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView removeAction;

  @NonNull
  public final TextView signerHint;

  private ActionItem2Binding(@NonNull LinearLayout rootView, @NonNull ImageView removeAction, @NonNull TextView signerHint) {
    this.rootView = rootView;
    this.removeAction = removeAction;
    this.signerHint = signerHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItem2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItem2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.remove_action;
      ImageView removeAction = ViewBindings.findChildViewById(rootView, id);
      if (removeAction == null) {
        break missingId;
      }

      id = R.id.signer_hint;
      TextView signerHint = ViewBindings.findChildViewById(rootView, id);
      if (signerHint == null) {
        break missingId;
      }

      return new ActionItem2Binding((LinearLayout) rootView, removeAction, signerHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
