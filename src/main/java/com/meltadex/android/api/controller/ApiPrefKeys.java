/*
 * Preference file and key names shared by AccountManager and ApiController in this package.
 */
package com.meltadex.android.api.controller;

class ApiPrefKeys
{
	/**
	 * Used alone as the account-list file name by AccountManager, and with an account key appended
	 * as each account's own file name by ApiController.
	 */
	public static final String PREF_PARENT_API = "com.meltadex.android.api.util.PrefKeys.PREF_PARENT_API";
	public static final String OAUTH_EXPIRE_TIME = "com.meltadex.android.api.controller.ApiPrefKeys.OAUTH_EXPIRE_TIME";

	public static final String OAUTH_TOKEN = "com.meltadex.android.api.util.ApiPrefKeys.OAUTH_TOKEN";
	public static final String USER = "com.meltadex.android.api.util.ApiPrefKeys.USER";
	public static final String FOLDER_ROOT = "com.meltadex.android.api.util.ApiPrefKeys.FOLDER_ROOT";
	public static final String ACCOUNTS = "com.meltadex.android.api.controller.ApiPrefKeys.ACCOUNTS";
	public static final String CURRENT_ACCOUNT = "com.meltadex.android.api.controller.ApiPrefKeys.CURRENT_ACCOUNT";
}
