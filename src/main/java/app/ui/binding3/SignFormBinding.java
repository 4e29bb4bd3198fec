/*
 * Maps a long ConstraintLayout form to typed fields: an action footer, two TextInputLayouts, seven
 * LinearLayout rows and eight included sections, the last of which is a toolbar. Each included
 * section is wrapped in its own nested binding class. bind() searches below the given root for
 * every id in a fixed order and binds each included section as soon as it is found. It returns the
 * full set only if nothing is missing; otherwise it throws a NullPointerException naming the first
 * id that failed, and no partial binding is built.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.settings.ToolbarBinding;
import app.di3.ViewIds;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.views.SnActionFooter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter footer;

  /**
   * Nested binding for the included type section, which gives typed access to the switch and its
   * label inside it.
   */
  @NonNull
  public final SwitchRowBinding typeSection;

  @NonNull
  public final SwitchLabelBinding signerSection;

  @NonNull
  public final TwoTextFrameBinding fieldSection;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TwoTextLinearBinding messageSection;

  /**
   * The seven rows are bound as plain LinearLayouts with no nested binding, so bind() does not
   * check their children.
   */
  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final LinearLayout rowSeven;

  @NonNull
  public final SwitchFieldBinding detailsSection;

  @NonNull
  public final TextPairBinding settingsSection;

  @NonNull
  public final TextOnlyBinding optionsSection;

  @NonNull
  public final ToolbarBinding extraBinding;

  /**
   * The constructor is private, so instances come only from bind(), which assigns a found view to
   * every field.
   */
  private SignFormBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final SnActionFooter footer, @NonNull final SwitchRowBinding typeSection,
      @NonNull final SwitchLabelBinding signerSection,
      @NonNull final TwoTextFrameBinding fieldSection, @NonNull final TextInputLayout nameLayout,
      @NonNull final TextInputLayout emailLayout,
      @NonNull final TwoTextLinearBinding messageSection, @NonNull final LinearLayout rowOne,
      @NonNull final LinearLayout rowTwo, @NonNull final LinearLayout rowThree,
      @NonNull final LinearLayout rowFour, @NonNull final LinearLayout rowFive,
      @NonNull final LinearLayout rowSix, @NonNull final LinearLayout rowSeven,
      @NonNull final SwitchFieldBinding detailsSection,
      @NonNull final TextPairBinding settingsSection,
      @NonNull final TextOnlyBinding optionsSection, @NonNull final ToolbarBinding extraBinding) {
    this.rootView = rootView;
    this.footer = footer;
    this.typeSection = typeSection;
    this.signerSection = signerSection;
    this.fieldSection = fieldSection;
    this.nameLayout = nameLayout;
    this.emailLayout = emailLayout;
    this.messageSection = messageSection;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.detailsSection = detailsSection;
    this.settingsSection = settingsSection;
    this.optionsSection = optionsSection;
    this.extraBinding = extraBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignFormBinding bind(@NonNull final View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups follow this order: footer, three sections, the two text layouts, the message
    // section, the seven rows, three more sections, and the toolbar. A failure reports the first
    // missing id in this sequence.
    missingId: {
      id = ViewIds.actionFooter;
      final SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.typeSection;
      final View typeSection;
      typeSection = ViewBindings.findChildViewById(rootView, id);
      if (typeSection == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its view is found. For example, if the switch inside the
      // type section is missing, SwitchRowBinding throws a NullPointerException naming
      // ViewIds.switchView. The signer section is then never searched for, and the message below
      // is not reached.
      final SwitchRowBinding _typeSection = SwitchRowBinding.bind(typeSection);

      id = ViewIds.signerSection;
      final View signerSection;
      signerSection = ViewBindings.findChildViewById(rootView, id);
      if (signerSection == null) {
        break missingId;
      }
      final SwitchLabelBinding _signerSection = SwitchLabelBinding.bind(signerSection);

      id = ViewIds.fieldSection;
      final View fieldSection;
      fieldSection = ViewBindings.findChildViewById(rootView, id);
      if (fieldSection == null) {
        break missingId;
      }
      final TwoTextFrameBinding _fieldSection = TwoTextFrameBinding.bind(fieldSection);

      id = ViewIds.nameLayout;
      final TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ViewIds.emailLayout;
      final TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ViewIds.messageSection;
      final View messageSection;
      messageSection = ViewBindings.findChildViewById(rootView, id);
      if (messageSection == null) {
        break missingId;
      }
      final TwoTextLinearBinding _messageSection = TwoTextLinearBinding.bind(messageSection);

      // If rowFour is missing, the footer through rowThree have all been found, id is
      // ViewIds.rowFour at the break, and the message names that resource.
      id = ViewIds.rowOne;
      final LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ViewIds.rowTwo;
      final LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ViewIds.rowThree;
      final LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ViewIds.rowFour;
      final LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ViewIds.rowFive;
      final LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = ViewIds.rowSix;
      final LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      id = ViewIds.rowSeven;
      final LinearLayout rowSeven = ViewBindings.findChildViewById(rootView, id);
      if (rowSeven == null) {
        break missingId;
      }

      id = ViewIds.detailsSection;
      final View detailsSection;
      detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }
      final SwitchFieldBinding _detailsSection = SwitchFieldBinding.bind(detailsSection);

      id = ViewIds.settingsSection;
      final View settingsSection;
      settingsSection = ViewBindings.findChildViewById(rootView, id);
      if (settingsSection == null) {
        break missingId;
      }
      final TextPairBinding _settingsSection = TextPairBinding.bind(settingsSection);

      id = ViewIds.optionsSection;
      final View optionsSection;
      optionsSection = ViewBindings.findChildViewById(rootView, id);
      if (optionsSection == null) {
        break missingId;
      }
      final TextOnlyBinding _optionsSection = TextOnlyBinding.bind(optionsSection);

      id = ViewIds.signFormToolbar;
      final View extraBinding;
      extraBinding = ViewBindings.findChildViewById(rootView, id);
      if (extraBinding == null) {
        break missingId;
      }
      final ToolbarBinding _extraBinding = ToolbarBinding.bind(extraBinding);

      // The root cast is the last step, so a root that is not a ConstraintLayout is reported with
      // ClassCastException only after all eighteen lookups succeed.
      return new SignFormBinding((ConstraintLayout) rootView, footer, _typeSection, _signerSection,
          _fieldSection, nameLayout, emailLayout, _messageSection, rowOne, rowTwo, rowThree,
          rowFour, rowFive, rowSix, rowSeven, _detailsSection, _settingsSection, _optionsSection,
          _extraBinding);
    }
    // id holds whichever lookup broke out last, and getResourceName turns it into the readable
    // resource name used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
