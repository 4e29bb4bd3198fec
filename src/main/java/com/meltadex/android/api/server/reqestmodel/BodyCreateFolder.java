/*
 * Request body for creating a folder: the public field names are the JSON keys for the parent
 * folder id and the new name.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyCreateFolder {

    public String parent_id;
    public String name;

    public BodyCreateFolder() {}

    public BodyCreateFolder(String parentFolderId, String name) {
        this.parent_id = parentFolderId;
        this.name = name;
    }
}
