/*
 * Binds a payment form layout rooted at a RelativeLayout to sixteen typed parts: a body and a
 * header, a footer, a CardInputWidget, five EditTextWithoutErrorMessage fields, a thumbnail, a
 * nested ToolbarBinding and five TextViews. bind walks the ids in alphabetical order of id name
 * and checks each result for null. It builds the binding only after all sixteen are found. The
 * first missing id is named in a NullPointerException, and the remaining ids are not looked up.
 * The constructor is private, so every instance comes from a full, successful bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltadex.android.R;
import com.meltadex.app.view.EditTextWithoutErrorMessage;
import com.meltadex.views.SnActionFooter;
import com.stripe.android.view.CardInputWidget;

import app.binding.settings.ToolbarBinding;

public final class PaymentFormBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout body;

    /**
     * Filled from the child with id btn_submit_payment, which must be an SnActionFooter because
     * the lookup casts to that type. The field name and the id differ.
     */
    @NonNull
    public final SnActionFooter footer;

    /**
     * The lookup under R.id.card_input fails with ClassCastException if the layout puts a widget
     * other than CardInputWidget there.
     */
    @NonNull
    public final CardInputWidget cardInput;

    /**
     * The five name and address fields share the type EditTextWithoutErrorMessage. Swapping their
     * ids in the layout would therefore bind silently to the wrong fields, and only the id chosen
     * in bind tells them apart.
     */
    @NonNull
    public final EditTextWithoutErrorMessage countryField;

    @NonNull
    public final EditTextWithoutErrorMessage firstNameField;

    @NonNull
    public final EditTextWithoutErrorMessage lastNameField;

    @NonNull
    public final EditTextWithoutErrorMessage stateField;

    @NonNull
    public final EditTextWithoutErrorMessage streetField;

    /**
     * header is looked up as a child under R.id.header and kept apart from rootView, even though
     * both are RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView amountTitleText;

    @NonNull
    public final TextView documentNameText;

    @NonNull
    public final TextView requesterText;

    @NonNull
    public final TextView requesterTitleText;

    private PaymentFormBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout body,
            @NonNull SnActionFooter footer, @NonNull CardInputWidget cardInput,
            @NonNull EditTextWithoutErrorMessage countryField,
            @NonNull EditTextWithoutErrorMessage firstNameField,
            @NonNull EditTextWithoutErrorMessage lastNameField,
            @NonNull EditTextWithoutErrorMessage stateField,
            @NonNull EditTextWithoutErrorMessage streetField, @NonNull RelativeLayout header,
            @NonNull ImageView thumbnail, @NonNull ToolbarBinding toolbar,
            @NonNull TextView amountText, @NonNull TextView amountTitleText,
            @NonNull TextView documentNameText, @NonNull TextView requesterText,
            @NonNull TextView requesterTitleText) {
        this.rootView = rootView;
        this.body = body;
        this.footer = footer;
        this.cardInput = cardInput;
        this.countryField = countryField;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.stateField = stateField;
        this.streetField = streetField;
        this.header = header;
        this.thumbnail = thumbnail;
        this.toolbar = toolbar;
        this.amountText = amountText;
        this.amountTitleText = amountTitleText;
        this.documentNameText = documentNameText;
        this.requesterText = requesterText;
        this.requesterTitleText = requesterTitleText;
    }

    /**
     * Gets the root element of this ViewBinding.
     *
     * @return Root ViewElement.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a ViewBinding based on the layout.
     *
     * @returns The ViewBinding.
     */
    @NonNull
    public static PaymentFormBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id for the error below.
        int id;
        // Each step assigns id before its lookup, so after a break id holds exactly the failed
        // lookup's id. To add a field, add its step here and a matching constructor argument in
        // the same position.
        missingId: {
            id = R.id.body;
            LinearLayout body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.btn_submit_payment;
            SnActionFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.card_input;
            CardInputWidget cardInput = ViewBindings.findChildViewById(rootView, id);
            if (cardInput == null) {
                break missingId;
            }

            id = R.id.et_country;
            EditTextWithoutErrorMessage countryField = ViewBindings.findChildViewById(rootView, id);
            if (countryField == null) {
                break missingId;
            }

            id = R.id.et_first_name;
            EditTextWithoutErrorMessage firstNameField = ViewBindings.findChildViewById(rootView, id);
            if (firstNameField == null) {
                break missingId;
            }

            id = R.id.et_last_name;
            EditTextWithoutErrorMessage lastNameField = ViewBindings.findChildViewById(rootView, id);
            if (lastNameField == null) {
                break missingId;
            }

            id = R.id.et_state;
            EditTextWithoutErrorMessage stateField = ViewBindings.findChildViewById(rootView, id);
            if (stateField == null) {
                break missingId;
            }

            id = R.id.et_street;
            EditTextWithoutErrorMessage streetField = ViewBindings.findChildViewById(rootView, id);
            if (streetField == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.toolbar_payment;
            ToolbarBinding toolbar;
            // The toolbar child is fetched as a plain View, and only a non-null one is passed to
            // ToolbarBinding.bind. An exception from that call leaves this bind without reaching
            // the error below.
            View toolbar_payment = ViewBindings.findChildViewById(rootView, id);
            if (toolbar_payment != null) {
                toolbar = ToolbarBinding.bind(toolbar_payment);
            } else {
                break missingId;
            }

            id = R.id.tv_amount;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.tv_amount_title;
            TextView amountTitleText = ViewBindings.findChildViewById(rootView, id);
            if (amountTitleText == null) {
                break missingId;
            }

            id = R.id.tv_document_name;
            TextView documentNameText = ViewBindings.findChildViewById(rootView, id);
            if (documentNameText == null) {
                break missingId;
            }

            id = R.id.tv_requester;
            TextView requesterText = ViewBindings.findChildViewById(rootView, id);
            if (requesterText == null) {
                break missingId;
            }

            id = R.id.tv_requester_title;
            TextView requesterTitleText = ViewBindings.findChildViewById(rootView, id);
            if (requesterTitleText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, which matches the lookup order
            // above. Several adjacent parameters share a type, so a swap here still compiles and
            // binds views to the wrong fields.
            return new PaymentFormBinding((RelativeLayout) rootView, body, footer, cardInput,
                    countryField, firstNameField, lastNameField, stateField, streetField, header,
                    thumbnail, toolbar, amountText, amountTitleText, documentNameText, requesterText,
                    requesterTitleText);
        }
        // Reached only through a break, with id holding the failed lookup's id. getResourceName
        // renders it as package:type/entry, so a missing tv_requester yields a message ending in
        // id/tv_requester.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
