/*
 * Lets the user crop the bitmap stored in Film_Strip_Activity.sharedBitmap and hands the result
 * back through that same static field. onCreate sets up the toolbar, then the views (which load
 * the shared bitmap into the crop view and wire the crop button), then the horizontal list of
 * ratio choices. Tapping a ratio saves its position in selectedPosition, redraws the list so only
 * that item is tinted, and either locks or frees the crop frame's aspect ratio. The crop button
 * starts an asynchronous crop. On success the activity replaces the shared bitmap and finishes
 * with RESULT_OK; on error it shows a toast and stays open.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.filmstrip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    Activity activity = this;
    TextView titleView;
    ArrayList<Crop> crops = new ArrayList<>();
    CropAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    CropImageView cropImageView;
    Button cropButton;
    // Position of the selected crop ratio; item 0 is the free-form crop
    String selectedPosition = "0";

    /**
     * Needs recyclerView, so it must run after setupViews. The adapter is given whatever list
     * DataBinder.getCrops returns, and that list replaces the field.
     */
    private void loadCrops() {
        crops.clear();
        crops = DataBinder.getCrops();
        adapter = new CropAdapter(getApplicationContext(), crops);
        recyclerView.setAdapter(adapter);
    }

    private void  setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_crop);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        cropButton = (Button)findViewById(R.id.txtCrop);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        // The crop view takes its image straight from the static field, so the caller must fill
        // sharedBitmap before starting this activity.
        cropImageView.setImageBitmap(Film_Strip_Activity.sharedBitmap);

        cropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is returned here. The result arrives in onCropImageComplete because this
                // activity is registered as the crop-complete listener above.
                cropImageView.getCroppedImageAsync();
            }
        });

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = (TextView)toolbar.findViewById(R.id.txtToolbarTitle);
        titleView.setText("CROP IMAGE");

    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        if (error != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setMessage(getResources().getString(R.string.sdcard_error));
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.getError() == null) {
            Bitmap bitmap = null;
            if (cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                bitmap = CropImage.toOvalBitmap(result.getBitmap());
            } else {
                bitmap = result.getBitmap();
            }

            // Overwrites the shared bitmap, which the calling activity can read once it sees
            // RESULT_OK.
            Film_Strip_Activity.sharedBitmap = bitmap;
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the activity stays open, and the shared bitmap keeps its previous image.
            Toast.makeText(activity, "Image crop failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No result is set on this path, so the caller receives the default RESULT_CANCELED and
     * sharedBitmap is left untouched.
     */
    @Override
    public void onBackPressed() {
        finish();
         super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_collage);

        setupToolbar();
        setupViews();
        loadCrops();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so both ways out behave the same.
        // Other items are reported as not handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * This is an inner class, so it reads and writes the activity's selectedPosition and
     * cropImageView directly.
     */
    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder>{

        Context context;
        ArrayList<Crop> crops;

        public CropAdapter(Context context, ArrayList<Crop> crops){
            this.crops = crops;
            this.context = context;
        }

        @Override
        public CropAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(context).inflate(R.layout.adapter_crop, parent, false);
            return new ViewHolder(mView);
        }

        @Override
        public void onBindViewHolder(final CropAdapter.ViewHolder holder, final int position) {

            // The empty-string check guards parseInt. For example, with selectedPosition "2" only
            // the item at position 2 gets selectedColor, and every other item gets normalColor.
            if(!selectedPosition.equals("") && position == Integer.parseInt(selectedPosition)){
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), Constants.selectedColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.selectedColor));
            }else{
                holder.image.setColorFilter(ContextCompat.getColor(getApplicationContext(), Constants.normalColor));
                holder.text.setTextColor(ContextCompat.getColor(getApplicationContext(), Constants.normalColor));
            }

            // Each Crop entry supplies an image resource id and a label for its row.
            holder.image.setImageResource(crops.get(position).getImage());
            holder.text.setText(crops.get(position).getText());

            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound. notifyDataSetChanged
                    // rebinds every item, which clears the tint on the previously selected one.
                    selectedPosition = String.valueOf(position);
                    notifyDataSetChanged();

                    // Position 0 leaves the ratio free, so its left and right values are never
                    // read.
                    if(position == 0) {
                        cropImageView.setFixedAspectRatio(false);
                    }else{
                        cropImageView.setFixedAspectRatio(true);
                        // getLeft and getRight become the frame's x and y ratio. For example, an
                        // entry with 16 and 9 locks the frame to 16:9.
                        cropImageView.setAspectRatio(crops.get(position).getLeft(),crops.get(position).getRight());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return crops.size();
        }

        /**
         * Caches the row's icon, label and border layout. The border is the view that receives the
         * tap.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView image;
            TextView text;
            LinearLayout border;

            public ViewHolder(View view) {
                super(view);
                image = (ImageView)view.findViewById(R.id.cropImage);
                text = (TextView)view.findViewById(R.id.cropText);
                border = (LinearLayout)view.findViewById(R.id.border);
            }
        }
    }

}
