/*
 * Carries a record; RecordsFragment reloads its whole list on receipt.
 */
package app.event;

import com.evnovo.hkdownloader.dbbean.RecordBean;

public class RecordLoadedEvent {
    public final RecordBean record;

    public RecordLoadedEvent(RecordBean record) {
        this.record = record;
    }
}
