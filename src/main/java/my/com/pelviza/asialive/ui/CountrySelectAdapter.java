/*
 * List adapter that inflates listitem_country rows and fills each one with the country's image and
 * name. A new row gets a ViewHolder stored as its view tag, and a reused row reads it back, so the
 * view lookups happen once per row.
 */
package my.com.pelviza.asialive.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.util.UIUtils;

import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.InjectView;
class CountrySelectAdapter extends ArrayAdapter<Country> {
    private LayoutInflater inflater;
    private Fragment fragment;

    public CountrySelectAdapter(Fragment fragment) {
        // The resource id 0 is never used, because getView inflates the row layout itself.
        super(fragment.getActivity(), 0);
        final Context context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_country, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Set only when the row is created, since the scale type stays on the view when the
            // row is reused.
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Country item = getItem(position);
        UIUtils.loadPhotoThumbnail(fragment, holder.image, item.getImage());
        holder.text1.setText(item.getCountryName());

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.image)
        ImageView image;
        @InjectView(android.R.id.text1)
        TextView text1;

        ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }
}
