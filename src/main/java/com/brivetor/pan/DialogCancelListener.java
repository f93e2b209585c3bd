/*
 * Click listener with an empty body, for a dialog button that needs no action.
 */
package com.brivetor.pan;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
