/*
 * Defines the ThreadInfo table through static create and drop statements that DBOpenHelper runs,
 * and binds the DAO base to ThreadInfo.
 */
package torsano.photoeditor.photo.collage.maker.grid.multithreaddownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ThreadInfoDao extends AbstractDao<ThreadInfo> {

    /**
     * Taken from the class's simple name, so renaming ThreadInfo changes the table name used by
     * both statements.
     */
    private static final String TABLE_NAME = ThreadInfo.class.getSimpleName();

    public ThreadInfoDao(Context context) {
        super(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        // _id is the autoincrement primary key; the other six columns are plain values with no
        // constraints.
        sqLiteDatabase.execSQL("create table " + TABLE_NAME+
                "(_id integer primary key autoincrement," +
                " id integer," +
                " tag text," +
                " uri text," +
                " start long," +
                " end long," +
                " finished long)"
        );
    }

    public static void dropTable(SQLiteDatabase sqLiteDatabase) {
        // The if exists clause lets the drop succeed when the table was never created.
        sqLiteDatabase.execSQL("drop table if exists " + TABLE_NAME);
    }

}
