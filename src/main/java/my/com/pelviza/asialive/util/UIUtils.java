package my.com.pelviza.asialive.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.model.Photo;
import my.com.pelviza.asialive.ui.LoginOtpActivity;

public class UIUtils {

    /**
    * It loads the photo into the image view.
    *
    * @param fragment The fragment that the image view is in.
    * @param imageView The ImageView to load the photo into.
    * @param photo The photo to load
    */
    public static void loadPhotoThumbnail(Fragment fragment, @NonNull ImageView imageView,
                                          @Nullable Photo photo) {
        // A null photo gets the placeholder directly, with no network request.
        if (photo == null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(),
                                                       R.drawable.bg_loading_livetv2));
        } else {
            // RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves
            // thumbnail memory.
            Picasso.with(fragment.getActivity()).load(photo.getThumbnailUrl())
                .config(Bitmap.Config.RGB_565).placeholder(R.drawable.bg_loading_livetv2).into(imageView, null);
        }
    }

    /**
    * It loads the photo image into the image view.
    *
    * @param activity The activity that contains the ImageView.
    * @param imageView The ImageView to load the photo into.
    * @param photo The photo to load
    */
    public static void loadPhotoImage(Activity activity, @NonNull ImageView imageView,
                                      @Nullable Photo photo) {
        if (photo == null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(),
                                       R.drawable.bg_loading_livetv2));
        } else {
            // Loads the full image URL rather than the thumbnail, also decoded as RGB_565.
            Picasso.with(activity).load(photo.getImageUrl())
                .config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_bg).into(imageView, null);
        }
    }

    /**
     * This is a single-attribute array, so index 0 in getActionBarSize reads this attribute.
     */
    private static final int[] actionBarSizeAttr = new int[] {
        R.attr.actionBarSize
    };

    /**
    * This function returns the height of the action bar in pixels
    *
    * @param context the context in which you are currently located
    *
    * @return The height of the action bar.
    */
    public static int getActionBarSize(Context context) {
        // Stays 0 when the context or theme is null, or when the attribute is not set.
        int actionBarSize = 0;
        if (context != null) {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                TypedArray a = theme.obtainStyledAttributes(actionBarSizeAttr);
                if (a != null) {
                    // getDimension returns pixels as a float, and the cast truncates, e.g. 56.9
                    // becomes 56.
                    actionBarSize = (int) a.getDimension(0, 0.f);
                    // The TypedArray must not be read after recycling.
                    a.recycle();
                }
            }
        }
        return actionBarSize;
    }

    /**
    * It takes a string, splits it into words, and returns the first word that is at least 6
    * characters long and is all digits
    *
    * @param body The message text.
    *
    * @return The OTP, or an empty string if none is found
    */
    public static String extractOtp(String body) {
        // body must not be null. Any run of non-word characters separates words, e.g. "Code:
        // 123456." gives [Code, 123456]. Underscore counts as a word character, so "123_456" stays
        // one word and fails the digit test.
        String[] words = body.split("\\W+");
        for (String word : words) {
            // Six is a minimum, so a longer digit run, such as eight digits, is returned whole.
            // The empty first element left by a leading separator is also skipped here.
            if (word.length() < 6) {
                continue;
            }

            if (TextUtils.isDigitsOnly(word)) {
                return word;
            }
        }

        // No match returns an empty string, never null.
        return "";
    }

    /**
     * It takes an Intent as an argument and returns an array of SmsMessage objects
     *
     * @param intent The intent that was received.
     *
     * @return An array of SmsMessage objects.
     */
    public static SmsMessage[] getSmsMessages(Intent intent) {
        SmsMessage[] messages;
        // Before KitKat the raw "pdus" extra is decoded by hand. The intent must carry it, or this
        // throws NullPointerException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
            final byte[][] pduObjs = new byte[pdus.length][];

            for (int i = 0; i < pdus.length; i++) {
                pduObjs[i] = (byte[]) pdus[i];
            }

            byte[][] pdu = new byte[pduObjs.length][];
            int pduCount = pdu.length;
            messages = new SmsMessage[pduCount];

            for (int i = 0; i < pduCount; i++) {
                pdu[i] = pduObjs[i];
                messages[i] = SmsMessage.createFromPdu(pdu[i]);
            }
        } else {
            // From KitKat the platform helper parses the PDUs.
            messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        }
        return messages;
    }

    /**
    * `createLoginOtpDialog` creates an `AlertDialog` whose positive button opens the OTP
    * login screen
    *
    * @param activity The activity that will be used to display the dialog.
    *
    * @return The return value is an alert dialog.
    */
    public static AlertDialog createLoginOtpDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_login_title)
            .setMessage(R.string.dialog_login_message)
            .setPositiveButton(R.string.dialog_login_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginOtpActivity.start(activity);
            }
        }).create();
    }

    /**
    * It returns the height of the navigation bar, if it's present.
    *
    * @param context Context
    *
    * @return The height of the navigation bar.
    */
    public static int getNavigationBarHeight(Context context) {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        final boolean hasMenuKey = viewConfiguration.hasPermanentMenuKey();
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // A height is looked up only when the device has neither a permanent menu key nor a back
        // key. Otherwise the result is 0.
        if (!hasMenuKey && !hasBackKey) {
            final Resources resources = context.getResources();
            final int orientation = context.getResources().getConfiguration().orientation;
            final boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout
                                           & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                                          Configuration.SCREENLAYOUT_SIZE_LARGE;
            int resourceId;
            // Large screens read a landscape height. Smaller screens in landscape read
            // navigation_bar_width, because the bar then sits at the side.
            if (isLargeScreen) {
                resourceId = orientation == Configuration.ORIENTATION_PORTRAIT ?
                             resources.getIdentifier("navigation_bar_height", "dimen", "android") :
                             resources.getIdentifier("navigation_bar_height_landscape", "dimen",
                                                     "android");
            } else {
                resourceId = orientation == Configuration.ORIENTATION_PORTRAIT ?
                             resources.getIdentifier("navigation_bar_height", "dimen", "android") :
                             resources.getIdentifier("navigation_bar_width", "dimen", "android");
            }
            // getIdentifier returns 0 when the resource is not defined, which falls through to
            // return 0.
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
    * It takes a bitmap, scales it to fit the desired height and width, and returns the scaled bitmap
    *
    * @param bitmap The bitmap to resize.
    * @param newHeight The desired height of the resized bitmap.
    * @param newWidth The desired width of the resized bitmap.
    *
    * @return A resized bitmap
    */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and fits inside the target, e.g. 400x200 into 100x100
        // gives 100x50. The parameter order is height before width.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                             new RectF(0, 0, newWidth, newHeight),
                             Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * It saves a bitmap to a file as PNG, or deletes the file when the bitmap is null
     *
     * @param saveFile The file to save the bitmap to.
     * @param bitmap The bitmap to save.
     *
     * @return A boolean value.
     */
    public static boolean saveBitmap(File saveFile, @Nullable Bitmap bitmap) {
        if (bitmap != null) {
            FileOutputStream out = null;
            boolean result = false;
            try {
                out = new FileOutputStream(saveFile);
                // PNG is lossless, so the quality value 100 has no effect. A file that cannot be
                // opened leaves result false.
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        // A failure on close is only printed, and the result still reflects
                        // compress.
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            // A null bitmap deletes the file instead. This returns false if the file did not exist
            // or could not be removed.
            return saveFile.delete();
        }
    }

    /**
     * @param context ApplicationContext
     * @param file file image to load
     * @return Drawable, or null if the file does not exist
     */
    public static Drawable loadDrawableFromFile(Context context, @NonNull File file) {
        Drawable drawable = null;
        if (file.exists()) {
            // setTargetDensity scales the bitmap for the screen density. A missing file yields
            // null.
            final BitmapDrawable bg = new BitmapDrawable(context.getResources(), file.getAbsolutePath());
            bg.setTargetDensity(context.getResources().getDisplayMetrics());
            drawable = bg;
        }
        return drawable;
    }

    public static File getFlagFile(Context context) {
        // Uses a fixed name inside the app-private files directory.
        return new File(context.getFilesDir(), "flag.png");
    }

    public static void setColorScheme(SwipeRefreshLayout swipe) {
        swipe.setColorSchemeResources
            (
            R.color.swipeRefresh1,
            R.color.swipeRefresh2,
            R.color.swipeRefresh3
            );
    }

    /**
     * Descends into the controller's nested layouts and hides the first SeekBar found.
     *
     * @param controller MediaController
     */
    public static void hideSeekBars(MediaController controller) {
        // Follows a single path. At each level, children are scanned from last to first, and the
        // first ViewGroup met is entered for good. A SeekBar placed before a ViewGroup sibling is
        // therefore never reached. Only the last SeekBar on the final level is hidden. The loop
        // ends because each step goes one level deeper into a finite tree.
        ViewGroup currentLayout = controller;
        View seekBar = null;

        while (true) {
            boolean descended = false;
            for (int i = currentLayout.getChildCount() - 1; i >= 0; i--) {
                View v = currentLayout.getChildAt(i);

                if (v instanceof ViewGroup) {
                    currentLayout = (ViewGroup) v;
                    descended = true;
                    break;
                } else if (v instanceof SeekBar) {
                    seekBar = v;
                    break;
                }
            }

            // Only a level with no ViewGroup child gets past here. An empty layout stops with
            // nothing hidden.
            if (descended) {
                continue;
            }

            if (seekBar != null) {
                seekBar.setVisibility(View.GONE);
            }
            break;
        }
    }
}
