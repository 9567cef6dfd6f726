/*
 * ListView with a pull-down refresh header, hidden by a negative top padding equal to its measured
 * height. onTouchEvent tracks drags that start while the first item is visible and moves the
 * header between the four headerState values. updateHeaderView redraws the arrow, progress bar and
 * texts for each state. A release in the release state switches to refreshing and calls
 * refreshListener.onComplete. Callers end the refresh with hideHeader or showMessage, and the
 * scroll callbacks only record values used by the touch logic.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.StringRes;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener{
	
	private int headerHeight;
	private int headerWidth;
	private LayoutInflater inflater;
	private LinearLayout headerLayout;
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView messageText;
	private ImageView arrowImage;
	
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	
	/**
	 * Set by onScroll; 0 means the header row is first visible, the only position where a pull may
	 * begin.
	 */
	private int firstVisibleItem;
	/**
	 * Y position where the current pull began; the drag distance is the current Y minus this.
	 */
	private int touchStartY;
	private int scrollState;
	private boolean pulling;
	/**
	 * Set on entering the release state, so a return to pulling plays flipDownAnim once.
	 */
	private boolean flipped;
	// 0: pulling, 1: release to refresh, 2: refreshing, 3: idle/hidden
	private int headerState;
	
	/**
	 * Invoked by notifyRefresh when a release starts a refresh; null means nothing is notified.
	 */
	public OnCompleteListener refreshListener;
	
	/**
	 * The header's top padding from the layout, read before it is overwritten; it is restored
	 * while refreshing.
	 */
	private int initialPaddingTop;
	
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}
	
	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}
	
	private void initHeader(Context ctx) {
		
		// Both rotations pivot on the arrow's center and last 100 ms; fillAfter keeps the arrow at
		// the final angle.
		flipUpAnim = new RotateAnimation(0, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(100);
		flipUpAnim.setFillAfter(true);
		
		flipDownAnim = new RotateAnimation(-180f, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(100);
		flipDownAnim.setFillAfter(true);
		
		inflater = LayoutInflater.from(ctx);
		headerLayout = (LinearLayout) inflater.inflate(LayoutIds.pull_refresh_header,null);
		arrowImage = (ImageView) headerLayout.findViewById(IdRes.head_arrow);
		arrowImage.setMinimumWidth(50);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerLayout.findViewById(IdRes.head_progress);
		statusText = (TextView) headerLayout.findViewById(IdRes.head_tips);
		messageText = (TextView) headerLayout.findViewById(IdRes.head_last_updated);
		initialPaddingTop = headerLayout.getPaddingTop();
		
		// Measuring before layout gives a height for the hidden offset. For example, a 60-pixel
		// header gets top padding -60 and sits fully above the list.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();
		
		headerLayout.setPadding(headerLayout.getPaddingLeft(),
				-1 * headerHeight, 
				headerLayout.getPaddingRight(),
				headerLayout.getPaddingBottom());
		headerLayout.invalidate();
		
		addHeaderView(headerLayout);
		setOnScrollListener(this);
	}
	
	/**
	 * Measures a view that is not yet attached. Width is resolved against a zero parent size.
	 * Height is exact when the params give a positive height, otherwise unconstrained so the view
	 * reports its natural height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, params.width);
		int lpHeight = params.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pulling check keeps the start point of a pull already under way.
			if (firstVisibleItem == 0 && !pulling) {
				touchStartY = (int)event.getY();
				pulling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Refreshing and hidden states ignore the release. A pull short of the threshold hides
			// the header, and a release in state 1 starts the refresh.
			if (headerState == 2 || headerState == 3) {
				
			} else if (headerState == 0) {
				headerState = 3;
				updateHeaderView();
			} else if (headerState == 1) {
				headerState = 2;
				updateHeaderView();
				notifyRefresh();
			}
			// Cleared on both up and cancel, so the next gesture starts fresh.
			pulling = false;
			flipped = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int touchCurrentY = (int) event.getY();
			// A pull can also start mid-gesture once the list reaches the top without a down event
			// there.
			if (!pulling && firstVisibleItem == 0) {
				pulling = true;
				touchStartY = touchCurrentY;
			}
			// While refreshing, moves leave the header unchanged.
			if (headerState == 2) {
				
			} else {
				if (pulling) {
					if (headerState == 1) {
						// The threshold is headerHeight + 20. For example, with a 60-pixel header,
						// dragging back to between 1 and 79 pixels returns to state 0, and 0 or
						// less hides the header.
						if (touchCurrentY - touchStartY < headerHeight + 20
								&& (touchCurrentY - touchStartY > 0)) {
							headerState = 0;
							updateHeaderView();
						} else if (touchCurrentY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
						}
					} else if (headerState == 0) {
						// Entering the release state also requires the list to be in touch-scroll
						// state.
						if (touchCurrentY - touchStartY >= headerHeight + 20
								&& scrollState == SCROLL_STATE_TOUCH_SCROLL) {
							headerState = 1;
							flipped = true;
							updateHeaderView();
						} else if (touchCurrentY - touchStartY <= 0) {
							headerState = 3;
							updateHeaderView();
						}
					} else if (headerState == 3) {
						if (touchCurrentY - touchStartY > 0) {
							headerState = 0;
							updateHeaderView();
						}
					}
					// The top padding grows from -headerHeight with the drag. For example, a
					// 60-pixel header dragged 40 pixels gets -20, so 40 pixels show.
					if (headerState == 0) {
						headerLayout.setPadding(headerLayout.getPaddingLeft(),
								-headerHeight + (touchCurrentY - touchStartY),
								headerLayout.getPaddingRight(), headerLayout
										.getPaddingBottom());
						headerLayout.invalidate();
					}
					// Uses the same formula as state 0, so the header keeps following the finger
					// past the threshold.
					if (headerState == 1) {
						headerLayout.setPadding(headerLayout.getPaddingLeft(),
								touchCurrentY - touchStartY - headerHeight,
								headerLayout.getPaddingRight(), headerLayout
										.getPaddingBottom());
						headerLayout.invalidate();
					}
				}
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	private void updateHeaderView() {
		switch (headerState) {
		case 0:
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// Returning from the release state rotates the arrow back down once.
			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
			}
			statusText.setText(StringRes.pull_to_refresh);
			break;
		case 1:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			statusText.setText(StringRes.release_to_refresh);
			break;
		case 2:
			// Restoring the layout padding shows the whole header while refreshing.
			headerLayout.setPadding(headerLayout.getPaddingLeft(),
					initialPaddingTop, headerLayout.getPaddingRight(), 
					headerLayout.getPaddingBottom());
			headerLayout.invalidate();
			
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			statusText.setText(StringRes.refreshing);
			messageText.setVisibility(View.GONE);
			break;
		case 3:
			// Hiding uses the same negative padding as initHeader and puts the arrow image back
			// after its animations are cleared.
			headerLayout.setPadding(headerLayout.getPaddingLeft(),
					-1 * headerHeight,
					headerLayout.getPaddingRight(),
					headerLayout.getPaddingBottom());
			headerLayout.invalidate();
			
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(DrawableIds.pull_arrow);
			statusText.setText(StringRes.pull_to_refresh);
			messageText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}
	
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onComplete();
		}
	}
	
	/**
	 * Forces the hidden state from any state, which ends a refresh.
	 */
	public void hideHeader() {
		headerState = 3;
		updateHeaderView();
	}
	
	public void setRefreshListener(OnCompleteListener listener) {
		this.refreshListener = listener;
	}
	
	/**
	 * Sets the secondary header text, then hides the header.
	 */
	public void showMessage(String msg) {
		messageText.setText(msg);
		hideHeader();
	}
}
