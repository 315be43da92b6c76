/*
 * Fragment that shows the freedom panel inside a single frame container: a subscribe action, and a
 * manage action that opens the carrier app or a web page. The panel is built once the view is
 * injected. It is rebuilt whenever a package list arrives or a token turns invalid, and those
 * events reach it only between onStart and onStop, while it is registered on the default EventBus.
 * Each rebuild also posts a user-status change to the same bus.
 */
package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;


import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.event.FreedomEvent;
import my.com.pelviza.asialive.event.LoginEvent;

public class AccountFragment extends Fragment {
    @InjectView(R.id.container_freedom) FrameLayout mContainerFreedom;
    boolean freedomShown = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.single_frame_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before showFreedomView, which inflates into and fills mContainerFreedom; before
        // injection that field is null.
        ButterKnife.inject(this, view);
        showFreedomView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep the event handlers below active only
        // while the fragment is started, so they never run after onDestroyView has nulled the
        // container.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        // Clears mContainerFreedom so the fragment no longer holds the destroyed view hierarchy.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Hands the finished fragment to the application's ref watcher before the base cleanup.
        MyApplication.getRefWatcher(getActivity()).watch(this);
        super.onDestroy();
    }

    public void onEventMainThread(FreedomEvent.UpdateAsiaLiveQuota event) {
    }

    /*========================================================
      FREEDOM METHODS
    ========================================================*/

    public void onEventMainThread(FreedomEvent.OnGetMyPackagesList event) {
        showFreedomView();
    }

    public void onEventMainThread(FreedomEvent.OnGetMyPackagesListFailed event) {
    }

    public void onEventMainThread(LoginEvent.OnInvalidToken event) {
        showFreedomView();

    }

    /**
     * Each call inflates a fresh panel without attaching it, wires its two buttons, then swaps it
     * in as the container's only child, so repeated calls never stack panels.
     */
    private void showFreedomView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_asia_live_freedom_login, mContainerFreedom, false);

        view.findViewById(R.id.action_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the start drawer needs the host to be a BaseActivity; the cast fails for
                // any other activity.
                SubscribeActivity.startWithTransition(getActivity(), view);
                ((BaseActivity) getActivity()).closeDrawer(GravityCompat.START);
            }
        });

        view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.dialog_manage_freedom)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PackageManager manager = getActivity().getPackageManager();
                                String freedomPackage = "com.digi.portal.mobdev.android";
                                // getLaunchIntentForPackage returns null when the package is not
                                // installed or has no launcher activity, which sends control to
                                // the custom-tab fallback.
                                Intent launchIntent = manager.getLaunchIntentForPackage(freedomPackage);
                                if (launchIntent != null) {
                                    startActivity(launchIntent);
                                } else {
                                    // Fall back to the top-up web page in a custom tab
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    int toolbarColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
                                    builder.setToolbarColor(toolbarColor);
                                    builder.setShowTitle(true);
                                    final CustomTabsIntent customTabsIntent = builder.build();
                                    customTabsIntent.launchUrl(getActivity(), Uri.parse("http://carrier.example/topup"));
                                }
                            }
                        }).show();
            }
        });
        // The tag records which layout the container currently holds.
        mContainerFreedom.setTag(R.layout.layout_asia_live_freedom_login);

        EventBus.getDefault().post(new AppEvent.OnUserStatusChanged());

        // Removing the old children first is what keeps a single panel in the container after a
        // rebuild.
        mContainerFreedom.removeAllViews();
        if (view != null) {
            mContainerFreedom.addView(view);
        }
    }

}
