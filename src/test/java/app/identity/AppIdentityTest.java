/*
 * Checks AppIdentity's ad-id handling using a synchronous executor, a recording logger and a
 * switch for the lookup. A stored UUID is packed into URL-safe Base64 and other ids pass through
 * unchanged. A disabled lookup or a failing one leaves the default identity, and only the failure
 * is logged.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdentityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single instance, so the last test can check that the very exception thrown appears in the
     * log.
     */
    private final RuntimeException failure = new RuntimeException("no ad-id service");
    // A context whose ad-id lookup fails.
    private final Context broken = new ContextWrapper(context) {
        @Override
        public SharedPreferences getSharedPreferences(String name, int mode) {
            throw failure;
        }
    };
    /**
     * Receives each logger call's three arguments in order.
     */
    private final List<Object> logged = new ArrayList<>();

    private AppIdentity create(Context context, boolean adIdEnabled) {
        // Runnable::run runs each task at once on the calling thread, so the tests need no
        // waiting.
        return AppIdentity.create(context, Runnable::run,
                (code, value, error) -> Collections.addAll(logged, code, value, error), () -> adIdEnabled);
    }

    private IdentitySignal adIdSignal(String storedId) {
        // The ad-id stand-in keeps its id in these preferences.
        context.getSharedPreferences("ad_id", Context.MODE_PRIVATE).edit().putString("id", storedId).commit();
        return create(context, true).getIdentityOrDefault();
    }

    @Test
    public void uuidAdIdIsPackedToUrlSafeBase64AndOtherIdsPassThrough() {
        IdentitySignal signal = adIdSignal("fbff03f0-0000-4000-8000-0000000000fb");
        // The UUID's 16 bytes become 22 Base64 characters using '-' and '_' and no padding.
        assertEquals("-_8D8AAAQACAAAAAAAAA-w", signal.adId);
        assertEquals(6, signal.idType);
        assertFalse(signal.limitAdTracking);
        assertEquals("some-other-id", adIdSignal("some-other-id").adId);
        assertTrue(logged.isEmpty());
    }

    @Test
    public void disabledAdIdGivesDefaultWithoutLookup() {
        AppIdentity identity = create(broken, false);
        // The broken context throws on any preferences read, so an empty log shows the lookup was
        // never tried.
        assertSame(identity.idSource.get(), identity.getIdentityOrDefault());
        assertTrue(logged.isEmpty());
    }

    @Test
    public void failingLookupIsLoggedAndLeavesDefault() {
        AppIdentity identity = create(broken, true);
        assertSame(identity.idSource.get(), identity.getIdentityOrDefault());
        // The failure arrives once, as code 2025, value -1 and the thrown exception.
        assertEquals(List.of(2025, -1L, failure), logged);
    }
}
