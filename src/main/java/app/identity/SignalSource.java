package app.identity;

/**
 * Supplies a signal when no gathered one is at hand.
 */
public interface SignalSource {

    IdentitySignal get();
}
