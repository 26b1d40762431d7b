/*
 * Captures, saves and hands on edited pictures. saveAndShare draws a view into a bitmap with the
 * sticker layer locked, saveImage writes that bitmap as a JPEG under external storage and adds a
 * MediaStore row, and the path it returns goes to ShareActivity in the intent. fitInRoom sizes and
 * scales the captured view inside its parent beforehand, and the last two methods rotate or decode
 * bitmaps.
 */
package torsano.photoeditor.photo.collage.maker.grid.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.mylib.stickerview.StickerView;
import com.app.mylib.util.Const;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.ShareActivity;

public class ImageOperation {

    /**
     * Writes bitmap as a JPEG named name_yyyyMMddHHmmss.jpg into the folder_name folder of external
     * storage, records it in MediaStore and returns its path, or null when either step fails.
     */
    public static String saveImage(Context context, Bitmap bitmap, String name) {
        // If the folder can't be made, opening the stream below throws and the method returns
        // null.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The stamp counts seconds, so two saves with one name in the same second write to the
        // same file.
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
     * Draws view at its size into a JPEG as saveImage does, with stickerView locked so that no
     * selection border is drawn, then opens ShareActivity with its path.
     */
    public static void saveAndShare(Activity activity, View view, StickerView stickerView, String name) {
        try {
            stickerView.setLocked(true);
            // A view not yet laid out has width or height 0, which makes createBitmap throw; the
            // catch below then logs it and nothing is saved or opened.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // draw paints in the view's own coordinates, so a scale set by fitInRoom does not
            // reach the bitmap.
            view.draw(new Canvas(bitmap));
            stickerView.setLocked(false);
            Intent intent = new Intent(activity, ShareActivity.class);
            // saveImage runs on the calling thread, so the disk write is finished before
            // ShareActivity is started.
            intent.putExtra(Const.KEY_IMAGE_PATH, saveImage(activity, bitmap, name));
            activity.startActivity(intent);
            Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * On its room's first layout, gives the capture area the largest size that fits there at the
     * aspect ratio (width over height; 0 for the room's own). When a panel later takes some of the
     * room, the area is shown smaller rather than cut off, and what it saves keeps that size.
     */
    public static void fitInRoom(final View view, final float aspect) {
        ((View) view.getParent()).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View room, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after every layout of the parent, not only the first.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // A negative width is still MATCH_PARENT or WRAP_CONTENT; once pixel sizes are set
                // this branch is skipped, so the size is chosen once and the setLayoutParams call
                // cannot loop.
                if (params.width < 0) {
                    float shape = aspect > 0 ? aspect : (float) room.getWidth() / room.getHeight();
                    // Example: a 1080 x 1500 room with aspect 1 is not wide, so the view gets 1080
                    // x 1080; with aspect 0 the shape is the room's own and the view fills it.
                    boolean wide = room.getWidth() > room.getHeight() * shape;
                    params.width = wide ? Math.round(room.getHeight() * shape) : room.getWidth();
                    params.height = wide ? room.getHeight() : Math.round(room.getWidth() / shape);
                    view.setLayoutParams(params);
                }
                // Never above 1, so the view is only ever shrunk. Example: if that room becomes
                // 1080 x 900, scale is min(1, 1080 / 1080, 900 / 1080) = 0.83.
                float scale = Math.min(1f, Math.min((float) room.getWidth() / params.width, (float) room.getHeight() / params.height));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
    }

    /**
     * Returns a new bitmap turned 90 degrees clockwise.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // A 40 x 30 bitmap comes back 30 x 40; filtering smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadBitmap(String path) {
        // BitmapFactory gives null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
