/*
 * Lazily compiles and caches three prepared statements for one table: a select by the key columns,
 * an insert over all columns, and an update of the columns by the key columns. Each getter builds
 * the SQL through SqlUtils and compiles it outside any lock. It then publishes the statement under
 * the instance lock only if no other thread set it first. The volatile fields let the unlocked
 * null check see a statement another thread already published, so every caller ends up sharing one
 * instance per kind.
 */
package app.db;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class SqlStatementCache {
    public final Database database;
    public final String tableName;
    public final String[] columns;
    public final String[] keyColumns;
    /**
     * Volatile so a statement assigned inside the synchronized block is visible to threads that
     * read it without locking.
     */
    public volatile DatabaseStatement selectStatement;
    public volatile DatabaseStatement insertStatement;
    public volatile DatabaseStatement updateStatement;

    public SqlStatementCache(Database database, String tableName, String[] columns, String[] keyColumns) {
        this.database = database;
        this.tableName = tableName;
        this.columns = columns;
        this.keyColumns = keyColumns;
    }

    public DatabaseStatement getSelectStatement() {
        if (selectStatement == null) {
            String sql = SqlUtils.buildSelectSql(tableName, keyColumns);
            // Compiled before locking, so two racing threads may both compile a statement here.
            DatabaseStatement newStatement = database.compileStatement(sql);
            synchronized (this) {
                if (selectStatement == null) {
                    selectStatement = newStatement;
                }
            }
            // The thread whose statement lost the race closes its copy and returns the winner, so
            // exactly one compiled select stays open.
            if (selectStatement != newStatement) {
                newStatement.close();
            }
        }
        return selectStatement;
    }

    public DatabaseStatement getInsertStatement() {
        if (insertStatement == null) {
            String sql = SqlUtils.buildInsertSql("INSERT INTO ", tableName, columns);
            DatabaseStatement newStatement = database.compileStatement(sql);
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

    public DatabaseStatement getUpdateStatement() {
        if (updateStatement == null) {
            String sql = SqlUtils.buildUpdateSql(tableName, columns, keyColumns);
            DatabaseStatement newStatement = database.compileStatement(sql);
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
