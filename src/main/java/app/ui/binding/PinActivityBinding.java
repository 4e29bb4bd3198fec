/*
 * Resolves the seven child views of a screen built around an OtpView: an app bar, a
 * MaterialToolbar, a button, an image and two text views. They are kept with the LinearLayout
 * root. bind walks the ids in a fixed order and leaves the labelled block at the first missing
 * view, so that id can be named in a NullPointerException. It casts the root only when all seven
 * are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.mukesh.OtpView;
import com.meltadex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a LinearLayout root. The field names differ from some ids: ivLogo reads iv_meltadex_logo
 * and toolbar reads toolbar_sn.
 */
public final class PinActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnPinActivity;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final OtpView pinViewConfirm;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvPinActivityDescription;

  @NonNull
  public final TextView tvPinActivityResend;

  private PinActivityBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull Button btnPinActivity, @NonNull ImageView ivLogo,
      @NonNull OtpView pinViewConfirm, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvPinActivityDescription, @NonNull TextView tvPinActivityResend) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnPinActivity = btnPinActivity;
    this.ivLogo = ivLogo;
    this.pinViewConfirm = pinViewConfirm;
    this.toolbar = toolbar;
    this.tvPinActivityDescription = tvPinActivityDescription;
    this.tvPinActivityResend = tvPinActivityResend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinActivityBinding bind(@NonNull View rootView) {
    // On a missing child view, id still holds the id that failed to resolve.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_pin_activity;
      Button btnPinActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnPinActivity == null) {
        break missingId;
      }

      // The field is ivLogo, but the id looked up is iv_meltadex_logo. Renaming either one alone
      // leaves them out of step.
      id = R.id.iv_meltadex_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.pin_view_confirm;
      // The assignment enforces the OtpView type, so a view of another class under
      // pin_view_confirm throws ClassCastException instead of being reported as missing.
      OtpView pinViewConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pinViewConfirm == null) {
        break missingId;
      }

      id = R.id.toolbar_sn;
      // toolbar_sn is checked after pin_view_confirm, so if both are absent the message names
      // pin_view_confirm alone.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pin_activity_description;
      TextView tvPinActivityDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPinActivityDescription == null) {
        break missingId;
      }

      id = R.id.tv_pin_activity_resend;
      TextView tvPinActivityResend = ViewBindings.findChildViewById(rootView, id);
      if (tvPinActivityResend == null) {
        break missingId;
      }

      // The LinearLayout cast sits after every lookup. A root of another class is detected only
      // once all seven children are found, and it surfaces as ClassCastException rather than a
      // missing-id message.
      return new PinActivityBinding((LinearLayout) rootView, appBarLayout, btnPinActivity,
          ivLogo, pinViewConfirm, toolbar, tvPinActivityDescription,
          tvPinActivityResend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
