/*
 * Caches HTTP responses on disk for Retrofit's LongTermResponseCache, using a DiskLruCache entry
 * per request. Each entry is keyed by a hash of the request URL plus method and holds six values:
 * status, reason, headers as JSON, MIME type, body length and the raw body. put writes all six and
 * commits, or aborts on any failure. get reads them back into a Response whose body streams
 * straight from the cache snapshot.
 */
package com.meltadex.android.api.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.internal.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.LongTermResponseCache;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class ApiCache implements LongTermResponseCache
{
	/* Various constraints / field column positions for the cache. */
	private static final int VERSION = 1;
	/**
	 * Indices into a cache entry's values; put and get must use the same slot for each field.
	 */
	private static final int ENTRY_STATUS = 0;
	private static final int ENTRY_REASON = 1;
	private static final int ENTRY_HEADERS = 2;
	private static final int ENTRY_MIME_TYPE = 3;
	private static final int ENTRY_LENGTH = 4;
	private static final int ENTRY_BODY = 5;
	/**
	 * Number of values per entry, passed to DiskLruCache.open, so it must stay one past the
	 * highest index above.
	 */
	private static final int ENTRY_COUNT = 6;

	/* Size of the cache. */
	private static final int CACHE_SIZE = (int) Math.pow(2, 27);

	/**
	 * Opened once in the constructor and shared by every put and get call.
	 */
	private DiskLruCache mLruCache;

	/**
	 * Exposes a cached body to Retrofit; in() returns the same stream object on every call, so the
	 * body can be read only once.
	 */
	private static class TypedInputStream implements TypedInput
	{
		private final String mimeType;
		private final long length;
		private final InputStream stream;

		private TypedInputStream(String mimeType, long length, InputStream stream)
		{
			this.mimeType = mimeType;
			this.length = length;
			this.stream = stream;
		}

		@Override public String mimeType()
		{
			return mimeType;
		}

		@Override public long length()
		{
			return length;
		}

		@Override public InputStream in() throws IOException
		{
			return stream;
		}
	}

	public ApiCache(File cacheDir) throws IOException
	{
		// The cache may hold up to 2^27 = 134,217,728 bytes before DiskLruCache evicts the least
		// recently used entries.
		mLruCache = DiskLruCache.open(cacheDir, VERSION, ENTRY_COUNT, CACHE_SIZE);
	}

	@Override public boolean put(Request request, Response response)
	{
		boolean success = true;
		DiskLruCache.Editor entry = null;
		OutputStream body = null;
		try
		{
			// GET and POST to the same URL hash to different keys because the method is appended
			// to the URL.
			entry =
					mLruCache.edit(getMD5Hex(request.getUrl() + request.getMethod()));
			entry.set(ENTRY_STATUS, Integer.toString(response.getStatus()));
			entry.set(ENTRY_REASON, response.getReason());
			// Headers are stored as a JSON array so get can rebuild the list with Gson.
			String headers = new Gson().toJson(response.getHeaders());
			entry.set(ENTRY_HEADERS, headers);
			entry.set(ENTRY_MIME_TYPE, response.getBody().mimeType());
			entry.set(ENTRY_LENGTH, Long.toString(response.getBody().length()));
			body =
					entry.newOutputStream(ENTRY_BODY);
			IOUtils.copy(response.getBody().in(), body);
			body.flush();
			// Any exception up to here, including a null editor from edit, jumps to the catch
			// block, which aborts the partial entry and returns false.
			entry.commit();
			body.close();
		}
		catch (Exception e)
		{
			success = false;
			IOUtils.closeQuietly(body);
			if (entry != null)
			{
				try
				{
					entry.abort();
				}
				catch (Exception ignored)
				{
				}
			}
		}
		return success;
	}

	@Override public Response get(Request request)
	{
		Response response = null;
		try
		{
			DiskLruCache.Snapshot snapStatus =
					mLruCache.get(getMD5Hex(request.getUrl() + request.getMethod()));

			/* Get status */
			int status = Integer.parseInt(snapStatus.getString(ENTRY_STATUS));
			String reason = snapStatus.getString(ENTRY_REASON);
			Type listType = new TypeToken<List<Header>>()
			{
			}.getType();
			// A TypeToken is needed because List<Header> loses its element type at runtime, and
			// Gson would otherwise not build Header objects.
			List<Header> headers = new Gson().fromJson(snapStatus.getString(ENTRY_HEADERS), listType);
			String mimeType = snapStatus.getString(ENTRY_MIME_TYPE);
			long length = Long.parseLong(snapStatus.getString(ENTRY_LENGTH));

			// The body stream is handed to the Response without being read, so the bytes come from
			// disk only when the caller consumes it.
			InputStream body = snapStatus.getInputStream(ENTRY_BODY);
			TypedInput bodyStream = new TypedInputStream(mimeType, length, body);
			response = new Response(status, reason, headers, bodyStream);
		}
		catch (Exception e)
		{
			// Catch all errors such as null pointers or number format errors,
			// and return null if any step fails.
		}
		return response;
	}

	/**
	 * Turns the MD5 digest into a base-36 string. BigInteger reads the bytes as a signed number,
	 * so a digest starting with a byte of 0x80 or above is negative; abs drops the sign, leaving
	 * only 0-9 and a-z in the key.
	 */
	private static String getMD5Hex(String input)
	{
		byte[] digested = getMD5(input.getBytes());
		BigInteger bigInt = new BigInteger(digested);
		String md5 = bigInt.abs().toString(36);
		return md5;
	}

	private static byte[] getMD5(byte[] input)
	{
		byte[] result = null;
		try
		{
			MessageDigest alg = MessageDigest.getInstance("MD5");
			alg.update(input);
			result = alg.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			// No device support for MD5; the result stays null.
		}
		return result;
	}
}
