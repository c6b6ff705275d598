package app.identity;

/**
 * The fallback identity signal: no ad id. The same signal is given on every call.
 */
public class DefaultIdSignalSource implements SignalSource {
    private final IdentitySignal signal = IdentitySignal.newBuilder().build();

    @Override
    public IdentitySignal get() {
        return signal;
    }
}
