/*
 * Drives the editor activity under Robolectric with native graphics, so bitmaps are really
 * decoded, scaled and drawn. Each test builds a fresh activity with external storage mounted, then
 * works it through its own views and result callbacks: picking or loading a photo, choosing a
 * frame from the cover grid, dragging and pinching the photo, releasing filter sliders, saving,
 * sharing and leaving. Photos enter either through the content resolver after a gallery pick or by
 * writing tempFile and delivering request code 2. Results are read back from the shown bitmap, its
 * image matrix, layout params, files and started intents. idle() must follow clicks whose effect
 * is posted to the main looper.
 */
package com.rentevel.hair.styleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.haarig.styleeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterActivityTest {
    /**
     * A fresh activity per test, built in start(); tests also reach into its tempFile and
     * frameBitmap fields and call onActivityResult and fitFrame directly.
     */
    private MasterActivity activity;

    @Before
    public void start() {
        // Set before the activity is built so saving goes to the public Pictures folder;
        // saveWithoutMountedStorageGoesToPrivateFile changes it afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() takes the activity through create, start and resume, so the photo dialog it
        // opens on start is already ShadowDialog's latest dialog.
        activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
    }

    private ImageView mainImage() {
        return activity.findViewById(R.id.mainImage);
    }

    private static Bitmap shown(ImageView view) {
        // Null while nothing is loaded; a drawable other than a BitmapDrawable would fail the
        // cast.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * A solid-colour PNG, so any pixel read back from the decoded image has the same value.
     */
    private static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void loadTempPhoto(int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(activity.tempFile)) {
            out.write(png(10, 10, color));
        }
        // Request code 2 makes the activity read tempFile itself, so no data intent is needed and
        // null is passed.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so effects a click only schedules have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryPickIsCopiedToTempFileAndShownAtMost1000px() {
        Uri uri = Uri.parse("content://photos/1");
        byte[] photo = png(2400, 1600, Color.RED);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        // The gallery button sits in the photo dialog that opens with the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());

        // A result without data must leave the main image empty rather than fail.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        assertNull(mainImage().getDrawable());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // 2400x1600 is shown at a quarter of each side; halving alone would still give 1200 px,
        // more than the 1000 px the test name allows.
        assertEquals(600, shown(mainImage()).getWidth());
        assertEquals(400, shown(mainImage()).getHeight());
        // Same byte count: the picked stream is copied into tempFile at full length, not the
        // scaled-down image.
        assertEquals(photo.length, activity.tempFile.length());
    }

    @Test
    public void requestTwoShowsTheTempFile() throws Exception {
        loadTempPhoto(Color.BLUE);
        assertEquals(Color.BLUE, shown(mainImage()).getPixel(5, 5));
    }

    @Test
    public void tappedCoverLoadsFrameOfSameIndexFittedAndClosesGrid() {
        activity.findViewById(R.id.layoutBtn).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        GridView gridView = grid.findViewById(R.id.coverpagegridView);
        // 93 covers, and the slider panel is still hidden at this point.
        assertEquals(93, gridView.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.seekBarLyt).getVisibility());

        // Position 6 must load frame 6; its top-left pixel is compared with cover 6, which
        // everyFrameAndCoverDecodesInTheSameColour shows to match.
        gridView.performItemClick(null, 6, 6);
        Bitmap frame = shown((ImageView) activity.findViewById(R.id.frameImage));
        Bitmap cover = BitmapFactory.decodeResource(activity.getResources(), FrameResources.coverIds[6]);
        assertEquals(cover.getPixel(0, 0), frame.getPixel(0, 0));
        // a 600x800 frame on the 320x470 screen: the height is capped at 470 - 160
        assertEquals(232, frame.getWidth());
        assertEquals(310, frame.getHeight());
        // mlayout's params are set to the fitted frame size as well.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mlayout).getLayoutParams();
        assertEquals(232, params.width);
        assertEquals(310, params.height);
        assertFalse(grid.isShowing());
    }

    /**
     * Builds one pointer per x,y pair with ids 0, 1, ... in order; the trailing arguments give
     * zero meta state, buttons, device, edge flags, source and flags, and precision 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerMovesAndTwoFingersScale() throws Exception {
        loadTempPhoto(Color.BLUE);
        ImageView image = mainImage();
        float[] values = new float[9];
        // A one-finger drag from (100,100) to (150,130), starting from the identity matrix, leaves
        // a translation of (50,30).
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        image.getImageMatrix().getValues(values);
        assertEquals(50, values[Matrix.MTRANS_X], 0.01);
        assertEquals(30, values[Matrix.MTRANS_Y], 0.01);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Second finger down at pointer index 1; the two fingers start 200 px apart on the x axis.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 300, 100));
        // Spreading them to 300 px apart scales by 300 / 200 = 1.5 on both axes.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 350, 100));
        image.getImageMatrix().getValues(values);
        assertEquals(1.5, values[Matrix.MSCALE_X], 0.001);
        assertEquals(1.5, values[Matrix.MSCALE_Y], 0.001);
    }

    private void release(int sliderId) {
        SeekBar slider = activity.findViewById(sliderId);
        // Touching at the right edge drives the slider to its top value, which the assert expects
        // to be 100.
        float x = slider.getWidth();
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f));
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, slider.getHeight() / 2f));
        assertEquals(100, slider.getProgress());
    }

    /** Shows the sliders, releases one at 100 first with no photo, then over a loaded photo. */
    private int filteredPixel(int sliderId) throws Exception {
        // The settings button shows the slider panel; idle() lets the posted change run before
        // visibility is checked.
        activity.findViewById(R.id.settingBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekBarLyt).getVisibility());
        // First release with no photo loaded: the main image must stay empty.
        release(sliderId);
        assertNull(mainImage().getDrawable());

        // A uniform colour, so pixel (0,0) stands for the whole filtered photo.
        loadTempPhoto(Color.rgb(100, 150, 200));
        release(sliderId);
        return shown(mainImage()).getPixel(0, 0);
    }

    @Test
    public void releasedBrightnessSliderBrightensThePhoto() throws Exception {
        // Every channel rises by the same 38: 100 to 138, 150 to 188, 200 to 238.
        assertEquals(Color.rgb(138, 188, 238), filteredPixel(R.id.brightness));
    }

    @Test
    public void releasedContrastSliderSpreadsTheColours() throws Exception {
        // Channels are pushed apart: 100 falls to 95 while 150 and 200 rise to 153 and 210.
        assertEquals(Color.rgb(95, 153, 210), filteredPixel(R.id.contrast));
    }

    @Test
    public void saveWritesNumberedJpegAndShareOffersIt() throws Exception {
        // Before any save there is nothing to share: only a toast appears, no ShareDialog.
        activity.findViewById(R.id.shareBtn).performClick();
        assertEquals("Bitte zuerst speichern!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // A stored count of 4 makes the save name the file magazine_5 and store 5 back.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("count", 4).commit();
        activity.findViewById(R.id.saveBtn).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "StyleEditor/DCIM/magazine_5.JPEG");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, enough to check that the saved file is a JPEG.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("count", 0));
        // The saved path must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        activity.findViewById(R.id.shareBtn).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the started intent is read
        // back.
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, whose stream is the file Uri of the saved
        // JPEG.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWithoutMountedStorageGoesToPrivateFile() {
        // With storage removed, the save goes to a file named magazine_, with no number or
        // extension, in the app's private files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.saveBtn).performClick();
        assertTrue(new File(activity.getFilesDir(), "magazine_").length() > 0);
    }

    @Test
    public void backButtonLeavesAndBackKeyAsksFirst() {
        // onBackPressed asks first; the negative button keeps the activity open.
        activity.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // A second activity, because the first is already finishing; its back button leaves
        // without asking.
        MasterActivity other = Robolectric.buildActivity(MasterActivity.class).setup().get();
        other.findViewById(R.id.backBtn).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void fitFrameCapsHeightThenWidth() {
        activity.frameBitmap = Bitmap.createBitmap(800, 2400, Bitmap.Config.ARGB_8888);
        // fitFrame reads activity.frameBitmap and sizes both the frame view and mlayout from it.
        MasterActivity.fitFrame(activity);
        Bitmap fitted = shown((ImageView) activity.findViewById(R.id.frameImage));
        // 800x2400 is too tall: the height becomes 1760 and the width 800 * 1760 / 2400 = 586.7,
        // cut to 586.
        assertEquals(586, fitted.getWidth());
        assertEquals(1760, fitted.getHeight());

        activity.frameBitmap = Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888);
        MasterActivity.fitFrame(activity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.mlayout).getLayoutParams();
        // 3000x1000 fits in height but is too wide: the width becomes 1080 and the height 1000 *
        // 1080 / 3000 = 360.
        assertEquals(1080, params.width);
        assertEquals(360, params.height);
    }

    @Test
    public void everyFrameAndCoverDecodesInTheSameColour() {
        // Frames and covers pair up by index, so both arrays must be the same length.
        assertEquals(FrameResources.frameIds.length, FrameResources.coverIds.length);
        for (int i = 0; i < FrameResources.frameIds.length; i++) {
            Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), FrameResources.frameIds[i]);
            Bitmap cover = BitmapFactory.decodeResource(activity.getResources(), FrameResources.coverIds[i]);
            // The message counts frames from 1, so a failure names the pair that differs.
            assertEquals("frame " + (i + 1), cover.getPixel(0, 0), frame.getPixel(0, 0));
        }
    }
}
