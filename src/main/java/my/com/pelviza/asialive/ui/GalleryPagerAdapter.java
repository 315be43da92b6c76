/*
 * Supplies one zoomable image page for each entry of the photo list to a view pager. Each page's
 * view is built on demand, its image is loaded through the activity, and it is removed from the
 * container when the pager drops it. The page view itself is the page key, so isViewFromObject is
 * plain identity. Tapping any page shows or hides the host activity's support action bar, which is
 * looked up once at construction.
 */
package my.com.pelviza.asialive.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import my.com.pelviza.asialive.model.Photo;
import my.com.pelviza.asialive.util.UIUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * PhotoPager adapter.
 */
class GalleryPagerAdapter extends PagerAdapter implements OnViewTapListener{

	private final List<Photo> photos;
	private AppCompatActivity activity;
	private ActionBar actionBar;

	GalleryPagerAdapter(AppCompatActivity activity, List<Photo> photos) {
		this.photos = photos;
		this.activity = activity;
		this.actionBar = activity.getDelegate().getSupportActionBar();
	}
	
	@Override
	public final int getCount() {
		return photos.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		Photo photo = photos.get(position);
		UIUtils.loadPhotoImage(activity, photoView, photo);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoView.setOnViewTapListener(this);
		return photoView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		if (actionBar.isShowing())
			actionBar.hide();
		else
			actionBar.show();
	}
}
