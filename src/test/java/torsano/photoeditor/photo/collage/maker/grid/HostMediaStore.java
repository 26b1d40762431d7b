/*
 * A ContentProvider registered under the MediaStore authority, so the app's image queries,
 * inserts, updates, deletes and file opens all land on one in-memory SQLite table. install
 * registers a fresh provider for each test; addPhoto writes real JPEGs into album folders and
 * inserts their rows through the resolver, so they pass through the same insert as the app's own
 * rows. A numeric last path segment narrows any operation to that row id.
 */
package torsano.photoeditor.photo.collage.maker.grid;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The device's MediaStore, as the host provides it to the app under test: one table of image rows
 * behind every content://media URI, with the JPEG files under external storage.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Columns declared without types, so SQLite stores each value as given.
     */
    private static final String[] COLUMNS = {"_data", "bucket_id", "bucket_display_name", "date_added",
            "date_modified", "_display_name", "title", "mime_type", "description", "is_pending"};
    /**
     * Static, so it keeps rising across tests in one run; each addPhoto takes the next second,
     * giving later photos a later date_added.
     */
    private static long added = System.currentTimeMillis() / 1000;
    private SQLiteDatabase db;

    /**
     * Also forgets the FileProvider's cached roots: each test gets a new external storage folder, where a
     * device keeps one.
     */
    public static void install() {
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a width x height JPEG into external storage's DCIM/album folder and adds its row; returns its
     * path. The picture is made of cells in the given colours, row by row, columns to a row.
     */
    public static String addPhoto(String album, int width, int height, int columns, int... colors) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        // nanoTime keeps names distinct, even for several photos added to one album.
        File file = new File(dir, "photo_" + System.nanoTime() + ".jpg");
        int[] pixels = new int[width * height];
        int rows = colors.length / columns;
        for (int i = 0; i < pixels.length; i++) {
            // The cell is row y * rows / height and column x * columns / width, with y = i / width
            // and x = i % width. Example: width 4, height 2, columns 2 and four colours give rows
            // 2; pixel 5 is at x 1, y 1, so row 1, column 0, colour index 2. Colours beyond rows *
            // columns are never used.
            pixels[i] = colors[i / width * rows / height * columns + i % width * columns / width];
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // The same album name always gives the same bucket_id, so the app groups its photos into
        // one album.
        values.put("bucket_id", album.hashCode());
        values.put("bucket_display_name", album);
        values.put("date_added", ++added);
        values.put("mime_type", "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database that lives only as long as this provider.
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column);
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    /**
     * Example: a URI ending in /7 with selection mime_type = ? gives _id = 7 AND (mime_type = ?);
     * one ending in /media leaves the selection as it is.
     */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        String byId = "_id = " + last;
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The uri is not consulted: every insert goes into the one table.
        long id = db.insert("files", null, values);
        // A row inserted without a path gets one under Pictures named by its id; the file itself
        // appears when openFile is called with a writing mode, which creates it.
        if (!values.containsKey("_data")) {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            ContentValues data = new ContentValues();
            data.put("_data", new File(dir, "image_" + id + ".jpg").getAbsolutePath());
            data.put("bucket_display_name", Environment.DIRECTORY_PICTURES);
            db.update("files", data, "_id = " + id, null);
        } else if (!values.containsKey("bucket_display_name")) {
            // As the device does, the bucket is the file's folder.
            String album = new File(values.getAsString("_data")).getParentFile().getName();
            ContentValues bucket = new ContentValues();
            bucket.put("bucket_id", album.hashCode());
            bucket.put("bucket_display_name", album);
            db.update("files", bucket, "_id = " + id, null);
        }
        // The returned URI ends in the row id, so later calls with it reach just this row through
        // where.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As on the device, a deleted row takes its file with it.
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            // Files are removed before the rows, while their paths can still be read.
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            // Without an id in the URI, the first row of the whole table is the one opened.
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the only type addPhoto writes.
        return "image/jpeg";
    }
}
