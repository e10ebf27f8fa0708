/*
 * Handles a tap in the frame grid: decodes the full frame for that position into the activity,
 * fits it to the screen with fitFrame and closes the grid dialog.
 */
package com.rentevel.hair.styleeditor;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

class FrameSelectListener implements AdapterView.OnItemClickListener {
    final MasterActivity activity;
    final Dialog dialog;

    FrameSelectListener(MasterActivity activity, Dialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The tapped position indexes frameIds, while the grid itself shows coverIds at that same
        // position.
        activity.frameBitmap = BitmapFactory.decodeResource(activity.getResources(), FrameResources.frameIds[position]);

        MasterActivity.fitFrame(activity);
        dialog.cancel();
    }
}
