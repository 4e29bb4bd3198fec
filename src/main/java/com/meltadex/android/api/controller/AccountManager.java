/*
 * Tracks every signed-in account and which one is current, giving the rest of the app one
 * ApiController per account. The account list and current account are kept in a shared preference
 * file as JSON, and the map's insertion order mirrors the saved list, with the current account
 * moved to the front. A legacy single-account layout is migrated into per-account storage the
 * first time the list is missing. Callers get the shared instance through getInstance.
 */
package com.meltadex.android.api.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.util.FolderHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountManager
{
	private Gson mGson;
	/**
	 * Insertion order matters: saveAccountsToPrefs stores the keys in this order, and
	 * removeCurrentAccount promotes the first remaining key.
	 */
	private LinkedHashMap<String, ApiController> mAccountApiControllerMap;
	private Context mContext;

	/**
	 * Holds the current account name despite the static-style prefix; it is an instance field.
	 */
	private String sCurrentAccount;

	private static AccountManager sInstance;
	private static SharedPreferences sPreferences;

	private AccountManager(Context context)
	{
		mGson = new Gson();
		mAccountApiControllerMap = new LinkedHashMap<String, ApiController>();
		mContext = context.getApplicationContext();

		sPreferences =
				context.getSharedPreferences(ApiPrefKeys.PREF_PARENT_API, Context.MODE_PRIVATE);

		Type type = new TypeToken<List<String>>()
		{
		}.getType();

		String accountsString = sPreferences.getString(ApiPrefKeys.ACCOUNTS, null);

		// Gson reads the saved JSON array back into a List<String> using the TypeToken above.
		List<String> accounts = accountsString == null ? new ArrayList<String>()
				: mGson.fromJson(accountsString, type);

		// Migration: when no account list exists yet but a user was stored in the parent
		// preferences, that user's first email becomes the only account. The temporary controller
		// exists to write user, token and root folder into that account's own preference file; the
		// loop below then builds a fresh controller that reads them back.
		if (accountsString == null && sPreferences.contains(ApiPrefKeys.USER))
		{
			User u = mGson.fromJson(sPreferences.getString(ApiPrefKeys.USER, ""), User.class);
			String account = u.getEmails().get(0);
			accounts.add(account);
			sPreferences.edit().putString(ApiPrefKeys.CURRENT_ACCOUNT, account).commit();
			ApiController temp = new ApiController(context, account);
			temp.setUser(context, u);
			temp.setToken(context, mGson.fromJson(sPreferences.getString(ApiPrefKeys.OAUTH_TOKEN, null), OauthToken.class));
			temp.setRootFolder(mGson.fromJson(sPreferences.getString(ApiPrefKeys.FOLDER_ROOT, null), Folder.class));
			sPreferences.edit().putString(ApiPrefKeys.ACCOUNTS, mGson.toJson(accounts)).commit();
		}

		for (String account : accounts)
		{
			mAccountApiControllerMap.put(account, new ApiController(context, account));
		}

		// May name an account no longer in the map, in which case getApiController returns null.
		sCurrentAccount = sPreferences.getString(ApiPrefKeys.CURRENT_ACCOUNT, null);
	}

	public List<String> getAccounts()
	{
		// Returns a copy, so callers cannot change the map's keys through it.
		return new ArrayList<String>(mAccountApiControllerMap.keySet());
	}

	public String getCurrentAccount()
	{
		return sCurrentAccount;
	}

	public User getCurrentUser()
	{
		return getApiController() != null ? getApiController().getUser() : null;
	}

	public void refreshUser(final Callback<User> callback)
	{
		final ApiController controller = getApiController();

		if (controller != null)
		{
			// Wraps the caller's callback so a fetched user is saved on the controller before the
			// caller hears of success; failures pass straight through.
			Callback<User> jsonCallback = new Callback<User>()
			{
				@Override public void success(User user, Response response)
				{
					controller.setUser(mContext, user);
					callback.success(user, response);
				}

				@Override public void failure(RetrofitError error)
				{
					callback.failure(error);
				}
			};
			controller.getApi().getUser(jsonCallback);
		}
		else
		{
			// With no current controller the callback fails at once, without a network call.
			RetrofitError error = RetrofitError.unexpectedError("",
					new NullPointerException("No ApiController available"));
			callback.failure(error);
		}
	}

	public void addAccount(String account)
	{
		mAccountApiControllerMap.put(account, new ApiController(mContext, account));
		saveAccountsToPrefs();
	}

	public void removeAccount(String account)
	{
		mAccountApiControllerMap.remove(account);
		saveAccountsToPrefs();
	}

	public void removeCurrentAccount()
	{
		// Since the current account was moved to the front by setCurrentAccount, the next key in
		// the map becomes the new current one; with no accounts left, current stays null.
		removeAccount(sCurrentAccount);
		sCurrentAccount = null;
		sPreferences.edit().remove(ApiPrefKeys.CURRENT_ACCOUNT).commit();

		if (mAccountApiControllerMap.size() > 0)
		{
			Iterator<String> i = mAccountApiControllerMap.keySet().iterator();

			if (i.hasNext())
			{
				String account = i.next();
				setCurrentAccount(account);
			}
		}
	}

	public boolean isAccountsEmpty()
	{
		return mAccountApiControllerMap.isEmpty();
	}

	public static AccountManager getInstance(Context context)
	{
		if (sInstance == null)
		{
			sInstance = new AccountManager(context);
		}
		return sInstance;
	}

	public ApiController getApiController()
	{
		return getApiController(sCurrentAccount);
	}

	public ApiController getApiController(String account)
	{
		return account == null ? null : mAccountApiControllerMap.get(account);
	}

	public void setCurrentAccount(String account)
	{
		// Order matters: the field is set, the map reordered, and then both the list and the
		// current name are saved.
		sCurrentAccount = account;
		reorderAccounts(account);
		saveAccountsToPrefs();
		sPreferences.edit().putString(ApiPrefKeys.CURRENT_ACCOUNT, account).commit();
	}

	public void setRootFolder(Folder folder)
	{
		getApiController().setRootFolder(folder);
	}

	public FolderHelper getFolderHelper()
	{
		return getApiController() == null ? null : getApiController().getFolderHelper();
	}

	private void saveAccountsToPrefs()
	{
		sPreferences.edit().putString(ApiPrefKeys.ACCOUNTS, mGson.toJson(mAccountApiControllerMap.keySet())).commit();
	}

	/**
	 * Rebuilds the map with firstAccount first and the rest in their old order; for example a, b,
	 * c with c chosen becomes c, a, b. Null keys other than firstAccount are dropped.
	 */
	private void reorderAccounts(String firstAccount)
	{
		LinkedHashMap<String, ApiController> accounts =
				new LinkedHashMap<String, ApiController>();
		accounts.put(firstAccount, mAccountApiControllerMap.get(firstAccount));
		for (Map.Entry<String, ApiController> entry : mAccountApiControllerMap.entrySet())
		{
			final String key = entry.getKey();
			if (key != null)
			{
				if (key.equals(firstAccount))
					continue;
				accounts.put(key, entry.getValue());
			}
		}
		mAccountApiControllerMap = accounts;
	}
}
