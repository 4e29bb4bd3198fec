/*
 * Implements CheckCallback by turning messages into local broadcasts. Each broadcast is an Intent
 * with a fixed action that carries the message as a string extra, sent through the app-local
 * broadcaster taken from the context. Status callbacks are ignored, and getResult returns the
 * threshold source given at construction.
 */
package app.security.checks;

import android.content.Context;
import android.content.Intent;

import app.broadcast.LocalBroadcaster;

public class BroadcastNotifier implements CheckCallback {

    public static final String actionKey = StringDecoder.decode("0875B751D94458F125141B");

    public static final String extraKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("157ABD4DC34346EC2A"));

    public final LocalBroadcaster eventSender;
    public final ClientConfig.ThresholdSource reportSource;

    public BroadcastNotifier(Context context, ClientConfig.ThresholdSource source) {
        eventSender = LocalBroadcaster.getInstance(context);
        reportSource = source;
    }

    @Override
    public ClientConfig.ThresholdSource getResult() {
        return reportSource;
    }

    /**
     * Status updates are accepted and dropped.
     */
    @Override
    public void onStatus(Integer status) { }

    @Override
    public void onMessage(Integer result, String message) {
        // A missing code always broadcasts, so callers that pass null still get their message
        // delivered.
        if (result == null) {
            broadcast(message);
            return;
        }

        // Unboxing happens only after the null case has returned.
        int code = result;
        // Code 0 sends nothing and code 1 broadcasts. Any other code, such as 2, also sends
        // nothing.
        switch (code) {
            case 0:
                break;
            case 1:
                broadcast(message);
                break;
            default:
                StringDecoder.decode("3A469E67CE4654E8");
                StringDecoder.xorToString(StringDecoder.hexToBytes("095A906CF370699819373514CA92E2DA5FE9346CD19F"));
                break;
        }
    }

    /**
     * Builds a new Intent on each call, so no extras carry over between messages.
     */
    public final void broadcast(String message) {
        Intent broadcastIntent = new Intent(actionKey);
        broadcastIntent.putExtra(extraKey, message);
        eventSender.sendBroadcast(broadcastIntent);
    }
}
