/*
 * Loads one folder by its id from the server on a background thread and wraps it, or the network
 * error, in a FolderResponse. When the fetched folder is an archive folder, capabilities are
 * worked out for the folder, each direct subfolder and each document not tagged unsupported. The
 * folder from the last delivered response is cached in mFullFolder, so a restart redelivers it
 * without a new request until the loader is reset.
 */
package com.meltadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.content.AsyncTaskLoader;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Document;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.FolderResponse;
import com.meltadex.android.api.model.Tag;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.util.FolderHelper;

import retrofit.RetrofitError;

public class FolderLoader extends AsyncTaskLoader<FolderResponse> {
    private static final String TAG = FolderLoader.class.getSimpleName();

    private static final String ARG_FOLDER = "ARG_FOLDER";

    /**
     * Set by deliverResult and cleared by onReset; a non-null value makes onStartLoading skip the
     * network.
     */
    private Folder mFullFolder = null;
    private MeltaDexApi mApi;
    private Folder mFolderToLoad;

    /**
     * The API is captured once here; if no controller exists yet, mApi stays null and every load
     * returns null.
     */
    private FolderLoader(Context context) {
        super(context);
        if (AccountManager.getInstance(getContext()).getApiController() != null) {
            mApi = AccountManager.getInstance(context)
                    .getApiController().getApi();
        }
    }

    /**
     * args must be non-null and hold a Folder under ARG_FOLDER; only its id is used when loading.
     */
    public FolderLoader(Context context, Bundle args) {
        this(context);
        mFolderToLoad = args.getParcelable(ARG_FOLDER);

    }

    @Override
    protected void onStartLoading() {
        if (mFullFolder != null) {
            // A cached folder is redelivered with a null error, so an earlier error is not
            // repeated.
            deliverResult(new FolderResponse(mFullFolder, null));
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onReset() {
        mFullFolder = null;
    }

    @Override
    public void deliverResult(FolderResponse data) {
        // A null result leaves the cache as it was, while an error response carries a null folder
        // and so clears it, making the next start reload.
        if (data != null) {
            mFullFolder = data.folder;
        }
        super.deliverResult(data);
    }

    @Override
    public FolderResponse loadInBackground() {

        FolderResponse result;
        ApiController controller = AccountManager.getInstance(getContext()).getApiController();
        // The controller is looked up again on each load, while mApi dates from construction, so
        // both must still exist.
        if (controller == null || mApi == null) {
            result = null;
        } else {
            FolderHelper helper = controller.getFolderHelper();
            try {
                Folder folder = mApi.getFolderById(mFolderToLoad.getId(), "no-cache");
                //Make sure we are still in the archive folder.
                if (folder != null && helper.isArchiveFolder(folder)) {
                    folder.determineCapabilities(helper);
                    if (folder.getFolders() != null) {
                        for (Folder f : folder.getFolders()) {
                            f.determineCapabilities(helper);
                        }
                    }
                    if (folder.getDocuments() != null) {
                        // Documents are matched with contains, so a tag equal to this one, not the
                        // same instance, skips capability checks for that document.
                        Tag unsupportedTag = new Tag(Tag.TagType.SYSTEM, Tag.TagName.UNSUPPORTED);

                        for (Document d : folder.getDocuments()) {
                            if (!d.getTags().contains(unsupportedTag)) {
                                d.determineCapabilities(controller.getUser(), helper, folder);
                            }
                        }
                    }
                }
                // The folder is returned even when it is null or not an archive folder; in those
                // cases no capabilities were determined.
                result = new FolderResponse(folder, null);
            } catch (RetrofitError e) {
                // A failed request yields a response with a null folder and the error.
                result = new FolderResponse(null, e);
            }
        }

        return result;
    }
}
