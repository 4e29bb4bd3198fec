/*
 * Dispatches local broadcasts to an ActionListener. register attaches the receiver through
 * LocalBroadcastManager with one fixed action filter. onReceive reads a string extra, narrows it
 * by hashCode, confirms the candidate with StringMatcher.matches against encoded constants, and
 * calls the matching listener method. Intents without the extra, or arriving with a null context,
 * are dropped before any callback.
 */
package sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import app.security.checks.StringDecoder;
import app.security.checks.StringMatcher;

public class ActionReceiver extends BroadcastReceiver {


    public interface ReceiverOptions {}

    /**
     * Listener for received actions.
     */
    public interface ActionListener {

        /**
         * onReceive invokes at most one of these methods per broadcast.
         */
        void onCompleteActions();
        void onFailure();
        void onCancel();
        void onPending();
        void onRetry();
        void onTimeout();
        void onRedirect();
        void onSucceeded();

    }

    /**
     * Decoded once when the class initialises. onReceive looks the extra up from the same encoded
     * literal rather than through this field.
     */
    public static final String EXTRA_ACTION = StringDecoder.decode("157ABD4DC34346EC2A");

    /**
     * Built with xorToString over hexToBytes from the same hex literal that register decodes for
     * its IntentFilter.
     */
    public static final String ACTION_PREFIX =
            StringDecoder.xorToString(
                    StringDecoder.hexToBytes("0875B751D94458F125141B")
            );

    public final ActionListener listener;

    public ActionReceiver(@NonNull ActionListener listener) {
        // The runtime check is needed because @NonNull is not enforced when Java callers pass
        // null.
        if (listener == null) {
            throw new IllegalArgumentException(StringDecoder.decode("1F55976EFE6664D34B313519D094F9941DF86D72C1DD1F54"));
        }
        this.listener = listener;
    }

    /**
     * Creates an {@link ActionReceiver}.
     *
     * @param listener used to handle listener events
     */
    public ActionReceiver(@NonNull ActionListener listener, ReceiverOptions options) {
        if (listener == null) {
            // Same null guard as the single-argument constructor. The options argument takes no
            // part in setup.
            throw new IllegalArgumentException(StringDecoder.decode("1F55976EFE6664D318723716D095E2C05FFF283CDAC41F165C"));
        }
        this.listener = listener;
    }

    /**
     * Registers this broadcast receiver to receive broadcast.
     *
     * @param context used to register broadcast
     */
    public void register(Context context) {
        // Rejects a null context before LocalBroadcastManager.getInstance is reached.
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode("1F5B9576F97F739808333A19D18FADD61ABD2369D8DD5D"));
        }
        // The receiver is registered through LocalBroadcastManager with a fixed action filter. It is never
        // unregistered in this class.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(StringDecoder.decode("0875B751D94458F125141B")));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the extra is ignored and never touches the listener.
        if (intent == null || !intent.hasExtra(StringDecoder.decode("157ABD4DC34346EC2A"))) {
            return;
        }

        String action = intent.getStringExtra(StringDecoder.xorToString(StringDecoder.hexToBytes("157ABD4DC34346EC2A")));
        // A null context also ends handling before any listener call.
        if (context == null) {
            return;
        }

        // Map the received action to an index; some recognised actions have no handler
        int index;
        // The hash only narrows the candidates, because different strings can share a hashCode,
        // and StringMatcher confirms the match. For example, an action whose hash is 3506402 but
        // fails the match gives -1 and no callback.
        switch (action.hashCode()) {
            case -1367123171:
                index = StringMatcher.matches("33569D77EF6466CC023D3A3ECD88F8D10C", action) ? 7 : -1;
                break;
            case -1226736817:
                index = StringMatcher.matches("38518D6BFF6245D105363D19D9", action) ? 6 : -1;
                break;
            case -881046147:
                index = StringMatcher.matches("28559672F975", action) ? 3 : -1;
                break;
            case -328950239:
                index = StringMatcher.matches("2C558871FF6863DD34213103", action) ? 8 : -1;
                break;
            case 3506402:
                index = StringMatcher.matches("2E5B9476", action) ? 0 : -1;
                break;
            case 95458899:
                index = StringMatcher.matches("38519977FB", action) ? 1 : -1;
                break;
            case 99463088:
                index = StringMatcher.matches("345B9469EF", action) ? 5 : -1;
                break;
            case 639597323:
                index = StringMatcher.matches("1463A460FD646CDD0F0D3F12C788F9DB0DF8", action) ? 9 : -1;
                break;
            case 1129117765:
                index = StringMatcher.matches("2F4D8876F96A51E825", action) ? 11 : -1;
                break;
            case 1336193813:
                index = StringMatcher.matches("39598E6EFD7368CA", action) ? 2 : -1;
                break;
            case 1556684755:
                index = StringMatcher.matches("295A8F70E97473DD0F1B3A04CA9AE1D81EE92473DAE21C0F009552", action) ? 4 : -1;
                break;
            case 1558978392:
                index = StringMatcher.matches("38518D4FF36362", action) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // Indices 0 to 7 each map to exactly one listener method. Indices 8 to 11 and -1 fall
        // through to default and do nothing.
        switch (index) {
            case 0:
                listener.onRedirect();
                break;
            case 1:
                listener.onCompleteActions();
                break;
            case 2:
                listener.onRetry();
                break;
            case 3:
                listener.onTimeout();
                break;
            case 4:
                listener.onCancel();
                break;
            case 5:
                listener.onFailure();
                break;
            case 6:
                listener.onSucceeded();
                break;
            case 7:
                listener.onPending();
                break;
            default:
                break;
        }

    }
}
