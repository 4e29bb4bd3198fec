package app.language.switcher;

/**
 * Layout resource ID.
 */
public final class LayoutResourceIds {
    /**
     * Compile-time constant that callers inline, so a change reaches them only after recompiling.
     */
    public static final int layoutResId = 2131558722;
}
