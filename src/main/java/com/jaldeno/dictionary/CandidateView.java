/*
 * Draws a single horizontal row of suggestion strings and reports which one the user taps.
 * setCandidates copies the list, resets touch state and runs onDraw with a null canvas so item
 * offsets, widths and contentWidth are computed before layout; onMeasure then sizes the view from
 * contentWidth. Touch events store touchX and touchY, the next onDraw hit-tests them against the
 * item offsets to set pressedIndex, and ACTION_UP passes that index to the SuggestionController.
 * Horizontal scrolling is animated by onDraw moving scrollX toward scrollTarget by 20 pixels per
 * frame.
 */
package com.jaldeno.dictionary;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CandidateView extends View {

    private SuggestionController listener;
    private List candidates;
    /**
     * -1 means no touch is being tracked; onDraw's hit test reads these on every pass.
     */
    private int touchX = -1;
    private int touchY = -1;
    private Rect padding;
    private GestureDetector gestureDetector;

    int contentWidth;
    /**
     * Left edge and width of each item in content coordinates, filled by onDraw in candidate
     * order.
     */
    private int[] itemWidths = new int[32];
    private int[] itemOffsets = new int[32];
    private int verticalPadding;
    private boolean highlighted = false;
    private int textColor;
    private int dimTextColor;
    private int highlightColor;
    private int dividerColor;
    private int selectedColor;
    private int selectedIndex = -1;
    private Paint paint;
    private Drawable selector;
    /**
     * Index of the item under the finger as found by the last drawing pass, or -1.
     */
    private int pressedIndex;
    private Rect paddingRect = new Rect();

    /**
     * While scrolling is true, press highlighting and tap selection are suppressed; scrollTarget
     * is the scroll position onDraw animates towards.
     */
    boolean scrolling;
    int scrollTarget;

    public CandidateView(Context context) {
        super(context);
        initView(context);
    }

    public CandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CandidateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Posting to the view's message queue makes the CandidateViewHider run after the current touch
     * handling ends, not inside it.
     */
    public final void scheduleUpdate() {
        post(new CandidateViewHider(this));
    }

    public final void setSelectedIndex(int i) {
        selectedIndex = i;
    }


    public final void setListener(SuggestionController controller) {
        listener = controller;
    }

    public final void setCandidates(List vector) {
        // Starting from an empty list means a null argument leaves zero candidates rather than a
        // null list.
        candidates = new ArrayList();
        touchX = -1;
        touchY = -1;
        pressedIndex = -1;
        invalidate();
        if (vector != null) candidates = new ArrayList(vector);
        scrollTo(0, 0);

        scrollTarget = 0;
        // With a null canvas onDraw skips all drawing but still computes offsets, widths and
        // contentWidth, which the following requestLayout hands to onMeasure.
        onDraw(null);
        invalidate();
        requestLayout();
    }

    public final void setHighlighted(boolean special) {
        highlighted = special;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);
        }
        contentWidth = 0;
        if (candidates == null) return;
        // Background padding is read once and cached; its top is where the selector and every
        // divider start.
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
            if (CandidateView.this.getBackground() != null) {
                CandidateView.this.getBackground().getPadding(padding);
            }
        }
        int size = candidates.size();
        int height = CandidateView.this.getHeight();
        Rect bgPadding = padding;
        Paint paint = this.paint;
        int touchX = this.touchX;
        int touchY = this.touchY;
        int scrollX = getScrollX();
        boolean scrolling = this.scrolling;
        // Centres the text vertically; ascent is negative, so height 60, text size 20 and ascent
        // -18 give a baseline of (60 - 20) / 2 + 18 = 38.
        int y = (int) ((height - this.paint.getTextSize()) / 2.0F - this.paint.ascent());
        int x = 0;
        boolean touchPressed = false;
        int itemOffset = 0;

        //cycle of inner elements i.e. suggestions
        while (x < size) {
            String word = (String) candidates.get(x);
            //"+ 20" are padding, 10 padding from either side, placement of item must be depend on it
            int itemWidth = (int) paint.measureText(word) + 10 + 10;
            itemOffsets[x] = itemOffset;
            itemWidths[x] = itemWidth;
            paint.setColor(textColor);

            // Adding scrollX turns the touch point from view into content coordinates; a press
            // only counts while not scrolling and while the finger is inside the view's height.
            if (touchX + scrollX >= itemOffset
                    && touchX + scrollX < itemOffset + itemWidth && !scrolling && touchY > 0 && touchY < CandidateView.this.getHeight()) {
                if (canvas != null) {
                    canvas.translate(itemOffset, 0.0F);
                    selector.setBounds(0, bgPadding.top, itemWidth, height);
                    selector.draw(canvas);
                    canvas.translate(-itemOffset, 0.0F);
                    touchPressed = true;
                }
                // Without a canvas touchPressed stays false, so this index is cleared right after
                // the loop and a null-canvas pass always leaves pressedIndex at -1.
                pressedIndex = x;
            }
            if (canvas != null) {
                if (x == selectedIndex) {
                    paint.setFakeBoldText(true);
                    paint.setColor(highlighted ? highlightColor : selectedColor);
                } else {
                    paint.setFakeBoldText(true);
                    paint.setColor(dimTextColor);
                }
                canvas.drawText(word, itemOffset + 10, y, paint);
                paint.setColor(dividerColor);
                canvas.drawLine(itemOffset + itemWidth + 0.5F,
                        bgPadding.top,
                        itemOffset + itemWidth + 0.5F,
                        height + 1, paint);
                paint.setFakeBoldText(false);
            }
            x++;
            itemOffset += itemWidth;
        }
        if (!touchPressed) pressedIndex = -1;
        contentWidth = itemOffset;
        // Moves at most 20 pixels per frame toward scrollTarget and invalidates to get the next
        // frame; from 0 to 50 the frames give 20, 40, then 50, where the target is clamped and a
        // layout requested.
        if (scrollTarget != getScrollX()) {
            int currentScrollX = getScrollX();
            int newScrollX = currentScrollX;
            if (scrollTarget > currentScrollX) {
                newScrollX += 20;
                if (newScrollX >= scrollTarget) {
                    newScrollX = scrollTarget;
                    requestLayout();
                }
            } else {
                newScrollX -= 20;
                if (newScrollX <= scrollTarget) {
                    newScrollX = scrollTarget;
                    requestLayout();
                }
            }

            scrollTo(newScrollX, getScrollY());
            invalidate();
        }
        return;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks for the whole content width; height is the text size plus verticalPadding
        // plus the selector's top and bottom padding, each resolved against the parent's spec.
        int width = CandidateView.this.resolveSize(this.contentWidth, widthMeasureSpec);
        selector.getPadding(paddingRect);
        int height = CandidateView.this.resolveSize((int) CandidateView.this.paint
                .getTextSize()
                + this.verticalPadding + paddingRect.top + paddingRect.bottom, heightMeasureSpec);
        CandidateView.this.setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the gesture detector reports as handled skip the press logic and leave touch
        // state untouched.
        if (gestureDetector.onTouchEvent(event)) return true;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        this.touchX = x;
        this.touchY = y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                CandidateView.this.scrolling = false;
                CandidateView.this.invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moving inside the view's height, or with nothing pressed, only redraws so the
                // highlight follows the finger; dragging a press out vertically falls through and
                // clears it.
                if (y > 0 && y < CandidateView.this.getHeight() || this.pressedIndex < 0) {
                    CandidateView.this.invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap selects only when no scroll happened and the last draw found an item under
                // the finger.
                if (!CandidateView.this.scrolling && this.pressedIndex >= 0) {
                    int index = CandidateView.this.pressedIndex;
                    listener.selectCandidate(index);
                    CandidateView.this.scheduleUpdate();
                }
                break;

            // Any other action returns without clearing touch state.
            default:
                return true;
        }

        // After an up, or a move that left the view, touch state is reset and the view redrawn and
        // remeasured.
        pressedIndex = -1;
        touchX = -1;
        touchY = -1;
        invalidate();
        requestLayout();

        return true;
    }

    /**
     * Clears the press highlight without touching the candidates or the scroll position.
     */
    void removeHighlight() {
        pressedIndex = -1;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    private void initView(Context context) {
        selector = context.getResources().getDrawable(
                android.R.drawable.list_selector_background);
        // Forcing the enabled, focused and pressed states makes the selector always draw in its
        // pressed look, which serves as the tap highlight.
        selector.setState(new int[]{
                android.R.attr.state_enabled,
                android.R.attr.state_focused,
                android.R.attr.state_window_focused,
                android.R.attr.state_pressed});
        Resources resources = context.getResources();

        setBackgroundColor(resources.getColor(ColorIds.candidateBackground));
        textColor = resources.getColor(ColorIds.candidateNormal);
        dimTextColor = resources.getColor(ColorIds.candidateOther);
        dividerColor = resources.getColor(ColorIds.candidateDivider);
        verticalPadding = resources.getDimensionPixelSize(DimenRes.dimenMedium);
        highlightColor = resources.getColor(ColorIds.candidateHighlight);
        selectedColor = resources.getColor(ColorIds.candidateDivider);

        paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(resources.getDimensionPixelSize(DimenRes.dimenSmall));
        paint.setStrokeWidth(0);
        gestureDetector = new GestureDetector(context,
                new CandidateViewGestureListener(this));
        setHorizontalFadingEdgeEnabled(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }
}
