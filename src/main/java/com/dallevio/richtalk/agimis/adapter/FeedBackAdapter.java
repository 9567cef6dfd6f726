/*
 * Backs a list view with feedback entries, showing each entry's feed name in a row inflated from
 * the feedback item layout. Rows handed back by the list through convertView are reused instead of
 * inflated again.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.domain.FeedBackEntity;

import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

	/**
	 * Raw list whose elements must be FeedBackEntity objects, since getView casts each one before
	 * reading its name.
	 */
	private List feedbacks;
	private Context context;

	public FeedBackAdapter(Context context, List feedbacks) {
		this.context = context;
		this.feedbacks = feedbacks;
	}

	@Override
	public int getCount() {
		return this.feedbacks.size();
	}

	@Override
	public Object getItem(int pos) {
		return this.feedbacks.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates only when the list offers no recycled row; a reused row keeps its views and
		// only gets new text.
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(LayoutIds.feedbackItemLayout, null);
		}
		TextView nameView = (TextView) view.findViewById(IdRes.feedbackNameView);
		FeedBackEntity feedback = (FeedBackEntity) this.feedbacks.get(pos);
		nameView.setText(feedback.getFeedName());
		return view;
	}
}
