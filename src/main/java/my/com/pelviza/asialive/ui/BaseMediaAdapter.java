/*
 * Feeds a RecyclerView with media channel rows built from listitem_media and tracks one selected
 * channel. onBindViewHolder fills each row from the channels list, derives its checked state by
 * comparing the channel with selectedChannel, and copies the adapter's OnChannelClickListener into
 * the holder. The holder then forwards its click, with its adapter position, to that listener.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.util.UIUtils;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.InjectView;
import com.norrolor.widget.CheckableLinearLayout;
public class BaseMediaAdapter extends RecyclerView.Adapter<BaseMediaAdapter.ViewHolder> {
    Fragment fragment;
    List<MediaChannel> channels = new ArrayList<>();
    private MediaChannel selectedChannel;

    OnChannelClickListener listener;

    public BaseMediaAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_media, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        final MediaChannel channel = channels.get(position);
        UIUtils.loadPhotoThumbnail(fragment, holder.mImage, channel.getIcon());
        holder.mText1.setText(channel.getTitle());
        holder.mText2.setText(channel.getSubtitle());
        // The checked state is recomputed on every bind, so a row that the RecyclerView reuses
        // never keeps a stale check.
        holder.checkableView.setChecked(channel.equals(selectedChannel));
        holder.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return channels.size();
    }

    /**
     * Appends only channels not already present by equals. This also skips duplicates inside the
     * incoming list, because contains sees the growing list. Example: with 3 channels held and 4
     * incoming, one already held, itemStart is 3 and the size ends at 6, so rows 3 to 5 are
     * announced as inserted. With nothing new, itemCount is 0.
     */
    public final void addChannels(List<? extends MediaChannel> channels) {
        final int itemStart = this.channels.size();
        for (int i = 0; i < channels.size(); i++) {
            final MediaChannel channel = channels.get(i);
            if (!this.channels.contains(channel)) {
                this.channels.add(channel);
            }
        }
        final int itemCount = this.channels.size() - itemStart;
        notifyItemRangeInserted(itemStart, itemCount);
    }

    public final void clearChannels() {
        channels.clear();
        notifyDataSetChanged();
    }

    /**
     * Both the old and the new selected rows are notified, so the old check clears and the new one
     * appears. indexOf gives -1 for a channel not in the list, and that row is skipped. The field
     * is assigned last, and the rebind these notifications trigger reads the new value.
     */
    public final void setSelectedChannel(MediaChannel channel) {
        if (selectedChannel != null) {
            final int i = channels.indexOf(selectedChannel);
            if (i != -1) {
                notifyItemChanged(i);
            }
        }

        if (channel != null) {
            final int i = channels.indexOf(channel);
            if (i != -1) {
                notifyItemChanged(i);
            }
        }

        selectedChannel = channel;
    }

    public interface OnChannelClickListener {
        void onChannelClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnChannelClickListener listener;

        CheckableLinearLayout checkableView;
        @InjectView(R.id.image)
        ImageView mImage;
        @InjectView(android.R.id.text1)
        TextView mText1;
        @InjectView(android.R.id.text2)
        TextView mText2;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The row root itself must be a CheckableLinearLayout, otherwise this cast throws.
            checkableView = (CheckableLinearLayout) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onChannelClick(itemView, getPosition());
            }
        }
    }
}
