/*
 * Builds a two-button AlertDialog for one image Uri; the positive listener closes over the
 * constructor's context and uri, so the chooser is started from that same context whenever the
 * button is tapped.
 */
package com.rentevel.hair.styleeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a saved image to other apps: "Teilen" opens the system chooser over an ACTION_SEND of the
 * given Uri, "Abbrechen" closes the dialog.
 */
public class ShareDialog extends AlertDialog {

    public ShareDialog(final Context context, final Uri uri) {
        super(context);
        setMessage("Bild mit anderen Apps teilen?");
        setButton(BUTTON_POSITIVE, "Teilen", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The type is always image/jpeg, matching the JPEG files the save step writes,
                // whatever the Uri actually holds.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(share, "Teilen mit"));
            }
        });
        setButton(BUTTON_NEGATIVE, "Abbrechen", (OnClickListener) null);
    }
}
