/*
 * Round-trips RecordBean rows through the RecordDao singleton in four steps: two inserts, a load
 * that lists the row saved second first, an update made by saving the same object again, and a
 * delete. Values are compared by reflection over every non-static field, so each column is checked
 * with no per-field code. The fixed count of 32 fails when a field is added or removed, until the
 * number is updated.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    @Test
    public void recordsRoundTripNewestFirstAndSecondSaveUpdatesRow() throws Exception {
        RecordDao dao = RecordDao.getInstance();
        // Strings set in one record are null in the other; booleans flip; longs pass int range.
        RecordBean older = new RecordBean(null, "d1", null, 3_000_000_000L, 1L, "desc", null, "http://v/1.mp4",
                null, "sd", null, "1280x720", null, "/sdcard/dl", null, true, false, 20, 45, 7,
                5_000_000_000L, 4_000_000_001L, null, "9KB/s", true, false, "s1", null, "s3", -5, 0, Integer.MAX_VALUE);
        RecordBean newer = new RecordBean(null, null, "p2", 3_000_000_001L, Long.MAX_VALUE, null, "http://t/2.jpg", null,
                "01:02", null, "HD", null, "k w", null, "Video-2.mp4", false, true, 0, 0, -1,
                0L, Long.MIN_VALUE, "1MB/s", null, false, true, null, "s2", null, 0, Integer.MIN_VALUE, 3);
        // The first argument, the id, is null, and saving fills it in; the two assertNotNull
        // checks confirm this.
        dao.save(older);
        dao.save(newer);
        assertNotNull(older.getId());
        assertNotNull(newer.getId());

        // The row saved second comes back at index 0.
        List<RecordBean> all = dao.loadAll();
        assertEquals(2, all.size());
        assertSameFields(newer, all.get(0));
        assertSameFields(older, all.get(1));

        older.setProgress(100);
        older.setIsSelect(false);
        older.setSpareStr2("done");
        // Setting desc to null checks that a stored string can be cleared and not just
        // overwritten.
        older.setDesc(null);
        Long id = older.getId();
        // A bean that already has an id is updated in place: the id stays the same, the count
        // stays 2, and older remains at index 1, so an update does not move a row to the front.
        dao.save(older);
        assertEquals(id, older.getId());
        all = dao.loadAll();
        assertEquals(2, all.size());
        assertSameFields(older, all.get(1));

        dao.delete(newer);
        all = dao.loadAll();
        assertEquals(1, all.size());
        assertSameFields(older, all.get(0));
    }

    private static void assertSameFields(RecordBean expected, RecordBean actual) throws Exception {
        int fields = 0;
        for (Field field : RecordBean.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Fields are private, so access is opened. The field name serves as the failure
                // message, which names the column that differs.
                field.setAccessible(true);
                assertEquals(field.getName(), field.get(expected), field.get(actual));
                fields++;
            }
        }
        assertEquals(32, fields);
    }
}
