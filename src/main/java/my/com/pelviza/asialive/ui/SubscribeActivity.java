/*
 * Shows a single offered package and lets the user subscribe to it. onCreate queues a background
 * job that loads either a QTU package or the regular top-up package, and the results come back as
 * EventBus events, delivered only between onStart and onStop. The load handler fills in the text
 * views and stores the result in topUp, which onSubscribe later reads, so a tap only works after a
 * package has arrived. Subscribing queues another job and shows a blocking progress dialog; its
 * success or failure event dismisses the dialog and shows a result message.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.IntentCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norrolor.util.Util;
import com.norrolor.widget.DrawShadowFrameLayout;
import com.path.android.jobqueue.Job;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.FreedomEvent;
import my.com.pelviza.asialive.job.GetQtuPackage;
import my.com.pelviza.asialive.job.GetTopUpPackage;
import my.com.pelviza.asialive.job.SubscribePackage;
import my.com.pelviza.asialive.model.TopUp;
import my.com.pelviza.asialive.model.TopUpPackage;
import my.com.pelviza.asialive.util.UIUtils;
import my.com.pelviza.asialive.util.UserUtil;

public class SubscribeActivity extends BaseActivity {

    @InjectView(R.id.freedom_offer_container)
    ScrollView mListContainer;
    @InjectView(R.id.progress_container)
    ProgressBar mProgressContainer;
    @InjectView(R.id.draw_shadow_frame)
    DrawShadowFrameLayout mDrawShadowFramelayout;
    @InjectView(R.id.package_name)
    TextView mPackageName;
    @InjectView(R.id.description)
    TextView mDescription;
    @InjectView(R.id.price)
    TextView mPrice;
    @InjectView(R.id.tnc)
    TextView mTnC;

    /**
     * Set by onSubscribe and dismissed by either subscription result event or by onStop, so that
     * no spinner stays on screen after the activity stops.
     */
    private ProgressDialog progressDialog;

    /**
     * Result of the last OnGetTopUp event; only its first package is shown and subscribed to.
     */
    private TopUp topUp;
    /**
     * Empty or null selects the regular top-up flow; otherwise the QTU package with this id is
     * loaded and the terms text is hidden.
     */
    private String qtuId;

    /**
     * Puts no qtu_id extra in the intent, so the screen opens on the regular top-up package; the
     * scale-up animation starts from the bounds of animationTarget.
     */
    public static void startWithTransition(Activity activity, View animationTarget) {
        ActivityCompat.startActivity(activity, new Intent(activity, SubscribeActivity.class),
                ActivityOptionsCompat.makeScaleUpAnimation(
                        animationTarget, 0, 0, animationTarget.getWidth(), animationTarget.getHeight()
                ).toBundle());
    }

    public static Intent createIntent(Context context, String qtuId) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        intent.putExtra("qtu_id", qtuId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawShadowFramelayout.setShadowTopOffset(UIUtils.getActionBarSize(this));

        // The extra is read before the job is chosen because the same value later decides whether
        // the terms text is shown.
        qtuId = getIntent().getStringExtra("qtu_id");
        // Without a QTU id the regular top-up package is loaded
        Job job = TextUtils.isEmpty(qtuId) ? new GetTopUpPackage() : new GetQtuPackage(qtuId);
        MyApplication.getInstance().jobManager.addJobInBackground(job);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Events posted while the activity is stopped do not reach it, so a job that finishes
        // during that time leaves the screen unchanged.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * A package list with at least one entry fills the views from the first entry and reveals the
     * content; an empty list shows a dialog instead.
     */
    public void onEventMainThread(FreedomEvent.OnGetTopUp event) {
        topUp = event.topUp;
        if (!topUp.getTopUpPackages().isEmpty()) {
            TopUpPackage topUpPackage = topUp.getTopUpPackages().get(0);
            mPackageName.setText(topUpPackage.getOfferName());
            mDescription.setText(topUpPackage.getOfferDesc());
            // A fee record, when present, takes precedence over the recurring charge. Either
            // amount that compares equal to 0 shows the "free" string; otherwise it is formatted
            // to two decimals, for example 12.5 becomes "RM 12.50".
            if (topUpPackage.getFeeRecord() == null) {
                if (Double.compare(topUpPackage.getRecurringCharge(), 0) == 0) {
                    mPrice.setText(R.string.free);
                } else {
                    mPrice.setText(String.format("RM %.2f", topUpPackage.getRecurringCharge()));
                }
            } else {
                if (Double.compare(topUpPackage.getFeeRecord().getFeeAmount(), 0) == 0) {
                    mPrice.setText(R.string.free);
                } else {
                    mPrice.setText(String.format("RM %.2f", topUpPackage.getFeeRecord().getFeeAmount()));
                }
            }
            // The terms text is visible only in the regular top-up flow, that is, when no qtu_id
            // was supplied.
            if (TextUtils.isEmpty(qtuId)) {
                mTnC.setVisibility(View.VISIBLE);
            } else {
                mTnC.setVisibility(View.GONE);
            }
            Util.switchViews(mListContainer, mProgressContainer, true, true);
        } else {
            // The dialog cannot be cancelled, so the only way out is OK, which closes the
            // activity.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.error_freedom_package)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * A failed load closes the screen without any message.
     */
    public void onEventMainThread(FreedomEvent.OnGetTopUpFailed event) {
        finish();
    }

    public void onEventMainThread(FreedomEvent.OnPackageSubscribed event) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        // Stores null as the user's package after a successful subscription.
        UserUtil.saveMyPackage(this, null);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.message_package_subscription_success, mPackageName.getText().toString()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(SubscribeActivity.this, HomeActivity.class);
                        intent.putExtra("forceFreedomSubcriber", true);
                        // makeRestartActivityTask clears the current task and starts HomeActivity
                        // as its root; putExtras copies the forceFreedomSubcriber flag onto the
                        // new intent.
                        Intent upIntent = IntentCompat.makeRestartActivityTask(intent.getComponent()).putExtras(intent);
                        startActivity(upIntent);
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Unlike the success dialog, this one can be cancelled and leaves the user on the screen to
     * try again.
     */
    public void onEventMainThread(FreedomEvent.OnPackageSubscribedFailed event) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.error_package_subscription_failed, mPackageName.getText().toString()))
                .setPositiveButton(android.R.string.ok, null).setCancelable(true).show();
    }

    @OnClick(R.id.action_subscribe)
    void onSubscribe() {
        // Relies on topUp having been set by OnGetTopUp with a non-empty package list; the same
        // first package that was shown is the one subscribed to.
        final TopUpPackage topUpPackage = topUp.getTopUpPackages().get(0);
        SubscribePackage subscriptionJob = new SubscribePackage(topUp.getOrderId(), topUpPackage.getOfferId(),
                topUpPackage.getOfferName());
        MyApplication.getInstance().jobManager.addJobInBackground(subscriptionJob);
        // The dialog is indeterminate and cannot be cancelled, so it blocks further taps until a
        // subscription result event dismisses it.
        this.progressDialog = ProgressDialog.show(this, "", getString(R.string.waiting_moment), true, false);
    }
}
