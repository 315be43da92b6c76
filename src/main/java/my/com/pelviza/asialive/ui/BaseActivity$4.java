package my.com.pelviza.asialive.ui;

import android.view.View;

class BaseActivity$4 implements View.OnClickListener {
    BaseActivity activity;

    BaseActivity$4(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();
        // The selection runs 250 ms after the click. This needs handler, which exists only with a
        // drawer.
        activity.handler.postDelayed(new BaseActivity$4$1(this, id), 250);
    }
}
