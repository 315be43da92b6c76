package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.Util;
import com.norrolor.widget.SnapCenterRecyclerView;
import com.norrolor.widget.SpacesItemDecoration;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.leakcanary.RefWatcher;

import de.greenrobot.event.EventBus;

import java.util.List;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.util.VideoUtil;

/**
 * Base screen with a banner slider above a horizontally centred channel list. Subclasses supply
 * channel and banner loading.
 */
public abstract class BaseMediaFragment extends Fragment implements BaseMediaAdapter.OnChannelClickListener {
    @InjectView(R.id.slider)
    SliderLayout mSliderLayout;
    @InjectView(R.id.list)
    SnapCenterRecyclerView mRecyclerView;
    @InjectView(android.R.id.empty)
    TextView mEmptyView;
    @InjectView(R.id.listContainer)
    View mListContainer;
    @InjectView(R.id.progressContainer)
    View mProgressContainer;
    protected BaseMediaAdapter adapter;
    private int bannerCount;
    AlertDialog dialog;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_media, container, false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Must run before any @InjectView field is touched below.
        ButterKnife.inject(this, view);

        adapter = new BaseMediaAdapter(this);
        adapter.listener = this;
        adapter.a.a();

        LinearLayoutManager layoutManager = new LinearLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView recyclerView = mRecyclerView;
        SpacesItemDecoration decoration = new SpacesItemDecoration(Util.dpToPx(h(), 8.0F));
        if (recyclerView.e != null) {
            recyclerView.e.a("Cannot add item decoration during a scroll  or layout");
        }
        // Drawing is enabled only when the first decoration is added, so the decoration gets
        // drawn.
        if (recyclerView.f.isEmpty()) {
            recyclerView.setWillNotDraw(false);
        }
        recyclerView.f.add(decoration);
        recyclerView.h();
        recyclerView.requestLayout();
        mRecyclerView.setAdapter(adapter);

        //adjust padding
        final int width = Util.dpToPx(h(), 160.0F);
        // Padding lets the first and last 160dp items sit in the middle. Example: a 1080px screen
        // at density 3 gives 540 - 240 = 300px on each side.
        final int padding = (i().getDisplayMetrics().widthPixels / 2) - (width / 2);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        // Lets items draw inside the padding instead of being cut off at it.
        mRecyclerView.setClipToPadding(false);

        initList();

        mSliderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int bannerWidth = mSliderLayout.getWidth();
                // Width is 0 before the first layout, so the listener stays registered until a
                // real width arrives.
                if (bannerWidth != 0) {
                    ViewGroup.LayoutParams params = mSliderLayout.getLayoutParams();
                    // Height follows width. Example: width 1080 gives (int) 509.9976 = 509.
                    params.height = (int) (bannerWidth * 0.47222);
                    mSliderLayout.setLayoutParams(params);

                    // removeOnGlobalLayoutListener only exists from Jelly Bean on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mSliderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mSliderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    @Override
    public final void s() {
        super.s();
        // Channels load before banners each time this runs.
        loadChannels();
        loadBanners();
    }

    abstract protected void loadChannels();

    /**
     * Reloads only when the network is back and nothing was loaded, so a filled list is not
     * fetched again on every change.
     */
    public void onEventMainThread(AppEvent.OnNetworkChanged network) {
        if (Util.isNetworkAvailable(h())) {
            if (adapter.channels.isEmpty()) {
                loadChannels();
                loadBanners();
            }
        }
    }

    @Override
    public final void d() {
        super.d();
        // Paired with the EventBus call in e().
        EventBus.a().a(this, true);
    }

    @Override
    public final void e() {
        EventBus.a().a(this);
        // The slider's b() also runs here, as for a hidden fragment.
        mSliderLayout.b();
        super.e();
    }

    @Override
    public void f() {
        ButterKnife.reset(this);
        super.f();
    }

    @Override
    public final void u() {
        RefWatcher.a();
        super.u();
    }

    /**
     * An activated row toggles playback: a checked row stops it, otherwise the channel at position
     * starts.
     */
    @Override
    public final void onChannelClick(View view, final int position) {
        if (view.isActivated()) {
            if (Util.isNetworkAvailable(h())) {
                final boolean checked = ((Checkable) view).isChecked();
                if (checked) {
                    MediaPlayerService.startPlayback(h(), null, "action_stop");
                } else {
                    final MediaChannel channel = adapter.channels.get(position);
                    if (!TextUtils.isEmpty(channel.getLiveStreamLink())) {
                        if (channel instanceof TvChannel) {
                            // Paid channels play only after the user confirms the subscription
                            // alert. Free ones play at once.
                            if (!channel.isFree()) {
                                new AlertDialog.Builder(h())
                                        .b(R.string.alert_sub_required)
                                        .a(R.string.button_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.trackUserEvent("Play TV", channel.getTitle());
                                                VideoUtil.startVideo(h(), (TvChannel) channel);
                                            }
                                        }).b();
                            } else {
                                AnalyticsManager.trackUserEvent("Play TV", channel.getTitle());
                                VideoUtil.startVideo(h(), (TvChannel) channel);
                            }
                        } else if (channel instanceof RadioChannel) {
                            if (!channel.isFree()) {
                                new AlertDialog.Builder(h())
                                        .b(R.string.alert_sub_required)
                                        .a(R.string.button_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.trackUserEvent("Play Radio", channel.getTitle());
                                                MediaPlayerService.startPlayback(h(), channel, "action_play_uri");
                                            }
                                        }).b();
                            } else {
                                AnalyticsManager.trackUserEvent("Play Radio", channel.getTitle());
                                MediaPlayerService.startPlayback(h(), channel, "action_play_uri");
                            }
                        }
                    } else {
                        // Channels without a live stream link only show a toast.
                        Toast.makeText(h(), "No Livestream Link", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (!Util.isNetworkAvailable(h())) {
                    // A new network alert is built only if none is showing, so repeated taps do
                    // not stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new AlertDialog.Builder(h())
                                .b(R.string.alert_network)
                                .a(R.string.button_ok, null).b();
                    }
                }
            }
        } else {
            // an item that is not the centered one scrolls to the center instead
            RecyclerView recyclerView = mRecyclerView;
            if (recyclerView.e != null) {
                recyclerView.e.a(recyclerView, position);
            }
        }
    }

    /**
     * An empty channel list shows the empty view in place of the list, then the list container
     * replaces the progress container.
     */
    protected final void updateListVisibility(boolean animate) {
        if (adapter.channels.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        Util.switchViews(mListContainer, mProgressContainer, true, animate);
    }

    protected abstract void initList();

    abstract protected void loadBanners();

    /**
     * The slider can be null after ButterKnife.reset in f(). Only a visible fragment with more
     * than one banner takes a(), and everything else takes b().
     */
    @Override
    public final void b(boolean visible) {
        super.b(visible);
        if (mSliderLayout != null) {
            if (visible && bannerCount > 1) {
                mSliderLayout.a();
            } else {
                mSliderLayout.b();
            }
        }
    }

    /**
     * Replaces every banner with the given list. bannerCount is set first because b(boolean) reads
     * it.
     */
    protected final void showBanners(List<Banner> banners) {
        bannerCount = banners.size();

        SliderLayout layout = mSliderLayout;
        if (layout.getRealAdapter() != null) {
            // count is taken before clearing, since the clear empties the list it reads.
            int count = layout.getRealAdapter().a.size();
            SliderAdapter sliderAdapter = layout.getRealAdapter();
            sliderAdapter.a.clear();
            sliderAdapter.d();
            layout.a.a(layout.a.getCurrentItem() + count, false);
        }

        for (int i = 0; i < bannerCount; i++) {
            final Banner banner = banners.get(i);

            BaseSliderView sliderView;
            // Banners with an empty title use the plain view. Titled ones use the text view.
            if (TextUtils.isEmpty(banner.getTitle())) {
                sliderView = new DefaultSliderView(h());
            } else {
                TextSliderView textSliderView = new TextSliderView(h());
                textSliderView.h = banner.getTitle();
                sliderView = textSliderView;
            }

            // A banner without an image URL falls back to R.drawable.banner_default.
            if (banner.getImage() != null && !TextUtils.isEmpty(banner.getImage().getImageUrl())) {
                final String image = banner.getImage().getImageUrl();
                if (sliderView.c != null || sliderView.d != 0) {
                    throw new IllegalStateException("Call multi image function,you only have permission to call it once");
                }
                sliderView.b = image;
            } else {
                if (sliderView.b != null || sliderView.c != null) {
                    throw new IllegalStateException("Call multi image function,you only have permission to call it once");
                }
                sliderView.d = R.drawable.banner_default;
            }

            // Only action type 1 with an http or https URL gets a click handler. Any other banner
            // is not clickable.
            if (banner.getActionType() == 1 && !TextUtils.isEmpty(banner.getActionContent())) {
                final String actionContent = banner.getActionContent();
                if (URLUtil.isHttpsUrl(actionContent) || URLUtil.isHttpUrl(actionContent)) {
                    sliderView.a(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public final void a() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(0x00080000);
                            intent.setData(Uri.parse(actionContent));
                            BaseMediaFragment.this.a(intent);

                            AnalyticsManager.trackUserEvent("Open Banner Url", actionContent);
                        }
                    });
                }
            }

            // Each view is tied to the slider's adapter before it is added.
            SliderAdapter sliderAdapter = mSliderLayout.b;
            sliderView.g = sliderAdapter;
            sliderAdapter.a.add(sliderView);
            sliderAdapter.d();
        }

        // Same rule as b(boolean): a single banner never takes a().
        if (U && bannerCount > 1) {
            mSliderLayout.a();
        } else {
            mSliderLayout.b();
        }
    }
}
