package my.com.pelviza.asialive.ui;

import android.view.View;

/**
 * position is an index into BaseMediaAdapter.channels.
 */
public interface BaseMediaAdapter$OnChannelClickListener {
    void onChannelClick(View view, int position);
}
