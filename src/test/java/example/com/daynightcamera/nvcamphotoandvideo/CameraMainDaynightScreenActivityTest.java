/*
 * Robolectric tests for the camera screen. Each test builds the activity on the device that
 * Device.setUp prepares, then drives it through clicks, synthetic touches and seek bars. It checks
 * camera parameters, the GPUImage filter chain, FileManager's list, content resolver inserts,
 * toasts and started intents. Private state is read by field name through Device.field, so
 * renaming such a field in the activity or in GPUImage breaks these lookups. Every click idles the
 * main looper, so posted work is done before the asserts. Waits on real timers go through
 * idleUntil.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import static example.com.daynightcamera.Device.field;
import static example.com.daynightcamera.Device.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import example.com.daynightcamera.Device;
import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.LogoUtils;
import example.com.daynightcamera.nvcamphotoandvideo.utils.CameraHelper;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;
import example.com.daynightcamera.nvcamphotoandvideo.utils.GPUImageThermalFilter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The camera screen's jobs, each done through its real buttons. */
@RunWith(RobolectricTestRunner.class)
public class CameraMainDaynightScreenActivityTest {

    /**
     * Toast text that each effect and gallery control shows while a video is recording.
     */
    private static final String BUSY = "Video recording under processing!";
    private ActivityController<CameraMainDaynightScreenActivity> controller;
    private CameraMainDaynightScreenActivity activity;

    @After
    public void tearDown() {
        // Timer threads outlive the test; stopped here, they post nothing into the next one.
        activity.stopCaptureTimer();
        activity.stopTimer();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so the screen starts on Device's cameras and storage
        // and with a fresh FileManager.
        Device.setUp();
        // setup() takes the activity through create, start and resume, so every test begins on a
        // resumed screen.
        controller = Robolectric.buildActivity(CameraMainDaynightScreenActivity.class).setup();
        activity = controller.get();
        // The 2 s guard counts from the device's boot, which a real device left long ago.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    private Camera camera() throws Exception {
        // The android Camera sits in the private field mCameraInstance of mCamera; the result is
        // null when opening failed.
        return (Camera) field(activity.mCamera, "mCameraInstance");
    }

    private List<GPUImageFilter> chain() {
        // The cast expects the preview's filter to be a group; index 0 holds the exposure, tint or
        // thermal filter, depending on the effect chosen.
        return ((GPUImageFilterGroup) activity.mGPUImageView.getFilter()).getFilters();
    }

    private float[] tint() throws Exception {
        // The RGBA array of the filter at the head of the chain, with each channel from 0 to 1.
        return (float[]) field(chain().get(0), "mColor");
    }

    private static String shader(GPUImageFilter filter) throws Exception {
        // The shader source the filter was built with; thermal colour choices appear in it as vec3
        // literals.
        return (String) field(filter, "mFragmentShader");
    }

    private void click(View view) {
        // Idling runs whatever the click posted, so the asserts see its effects.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the timer panel and taps one option; options 0 to 6 give 0, 3, 10, 15, 20, 25 and 30
     * seconds.
     */
    private void chooseTimer(int option) {
        click(activity.btnTimer);
        click(activity.layTimer.getChildAt(option));
    }

    private View swatch(RecyclerView row, int position) {
        // Without a measure and layout pass the row has no bound view holders; 4000 px is wide
        // enough to bind swatch 40.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 4000, 64);
        // The tap goes to the item view's first child.
        return ((ViewGroup) row.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }

    /**
     * Builds an event with one pointer per x, all at y 200, with pointer ids counting from 0; two
     * xs make a pinch whose span is their difference.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Down time and event time 0, no meta or button state, precision 1, and no device, edge or
        // source flags.
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoIsSavedListedStoredAndShown() throws Exception {
        // Kept so the test can see the thumbnail change once the saved photo has loaded.
        Drawable before = activity.imgGallery.getDrawable();
        click(activity.btnCapture);

        // Position 0 is the newest entry, where the new photo must land.
        String path = FileManager.getInstance().getPath(0);
        // Name pattern yyyyMMdd_HHmmss.jpg inside the app folder.
        assertTrue(path, path.matches(Device.folder().getAbsolutePath() + "/\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds only; the saved photo must be exactly the screen's width and height.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(activity.screenWidth, size.outWidth);
        assertEquals(activity.screenHeight, size.outHeight);
        // The first insert must register the photo in MediaStore images, with its path in the
        // _data column.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(path, row.getContentValues().getAsString("_data"));
        // The thumbnail loads in the background, so the test waits for its drawable to be
        // replaced.
        idleUntil(() -> activity.imgGallery.getDrawable() != before);
    }

    @Test
    public void timerOptionsGiveTheirSecondsAndSelectOnlyThemselves() {
        click(activity.btnTimer);
        assertEquals(View.VISIBLE, activity.layTimer.getVisibility());
        // Seconds expected for each option, in the panel's child order.
        int[] seconds = {0, 3, 10, 15, 20, 25, 30};
        for (int option = 0; option < seconds.length; option++) {
            click(activity.layTimer.getChildAt(option));
            assertEquals(seconds[option], activity.captureTimerValue);
            for (int other = 0; other < seconds.length; other++) {
                LinearLayout lin = (LinearLayout) activity.layTimer.getChildAt(other);
                // The chosen option has both of its first two children selected, and every other
                // option has them unselected.
                assertEquals(other == option, lin.getChildAt(0).isSelected() && lin.getChildAt(1).isSelected());
            }
        }
    }

    @Test
    public void countdownCapturesAfterItsSeconds() throws Exception {
        // Option 1 is three seconds.
        chooseTimer(1);
        click(activity.btnCapture);
        // The count shows both as mm:ss and as the animated number, and no file is saved yet.
        assertEquals("00:03", activity.txtTimer.getText().toString());
        assertEquals("3", activity.txtAnimCount.getText().toString());
        assertEquals(View.VISIBLE, activity.ContTimer.getVisibility());
        assertEquals(0, FileManager.getInstance().getFilesCount());

        // Wall-clock time is used because the countdown runs on real timers that idleUntil sleeps
        // through.
        long start = System.currentTimeMillis();
        idleUntil(() -> FileManager.getInstance().getFilesCount() == 1);
        // The photo must not appear before three seconds have passed.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(View.GONE, activity.ContTimer.getVisibility());
    }

    @Test
    public void captureDuringCountdownCapturesAtOnce() {
        // Option 2 is ten seconds; pressing capture a second time during the count ends it with an
        // immediate photo.
        chooseTimer(2);
        click(activity.btnCapture);
        assertEquals("00:10", activity.txtTimer.getText().toString());
        click(activity.btnCapture);
        assertEquals(1, FileManager.getInstance().getFilesCount());
        assertEquals(View.GONE, activity.ContTimer.getVisibility());
    }

    @Test
    public void videoModeRecordsAnMp4AndLocksControlsMeanwhile() throws Exception {
        // Video mode swaps the capture button for record.
        click(activity.btnChangeCameraType);
        assertEquals(View.VISIBLE, activity.btnRecord.getVisibility());
        assertEquals(View.INVISIBLE, activity.btnCapture.getVisibility());

        click(activity.btnRecord);
        // recordFile already exists in the app folder, with an .mp4 name, as soon as recording
        // starts.
        File video = activity.recordFile;
        assertTrue(video.getPath(), video.exists() && video.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertEquals(Device.folder(), video.getParentFile());
        assertEquals(View.GONE, activity.btnRefresh.getVisibility());
        // Controls that must stay disabled for the whole recording and be enabled again once it
        // stops.
        View[] locked = {activity.imgGallery, activity.btnColorCamera, activity.btnChangeCameraType, activity.btnSwitchCamera, activity.btnThermals};
        for (View view : locked) {
            assertFalse(view.isEnabled());
        }
        // Waits for the duration text to tick, which shows the recording timer is running.
        idleUntil(() -> activity.txtDuration.getText().toString().equals("00:01"));

        click(activity.btnRecord);
        // Stopping the recording lists the video first and inserts it into MediaStore videos with
        // its path.
        assertEquals(video.getAbsolutePath(), FileManager.getInstance().getPath(0));
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(video.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        for (View view : locked) {
            assertTrue(view.isEnabled());
        }
        assertEquals(View.VISIBLE, activity.btnRefresh.getVisibility());

        // Back in photo mode, btnRecord is hidden again and the capture makes a photo.
        click(activity.btnChangeCameraType);
        assertEquals(View.INVISIBLE, activity.btnRecord.getVisibility());
        click(activity.btnCapture);
        // The next capture after the switch back is a JPEG.
        assertTrue(FileManager.getInstance().getPath(0).endsWith(".jpg"));
    }

    @Test
    public void effectsAndGalleryAreRefusedWhileRecording() throws Exception {
        click(activity.btnChangeCameraType);
        click(activity.btnRecord);
        // The chain object is kept so the test can check that no refused click swapped it.
        List<GPUImageFilter> chain = chain();
        // Every one of these views must answer only with the BUSY toast during a recording.
        View[] refused = {activity.btnThermals, activity.btnColor, activity.btnColorCamera, activity.findViewById(R.id.btnGreen),
                activity.btnColor1, activity.btnColor2, activity.btnTimer, activity.btnRefresh, activity.imgGallery};
        for (View view : refused) {
            // Cleared so each view's toast is checked on its own.
            ShadowToast.reset();
            click(view);
            assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
        }
        assertSame(chain, chain());
        assertEquals(View.INVISIBLE, activity.layThermalButtons.getVisibility());
        assertEquals(View.INVISIBLE, activity.laySingleColor.getVisibility());
        // The gallery button starts no activity while recording.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchCyclesCamerasBehindTheSharedGuardAndNotDuringCountdown() throws Exception {
        assertEquals(View.VISIBLE, activity.btnSwitchCamera.getVisibility());
        // Camera 1 is the front camera in Device.setUp.
        click(activity.btnSwitchCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Object renderer = field(activity.mGPUImageView.getGPUImage(), "mRenderer");
        // The front camera is mirrored; GPUImage keeps a camera's mirroring as its renderer's vertical flip.
        assertTrue((Boolean) field(renderer, "mFlipVertical"));

        // A second switch and a refresh straight after the first switch are both ignored under the
        // 2 s guard, with no toast.
        click(activity.btnSwitchCamera);
        click(activity.btnRefresh);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNull(ShadowToast.getLatestToast());

        // Three more seconds clear the guard, so the switch goes back to camera 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(activity.btnSwitchCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Once a ten-second countdown is running, the switch is refused even after the guard time
        // has passed.
        chooseTimer(2);
        click(activity.btnCapture);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(activity.btnSwitchCamera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashTurnsTheTorchOnAndOff() throws Exception {
        // The torch mode keeps the light on, and the button's selected state follows it.
        click(activity.btnFlash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        assertTrue(activity.btnFlash.isSelected());
        click(activity.btnFlash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertFalse(activity.btnFlash.isSelected());
    }

    @Test
    public void flashWithoutTheFeatureSaysSo() throws Exception {
        // The feature is turned off before a new activity is built, so that activity is the one
        // that sees no flash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        activity = Robolectric.buildActivity(CameraMainDaynightScreenActivity.class).setup().get();
        click(activity.btnFlash);
        assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.btnFlash.isSelected());
    }

    /**
     * Makes the shadow camera report zoom indexes 0 to 2 with ratios 1.0, 1.5 and 2.0, then sets
     * the current index.
     */
    private void zoomable(int zoom) throws Exception {
        Camera.Parameters parameters = camera().getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "2");
        parameters.set("zoom-ratios", "100,150,200");
        parameters.setZoom(zoom);
        camera().setParameters(parameters);
    }

    @Test
    public void zoomBarSetsTheCameraZoomAndShowsItsRatio() throws Exception {
        zoomable(0);
        click(activity.btnZoom);
        assertEquals(View.VISIBLE, activity.layZoom.getVisibility());
        // Progress 1 is zoom index 1, whose ratio of 150 shows as x 1.5.
        activity.seekBarZoom.setProgress(1);
        assertEquals(1, camera().getParameters().getZoom());
        assertEquals("x 1.5", activity.txtZoom.getText().toString());
    }

    @Test
    public void pinchStepsZoomByOneWithinItsRange() throws Exception {
        zoomable(1);
        GPUImageView preview = activity.mGPUImageView;
        // Second pointer down, with its index 1 packed into the action bits.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Fingers 300 px apart close in: one step out per move, never below 0.
        preview.dispatchTouchEvent(touch(secondDown, 0, 300));
        // Starting from zoom 1, the span shrinks from 300 to 200, which takes one step out to 0.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 200));
        assertEquals(0, camera().getParameters().getZoom());
        // A further shrink to 100 stays at 0.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100));
        assertEquals(0, camera().getParameters().getZoom());
        // A new pinch spreads: one step in per move, never past max-zoom.
        preview.dispatchTouchEvent(touch(secondDown, 0, 100));
        // Four moves from span 150 up to 300, starting at zoom 0, stop at max-zoom 2.
        for (int spread = 150; spread <= 300; spread += 50) {
            preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, spread));
        }
        assertEquals(2, camera().getParameters().getZoom());
    }

    @Test
    public void brightnessAndColourBarsDriveExposureAndSaturation() throws Exception {
        click(activity.btnBriteness);
        assertEquals(View.VISIBLE, activity.layExp.getVisibility());
        GPUImageFilter exposure = chain().get(0);
        GPUImageFilter saturation = chain().get(1);
        assertTrue(exposure instanceof GPUImageExposureFilter && saturation instanceof GPUImageSaturationFilter);
        // Slider positions and the filter values expected from them on FilterAdjuster's 0 to 2.0
        // scale.
        int[] progress = {100, 0, 50};
        float[] value = {2.0f, 0.0f, 1.0f};
        for (int i = 0; i < progress.length; i++) {
            activity.seekBarExposure.setProgress(progress[i]);
            activity.seekBarColor.setProgress(progress[i]);
            // Both filters are read back through their private fields after each setProgress.
            assertEquals(value[i], (Float) field(exposure, "mExposure"), 0.0001f);
            assertEquals(value[i], (Float) field(saturation, "mSaturation"), 0.0001f);
        }
    }

    @Test
    public void tappedSwatchIsDrawnSelectedAndTintsThePreview() throws Exception {
        click(activity.btnColor);
        assertEquals(View.VISIBLE, activity.laySingleColor.getVisibility());
        // Swatch 5 of the single-colour row.
        click(swatch(activity.recyclerviewSingleColor, 5));

        int color = (Integer) LogoUtils.HSVColors().get(5);
        assertTrue(chain().get(0) instanceof GPUImageMonochromeFilter);
        // The tint is the swatch colour split into 0 to 1 channels, with alpha 1.
        assertArrayEquals(new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f}, tint(), 0.0001f);
        // Choosing a tint clears the default colour button.
        assertFalse(activity.btnColorCamera.isSelected());
        // The chosen swatch is drawn wider than its neighbour.
        int selected = swatch(activity.recyclerviewSingleColor, 5).getLayoutParams().width;
        assertTrue(selected > swatch(activity.recyclerviewSingleColor, 4).getLayoutParams().width);
    }

    @Test
    public void pickerOkTintsWithItsColourAndCancelChangesNothing() throws Exception {
        List<GPUImageFilter> chain = chain();
        click(activity.colorPicker_Iv);
        // Cancel must leave the very same chain object.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertSame(chain, chain());

        click(activity.colorPicker_Iv);
        // OK with no colour change tints pure green.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, tint(), 0.0001f);
        assertFalse(activity.btnColorCamera.isSelected());
    }

    @Test
    public void greenTintsAndDefaultColourPutsTheChainBack() throws Exception {
        // Green chosen after thermal A replaces the thermal effect and selects thermal off.
        click(activity.btnThermals);
        click(activity.btnThermalA);
        click(activity.findViewById(R.id.btnGreen));
        assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, tint(), 0.0001f);
        assertTrue(activity.btnThermalOff.isSelected());
        assertFalse(activity.btnThermalA.isSelected());

        // The default colour button restores exposure and saturation, and the thermal label reads
        // OFF.
        click(activity.btnColorCamera);
        assertTrue(chain().get(0) instanceof GPUImageExposureFilter);
        assertTrue(chain().get(1) instanceof GPUImageSaturationFilter);
        assertTrue(activity.btnColorCamera.isSelected());
        assertEquals("OFF", activity.icThermalState.getText().toString());
    }

    @Test
    public void thermalPanelPalettesAndColours() throws Exception {
        click(activity.btnThermals);
        assertEquals(View.VISIBLE, activity.layThermalButtons.getVisibility());
        // The thermals button toggles the panel, so a second press hides it.
        click(activity.btnThermals);
        assertEquals(View.INVISIBLE, activity.layThermalButtons.getVisibility());
        click(activity.btnThermals);

        click(activity.btnThermalA);
        assertTrue(chain().get(0) instanceof GPUImageThermalFilter);
        // Palette A carries the blue, yellow and red stops from GPUImageThermalFilter's shader.
        assertTrue(shader(chain().get(0)).contains("colors[0] = vec3(0.0, 0.0, 1.0);\n    colors[1] = vec3(1.0, 1.0, 0.0);\n    colors[2] = vec3(1.0, 0.0, 0.0);"));

        click(activity.btnThermalB);
        assertTrue(chain().get(0) instanceof GPUImageThermalFilter);
        // B keeps the thermal filter and follows it with saturation 0.
        assertEquals(0.0f, (Float) field(chain().get(1), "mSaturation"), 0.0f);

        click(activity.btnColor1);
        assertEquals(View.VISIBLE, activity.layDoubleColor.getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerviewDoubleColor.getVisibility());
        // Swatch 40 from colour 1 becomes the middle stop, taking its red and green with blue
        // fixed at 0.
        click(swatch(activity.recyclerviewDoubleColor, 40));
        int color = (Integer) LogoUtils.HSVColors().get(40);
        assertTrue(shader(chain().get(0)).contains("colors[1] = vec3(" + Color.red(color) / 255.0f + ", " + Color.green(color) / 255.0f + ", 0.0);"));
        // Closing the double-colour panel returns to the thermal buttons.
        click(activity.btnCloseDouble);
        assertEquals(View.INVISIBLE, activity.layDoubleColor.getVisibility());
        assertEquals(View.VISIBLE, activity.layThermalButtons.getVisibility());

        // Colour 2 shows its own row and hides colour 1's row.
        click(activity.btnColor2);
        assertEquals(View.VISIBLE, activity.recyclerviewDoubleColor2.getVisibility());
        assertEquals(View.GONE, activity.recyclerviewDoubleColor.getVisibility());
        // Swatch 20 sets the hot stop, with all three channels.
        click(swatch(activity.recyclerviewDoubleColor2, 20));
        int hot = (Integer) LogoUtils.HSVColors().get(20);
        assertTrue(shader(chain().get(0)).contains("colors[2] = vec3(" + Color.red(hot) / 255.0f + ", " + Color.green(hot) / 255.0f + ", " + Color.blue(hot) / 255.0f + ");"));

        // Thermal off brings the saturation filter back and sets the label to OFF.
        click(activity.btnThermalOff);
        assertTrue(chain().get(1) instanceof GPUImageSaturationFilter);
        assertEquals("OFF", activity.icThermalState.getText().toString());
    }

    @Test
    public void resetReopensTheCameraAndPutsDefaultsBack() throws Exception {
        Camera before = camera();
        click(activity.btnColor);
        click(swatch(activity.recyclerviewSingleColor, 0));
        activity.seekBarExposure.setProgress(70);

        // Reset releases the old camera, opens a new one, puts the sliders back to exposure 0 and
        // colour 50, and tints green.
        click(activity.btnRefresh);
        assertEquals("Reset Defult", ShadowToast.getTextOfLatestToast());
        assertNotSame(before, camera());
        assertTrue(shadowOf(before).isReleased());
        assertEquals(0, activity.seekBarExposure.getProgress());
        assertEquals(50, activity.seekBarColor.getProgress());
        assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, tint(), 0.0001f);
        click(activity.btnThermals);
        click(activity.btnColor1);
        // After reset, colour 1's cold stop is half-strength blue.
        assertTrue(shader(chain().get(0)).contains("colors[0] = vec3(0.0, 0.0, 0.5);"));
    }

    @Test
    public void tapFocusesAndCentresTheMarkThenHidesIt() throws Exception {
        Camera.Parameters parameters = camera().getParameters();
        // Auto focus must be listed as supported before a tap focuses.
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        camera().setParameters(parameters);

        // The tap ends at x 100, y 200.
        activity.mGPUImageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100));
        // The first focus result starts a second autofocus from inside its callback.
        ((Camera.AutoFocusCallback) field(shadowOf(camera()), "autoFocusCallback")).onAutoFocus(true, camera());
        assertEquals(View.VISIBLE, activity.imgFocus.getVisibility());
        // The mark is centred on the tap to within a pixel.
        assertEquals(100, activity.imgFocus.getX() + activity.imgFocus.getWidth() / 2, 1);
        assertEquals(200, activity.imgFocus.getY() + activity.imgFocus.getHeight() / 2, 1);
        assertTrue(activity.imgFocus.getWidth() > 0);
        // The second focus result, followed by a second of idling, hides the mark.
        shadowOf(camera()).invokeAutoFocusCallback(true, camera());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.imgFocus.getVisibility());
    }

    @Test
    public void galleryButtonOpensGalleryAndNewestFileOnTop() {
        // A capture first, so position 0 holds a file.
        click(activity.btnCapture);
        click(activity.imgGallery);
        // The viewer is started last, on top of the gallery.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewDaynightScreenActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens the newest file, at position 0.
        assertEquals(0, viewer.getIntExtra("pos", -1));
        assertEquals(GalleryDaynightScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volumeKeysAreSwallowedAndTurnOnOpensAppDetails() {
        // Volume keys are reported as handled on both key down and key up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        ArrayList<View> found = new ArrayList<>();
        activity.layRoot.findViewsWithText(found, "Turn on", View.FIND_VIEWS_WITH_TEXT);
        // The "Turn on" view opens this app's page in system settings.
        click(found.get(0));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", "example.com.daynightcamera", null), details.getData());
    }

    private void pauseAndResume() {
        // Idling after resume runs the work that resume posted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseReleasesAndResumeRebuildsTheSelectedEffect() throws Exception {
        Camera before = camera();
        View oldPreview = activity.mGPUImageView;
        pauseAndResume();
        assertTrue(shadowOf(before).isReleased());
        // Resume puts a new GPUImageView in place of the old one at index 0 of layRoot.
        assertNotSame(oldPreview, activity.layRoot.getChildAt(0));
        assertSame(activity.mGPUImageView, activity.layRoot.getChildAt(0));
        assertTrue(chain().get(1) instanceof GPUImageSaturationFilter);

        // The green tint is rebuilt after a pause.
        click(activity.findViewById(R.id.btnGreen));
        pauseAndResume();
        assertTrue(chain().get(0) instanceof GPUImageMonochromeFilter);

        click(activity.btnThermals);
        click(activity.btnThermalA);
        pauseAndResume();
        // The exact class is checked; under A, the filter at index 1 is not a saturation filter.
        assertEquals(GPUImageThermalFilter.class, chain().get(0).getClass());
        assertFalse(chain().get(1) instanceof GPUImageSaturationFilter);

        // Thermal colour 1 and then B: B's black and white chain comes back, not the colour one.
        click(activity.btnColor1);
        click(activity.btnThermalB);
        pauseAndResume();
        // B's saturation 0 is what comes back, not colour 1's chain.
        assertEquals(0.0f, (Float) field(chain().get(1), "mSaturation"), 0.0f);

        // A camera held by another app is not handed to the preview, whose draw work then runs.
        activity.mCameraHelper = new CameraHelper() {
            public Camera openCamera(int id) {
                throw new RuntimeException("Fail to connect to camera service");
            }
        };
        pauseAndResume();
        // With the failed open, the preview has no camera.
        assertNull(camera());
        // The renderer's queued draw work is run by hand and must not throw while there is no
        // camera.
        for (Runnable draw : (Queue<Runnable>) field(field(activity.mGPUImageView.getGPUImage(), "mRenderer"), "mRunOnDraw")) {
            draw.run();
        }
    }

    @Test
    public void pauseStopsRecordingAndTimers() throws Exception {
        click(activity.btnChangeCameraType);
        click(activity.btnRecord);
        idleUntil(() -> activity.txtDuration.getText().toString().equals("00:01"));
        Camera camera = camera();
        controller.pause();
        // Pause resets the duration text to 00:00:00 and releases the camera.
        assertEquals("00:00:00", activity.txtDuration.getText().toString());
        assertTrue(shadowOf(camera).isReleased());
        // The paused recording is a finished video, and the screen is free again on return.
        assertEquals(activity.recordFile.getAbsolutePath(), FileManager.getInstance().getPath(0));
        controller.resume();
        // Thermals open after resume, so the recording lock was lifted.
        click(activity.btnThermals);
        assertEquals(View.VISIBLE, activity.layThermalButtons.getVisibility());
    }

    @Test
    public void recordWithoutAFolderSaysSoAndLeavesTheScreenFree() throws Exception {
        // The folder's name is taken by a link into a plain file, so the folder cannot be made.
        File folder = Device.folder();
        File blocker = new File(folder.getParentFile(), "blocker");
        assertTrue(folder.delete() && blocker.createNewFile());
        Files.createSymbolicLink(folder.toPath(), new File(blocker, "x").toPath());
        click(activity.btnChangeCameraType);
        click(activity.btnRecord);
        // The failure is reported by a toast.
        assertEquals("Can't crate file for record.", ShadowToast.getTextOfLatestToast());
        // The screen is not left locked as if it were recording.
        click(activity.btnThermals);
        assertEquals(View.VISIBLE, activity.layThermalButtons.getVisibility());
    }
}
