package app.identity;

/**
 * A gathered signal. adId is null when there is none; idType says what kind of id adId is.
 */
public class IdentitySignal {
    public final String adId;
    public final boolean limitAdTracking;
    public final int idType;

    IdentitySignal(String adId, boolean limitAdTracking, int idType) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
        this.idType = idType;
    }

    public static IdentitySignalBuilder newBuilder() {
        return new IdentitySignalBuilder();
    }
}
