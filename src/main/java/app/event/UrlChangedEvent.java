/*
 * Carries clipboard text, posted by MainActivity whenever the primary clip changes.
 */
package app.event;

public class UrlChangedEvent {
    public final String url;

    public UrlChangedEvent(String url) {
        this.url = url;
    }
}
