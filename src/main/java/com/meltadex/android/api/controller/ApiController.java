/*
 * Holds one account's session: its OAuth token, user, root folder and the Retrofit API clients
 * built from them. Each value is stored as JSON in a preference file named from the parent key
 * plus the account key, and reloaded by the constructor. API clients exist only while a token is
 * present: setting a token builds them and a new DocumentCache, while setting a user rebuilds the
 * clients but keeps the existing cache. Callers check shouldRefreshToken to renew the token a day
 * before it expires.
 */
package com.meltadex.android.api.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.SendFeedbackApi;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.server.MeltaDexApiProvider;
import com.meltadex.android.api.util.DocumentCache;
import com.meltadex.android.api.util.FolderHelper;

public class ApiController
{
	private static final String TAG = "ApiController";
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds.
	 */
	private static long MIN_TOKEN_LIFE = 1000 * 60 * 60 * 24; // One day. Request
																														// new token one day before
																														// expiration.

	private SharedPreferences sPreferences;

	private Context mContext;
	private Gson mGson;

	private OauthToken mToken;
	private User mUser;

	private Folder mRootFolder;
	private FolderHelper mFolderHelper;

	private String mUserEmail;

	private MeltaDexApi mApi;
	private MeltaDexApi mApiLongTimeout;
	private MeltaDexApi mApiNoLogging;
	private SendFeedbackApi mApiSendFeedback;

	private DocumentCache mDocumentCache;

	public ApiController(Context context, String key)
	{
		mContext = context;
		mGson = new Gson();
		// Each account gets its own preference file, so accounts never overwrite each other's
		// token or user.
		sPreferences =
				context.getSharedPreferences(ApiPrefKeys.PREF_PARENT_API + key,
						Context.MODE_PRIVATE);

		String folderPrefs = sPreferences.getString(ApiPrefKeys.FOLDER_ROOT, null);
		setRootFolder(folderPrefs == null ? null : mGson.fromJson(folderPrefs, Folder.class));

		String tokenPrefs = sPreferences.getString(ApiPrefKeys.OAUTH_TOKEN, null);
		mToken = tokenPrefs == null ? null : mGson.fromJson(tokenPrefs, OauthToken.class);

		String userPrefs = sPreferences.getString(ApiPrefKeys.USER, null);
		mUser = userPrefs != null ? mGson.fromJson(userPrefs, User.class) : null;

		// The account key is kept as the user's email, independent of whether a user object was
		// stored.
		setUserEmail(key);
		// Runs last because it needs the token and user loaded above; with no saved token the API
		// fields and document cache stay null.
		initTokenRequiredItems(context, mToken, getUser());
	}

	private void initTokenRequiredItems(Context context, OauthToken token, User user)
	{
		if (token != null)
		{
			// Passes the field mUser rather than the user argument.
			initApiInstances(context, token, mUser);
			setDocumentCache(new DocumentCache(this));
		}
	}

	private void initUserRequiredItems(Context context, OauthToken token, User user)
	{
		if (token != null)
		{
			initApiInstances(context, token, user);
		}
	}

	private void initApiInstances(Context context, OauthToken token, User user)
	{
		setApi(MeltaDexApiProvider.getApiInstance(context, token, user));
		setApiLongTimeout(MeltaDexApiProvider.getApiLongTimeoutInstance(context, token, user));
		setApiNoLogging(MeltaDexApiProvider.getApiInstanceNoLogging(context, token, user));
		setApiSendFeedback(MeltaDexApiProvider.getSendFeedbackApi());
	}

	public void destroy()
	{
		// Clears only this account's preference file; the in-memory token, user and API clients
		// stay as they are.
		sPreferences.edit().clear().commit();
	}

	public OauthToken getToken()
	{
		return mToken;
	}

	// Determine if the token needs to be refreshed. Difference between
	// expiration time
	// and current time is less than the minimum token life.
	public boolean shouldRefreshToken()
	{
		return shouldRefreshToken(mToken);
	}

	public static boolean shouldRefreshToken(OauthToken token)
	{
		// Token must be non-null. Example: a token expiring in two hours gives 7,200,000 ms, below
		// 86,400,000, so this returns true; an already expired token gives a negative value and
		// also returns true.
		return (token.getExpireTime() - System.currentTimeMillis()) < MIN_TOKEN_LIFE;
	}

	public void setToken(Context context, OauthToken token)
	{
		if (token != null)
		{
			mToken = token;
			sPreferences.edit().putString(ApiPrefKeys.OAUTH_TOKEN, mGson.toJson(token))
					.commit();
			initTokenRequiredItems(context, token, getUser());
		}
		else
		{
			// The exception is created only so the log entry carries a stack trace; the existing
			// token is left unchanged.
			final Exception ex = new Exception();

			Log.wtf(TAG, "Tried to set Token, but token was null.", ex);
		}
	}

	public Context getmContext()
	{
		return mContext;
	}

	public void setmContext(Context mContext)
	{
		this.mContext = mContext;
	}

	public User getUser()
	{
		return mUser;
	}

	public void setUser(Context context, User user)
	{
		if (user != null)
		{
			mUser = user;
			sPreferences.edit().putString(ApiPrefKeys.USER, mGson.toJson(user)).commit();
			initUserRequiredItems(context, getToken(), user);
		}
	}

	public Folder getRootFolder()
	{
		return mRootFolder;
	}

	public void setRootFolder(Folder rootFolder)
	{
		// The helper is replaced even for a null folder, while mRootFolder and the stored JSON
		// keep their previous value in that case.
		mFolderHelper = new FolderHelper(rootFolder);
		if (rootFolder != null)
		{
			mRootFolder = rootFolder;
			sPreferences.edit()
					.putString(ApiPrefKeys.FOLDER_ROOT, mGson.toJson(rootFolder)).commit();
		}
	}

	public String getUsername()
	{
		// Returns the first email of the stored user, or null when there is no user or email list.
		return mUser != null && mUser.getEmails() != null ? mUser.getEmails().get(0) : null;
	}

	public Folder refreshRootFolder(Context context)
	{
		// Blocking call through the standard API client, so it needs a token to have been set and
		// must not run where a network call would block the UI.
		Folder folder = mApi.getRootFolder();
		setRootFolder(folder);
		return folder;
	}

	public FolderHelper getFolderHelper()
	{
		return mFolderHelper;
	}

	public void setFolderHelper(FolderHelper folderHelper)
	{
		this.mFolderHelper = folderHelper;
	}

	public MeltaDexApi getApi()
	{
		return mApi;
	}

	public void setApi(MeltaDexApi api)
	{
		this.mApi = api;
	}

	public SendFeedbackApi getApiSendFeedback()
	{
		return mApiSendFeedback;
	}

	public void setApiSendFeedback(SendFeedbackApi apiSendFeedback)
	{
		this.mApiSendFeedback = apiSendFeedback;
	}

	public MeltaDexApi getApiLongTimeout()
	{
		return mApiLongTimeout;
	}

	public void setApiLongTimeout(MeltaDexApi apiLongTimeout)
	{
		this.mApiLongTimeout = apiLongTimeout;
	}

	public MeltaDexApi getApiNoLogging()
	{
		return mApiNoLogging;
	}

	public void setApiNoLogging(MeltaDexApi apiNoLogging)
	{
		this.mApiNoLogging = apiNoLogging;
	}

	public DocumentCache getDocumentCache()
	{
		return mDocumentCache;
	}

	public void setDocumentCache(DocumentCache documentCache)
	{
		this.mDocumentCache = documentCache;
	}

	public String getUserEmail()
	{
		return mUserEmail;
	}

	public void setUserEmail(String userEmail)
	{
		mUserEmail = userEmail;
	}
}
