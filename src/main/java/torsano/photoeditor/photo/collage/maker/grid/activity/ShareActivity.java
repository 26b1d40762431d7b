package torsano.photoeditor.photo.collage.maker.grid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mylib.util.Const;
import com.brilezo.lib.adapter.JsonListAdapter;

import java.io.File;

import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;
import torsano.photoeditor.photo.collage.maker.grid.utils.DBHelper;

/**
 * Shows the image saved at the Const.KEY_IMAGE_PATH extra, shares it through the FileProvider and
 * lists the share apps that MainActivity cached.
 */
public class ShareActivity extends AppCompatActivity {
    Activity activity = this;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Share");
        imagePath = getIntent().getStringExtra(Const.KEY_IMAGE_PATH);
        ((ImageView) findViewById(R.id.imgSaved)).setImageBitmap(BitmapFactory.decodeFile(imagePath));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage();
            }
        });
        GridView shareAppsGrid = findViewById(R.id.gridShareApps);
        DBHelper dbHelper = new DBHelper(activity);
        shareAppsGrid.setAdapter(new JsonListAdapter(activity, dbHelper.getShareAds()));
        dbHelper.close();
        Constants.adjustGridHeight(shareAppsGrid);
    }

    private void shareImage() {
        Uri uri = FileProvider.getUriForFile(activity, "torsano.photoeditor.photo.collage.maker.grid.provider", new File(imagePath));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }
}
