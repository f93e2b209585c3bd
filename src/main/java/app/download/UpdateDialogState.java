/*
 * Static hand-off from UpdateDialogRunnable, which fills these fields, to UpdateButtonListener,
 * which reads them.
 */
package app.download;

import android.app.AlertDialog;
import android.view.View;

public final class UpdateDialogState {

    public static View dialogView;

    public static AlertDialog dialog;

    public static View progressLayout;

    public static UpdateDialogListener listener;


    public interface UpdateDialogListener {

    }

}
