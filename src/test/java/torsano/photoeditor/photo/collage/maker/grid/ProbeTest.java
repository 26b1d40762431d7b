package torsano.photoeditor.photo.collage.maker.grid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void appName() {
        assertEquals("Photo Collage Maker", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
