/*
 * Binds the advanced options screen for an invite, rooted in a FrameLayout, with thirteen required
 * children. They include labels, a password input with its type icon, a forwarding switch, a chip
 * and its block, a floating add button, a bottom sheet layout and a nested toolbar. bind looks
 * them up one by one, turns the toolbar child into its own ToolbarBinding, and stops at the first
 * missing id. The fields stay final after construction, so callers hold one fixed set of view
 * references for the root they bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.meltadex.android.R;
import com.meltadex.app.view.SingleChipView;
import com.meltadex.app.view.bottom_menu.InvitePassMethodBottomSheetLayout;
import app.binding.settings.ToolbarBinding;

public final class InviteAdvancedOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final MaterialSwitch allowForwardingSwitch;

  /**
   * Filled from the id chip_alratec; the field name and the id name differ, so searching the
   * layout for the field name finds nothing.
   */
  @NonNull
  public final SingleChipView chipReplaceSigner;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final InvitePassMethodBottomSheetLayout passMethodBottomMenu;

  @NonNull
  public final ImageView passwordTypeIcon;

  /**
   * A nested binding, not a view; it holds whatever ToolbarBinding.bind returned for the child
   * with id toolbar_old_change_invite_data.
   */
  @NonNull
  public final ToolbarBinding oldChangeInviteData;

  @NonNull
  public final TextView roleTitle;

  /**
   * Found by id ll_alratec_block; like chipReplaceSigner, its name does not match its id.
   */
  @NonNull
  public final LinearLayout replaceSignerBlock;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final TextView editInvitesRoleTitle;

  @NonNull
  public final TextView expires;

  @NonNull
  public final TextView reminder;

  private InviteAdvancedOptionsBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull MaterialSwitch allowForwardingSwitch,
      @NonNull SingleChipView chipReplaceSigner, @NonNull EditText passwordInput,
      @NonNull InvitePassMethodBottomSheetLayout passMethodBottomMenu,
      @NonNull ImageView passwordTypeIcon, @NonNull ToolbarBinding oldChangeInviteData,
      @NonNull TextView roleTitle, @NonNull LinearLayout replaceSignerBlock,
      @NonNull TextView countryCode, @NonNull TextView editInvitesRoleTitle,
      @NonNull TextView expires, @NonNull TextView reminder) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.allowForwardingSwitch = allowForwardingSwitch;
    this.chipReplaceSigner = chipReplaceSigner;
    this.passwordInput = passwordInput;
    this.passMethodBottomMenu = passMethodBottomMenu;
    this.passwordTypeIcon = passwordTypeIcon;
    this.oldChangeInviteData = oldChangeInviteData;
    this.roleTitle = roleTitle;
    this.replaceSignerBlock = replaceSignerBlock;
    this.countryCode = countryCode;
    this.editInvitesRoleTitle = editInvitesRoleTitle;
    this.expires = expires;
    this.reminder = reminder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteAdvancedOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written below, not in field order, and that order decides which
    // missing view gets reported. For example, with both role_title and
    // tv_item_advanced_options_reminder absent, the message names role_title.
    missingId: {
      id = R.id.chip_alratec;
      SingleChipView chipReplaceSigner = ViewBindings.findChildViewById(rootView, id);
      if (chipReplaceSigner == null) {
        break missingId;
      }

      id = R.id.et_item_advanced_options_password;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.fab_add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.iv_item_advanced_options_password_type;
      ImageView passwordTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordTypeIcon == null) {
        break missingId;
      }

      id = R.id.ll_alratec_block;
      LinearLayout replaceSignerBlock = ViewBindings.findChildViewById(rootView, id);
      if (replaceSignerBlock == null) {
        break missingId;
      }

      id = R.id.pass_method_bottom_menu;
      // The result is assigned to the custom bottom sheet type, so a different view class under
      // this id fails with ClassCastException at the assignment rather than breaking to the error
      // path.
      InvitePassMethodBottomSheetLayout passMethodBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (passMethodBottomMenu == null) {
        break missingId;
      }

      id = R.id.role_title;
      TextView roleTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleTitle == null) {
        break missingId;
      }

      id = R.id.switch_item_advanced_options_allow_forwarding;
      MaterialSwitch allowForwardingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowForwardingSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar_old_change_invite_data;
      // Found as a plain View first, so the null check covers only the container; views inside it
      // are left to ToolbarBinding.bind.
      View toolbarOldChangeInviteData = ViewBindings.findChildViewById(rootView, id);
      if (toolbarOldChangeInviteData == null) {
        break missingId;
      }
      ToolbarBinding oldChangeInviteData = ToolbarBinding.bind(toolbarOldChangeInviteData);

      id = R.id.tv_edit_invites_role_title;
      TextView editInvitesRoleTitle = ViewBindings.findChildViewById(rootView, id);
      if (editInvitesRoleTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_advanced_options_country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.tv_item_advanced_options_expires;
      TextView expires = ViewBindings.findChildViewById(rootView, id);
      if (expires == null) {
        break missingId;
      }

      id = R.id.tv_item_advanced_options_reminder;
      TextView reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all thirteen lookups succeed.
      return new InviteAdvancedOptionsBinding((FrameLayout) rootView, addButton, allowForwardingSwitch, chipReplaceSigner, passwordInput, passMethodBottomMenu, passwordTypeIcon, oldChangeInviteData, roleTitle, replaceSignerBlock, countryCode, editInvitesRoleTitle, expires, reminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
