package my.com.pelviza.asialive.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrolor.widget.CheckableLinearLayout;

import my.com.pelviza.asialive.R;

/**
 * Holder for one channel row. The row root must be a CheckableLinearLayout.
 */
class BaseMediaAdapter$ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    BaseMediaAdapter$OnChannelClickListener listener;

    CheckableLinearLayout checkableView;
    @InjectView(R.id.image)
    ImageView mImage;
    @InjectView(android.R.id.text1)
    TextView mText1;
    @InjectView(android.R.id.text2)
    TextView mText2;

    public BaseMediaAdapter$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Throws ClassCastException if listitem_media's root is not a CheckableLinearLayout.
        checkableView = (CheckableLinearLayout) itemView;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first bind have no listener and are ignored.
        if (listener != null) {
            listener.onChannelClick(a, d());
        }
    }
}
