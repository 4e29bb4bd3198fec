/*
 * Binds a LinearLayout holding a required RecyclerView and a ViewStub, exposed as list and
 * emptyStub.
 */
package app.binding.settings;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import settings.ViewIds;

// Generated code. Avoid editing.
public final class ListStubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ViewStub emptyStub;

  private ListStubBinding(@NonNull LinearLayout root, @NonNull RecyclerView list,
      @NonNull ViewStub emptyStub) {
    this.root = root;
    this.list = list;
    this.emptyStub = emptyStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * bind must run while the stub is still in the hierarchy. Inflating a ViewStub removes it from
   * its parent, after which the ViewIds.emptyStub lookup returns null and bind throws. list is
   * tried first, so it is the id reported when both are missing.
   */
  @NonNull
  public static ListStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.emptyStub;
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      return new ListStubBinding((LinearLayout) rootView, list, emptyStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
