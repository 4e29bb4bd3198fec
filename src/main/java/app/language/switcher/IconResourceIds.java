package app.language.switcher;

/**
 * Icon drawable resource ID.
 */
public final class IconResourceIds {
    /**
     * Compile-time constant that callers inline, so a change reaches them only after recompiling.
     */
    public static final int iconResId = 2131231428;
}
