package app.identity;

import android.content.Context;

/**
 * The app-version signal: the package name and its version code as decimal text.
 */
public class PackageSignals extends IdentitySignal {
    public final String packageName;
    public final String versionCode;

    private PackageSignals(String packageName, String versionCode) {
        super(null, false, 0);
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public static PackageSignals create(Context context, String packageName, String versionCode) {
        return new PackageSignals(packageName, versionCode);
    }
}
