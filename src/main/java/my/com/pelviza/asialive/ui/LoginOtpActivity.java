/*
 * Requests go out as LoginOtpJob instances queued on the application's job manager, and the
 * answers come back as LoginEvent posts on the default EventBus, handled on the main thread. The
 * bus handlers and the SMS receiver are registered only between onStart and onStop, so answers and
 * messages arriving while the screen is stopped reach none of them. The phone number is stored
 * through PrefUtil when a code is requested, and login reads it from there rather than from the
 * field. One progress dialog at most is up, from each request until the next answer or onStop.
 */
package my.com.pelviza.asialive.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.norrolor.util.Countdown;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.LoginEvent;
import my.com.pelviza.asialive.job.LoginOtpJob;
import my.com.pelviza.asialive.model.ErrorMapper;
import my.com.pelviza.asialive.model.LoginOtp;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UIUtils;

/**
 * Signs in with a phone number and a one-time code. The number is sent first; the server answers
 * that a code is required (1003), and the code, typed or read from the incoming SMS, is sent with
 * the same number. On success the token and user are stored by LoginOtpJob and the screen closes.
 */
public class LoginOtpActivity extends BaseActivity {

    /**
     * Opens the screen with a plain intent and no options or extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginOtpActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
    }

    /**
     * Found by id in onCreate after setContentView, so they are null before that.
     */
    EditText mPhoneNumber;
    View mCodeContainer;
    EditText mVerificationCode;
    Button mResend;

    private Countdown countdown;
    private ProgressDialog progressDialog;

    /**
     * Takes the code from an incoming SMS and signs in with it.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first message with a non-empty code is used; the break keeps one SMS batch
            // from starting several logins.
            for (SmsMessage message : UIUtils.getSmsMessages(intent)) {
                String otp = UIUtils.extractOtp(message.getMessageBody());
                if (!TextUtils.isEmpty(otp)) {
                    mVerificationCode.setText(otp);
                    login(otp);
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        setTitle(R.string.title_login);

        mPhoneNumber = ButterKnife.findById(this, R.id.phone_number);
        mCodeContainer = ButterKnife.findById(this, R.id.code_container);
        mVerificationCode = ButterKnife.findById(this, R.id.verification_code);
        mResend = ButterKnife.findById(this, R.id.action_resend);

        // The number typed last time is offered again.
        mPhoneNumber.setText(PrefUtil.getPhoneNumberTemp(this));

        ButterKnife.findById(this, R.id.action_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        mResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        ButterKnife.findById(this, R.id.action_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is trimmed, so a code of only spaces is refused like an empty
                // one.
                login(mVerificationCode.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Paired with the unregister calls in onStop, so each start registers the receiver and the
        // bus subscriber exactly once.
        registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(smsReceiver);
        EventBus.getDefault().unregister(this);
        // With the bus unregistered no handler could dismiss the dialog, so it is closed here.
        dismissProgress();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (countdown != null) {
            // The countdown is stopped in the same two steps used before a new one starts.
            countdown.active = false;
            countdown.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends the phone number without a code, which asks the server for one. An empty number is
     * refused before any request.
     */
    void requestCode() {
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            mPhoneNumber.setError(ErrorMapper.map(1002));
            return;
        }
        // Stored before the job is queued, so the later login sends this number even if the field
        // is edited afterwards.
        PrefUtil.setPhoneNumberTemp(this, phoneNumber);
        MyApplication.addJob(new LoginOtpJob(new LoginOtp(this).withPhoneNumber(phoneNumber)));
        showProgress();
    }

    /**
     * Sends the code with the number the code was requested for.
     */
    void login(String code) {
        if (TextUtils.isEmpty(code)) {
            mVerificationCode.setError(ErrorMapper.map(1004));
            return;
        }
        MyApplication.addJob(new LoginOtpJob(new LoginOtp(this)
                .withPhoneNumber(PrefUtil.getPhoneNumberTemp(this))
                .withVerificationCode(code)));
        showProgress();
    }

    /**
     * The code field is shown and the resend countdown restarts on every code request, including
     * resends.
     */
    public void onEventMainThread(LoginEvent.OnRequireTac event) {
        dismissProgress();
        mCodeContainer.setVisibility(View.VISIBLE);
        mVerificationCode.requestFocus();
        // The resend button stays off until the countdown ends.
        if (countdown != null) {
            countdown.active = false;
            countdown.cancel();
        }
        mResend.setEnabled(false);
        countdown = new Countdown(mResend);
        countdown.start();
    }

    /**
     * A rejected code is shown on the code field, and the number stays as it was, ready for
     * another try or a resend.
     */
    public void onEventMainThread(LoginEvent.OnInvalidTac event) {
        dismissProgress();
        mVerificationCode.setError(event.exception.getErrorMessage());
    }

    public void onEventMainThread(LoginEvent.OnFailed event) {
        dismissProgress();
        // Before a code has been asked for, the error belongs to the number; after that, it
        // belongs to the code.
        EditText field = mCodeContainer.getVisibility() == View.VISIBLE ? mVerificationCode : mPhoneNumber;
        field.setError(event.exception.getErrorMessage());
    }

    @Override
    public void onEventMainThread(LoginEvent.OnSuccess event) {
        dismissProgress();
        finish();
    }

    private void showProgress() {
        dismissProgress();
        // Any earlier dialog is dismissed first, so repeated taps do not stack dialogs; this one
        // is indeterminate and cannot be cancelled.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.waiting_moment), true, false);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
