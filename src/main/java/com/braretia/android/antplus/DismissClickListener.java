/*
 * Closes the dialog when its button is pressed, as the cancel button of the missing-plugin dialog.
 */
package com.braretia.android.antplus;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
