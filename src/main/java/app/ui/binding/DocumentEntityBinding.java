/*
 * Wraps one inflated document-entity row and exposes nineteen of its child views as typed final
 * fields. inflate inflates the layout into a given parent and then hands that same parent to bind,
 * so the parent becomes the binding's root. bind looks up each child id in a fixed order inside a
 * labelled block. On the first miss it leaves the block and turns the id still held in the local
 * variable into a NullPointerException that names the resource. Only bind calls the private
 * constructor, so every field of a built instance is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.card.MaterialCardView;
import com.meltadex.app.view.StatusBadgeView;

public final class DocumentEntityBinding implements ViewBinding {
  /**
   * Held as a plain View rather than a layout subtype because inflate passes in the caller's
   * parent, whose concrete class this code never checks; getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references in one call, so
   * setting this field's visibility also affects those members.
   */
  @NonNull
  public final Group dgInfoGroup;

  @NonNull
  public final TextView dgName;

  @NonNull
  public final ImageView dgPages;

  @NonNull
  public final TextView docCountInDg;

  @NonNull
  public final TextView docCountInvolvedInDg;

  @NonNull
  public final Group docGroupWidgets;

  @NonNull
  public final TextView docTitle;

  @NonNull
  public final TextView docUpdatedDate;

  /**
   * A ConstraintLayout Barrier is a helper placed at the edge of the views it references, not a
   * visible widget, yet bind still requires it like every other field.
   */
  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final StatusBadgeView firstStatusBadge;

  @NonNull
  public final View highlightBadge;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final ImageView ivDocGroupIndicator;

  @NonNull
  public final SpinKitView progressSpinner;

  @NonNull
  public final StatusBadgeView secondStatusBadge;

  @NonNull
  public final ImageView templateWatermarkExp;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final MaterialCardView thumbnailCard;

  /**
   * Private so that bind is the only way to build an instance; it stores the references as given
   * and does no lookups or checks of its own.
   */
  private DocumentEntityBinding(@NonNull View rootView, @NonNull CheckBox checkbox,
      @NonNull Group dgInfoGroup, @NonNull TextView dgName, @NonNull ImageView dgPages,
      @NonNull TextView docCountInDg, @NonNull TextView docCountInvolvedInDg,
      @NonNull Group docGroupWidgets, @NonNull TextView docTitle,
      @NonNull TextView docUpdatedDate, @NonNull Barrier endBarrier,
      @NonNull StatusBadgeView firstStatusBadge, @NonNull View highlightBadge,
      @NonNull ImageView iconMore, @NonNull ImageView ivDocGroupIndicator,
      @NonNull SpinKitView progressSpinner, @NonNull StatusBadgeView secondStatusBadge,
      @NonNull ImageView templateWatermarkExp, @NonNull ImageView thumbnail,
      @NonNull MaterialCardView thumbnailCard) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dgInfoGroup = dgInfoGroup;
    this.dgName = dgName;
    this.dgPages = dgPages;
    this.docCountInDg = docCountInDg;
    this.docCountInvolvedInDg = docCountInvolvedInDg;
    this.docGroupWidgets = docGroupWidgets;
    this.docTitle = docTitle;
    this.docUpdatedDate = docUpdatedDate;
    this.endBarrier = endBarrier;
    this.firstStatusBadge = firstStatusBadge;
    this.highlightBadge = highlightBadge;
    this.iconMore = iconMore;
    this.ivDocGroupIndicator = ivDocGroupIndicator;
    this.progressSpinner = progressSpinner;
    this.secondStatusBadge = secondStatusBadge;
    this.templateWatermarkExp = templateWatermarkExp;
    this.thumbnail = thumbnail;
    this.thumbnailCard = thumbnailCard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate with a non-null parent attaches the inflated views to
   * that parent. bind then finds them as children of parent, and the root is parent itself rather
   * than a new view. Calling this twice on one parent adds a second set of views, and bind takes
   * whichever match its lookup reaches first.
   */
  @NonNull
  public static DocumentEntityBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the annotation at run time, so a null parent fails right away with the message parent
    // rather than later inside bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(com.meltadex.android.R.layout.view_document_entity, parent);
    return bind(parent);
  }

  /**
   * Looks up each required id below rootView with ViewBindings.findChildViewById, which yields
   * null when nothing matches. The checks run in the fixed order shown, so only the first missing
   * view is reported. If dg_name is absent, id still holds R.id.dg_name when the break leaves the
   * block, and the exception names that resource even if later ids are missing too.
   */
  @NonNull
  public static DocumentEntityBinding bind(@NonNull View rootView) {
    // Declared outside the block so the last id tried survives the break and can be named in the
    // error.
    int id;
    missingId: {
      // Uses the imported library R for checkbox, while every other id comes from
      // com.meltadex.android.R; changing the import changes which id is looked up here.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.dgInfoGroup;
      Group dgInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (dgInfoGroup == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.dg_name;
      TextView dgName = ViewBindings.findChildViewById(rootView, id);
      if (dgName == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.dg_pages;
      ImageView dgPages = ViewBindings.findChildViewById(rootView, id);
      if (dgPages == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.doc_count_in_dg;
      TextView docCountInDg = ViewBindings.findChildViewById(rootView, id);
      if (docCountInDg == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.doc_count_involved_in_dg;
      TextView docCountInvolvedInDg = ViewBindings.findChildViewById(rootView, id);
      if (docCountInvolvedInDg == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.doc_group_widgets;
      Group docGroupWidgets = ViewBindings.findChildViewById(rootView, id);
      if (docGroupWidgets == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.doc_title;
      TextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.doc_updated_date;
      TextView docUpdatedDate = ViewBindings.findChildViewById(rootView, id);
      if (docUpdatedDate == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.first_status_badge;
      StatusBadgeView firstStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (firstStatusBadge == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.highlight_badge;
      // Typed as plain View, so a view of any class with this id passes the check.
      View highlightBadge = ViewBindings.findChildViewById(rootView, id);
      if (highlightBadge == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.icon_more;
      ImageView iconMore = ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.iv_doc_group_indicator;
      ImageView ivDocGroupIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivDocGroupIndicator == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.progress_spinner;
      SpinKitView progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.second_status_badge;
      StatusBadgeView secondStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (secondStatusBadge == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.template_watermark_exp;
      ImageView templateWatermarkExp = ViewBindings.findChildViewById(rootView, id);
      if (templateWatermarkExp == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = com.meltadex.android.R.id.thumbnail_card;
      MaterialCardView thumbnailCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailCard == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the views go to the constructor in field
      // order.
      return new DocumentEntityBinding(rootView, checkbox, dgInfoGroup, dgName, dgPages,
          docCountInDg, docCountInvolvedInDg, docGroupWidgets, docTitle, docUpdatedDate, endBarrier,
          firstStatusBadge, highlightBadge, iconMore, ivDocGroupIndicator, progressSpinner,
          secondStatusBadge, templateWatermarkExp, thumbnail, thumbnailCard);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. The
    // label and this local can both be called missingId because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
