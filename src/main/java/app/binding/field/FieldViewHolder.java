/*
 * Copies view-level style attributes onto a ViewStateHolder that wraps one View, so the holder,
 * not the view itself, receives layout size, gravity, weight, margins, padding, alpha, background,
 * foreground, accessibility and similar settings. The constructor builds the holder,
 * getDefaultValues names the attribute id array, and applyAttributes walks those attributes as
 * hooks of StyleDelegate. Every attribute is guarded by hasValue, so only attributes the style
 * actually sets reach the holder, and absent ones leave the holder's earlier state alone. After
 * the walk, afterStyle hands the StyleProperties to the holder once.
 */
package app.binding.field;

import viewproxy.ViewStateHolder;

import android.view.View;

import style.StyleProperties;

import styleattrs.TypedStyleAttributes;

import styling.StyleableIds;
import styling.StyleDelegate;

public final class FieldViewHolder extends StyleDelegate<ViewStateHolder,View> {
    /**
     * Builds a new ViewStateHolder around the given view and passes it to StyleDelegate; this
     * class keeps no fields of its own.
     */
    public FieldViewHolder(View view) {
        super(new ViewStateHolder(view));
    }

    @Override
    protected int[] getDefaultValues() {
        return StyleableIds.viewAttrs;
    }

    /**
     * Each step has the same shape: hasValue decides whether the attribute is set, a getter that
     * matches the attribute's kind reads it (layout dimension, int, float, pixel size, drawable,
     * color state list, text, boolean or resource id), and the matching holder setter receives it.
     * The steps do not depend on one another, so a new attribute needs one more guarded block
     * placed before afterStyle.
     */
    @Override
    protected void applyAttributes(StyleProperties styleProperties, TypedStyleAttributes typedStyleAttributes) {
        getView().getContext().getResources();
        // Width and height are read with getLayoutDimension, while margins, padding, minimum sizes
        // and elevation below use getDimensionPixelSize.
        int attr = StyleableIds.viewLayoutWidth;
        if (typedStyleAttributes.hasValue(attr)) {
            getHolder().setLayoutWidth(typedStyleAttributes.getLayoutDimension(attr));
        }
        int attr2 = StyleableIds.viewLayoutHeight;
        if (typedStyleAttributes.hasValue(attr2)) {
            getHolder().setLayoutHeight(typedStyleAttributes.getLayoutDimension(attr2));
        }
        // Gravity is passed on as a raw int and weight as a float, with no conversion here.
        int attr3 = StyleableIds.viewLayoutGravity;
        if (typedStyleAttributes.hasValue(attr3)) {
            getHolder().setLayoutGravity(typedStyleAttributes.getInt(attr3));
        }
        int attr4 = StyleableIds.viewLayoutWeight;
        if (typedStyleAttributes.hasValue(attr4)) {
            getHolder().setLayoutWeight(typedStyleAttributes.getFloat(attr4));
        }
        // Margin setters run in a fixed order: horizontal, vertical, bottom, left, right, top,
        // end, start, and the all-sides layoutMargin last. If the holder lets a later call replace
        // an earlier one, a style that sets both layoutMargin and layoutMarginTop ends with the
        // layoutMargin value, so moving these blocks can change the result.
        int attr5 = StyleableIds.viewLayoutMarginHorizontal;
        if (typedStyleAttributes.hasValue(attr5)) {
            getHolder().setLayoutMarginHorizontal(typedStyleAttributes.getDimensionPixelSize(attr5));
        }
        int attr6 = StyleableIds.viewLayoutMarginVertical;
        if (typedStyleAttributes.hasValue(attr6)) {
            getHolder().setLayoutMarginVertical(typedStyleAttributes.getDimensionPixelSize(attr6));
        }
        int attr7 = StyleableIds.viewLayoutMarginBottom;
        if (typedStyleAttributes.hasValue(attr7)) {
            getHolder().setLayoutMarginBottom(typedStyleAttributes.getDimensionPixelSize(attr7));
        }
        int attr8 = StyleableIds.viewLayoutMarginLeft;
        if (typedStyleAttributes.hasValue(attr8)) {
            getHolder().setLayoutMarginLeft(typedStyleAttributes.getDimensionPixelSize(attr8));
        }
        int attr9 = StyleableIds.viewLayoutMarginRight;
        if (typedStyleAttributes.hasValue(attr9)) {
            getHolder().setLayoutMarginRight(typedStyleAttributes.getDimensionPixelSize(attr9));
        }
        int attr10 = StyleableIds.viewLayoutMarginTop;
        if (typedStyleAttributes.hasValue(attr10)) {
            getHolder().setLayoutMarginTop(typedStyleAttributes.getDimensionPixelSize(attr10));
        }
        int attr11 = StyleableIds.viewLayoutMarginEnd;
        if (typedStyleAttributes.hasValue(attr11)) {
            getHolder().setLayoutMarginEnd(typedStyleAttributes.getDimensionPixelSize(attr11));
        }
        int attr12 = StyleableIds.viewLayoutMarginStart;
        if (typedStyleAttributes.hasValue(attr12)) {
            getHolder().setLayoutMarginStart(typedStyleAttributes.getDimensionPixelSize(attr12));
        }
        int attr13 = StyleableIds.viewLayoutMargin;
        if (typedStyleAttributes.hasValue(attr13)) {
            getHolder().setLayoutMargin(typedStyleAttributes.getDimensionPixelSize(attr13));
        }
        // Alpha is read as a float and forwarded unchanged.
        int attr14 = StyleableIds.viewAlpha;
        if (typedStyleAttributes.hasValue(attr14)) {
            getHolder().setAlpha(typedStyleAttributes.getFloat(attr14));
        }
        int attr15 = StyleableIds.viewBackground;
        if (typedStyleAttributes.hasValue(attr15)) {
            getHolder().setBackground(typedStyleAttributes.getDrawable(attr15));
        }
        // Tint and tint mode are guarded separately, so a style can set the ColorStateList without
        // a mode or the mode without a tint; the mode arrives as a plain int.
        int attr16 = StyleableIds.viewBackgroundTint;
        if (typedStyleAttributes.hasValue(attr16)) {
            getHolder().setBackgroundTint(typedStyleAttributes.getColorStateList(attr16));
        }
        int attr17 = StyleableIds.viewBackgroundTintMode;
        if (typedStyleAttributes.hasValue(attr17)) {
            getHolder().setBackgroundTintMode(typedStyleAttributes.getInt(attr17));
        }
        int attr18 = StyleableIds.viewClickable;
        if (typedStyleAttributes.hasValue(attr18)) {
            getHolder().setClickable(typedStyleAttributes.getBoolean(attr18));
        }
        int attr19 = StyleableIds.viewContentDescription;
        if (typedStyleAttributes.hasValue(attr19)) {
            getHolder().setContentDescription(typedStyleAttributes.getText(attr19));
        }
        int attr20 = StyleableIds.viewElevation;
        if (typedStyleAttributes.hasValue(attr20)) {
            getHolder().setElevation(typedStyleAttributes.getDimensionPixelSize(attr20));
        }
        int attr21 = StyleableIds.viewFocusable;
        if (typedStyleAttributes.hasValue(attr21)) {
            getHolder().setFocusable(typedStyleAttributes.getBoolean(attr21));
        }
        int attr22 = StyleableIds.viewForeground;
        if (typedStyleAttributes.hasValue(attr22)) {
            getHolder().setForeground(typedStyleAttributes.getDrawable(attr22));
        }
        int attr23 = StyleableIds.viewMinHeight;
        if (typedStyleAttributes.hasValue(attr23)) {
            getHolder().setMinHeight(typedStyleAttributes.getDimensionPixelSize(attr23));
        }
        int attr24 = StyleableIds.viewMinWidth;
        if (typedStyleAttributes.hasValue(attr24)) {
            getHolder().setMinWidth(typedStyleAttributes.getDimensionPixelSize(attr24));
        }
        // Padding uses its own order: bottom, left, right, top, horizontal, vertical, all-sides
        // padding, then end and start. Unlike the margins, the all-sides value is set before start
        // and end rather than last.
        int attr25 = StyleableIds.viewPaddingBottom;
        if (typedStyleAttributes.hasValue(attr25)) {
            getHolder().setPaddingBottom(typedStyleAttributes.getDimensionPixelSize(attr25));
        }
        int attr26 = StyleableIds.viewPaddingLeft;
        if (typedStyleAttributes.hasValue(attr26)) {
            getHolder().setPaddingLeft(typedStyleAttributes.getDimensionPixelSize(attr26));
        }
        int attr27 = StyleableIds.viewPaddingRight;
        if (typedStyleAttributes.hasValue(attr27)) {
            getHolder().setPaddingRight(typedStyleAttributes.getDimensionPixelSize(attr27));
        }
        int attr28 = StyleableIds.viewPaddingTop;
        if (typedStyleAttributes.hasValue(attr28)) {
            getHolder().setPaddingTop(typedStyleAttributes.getDimensionPixelSize(attr28));
        }
        int attr29 = StyleableIds.viewPaddingHorizontal;
        if (typedStyleAttributes.hasValue(attr29)) {
            getHolder().setPaddingHorizontal(typedStyleAttributes.getDimensionPixelSize(attr29));
        }
        int attr30 = StyleableIds.viewPaddingVertical;
        if (typedStyleAttributes.hasValue(attr30)) {
            getHolder().setPaddingVertical(typedStyleAttributes.getDimensionPixelSize(attr30));
        }
        int attr31 = StyleableIds.viewPadding;
        if (typedStyleAttributes.hasValue(attr31)) {
            getHolder().setPadding(typedStyleAttributes.getDimensionPixelSize(attr31));
        }
        int attr32 = StyleableIds.viewPaddingEnd;
        if (typedStyleAttributes.hasValue(attr32)) {
            getHolder().setPaddingEnd(typedStyleAttributes.getDimensionPixelSize(attr32));
        }
        int attr33 = StyleableIds.viewPaddingStart;
        if (typedStyleAttributes.hasValue(attr33)) {
            getHolder().setPaddingStart(typedStyleAttributes.getDimensionPixelSize(attr33));
        }
        // Only the resource id of the state list animator is passed, not a loaded animator.
        int attr34 = StyleableIds.viewStateListAnimator;
        if (typedStyleAttributes.hasValue(attr34)) {
            getHolder().setStateListAnimator(typedStyleAttributes.getResourceId(attr34));
        }
        int attr35 = StyleableIds.viewVisibility;
        if (typedStyleAttributes.hasValue(attr35)) {
            getHolder().setVisibility(typedStyleAttributes.getInt(attr35));
        }
        int attr36 = StyleableIds.viewIgnoreLayoutWidthAndHeight;
        if (typedStyleAttributes.hasValue(attr36)) {
            getHolder().setIgnoreLayoutWidthAndHeight(typedStyleAttributes.getBoolean(attr36));
        }
        int attr37 = StyleableIds.viewImportantForAccessibility;
        if (typedStyleAttributes.hasValue(attr37)) {
            getHolder().setImportantForAccessibility(typedStyleAttributes.getInt(attr37));
        }
        // Runs once, after every setter above, and is the only place this method uses
        // styleProperties; the holder has received all present values before this call.
        getHolder().afterStyle(styleProperties);
    }

    /**
     * Reads nothing from either argument, so every attribute this class styles is handled in
     * applyAttributes.
     */
    @Override
    protected void applyExtraAttributes(StyleProperties styleProperties, TypedStyleAttributes typedStyleAttributes) {
        getView().getContext().getResources();
    }
}
