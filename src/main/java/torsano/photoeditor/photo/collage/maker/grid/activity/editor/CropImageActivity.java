/*
 * Lets the user crop the bitmap held in the static EditorActivity.croppedBitmap and writes the
 * cropped result back to that same field. onCreate sets up the toolbar, then the CropImageView and
 * a horizontal list, then fills the list with DataBinder.getCrops(). Tapping a CropAdapter row
 * stores its index in selectedPosition, repaints every row and switches the view between free-form
 * and a fixed aspect ratio. The crop button starts an asynchronous crop, and onCropImageComplete
 * sets RESULT_OK and finishes on success.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.editor;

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
import torsano.photoeditor.photo.collage.maker.grid.utils.DataBinder;

public class CropImageActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * Points at this activity so anonymous listeners and the inner adapter can use it as a
     * Context.
     */
    Activity activity = this;
    RecyclerView cropRecyclerView;
    LinearLayoutManager layoutManager;
    ArrayList<Crop> crops = new ArrayList<>();
    CropAdapter cropAdapter;

    Button cropButton;
    CropImageView cropImageView;
    /**
     * These hold color resource ids, not color values; onBindViewHolder resolves them with
     * ContextCompat.getColor.
     */
    int normalColor = R.color.Button_Normal_Color, selectedColor = R.color.Button_Selected_Color;
    /**
     * Holds the highlighted row index as a string. "0" highlights the free-form row at start,
     * which matches setFixedAspectRatio(false) in setupCropView. An empty string marks no row.
     */
    String selectedPosition = "0";
    TextView toolbarTitle;

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception exc) {
        // On a load error, a non-cancelable dialog is shown whose only button closes the screen.
        if (exc != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    CropImageActivity.this.finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult cropResult) {
        // The result is taken only when cropResult.getError() is null; any other case leaves the bitmap
        // unchanged and keeps the screen open.
        if (cropResult.getError() == null) {
            // An oval crop is passed through CropImage.toOvalBitmap first; a rectangular crop is stored as
            // returned.
            EditorActivity.croppedBitmap = this.cropImageView.getCropShape() == CropImageView.CropShape.OVAL ? CropImage.toOvalBitmap(cropResult.getBitmap()) : cropResult.getBitmap();
            setResult(RESULT_OK);
            finish();
            return;
        }
        // On failure, only a toast is shown, so the user can adjust the box and press crop again.
        Toast.makeText(this.activity, "Image crop failed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_image);
        setupToolbar();
        setupCropView();
        // loadCrops uses cropRecyclerView, which is looked up in setupCropView, so it must run
        // after setupCropView.
        loadCrops();
    }

    private void loadCrops() {
        // The old list is emptied, and then the field is replaced with DataBinder's list. The
        // adapter is built on that new list.
        this.crops.clear();
        this.crops = DataBinder.getCrops();
        cropAdapter = new CropAdapter(getApplicationContext(), crops);
        cropRecyclerView.setAdapter(cropAdapter);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is routed to onBackPressed by onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Crop Image");
    }

    private void setupCropView() {
        cropRecyclerView = findViewById(R.id.recyclerView_crop);
        // The crop options scroll sideways.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        cropRecyclerView.setLayoutManager(layoutManager);
        cropButton = findViewById(R.id.btnCrop);
        cropImageView = findViewById(R.id.cropImageView);
        // The view starts in free-form mode with the overlay shown, and guidelines appear only
        // while the user touches the box.
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // The view starts from the bitmap that EditorActivity left in its static croppedBitmap
        // field. onCropImageComplete overwrites that same field with the result.
        cropImageView.setImageBitmap(EditorActivity.croppedBitmap);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop runs off the click; its result, or its error, arrives later in
                // onCropImageComplete.
                cropImageView.getCroppedImageAsync();
            }
        });
    }

    public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {
        Context context;
        ArrayList<Crop> crops;

        public CropAdapter(Context context, ArrayList<Crop> crops) {
            this.crops = crops;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_crop, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // A row is drawn in the selected color only when its index equals the parsed
            // selectedPosition. For example, with "2", row 2 is tinted selectedColor and every
            // other row normalColor.
            if (selectedPosition.equals("") || position != Integer.parseInt(selectedPosition)) {
                holder.cropImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), normalColor));
                holder.cropText.setTextColor(ContextCompat.getColor(getApplicationContext(), normalColor));
            } else {
                holder.cropImage.setColorFilter(ContextCompat.getColor(getApplicationContext(), selectedColor));
                holder.cropText.setTextColor(ContextCompat.getColor(getApplicationContext(), selectedColor));
            }

            holder.cropImage.setImageResource(crops.get(position).getImage());
            holder.cropText.setText(crops.get(position).getText());

            holder.border.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // position is the index captured when this row was bound. notifyDataSetChanged
                    // rebinds every row so the previous highlight is cleared.
                    selectedPosition = String.valueOf(position);
                    CropAdapter.this.notifyDataSetChanged();

                    // Row 0 means free-form cropping. Every other row locks the ratio and passes
                    // that entry's left and right values to cropImageView.setAspectRatio.
                    if (position == 0) {
                        cropImageView.setFixedAspectRatio(false);
                    } else {
                        cropImageView.setFixedAspectRatio(true);
                        // For example, an entry whose left is 16 and right is 9 locks the crop box
                        // to a 16:9 ratio.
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
            /**
             * border is the row's click target; the image and text only show the option.
             */
            LinearLayout border;
            ImageView cropImage;
            TextView cropText;

            public ViewHolder(View itemView) {
                super(itemView);
                cropImage = itemView.findViewById(R.id.cropImage);
                cropText = itemView.findViewById(R.id.cropText);
                border = itemView.findViewById(R.id.border);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes without setResult, so the caller gets RESULT_CANCELED and
        // croppedBitmap keeps its old bitmap.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; any other item returns false so other handlers
        // can take it.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }


}
