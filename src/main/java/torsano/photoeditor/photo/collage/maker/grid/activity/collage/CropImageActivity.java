/*
 * Lets the user crop the bitmap that CollageActivity keeps in its static cropBitmap field, either
 * freely or at a preset aspect ratio picked from a horizontal list. The activity reads that bitmap
 * into the crop view when it starts. When a crop finishes, it writes the result back into the same
 * static field and returns RESULT_OK. The inner adapter and the activity share two things: the
 * selectedIndex, which drives the highlighted row, and the crop view, whose aspect-ratio mode each
 * row click changes.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.model.Crop;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

/**
 * Both listener interfaces are registered on the crop view in initViews, so the two callbacks
 * below receive that view's load and crop results.
 */
public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    Activity activity = this;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CropAdapter adapter;
    Button cropButton;
    CropImageView cropImageView;
    TextView titleView;
    ArrayList<Crop> crops = new ArrayList<>();
    /**
     * Holds the highlighted preset position as a string, which the adapter parses with
     * Integer.parseInt. It starts at "0", so the first row is highlighted, matching the free-form
     * mode set in initViews.
     */
    String selectedIndex = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_collage);
        initToolbar();
        // initViews must run before loadCrops, because loadCrops sets the adapter on the
        // recyclerView that initViews looks up.
        initViews();
        loadCrops();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    private void loadCrops() {
        crops.clear();
        // The adapter keeps a reference to whatever list DataBinder.getCrops returns, so the rows
        // reflect that list.
        crops = DataBinder.getCrops();
        adapter = new CropAdapter(getApplicationContext(), crops);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView_crop);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cropButton = findViewById(R.id.txtCrop);
        cropImageView = findViewById(R.id.cropImageView);
        // Starting in free-form mode matches row 0 being selected at launch.
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // Loads the bitmap that the calling CollageActivity left in its static field before
        // starting this screen.
        cropImageView.setImageBitmap(CollageActivity.cropBitmap);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping runs off the UI thread, and the library delivers its result to
                // onCropImageComplete.
                cropImageView.getCroppedImageAsync();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar cannot be null here, because the toolbar was installed as the support
        // action bar just above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = toolbar.findViewById(R.id.txtToolbarTitle);
        titleView.setText("CROP IMAGE");
    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception error) {
        // On a load error, a non-cancelable dialog forces the user to tap Ok, which closes the
        // screen instead of leaving an empty crop view.
        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.getError() == null) {
            // The shape is set to RECTANGLE in initViews and nothing here changes it, so in
            // practice the plain cropped bitmap is stored. The caller reads it from this static
            // field.
            CollageActivity.cropBitmap = cropImageView.getCropShape() == CropImageView.CropShape.OVAL ? CropImage.toOvalBitmap(result.getBitmap()) : result.getBitmap();
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the activity stays open, so the user can adjust the crop window and press
            // the button again.
            Toast.makeText(activity, "Image crop failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Declared as an inner, non-static class so that it can read and update the activity's
     * selectedIndex and reconfigure its cropImageView.
     */
    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {
        ArrayList<Crop> crops;
        Context context;

        public CropAdapter(Context applicationContext, ArrayList<Crop> cropArrayList) {
            this.crops = cropArrayList;
            this.context = applicationContext;
        }

        @Override
        public CropAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_crop, parent, false);
            return new CropAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CropAdapter.ViewHolder holder, final int position) {
            // Each row is tinted according to the selection. For example, with selectedIndex "2",
            // only the row at position 2 gets selectedColor and every other row gets normalColor.
            if (selectedIndex.equals("") || position != Integer.parseInt(selectedIndex)) {
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), Constants.normalColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.normalColor));
            } else {
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), Constants.selectedColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.selectedColor));
            }
            holder.image.setImageResource(crops.get(position).getImage());
            holder.text.setText(crops.get(position).getText());
            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the new position and then rebinding every row through
                    // notifyDataSetChanged clears the old row's highlight and colours the new one.
                    selectedIndex = String.valueOf(position);
                    notifyDataSetChanged();
                    // the first entry is free-form cropping, the others use a fixed aspect ratio
                    if (position == 0) {
                        cropImageView.setFixedAspectRatio(false);
                    } else {
                        cropImageView.setFixedAspectRatio(true);
                        // The preset's left and right values become the width and height ratio.
                        // For example, a preset with left 16 and right 9 locks the crop window to
                        // 16:9.
                        cropImageView.setAspectRatio(crops.get(position).getLeft(), crops.get(position).getRight());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return crops.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView text;
            LinearLayout border;

            /**
             * Child views are looked up once per holder and then reused on every bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.cropImage);
                text = itemView.findViewById(R.id.cropText);
                border = itemView.findViewById(R.id.border);
            }
        }
    }
}
