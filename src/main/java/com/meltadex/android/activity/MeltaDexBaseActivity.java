package com.meltadex.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.loader.RootFolderLoader;

/**
 * Base of the app's screens that work in the signed-in account's folders: on start it loads the
 * account's root folder (kept on the account once fetched) and hands it to the screen.
 */
public abstract class MeltaDexBaseActivity extends FragmentActivity {

    private static final int LOADER_ID_ROOT_FOLDER = 1000;

    private final LoaderManager.LoaderCallbacks<Folder> mRootFolderCallbacks = new LoaderManager.LoaderCallbacks<Folder>() {
        @NonNull
        @Override
        public Loader<Folder> onCreateLoader(int id, Bundle args) {
            return new RootFolderLoader(MeltaDexBaseActivity.this,
                    AccountManager.getInstance(MeltaDexBaseActivity.this).getCurrentAccount());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Folder> loader, Folder folder) {
            onRootFolderLoaded(folder);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Folder> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(LOADER_ID_ROOT_FOLDER, null, mRootFolderCallbacks);
    }

    /** The account's root folder, or null when it could not be had. */
    protected abstract void onRootFolderLoaded(Folder folder);

    /** Shows the folder on screen again (after its contents changed). */
    protected abstract void refreshFolder();

    /**
     * Shows the activity as a popup over the one below (on large screens): a window that dims
     * what is behind it and covers most, not all, of the screen. Call it before setContentView.
     */
    public static void showAsPopup(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.alpha = 1.0f;
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(params);
    }
}
