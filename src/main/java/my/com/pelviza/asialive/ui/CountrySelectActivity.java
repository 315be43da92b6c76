/*
 * Country picker screen that hosts CountrySelectFragment. start() always sets the "close" extra,
 * and a launch carrying it as true gets a back arrow. A launch without the extra skips the picker
 * and opens HomeActivity when PrefUtil already holds a country. The title is a styled TextView
 * added to the toolbar in place of the default title.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.util.PrefUtil;

public class CountrySelectActivity extends BaseActivity {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CountrySelectActivity.class);
        intent.putExtra("close", true);
        ActivityCompat.startActivity(activity, intent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("close")) {
            if (getIntent().getBooleanExtra("close", false)) {
                getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            }
        } else {
            // Returning right after finish stops the fragment and toolbar setup below from running
            // on an activity that is closing.
            if (PrefUtil.getCountry(this) != null) {
                HomeActivity.startHome(this);
                finish();
                return;
            }
        }

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, CountrySelectFragment.newInstance()).commit();
        }

        //title
        final Toolbar toolbar = getToolbar();
        final TextView textView = new TextView(toolbar.getContext());
        textView.setTextAppearance(toolbar.getContext(), R.style.Toolbar_ProTextAppearance);
        textView.setText(R.string.title_country_select);
        setTitle(null);
        toolbar.addView(textView, new Toolbar.LayoutParams(Gravity.NO_GRAVITY));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's navigation arrow arrives as android.R.id.home and just closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
