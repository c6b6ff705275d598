package deferred;

/**
 * A component that may become available later. Each handler is called once, when the component
 * is available, or at once when it already is.
 */
public interface DeferredComponent<T> {

    void whenAvailable(DeferredHandler<T> handler);

    interface DeferredHandler<T> {
        void handle(ComponentHandle<T> handle);
    }
}
