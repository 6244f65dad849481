/*
 * ViewPager adapter that makes one ImageView per path, loads it with ImageLoader and adds it to
 * the pager. The ImageView itself is the page key, so isViewFromObject only compares identity and
 * destroyItem removes that same view.
 */
package com.obmeren.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmeren.util.ImageLoader;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
	private List<String> paths;

	public ImagePreviewAdapter(List<String> paths) {
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is made each time the pager asks for a page, and none are reused after
		// destroyItem.
		ImageView imageView = new ImageView(container.getContext());
		ImageLoader.loadInto(imageView, paths.get(position));
		container.addView(imageView);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
