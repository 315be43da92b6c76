/*
 * Shows a grid of gallery photos. It fills the grid from the cached gallery first, then requests
 * fresh data with a background job whose result arrives as an EventBus event. Pull-to-refresh
 * repeats the same request, and tapping a photo opens PhotoPagerActivity at that position. One
 * list backs the adapter and is also handed to the pager, so both see the same photos. Results are
 * received only between onStart and onStop, and setContentShown both swaps the containers and ends
 * the refresh spinner.
 */
package my.com.pelviza.asialive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norrolor.util.Util;
import com.norrolor.widget.ScaleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import my.com.pelviza.asialive.MyApplication;
import my.com.pelviza.asialive.R;
import my.com.pelviza.asialive.event.GalleryEvent;
import my.com.pelviza.asialive.job.GetGalleryList;
import my.com.pelviza.asialive.model.Gallery;
import my.com.pelviza.asialive.model.Photo;
import my.com.pelviza.asialive.util.CacheUtil;
import my.com.pelviza.asialive.util.UIUtils;

public class GalleryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    PhotoAdapter adapter;

    @InjectView(android.R.id.list)
    GridView mGrid;
    @InjectView(android.R.id.empty)
    TextView mEmpty;
    @InjectView(R.id.listContainer)
    FrameLayout mListContainer;
    @InjectView(R.id.progressContainer)
    LinearLayout mProgressContainer;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeContainer;

    public static Fragment newInstance() {
        return new GalleryFragment();
    }
 
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        return view;
    }

 
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	ButterKnife.inject(this, view);
    	
        // ArrayAdapter keeps this list as its backing store, and PhotoAdapter keeps it as photos
        // too, so clear and addAll on the adapter change the list passed to the pager.
        adapter = new PhotoAdapter(this, new ArrayList<Photo>());
        mGrid.setAdapter(adapter);
        
        mEmpty.setText(R.string.loading_gallery);
        this.mGrid.setEmptyView(this.mEmpty);
        
        mSwipeContainer.setOnRefreshListener(this);
        UIUtils.setColorScheme(mSwipeContainer);
    	
    	// show the cached gallery while the latest one loads
    	Gallery gallery = CacheUtil.getByClass("gallery", Gallery.class);
    	// A cached gallery with at least one image goes through the same handler as a live result.
    	// It is called directly because the fragment is not yet registered on the bus.
    	if(gallery != null && gallery.getGalleryImage() != null && !gallery.getGalleryImage().isEmpty())
    		onEventMainThread(new GalleryEvent.OnGetGallery(gallery));
    	loadGallery();
    }
    
    
    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public final void onRefresh()
    { 
    	// Pull-to-refresh uses the same load path. setContentShown, reached on success, failure or
    	// no network, stops the spinner.
    	loadGallery();
    }
    
    private void loadGallery(){
    	// With no network nothing is requested. Items already in the adapter stay, and the
    	// no-internet text shows only if it is empty. Shown items stay on screen while loading.
    	if (adapter.isEmpty())
    		setContentShown(false);
        // With no network nothing is requested and the content is revealed at once.
        if(!Util.isNetworkAvailable(getActivity())){
            mEmpty.setText(R.string.nointernet);
            setContentShown(true);
        }
        else{
        	mEmpty.setText(R.string.loading_gallery);
        	// The result comes back as OnGetGallery or OnGetGalleryFailed.
        	MyApplication.addJob(new GetGalleryList());
        }
    }
    
    

    public void onEventMainThread(GalleryEvent.OnGetGallery event){
    	// The new gallery replaces the photos shown rather than adding to them, both in the grid
    	// and in the list later given to the pager.
    	this.adapter.clear();
        this.adapter.addAll(event.gallery.getGalleryImage());

        setContentShown(true);
    }
    
    
        
    /**
     * Only reveals the content. Photos already shown, such as cached ones, stay in the grid.
     */
    public void onEventMainThread(GalleryEvent.OnGetGalleryFailed event){
        setContentShown(true);
    }
    
    private void setContentShown(boolean shown) {
    	Util.switchViews(mListContainer, mProgressContainer, shown, true);
    	// Called on every outcome, so a pull-to-refresh spinner always stops.
    	mSwipeContainer.setRefreshing(false);
    }
    
    @OnItemClick(android.R.id.list)
    void onItemClick(int position) {
        // The position is a grid position, so it indexes photos directly.
        PhotoPagerActivity.start(getActivity(), this.adapter.photos, position);
    }

    /**
     * Inflates item_photo rows and binds each to a photo thumbnail. The fragment is kept only to
     * pass to the loader.
     */
    static class PhotoAdapter extends ArrayAdapter<Photo> {

        List<Photo> photos;
        private LayoutInflater inflater;
        private Fragment fragment;

        PhotoAdapter(Fragment fragment, List<Photo> items) {
            super(fragment.getActivity(), 0, items);
            inflater = LayoutInflater.from(fragment.getActivity());
            photos = items;
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates only when none is.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo, parent, false);
            }
            ScaleImageView photo = ButterKnife.findById(convertView, R.id.imageView);
            
            Photo item = getItem(position);
            // The thumbnail is loaded on every bind, so a recycled row always shows the photo for
            // its current position.
            UIUtils.loadPhotoThumbnail(fragment, photo, item);

            return convertView;
        }
    }
}
