package db;

import com.evnovo.hkdownloader.dbbean.RecordBean;
import com.evnovo.hkdownloader.greendao.RecordBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database: holds the RecordBeanDao, built from its own copy of the master's
 * DaoConfig with the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordBeanDaoConfig;

    private final RecordBeanDao recordBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        recordBeanDaoConfig = daoConfigMap.get(RecordBeanDao.class).clone();
        recordBeanDaoConfig.initIdentityScope(type);

        recordBeanDao = new RecordBeanDao(recordBeanDaoConfig, this);

        registerDao(RecordBean.class, recordBeanDao);
    }

    public RecordBeanDao getRecordBeanDao() {
        return recordBeanDao;
    }
}
