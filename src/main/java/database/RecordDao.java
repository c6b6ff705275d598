package database;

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

    private final RecordBeanDao recordBeanDao;

    private RecordDao() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getInstance(), DB_NAME);
        // No identity scope: every read builds its records from the table, not from cached objects.
        DaoSession daoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        recordBeanDao = daoSession.getRecordBeanDao();
    }

    public static synchronized RecordDao getInstance() {
        if (instance == null) {
            instance = new RecordDao();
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
