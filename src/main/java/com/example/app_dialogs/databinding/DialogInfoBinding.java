package com.example.app_dialogs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.meltadex.views.SnActionFooter;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.app_dialogs.R;

/**
 * Binds the views of the layout that its name spells, rooted in a LinearLayout.
 */
public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout pagesIndicator;

  @NonNull
  public final TextView btnNeutral;

  @NonNull
  public final SnActionFooter controls;

  private DialogInfoBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager, @NonNull TabLayout pagesIndicator, @NonNull TextView btnNeutral, @NonNull SnActionFooter controls) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagesIndicator = pagesIndicator;
    this.btnNeutral = btnNeutral;
    this.controls = controls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pages_indicator;
      TabLayout pagesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagesIndicator == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      TextView btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.controls;
      SnActionFooter controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }

      return new DialogInfoBinding((LinearLayout) rootView, pager, pagesIndicator, btnNeutral, controls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
