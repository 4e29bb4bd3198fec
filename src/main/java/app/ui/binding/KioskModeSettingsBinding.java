/*
 * Gathers the views of a settings screen under a ConstraintLayout root: an action footer, a nested
 * toolbar binding, five text inputs, four switches, an auto-complete field with its input layout,
 * several row containers and thirteen labels. Callers get an instance only through bind. It looks
 * up every child by resource id in a fixed order, wraps the toolbar view in its own binding, and
 * passes everything to the private constructor. If any lookup yields null, bind stops there and
 * throws a NullPointerException naming that resource, so every view handed to the constructor has
 * been checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;
import com.meltadex.android.R;
import com.meltadex.views.SnActionFooter;

import app.binding.settings.ToolbarBinding;

public final class KioskModeSettingsBinding implements ViewBinding {

  /**
   * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout, and not a child
   * found by id.
   */
  @NonNull private final ConstraintLayout rootLayout;
  @NonNull public final SnActionFooter footer;
  /**
   * Filled from cl_kiosk_mode_name_config, a separate ConstraintLayout inside the root; it is not
   * the same object as rootLayout.
   */
  @NonNull public final ConstraintLayout nameConfigLayout;
  /**
   * The three containers come from container_archive, container_email and container_prompt, and
   * are distinct from the rl_kiosk_mode_ rows further down.
   */
  @NonNull public final RelativeLayout archiveContainer;
  @NonNull public final RelativeLayout emailContainer;
  @NonNull public final RelativeLayout promptContainer;
  @NonNull public final EditText emailInput;
  /**
   * doneMessageInput and doneTitleInput come from edt_kiosk_setting_done_message and
   * edt_kiosk_setting_done_title, even though their constructor parameters drop the word done. The
   * welcome pair uses the matching welcome ids.
   */
  @NonNull public final EditText doneMessageInput;
  @NonNull public final EditText doneTitleInput;
  @NonNull public final EditText welcomeMessageInput;
  @NonNull public final EditText welcomeTitleInput;
  @NonNull public final TextInputLayout fieldNameLayout;
  /**
   * Holds a binding, not a view: bind finds the view with id kiosk_toolbar and wraps it with
   * ToolbarBinding.bind, so the toolbar's children are reached through that binding's own fields.
   */
  @NonNull public final ToolbarBinding toolbar;
  /**
   * Holds the LinearLayout with id ll_kiosk_mode_advanced_setting, which arrives as the parameter
   * advSettingText. advancedSettingsContainer below holds ll_kiosk_mode_setting_advanced_setting,
   * and the TextView with id tv_kiosk_mode_advanced_setting is advancedSettingText.
   */
  @NonNull public final LinearLayout advancedSettingLayout;
  @NonNull public final LinearLayout advancedSettingsContainer;
  /**
   * From rl_kiosk_mode_auto_archive_folder; autoEmailRow comes from rl_kiosk_mode_auto_email.
   */
  @NonNull public final RelativeLayout archiveFolderRow;
  @NonNull public final RelativeLayout autoEmailRow;
  @NonNull public final MaterialSwitch autoArchiveSwitch;
  @NonNull public final MaterialSwitch autoEmailSwitch;
  @NonNull public final MaterialSwitch nameConfigSwitch;
  @NonNull public final MaterialSwitch promptUserSwitch;
  /**
   * An AutoCompleteTextView found under id tv_field_name; fieldNameLayout comes from
   * input_layout_field_name.
   */
  @NonNull public final AutoCompleteTextView fieldNameInput;
  @NonNull public final TextView advancedSettingText;
  @NonNull public final TextView autoArchiveLabel;
  @NonNull public final TextView autoEmailLabel;
  @NonNull public final TextView autoEmailNote;
  @NonNull public final TextView emailTitle;
  @NonNull public final TextView folderNameText;
  @NonNull public final TextView folderNameTitle;
  @NonNull public final TextView nameConfigLabel;
  @NonNull public final TextView nameConfigNote;
  @NonNull public final TextView promptSampleText;
  @NonNull public final TextView saveDocDescription;
  @NonNull public final TextView saveDocTitle;
  /**
   * From tv_name_config_doc_name, the last id bind looks up.
   */
  @NonNull public final TextView nameConfigDocName;

  /**
   * Called only from bind, after every view has been found. Parameters are positional and many
   * share a type, such as the thirteen TextViews. A swapped argument in the bind call therefore
   * compiles and quietly puts a view in the wrong field, so keep that call in step with this list.
   */
  private KioskModeSettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull SnActionFooter footer,
      @NonNull ConstraintLayout clKioskModeNameConfig,
      @NonNull RelativeLayout containerArchive,
      @NonNull RelativeLayout containerEmail,
      @NonNull RelativeLayout containerPrompt,
      @NonNull EditText edtKioskModeEmail,
      @NonNull EditText edtKioskSettingMessage,
      @NonNull EditText edtKioskSettingTitle,
      @NonNull EditText edtKioskSettingWelcomeMessage,
      @NonNull EditText edtKioskSettingWelcomeTitle,
      @NonNull TextInputLayout inputLayoutFieldName,
      @NonNull ToolbarBinding kioskToolbar,
      @NonNull LinearLayout advSettingText,
      @NonNull LinearLayout advSettingParent,
      @NonNull RelativeLayout rlAutoArchiveFolder,
      @NonNull RelativeLayout rlAutoEmail,
      @NonNull MaterialSwitch switchKioskModeAutoArchive,
      @NonNull MaterialSwitch switchKioskModeAutoEmail,
      @NonNull MaterialSwitch switchNameConfig,
      @NonNull MaterialSwitch switchPromptUser,
      @NonNull AutoCompleteTextView tvFieldName,
      @NonNull TextView tvAdvancedSetting,
      @NonNull TextView tvAutoArchive,
      @NonNull TextView tvAutoEmail,
      @NonNull TextView tvAutoEmailNote,
      @NonNull TextView tvEmailTitle,
      @NonNull TextView tvFolderName,
      @NonNull TextView tvFolderNameTitle,
      @NonNull TextView tvKioskModeNameConfig,
      @NonNull TextView tvKioskModeNameConfigNote,
      @NonNull TextView tvKioskModePromptSeeSample,
      @NonNull TextView tvKioskModeSaveDocDescription,
      @NonNull TextView tvKioskModeSaveDocTitle,
      @NonNull TextView tvNameConfigFileName
  ) {
    this.rootLayout = rootView;
    this.footer = footer;
    this.nameConfigLayout = clKioskModeNameConfig;
    this.archiveContainer = containerArchive;
    this.emailContainer = containerEmail;
    this.promptContainer = containerPrompt;
    this.emailInput = edtKioskModeEmail;
    this.doneMessageInput = edtKioskSettingMessage;
    this.doneTitleInput = edtKioskSettingTitle;
    this.welcomeMessageInput = edtKioskSettingWelcomeMessage;
    this.welcomeTitleInput = edtKioskSettingWelcomeTitle;
    this.fieldNameLayout = inputLayoutFieldName;
    this.toolbar = kioskToolbar;
    this.advancedSettingLayout = advSettingText;
    this.advancedSettingsContainer = advSettingParent;
    this.archiveFolderRow = rlAutoArchiveFolder;
    this.autoEmailRow = rlAutoEmail;
    this.autoArchiveSwitch = switchKioskModeAutoArchive;
    this.autoEmailSwitch = switchKioskModeAutoEmail;
    this.nameConfigSwitch = switchNameConfig;
    this.promptUserSwitch = switchPromptUser;
    this.fieldNameInput = tvFieldName;
    this.advancedSettingText = tvAdvancedSetting;
    this.autoArchiveLabel = tvAutoArchive;
    this.autoEmailLabel = tvAutoEmail;
    this.autoEmailNote = tvAutoEmailNote;
    this.emailTitle = tvEmailTitle;
    this.folderNameText = tvFolderName;
    this.folderNameTitle = tvFolderNameTitle;
    this.nameConfigLabel = tvKioskModeNameConfig;
    this.nameConfigNote = tvKioskModeNameConfigNote;
    this.promptSampleText = tvKioskModePromptSeeSample;
    this.saveDocDescription = tvKioskModeSaveDocDescription;
    this.saveDocTitle = tvKioskModeSaveDocTitle;
    this.nameConfigDocName = tvNameConfigFileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Takes a root that is already inflated and does no inflation itself. Lookups stop at the first
   * null, so the exception names only the earliest missing id. For example, if container_archive
   * and tv_field_name are both absent, the break fires with id set to container_archive and the
   * message reports that name alone.
   */
  @NonNull
  public static KioskModeSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by resource name.
    int id;
    // The labeled block gives every failed lookup one exit: break skips to the code after the
    // block, which reads the last value written to id. The String local also called missingId does
    // not clash with this label, because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.action_footer;
      // findChildViewById returns null instead of throwing when nothing matches, which is why each
      // result is checked before the next lookup.
      SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.cl_kiosk_mode_name_config;
      ConstraintLayout clKioskModeNameConfig = ViewBindings.findChildViewById(rootView, id);
      if (clKioskModeNameConfig == null) {
        break missingId;
      }

      id = R.id.container_archive;
      RelativeLayout containerArchive = ViewBindings.findChildViewById(rootView, id);
      if (containerArchive == null) {
        break missingId;
      }

      id = R.id.container_email;
      RelativeLayout containerEmail = ViewBindings.findChildViewById(rootView, id);
      if (containerEmail == null) {
        break missingId;
      }

      id = R.id.container_prompt;
      RelativeLayout containerPrompt = ViewBindings.findChildViewById(rootView, id);
      if (containerPrompt == null) {
        break missingId;
      }

      id = R.id.edt_kiosk_mode_email;
      EditText edtKioskModeEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtKioskModeEmail == null) {
        break missingId;
      }

      id = R.id.edt_kiosk_setting_done_message;
      EditText edtKioskSettingMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtKioskSettingMessage == null) {
        break missingId;
      }

      id = R.id.edt_kiosk_setting_done_title;
      EditText edtKioskSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtKioskSettingTitle == null) {
        break missingId;
      }

      id = R.id.edt_kiosk_setting_welcome_message;
      EditText edtKioskSettingWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtKioskSettingWelcomeMessage == null) {
        break missingId;
      }

      id = R.id.edt_kiosk_setting_welcome_title;
      EditText edtKioskSettingWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtKioskSettingWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.input_layout_field_name;
      TextInputLayout inputLayoutFieldName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutFieldName == null) {
        break missingId;
      }

      id = R.id.kiosk_toolbar;
      View kioskToolbar = ViewBindings.findChildViewById(rootView, id);
      if (kioskToolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and only then wrapped; anything ToolbarBinding.bind
      // throws passes straight out of this method. The wrapper is built before the remaining
      // lookups, so if a later view is missing it is simply dropped along with the exception.
      ToolbarBinding binding_kioskToolbar = ToolbarBinding.bind(kioskToolbar);

      // The two LinearLayout ids differ only by setting_ in the middle. Both constants exist, so
      // using one for the other would still compile and bind the wrong layout.
      id = R.id.ll_kiosk_mode_advanced_setting;
      LinearLayout advSettingText = ViewBindings.findChildViewById(rootView, id);
      if (advSettingText == null) {
        break missingId;
      }

      id = R.id.ll_kiosk_mode_setting_advanced_setting;
      LinearLayout advSettingParent = ViewBindings.findChildViewById(rootView, id);
      if (advSettingParent == null) {
        break missingId;
      }

      id = R.id.rl_kiosk_mode_auto_archive_folder;
      RelativeLayout rlAutoArchiveFolder = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoArchiveFolder == null) {
        break missingId;
      }

      id = R.id.rl_kiosk_mode_auto_email;
      RelativeLayout rlAutoEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlAutoEmail == null) {
        break missingId;
      }

      id = R.id.switch_kiosk_mode_auto_archive;
      MaterialSwitch switchKioskModeAutoArchive = ViewBindings.findChildViewById(rootView, id);
      if (switchKioskModeAutoArchive == null) {
        break missingId;
      }

      id = R.id.switch_kiosk_mode_auto_email;
      MaterialSwitch switchKioskModeAutoEmail = ViewBindings.findChildViewById(rootView, id);
      if (switchKioskModeAutoEmail == null) {
        break missingId;
      }

      id = R.id.switch_kiosk_mode_name_config;
      MaterialSwitch switchNameConfig = ViewBindings.findChildViewById(rootView, id);
      if (switchNameConfig == null) {
        break missingId;
      }

      id = R.id.switch_kiosk_mode_prompt_user;
      MaterialSwitch switchPromptUser = ViewBindings.findChildViewById(rootView, id);
      if (switchPromptUser == null) {
        break missingId;
      }

      id = R.id.tv_field_name;
      // The generic result is cast to the declared type on assignment. A layout that puts some
      // other view class under this id therefore fails here with ClassCastException, not with the
      // missing-view error below.
      AutoCompleteTextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_advanced_setting;
      TextView tvAdvancedSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvancedSetting == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_auto_archive;
      TextView tvAutoArchive = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoArchive == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_auto_email;
      TextView tvAutoEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEmail == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_auto_email_note;
      TextView tvAutoEmailNote = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEmailNote == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_email_title;
      TextView tvEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_folder_name_title;
      TextView tvFolderNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_name_config;
      TextView tvKioskModeNameConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvKioskModeNameConfig == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_name_config_note;
      TextView tvKioskModeNameConfigNote = ViewBindings.findChildViewById(rootView, id);
      if (tvKioskModeNameConfigNote == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_prompt_user_see_sample;
      TextView tvKioskModePromptSeeSample = ViewBindings.findChildViewById(rootView, id);
      if (tvKioskModePromptSeeSample == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_save_doc_description;
      TextView tvKioskModeSaveDocDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvKioskModeSaveDocDescription == null) {
        break missingId;
      }

      id = R.id.tv_kiosk_mode_save_doc_title;
      TextView tvKioskModeSaveDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvKioskModeSaveDocTitle == null) {
        break missingId;
      }

      id = R.id.tv_name_config_doc_name;
      TextView tvNameConfigFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvNameConfigFileName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after every lookup has succeeded, and a root of
      // another type throws ClassCastException here. Argument order must match the constructor's
      // parameter list exactly.
      return new KioskModeSettingsBinding((ConstraintLayout) rootView, footer,
          clKioskModeNameConfig, containerArchive, containerEmail, containerPrompt,
          edtKioskModeEmail, edtKioskSettingMessage, edtKioskSettingTitle, edtKioskSettingWelcomeMessage,
          edtKioskSettingWelcomeTitle, inputLayoutFieldName, binding_kioskToolbar,
          advSettingText, advSettingParent, rlAutoArchiveFolder, rlAutoEmail,
          switchKioskModeAutoArchive, switchKioskModeAutoEmail, switchNameConfig,
          switchPromptUser, tvFieldName, tvAdvancedSetting, tvAutoArchive, tvAutoEmail,
          tvAutoEmailNote, tvEmailTitle, tvFolderName, tvFolderNameTitle, tvKioskModeNameConfig,
          tvKioskModeNameConfigNote, tvKioskModePromptSeeSample, tvKioskModeSaveDocDescription,
          tvKioskModeSaveDocTitle, tvNameConfigFileName);
    }
    // Reached only through a break, so id holds the resource id of the view that was not found.
    // getResourceName returns the full package:type/entry form, for example a name ending in
    // :id/container_email, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
