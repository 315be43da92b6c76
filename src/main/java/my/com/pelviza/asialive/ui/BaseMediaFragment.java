/*
 * Base screen for a horizontal carousel of channels under an auto-cycling banner slider.
 * Subclasses supply initList, loadChannels and loadBanners, and report back through showBanners
 * and updateListVisibility. onViewCreated binds the views, creates a BaseMediaAdapter with this
 * fragment as its click listener and pads the list so items can sit in the middle. Each onResume
 * reloads channels and banners, and while started the fragment is registered with EventBus, so a
 * network change reloads them if the list is still empty. A tap on the activated item starts or
 * stops playback, and a tap on any other item scrolls it to the centre.
 */
package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import de.greenrobot.event.EventBus;

import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.model.Banner;
import my.com.pelviza.asialive.model.MediaChannel;
import my.com.pelviza.asialive.model.RadioChannel;
import my.com.pelviza.asialive.model.TvChannel;
import my.com.pelviza.asialive.service.MediaPlayerService;
import my.com.pelviza.asialive.util.VideoUtil;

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
    /**
     * Number of banners last passed to showBanners; auto-cycling only starts when it is greater
     * than one.
     */
    private int bannerCount;
    /**
     * The offline notice is kept so that repeated taps reuse it instead of stacking new dialogs.
     */
    AlertDialog dialog;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_media, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // A new adapter is made on every view creation, so channels from an earlier view are not
        // carried over and must be loaded again, which onResume does.
        adapter = new BaseMediaAdapter(this);
        adapter.listener = this;
        adapter.notifyDataSetChanged();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(Util.dpToPx(getActivity(), 8.0F)));
        mRecyclerView.setAdapter(adapter);

        //adjust padding
        final int width = Util.dpToPx(getActivity(), 160.0F);
        // The side padding lets an item of this 160dp width sit in the centre even at either end
        // of the list. Example: a 1080 px screen at density 3 gives a width of 480 and a padding
        // of 540 - 240 = 300 px on each side. clipToPadding false lets the neighbouring items draw
        // into that padding.
        final int padding = (getResources().getDisplayMetrics().widthPixels / 2) - (width / 2);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.setClipToPadding(false);

        // initList runs after the adapter is attached, so subclasses can already use adapter and
        // mRecyclerView.
        initList();

        mSliderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The width stays 0 until the slider has been laid out, so the listener waits for
                // a later layout pass.
                int bannerWidth = mSliderLayout.getWidth();
                if (bannerWidth != 0) {
                    ViewGroup.LayoutParams params = mSliderLayout.getLayoutParams();
                    // The height follows the width at a fixed ratio, e.g. 1080 px wide gives (int)
                    // 509.9976 = 509 px.
                    params.height = (int) (bannerWidth * 0.47222);
                    mSliderLayout.setLayoutParams(params);

                    // The listener removes itself after the first sizing so the height is not
                    // recomputed on every later layout. removeOnGlobalLayoutListener only exists
                    // from Jelly Bean on, so older levels use the older name.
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
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen always reloads both the channels and
        // the banners.
        loadChannels();
        loadBanners();
    }

    abstract protected void loadChannels();

    /**
     * EventBus calls this on the main thread. Because the registration in onStart is sticky, the
     * last posted OnNetworkChanged also arrives right after each onStart. It reloads only when the
     * device is online and the list is empty, so a filled list is not fetched again.
     */
    public void onEventMainThread(AppEvent.OnNetworkChanged event) {
        if (Util.isNetworkAvailable(getActivity())) {
            if (adapter.channels.isEmpty()) {
                loadChannels();
                loadBanners();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the EventBus call in onStop().
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        // The slider's stopAutoCycle() also runs here, as for a hidden fragment.
        mSliderLayout.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        MyApplication.getRefWatcher(getActivity()).watch(this);
        super.onDestroy();
    }

    @Override
    public final void onChannelClick(View view, final int position) {
        // Activation marks the item at the centre; only that item acts on a tap.
        if (view.isActivated()) {
            if (Util.isNetworkAvailable(getActivity())) {
                // The row's checked state mirrors the adapter's selected channel, so a tap on the
                // selected channel sends ACTION_STOP with no channel instead of playing it.
                final boolean checked = ((Checkable) view).isChecked();
                if (checked) {
                    MediaPlayerService.startPlayback(getActivity(), null, MediaPlayerService.ACTION_STOP);
                } else {
                    final MediaChannel channel = adapter.channels.get(position);
                    // A channel without a live stream link only shows a toast.
                    if (!TextUtils.isEmpty(channel.getLiveStreamLink())) {
                        // TV channels open video through VideoUtil, and radio channels go to
                        // MediaPlayerService with ACTION_PLAY_URI; any other MediaChannel subtype
                        // does nothing. A channel that is not free first shows the subscription
                        // notice and starts only from its OK button, with the same analytics event
                        // as the free path.
                        if (channel instanceof TvChannel) {
                            if (!channel.isFree()) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(R.string.alert_sub_required)
                                        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.trackUserEvent("Play TV", channel.getTitle());
                                                VideoUtil.startVideo(getActivity(), (TvChannel) channel);
                                            }
                                        }).show();
                            } else {
                                AnalyticsManager.trackUserEvent("Play TV", channel.getTitle());
                                VideoUtil.startVideo(getActivity(), (TvChannel) channel);
                            }
                        } else if (channel instanceof RadioChannel) {
                            if (!channel.isFree()) {
                                new AlertDialog.Builder(getActivity())
                                        .setMessage(R.string.alert_sub_required)
                                        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnalyticsManager.trackUserEvent("Play Radio", channel.getTitle());
                                                MediaPlayerService.startPlayback(getActivity(), channel, MediaPlayerService.ACTION_PLAY_URI);
                                            }
                                        }).show();
                            } else {
                                AnalyticsManager.trackUserEvent("Play Radio", channel.getTitle());
                                MediaPlayerService.startPlayback(getActivity(), channel, MediaPlayerService.ACTION_PLAY_URI);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Livestream Link", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A new notice is built only when no earlier one is still showing.
                if (!Util.isNetworkAvailable(getActivity())) {
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.alert_network)
                                .setPositiveButton(R.string.button_ok, null).show();
                    }
                }
            }
        } else {
            // an item that is not the centered one scrolls to the center instead
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Shows either the empty text or the list, depending on whether adapter.channels is empty. It
     * then passes the list and progress containers to Util.switchViews along with the caller's
     * animate flag.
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
     * The slider can be null after ButterKnife.reset in onDestroyView(). Only a visible fragment
     * with more than one banner takes startAutoCycle(), and everything else takes stopAutoCycle().
     */
    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (mSliderLayout != null) {
            if (visible && bannerCount > 1) {
                mSliderLayout.startAutoCycle();
            } else {
                mSliderLayout.stopAutoCycle();
            }
        }
    }

    /**
     * Replaces every banner with the given list. bannerCount is set first because
     * setUserVisibleHint(boolean) reads it.
     */
    protected final void showBanners(List<Banner> banners) {
        bannerCount = banners.size();

        // Clearing first makes each call replace the slider contents. An empty list leaves no
        // slides and ends in stopAutoCycle.
        mSliderLayout.removeAllSliders();

        for (int i = 0; i < bannerCount; i++) {
            final Banner banner = banners.get(i);

            BaseSliderView sliderView;
            // A banner without a title gets a plain slide, and a titled one gets a text slide
            // showing its title.
            if (TextUtils.isEmpty(banner.getTitle())) {
                sliderView = new DefaultSliderView(getActivity());
            } else {
                TextSliderView textSliderView = new TextSliderView(getActivity());
                textSliderView.description(banner.getTitle());
                sliderView = textSliderView;
            }

            // A missing image object or an empty URL falls back to the bundled banner_default
            // drawable.
            if (banner.getImage() != null && !TextUtils.isEmpty(banner.getImage().getImageUrl())) {
                final String image = banner.getImage().getImageUrl();
                sliderView.image(image);
            } else {
                sliderView.image(R.drawable.banner_default);
            }

            // Only action type 1 with an http or https URL becomes clickable; every other banner
            // gets no click listener.
            if (banner.getActionType() == 1 && !TextUtils.isEmpty(banner.getActionContent())) {
                final String actionContent = banner.getActionContent();
                if (URLUtil.isHttpsUrl(actionContent) || URLUtil.isHttpUrl(actionContent)) {
                    sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public final void onSliderClick(BaseSliderView slider) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // This flag makes the opened activity be cleared from the task the
                            // next time the task is reset.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            intent.setData(Uri.parse(actionContent));
                            BaseMediaFragment.this.startActivity(intent);

                            AnalyticsManager.trackUserEvent("Open Banner Url", actionContent);
                        }
                    });
                }
            }

            mSliderLayout.addSlider(sliderView);
        }

        // Same rule as setUserVisibleHint(boolean): a single banner never takes startAutoCycle().
        if (getUserVisibleHint() && bannerCount > 1) {
            mSliderLayout.startAutoCycle();
        } else {
            mSliderLayout.stopAutoCycle();
        }
    }
}
