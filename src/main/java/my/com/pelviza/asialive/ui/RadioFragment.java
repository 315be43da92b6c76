/*
 * Fills the radio tab of the shared media-list screen. It first shows banners and channels saved
 * in the cache, then queues background jobs for fresh ones and applies their results when they
 * arrive as main-thread events. Play-status events mark which channel is selected. initList,
 * loadChannels and loadBanners override hooks of the base class, and the adapter, showBanners and
 * updateListVisibility come from it too.
 */
package my.com.pelviza.asialive.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.BannerEvent;
import my.com.pelviza.asialive.event.RadioEvent;
import my.com.pelviza.asialive.job.GetBannerList;
import my.com.pelviza.asialive.job.GetRadioChannelList;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.util.CacheUtil;

public class RadioFragment extends BaseMediaFragment {

    private Handler handler = new Handler();

    private boolean mediaIdSet = false;
    private long lastMediaId = -1;


    public static Fragment newInstance() {
        return new RadioFragment();
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler, so none runs
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected final void initList() {
        //init list with data from cache
        List<Banner> banners = CacheUtil.getByType("radio_banner", new TypeToken<List<Banner>>(){}.getType() );
        if (banners != null && !banners.isEmpty()) {
            onEventMainThread(new BannerEvent.OnGetRadioBanner(banners));
        }
        List<RadioChannel> channels = CacheUtil.getByType("radio_list", new TypeToken<List<RadioChannel>>(){}.getType() );
        if (channels != null && !channels.isEmpty()) {
            onEventMainThread(new RadioEvent.OnGetRadioList(channels));
        }
    }

    @Override
    protected final void loadChannels() {
        MyApplication.addJob(new GetRadioChannelList());
    }

    @Override
    protected final void loadBanners() {
        MyApplication.addJob(new GetBannerList(2));
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RadioEvent.OnGetRadioList event) {
        // A fresh list replaces the current channels rather than merging with them, so a channel
        // absent from it disappears.
        adapter.clearChannels();
        adapter.addChannels(event.channels);
        updateListVisibility(!isResumed());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RadioEvent.OnGetRadioListFailed event) {
        // On failure the channels already shown, including cached ones, stay as they are.
        updateListVisibility(!isResumed());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BannerEvent.OnGetRadioBanner event) {
        showBanners(event.banners);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BannerEvent.OnGetRadioBannerFailed event) { }

    @SuppressWarnings("unused")
    public void onEventMainThread(RadioEvent.OnPlayRadioStatusChanged event) {
        // Status 1 selects the event's channel and records its media id in lastMediaId; any other
        // status clears the selection.
        switch (event.status) {
            case 1:
                adapter.setSelectedChannel(event.channel);
                long mediaId = event.channel.getMediaId();
                if (mediaIdSet && mediaId == lastMediaId) {
                    //ignore
                } else {
                    lastMediaId = mediaId;
                    mediaIdSet = true;
                }
                break;
            default:
                adapter.setSelectedChannel(null);
                break;
        }
    }
}
