/*
 * Binds a status filter layout, rooted at a LinearLayout, to eight RadioButtons, the RadioGroup
 * with id rg_sort_status and a title TextView. bind resolves the ten children in a fixed order:
 * the rb_status_ ids first, then the group, then the title. It builds the binding only when all
 * ten are present. A missing id ends the walk and is reported by name in a NullPointerException.
 * The binding only exposes the views; it neither reads nor sets which button is checked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;

public final class SortStatusFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each RadioButton field is found on its own by id from the root, not through sortStatusGroup.
     * The binding therefore does not check that a button actually sits inside the group.
     */
    @NonNull
    public final RadioButton offlineOption;

    @NonNull
    public final RadioButton pendingOption;

    @NonNull
    public final RadioButton pendingPaymentOption;

    @NonNull
    public final RadioButton showAllOption;

    @NonNull
    public final RadioButton signedOption;

    @NonNull
    public final RadioButton waitingForMeOption;

    @NonNull
    public final RadioButton waitingForMeDraftOption;

    @NonNull
    public final RadioButton waitingForOtherOption;

    /**
     * Looked up after all eight buttons, so a missing group is reported only when every button was
     * found.
     */
    @NonNull
    public final RadioGroup sortStatusGroup;

    @NonNull
    public final TextView titleText;

    private SortStatusFilterBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton offlineOption, @NonNull RadioButton pendingOption,
            @NonNull RadioButton pendingPaymentOption, @NonNull RadioButton showAllOption,
            @NonNull RadioButton signedOption, @NonNull RadioButton waitingForMeOption,
            @NonNull RadioButton waitingForMeDraftOption, @NonNull RadioButton waitingForOtherOption,
            @NonNull RadioGroup sortStatusGroup, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.offlineOption = offlineOption;
        this.pendingOption = pendingOption;
        this.pendingPaymentOption = pendingPaymentOption;
        this.showAllOption = showAllOption;
        this.signedOption = signedOption;
        this.waitingForMeOption = waitingForMeOption;
        this.waitingForMeDraftOption = waitingForMeDraftOption;
        this.waitingForOtherOption = waitingForOtherOption;
        this.sortStatusGroup = sortStatusGroup;
        this.titleText = titleText;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static SortStatusFilterBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        missingId: {
            // Lookups run in alphabetical order of id name. If two ids are missing, say
            // rb_status_signed and tv_status_title, only rb_status_signed is reported, because the
            // walk stops at the first break.
            id = R.id.rb_status_offline;
            RadioButton offlineOption = ViewBindings.findChildViewById(rootView, id);
            if (offlineOption == null) {
                break missingId;
            }

            id = R.id.rb_status_pending;
            RadioButton pendingOption = ViewBindings.findChildViewById(rootView, id);
            if (pendingOption == null) {
                break missingId;
            }

            id = R.id.rb_status_pending_payment;
            RadioButton pendingPaymentOption = ViewBindings.findChildViewById(rootView, id);
            if (pendingPaymentOption == null) {
                break missingId;
            }

            id = R.id.rb_status_show_all;
            RadioButton showAllOption = ViewBindings.findChildViewById(rootView, id);
            if (showAllOption == null) {
                break missingId;
            }

            id = R.id.rb_status_signed;
            RadioButton signedOption = ViewBindings.findChildViewById(rootView, id);
            if (signedOption == null) {
                break missingId;
            }

            id = R.id.rb_status_waiting_for_me;
            RadioButton waitingForMeOption = ViewBindings.findChildViewById(rootView, id);
            if (waitingForMeOption == null) {
                break missingId;
            }

            // rb_status_waiting_for_me_draft and rb_status_waiting_for_me are different ids bound
            // to different fields. A layout that drops only the draft option fails at this step.
            id = R.id.rb_status_waiting_for_me_draft;
            RadioButton waitingForMeDraftOption = ViewBindings.findChildViewById(rootView, id);
            if (waitingForMeDraftOption == null) {
                break missingId;
            }

            id = R.id.rb_status_waiting_for_other;
            RadioButton waitingForOtherOption = ViewBindings.findChildViewById(rootView, id);
            if (waitingForOtherOption == null) {
                break missingId;
            }

            id = R.id.rg_sort_status;
            RadioGroup sortStatusGroup = ViewBindings.findChildViewById(rootView, id);
            if (sortStatusGroup == null) {
                break missingId;
            }

            id = R.id.tv_status_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Eight adjacent RadioButton parameters share one type, so the argument order here
            // must match the constructor exactly. A swap compiles and silently binds a button to
            // the wrong field.
            return new SortStatusFilterBinding((LinearLayout) rootView, offlineOption,
                    pendingOption, pendingPaymentOption, showAllOption, signedOption,
                    waitingForMeOption, waitingForMeDraftOption, waitingForOtherOption,
                    sortStatusGroup, titleText);
        }
        // id still holds the failed lookup's id, and getResourceName gives its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
