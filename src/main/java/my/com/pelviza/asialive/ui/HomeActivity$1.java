package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that opens the subscription screen and then dismisses the dialog.
 */
class HomeActivity$1 implements DialogInterface.OnClickListener {
    HomeActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent1 = new Intent(activity, SubscribeActivity.class);
        activity.startActivity(intent1);
        dialog.dismiss();
    }
}
