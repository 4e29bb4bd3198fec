package com.meltadex.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.meltadex.android.R;

/**
 * View binding for item_feedback_topic: a row holding the topic title.
 */
public final class ItemFeedbackTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView topicTitle;

  private ItemFeedbackTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_feedback_topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      return new ItemFeedbackTopicBinding((LinearLayout) rootView, topicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
