package com.meltadex.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.views.R;

/**
 * Binding of view_labeled_text, a merge layout: a label, a text and a chooser icon inside the
 * parent they are inflated into.
 */
public final class ViewLabeledTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chooserIconView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView textView;

  private ViewLabeledTextBinding(@NonNull View rootView, @NonNull ImageView chooserIconView,
      @NonNull TextView labelView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.chooserIconView = chooserIconView;
    this.labelView = labelView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabeledTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_labeled_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLabeledTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chooser_icon_view;
      ImageView chooserIconView = ViewBindings.findChildViewById(rootView, id);
      if (chooserIconView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewLabeledTextBinding(rootView, chooserIconView, labelView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
