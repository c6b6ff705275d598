package app.identity;

/**
 * The fallback version signal: no package or version. The same signal is given on every call.
 */
public class DefaultVersionSignalSource implements SignalSource {
    private final IdentitySignal signal = IdentitySignal.newBuilder().build();

    @Override
    public IdentitySignal get() {
        return signal;
    }
}
