package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;

/**
 * OK button of the playback error dialog, which closes the radio screen.
 */
class ListenRadioActivity$1 implements DialogInterface.OnClickListener {
    final ListenRadioActivity activity;

    ListenRadioActivity$1(ListenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
