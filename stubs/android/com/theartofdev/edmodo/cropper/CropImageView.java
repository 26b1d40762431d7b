// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper): shows the image and
// crops it to the crop window, the largest centred rectangle of the aspect ratio when the ratio is fixed and
// the whole image when it is free. The window cannot be dragged.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {
    private final ImageView imageView;
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /**
     * No check here; the library rejects values of 0 or less with IllegalArgumentException.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
    }

    /**
     * Ignored in this stub; the library shows or hides the crop overlay.
     */
    public void setShowCropOverlay(boolean showCropOverlay) {
    }

    public void setGuidelines(Guidelines guidelines) {
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    /**
     * The listener is dropped here; the library calls it when setImageUriAsync finishes.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /**
     * Crops on the main thread's next turn and hands the result to the crop-complete listener.
     */
    public void getCroppedImageAsync() {
        // The library crops on a background task instead.
        post(() -> {
            CropResult result;
            if (bitmap == null) {
                result = new CropResult(null, new IllegalStateException("no image to crop"));
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (fixedAspectRatio) {
                    if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                        width = Math.max(1, height * aspectRatioX / aspectRatioY);
                    } else {
                        height = Math.max(1, width * aspectRatioY / aspectRatioX);
                    }
                }
                result = new CropResult(Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                        (bitmap.getHeight() - height) / 2, width, height), null);
            }
            // Without a listener the result is dropped here; the library throws
            // IllegalArgumentException when getCroppedImageAsync is called without one.
            if (onCropImageCompleteListener != null) {
                onCropImageCompleteListener.onCropImageComplete(this, result);
            }
        });
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }
}
