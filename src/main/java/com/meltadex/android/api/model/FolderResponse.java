/*
 * Pairs a Folder with the RetrofitError from the same request, in two public mutable fields.
 */
package com.meltadex.android.api.model;

import retrofit.RetrofitError;

public class FolderResponse {

    public FolderResponse(Folder folder, RetrofitError error) {
        this.folder = folder;
        this.error = error;
    }

    public Folder folder;
    public RetrofitError error;
}
