/*
 * Checks NativeCrashBridge before and after its deferred NativeComponent arrives. The
 * constructor's argument receives the handlers the bridge registers, and the test then plays the
 * provider by calling each handler with a supplier of a fake component. Until that happens,
 * queries answer NO_OP or false. A session opened early must be passed to the component with the
 * same arguments once it arrives, and after that, queries go to the component.
 */
package crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import deferred.DeferredComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import report.SessionData;

@RunWith(RobolectricTestRunner.class)
public class NativeCrashBridgeTest {

    @Test
    public void answersNoOpUntilComponentArrivesThenGetsEarlierSessionOpen() {
        List<DeferredComponent.DeferredHandler<NativeComponent>> waiting = new ArrayList<>();
        NativeCrashBridge bridge = new NativeCrashBridge(waiting::add);
        SessionData data = new SessionData();
        bridge.deferOpenSession("s1", "gen", 42L, data);
        assertSame(NativeCrashBridge.NO_OP, bridge.getSessionFiles("s1"));
        assertFalse(bridge.isAvailable());
        assertFalse(bridge.hasSession("s1"));

        NativeSessionFiles files = new NativeCrashBridge.NoOpComponent();
        List<Object> opened = new ArrayList<>();
        NativeComponent component = new NativeComponent() {
            public NativeSessionFiles getSessionFiles(String id) {
                return files;
            }

            public void deferOpenSession(String id, String generator, long startedAt, SessionData ctx) {
                Collections.addAll(opened, id, generator, startedAt, ctx);
            }

            public boolean isAvailable() {
                return true;
            }

            public boolean hasSession(String id) {
                // Only "s1" is known, so "s2" answering false shows the bridge asks the component
                // and does not just return true.
                return "s1".equals(id);
            }
        };
        for (DeferredComponent.DeferredHandler<NativeComponent> handler : waiting) {
            handler.handle(() -> component);
        }

        // Order matters in List.of. 42L boxes to a Long equal to the boxed startedAt, and data is
        // the same object that was passed before the component existed.
        assertEquals(List.of("s1", "gen", 42L, data), opened);
        assertSame(files, bridge.getSessionFiles("s1"));
        assertTrue(bridge.isAvailable());
        assertTrue(bridge.hasSession("s1"));
        assertFalse(bridge.hasSession("s2"));
    }
}
