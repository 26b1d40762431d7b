/*
 * Robolectric tests of the collage's sticker tab (tab 3) and text tab (tab 4). Stickers are
 * checked from the packs stored under the app's files directory, including a file that will not
 * decode and a pack added while StickerDownloadActivity is open. The text tests set the font,
 * colour, border and shadow on the shared addTxtEditText field, apply it as a TextSticker, and
 * check the saved render by counting pixels near a colour. The last test checks that the keyboard
 * page keeps the soft keyboard shown across pause and resume of the fixture's controller.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.mylib.stickerview.FontProvider;
import com.app.mylib.stickerview.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.activity.StickerDownloadActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsano.photoeditor.photo.collage.maker.grid.Host.idle;
import static torsano.photoeditor.photo.collage.maker.grid.Host.tap;
import static torsano.photoeditor.photo.collage.maker.grid.activity.collage.CollageFixture.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStickerTextTest {

    @Before
    public void setUp() throws Exception {
        device();
    }

    @Test
    public void tappingAStickerOfThePackPutsItOnTheCollage() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        tab(activity, 3);
        GridView stickers = activity.findViewById(R.id.gridView);
        // Taps the first sticker of the pack. The saved collage must then show magenta at its
        // centre, over the otherwise all-blue photo.
        stickers.getChildAt(0).findViewById(R.id.imgGridItem).performClick();
        idle();
        assertColor(Color.MAGENTA, at(save(activity), 0.5, 0.5));
    }

    @Test
    public void aStickerFileThatDoesNotDecodeAddsNothing() throws IOException {
        File broken = new File(app().getFilesDir(), "stickers/emoji/emoji_2.png");
        // Overwrites emoji_2.png with three bytes that are not a PNG, before the activity opens
        // and lists the pack.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        tab(activity, 3);
        // CollageActivity.stickerView is static, so it is read from the class. Its render before
        // the tap is the baseline for comparison.
        Bitmap before = Host.shot(CollageActivity.stickerView);
        GridView stickers = activity.findViewById(R.id.gridView);
        // stickerFiles gives the grid position of the broken file's path, so the right cell is
        // tapped whatever order the pack lists its files in.
        stickers.getChildAt(activity.stickerFiles.indexOf(broken.getPath())).findViewById(R.id.imgGridItem).performClick();
        idle();
        // The sticker view must stay pixel-for-pixel the same, meaning the undecodable file added
        // nothing.
        assertTrue(before.sameAs(Host.shot(CollageActivity.stickerView)));
    }

    @Test
    public void downloadMoreStickersListsTheNewPack() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        tab(activity, 3);
        click(activity, R.id.llDownloadMoreSticker);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerDownloadActivity.class.getName(), request.intent.getComponent().getClassName());
        // Request code 9 is the one the collage waits on from StickerDownloadActivity.
        assertEquals(9, request.requestCode);

        // Writes a food pack before the result arrives. The collage's pack list must rebuild on
        // RESULT_OK and count 2 packs, emoji and food.
        Host.png("stickers/food/food_1.png", Color.GREEN);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, activity.stickerRecycler.getAdapter().getItemCount());
    }

    /**
     * Counts pixels close to a colour inside the middle half of the bitmap, sampling every second
     * row and column. A pixel counts when the sum of its red, green and blue differences is under
     * 60. For a 1000×1000 bitmap, x and y each run 250, 252 … 748, which gives 250 × 250 = 62,500
     * samples.
     */
    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        for (int y = bitmap.getHeight() / 4; y < bitmap.getHeight() * 3 / 4; y += 2) {
            for (int x = bitmap.getWidth() / 4; x < bitmap.getWidth() * 3 / 4; x += 2) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60) {
                    found++;
                }
            }
        }
        return found;
    }

    @Test
    public void textPagesStyleTheTextStickerThatApplyAdds() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        tab(activity, 4);
        EditText text = activity.findViewById(R.id.addTxtEditText);
        text.setText("HH");

        FontProvider fonts = new FontProvider(activity.getResources());
        // Taps font row 1. The edit text must take exactly the typeface FontProvider gives for its
        // second font name.
        tap(activity.findViewById(R.id.rvFonts), 1);
        assertEquals(fonts.getTypeface(fonts.getFontNames().get(1)), text.getTypeface());

        activity.textPager.setCurrentItem(3);
        idle();
        ((GridView) activity.findViewById(R.id.gridTextColor)).performItemClick(null, 1, 1);
        assertEquals(Color.BLACK, text.getCurrentTextColor());

        activity.textPager.setCurrentItem(4);
        idle();
        ((GridView) activity.findViewById(R.id.gridBorderColor)).performItemClick(null, 0, 0);
        ((LinearLayout) activity.findViewById(R.id.llShadow)).getChildAt(2).performClick();
        assertEquals(8, text.getShadowRadius(), 0);

        // The second child of textFullLayout applies the text. It closes the panel and adds the
        // sticker, which the saved collage must show with over 100 white and over 20 black samples
        // near its centre.
        activity.textFullLayout.getChildAt(1).performClick();
        idle();
        assertFalse(activity.textFullLayout.isShown());
        Bitmap saved = save(activity);
        assertTrue(count(saved, Color.WHITE) > 100);
        assertTrue(count(saved, Color.BLACK) > 20);
    }

    @Test
    public void theTextTabAddsANewTextStickerBesideTheFirst() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        EditText text = activity.findViewById(R.id.addTxtEditText);
        tab(activity, 4);
        text.setText("HH");
        activity.textFullLayout.getChildAt(1).performClick();
        idle();
        // selectedSticker holds the sticker just applied. The second apply below must create a new
        // one rather than edit this one.
        TextSticker first = activity.selectedSticker;

        tab(activity, 4);
        text.setText("WW");
        activity.textFullLayout.getChildAt(1).performClick();
        idle();
        // The first sticker keeps "HH" after "WW" is typed and applied, so the edit text is not
        // bound to the earlier sticker.
        assertEquals("HH", first.getText().toString());
        assertNotSame(first, activity.selectedSticker);
    }

    @Test
    public void theKeyboardPageKeepsTheKeyboardAcrossPauseAndResume() throws IOException {
        CollageActivity activity = open(photo(Color.BLUE, Color.BLUE));
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        tab(activity, 4);
        // Text page 1 is the keyboard page. Showing it must raise the soft keyboard.
        activity.textPager.setCurrentItem(1);
        idle();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // controller comes from CollageFixture. Pausing hides the keyboard, and resuming with page
        // 1 still current must show it again.
        controller.pause();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        controller.resume();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
