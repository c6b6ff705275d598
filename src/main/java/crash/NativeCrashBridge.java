/*
 * Stands in for a native crash component that arrives later through a DeferredComponent. When the
 * deferred source delivers it, the component is stored in nativeRef and queries pass through to
 * it. Before then, queries answer false or return the no-op session files, and session opens are
 * queued as callbacks on the deferred source.
 */
package crash;

import deferred.ComponentHandle;
import deferred.DeferredComponent;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import report.CrashReport;
import report.SessionData;

public final class NativeCrashBridge implements NativeComponent {
  public static final NativeSessionFiles NO_OP = new NoOpComponent();

  /**
   * Written by the availability callback, possibly on another thread; each reader takes one
   * snapshot so that its null check and its call use the same value.
   */
  public final AtomicReference<NativeComponent> nativeRef = new AtomicReference<>(null);
  public final DeferredComponent<NativeComponent> deferred;

  public NativeCrashBridge(final DeferredComponent<NativeComponent> deferred) {
    this.deferred = deferred;
    // Registered in the constructor so the reference is filled once the deferred source reports
    // the component.
    deferred.whenAvailable(this::onNativeAvailable);
  }

  private void onNativeAvailable(final ComponentHandle handle) {
    CrashLogger.getLogger().debug("Crashlytics native component now available.");
    nativeRef.set((NativeComponent) handle.get());
  }

  public static void openSessionDeferred(
      final String sessionId, final String generator, final long startedAtSeconds,
      final SessionData ctx, final ComponentHandle handle) {
    ((NativeComponent) handle.get()).deferOpenSession(sessionId, generator, startedAtSeconds, ctx);
  }

  @Override
  public NativeSessionFiles getSessionFiles(String sessionId) {
    final NativeComponent component = nativeRef.get();
    return component == null ? NO_OP : component.getSessionFiles(sessionId);
  }

  @Override
  public void deferOpenSession(
      final String sessionId, final String generator, final long startedAtSeconds,
      final SessionData ctx) {
    CrashLogger.getLogger().info("Deferring native open session: " + sessionId);
    // The callback captures the arguments, so the open runs against the delivered component rather
    // than against this bridge.
    deferred.whenAvailable(handle -> openSessionDeferred(sessionId, generator, startedAtSeconds, ctx, handle));
  }

  @Override
  public boolean isAvailable() {
    final NativeComponent component = nativeRef.get();
    return component != null && component.isAvailable();
  }

  @Override
  public boolean hasSession(String sessionId) {
    final NativeComponent component = nativeRef.get();
    return component != null && component.hasSession(sessionId);
  }

  /**
   * Every getter returns null, so callers get no files for a session while the native part is
   * missing.
   */
  public static final class NoOpComponent implements NativeSessionFiles {
    public NoOpComponent() {}

    @Override
    public File getAppFile() {
      return null;
    }

    @Override
    public File getOsFile() {
      return null;
    }

    @Override
    public File getDeviceFile() {
      return null;
    }

    @Override
    public File getMinidumpFile() {
      return null;
    }

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public CrashReport.ExitInfo getExitInfo() {
      return null;
    }
  }

}
