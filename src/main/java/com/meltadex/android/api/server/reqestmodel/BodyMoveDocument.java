/*
 * Request body for moving a document: the target folder id goes under folder_id, and it is set
 * directly because the class has no constructor that takes it.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyMoveDocument {

    public String folder_id;

}
