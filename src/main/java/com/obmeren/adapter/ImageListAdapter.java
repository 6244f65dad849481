/*
 * RecyclerView adapter that shows image files from a list of paths with Glide and lets callers
 * replace or delete entries. The list is the caller's own object, so edits here and in the caller
 * act on the same paths. Removing the last path also sends a back press to the host activity, and
 * the removed file is deleted from storage.
 */
package com.obmeren.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.util.FileUtils;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
	private volatile List<String> paths;
	private Activity activity;

	public ImageListAdapter(Activity activity, List<String> paths) {
		this.paths = paths;
		this.activity = activity;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.item_rcv_img, parent, false);
		return new ImageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		// The disk cache is off, so each bind reads the file again. That way a path rewritten in
		// place, or replaced through setPath, shows the current image.
		Glide.with(activity).load(paths.get(position))
				.placeholder(R.mipmap.place_holder_big)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(holder.getImageView());
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}

	public List<String> getPaths() {
		return paths;
	}

	/**
	 * Replaces the path at position, which must be within the list, and rebinds every row.
	 */
	public void setPath(int position, String path) {
		paths.set(position, path);
		notifyDataSetChanged();
	}

	/**
	 * The order is: remove the entry, send a back press if the list is now empty, delete the file,
	 * then refresh. For example, with one path left, remove(0) makes the size 0, so onBackPressed
	 * runs before the file is deleted.
	 */
	public void removePath(int position) {
		String removedPath = paths.remove(position);
		if (paths.size() == 0) {
			activity.onBackPressed();
		}
		FileUtils.deleteFile(removedPath);
		notifyDataSetChanged();
	}

	class ImageViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.iv_item_rcv);
		}

		public ImageView getImageView() {
			return imageView;
		}
	}
}
