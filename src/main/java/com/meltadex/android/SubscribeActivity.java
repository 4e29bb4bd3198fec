/*
 * Shows the subscription purchase flow in a WebView and reports the outcome to the caller through
 * the activity result. startSubscribeActivity launches it for a result with the current access and
 * refresh tokens; onCreate loads the purchase page from the refresh token, or cancels at once when
 * that extra is absent. The WebViewClient watches each request: after a path containing
 * "/braintree/payment" sets mPaymentMade, a later path containing "/subscription/" refreshes the
 * user and finishes with OK or canceled, depending on the outcome. Each result carries
 * EXTRA_STATE, which tells whether the user was subscribing or updating.
 */
package com.meltadex.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.ServerConfiguration;
import com.meltadex.android.api.server.MeltaDexApiProvider;
import com.meltadex.android.view.SubscriptionWebView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscribeActivity extends Activity

{

	public static final String				EXTRA_STATE				= "EXTRA_STATE";

	public static final String				EXTRA_AUTH_TOKEN		= "EXTRA_AUTH_TOKEN";

	public static final String				EXTRA_REFRESH_TOKEN		= "EXTRA_REFRESH_TOKEN";

	public static final int					STATE_SUBSCRIBE			= 0;

	public static final int					STATE_UPDATE			= 1;

	static final String						TAG						= "SubscribeActivity";

	private SubscriptionWebView				mWebView;

	/**
	 * STATE_UPDATE when the current user is already subscribed, otherwise STATE_SUBSCRIBE; it is
	 * set in onCreate and sent back under EXTRA_STATE whenever a result is set.
	 */
	private int								mState;

	/**
	 * Set once a payment request has been seen; it gates the subscription-path check so that path
	 * completes the flow only after payment.
	 */
	private boolean							mPaymentMade;

	WebViewClient							mWebViewClient			= new WebViewClient()
																	{

																		@Override
																		public WebResourceResponse shouldInterceptRequest(
																				WebView view, String url)
																		{

																			Uri uri = Uri.parse(url);

																			// mailto requests are left to
																			// shouldOverrideUrlLoading; only other schemes are
																			// checked for the payment flow.
																			if(!uri.getScheme().equals("mailto"))
																			{

																				String uriPath = uri.getPath();

																				if(uriPath != null)
																				{

																					if(uriPath
																							.contains("/braintree/payment"))
																					{

																						mPaymentMade = true;

																					}
																					else if(mPaymentMade
																							&& uriPath
																									.contains("/subscription/"))
																					{

																						AccountManager
																								.getInstance(
																										SubscribeActivity.this)
																								.getApiController()
																								.getToken()
																								.getAccessToken();

																						// Reloads the user so the subscription status is
																						// current before the caller is told the outcome.
																						AccountManager
																								.getInstance(
																										SubscribeActivity.this)
																								.refreshUser(
																										new Callback<User>()
																										{

																											@Override
																											public void success(
																													User t,
																													Response response)
																											{

																												Intent data = new Intent();

																												data
																														.putExtra(
																																EXTRA_STATE,
																																mState);

																												// -1 is Activity.RESULT_OK; the failure path below
																												// uses 0, which is RESULT_CANCELED.
																												setResult(
																														-1,
																														data);

																												finish();

																											}

																											@Override
																											public void failure(
																													RetrofitError error)
																											{

																												Intent data = new Intent();

																												data
																														.putExtra(
																																EXTRA_STATE,
																																mState);

																												setResult(
																														0,
																														data);

																												finish();
																											}

																										});

																					}

																				}

																			}

																			return(super.shouldInterceptRequest(
																					view, url));
																		}

																		@Override
																		public boolean shouldOverrideUrlLoading(
																				WebView view, String url)
																		{

																			Log.e(TAG,
																					"in shouldOverrideUrlLoading(): "
																							+ url);

																			Uri uri = Uri.parse(url);

																			// Returning true below means the WebView never
																			// navigates on its own. mailto links are handed to
																			// an email app via ACTION_SEND and the page is
																			// reloaded, while any other URL is loaded into this
																			// same WebView.
																			if(uri.getScheme().equals("mailto"))
																			{

																				MailTo mt = MailTo.parse(url);

																				Intent i = newEmailIntent(SubscribeActivity.this,
																						mt.getTo(), mt.getSubject(),
																						mt.getBody(), mt.getCc());

																				startActivity(i);

																				view.reload();

																			}
																			else
																			{

																				view.loadUrl(url);

																			}

																			return(true);

																		}

																	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean b;

		switch(item.getItemId())
		{

			case android.R.id.home:

				finish();

				b = true;

				break;

			default:

				b = super.onOptionsItemSelected(item);

				break;

		}

		return(b);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Needs a logged-in current user; its subscription flag decides the state, and so the
		// title set at the end.
		mState = AccountManager.getInstance(this).getCurrentUser().isSubscribed() ? SubscribeActivity.STATE_UPDATE
				: SubscribeActivity.STATE_SUBSCRIBE;

		setContentView(R.layout.activity_subscribe);

		mWebView = (SubscriptionWebView)findViewById(R.id.sub_webview);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Both branches set up the WebView, but only a fresh start loads a page, since a recreated
		// activity gets its page back from the saved WebView state.
		if(savedInstanceState != null)
		{

			initWebView(savedInstanceState);

		}
		else
		{

			initWebView(savedInstanceState);

			if(getIntent().hasExtra(EXTRA_REFRESH_TOKEN))
			{

				String accessToken = AccountManager.getInstance(this).getApiController().getToken().getAccessToken();

				Log.e(TAG, "first accessToken present: " + (accessToken != null));

				loadPaymentPage();

			}
			else
			{

				// Without a refresh token the purchase page cannot be built, so the caller gets
				// RESULT_CANCELED straight away.
				Intent data = new Intent();

				data.putExtra(EXTRA_STATE, mState);

				setResult(RESULT_CANCELED, data);

				finish();

			}

		}

		if(mState == STATE_SUBSCRIBE)
		{

			setTitle("Subscribe");

		}
		else
		{

			setTitle("Update Subscription");

		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(Bundle savedInstanceState)
	{

		mWebView.restoreState(savedInstanceState);

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setDomStorageEnabled(true);

		Log.d(TAG, MeltaDexApiProvider.getUserAgent(this));

		mWebView.getSettings().setUserAgentString(MeltaDexApiProvider.getUserAgent(this));

		mWebView.setWebViewClient(mWebViewClient);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{

		mWebView.saveState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{

		super.onRestoreInstanceState(savedInstanceState);

		// Restore the WebView state
		mWebView.restoreState(savedInstanceState);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{

			switch(keyCode)
			{

				case KeyEvent.KEYCODE_BACK:

					// Back from the login page (a URL containing "login?redirect_uri") reloads the
					// purchase page instead of leaving. Any other back press finishes without
					// setting a result, and the key is consumed either way.
					if(mWebView.canGoBack() && mWebView.getUrl().contains("login?redirect_uri"))
					{

						loadPaymentPage();

					}
					else
					{

						finish();

					}

					return(true);

			}

		}

		return super.onKeyDown(keyCode, event);
	}

	private void loadPaymentPage()
	{

		// The refresh token from the launching intent is appended as a query parameter to the base
		// link URL: base + "/router?route=purchase&refresh_token=" + token.
		String url = ServerConfiguration.getLinkBaseUrl(this) + "/router?route=purchase&refresh_token="
				+ getIntent().getStringExtra(EXTRA_REFRESH_TOKEN);

		mWebView.loadUrl(url);

	}

	private Intent newEmailIntent(Context context, String address, String subject, String body, String cc)
	{

		Intent intent = new Intent(Intent.ACTION_SEND);

		// EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });

		intent.putExtra(Intent.EXTRA_TEXT, body);

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);

		intent.putExtra(Intent.EXTRA_CC, cc);

		// The message/rfc822 type asks for apps that handle email messages.
		intent.setType("message/rfc822");

		return(intent);

	}

	public static void startSubscribeActivity(Context callerContext, int requestCode)

	{

		Intent i = new Intent(callerContext, SubscribeActivity.class);

		// callerContext must be an Activity, because the launch below casts it; both tokens come
		// from the current API controller's token.
		i.putExtra(EXTRA_AUTH_TOKEN, AccountManager.getInstance(callerContext).getApiController().getToken()
				.getAccessToken());

		i.putExtra(EXTRA_REFRESH_TOKEN, AccountManager.getInstance(callerContext).getApiController().getToken()
				.getRefreshToken());

		((Activity)callerContext).startActivityForResult(i, requestCode);

	}

}
