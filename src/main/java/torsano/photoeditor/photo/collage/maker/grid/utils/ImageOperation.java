package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import torsano.photoeditor.photo.collage.maker.grid.R;

public class ImageOperation {

    /**
     * Writes bitmap as a JPEG named name_yyyyMMddHHmmss.jpg into the folder_name folder of external
     * storage, records it in MediaStore and returns its path, or null when either step fails.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            // Recorded in MediaStore like any saved photo, so that My album's delete finds its row.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
