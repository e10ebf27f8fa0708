/*
 * Dialog button handler that closes the MasterActivity it was given; the editor's
 * leave-confirmation dialog uses it for "Ja".
 */
package com.rentevel.hair.styleeditor;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final MasterActivity activity;

    FinishClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
