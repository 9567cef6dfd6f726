/*
 * Shows business trips, colouring each status from 0 to 4, and offers deletion only for trips with
 * status 0 or lower. The delete control's tag stores "position,id". On confirmation a background
 * thread calls `ServerApi.deleteBusinessTrip` and reports the outcome to the activity's handler
 * through a `Message`. The handler is expected to update the list using `what` and `arg1`.
 */
package com.dallevio.richtalk.agimis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.ColorRes;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.api.CallLauncher;
import com.dallevio.richtalk.agimis.api.ServerApi;
import com.dallevio.richtalk.agimis.api.StringUtils;
import com.dallevio.richtalk.agimis.domain.BusinessTrip;
import com.dallevio.richtalk.agimis.widget.DialogHelper;

import java.util.List;

import org.apache.log4j.Logger;

public class TripListAdapter extends BaseAdapter {
	Logger logger = Logger.getLogger(TripListAdapter.class);

	private LayoutInflater inflater;

	private Activity activity;

	private int layoutId;

	private List trips;

	Handler handler;

	public TripListAdapter(Activity activity, Handler handler, List trips,
			int layout) {
		this.activity = activity;
		this.handler = handler;
		inflater = LayoutInflater.from(activity);
		layoutId = layout;
		this.trips = trips;
	}

	@Override
	public int getCount() {
		return trips.size();
	}

	/**
	 * `getItem` returns null and `getItemId` returns 0 for every position, so callers must read
	 * trips from their own list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TripViewHolder holder;
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new TripViewHolder();
			holder.subjectView = (TextView) view.findViewById(IdRes.trip_subject);
			holder.timeView = (TextView) view.findViewById(IdRes.trip_time);
			holder.statusView = (TextView) view.findViewById(IdRes.trip_status);
			holder.actionLayout = (LinearLayout) view.findViewById(IdRes.trip_action_layout);

			view.setTag(holder);
		} else {
			holder = (TripViewHolder) view.getTag();
		}
		final BusinessTrip trip = (BusinessTrip) trips.get(position);

		// 主题
		holder.subjectView.setText(trip.getSubject());
		// 时间
		holder.timeView.setText(trip.getTimePlan());

		// The subject view carries the trip itself, while the action layout carries "position,id";
		// position 3 with id "a7" gives "3,a7".
		holder.subjectView.setTag(trip);
		// 位置,id
		holder.actionLayout.setTag(new StringBuilder().append(position)
				.append(",").append(trip.getId()).toString());
		// 状态
		holder.statusView.setText(trip.getStatusInfo(trip.getStatus()));

		// Each status from 0 to 4 has its own background colour; any other value keeps whatever
		// background the recycled view already had.
		int status = trip.getStatus();
		switch (status) {
		case 0:
			holder.statusView.setBackgroundColor(activity.getResources()
					.getColor(ColorRes.trip_status_0));
			break;
		case 1:
			holder.statusView.setBackgroundColor(activity.getResources()
					.getColor(ColorRes.trip_status_1));
			break;
		case 2:
			holder.statusView.setBackgroundColor(activity.getResources()
					.getColor(ColorRes.trip_status_2));
			break;
		case 3:
			holder.statusView.setBackgroundColor(activity.getResources()
					.getColor(ColorRes.trip_status_3));
			break;
		case 4:
			holder.statusView.setBackgroundColor(activity.getResources()
					.getColor(ColorRes.trip_status_4));
			break;
		default:
			break;
		}
		// 操作 删除
		holder.actionLayout.setVisibility(View.VISIBLE);
		// Visibility is set back to `VISIBLE` just before this check because a recycled view may
		// have been hidden for an earlier trip; any status above 0 hides the delete action.
		if (status > 0) {
			// 不能删除
			holder.actionLayout.setVisibility(View.GONE);
		} else {
			holder.actionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					if (!StringUtils.isEmpty(tag)) {
						// Splitting "3,a7" gives position 3 and id "a7"; the position is the one
						// captured at bind time.
						final int listPosition = Integer.valueOf(tag.split(",")[0]);
						final String tripId = tag.split(",")[1];
						final Context context = v.getContext();
						if (CallLauncher.checkNetwork(context)) {
							DialogHelper dialog = new DialogHelper(context);
							dialog.showConfirmDialog("提示", "确定要删除该记录吗？",
									new DialogInterface.OnClickListener() {									
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The server call runs off the main thread, and only
											// the `Message` sent to the handler brings the result
											// back to the UI thread.
											new Thread() {
												@Override
												public void run() {
													Message msg = new Message();
													try {
														boolean result = ServerApi
																.deleteBusinessTrip(tripId);
														// `what` is -101 with `arg1` set to the removed
														// position on success; a false result leaves `what`
														// at 0.
														if (result) {
															msg.what = -101;
															msg.arg1 = listPosition;
														}
													} catch (Exception e) {
														// -100 marks an exception thrown by the server call.
														msg.what = -100;
														logger.info("点击删除出错啦!", e);
													} finally {
														// Sent from `finally`, so the handler receives
														// exactly one message for every confirmed delete,
														// whatever the outcome.
														handler.sendMessage(msg);
													}
												}
											}.start();
										}

									}, null);
						}

					}

				}
			});
		}

		return view;
	}
}
