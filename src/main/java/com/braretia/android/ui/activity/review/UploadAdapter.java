/*
 * Lists Track objects as upload rows showing each track's name, an upload status with a progress
 * bar, and its distance and duration. getView first looks the position up in viewCache and, on a
 * miss, calls buildView. buildView inflates the upload_item layout only when no recycled row is
 * passed in, and keeps the row's child views in an UploadViewHolder stored as the view's tag.
 * refresh replaces the cache before notifying the list, so rows are rebuilt from current data.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braretia.android.geo.Track;
import com.braretia.android.ui.activity.pro.R;

import java.util.HashMap;

/**
 * Lists tracks waiting for upload with their progress
 */
public class UploadAdapter extends BaseAdapter {

	/**
	 * Maps a row position (autoboxed Integer) to a finished row view; clearCache replaces the
	 * whole map rather than emptying it.
	 */
	private HashMap viewCache = new HashMap();
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The caller's array is stored, not copied, so getCount and getItem read whatever that array
	 * holds.
	 */
	private Track[] items;

	public UploadAdapter(Context context, Track[] items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	public View buildView(int position, View convertView,
			ViewGroup parent) {
		UploadViewHolder holder;
		// A null convertView means there is no recycled row, so the children are looked up once
		// and kept in the tag; recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_item, null);
			holder = new UploadViewHolder();
			holder.categoryView = (TextView) convertView
					.findViewById(R.id.category);
			holder.progressText = (TextView) convertView
					.findViewById(R.id.progress);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.whenText = (TextView) convertView.findViewById(R.id.when);
			convertView.setTag(holder);
		} else {
			holder = (UploadViewHolder) convertView.getTag();
		}

		Track t = items[position];
		holder.categoryView.setText(t.getName());
		holder.categoryView.setTextColor(Color.BLACK);

		// isPublicFlag picks the status: true shows an indeterminate bar with "Uploading", false
		// hides the bar (GONE) and shows "Queued".
		if (t.isPublicFlag) {
			holder.progressBar.setIndeterminate(true);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressText.setText("Uploading");
		} else {
			holder.progressBar.setIndeterminate(false);
			holder.progressText.setText("Queued");
			holder.progressBar.setVisibility(View.GONE);
		}

		holder.progressText.setTextColor(Color.BLACK);
		// fixCount is the bar's maximum and pointIndex its position; for example 50 of 200 is a
		// quarter.
		holder.progressBar.setMax(t.fixCount);
		holder.progressBar.setProgress(t.pointIndex);
		
		holder.whenText.setText(t.formatDistance()+" "+t.formatDuration());

		return convertView;
	}

	/**
	 * The cache is reset before notifyDataSetChanged so getView cannot hand back a row built for
	 * old data.
	 */
	public void refresh() {
		clearCache();
		notifyDataSetChanged();
	}
	
	public void clearCache(){
		this.viewCache = new HashMap();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the Track's hashCode, so two tracks with equal hashes get the same id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Prefer a cached view, otherwise build one
		View view = (View)viewCache.get(position);
		if ( view == null ) view = buildView(position, convertView, parent);
		return view;
	}

}
