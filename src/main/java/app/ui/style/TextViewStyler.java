/*
 * Copies a fixed set of attribute values from attrs into the object returned by f(), for a
 * TextView wrapped in a new c_2 at construction. Method h visits attribute indices taken from g_2.
 * For each index where attrs.k returns true, it reads the value with another attrs method and
 * passes it to a method of f(). It ends by calling f().c with the incoming properties. Method c
 * builds a d.a_2 from g() and hands it the same properties.
 */
package app.ui.style;

import a7.c_2;
import a7.d_2;

import android.view.View;
import android.widget.TextView;

import b7.b_2;

import y6.g_2;
import y6.h_2;

/**
 * Style delegate for {@link TextView}.
 */
public final class TextViewStyler extends h_2<c_2, TextView> {

    /**
     * Wraps the given view in a new c_2 for the base class; this class does not keep its own
     * reference to the view.
     */
    public TextViewStyler(final TextView view) {
        super(new c_2(view));
    }

    @Override
    protected void c(final b_2 properties) {
        // A new d.a_2 is built from g() on each call, so nothing carries over between calls; e()
        // runs between its creation and the j(null) then b(properties) calls.
        final h_2<d_2, View> fieldViewStyler = new d.a_2(g());
        e();
        fieldViewStyler.j(null);
        fieldViewStyler.b(properties);
    }

    @Override
    protected int[] d() {
        return g_2.H;
    }

    @Override
    protected void h(
        final b_2 properties,
        final c7.b_2 attrs
    ) {
        g().getContext().getResources();
        // Each block reads an attribute only when attrs.k returns true for its index, so absent
        // attributes leave f() untouched. For example, if only the textSize index passes, f().B
        // gets attrs.i(g_2.I) and every other block is skipped before f().c runs.
        final int textSize = g_2.I;
        if (attrs.k(textSize)) {
            f().B(attrs.i(textSize));
        }

        final int linkTextColor = g_2.Y;
        if (attrs.k(linkTextColor)) {
            f().f(attrs.d(linkTextColor));
        }

        final int linkTextActiveColor = g_2.Z;
        if (attrs.k(linkTextActiveColor)) {
            f().g(attrs.d(linkTextActiveColor));
        }

        final int linkTextDisabledColor = g_2.a0;
        if (attrs.k(linkTextDisabledColor)) {
            f().i(attrs.d(linkTextDisabledColor));
        }

        final int linkTextFocusedColor = g_2.X;
        if (attrs.k(linkTextFocusedColor)) {
            f().j(attrs.d(linkTextFocusedColor));
        }

        final int linkTextTypeface = g_2.b0;
        if (attrs.k(linkTextTypeface)) {
            f().h(attrs.c(linkTextTypeface));
        }

        // The reading method differs by attribute: text, textColor, hint and several others use
        // attrs.g, the link colors use attrs.d and linkTextTypeface uses attrs.c.
        final int text = g_2.N;
        if (attrs.k(text)) {
            f().k(attrs.g(text));
        }

        final int textStyle = g_2.g0;
        if (attrs.k(textStyle)) {
            f().l(attrs.f(textStyle));
        }

        final int justificationMode = g_2.S;
        if (attrs.k(justificationMode)) {
            f().n(attrs.j(justificationMode));
        }

        final int textColor = g_2.e0;
        if (attrs.k(textColor)) {
            f().o(attrs.g(textColor));
        }

        final int hint = g_2.O;
        if (attrs.k(hint)) {
            f().m(attrs.g(hint));
        }

        final int textColorHighlight = g_2.h0;
        if (attrs.k(textColorHighlight)) {
            f().p(attrs.e(textColorHighlight));
        }

        final int textAllCaps = g_2.U;
        if (attrs.k(textAllCaps)) {
            f().t(attrs.g(textAllCaps));
        }

        final int textSelectHandleLeft = g_2.c0;
        if (attrs.k(textSelectHandleLeft)) {
            f().r(attrs.c(textSelectHandleLeft));
        }

        final int textSelectHandleRight = g_2.d0;
        if (attrs.k(textSelectHandleRight)) {
            f().s(attrs.c(textSelectHandleRight));
        }

        final int textSelectHandle = g_2.T;
        if (attrs.k(textSelectHandle)) {
            f().u(attrs.g(textSelectHandle));
        }

        final int textSelectHandleWindowStyle = g_2.V;
        if (attrs.k(textSelectHandleWindowStyle)) {
            f().w(attrs.g(textSelectHandleWindowStyle));
        }

        final int textAppearance = g_2.P;
        if (attrs.k(textAppearance)) {
            f().v(attrs.c(textAppearance));
        }

        final int textColorHint = g_2.Q;
        if (attrs.k(textColorHint)) {
            f().x(attrs.c(textColorHint));
        }

        final int textCursorDrawable = g_2.W;
        if (attrs.k(textCursorDrawable)) {
            f().y(attrs.a(textCursorDrawable));
        }

        final int textIsSelectable = g_2.R;
        if (attrs.k(textIsSelectable)) {
            f().z(attrs.j(textIsSelectable));
        }

        final int textStyleLink = g_2.f0;
        if (attrs.k(textStyleLink)) {
            f().A(attrs.a(textStyleLink));
        }

        final int inputType = g_2.L;
        if (attrs.k(inputType)) {
            f().C(attrs.b(inputType));
        }

        final int inputModify = g_2.M;
        if (attrs.k(inputModify)) {
            f().D(attrs.b(inputModify));
        }

        final int textColorLink = g_2.J;
        if (attrs.k(textColorLink)) {
            f().E(attrs.c(textColorLink));
        }

        final int gravity = g_2.K;
        if (attrs.k(gravity)) {
            f().F(attrs.g(gravity));
        }

        final int textColorLinkActive = g_2.i0;
        if (attrs.k(textColorLinkActive)) {
            f().q(attrs.c(textColorLinkActive));
        }

        // Called last, after every present attribute has been passed to f(), with the same
        // properties h received.
        f().c(properties);
    }

    /**
     * Takes the same arguments as h but passes nothing on to f().
     */
    @Override
    protected void i(
        final b_2 properties,
        final c7.b_2 attrs
    ) {
        g().getContext().getResources();
    }
}
