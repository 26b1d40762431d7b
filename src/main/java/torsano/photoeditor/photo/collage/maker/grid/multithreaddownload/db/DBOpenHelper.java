/*
 * Opens the SQLite database file download.db at schema version 1 and hands table creation and
 * removal to ThreadInfoDao's static methods.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";

    private static final int VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    void createTables(SQLiteDatabase sqLiteDatabase) {
        ThreadInfoDao.createTable(sqLiteDatabase);
    }

    void dropTables(SQLiteDatabase sqLiteDatabase) {
        ThreadInfoDao.dropTable(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist yet.
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so rows stored under the old
        // schema do not survive an upgrade.
        dropTables(sqLiteDatabase);
        createTables(sqLiteDatabase);
    }
}
