package emailchange;

import com.meltadex.android.R;

/** View ids of the email change forms (form layout, button panel, bottom actions). */
public final class FormIds {
  public static final int actionButton = R.id.actionButton;
  public static final int actionsView = R.id.actionsView;
  public static final int bodyText = R.id.bodyText;
  public static final int buttonsContainer = R.id.buttonsContainer;
  public static final int divider = R.id.divider;
  public static final int emailInput = R.id.emailInput;
  public static final int footer = R.id.footer;
  public static final int footerText = R.id.footerText;
  public static final int header = R.id.header;
  public static final int headerText = R.id.headerText;
  public static final int iconView = R.id.iconView;
  public static final int linkView = R.id.linkView;
  public static final int panelSubtitle = R.id.panelSubtitle;
  public static final int panelTitle = R.id.panelTitle;
  public static final int passwordInput = R.id.passwordInput;
  public static final int titleView = R.id.titleView;

  private FormIds() {}
}
