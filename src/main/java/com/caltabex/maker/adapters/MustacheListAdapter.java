/*
 * Feeds a grid with one cell per stache of a single MustachePack, showing each title in upper case
 * with either its stache image or its lock image. Cells are reused through a ViewHolder kept as
 * the view tag, so getView inflates only when no old cell is passed in. The real image shows when
 * the pack is bought or when displayForBuying was set at construction.
 */
package com.caltabex.maker.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.maker.R;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.logic.Stache;

public class MustacheListAdapter extends BaseAdapter {

	private Context			context;
	private MustachePack	mustachePack;
	private boolean			displayForBuying	= false;

	public MustacheListAdapter(Context ctx, MustachePack pack,
			boolean displayForBuying) {
		super();
		this.context = ctx;
		this.mustachePack = pack;
		this.displayForBuying = displayForBuying;
	}

	@Override
	public int getCount() {
		// The whole list is shown only when the pack's own count is no larger than the list size:
		// a count of 5 with 6 staches gives 6 cells, a count of 7 with 6 staches gives 0, and a
		// null list also gives 0.
		return mustachePack.getStaches() != null
				&& mustachePack.getCount() <= mustachePack.getStaches().size() ? mustachePack
				.getStaches().size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mustachePack.getStaches().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridCell = convertView;
		ViewHolder holder;

		if (gridCell == null) {
			holder = new ViewHolder();
			// Inflating with a null parent is why the lint warning is suppressed, and it means the
			// item root's layout params are not applied.
			gridCell = inflater.inflate(R.layout.mustache_grid_item, null);
			holder.thumbnail = (FrameLayout) gridCell
					.findViewById(R.id.thumbnail_frame);
			holder.titleText = (TextView) gridCell
					.findViewById(R.id.title_text);
			holder.image = (ImageView) gridCell
					.findViewById(R.id.thumbnail_image);
			gridCell.setTag(holder);
		}
		else
			holder = (ViewHolder) gridCell.getTag();

		Stache stache = mustachePack.getStaches().get(position);

		holder.titleText.setText(stache.getTitle().toUpperCase());
		// A stache titled exactly "Unlock" is a text-only cell, so its image is hidden; the else
		// branch is needed because a reused cell may still be GONE.
		if (stache.getTitle().equals("Unlock")) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
		}

		try {

			Drawable d;
			// With displayForBuying set, unbought packs still show the real stache image instead
			// of the lock image.
			if (mustachePack.isBought() || displayForBuying) {
				d = stache.getStacheDrawable();
			} else {
				d = stache.getLockDrawable();
			}
			holder.image.setImageDrawable(d);

		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.id = position;

		return gridCell;
	}

	class ViewHolder {
		FrameLayout	thumbnail;
		TextView	titleText;
		ImageView	image;
		int			id;
	}

	public MustachePack getMustachePack() {
		return mustachePack;
	}

}
