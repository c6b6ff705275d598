/*
 * Gathers two identity signals away from the calling thread: an advertising-id signal and an
 * app-version signal. Each is computed by a callable on the given executor and held as a Play
 * services Task. create builds the instance and starts both tasks at once. The getters later read
 * each task's result and fall back to the matching default source whenever the task has not
 * succeeded. Failures never reach callers; submitTask logs them through the shared EventLogger.
 */
package app.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Base64;

import adid.AdIdClient;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppIdentity {
  public final Context context;
  public final Executor executor;
  public final EventLogger logger;
  public final IdentityConfig config;
  public final SignalSource idSource;
  public final SignalSource versionSource;
  /**
   * Only create sets these tasks, so an instance made with the constructor alone has null tasks
   * and its getters cannot be used.
   */
  public Task idTask;
  public Task versionTask;

  public static AppIdentity create(
      final Context context, final Executor executor, final EventLogger logger, final IdentityConfig config) {

    final AppIdentity appIdentity =
        new AppIdentity(context, executor, logger, config, new DefaultIdSignalSource(), new DefaultVersionSignalSource());

    // When ad-id collection is off, no work is scheduled and the task is already complete with the
    // default id signal, so getIdentityOrDefault gives that same kind of value either way.
    appIdentity.idTask =
        appIdentity.config.isAdIdEnabled()
            ? appIdentity.submitTask(
                new Callable<IdentitySignal>() {
                  @Override
                  public IdentitySignal call() throws Exception {

                    final Context context = appIdentity.context;

                    final IdentitySignalBuilder signalBuilder = IdentitySignal.newBuilder();

                    final AdIdClient.Info adInfo = AdIdClient.getInfo(context);
                    String id = adInfo.getId();
                    // A UUID-shaped id is packed into 16 bytes and re-encoded as URL-safe Base64
                    if (id != null && id.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-F0-9]{12}$")) {
                      UUID uuid = UUID.fromString(id);
                      byte[] bytes = new byte[16];
                      ByteBuffer bb = ByteBuffer.wrap(bytes);
                      bb.putLong(uuid.getMostSignificantBits());
                      bb.putLong(uuid.getLeastSignificantBits());
                      // For a UUID such as 00112233-4455-6677-8899-aabbccddeeff, the 16 bytes
                      // encode to 22 characters once padding is dropped; ids of any other shape
                      // pass through unchanged.
                      id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    }

                    // A null id leaves the builder untouched, so the signal is built with no id,
                    // no tracking flag and no type.
                    if (id != null) {
                      signalBuilder.setAdId(id);
                      final boolean isLimitTrackingEnabled = adInfo.isLimitTrackingEnabled();
                      signalBuilder.setLimitAdTracking(isLimitTrackingEnabled);
                      signalBuilder.setIdType(6);
                    }

                    return signalBuilder.build();
                  }
                })
            : Tasks.forResult(appIdentity.idSource.get());

    appIdentity.versionTask =
        appIdentity.submitTask(
            new Callable<IdentitySignal>() {
              @Override
              public IdentitySignal call() throws Exception {
                final Context context = appIdentity.context;

                // getPackageInfo throws if the package name is not found, which fails the task and
                // leaves getVersionOrDefault on its default.
                PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                return PackageSignals.create(
                    context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
              }
            });

    return appIdentity;
  }


  public static IdentitySignal valueOrDefault(
      final Task task, final IdentitySignal defaultValue) {
    // isSuccessful is false while the task is still running as well as after a failure or
    // cancellation, so early callers get the default instead of blocking.
    return !task.isSuccessful() ? defaultValue : (IdentitySignal) task.getResult();
  }


  public final IdentitySignal getIdentityOrDefault() {
    // The default signal is built on every call, even when the task's result is the one returned.
    return valueOrDefault(idTask, idSource.get());
  }


  public final IdentitySignal getVersionOrDefault() {
    return valueOrDefault(versionTask, versionSource.get());
  }


  public final Task submitTask(final Callable<IdentitySignal> callable) {
    return Tasks.call(executor, callable)
        .addOnFailureListener(
            executor,
            error -> {
              // When the task failed from an interruption, the interrupt status is set again on
              // the thread that runs this listener.
              if (error instanceof InterruptedException) {
                Thread.currentThread().interrupt();
              }

              logger.logException(2025, -1L, error);
            });
  }


  public AppIdentity(
      final Context context,
      final Executor executor,
      final EventLogger logger,
      final IdentityConfig config,
      final DefaultIdSignalSource idSource,
      final DefaultVersionSignalSource versionSource) {

    this.context = context;
    this.executor = executor;
    this.logger = logger;
    this.config = config;
    this.idSource = idSource;
    this.versionSource = versionSource;
  }
}
