/*
 * Request body that carries one folder id under the JSON key folder_id.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyFolderId {

    public BodyFolderId(String folderId) {
        this.folder_id = folderId;
    }

    public String folder_id;

}
