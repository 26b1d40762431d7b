// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): the oval crop helper.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class CropImage {

    /**
     * A copy of the bitmap with everything outside the inscribed oval made transparent.
     */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        Bitmap oval = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(oval).drawOval(0, 0, oval.getWidth(), oval.getHeight(), fill);
        // The input stays usable here; the library recycles it after drawing.
        return oval;
    }
}
