/*
 * Checks the launch path as a whole: the application object is MyApplication, the package's
 * launcher intent names MasterActivity, and starting the activity with that intent opens the photo
 * dialog, which back does not dismiss. The laid-out decor views are then drawn to PNG files, so
 * each run leaves images of the first screen to look at.
 */
package com.rentevel.hair.styleeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.haarig.styleeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and writes pictures of the editor and of its photo dialog
 * to target/start-editor.png and target/start-dialog.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensEditorWithPhotoDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MasterActivity.class.getName(), launch.getComponent().getClassName());

        // Built with the launcher intent, so the activity sees the same start intent as when
        // opened from the home screen.
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.galleryBtn));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        picture(activity.getWindow().getDecorView(), "target/start-editor.png");
        picture(dialog.getWindow().getDecorView(), "target/start-dialog.png");
    }

    private static void picture(View view, String path) throws Exception {
        // Sized from the laid-out view; a view of zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative path: the target folder under the working directory must exist, or the stream
        // fails to open.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
