/*
 * Shows a grid of countries and loads them with a background job whose result arrives as an
 * EventBus event. When the user picks one, it stores the country, clears the cache, saves a
 * white-bordered copy of its flag and restarts the task at HomeActivity. Views and the adapter are
 * set up in onViewCreated. Events are received only between onStart and onStop. onResume starts a
 * load only while the adapter is empty. setContentShown swaps between the list container and the
 * progress container throughout.
 */
package my.com.pelviza.asialive.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.IntentCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrolor.util.Util;

import de.greenrobot.event.EventBus;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.CountryEvent;
import my.com.pelviza.asialive.job.GetCountryList;
import my.com.pelviza.asialive.model.Country;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.PrefUtil;
import my.com.pelviza.asialive.util.UIUtils;

public class CountrySelectFragment extends Fragment {

    private CountrySelectAdapter adapter;
    /**
     * One static paint is shared by all instances; its colour is set once in the static block
     * below. Its stroke width is reset on each selection because it is computed from the current
     * activity.
     */
    private static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        strokePaint.setColor(Color.WHITE);
    }

    @InjectView(android.R.id.list)
    GridView mList;
    @InjectView(android.R.id.empty)
    TextView mEmpty;
    @InjectView(R.id.listContainer)
    FrameLayout mListContainer;
    @InjectView(R.id.progressContainer)
    LinearLayout mProgressContainer;
    
    public static Fragment newInstance() {
        return new CountrySelectFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_country, container, false);
        return view;
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Must run before mList or mEmpty is touched. It also installs the item click listener
    	// that calls onCountrySelected.
    	ButterKnife.inject(this, view);
        adapter = new CountrySelectAdapter(this);
        this.mList.setAdapter(adapter);
        // While the adapter has no items, the grid is replaced by mEmpty, so mEmpty's text is what
        // the user sees on no network or a failed load.
        this.mList.setEmptyView(this.mEmpty);
    }
    
    @Override
    public final void onStart() {
    	super.onStart();
        // Registered here and unregistered in onStop. Events posted while stopped are not
        // delivered, but onResume queues a new load if the adapter is still empty.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onResume() {
    	super.onResume();
        // Loading is skipped when countries are already shown, so returning to the screen reuses
        // the list. The progress container is shown first and replaced below once the outcome is
        // known.
        if(adapter.isEmpty()) {
            setContentShown(false, !isResumed());
            // With no network no job is queued. Content is shown straight away, and because the
            // grid is empty the no-internet text appears in its place.
            if (!Util.isNetworkAvailable(getActivity())) {
                mEmpty.setText(R.string.nointernet);
                setContentShown(true, !isResumed());
            }
            else {
                mEmpty.setText(R.string.loading_countries);
                // The job reports back through OnGetCountryList or OnGetCountryListFailed, both
                // handled below on the main thread.
                MyApplication.addJob(new GetCountryList());
            }
        }
    }

    @Override
    public final void onStop() {
        // Unregistered before super.onStop, mirroring the registration that follows super.onStart.
        EventBus.getDefault().unregister(this);
    	super.onStop();
    }
 
    @Override
    public final void onDestroyView() {
        // Clears the injected view fields once the view hierarchy is gone.
        ButterKnife.reset(this);
    	super.onDestroyView();
    }
    
    @Override
    public final void onDestroy() {
    	// Hands the destroyed fragment to the application's RefWatcher so that it is reported if
    	// something still holds it.
    	MyApplication.getRefWatcher(getActivity()).watch(this);
    	super.onDestroy();
    }

    public void onEventMainThread(CountryEvent.OnGetCountryList event){
        // The list replaces what the adapter holds (a second load, queued when the fragment
        // resumed during the first, brings the same countries), so the index below taken from
        // event.countries matches a grid position.
        adapter.clear();
        adapter.addAll(event.countries);
        Country selectedCountry = PrefUtil.getCountry(getActivity());
        // indexOf uses Country.equals. For example, if the stored country is third in the list,
        // index is 2 and the third cell is checked. If it is not in the list, index is -1 and
        // nothing is checked.
        int index = event.countries.indexOf(selectedCountry);
        if(index != -1)
        	this.mList.setItemChecked(index, true);

        setContentShown(true, !isResumed());
    }
    
    /**
     * Only reveals the content. With an empty adapter, the empty view keeps the loading text set
     * when the job was queued.
     */
    public void onEventMainThread(CountryEvent.OnGetCountryListFailed event){
        setContentShown(true, !isResumed());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The up button acts like back.
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                // Not one of ours. Perform default menu processing
                return super.onOptionsItemSelected(item);
        }
    }



    @OnItemClick(android.R.id.list)
    void onCountrySelected(View view, int index){
    	view.setActivated(true);
    	PrefUtil.getCountry(getActivity());
        Country selectedCountry = adapter.getItem(index);
    	// The choice is persisted before the task restart at the end of this method.
    	PrefUtil.setCountry(getActivity(), selectedCountry);

        Toast.makeText(getActivity(), selectedCountry.getCountryName(), Toast.LENGTH_SHORT).show();

    	// clear old cache
    	CacheUtil.clearAll();

        // store the selected flag with a white border, or clear it when there is no real flag image
        ImageView flag = ButterKnife.findById(view, R.id.image);
        // If the row has no image view, a null bitmap is saved for the flag file.
        if (flag != null) {
            Drawable drawable = flag.getDrawable();
            // Only a real bitmap flag is bordered and saved. The placeholder is recognised by
            // comparing constant states with the background_flag resource, and anything else saves
            // null.
            if (drawable != null && drawable instanceof BitmapDrawable
                    && !drawable.getConstantState().equals(ContextCompat.getDrawable(getActivity(), R.drawable.background_flag)
            .getConstantState())) {
                int pixels = Util.dpToPx(getActivity(), 48.0F);
                // The Canvas below draws into this bitmap directly, so resizeBitmap must return a
                // mutable bitmap; Android's Canvas constructor rejects immutable ones.
                Bitmap bitmap = UIUtils.resizeBitmap(((BitmapDrawable) drawable).getBitmap(), pixels, pixels);

                // A 1 dp white line is drawn along each of the four edges.
                strokePaint.setStrokeWidth(Util.dpToPx(getActivity(), 1.0F));
                Canvas canvas = new Canvas(bitmap);
                canvas.drawLine(0, 0, canvas.getWidth(), 0, strokePaint); // top border
                canvas.drawLine(0, 0, 0, canvas.getHeight(), strokePaint); // left border
                canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), strokePaint); // bottom border
                canvas.drawLine(canvas.getWidth(), 0, canvas.getWidth(), canvas.getHeight(), strokePaint); // right border
                UIUtils.saveBitmap(UIUtils.getFlagFile(getActivity()), bitmap);
            } else {
                UIUtils.saveBitmap(UIUtils.getFlagFile(getActivity()), null);
            }
        } else {
            UIUtils.saveBitmap(UIUtils.getFlagFile(getActivity()), null);
        }

    	String countryName = selectedCountry.getCountryName();
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.putExtra("Select Country", countryName);
        // makeRestartActivityTask builds an intent from the component alone that clears the task
        // and starts HomeActivity as its new root. putExtras copies the "Select Country" name onto
        // it.
        startActivity(IntentCompat.makeRestartActivityTask(intent.getComponent()).putExtras(intent));
    }
    
    /**
     * Passes both containers to Util.switchViews with the flags given. Callers pass false while a
     * load is pending and true once there is something to show.
     */
    private void setContentShown(boolean shown, boolean animate) {
        Util.switchViews(mListContainer, mProgressContainer, shown, animate);
    }
}
