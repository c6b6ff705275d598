package deferred;

/**
 * Gives the component once it is available.
 */
public interface ComponentHandle<T> {

    T get();
}
