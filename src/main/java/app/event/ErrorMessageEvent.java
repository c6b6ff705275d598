/*
 * Carries an error text that MainActivity shows in a snackbar.
 */
package app.event;

public class ErrorMessageEvent {
    public final String message;

    public ErrorMessageEvent(String message) {
        this.message = message;
    }
}
