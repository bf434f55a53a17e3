/*
 * Starts the camera launcher activity under Robolectric with native graphics and checks four
 * things: every View field of the activity was bound, the root layout's first child is a
 * GPUImageView, camera 0 was opened, and GPUImage's renderer got a 90-degree rotation. It then
 * draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import example.com.daynightcamera.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** The start: the launcher activity comes up on the device; a picture of it goes to target/camera-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraStartTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    @Test
    public void launcherShowsPreviewOfCameraZero() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view can be drawn at the end.
        CameraMainDaynightScreenActivity activity = Robolectric.buildActivity(CameraMainDaynightScreenActivity.class).setup().get();

        // Every view that Initialization looks up is in activity_camera_main, of the type it casts to.
        for (Field field : CameraMainDaynightScreenActivity.class.getDeclaredFields()) {
            // Only fields whose declared type is View or a subclass are checked. field.get is
            // called without setAccessible, so a private view field would make the test throw.
            if (View.class.isAssignableFrom(field.getType())) {
                // The field name is the failure message, so a failing run names the view that was
                // left null.
                assertNotNull(field.getName(), field.get(activity));
            }
        }
        assertTrue(activity.layRoot.getChildAt(0) instanceof GPUImageView);
        // The shadow records the id last passed to Camera.open.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The back camera's 90 degrees reach GPUImage's renderer, so the camera was handed on.
        Field renderer = GPUImage.class.getDeclaredField("mRenderer");
        // mRenderer is read by reflection, and getRotation is looked up by name because the
        // renderer is held only as an Object here.
        renderer.setAccessible(true);
        Object r = renderer.get(activity.mGPUImageView.getGPUImage());
        assertEquals(Rotation.ROTATION_90, r.getClass().getMethod("getRotation").invoke(r));

        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already have a
        // size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below fails instead.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/camera-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
