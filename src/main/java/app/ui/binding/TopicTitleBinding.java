/*
 * Binds a ConstraintLayout-rooted topic title layout to an ImageView found under imageView3 and a
 * TextView found under tv_topic_title_topic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class TopicTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView tvTopicTitleTopic;

  private TopicTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull TextView tvTopicTitleTopic) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.tvTopicTitleTopic = tvTopicTitleTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageView3 is checked first, so if both views are missing the message names imageView3 and
      // tv_topic_title_topic is never looked up.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.tv_topic_title_topic;
      TextView tvTopicTitleTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitleTopic == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups pass, so another root type fails
      // here with ClassCastException rather than with the NullPointerException below.
      return new TopicTitleBinding((ConstraintLayout) rootView, imageView3, tvTopicTitleTopic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
