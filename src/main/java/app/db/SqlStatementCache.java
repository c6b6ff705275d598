package app.db;

import org.greenrobot.greendao.database.a_2;
import org.greenrobot.greendao.database.c_2;

/**
 * Prepares statements lazily for one table and keeps at most one of each kind.
 */
public class SqlStatementCache {
    public final a_2 database;
    public final String tableName;
    public final String[] columns;
    public final String[] keyColumns;
    public c_2 selectStatement;
    public c_2 insertStatement;
    public c_2 updateStatement;

    public SqlStatementCache(a_2 database, String tableName, String[] columns, String[] keyColumns) {
        this.database = database;
        this.tableName = tableName;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    /**
     * The statement is built outside the lock. The thread that loses the race closes its own copy,
     * so every caller gets the same instance.
     */
    public c_2 getSelectStatement() {
        if (selectStatement == null) {
            String sql = SqlUtils.buildSelectSql(tableName, keyColumns);
            c_2 newStatement = database.l(sql);
            synchronized (this) {
                if (selectStatement == null) {
                    selectStatement = newStatement;
                }
            }
            if (selectStatement != newStatement) {
                newStatement.close();
            }
        }
        return selectStatement;
    }

    public c_2 getInsertStatement() {
        if (insertStatement == null) {
            // Covers every column in the order of the columns array.
            String sql = SqlUtils.buildInsertSql("INSERT INTO ", tableName, columns);
            c_2 newStatement = database.l(sql);
            synchronized (this) {
                if (insertStatement == null) {
                    insertStatement = newStatement;
                }
            }
            if (insertStatement != newStatement) {
                newStatement.close();
            }
        }
        return insertStatement;
    }

    public c_2 getUpdateStatement() {
        if (updateStatement == null) {
            // Sets every column and matches rows on keyColumns.
            String sql = SqlUtils.buildUpdateSql(tableName, columns, keyColumns);
            c_2 newStatement = database.l(sql);
            synchronized (this) {
                if (updateStatement == null) {
                    updateStatement = newStatement;
                }
            }
            if (updateStatement != newStatement) {
                newStatement.close();
            }
        }
        return updateStatement;
    }
}
