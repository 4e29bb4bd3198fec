package app.ui2;

import com.meltadex.android.R;

/** View ids of the signature wizard's screens (drawer, text editor, toolbar icons, image cards). */
public final class WizardIds {
  public static final int blackOption = R.id.blackOption;
  public static final int blueOption = R.id.blueOption;
  public static final int bottomView = R.id.bottomView;
  public static final int cardIcon = R.id.cardIcon;
  public static final int clearIcon = R.id.clearIcon;
  public static final int containerLayout = R.id.containerLayout;
  public static final int contentLayout = R.id.contentLayout;
  public static final int counterView = R.id.counterView;
  public static final int deleteIcon = R.id.deleteIcon;
  public static final int drawerView = R.id.drawerView;
  public static final int hintView = R.id.hintView;
  public static final int iconEighth = R.id.iconEighth;
  public static final int iconFifth = R.id.iconFifth;
  public static final int iconFirst = R.id.iconFirst;
  public static final int iconFourth = R.id.iconFourth;
  public static final int iconSecond = R.id.iconSecond;
  public static final int iconSeventh = R.id.iconSeventh;
  public static final int iconSixth = R.id.iconSixth;
  public static final int iconThird = R.id.iconThird;
  public static final int labelView = R.id.labelView;
  public static final int listView = R.id.listView;
  public static final int redOption = R.id.redOption;
  public static final int redoIcon = R.id.redoIcon;
  public static final int textField = R.id.textField;
  public static final int titleView = R.id.titleView;
  public static final int toolbarIcons = R.id.toolbarIcons;
  public static final int topDivider = R.id.topDivider;

  private WizardIds() {}
}
