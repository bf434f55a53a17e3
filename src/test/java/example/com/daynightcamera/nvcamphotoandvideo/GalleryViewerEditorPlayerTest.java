/*
 * Fills the device folder with four files: two JPEGs, and two empty MP4s whose durations are
 * registered with the metadata shadow. It gives them falling modification times, then opens the
 * camera screen, taps its gallery button and builds the gallery from the intent that tap queued.
 * Helpers go from a gallery cell to the viewer, and from the viewer to the editor or player, by
 * replaying the next started intent. The tests check the grid, viewer titles and bars, sharing,
 * confirmed deletion, editing and playback, and they read and change FileManager's shared
 * instance.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

import example.com.daynightcamera.Device;
import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Gallery, viewer, editor and player, reached from the camera screen's gallery button. The folder
 * holds, newest first: a photo, a 125 s video, a photo and a 3725 s video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryViewerEditorPlayerTest {

    /**
     * Index i is both the gallery position and the name order, because setUp makes files[0] the
     * newest.
     */
    private final File[] files = new File[4];
    private ActivityController<GalleryDaynightScreenActivity> galleryController;
    private GalleryDaynightScreenActivity gallery;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        String[] names = {"20240101_130000.jpg", "20240101_120000.mp4", "20240101_110000.jpg", "20240101_100000.mp4"};
        // Durations are in milliseconds, as strings. 125000 is 2 min 5 s, shown as 02:05; 3725000
        // is 1 h 2 min 5 s, shown as 01:02:05. Null marks a photo.
        String[] lengths = {null, "125000", null, "3725000"};
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(Device.folder(), names[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                if (lengths[i] == null) {
                    // The photo is filled with a single colour, so any tint the editor applies
                    // changes pixel (5,5).
                    Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                    photo.eraseColor(Color.rgb(200, 120, 40));
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } else {
                    // A video file gets no bytes. Its duration exists only as shadow metadata
                    // keyed by the file's URI.
                    ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(files[i])),
                            MediaMetadataRetriever.METADATA_KEY_DURATION, lengths[i]);
                }
            }
            // This runs after the stream has closed, so the write cannot overwrite the time. Each
            // file is one minute older than the one before, which keeps position i equal to
            // files[i].
            files[i].setLastModified(1_700_000_000_000L - i * 60_000L);
        }
        CameraMainDaynightScreenActivity camera = Robolectric.buildActivity(CameraMainDaynightScreenActivity.class).setup().get();
        camera.imgGallery.performClick();
        // The first queued intent is dropped, and the second one builds the gallery.
        shadowOf(camera).getNextStartedActivity();
        galleryController = Robolectric.buildActivity(GalleryDaynightScreenActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        gallery = galleryController.get();
    }

    private RecyclerView.ViewHolder cell(int position) {
        // Idling runs pending layout first; findViewHolderForAdapterPosition returns null for a
        // cell that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call pops one intent. The same intent is then passed to buildActivity, so its
        // extras reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PhotoViewDaynightScreenActivity viewer(int position) {
        cell(position).itemView.findViewById(R.id.img).performClick();
        return follow(gallery, PhotoViewDaynightScreenActivity.class);
    }

    private static String title(PhotoViewDaynightScreenActivity viewer) {
        return viewer.txtTitle.getText().toString();
    }

    /** The page view of the current item: a PhotoView for a photo, a FrameLayout with a play button for a video. */
    private static View page(PhotoViewDaynightScreenActivity viewer, Class<? extends View> type) {
        for (int i = 0; i < viewer.pager.getChildCount(); i++) {
            View child = viewer.pager.getChildAt(i);
            // The pager keeps neighbouring pages as children, so the current page is the one whose
            // left edge matches scrollX within 2 px. For example, at item 1 of a 480 px pager,
            // scrollX is 480 and the child at left 480 is picked.
            if (type.isInstance(child) && Math.abs(child.getLeft() - viewer.pager.getScrollX()) < 2) {
                return child;
            }
        }
        throw new AssertionError("no page");
    }

    /** Presses delete, checks the dialog's title and answers it with button. */
    private static void delete(PhotoViewDaynightScreenActivity viewer, String title, int button) {
        viewer.btnDelete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through appcompat's alertTitle view.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(button).performClick();
        // Idling lets work posted by the button run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsEveryFileSquareWithVideoLengths() {
        assertEquals(3, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(4, gallery.recyclerView.getAdapter().getItemCount());
        String[] lengths = {null, "02:05", null, "01:02:05"};
        for (int i = 0; i < lengths.length; i++) {
            View cell = cell(i).itemView;
            View img = cell.findViewById(R.id.img);
            // Integer division gives the cell side, for example 1080 / 3 = 360. The next line
            // requires the height to equal it, so cells are square.
            assertEquals(gallery.screenWidth / 3, img.getLayoutParams().width);
            assertEquals(img.getLayoutParams().width, img.getLayoutParams().height);
            // The video icon must be visible exactly when a length is expected.
            assertEquals(lengths[i] != null, cell.findViewById(R.id.iconVideo).getVisibility() == View.VISIBLE);
            if (lengths[i] != null) {
                assertEquals(lengths[i], ((TextView) cell.findViewById(R.id.txtLength)).getText().toString());
            }
        }
        gallery.btnClose.performClick();
        assertTrue(gallery.isFinishing());

        // With the default display turned 90 degrees, a freshly built gallery must use 5 columns
        // instead of 3.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        GalleryDaynightScreenActivity landscape = Robolectric.buildActivity(GalleryDaynightScreenActivity.class).setup().get();
        assertEquals(5, ((GridLayoutManager) landscape.recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappedCellOpensViewerThereAndBackReturnsItsPosition() {
        PhotoViewDaynightScreenActivity viewer = viewer(1);
        // Position 1 is the 125 s video, and the title counts from 1.
        assertEquals("2/4", title(viewer));
        // Jumping without smooth scroll updates the title at once.
        viewer.pager.setCurrentItem(3, false);
        assertEquals("4/4", title(viewer));

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        Intent result = shadowOf(viewer).getResultIntent();
        // The -1 default makes a missing newPosition extra fail the check.
        assertEquals(3, result.getIntExtra("newPosition", -1));
        gallery.onActivityReenter(Activity.RESULT_OK, result);
        assertEquals(3, gallery.newSharedPos);
    }

    @Test
    public void viewerOffersEditForPhotosOnlyAndTapTogglesBars() {
        PhotoViewDaynightScreenActivity viewer = viewer(1);
        assertEquals("2/4", title(viewer));
        // assertNotEquals accepts either GONE or INVISIBLE for the edit button while a video is
        // showing.
        assertNotEquals(View.VISIBLE, viewer.btnEdit.getVisibility());
        viewer.pager.setCurrentItem(0, false);
        assertEquals(View.VISIBLE, viewer.btnEdit.getVisibility());

        // Idling lets the pager lay out the photo page before page() searches its children.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = page(viewer, PhotoView.class);
        // The first tap hides both bars, and the second brings the top bar back.
        photo.performClick();
        assertEquals(View.GONE, viewer.layBar.getVisibility());
        assertEquals(View.GONE, viewer.bottomBar.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, viewer.layBar.getVisibility());
    }

    @Test
    public void shareSendsAProviderUriOfTheFilesType() {
        PhotoViewDaynightScreenActivity viewer = viewer(0);
        // Items 0 and 1 are a photo and a video, hence the two MIME types.
        String[] types = {"image/*", "video/*"};
        for (int i = 0; i < types.length; i++) {
            viewer.pager.setCurrentItem(i, false);
            viewer.btnShare.performClick();
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(types[i], send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("example.com.daynightcamera.provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith(files[i].getName()));
        }
    }

    @Test
    public void shareOutsideTheProviderRootsSaysItFailed() {
        // The added path lies in the cache directory and is never created. The viewer is built
        // without an intent and must show the error toast.
        FileManager.getInstance().addPhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "outside.jpg"));
        PhotoViewDaynightScreenActivity viewer = Robolectric.buildActivity(PhotoViewDaynightScreenActivity.class).setup().get();
        viewer.btnShare.performClick();
        assertEquals("Sorry something went wrong.", ShadowToast.getTextOfLatestToast());
        // Null means no chooser or any other activity was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void deleteAsksFirstThenDeletesAndTheGalleryReloadsOnce() {
        // A one-element array lets the anonymous observer count. Only onChanged is counted, not
        // item-range events.
        int[] reloads = {0};
        gallery.recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        PhotoViewDaynightScreenActivity viewer = viewer(0);
        // Cancelling keeps the file and the title.
        delete(viewer, "Delete photo", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(files[0].exists());
        assertEquals("1/4", title(viewer));

        viewer.pager.setCurrentItem(1, false);
        delete(viewer, "Delete video", AlertDialog.BUTTON_POSITIVE);
        assertFalse(files[1].exists());
        assertEquals(3, FileManager.getInstance().getFilesCount());
        // Removing position 1 shifts the later files down, so old position 2 is now 1, and getPath
        // returns null past the end.
        assertEquals(files[2].getAbsolutePath(), FileManager.getInstance().getPath(1));
        assertNull(FileManager.getInstance().getPath(3));
        // The viewer stays on position 1, which now holds the former third file.
        assertEquals("2/3", title(viewer));

        // Two pause/resume cycles must cause exactly one onChanged, so the gallery reloads once
        // per change and not on every resume.
        galleryController.pause().resume();
        galleryController.pause().resume();
        assertEquals(1, reloads[0]);
        assertEquals(3, gallery.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheLastFileClosesTheViewer() {
        // Deleting from the highest index down keeps the lower indices valid. Only files[0] is
        // left.
        for (int i = 3; i > 0; i--) {
            FileManager.getInstance().deleteFile(i);
        }
        PhotoViewDaynightScreenActivity viewer = viewer(0);
        delete(viewer, "Delete photo", AlertDialog.BUTTON_POSITIVE);
        assertFalse(files[0].exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void editorTintsAndSavesANewPhotoThatTheViewerShowsFirst() throws Exception {
        PhotoViewDaynightScreenActivity viewer = viewer(0);
        viewer.btnEdit.performClick();
        // peek leaves the intent queued for follow(). Its reference is later reused as the request
        // passed to receiveResult.
        Intent edit = shadowOf(viewer).peekNextStartedActivity();
        assertEquals(0, edit.getIntExtra("pos", -1));
        EditPhotoDaynightScreenActivity editor = follow(viewer, EditPhotoDaynightScreenActivity.class);
        int before = ((BitmapDrawable) editor.imgPhoto.getDrawable()).getBitmap().getPixel(5, 5);

        RecyclerView swatches = editor.findViewById(R.id.recyclerviewSingleColor);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) swatches.findViewHolderForAdapterPosition(2).itemView).getChildAt(0).performClick();
        assertNotEquals(before, ((BitmapDrawable) editor.imgPhoto.getDrawable()).getBitmap().getPixel(5, 5));

        editor.findViewById(R.id.btnSave).performClick();
        // The saved copy is newest, so it sits at position 0.
        File saved = new File(FileManager.getInstance().getPath(0));
        assertEquals(Device.folder(), saved.getParentFile());
        // The file name must be 8 digits, an underscore, 6 digits and .jpg, and the file must not
        // be empty.
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpg") && saved.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // After an OK result, the viewer must set FileManager's fileDeleted flag, show item 0 and
        // count five files: the four originals plus the new one.
        shadowOf(viewer).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(FileManager.getInstance().fileDeleted);
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("1/5", title(viewer));
    }

    @Test
    public void editorBackClosesWithoutResult() {
        PhotoViewDaynightScreenActivity viewer = viewer(0);
        viewer.btnEdit.performClick();
        EditPhotoDaynightScreenActivity editor = follow(viewer, EditPhotoDaynightScreenActivity.class);
        editor.findViewById(R.id.btnBack).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // The count stays at 4 because back saves nothing.
        assertEquals(4, FileManager.getInstance().getFilesCount());
    }

    @Test
    public void playButtonPlaysTheVideo() {
        PhotoViewDaynightScreenActivity viewer = viewer(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((FrameLayout) page(viewer, FrameLayout.class)).getChildAt(1).performClick();
        VideoViewDaynightScreenActivity player = follow(viewer, VideoViewDaynightScreenActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(Uri.fromFile(files[1]).toString(), video.getVideoURIString());
        // START shows the player called start() on the VideoView after setting files[1]'s URI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
