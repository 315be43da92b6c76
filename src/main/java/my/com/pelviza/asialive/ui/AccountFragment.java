package my.com.pelviza.asialive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.leakcanary.RefWatcher;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.AppEvent;
import my.com.pelviza.asialive.event.FreedomEvent;
import my.com.pelviza.asialive.event.LoginEvent;

/**
 * Account screen holding one frame. The frame is refilled with the login layout on view creation,
 * on package-list events and on invalid-token events.
 */
public class AccountFragment extends Fragment {
    @InjectView(R.id.container_freedom) FrameLayout mContainerFreedom;
    boolean freedomShown = false;

    @Override
    public final View a(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Passing false leaves attaching to the caller, so the view is not added to the container
        // twice.
        return inflater.inflate(R.layout.single_frame_layout, container, false);
    }

    @Override
    public final void a(View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Injection must come before showFreedomView, which needs mContainerFreedom to be set.
        ButterKnife.inject(this, view);
        showFreedomView();
    }

    @Override
    public final void d() {
        super.d();
        EventBus.a().a(this, false);
    }

    @Override
    public final void e() {
        EventBus.a().a(this);
        super.e();
    }

    @Override
    public final void f() {
        ButterKnife.reset(this);
        super.f();
    }

    @Override
    public final void u() {
        RefWatcher.a();
        super.u();
    }

    public void onEventMainThread(FreedomEvent.UpdateAsiaLiveQuota event) {
    }

    /*========================================================
      FREEDOM METHODS
    ========================================================*/

    public void onEventMainThread(FreedomEvent.OnGetMyPackagesList event) {
        // Each package-list arrival rebuilds the login frame.
        showFreedomView();
    }

    public void onEventMainThread(FreedomEvent.OnGetMyPackagesListFailed event) {
    }

    public void onEventMainThread(LoginEvent.OnInvalidToken event) {
        // An invalid token rebuilds the same login frame.
        showFreedomView();

    }

    /**
     * Rebuilds the frame from scratch on every call: it inflates a new view, drops the old
     * children and adds the new one. It also posts OnUserStatusChanged each time.
     */
    private void showFreedomView(){
        View view = LayoutInflater.from(h()).inflate(R.layout.layout_asia_live_freedom_login, mContainerFreedom, false);

        view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(h())
                        .b(R.string.dialog_manage_freedom)
                        .a(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PackageManager manager = h().getPackageManager();
                                String Freedompackage = "com.digi.portal.mobdev.android";
                                // The result is null when that package is not installed or has no
                                // launcher entry. In that case the custom tab fallback runs.
                                Intent launchintent = manager.getLaunchIntentForPackage(Freedompackage);
                                if (launchintent != null) {
                                    a(launchintent);
                                } else {
                                    // Fall back to the top-up web page in a custom tab
                                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                    int toolbarColor = ContextCompat.a(h());
                                    builder.a.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                                    builder.a.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                                    // The menu and toolbar item lists are copied only when
                                    // present, so absent lists add no extras.
                                    if (builder.b != null) {
                                        builder.a.putParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS", builder.b);
                                    }
                                    if (builder.d != null) {
                                        builder.a.putParcelableArrayListExtra("android.support.customtabs.extra.TOOLBAR_ITEMS", builder.d);
                                    }
                                    final CustomTabsIntent customTabsIntent = new CustomTabsIntent(builder.a, builder.c, (byte) 0);
                                    customTabsIntent.a.setData(Uri.parse("http://carrier.example/topup"));
                                    ActivityCompat.a(h(), customTabsIntent.a, customTabsIntent.b);
                                }
                            }
                        }).b();
            }
        });
        // The tag records which layout fills the container, keyed by that layout's id.
        mContainerFreedom.setTag(R.layout.layout_asia_live_freedom_login);

        EventBus.a().b(new AppEvent.OnUserStatusChanged());

        // Old children go first, so the container never holds two login views after repeated
        // events.
        mContainerFreedom.removeAllViews();
        if (view != null) {
            mContainerFreedom.addView(view);
        }
    }

}
