/*
 * Search field that draws a centered icon and hint itself while it is empty and unfocused. While
 * focused it shows a search icon on the left and a delete icon on the right. updateRightIcon picks
 * the idle delete icon for empty text and the active one otherwise. initDrawables installs the
 * text-change and focus listeners. A tap on the rightmost 100 pixels of the visible area empties
 * the field and drops focus. If there was text, it also calls the Refreshable set through
 * setClearListener.
 */
package com.dallevio.richtalk.agimis.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dallevio.richtalk.agimis.DrawableIds;
import com.dallevio.richtalk.agimis.StyleableRes;
import com.dallevio.richtalk.agimis.api.StringUtils;

public class EditTextWithDel extends EditText {

    /**
     * Right-hand delete icons: idle for an empty field, active when there is text.
     */
    private Drawable idleRightIcon;
    private Refreshable clearListener;
    private Drawable activeRightIcon;
    
    private Drawable leftIcon;
    private Drawable placeholderIcon;
    Paint paint;
    /**
     * Icon drawn before the hint text. onAttachedToWindow loads and sizes it, and
     * onDetachedFromWindow releases it.
     */
    Drawable hintIcon;
    /**
     * Side length in pixels of the square hint icon; drawHint also uses it to center the icon and
     * text together.
     */
    float iconSize = 0;
    float hintTextSize = 0;
    int hintColor = Color.BLACK;
    String hintText = "搜索";
    private Context context;

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        // Attributes are read before initPaint because the paint takes the hint color and text
        // size from them.
        readAttributes(context, null);
        initPaint();
        initDrawables();
    }


    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initPaint();
        initDrawables();
    }


    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initPaint();
        initDrawables();
    }
		
	
    private void initDrawables() {
	    // These icons get their bounds when passed to setCompoundDrawablesWithIntrinsicBounds, so
	    // none are set here.
	    idleRightIcon = this.context.getResources().getDrawable(DrawableIds.delete_idle);
            activeRightIcon = this.context.getResources().getDrawable(DrawableIds.delete_active);

        leftIcon = this.context.getResources().getDrawable(DrawableIds.search_icon);

        placeholderIcon = this.context.getResources().getDrawable(DrawableIds.edit_placeholder);
        this.addTextChangedListener(this.textWatcher);
        this.setOnFocusChangeListener(new EditFocusListener(this));
    }
    
	 private void readAttributes(Context context, AttributeSet attrs) {
	        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.EditTextWithDel);
	        float density = context.getResources().getDisplayMetrics().density;
	        float default_icon_size = 16;
	        // Default sizes are converted to pixels with rounding. Example: at density 2 the icon
	        // is 16 * 2 + 0.5 = 32.5 and the hint text is 15 * 2 + 0.5 = 30.5.
	        iconSize = typedArray.getDimension(0, default_icon_size * density + 0.5f);
	        hintColor = typedArray.getColor(1, 0xffbbbbbb);
	        hintTextSize = typedArray.getDimension(2, 15 * density + 0.5f);
	        hintText = typedArray.getString(3);
	        // A missing hint attribute falls back to the default hint text.
	        if (hintText == null)
	            hintText = "搜索";
	        // The TypedArray must be recycled after the values are read.
	        typedArray.recycle();

	    }
	 private void drawHint(Canvas canvas) {
	        // Draws only when the field is unfocused and empty; otherwise EditText's normal
	        // drawing and compound drawables are left as they are.
	        if (!hasFocus() && getText().toString().length() == 0) {

	            float totalTextLength = paint.measureText(hintText + "");
	            float iconMargin = 8;
	            float height = getTextHeight(paint);
	            // Centers icon, 8-pixel gap and text as one block. Example: width 400, iconSize 32
	            // and text width 60 give startX = (400 - 32 - 60 - 8) / 2 = 150.
	            float startX = (getWidth() - iconSize - totalTextLength - iconMargin) / 2;
	            float startY = (getHeight() - iconSize) / 2;
	            canvas.save();
	            // Adds the scroll offsets so the hint stays in place when the text content is
	            // scrolled.
	            canvas.translate(startX + getScrollX(), startY + getScrollY());
	            if (hintIcon != null)
	                hintIcon.draw(canvas);

	            float textStartX = iconSize + iconMargin;
	            // Baseline relative to the translated origin: it centers the font height in the
	            // view and subtracts the font's bottom. It then subtracts startY because the
	            // canvas has already moved down by that amount.
	            float textStartY = getHeight() - (getHeight() - height) / 2 - paint.getFontMetrics().bottom - startY;
	            textStartX += getScrollX();
	            textStartY += getScrollY();
	            canvas.drawText(hintText + "", textStartX, textStartY, paint);
	            canvas.restore();
	            // Removes the compound drawables so only the drawn icon and hint show in this
	            // state.
	            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	        }
	    }

    /**
     * Updates the right icon for the new focus state; updateRightIcon does nothing once focus has
     * left.
     */
    protected void onFocusStateChanged(boolean focused) {
        updateRightIcon();
    }

    private TextWatcher textWatcher=new TextChangeWatcher(this);
    
    /**
     * Without focus it does nothing and leaves the current drawables; drawHint clears them when
     * the field is unfocused and empty.
     */
    final void updateRightIcon() {
        if (hasFocus()) {
            if (length() < 1) {
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, idleRightIcon, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, activeRightIcon, null);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads at most once per attachment. If loading fails, the catch leaves hintIcon null, and
        // drawHint then skips the icon.
        if (hintIcon == null) {
            try {
                hintIcon = getContext().getResources().getDrawable(DrawableIds.search_icon);
                hintIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the drawable's callback and reference, so the next onAttachedToWindow loads a
        // fresh one.
        if (hintIcon != null) {
            hintIcon.setCallback(null);
            hintIcon = null;
        }
        super.onDetachedFromWindow();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(hintColor);
        paint.setTextSize(hintTextSize);
    }
	
    /**
	 * 获取文字高度
	 * @param paint 画笔
	 */
	public float getTextHeight(Paint paint) {
		// Full line height from the top to the bottom of the font metrics, used to center the hint
		// text vertically.
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.bottom - fm.top;
	}

	/**
	 * onTouchEvent calls this only after a tap cleared text that was there; it may stay null.
	 */
	public void setClearListener(Refreshable clear) {
		this.clearListener = clear;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHint(canvas);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
        if (null != activeRightIcon) {  
            if (event.getAction() == MotionEvent.ACTION_UP) {  
                // 获取相对窗口的点击位置, 与getGlobalVisibleRect同一坐标系
                int[] origin = new int[2];
                // Example: a window origin of (20, 300) and a touch at (380, 15) give eventX 400
                // and eventY 315.
                getLocationInWindow(origin);
            	int eventX = origin[0] + (int)event.getX();
                int eventY = origin[1] + (int)event.getY();
                Log.e("EditTextWithDel", "eventX = " + eventX + "; eventY = " + eventY);  
                
                Rect rect = new Rect();
                getGlobalVisibleRect(rect);
                // The delete area is the rightmost 100 pixels of the visible rect, whatever the
                // icon's actual width.
                rect.left = rect.right-100;
                if(rect.contains(eventX, eventY)) {
                    // The clear listener is notified only when there was text to clear. The field
                    // is emptied and unfocused either way, and EditText gets the tap as a cancel so
                    // that it does not take the focus back.
                    if (!StringUtils.isEmpty(getText().toString())) {

                        setText("");

                        if (clearListener != null) {
                            clearListener.refresh();
                        }
                    }
                    setText("");
                    clearFocus();
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }  
            }  
        }  
        // The event still reaches EditText; a tap on the delete area arrives as a cancel.
        return super.onTouchEvent(event);  
    }  

}
