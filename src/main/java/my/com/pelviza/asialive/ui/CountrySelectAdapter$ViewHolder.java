package my.com.pelviza.asialive.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import my.com.pelviza.asialive.R;

/**
 * Holds the image and name views of one country row.
 */
class CountrySelectAdapter$ViewHolder {
    @InjectView(R.id.image)
    ImageView image;
    @InjectView(android.R.id.text1)
    TextView text1;

    CountrySelectAdapter$ViewHolder(View convertView) {
        // Throws if the row lacks either id.
        ButterKnife.inject(this, convertView);
    }
}
