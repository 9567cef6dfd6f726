// Stand-in for an obfuscated sliding-drawer library's drawer: a FrameLayout holding a menu
// behind the activity's content; opening slides the content aside to show the menu, closing
// slides it back and hides the menu. Callbacks: p when opening starts, n when open, o when
// closing starts, r when closed.
package com.a.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class j extends FrameLayout {
	/** Touch modes of f(int) that allow a drag to open: from the edge, anywhere (2: none). */
	private static final int TOUCH_MARGIN = 0, TOUCH_FULLSCREEN = 1;

	private final FrameLayout menu;
	private final FrameLayout content;
	private int side;
	private int touchMode;
	private Drawable shadow;
	private float fadeDegree;
	private p openListener;
	private n openedListener;
	private o closeListener;
	private r closedListener;
	private boolean open;
	private ValueAnimator animator;
	private float downX, downY;
	private boolean tapToClose;

	public j(Context context) {
		super(context);
		menu = new FrameLayout(context);
		content = new FrameLayout(context);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu.setVisibility(INVISIBLE);
	}

	/** Side of the menu: 0 left, 1 right. */
	public void c(int mode) {
		side = mode;
		((LayoutParams) menu.getLayoutParams()).gravity = mode == 1 ? Gravity.RIGHT : Gravity.LEFT;
		menu.requestLayout();
	}

	/** Drag mode of the content: 0 from the edge, 1 anywhere, 2 none. */
	public void f(int mode) {
		touchMode = mode;
	}

	/** Shadow drawn at the content's edge beside the menu. */
	public void h(int resId) {
		shadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** Width of the menu in pixels. */
	public void e(int width) {
		menu.getLayoutParams().width = width;
		menu.requestLayout();
	}

	/** How much the menu is faded while closed or sliding (0..1). */
	public void b(float degree) {
		fadeDegree = degree;
	}

	/** The menu's layout. */
	public void b(int layoutId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menu, true);
	}

	public void a(p listener) {
		openListener = listener;
	}

	public void a(n listener) {
		openedListener = listener;
	}

	public void a(o listener) {
		closeListener = listener;
	}

	public void a(r listener) {
		closedListener = listener;
	}

	/**
	 * Puts the drawer into the activity: mode 1 slides only the content view, any other mode the
	 * whole window (title included). The moved views stay findable through the activity.
	 */
	public void a(Activity activity, int mode) {
		ViewGroup host = mode == 1 ? (ViewGroup) activity.findViewById(android.R.id.content)
				: (ViewGroup) activity.getWindow().getDecorView();
		while (host.getChildCount() > 0) {
			View child = host.getChildAt(0);
			host.removeViewAt(0);
			content.addView(child);
		}
		TypedArray attrs = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = attrs.getResourceId(0, 0);
		attrs.recycle();
		if (background != 0) {
			content.setBackgroundResource(background);
		}
		host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Opens the menu when closed, closes it when open. */
	public void reset() {
		slide(!open);
	}

	private int menuOffset() {
		int width = menu.getLayoutParams().width > 0 ? menu.getLayoutParams().width : getWidth();
		return side == 1 ? -width : width;
	}

	private void slide(final boolean opening) {
		if (animator != null) {
			animator.cancel();
		}
		open = opening;
		if (opening) {
			menu.setVisibility(VISIBLE);
			if (openListener != null) {
				openListener.a();
			}
		} else if (closeListener != null) {
			closeListener.a();
		}
		animator = ValueAnimator.ofFloat(content.getTranslationX(), opening ? menuOffset() : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				if (opening) {
					if (openedListener != null) {
						openedListener.a();
					}
				} else {
					menu.setVisibility(INVISIBLE);
					if (closedListener != null) {
						closedListener.a();
					}
				}
			}
		});
		animator.start();
	}

	private void setOffset(float x) {
		content.setTranslationX(x);
		int offset = Math.abs(menuOffset());
		float shown = offset == 0 ? 1 : Math.abs(x) / offset;
		menu.setAlpha(1 - fadeDegree * (1 - shown));
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && menu.getVisibility() == VISIBLE) {
			int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth()
					: (int) (8 * getResources().getDisplayMetrics().density);
			int edge = (int) content.getTranslationX() + (side == 1 ? getWidth() : 0);
			int left = side == 1 ? edge : edge - width;
			shadow.setBounds(left, 0, left + width, getHeight());
			shadow.draw(canvas);
		}
	}

	/** Takes over a sideways drag that opens or closes the menu, and a tap on the content while open. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		int sign = side == 1 ? -1 : 1;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			float contentLeft = content.getTranslationX();
			tapToClose = open && x >= contentLeft && x <= contentLeft + getWidth();
			return tapToClose;
		case MotionEvent.ACTION_MOVE:
			float dx = (x - downX) * sign;
			if (Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
					|| Math.abs(x - downX) < Math.abs(y - downY)) {
				return false;
			}
			float edge = side == 1 ? getWidth() - downX : downX;
			if (!open && dx > 0 && (touchMode == TOUCH_FULLSCREEN
					|| touchMode == TOUCH_MARGIN && edge < 48 * getResources().getDisplayMetrics().density)) {
				slide(true);
				return true;
			}
			if (open && dx < 0) {
				slide(false);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tapToClose) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			tapToClose = false;
			if (open) {
				slide(false);
			}
		}
		return true;
	}
}
