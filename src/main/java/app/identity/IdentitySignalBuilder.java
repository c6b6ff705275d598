package app.identity;

/**
 * Builds an IdentitySignal. Fields not set stay empty: no ad id, tracking not limited, type 0.
 */
public class IdentitySignalBuilder {
    private String adId;
    private boolean limitAdTracking;
    private int idType;

    public IdentitySignalBuilder setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public IdentitySignalBuilder setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
        return this;
    }

    public IdentitySignalBuilder setIdType(int idType) {
        this.idType = idType;
        return this;
    }

    public IdentitySignal build() {
        return new IdentitySignal(adId, limitAdTracking, idType);
    }
}
