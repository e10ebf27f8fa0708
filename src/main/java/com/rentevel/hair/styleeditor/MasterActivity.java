/*
 * Photo editor. The user picks a photo from a gallery dialog shown at start, places it under a
 * chosen frame, moves, scales and rotates it by touch, and adjusts it with two seek bars. Saving
 * writes the combined view as a JPEG, which can then be shared. The photo is copied into tempFile
 * and decoded at reduced size into sourceBitmap, and fitFrame sizes frameLayout to the chosen
 * frame. A save renders frameLayout's drawing cache to tempFile, copies that to outputFile and
 * sets saved, which the share button requires. onCreate must run first, since it sets the screen
 * size, views and tempFile that the other methods read.
 */
package com.rentevel.hair.styleeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.haarig.styleeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class MasterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Name prefix for saved files, set on each save before outputFile is named; it is null until
     * the first save.
     */
    public static String filePrefix;
    /**
     * Working JPEG used by both flows: a gallery import copies the picked image here, and a save
     * writes its capture here before copying it on, so each use overwrites the other's content.
     */
    File tempFile;
    /**
     * Last saved file, set during a save and handed to the share dialog when saved is true.
     */
    File outputFile;
    /**
     * Photo as decoded by loadImage; both seek bar listeners filter this original, not the image
     * currently shown.
     */
    Bitmap sourceBitmap;
    /**
     * Full-size frame picked in the grid; fitFrame displays a scaled copy and leaves this bitmap
     * as it is.
     */
    Bitmap frameBitmap;

    /**
     * Screen size in pixels, set in onCreate; fitFrame bounds the frame by it.
     */
    private int screenHeight;
    private int screenWidth;

    private Display display;
    private Point screenSize;
    private ImageView frameImage;
    private ImageView mainImage;
    private ImageButton layoutButton, settingButton;
    // 1 = frame selection from the cover page grid
    private int mode;
    private SeekBar brightnessBar, contrastBar;
    private RelativeLayout frameLayout;
    private LinearLayout seekBarLayout;
    /**
     * savedMatrix holds the photo's transform when a gesture starts, and currentMatrix holds the
     * one shown. Both belong to the activity, so each new gesture continues from where the last
     * one left the photo.
     */
    private Matrix savedMatrix = new Matrix();
    private Matrix currentMatrix = new Matrix();
    /**
     * True once a save has begun and not failed; the share button checks it.
     */
    private boolean saved;
    /**
     * Start-up dialog that cannot be canceled; galleryBtn closes it after launching the picker.
     */
    private Dialog galleryDialog;
    /**
     * Created in onCreate; its interstitial is shown at the start of each save.
     */
    AdManager adManager;


    /**
     * Scales frameBitmap to fit the full screen width and the screen height minus 160 pixels,
     * keeping its aspect ratio, then shows it in frameImage and gives frameLayout the same size,
     * centered. Example on a 1080×1920 screen with a 1200×1600 frame: the height limit is 1760, so
     * h stays 1600 and w is 1200. That width exceeds 1080, so w becomes 1080 and h becomes
     * 1600×1080/1200=1440.
     */
    static void fitFrame(MasterActivity activity) {
        Bitmap b = null;
        if (activity.frameBitmap != null) { //keep the frame's aspect ratio and fit it on the screen
            int h = activity.frameBitmap.getHeight();
            h = h > (activity.screenHeight - 160) ? (activity.screenHeight - 160) : h;
            // Integer math multiplies before it divides, so the result is truncated only once.
            int w = activity.frameBitmap.getWidth() * h / activity.frameBitmap.getHeight();
            if (w > activity.screenWidth) {
                w = activity.screenWidth;
                h = activity.frameBitmap.getHeight() * w / activity.frameBitmap.getWidth();
            }
            b = Bitmap.createScaledBitmap(activity.frameBitmap, w, h, true);
        }
        activity.frameImage.setImageBitmap(b);
        // frameLayout, the view a save captures, takes exactly the scaled frame's size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(b.getWidth(), b.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.frameLayout.setLayoutParams(params);
        Log.i("check", "frame width" + b.getWidth());
        Log.i("check", "frame height" + b.getHeight());
    }

    /**
     * Puts the hover background on layoutBtn; both the layout button and the settings button call
     * it.
     */
    private void highlightLayoutButton() {
        findViewById(R.id.layoutBtn).setBackgroundResource(R.drawable.btn_hair_hover);
    }

    /** Ends a save that could not write its file: sharing waits for the next save. */
    private void saveFailed() {
        saved = false;
        // Turning the drawing cache off, as a successful save also does at its end, makes the next
        // save build a fresh capture.
        frameLayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, "Speichern fehlgeschlagen", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the image at path into sourceBitmap at reduced size and shows it. A first pass reads
     * only the bounds, then the sample size doubles while either side is over 1000 pixels.
     * Example: 4000×3000 becomes 2000×1500 with factor 2, then 1000×750 with factor 4, and the
     * loop stops there because 1000 is not above 1000. The image is then decoded with inSampleSize
     * 4.
     */
    private void loadImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sWidth = options.outWidth;
        int sHeight = options.outHeight;
        int scaleFactor = 1;
        while (sWidth > 1000 || sHeight > 1000) {
            sWidth /= 2;
            sHeight /= 2;
            scaleFactor *= 2;
        }

        // A fresh Options object, so the second pass decodes pixels instead of bounds only.
        options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;
        sourceBitmap = BitmapFactory.decodeFile(path, options);
        mainImage.setImageBitmap(sourceBitmap);
    }

    /**
     * Only RESULT_OK loads anything. A canceled pick changes nothing, and the start-up dialog was
     * already closed when the picker was launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // Request code 2 decodes tempFile as it stands, without copying anything into it
                // first.
                case 2:
                    loadImage(tempFile.getPath());
                    break;
                // Code 1 is the gallery pick started from galleryBtn. The chosen content is copied
                // into tempFile, then decoded from that path. If any exception occurs, nothing is
                // loaded and a message says so.
                case 1:

                    try (InputStream in = getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(tempFile)) {
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte[] b = new byte[1024];
                        int c;
                        while ((c = in.read(b)) != -1) {
                            out.write(b, 0, c);
                        }
                        out.close();
                        in.close();
                        loadImage(tempFile.getPath());
                    } catch (Exception e) {
                        Toast.makeText(this, "Bild konnte nicht geladen werden", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

    }

    /**
     * Asks before leaving the editor: "Ja" closes it, "Nein" keeps it open.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Editor verlassen?")
                .setPositiveButton("Ja", new FinishClickListener(this))
                .setNegativeButton("Nein", new NoOpClickListener(this))
                .show();
    }

    /**
     * Dispatches on view id for the buttons registered in onCreate and for galleryBtn in the
     * start-up dialog.
     */
    @Override
    public void onClick(View button) {
        switch (button.getId()) {
            case R.id.galleryBtn:
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(pickIntent, 1);
                // The dialog is canceled right after the picker starts, so it does not reappear
                // when the picker returns.
                galleryDialog.cancel();

                break;
            case R.id.layoutBtn:
                // Mode 1 is also the value onCreate sets, and the adapter below is built with the
                // same value to show the cover thumbnails.
                mode = 1;
                highlightLayoutButton();
                seekBarLayout.setVisibility(View.GONE);
                // The plain background is set and then the hover one is applied again, so the
                // button ends up in its hover state.
                findViewById(R.id.layoutBtn).setBackgroundResource(R.drawable.btn_hair);
                highlightLayoutButton();

                // Each press builds a new grid dialog; FrameSelectListener loads the chosen frame,
                // fits it and cancels this dialog.
                final Dialog d = new Dialog(this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.coverpages_grid);
                GridView gridview = (GridView) d.findViewById(R.id.coverpagegridView);
                gridview.setAdapter(new FrameAdapter(this, 1));
                gridview.setOnItemClickListener(new FrameSelectListener(this, d));

                d.show();
                break;
            case R.id.saveBtn:
                // saved is set before any file is written; saveFailed clears it again if either
                // write fails.
                saved = true;
                // Shows the interstitial loaded earlier and starts loading the next one.
                adManager.showAd();
                filePrefix = "magazine_";
                frameLayout.setDrawingCacheEnabled(true);

                int measuredWidth = frameLayout.getMeasuredWidth();
                int measuredHeight = frameLayout.getMeasuredHeight();

                // Lays frameLayout out at the origin with its measured size, so the drawing cache
                // read next covers the whole layout; the centered placement is restored after the
                // copy.
                frameLayout.layout(0, 0, measuredWidth, measuredHeight);
                Bitmap capture = frameLayout.getDrawingCache(true);

                // The capture is first written to tempFile as JPEG at quality 90, then copied to
                // the output file below. If either write fails, the save stops with a message and
                // sharing waits for the next save.
                try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    if (!capture.compress(Bitmap.CompressFormat.JPEG, 90, outputStream))
                        throw new IOException("capture not written");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    saveFailed();
                    break;
                }

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MasterActivity.this);
                // The stored counter numbers the files: with count 0 the file becomes
                // magazine_1.JPEG and the stored value becomes 1. The counter is raised before the
                // copy, so a failed copy still uses up its number.
                int count = pref.getInt("count", 0);
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt("count", count + 1);
                edit.apply();

                File dir = getApplicationContext()
                        .getExternalFilesDir(null);
                Objects.requireNonNull(dir).getAbsolutePath();
                String selectedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                // A folder that cannot be created makes the copy below fail, which ends the save
                // through saveFailed.
                new File(selectedPath + "/" + getString(R.string.app_name) + "/DCIM").mkdirs();
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // With external storage mounted, the file goes into that DCIM folder, named by
                    // the prefix plus the new count.
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getString(R.string.app_name) + "/DCIM/", filePrefix + (count + 1) + ".JPEG");
                    try {
                        new FileOutputStream(dir).close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Without mounted storage, the file goes into the app's internal files
                    // directory, named by the prefix alone with no counter.
                    dir = new File(getFilesDir(), filePrefix);
                }
                outputFile = dir;
                // Copies tempFile byte for byte into outputFile, stopping at the first read that
                // returns no bytes.
                try (InputStream in = new FileInputStream(tempFile);
                     OutputStream out = new FileOutputStream(outputFile)) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    saveFailed();
                    break;
                }
                // Restores frameLayout to frameImage's size, centered, which undoes the layout at
                // the origin above.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameImage.getWidth(), frameImage.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                frameLayout.setLayoutParams(params);
                frameLayout.setDrawingCacheEnabled(false);
                Toast.makeText(this, "Gespeichert in: " + selectedPath, Toast.LENGTH_SHORT).show();
                try {
                    // Registers the new file with the media scanner so gallery apps can list it;
                    // any exception here is ignored and the save still counts as done.
                    MediaScannerConnection.scanFile(this.getApplicationContext(),
                            new String[]{outputFile.getAbsolutePath()}, null, MediaScanListener.instance);
                    File dir1 = getApplicationContext()
                            .getExternalFilesDir(null);
                    Objects.requireNonNull(dir1).getAbsolutePath();
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + selectedPath)));
                } catch (Exception ignored) {
                }
                break;
            case R.id.shareBtn:
                if (saved) {
                    new ShareDialog(this, Uri.fromFile(outputFile)).show();
                } else
                    Toast.makeText(this, "Bitte zuerst speichern!", Toast.LENGTH_LONG).show();
                break;
            case R.id.settingBtn:
                // Shows the brightness and contrast bars; the layout button hides them again.
                seekBarLayout.setVisibility(View.VISIBLE);
                highlightLayoutButton();
                break;
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up, in order, the temp file location, screen size, ads, views and listeners, then
        // shows the gallery dialog, so a photo is requested before anything else.
        super.onCreate(savedInstanceState);
        // Empty VM policy, so no StrictMode VM checks apply
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setContentView(R.layout.activity_master);

        mode = 1;
        File dir = getApplicationContext()
                .getExternalFilesDir(null);
        dir.getAbsolutePath();
        String selectedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        // Creates the temp folder under the public Pictures directory; when storage is not
        // mounted, tempFile falls back to internal storage instead.
        new File(selectedPath + "/" + getString(R.string.app_name) + "/temp").mkdirs();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getString(R.string.app_name) + "/temp/", "magazine_temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "magazine_temp.jpg");
        }

        // Screen size in pixels, read once here; fitFrame depends on these values.
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        // The banner loads its own request, separate from the interstitial that AdManager handles.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adManager = new AdManager(this);

        frameLayout = (RelativeLayout) findViewById(R.id.mlayout);
        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLyt);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        // Only the photo reacts to touch; GestureTouchListener updates its image matrix.
        mainImage.setOnTouchListener(new GestureTouchListener());
        frameImage = (ImageView) findViewById(R.id.frameImage);

        layoutButton = (ImageButton) findViewById(R.id.layoutBtn);
        settingButton = (ImageButton) findViewById(R.id.settingBtn);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        settingButton.setOnClickListener(this);
        layoutButton.setOnClickListener(this);
        brightnessBar = (SeekBar) findViewById(R.id.brightness);
        contrastBar = (SeekBar) findViewById(R.id.contrast);
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        contrastBar.setOnSeekBarChangeListener(contrastListener);

        galleryDialog = new Dialog(this, R.style.TemplateDialog);
        galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        galleryDialog.setContentView(R.layout.camera_gallery_dialog);
        // Because it cannot be canceled, Back does not dismiss it, and only galleryBtn closes it.
        galleryDialog.setCancelable(false);
        galleryDialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
        galleryDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the progress while the bar moves and filters only when the finger lifts, so each
     * release costs one full pass over the photo's pixels.
     */
    SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        float brightness;


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Example: progress 100 gives 0.15.
            brightness = progress * 0.0015f;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Starts from sourceBitmap each time, so the result replaces any earlier brightness or
            // contrast adjustment instead of adding to it.
            Bitmap bmap = sourceBitmap;
            if (bmap == null) {
                return;
            }
            int width = bmap.getWidth();
            int height = bmap.getHeight();

            b.c.a.a.a_2 filter = new b.c.a.a.a_2();
            filter.c(brightness);
            int[] colors = filter.a(b.b.a.a.b.b_2.a(bmap), width, height);
            // The returned array becomes the ARGB_8888 pixels of a new width×height bitmap, and
            // sourceBitmap stays unchanged.
            Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
            mainImage.setImageBitmap(bitmap);

        }
    };

    /**
     * Same flow as brightnessListener, with its own stored value passed through filter.d.
     */
    SeekBar.OnSeekBarChangeListener contrastListener = new SeekBar.OnSeekBarChangeListener() {
        float contrast;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            contrast = progress * 0.0015f;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Also starts from sourceBitmap, so releasing this bar discards any brightness result
            // shown before.
            Bitmap bmap = sourceBitmap;
            if (bmap == null) {
                return;
            }
            int width = bmap.getWidth();
            int height = bmap.getHeight();

            b.c.a.a.a_2 filter = new b.c.a.a.a_2();
            filter.d(contrast);
            int[] colors = filter.a(b.b.a.a.b.b_2.a(bmap), width, height);
            Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
            mainImage.setImageBitmap(bitmap);

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With mode 1, shows the frame for this position in frameImage at its decoded size; unlike
        // FrameSelectListener, it does not store frameBitmap or call fitFrame.
        if (mode == 1) {
            Bitmap cp = BitmapFactory.decodeResource(getResources(), FrameResources.frameIds[position]);
            frameImage.setImageBitmap(cp);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Drags the photo with one finger and scales and rotates it with two, tracking the state as
     * NONE, DRAG or ZOOM. Each move rebuilds currentMatrix from savedMatrix plus the total change
     * since the gesture began, so changes never compound from event to event.
     */
    class GestureTouchListener implements View.OnTouchListener {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        ImageView startView;
        /**
         * Gesture state that shadows the activity's frame mode field of the same name.
         */
        int mode = NONE;
        PointF start = new PointF();
        PointF mid = new PointF();
        float oldDist = 1f;
        private float oldAngle = 0f;
        /**
         * Distance between the first two pointers; only called while a second pointer is down.
         */
        private float distance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Angle of the line between the first two pointers, in degrees from -180 to 180.
         */
        private float angle(MotionEvent event) {
            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            startView = (ImageView) view;
            // handle touch events here
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(currentMatrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Second finger down: distance, angle and midpoint are recorded as the
                    // reference for scaling and rotation.
                    oldDist = distance(event);
                    oldAngle = angle(event);
                    savedMatrix.set(currentMatrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postTranslate(event.getX() - start.x, event.getY()
                                - start.y);
                    } else if (mode == ZOOM) {
                        float newDist = distance(event);
                        currentMatrix.set(savedMatrix);
                        // Scaling needs the fingers more than 10 pixels apart; below that only
                        // rotation applies. Example: fingers moving from 200 to 300 pixels apart
                        // scale by 1.5 about the starting midpoint.
                        if (newDist > 10f) {
                            float scale = (newDist / oldDist);
                            currentMatrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        float newAngle = angle(event);
                        float angle = newAngle - oldAngle;
                        // Rotates by the angle change since the second finger landed, about the
                        // view's center rather than the finger midpoint.
                        currentMatrix.postRotate(angle, startView.getMeasuredWidth() / 2, startView.getMeasuredHeight() / 2);

                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either finger ends the gesture, and the remaining finger's moves are
                    // ignored until a new ACTION_DOWN.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;
            }

            // The matrix is applied after every event, including events that leave it unchanged.
            startView.setImageMatrix(currentMatrix);

            return true; // indicate event was handled
        }
    }
}
