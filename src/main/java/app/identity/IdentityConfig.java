package app.identity;

/**
 * Whether the advertising id may be looked up.
 */
public interface IdentityConfig {

    boolean isAdIdEnabled();
}
