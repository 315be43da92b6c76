/*
 * Drives a resend-code button through a 60-second countdown: each one-second tick writes the
 * remaining seconds into the button's text, and on finish the button shows the resend label and is
 * enabled again. The button is held weakly, and clearing active stops all further writes to it.
 */
package com.norrolor.util;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.Button;

import java.lang.ref.WeakReference;

import my.com.pelviza.asialive.R;

public class Countdown
        extends CountDownTimer
{

    @Nullable
    public WeakReference<Button> buttonRef;

    public boolean finished = false;
    public boolean active = true;

    public Countdown(Button button)
    {
        super(60000, 1000);
        buttonRef = new WeakReference<>(button);
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        if (buttonRef != null && buttonRef.get() != null && active)
        {
            // Integer division truncates, so 59,400 ms left shows as 59 seconds.
            int sec = (int) (millisUntilFinished / 1000);
            String str = buttonRef.get().getContext().getResources()
                    .getQuantityString(R.plurals.resend_code_timeout_seconds, sec, sec);

            buttonRef.get().setText(str);
        }
    }

    @Override
    public void onFinish()
    {
        if (buttonRef != null && buttonRef.get() != null && active)
        {
            Button button = buttonRef.get();
            button.setText(button.getContext().getString(R.string.resend_code));
            button.setEnabled(true);
        }
        // Set even when inactive or the button is gone, so callers can still tell the timer ran
        // out.
        finished = true;
    }
}
