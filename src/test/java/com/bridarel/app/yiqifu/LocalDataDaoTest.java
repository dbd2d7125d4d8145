package com.bridarel.app.yiqifu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The greenDAO schema: a new database gets the LocalData table, and a session's DAO keeps rows. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataDaoTest {

    @Test
    public void devOpenHelperCreatesTableAndDaoStoresRow() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                "local-data-test.db", null).getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{LocalDataDao.TABLENAME});
        assertTrue(cursor.moveToFirst());
        cursor.close();

        DaoSession session = new DaoMaster(db).newSession();
        long id = session.getLocalDataDao().insert(new LocalData(null, "token", "abc"));
        // A fresh session has an empty cache, so the row is read from the database.
        LocalData loaded = new DaoMaster(db).newSession().getLocalDataDao().load(id);
        assertEquals("token", loaded.getKey());
        assertEquals("abc", loaded.getValue());
        assertEquals(1, session.getLocalDataDao().count());
        db.close();
    }
}
