/*
 * Request body for creating a template from a document: it carries the source document's id and
 * the name under the public field names used as JSON keys.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyCreateTemplate {

    public String document_id;
    public String document_name;

    public BodyCreateTemplate() {}

    public BodyCreateTemplate(String documentId, String documentName) {
        this.document_id = documentId;
        this.document_name = documentName;
    }
}
