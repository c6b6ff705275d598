/*
 * Carries a record; on it RecordsFragment reloads its list from the database.
 */
package app.event;

import com.evnovo.hkdownloader.dbbean.RecordBean;

public class RecordProgressEvent {
    public final RecordBean record;

    public RecordProgressEvent(RecordBean record) {
        this.record = record;
    }
}
