/*
 * Keeps one Event per name in a HashMap, creating it the first time a name is recorded and
 * updating it after that. toJson serializes all events into one JSON object keyed by name.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRegistry {

    public final Map<String, Event> events = new HashMap<>(10);

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Event> entry : events.entrySet()) {
            json.put(entry.getKey(), entry.getValue().toJson());
        }

        return json;
    }

    /**
     * A null timestamp is passed straight to the new Event's constructor; for an existing event it
     * selects the record overload that takes no time.
     */
    public void recordEvent(@NonNull String eventName, @NonNull Event.Kind kind, Long timestamp) {
        Event event = events.get(eventName);

        if (event != null) {
            updateEvent(event, kind, timestamp);
            return;
        }

        event = new Event(kind, timestamp);
        events.put(eventName, event);
    }

    public final void updateEvent(@NonNull Event event, @NonNull Event.Kind kind,
                                  Long timestamp) {
        if (timestamp != null) {
            event.record(kind, timestamp);
        } else {
            event.record(kind);
        }
    }

}
