/*
 * Gives typed access to a ConstraintLayout-rooted input form: an included avatar block bound
 * through AvatarLabelBinding, a TextInputEditText, its TextInputLayout and a hint TextView. bind
 * finds the avatar block container first and binds it at once, so the nested icon, label and
 * divider checks run before this layout's own input checks. Any missing view, nested or not, ends
 * in a NullPointerException naming its resource id.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.di3.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding whose getRoot is the FrameLayout found under ViewIds.inputAvatarBlock.
   */
  @NonNull
  public final AvatarLabelBinding avatarBlock;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView hintView;

  private InputAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarLabelBinding avatarBlock, @NonNull TextInputEditText input,
      @NonNull TextInputLayout inputLayout, @NonNull TextView hintView) {
    this.rootView = rootView;
    this.avatarBlock = avatarBlock;
    this.input = input;
    this.inputLayout = inputLayout;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the given {@code View} to a new instance of {@code InputAvatarBinding}.
   *
   * @param rootView
   *   Root view to bind the layout to.
   * @return A new instance of {@code InputAvatarBinding} bound to the given {@code View}.
   * @throws NullPointerException
   *   if a required child view is missing.
   */
  @NonNull
  public static InputAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.inputAvatarBlock;
      View avatarBlock = ViewBindings.findChildViewById(rootView, id);
      if (avatarBlock == null) {
        break missingId;
      }
      // AvatarLabelBinding.bind casts this view to FrameLayout and throws its own
      // NullPointerException if a nested child is missing. That exception passes straight through,
      // bypassing the message built below.
      AvatarLabelBinding binding_avatarBlock = AvatarLabelBinding.bind(avatarBlock);

      id = ViewIds.inputAvatarInput;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.inputAvatarInputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.inputAvatarHint;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      return new InputAvatarBinding((ConstraintLayout) rootView, binding_avatarBlock, input,
          inputLayout, hintView);
    }
    // Reached only through a break, so id then names the missing view at this layout's own level,
    // never a nested one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
