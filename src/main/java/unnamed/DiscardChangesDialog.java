package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.prirazo.textphoto.R;

/**
 * Asks whether to discard the picture and its texts; the listener hears a yes.
 */
public class DiscardChangesDialog extends AlertDialog.Builder {

    public interface Listener {
        void onConfirmed();
    }

    public DiscardChangesDialog(Context context, final Listener listener) {
        super(context);
        setMessage(R.string.discard_changes);
        setPositiveButton(R.string.discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirmed();
            }
        });
        setNegativeButton(R.string.cancel, null);
    }
}
