/*
 * Dialog button handler that does nothing, so the dialog just closes; the activity argument is
 * accepted but not kept.
 */
package com.rentevel.hair.styleeditor;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(MasterActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // NoOp
    }
}
