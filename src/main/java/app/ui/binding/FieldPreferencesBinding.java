/*
 * Binds the field-preferences screen, rooted at a ConstraintLayout, to sixteen typed fields: a
 * footer, a conditional setting, a fragment container, a name input, ten ViewStub placeholders, a
 * toggle and a nested ToolbarBinding. bind looks up the ids in field order and stops at the first
 * absent one, putting its resource name into a NullPointerException. Of these views, only the
 * toolbar view passes through ToolbarBinding.bind before it is stored. bind expects every stub to
 * still be in place, so it must run before any of them is inflated, since ViewStub.inflate removes
 * the stub from the hierarchy.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.editor.ui.SnConditionalSetting;
import com.meltadex.views.SnActionFooter;
import com.meltadex.views.molecules.SnLabeledInput;
import com.meltadex.views.molecules.SnLabeledToggle;

import app.binding.settings.ToolbarBinding;

public final class FieldPreferencesBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the given root, which lets getRoot return the
   * subtype without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SnActionFooter actionFooterFieldPreferences;

  @NonNull
  public final SnConditionalSetting conditionalFieldPreferences;

  /**
   * A FragmentContainerView hosts the views of fragments added to it; this binding holds only the
   * container and adds no fragment itself.
   */
  @NonNull
  public final FragmentContainerView containerFieldPreferences;

  @NonNull
  public final SnLabeledInput etFieldPreferencesName;

  /**
   * Each ViewStub field keeps pointing at the stub object even after inflation. ViewStub.inflate
   * detaches the stub from its parent and returns the new view, and a second inflate on the same
   * stub throws IllegalStateException. Callers therefore need the returned view, not this field,
   * to reach the inflated content.
   */
  @NonNull
  public final ViewStub stubFieldPreferencesChecked;

  @NonNull
  public final ViewStub stubFieldPreferencesCustomOption;

  @NonNull
  public final ViewStub stubFieldPreferencesFormulaInput;

  @NonNull
  public final ViewStub stubFieldPreferencesLabel;

  @NonNull
  public final ViewStub stubFieldPreferencesOptionPrefill;

  @NonNull
  public final ViewStub stubFieldPreferencesOptions;

  @NonNull
  public final ViewStub stubFieldPreferencesPrecision;

  @NonNull
  public final ViewStub stubFieldPreferencesPrefill;

  @NonNull
  public final ViewStub stubFieldPreferencesRoleWidget;

  @NonNull
  public final ViewStub stubFieldPreferencesValidator;

  @NonNull
  public final SnLabeledToggle toggleFieldPreferences;

  /**
   * Holds the nested binding returned by ToolbarBinding.bind for the toolbar view, not the view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbarFieldPreferences;

  /**
   * Private, so bind is the only caller; the parameters arrive in field order and are stored
   * without checks.
   */
  private FieldPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter actionFooterFieldPreferences,
      @NonNull SnConditionalSetting conditionalFieldPreferences,
      @NonNull FragmentContainerView containerFieldPreferences,
      @NonNull SnLabeledInput etFieldPreferencesName,
      @NonNull ViewStub stubFieldPreferencesChecked,
      @NonNull ViewStub stubFieldPreferencesCustomOption,
      @NonNull ViewStub stubFieldPreferencesFormulaInput,
      @NonNull ViewStub stubFieldPreferencesLabel,
      @NonNull ViewStub stubFieldPreferencesOptionPrefill,
      @NonNull ViewStub stubFieldPreferencesOptions,
      @NonNull ViewStub stubFieldPreferencesPrecision,
      @NonNull ViewStub stubFieldPreferencesPrefill,
      @NonNull ViewStub stubFieldPreferencesRoleWidget,
      @NonNull ViewStub stubFieldPreferencesValidator,
      @NonNull SnLabeledToggle toggleFieldPreferences,
      @NonNull ToolbarBinding toolbarFieldPreferences) {
    this.rootView = rootView;
    this.actionFooterFieldPreferences = actionFooterFieldPreferences;
    this.conditionalFieldPreferences = conditionalFieldPreferences;
    this.containerFieldPreferences = containerFieldPreferences;
    this.etFieldPreferencesName = etFieldPreferencesName;
    this.stubFieldPreferencesChecked = stubFieldPreferencesChecked;
    this.stubFieldPreferencesCustomOption = stubFieldPreferencesCustomOption;
    this.stubFieldPreferencesFormulaInput = stubFieldPreferencesFormulaInput;
    this.stubFieldPreferencesLabel = stubFieldPreferencesLabel;
    this.stubFieldPreferencesOptionPrefill = stubFieldPreferencesOptionPrefill;
    this.stubFieldPreferencesOptions = stubFieldPreferencesOptions;
    this.stubFieldPreferencesPrecision = stubFieldPreferencesPrecision;
    this.stubFieldPreferencesPrefill = stubFieldPreferencesPrefill;
    this.stubFieldPreferencesRoleWidget = stubFieldPreferencesRoleWidget;
    this.stubFieldPreferencesValidator = stubFieldPreferencesValidator;
    this.toggleFieldPreferences = toggleFieldPreferences;
    this.toolbarFieldPreferences = toolbarFieldPreferences;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Runs sixteen lookups in declaration order. For example, if et_field_preferences_name is
   * absent, the block exits with id still set to that value and the later stub lookups never run.
   * The message then names that resource even if a stub is missing too.
   */
  @NonNull
  public static FieldPreferencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_footer_field_preferences;
      SnActionFooter actionFooterFieldPreferences = ViewBindings.findChildViewById(rootView, id);
      if (actionFooterFieldPreferences == null) {
        break missingId;
      }

      id = R.id.conditional_field_preferences;
      SnConditionalSetting conditionalFieldPreferences = ViewBindings.findChildViewById(rootView, id);
      if (conditionalFieldPreferences == null) {
        break missingId;
      }

      id = R.id.container_field_preferences;
      FragmentContainerView containerFieldPreferences = ViewBindings.findChildViewById(rootView, id);
      if (containerFieldPreferences == null) {
        break missingId;
      }

      id = R.id.et_field_preferences_name;
      SnLabeledInput etFieldPreferencesName = ViewBindings.findChildViewById(rootView, id);
      if (etFieldPreferencesName == null) {
        break missingId;
      }

      // Binding a root whose stub has already been inflated cannot get a ViewStub here, because
      // inflation takes the stub out of the hierarchy.
      id = R.id.stub_field_preferences_checked;
      ViewStub stubFieldPreferencesChecked = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesChecked == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_custom_option;
      ViewStub stubFieldPreferencesCustomOption = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesCustomOption == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_formula_input;
      ViewStub stubFieldPreferencesFormulaInput = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesFormulaInput == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_label;
      ViewStub stubFieldPreferencesLabel = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesLabel == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_option_prefill;
      ViewStub stubFieldPreferencesOptionPrefill = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesOptionPrefill == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_options;
      ViewStub stubFieldPreferencesOptions = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesOptions == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_precision;
      ViewStub stubFieldPreferencesPrecision = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesPrecision == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_prefill;
      ViewStub stubFieldPreferencesPrefill = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesPrefill == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_role_widget;
      ViewStub stubFieldPreferencesRoleWidget = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesRoleWidget == null) {
        break missingId;
      }

      id = R.id.stub_field_preferences_validator;
      ViewStub stubFieldPreferencesValidator = ViewBindings.findChildViewById(rootView, id);
      if (stubFieldPreferencesValidator == null) {
        break missingId;
      }

      id = R.id.toggle_field_preferences;
      SnLabeledToggle toggleFieldPreferences = ViewBindings.findChildViewById(rootView, id);
      if (toggleFieldPreferences == null) {
        break missingId;
      }

      id = R.id.toolbar_field_preferences;
      // Found as a plain View, so any view type with this id passes the null check; only the
      // wrapper returned from ToolbarBinding.bind is kept.
      View toolbarFieldPreferences = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFieldPreferences == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarFieldPreferences = ToolbarBinding.bind(toolbarFieldPreferences);

      // The cast comes after every lookup, so a root of another type throws ClassCastException
      // only once all ids have been found.
      return new FieldPreferencesBinding((ConstraintLayout) rootView,
          actionFooterFieldPreferences, conditionalFieldPreferences, containerFieldPreferences,
          etFieldPreferencesName, stubFieldPreferencesChecked, stubFieldPreferencesCustomOption,
          stubFieldPreferencesFormulaInput, stubFieldPreferencesLabel,
          stubFieldPreferencesOptionPrefill, stubFieldPreferencesOptions,
          stubFieldPreferencesPrecision, stubFieldPreferencesPrefill, stubFieldPreferencesRoleWidget,
          stubFieldPreferencesValidator, toggleFieldPreferences, binding_toolbarFieldPreferences);
    }
    // getResourceName gives the package-qualified name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
