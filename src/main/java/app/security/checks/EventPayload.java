/*
 * Holds one event's name, hash and timestamp, along with the id, key and extra arrays taken from
 * the response metadata, and caches the first key so callers do not have to index the array.
 */
package app.security.checks;

public class EventPayload {

	public final String eventName;
	public final String[] ids;
	public final String[] keys;
	public final String[] extras;
	public final String timestamp;
	public final String firstKey;
	public final String hash;

	public EventPayload(String eventName, ClientConfig.ResponseData metadata, String hash, String timestamp) {

		this.eventName = eventName;
		ids = metadata.getIds();
		this.hash = hash;
		keys = metadata.getKeys();
		// Null extras become an empty array, so callers can iterate over extras without a null
		// check.
		extras = metadata.getExtras() == null ? new String[0] : metadata.getExtras();
		this.timestamp = timestamp;
		// An empty keys array leaves firstKey null; a null keys array is not checked here.
		firstKey = keys.length > 0 ? keys[0] : null;
	}

	public String[] getIds() {

		return ids;
	}

	public String[] getKeys() {

		return keys;
	}

	public String[] getExtras() {

		return extras;
	}

	public String getTimestamp() {

		return timestamp;
	}

	public String getEventName() {

		return eventName;
	}

	public String getFirstKey() {

		return firstKey;
	}

	public String getHash() {

		return hash;
	}
}
