/*
 * Shows a paged notification list with pull-to-refresh. Loading is asynchronous: loadNotifications
 * queues a background job for an offset, and results come back as event-bus events handled on the
 * main thread, only while the fragment is started. A reload uses offset 0 and replaces the list.
 * Reaching the end asks for the next page at the current item count and appends it. Tapping an
 * item shows a dialog chosen by the item's notification type, whose positive button opens the
 * related content.
 */
package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrolor.util.AnalyticsManager;
import com.norrolor.util.Util;
import com.norrolor.widget.DrawShadowFrameLayout;
import com.norrolor.widget.EndlessListView;
import com.norrolor.widget.ExtendSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.NotificationEvent;
import my.com.pelviza.asialive.job.GetNotificationList;
import my.com.pelviza.asialive.model.Notification;
import my.com.pelviza.asialive.service.FetchLaunchMediaService;
import my.com.pelviza.asialive.util.UIUtils;

public class NotificationFragment extends Fragment implements EndlessListView.OnLoadMoreListener, ExtendSwipeRefreshLayout.CanChildScrollUpCallback  {

    /**
     * The injected fields below are set by the generated injector in onViewCreated and nulled by
     * ButterKnife.reset in onDestroyView, so they hold views only between those two calls.
     */
    @InjectView(R.id.shadow_frame_layout)
    DrawShadowFrameLayout mShadowFrameLayout;
    @InjectView(android.R.id.list)
    EndlessListView mList;
    @InjectView(R.id.container)
    View mListContainer;
    @InjectView(android.R.id.empty)
    TextView mEmpty;
    @InjectView(R.id.progressContainer)
    LinearLayout mProgressContainer;
    /**
     * Built anew for each view; it holds the items shown, and its count is the offset of the next
     * page.
     */
    private NotificationAdapter adapter;
    /**
     * Found by id rather than injected; the refresh setup is skipped when the layout has no such
     * view.
     */
    protected ExtendSwipeRefreshLayout swipeRefresh;

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_notification, container, false);
    }

    @Override
    public final void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.inject(this, v);
        mShadowFrameLayout.setShadowTopOffset(UIUtils.getActionBarSize(getActivity()));
        mEmpty.setText(R.string.no_notification);
        mList.setEmptyView(mEmpty);
        adapter = new NotificationAdapter(getActivity());
        mList.setAdapter(adapter);
        // Lets the list call onLoadMore, which requests the page after the items already shown.
        mList.setOnLoadMoreListener(this);

        //support pull to refresh
        swipeRefresh = (ExtendSwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.red, R.color.green, R.color.blue);
            swipeRefresh
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public final void onRefresh() {
                            refresh();
                        }
                    });
            swipeRefresh.setCanChildScrollUpCallback(this);
        }
        // The first page is requested on every view creation, so a recreated view reloads from the
        // start.
        loadNotifications(0);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered here, and the list keeps
        // its old content until the next load.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Hands the fragment to the application's ref watcher so it can be reported if it stays
        // reachable after destruction.
        MyApplication.getRefWatcher(getActivity()).watch(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationEvent.OnGetNotificationList event) {
        // A page from offset 0 (a reload) replaces the list, even when another reload or a
        // load-more ended the refreshing first. Other pages are appended after the items shown.
        if (event.offset == 0){
            adapter.clear();
        }
        adapter.addAll(event.notifications);
        mList.finishLoading();
        // A full page is 15 items, and a shorter page means the end was reached. With 15 items
        // received load-more stays on; with 9 it turns off until a later page of 15 or more, or a
        // failure, turns it back on.
        mList.loadMoreEnabled = event.notifications.size() >= 15;
        setContentShown(!isResumed());
        stopRefreshing();
    }
    
    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationEvent.OnGetNotificationListFailed event) {
        mList.finishLoading();
        // After a failure load-more stays on, so reaching the end of the list again retries the
        // request.
        mList.loadMoreEnabled = true;
        stopRefreshing();
        setContentShown(!isResumed());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotificationEvent.OnUpdateNotificationCount event) {
        // A changed unread count triggers a full reload from offset 0, replacing every page loaded
        // so far.
        loadNotifications(0);
    }



    private void loadNotifications(int offset) {
        // Only a reload (offset 0) shows the refresh spinner; a next-page request turns it off.
        swipeRefresh.setRefreshing(offset == 0);
        // The job is queued in the background, so this returns at once; the list changes only in
        // the event handlers above.
        MyApplication.getInstance().jobManager.addJobInBackground(new GetNotificationList(offset));
    }

    protected final void refresh() {
        loadNotifications(0);
    }

    @Override
    public final void onLoadMore() {
        // The item count is the next offset: with 30 items shown, the next request starts at 30.
        loadNotifications(adapter.getCount());
    }

    private void setContentShown(boolean shown) {
        Util.switchViews(mListContainer, mProgressContainer, true, shown);
    }

    private void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Tells the refresh layout whether the list is scrolled away from its top, so a pull should
     * scroll the list instead of refreshing. On API 14 and up the view is asked directly with
     * direction -1 (up). On older versions a list counts as scrolled when its first visible row is
     * past position 0, or when that row's top sits above the top padding. Returns false when mList
     * is null, before injection or after reset.
     */
    @Override
    public final boolean canChildScrollUp() {
        if (mList != null) {
            View scrollChild = mList;
            boolean result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                result = ViewCompat.canScrollVertically(scrollChild, -1);
            } else {
                if (scrollChild instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) scrollChild;
                    result = absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0
                            || absListView.getChildAt(0)
                            .getTop() < absListView.getPaddingTop());
                } else {
                    result = scrollChild.getScrollY() > 0;
                }
            }
            return result;
        }
        return false;    }

    @OnItemClick(android.R.id.list)
    public void onItemClick(int position) {
        final Notification item = adapter.getItem(position);
        // Types 22 and 23 send the type and content to the media-fetch service, and 21 opens the
        // subscription screen with the content. Type 1 opens the content as a URL in any app that
        // can view it, and 0 only shows the text with an OK button. Any other type does nothing
        // and logs nothing. Each dialog shown logs "Show Notification", and choosing Open logs
        // "Open Notification".
        switch (item.getNotificationType()) {
            case 23:
            case 22:
                AnalyticsManager.trackUserEvent("Show Notification", item.getTitle() + ": " + item.getSubTitle());
                new AlertDialog.Builder(getActivity())
                        .setMessage(item.getSubTitle()).setNegativeButton(R.string.later, null)
                        .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The numeric type is passed as text, so 22 becomes "22".
                                Intent intent = FetchLaunchMediaService.newIntent(getActivity(), String.valueOf(item.getNotificationType()), item.getNotificationContent());
                                getActivity().startService(intent);
                                AnalyticsManager.trackUserEvent("Open Notification", item.getNotificationType() + ": " + item.getNotificationContent());
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
            case 21:
                AnalyticsManager.trackUserEvent("Show Notification", item.getTitle() + ": " + item.getSubTitle());
                new AlertDialog.Builder(getActivity())
                        .setMessage(item.getSubTitle())
                        .setNegativeButton(R.string.later, null)
                        .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = SubscribeActivity.createIntent(getActivity(), item.getNotificationContent());
                                ActivityCompat.startActivity(getActivity(), intent, null);
                                AnalyticsManager.trackUserEvent("Open Notification", item.getNotificationContent());
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
            case 1://URL
                AnalyticsManager.trackUserEvent("Show Notification", item.getTitle() + ": " + item.getSubTitle());
                new AlertDialog.Builder(getActivity())
                        .setMessage(item.getSubTitle())
                        .setNegativeButton(R.string.later, null)
                        .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = item.getNotificationContent();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The viewer is cleared from this task when the task is reset, so
                                // relaunching from the launcher returns to the app rather than to
                                // the viewer.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                AnalyticsManager.trackUserEvent("Open Notification", url);
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
            case 0:
                AnalyticsManager.trackUserEvent("Show Notification", item.getTitle() + ": " + item.getSubTitle());
                new AlertDialog.Builder(getActivity())
                        .setMessage(item.getSubTitle())
                        .setPositiveButton(R.string.ok, null)
                        .setCancelable(true)
                        .show();
                break;
            default:
                break;
        }
    }
}
