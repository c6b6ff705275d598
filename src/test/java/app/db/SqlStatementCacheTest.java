/*
 * Checks that SqlStatementCache returns the same prepared statement on every call for insert,
 * update and select on table T. It also checks their parameter order: insert binds every column in
 * the given order, update binds every column and then the key, and select binds the key and
 * returns the first column.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlStatementCacheTest {

    @Test
    public void insertUpdateAndSelectRunOnTheTableAndArePreparedOnce() {
        StandardDatabase db = new StandardDatabase(SQLiteDatabase.create(null));
        // DESC is an SQL keyword: names must be quoted.
        db.execSQL("CREATE TABLE \"T\" (\"DESC\" INTEGER, \"K\" TEXT)");
        // The third argument names K as the column the update and select match on.
        SqlStatementCache cache = new SqlStatementCache(db, "T", new String[]{"DESC", "K"}, new String[]{"K"});

        DatabaseStatement insert = cache.getInsertStatement();
        assertSame(insert, cache.getInsertStatement());
        insert.bindLong(1, 5);
        // The quote in the value shows values reach the table through binding, not through text
        // built into the SQL.
        insert.bindString(2, "a'b");
        insert.executeInsert();
        insert.bindLong(1, 6);
        insert.bindString(2, "c");
        insert.executeInsert();

        DatabaseStatement update = cache.getUpdateStatement();
        assertSame(update, cache.getUpdateStatement());
        update.bindLong(1, 7);
        update.bindString(2, "a'b");
        update.bindString(3, "a'b");
        // Only the a'b row changes, from 5 to 7, while the c row keeps 6, as the two selects
        // confirm.
        update.execute();

        DatabaseStatement select = cache.getSelectStatement();
        assertSame(select, cache.getSelectStatement());
        select.bindString(1, "a'b");
        assertEquals(7, select.simpleQueryForLong());
        select.bindString(1, "c");
        assertEquals(6, select.simpleQueryForLong());
    }
}
