/*
 * Supplies the TV tab of a media list whose layout and adapter come from BaseMediaFragment.
 * initList takes banners and channels stored in the cache and feeds them through the same event
 * handlers that the network jobs' events reach, so content stored earlier appears before fresh
 * data arrives. loadChannels and loadBanners queue the jobs whose results later replace that
 * content.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.app.Fragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.event.BannerEvent;
import my.com.pelviza.asialive.event.TvEvent;
import my.com.pelviza.asialive.job.GetBannerList;
import my.com.pelviza.asialive.job.GetTvChannelList;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.util.CacheUtil;

public class TvFragment extends BaseMediaFragment {

    public static Fragment newInstance() {
        return new TvFragment();
    }

    @Override
    protected final void initList() {
        // The cache keys "tv_banner" and "tv_list" are read back with Gson type tokens; a null or
        // empty result skips the replay, and the screen waits for the network events.
        List<Banner> tvBanners = CacheUtil
                .getByType("tv_banner", new TypeToken<List<Banner>>() {
                }.getType());
        if (tvBanners != null && !tvBanners.isEmpty()) {
            onEventMainThread(new BannerEvent.OnGetTvBanner(tvBanners));
        }

        List<TvChannel> tvChannels = CacheUtil
                .getByType("tv_list", new TypeToken<List<TvChannel>>() {
                }.getType());
        if (tvChannels != null && !tvChannels.isEmpty()) {
            onEventMainThread(new TvEvent.OnGetTvList(tvChannels));
        }
    }

    @Override
    protected final void loadChannels() {
        MyApplication.addJob(new GetTvChannelList());
    }

    @Override
    protected final void loadBanners() {
        MyApplication.addJob(new GetBannerList(1));
    }

    public void onEventMainThread(TvEvent.OnGetTvList event) {
        // Clearing first means each result replaces the list rather than adding to it, so the
        // cached channels and the fresh channels never appear together.
        adapter.clearChannels();
        adapter.addChannels(event.channels);

        // Passes true when the fragment is not resumed; failure does the same, so the list
        // visibility is updated whether or not channels arrived.
        updateListVisibility(!isResumed());
    }

    public void onEventMainThread(TvEvent.OnGetTvListFailed event) {
        updateListVisibility(!isResumed());
    }

    public void onEventMainThread(BannerEvent.OnGetTvBanner event) {
        showBanners(event.banners);
    }

    /**
     * A failed banner load is ignored, which leaves any cached banners on display.
     */
    public void onEventMainThread(BannerEvent.OnGetTvBannerFailed event) {
    }
}
