package com.meltadex.android.loader;

import android.content.Context;
import androidx.loader.content.AsyncTaskLoader;
import android.util.Log;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.MeltaDexApi;

import retrofit.RetrofitError;

/**
 * Loads the signed-in user's root folder once and keeps it on the ApiController, so later loaders
 * reuse it instead of fetching it again.
 */
public class RootFolderLoader extends AsyncTaskLoader<Folder> {
    private static final String TAG = RootFolderLoader.class.getSimpleName();

    private Folder mRootFolder = null;
    private ApiController mApiController;


    public RootFolderLoader(Context context, String username) {
        super(context);
        // A null controller for this username makes every load return null.
        mApiController = AccountManager.getInstance(context).getApiController(username);
    }

    @Override
    public Folder loadInBackground() {

        if (mApiController != null) {
            if (mApiController.getRootFolder() != null) {
                // The folder already stored on the controller wins over a network fetch.
                mRootFolder = mApiController.getRootFolder();
            } else {
                try {
                    Folder rootFolder = loadRootFolder(mApiController);
                    if (rootFolder != null) {
                        mApiController.setRootFolder(rootFolder);
                        mRootFolder = rootFolder;
                    }
                } catch (RetrofitError error) {
                    // On failure the previous mRootFolder, possibly null, is returned.
                    Log.e(TAG, "Failed to fetch root folder", error);
                }
            }
        }

        return mRootFolder;
    }

    private Folder loadRootFolder(ApiController apiController) throws RetrofitError{
        Folder folder = null;

        MeltaDexApi api = apiController.getApi();

        if (api != null) {
            User user = api.getUser();
            folder = api.getRootFolder();
            //Load team folder that contains any templates shared with the groups(team) that this user is part of.
            if (folder != null && user.getTeams() != null && user.getTeams().size() > 0){
                Folder sharedWithMe = mApiController.getApi().getSharedWithMe(user.getId());
                // Whatever getSubFolderByName returns is added, including null if the shared
                // folder has no "Team Templates" subfolder.
                folder.addFolder(sharedWithMe.getSubFolderByName("Team Templates"));
            }
        }
        return folder;
    }

    @Override
    protected void onStartLoading() {
        if (mRootFolder != null) {
            // There is nothing to do, but return what we have. The root folder should not change until the next sign-in.
            deliverResult(mRootFolder);
        }
        //If the data has changed, reload it. Otherwise just deliver what we already have.
        if (takeContentChanged() || mRootFolder == null) {
            // A cached folder is delivered first and then reloaded only if the content changed.
            // Because the controller's folder is checked first, a reload usually returns the same
            // object.
            forceLoad();
        }
    }
}
