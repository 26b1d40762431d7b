/*
 * Builds the home screen from the launcher intent and runs it through setup, so every home test
 * starts MainActivity the same way.
 */
package torsano.photoeditor.photo.collage.maker.grid.activity;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the home tests: a server that is down and the launcher intent. */
public final class HomeFixtures {
    /**
     * Tests set this as the collage.server system property so that every server call the home
     * screen makes fails.
     */
    public static final String DOWN_SERVER = "http://127.0.0.1:1";

    private HomeFixtures() {
    }

    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }
}
