/*
 * Opens the settings screen from the home menu button. It checks that the share button sends
 * Constants.shareMessage through a chooser and that the rate button views Constants.playStoreUrl.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import torsano.photoeditor.photo.collage.maker.grid.Host;
import torsano.photoeditor.photo.collage.maker.grid.R;
import torsano.photoeditor.photo.collage.maker.grid.utils.Constants;

@RunWith(RobolectricTestRunner.class)
public class HomeSettingActivityTest {

    @Test
    public void settingsShareAndRateTheApp() throws Exception {
        Host.device();
        MainActivity home = HomeFixtures.launch();
        home.findViewById(R.id.imgMenu).performClick();
        // The settings activity is built from the exact intent the menu click recorded, so it
        // starts as that click would start it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        setting.findViewById(R.id.btnShareApp).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the action and the text are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.shareMessage, send.getStringExtra(Intent.EXTRA_TEXT));

        setting.findViewById(R.id.btnRateApp).performClick();
        Intent rate = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Constants.playStoreUrl, rate.getDataString());
    }
}
