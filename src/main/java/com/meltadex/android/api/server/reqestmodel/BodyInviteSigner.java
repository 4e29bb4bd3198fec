/*
 * Request body for inviting signers: one sender address and a list of recipients, where each
 * recipient pairs an email with the role id they fill. Three constructors build the list from a
 * single recipient, from a caller-supplied list, or from varargs.
 */
package com.meltadex.android.api.server.reqestmodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BodyInviteSigner  {
    public static class To {
        public To(){}

        public To(String email, String role_id) {
            this.email = email;
            this.role_id = role_id;
        }
        public String email;
        public String role_id;
    }
    public BodyInviteSigner() {
    }

    /**
     * Builds a new mutable list that holds only the one recipient.
     */
    public BodyInviteSigner(String fromEmail, String toEmail, String role_id) {
        this.from = fromEmail;
        to = new ArrayList<>();
        to.add(new To(toEmail,role_id));
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear in this body.
     */
    public BodyInviteSigner(String from, List<To> to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Copies the varargs into a new ArrayList, so recipients can still be added after
     * construction.
     */
    public BodyInviteSigner(String from, To... to) {
        this.from = from;
        this.to = new ArrayList<>(Arrays.asList(to));
    }
    public String from;

    public List<To> to;
}
