/*
 * Maps RecordBean objects to rows of the RECORD_BEAN SQLite table for greenDAO, whose AbstractDao
 * drives insert, update, load and query and calls back into this class. Writing goes through
 * bindValues, which binds each field to a 1-based statement index. Reading goes through readEntity
 * and readKey, which take each field from a 0-based cursor column plus an offset. The column list
 * in createTable, the indexes in bindValues, the positions in readEntity and the ordinals in
 * Properties all follow one order of 32 columns. Adding or moving a field therefore means changing
 * all four together with the RecordBean constructor.
 */
package com.evnovo.hkdownloader.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnovo.hkdownloader.dbbean.RecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

import db.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class RecordBeanDao extends AbstractDao<RecordBean, Long> {

    /**
     * Unquoted table name for callers building their own SQL; createTable and dropTable hard-code
     * the same name in quotes, so a rename must change all three.
     */
    public static final String TABLENAME = "RECORD_BEAN";

    /**
     * Both arguments go straight to AbstractDao, which holds the database and statements taken
     * from the config.
     */
    public RecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "RECORD_BEAN", so
        // running it on a database that already has the table does nothing; with false the same
        // call fails once the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because bindValues always binds them, while
        // TEXT columns accept NULL for null Strings; AUTOINCREMENT on _id keeps SQLite from
        // reusing the row ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_ID\" TEXT," + // 1: downloadId
                "\"POST_ID\" TEXT," + // 2: postId
                "\"DOWNLOAD_DATE\" INTEGER NOT NULL ," + // 3: downloadDate
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 4: publishTime
                "\"DESC\" TEXT," + // 5: desc
                "\"VIDEO_THUMB\" TEXT," + // 6: videoThumb
                "\"VIDEO_URL\" TEXT," + // 7: videoUrl
                "\"VIDEO_DURATION\" TEXT," + // 8: videoDuration
                "\"CLARITY_KEY\" TEXT," + // 9: clarityKey
                "\"CLARITY_TITLE\" TEXT," + // 10: clarityTitle
                "\"CLARITY_HW\" TEXT," + // 11: clarityHW
                "\"KEYWORDS\" TEXT," + // 12: keywords
                "\"FILE_PATH\" TEXT," + // 13: filePath
                "\"FILE_NAME\" TEXT," + // 14: fileName
                "\"IS_SELECT\" INTEGER NOT NULL ," + // 15: isSelect
                "\"SHOW_DOWN_FINISH_TOAST\" INTEGER NOT NULL ," + // 16: showDownFinishToast
                "\"DOWNLOAD_STATE\" INTEGER NOT NULL ," + // 17: downloadState
                "\"PROGRESS\" INTEGER NOT NULL ," + // 18: progress
                "\"DOWN_TASK_ID\" INTEGER NOT NULL ," + // 19: downTaskId
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 20: totalSize
                "\"CUR_SIZE\" INTEGER NOT NULL ," + // 21: curSize
                "\"AVE_SPEED\" TEXT," + // 22: aveSpeed
                "\"ADD_SPEED\" TEXT," + // 23: addSpeed
                "\"SELECTED\" INTEGER NOT NULL ," + // 24: selected
                "\"SHOW_FINISH_TOAST\" INTEGER NOT NULL ," + // 25: showFinishToast
                "\"SPARE_STR1\" TEXT," + // 26: spareStr1
                "\"SPARE_STR2\" TEXT," + // 27: spareStr2
                "\"SPARE_STR3\" TEXT," + // 28: spareStr3
                "\"SPARE_INT1\" INTEGER NOT NULL ," + // 29: spareInt1
                "\"SPARE_INT2\" INTEGER NOT NULL ," + // 30: spareInt2
                "\"SPARE_INT3\" INTEGER NOT NULL );"); // 31: spareInt3
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity for an insert or update through Android's SQLiteStatement. Each bind index
     * is the column's position in createTable plus one; for example downloadState is column 17 and
     * index 18. This must stay in step with the DatabaseStatement overload below.
     */
    @Override
    public final void bindValues(SQLiteStatement statement, RecordBean entity) {
        // Statements are reused between calls, so without this a null String, which is skipped
        // rather than bound, would keep the previous entity's value at that index instead of NULL.
        statement.clearBindings();

        // A null id leaves index 1 unbound, so SQLite puts NULL into the INTEGER PRIMARY KEY and
        // assigns a new row id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }

        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            statement.bindString(2, downloadId);
        }

        String postId = entity.getPostId();
        if (postId != null) {
            statement.bindString(3, postId);
        }
        statement.bindLong(4, entity.getDownloadDate());
        statement.bindLong(5, entity.getPublishTime());

        String desc = entity.getDesc();
        if (desc != null) {
            statement.bindString(6, desc);
        }

        String videoThumb = entity.getVideoThumb();
        if (videoThumb != null) {
            statement.bindString(7, videoThumb);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            statement.bindString(8, videoUrl);
        }

        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            statement.bindString(9, videoDuration);
        }

        String clarityKey = entity.getClarityKey();
        if (clarityKey != null) {
            statement.bindString(10, clarityKey);
        }

        String clarityTitle = entity.getClarityTitle();
        if (clarityTitle != null) {
            statement.bindString(11, clarityTitle);
        }

        String clarityHW = entity.getClarityHW();
        if (clarityHW != null) {
            statement.bindString(12, clarityHW);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            statement.bindString(13, keywords);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            statement.bindString(14, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            statement.bindString(15, fileName);
        }
        // Booleans are stored as 1 or 0; readEntity turns any non-zero value back into true.
        statement.bindLong(16, entity.getIsSelect() ? 1L : 0L);
        statement.bindLong(17, entity.getShowDownFinishToast() ? 1L : 0L);
        // int fields are widened to long for binding; readEntity reads them back with getInt.
        statement.bindLong(18, entity.getDownloadState());
        statement.bindLong(19, entity.getProgress());
        statement.bindLong(20, entity.getDownTaskId());
        statement.bindLong(21, entity.getTotalSize());
        statement.bindLong(22, entity.getCurSize());

        String aveSpeed = entity.getAveSpeed();
        if (aveSpeed != null) {
            statement.bindString(23, aveSpeed);
        }

        String addSpeed = entity.getAddSpeed();
        if (addSpeed != null) {
            statement.bindString(24, addSpeed);
        }
        statement.bindLong(25, entity.getSelected() ? 1L : 0L);
        statement.bindLong(26, entity.getShowFinishToast() ? 1L : 0L);

        String spareStr1 = entity.getSpareStr1();
        if (spareStr1 != null) {
            statement.bindString(27, spareStr1);
        }

        String spareStr2 = entity.getSpareStr2();
        if (spareStr2 != null) {
            statement.bindString(28, spareStr2);
        }

        String spareStr3 = entity.getSpareStr3();
        if (spareStr3 != null) {
            statement.bindString(29, spareStr3);
        }
        statement.bindLong(30, entity.getSpareInt1());
        statement.bindLong(31, entity.getSpareInt2());
        statement.bindLong(32, entity.getSpareInt3());
    }

    /**
     * Makes the same bindings as the SQLiteStatement overload, but against greenDAO's
     * DatabaseStatement wrapper; the two overloads share no code, so a change to one must be
     * copied to the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, RecordBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downloadId = entity.getDownloadId();
        if (downloadId != null) {
            stmt.bindString(2, downloadId);
        }

        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(3, postId);
        }
        stmt.bindLong(4, entity.getDownloadDate());
        stmt.bindLong(5, entity.getPublishTime());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        String videoThumb = entity.getVideoThumb();
        if (videoThumb != null) {
            stmt.bindString(7, videoThumb);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(8, videoUrl);
        }

        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindString(9, videoDuration);
        }

        String clarityKey = entity.getClarityKey();
        if (clarityKey != null) {
            stmt.bindString(10, clarityKey);
        }

        String clarityTitle = entity.getClarityTitle();
        if (clarityTitle != null) {
            stmt.bindString(11, clarityTitle);
        }

        String clarityHW = entity.getClarityHW();
        if (clarityHW != null) {
            stmt.bindString(12, clarityHW);
        }

        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(13, keywords);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(14, filePath);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
        stmt.bindLong(16, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(17, entity.getShowDownFinishToast() ? 1L : 0L);
        stmt.bindLong(18, entity.getDownloadState());
        stmt.bindLong(19, entity.getProgress());
        stmt.bindLong(20, entity.getDownTaskId());
        stmt.bindLong(21, entity.getTotalSize());
        stmt.bindLong(22, entity.getCurSize());

        String aveSpeed = entity.getAveSpeed();
        if (aveSpeed != null) {
            stmt.bindString(23, aveSpeed);
        }

        String addSpeed = entity.getAddSpeed();
        if (addSpeed != null) {
            stmt.bindString(24, addSpeed);
        }
        stmt.bindLong(25, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(26, entity.getShowFinishToast() ? 1L : 0L);

        String spareStr1 = entity.getSpareStr1();
        if (spareStr1 != null) {
            stmt.bindString(27, spareStr1);
        }

        String spareStr2 = entity.getSpareStr2();
        if (spareStr2 != null) {
            stmt.bindString(28, spareStr2);
        }

        String spareStr3 = entity.getSpareStr3();
        if (spareStr3 != null) {
            stmt.bindString(29, spareStr3);
        }
        stmt.bindLong(30, entity.getSpareInt1());
        stmt.bindLong(31, entity.getSpareInt2());
        stmt.bindLong(32, entity.getSpareInt3());
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone cannot
     * tell those cases apart.
     */
    @Override
    public Long getKey(RecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity directly, so it needs a non-null argument; true only
     * means id is set, not that a row with that id exists.
     */
    @Override
    public boolean hasKey(RecordBean entity) {
        return entity.getId() != null;
    }

    /**
     * Builds a new RecordBean from the current cursor row, reading column offset + n for
     * constructor argument n. The offset is non-zero when this entity's columns follow other
     * columns in a joined query; with offset 3, for example, id comes from cursor column 3 and
     * downloadState from column 20. Nullable columns are checked with isNull first, so a missing
     * String or id becomes null, while NOT NULL columns are read directly.
     */
    @Override
    public RecordBean readEntity(Cursor cursor, int offset) {
        RecordBean entity = new RecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postId
                cursor.getLong(offset + 3), // downloadDate
                cursor.getLong(offset + 4), // publishTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoThumb
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoDuration
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clarityKey
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clarityTitle
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // clarityHW
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // keywords
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // filePath
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fileName
                cursor.getShort(offset + 15) != 0, // isSelect
                cursor.getShort(offset + 16) != 0, // showDownFinishToast
                cursor.getInt(offset + 17), // downloadState
                cursor.getInt(offset + 18), // progress
                cursor.getInt(offset + 19), // downTaskId
                cursor.getLong(offset + 20), // totalSize
                cursor.getLong(offset + 21), // curSize
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // aveSpeed
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // addSpeed
                cursor.getShort(offset + 24) != 0, // selected
                cursor.getShort(offset + 25) != 0, // showFinishToast
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // spareStr1
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // spareStr2
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // spareStr3
                cursor.getInt(offset + 29), // spareInt1
                cursor.getInt(offset + 30), // spareInt2
                cursor.getInt(offset + 31) // spareInt3
        );
        return entity;
    }

    /**
     * Fills an existing entity from the cursor, in the same column order as readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, RecordBean entity, int offset) {
        // Overwrites every field, including id, rather than merging, so any unsaved change on the
        // passed entity is lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPostId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadDate(cursor.getLong(offset + 3));
        entity.setPublishTime(cursor.getLong(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoThumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoDuration(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClarityKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClarityTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClarityHW(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKeywords(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFilePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // getShort(...) != 0 treats any non-zero stored value as true, matching the 1 or 0 written
        // by bindValues.
        entity.setIsSelect(cursor.getShort(offset + 15) != 0);
        entity.setShowDownFinishToast(cursor.getShort(offset + 16) != 0);
        entity.setDownloadState(cursor.getInt(offset + 17));
        entity.setProgress(cursor.getInt(offset + 18));
        entity.setDownTaskId(cursor.getInt(offset + 19));
        entity.setTotalSize(cursor.getLong(offset + 20));
        entity.setCurSize(cursor.getLong(offset + 21));
        entity.setAveSpeed(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAddSpeed(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSelected(cursor.getShort(offset + 24) != 0);
        entity.setShowFinishToast(cursor.getShort(offset + 25) != 0);
        entity.setSpareStr1(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSpareStr2(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSpareStr3(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSpareInt1(cursor.getInt(offset + 29));
        entity.setSpareInt2(cursor.getInt(offset + 30));
        entity.setSpareInt3(cursor.getInt(offset + 31));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, so the key is available without building an
        // entity from the other 31 columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Called after an insert with the row id SQLite assigned; storing it here makes hasKey true
     * and lets later updates and deletes find the row. Example: the first insert into a new,
     * never-used table gets rowId 1, so id becomes 1L and 1L is returned as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(RecordBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be updated and refreshed in
     * place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors for building greenDAO queries, such as
     * RecordBeanDao.Properties.DownloadState.eq(2). Each ordinal is the 0-based cursor position
     * readEntity uses and one less than the bind index in bindValues.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Id is flagged as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadId = new Property(1, String.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property PostId = new Property(2, String.class, "postId", false, "POST_ID");
        public final static Property DownloadDate = new Property(3, long.class, "downloadDate", false, "DOWNLOAD_DATE");
        public final static Property PublishTime = new Property(4, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property VideoThumb = new Property(6, String.class, "videoThumb", false, "VIDEO_THUMB");
        public final static Property VideoUrl = new Property(7, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoDuration = new Property(8, String.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property ClarityKey = new Property(9, String.class, "clarityKey", false, "CLARITY_KEY");
        public final static Property ClarityTitle = new Property(10, String.class, "clarityTitle", false, "CLARITY_TITLE");
        public final static Property ClarityHW = new Property(11, String.class, "clarityHW", false, "CLARITY_HW");
        public final static Property Keywords = new Property(12, String.class, "keywords", false, "KEYWORDS");
        public final static Property FilePath = new Property(13, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileName = new Property(14, String.class, "fileName", false, "FILE_NAME");
        public final static Property IsSelect = new Property(15, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property ShowDownFinishToast = new Property(16, boolean.class, "showDownFinishToast", false, "SHOW_DOWN_FINISH_TOAST");
        public final static Property DownloadState = new Property(17, int.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property Progress = new Property(18, int.class, "progress", false, "PROGRESS");
        public final static Property DownTaskId = new Property(19, int.class, "downTaskId", false, "DOWN_TASK_ID");
        public final static Property TotalSize = new Property(20, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property CurSize = new Property(21, long.class, "curSize", false, "CUR_SIZE");
        public final static Property AveSpeed = new Property(22, String.class, "aveSpeed", false, "AVE_SPEED");
        public final static Property AddSpeed = new Property(23, String.class, "addSpeed", false, "ADD_SPEED");
        /**
         * A different column from IsSelect at ordinal 15; a query on one ignores the other.
         */
        public final static Property Selected = new Property(24, boolean.class, "selected", false, "SELECTED");
        public final static Property ShowFinishToast = new Property(25, boolean.class, "showFinishToast", false, "SHOW_FINISH_TOAST");
        public final static Property SpareStr1 = new Property(26, String.class, "spareStr1", false, "SPARE_STR1");
        public final static Property SpareStr2 = new Property(27, String.class, "spareStr2", false, "SPARE_STR2");
        public final static Property SpareStr3 = new Property(28, String.class, "spareStr3", false, "SPARE_STR3");
        public final static Property SpareInt1 = new Property(29, int.class, "spareInt1", false, "SPARE_INT1");
        public final static Property SpareInt2 = new Property(30, int.class, "spareInt2", false, "SPARE_INT2");
        /**
         * The last ordinal is 31, giving 32 columns; a new property would take ordinal 32, bind
         * index 33, cursor position offset + 32 and a new column at the end of createTable.
         */
        public final static Property SpareInt3 = new Property(31, int.class, "spareInt3", false, "SPARE_INT3");
    }

}
