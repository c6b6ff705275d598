/*
 * Carries the edit mode RecordsFragment switches to; MoreMenuHelper posts 0.
 */
package app.event;

public class ResetEvent {
    public final int value;

    public ResetEvent(int value) {
        this.value = value;
    }
}
