package database;

import android.content.Context;

import com.evnovo.hkdownloader.MyApplication;
import com.evnovo.hkdownloader.dbbean.RecordBean;
import com.evnovo.hkdownloader.greendao.RecordBeanDao;

import db.DaoMaster;
import db.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * The download records in SQLite. One instance over one DaoSession on the application context.
 * The methods are synchronized because the download thread saves while the records screen reads.
 */
public class RecordDao {
    public static final String DB_NAME = "hk_records.db";

    private static RecordDao instance;

    private final Context context;
    private final RecordBeanDao recordBeanDao;

    private RecordDao(Context context) {
        this.context = context;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // No identity scope: every read builds its records from the table, not from cached objects.
        DaoSession daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        recordBeanDao = daoSession.getRecordBeanDao();
    }

    /**
     * The instance belongs to the application object it was opened on; a new application object
     * (as each Robolectric test makes) gets its own.
     */
    public static synchronized RecordDao getInstance() {
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new RecordDao(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * A record without an id is inserted and gets its new id; one with an id updates its row.
     */
    public synchronized void save(RecordBean bean) {
        recordBeanDao.save(bean);
    }

    /**
     * Newest download first.
     */
    public synchronized List<RecordBean> loadAll() {
        return recordBeanDao.queryBuilder()
                .orderDesc(RecordBeanDao.Properties.DownloadDate, RecordBeanDao.Properties.Id)
                .list();
    }

    public synchronized void delete(RecordBean bean) {
        recordBeanDao.delete(bean);
    }
}
