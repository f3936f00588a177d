/*
 * Turns a drag across the view into a line between two words. Touch-down hands the point to the
 * activity's handleTouch and reads its selection flags back, and move stretches the white line.
 * Touch-up stores the line only when drawing is on, both ends are unmatched words and a slot is
 * free. A stored line adds both word ids to the activity's used lists and triggers checkMatches;
 * onDraw then paints stored lines green or red from the activity's results.
 */
package com.belveren.kidsoppositewordlearning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the player drag lines between a left and a right word of MainActivityOHS. It stores up to 5
 * finished lines and colours each one by its match result. setAct must be called before the first
 * touch.
 */
public final class LineDrawing extends View {

    private MainActivityOHS activity;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Whether the live white line is drawn. Touch-down sets it only when the drag starts on a free
     * word; touch-up clears it and reset re-arms it.
     */
    private boolean drawEnabled;
    /** White for the line being dragged, then green and red for correct and wrong matches. */
    private final Paint linePaint = newPaint(Color.WHITE);
    private final Paint greenPaint = newPaint(Color.GREEN);
    private final Paint redPaint = newPaint(Color.RED);
    /** Slot i holds line i as start x, start y, end x, end y; currPos slots are filled. */
    private final float[][] lines = new float[5][];
    /**
     * Count of stored lines, from 0 to 5; it is also the slot the next line goes into.
     */
    private int currPos;

    public LineDrawing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint newPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(15);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public final void setAct(MainActivityOHS act) {
        this.activity = act;
    }

    public final int getCurrPos() {
        return this.currPos;
    }

    /** Empties every slot and the live line, and re-arms drawing for a new level. */
    public final void reset() {
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = null;
        }
        startX = startY = endX = endY = 0;
        drawEnabled = true;
        currPos = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawEnabled) {
            canvas.drawLine(startX, startY, endX, endY, linePaint);
        }
        // Line i is coloured by entry i of results, which checkMatches fills for every line.
        for (int i = 0; i < currPos; ++i) {
            float[] line = lines[i];
            Paint paint = activity.getResults().get(i) ? greenPaint : redPaint;
            canvas.drawLine(line[0], line[1], line[2], line[3], paint);
        }
    }

    private boolean isLeftFree() {
        // && short-circuits, so getUsedLeftView is read only once handleTouch has selected a left
        // word. That word is free while its id is not in getLeftIds.
        return activity.getLeftSelected() && !activity.getLeftIds().contains(activity.getUsedLeftView().getId());
    }

    private boolean isRightFree() {
        return activity.getRightSelected() && !activity.getRightIds().contains(activity.getUsedRightView().getId());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = endX = event.getX();
                startY = endY = event.getY();
                // Both flags are cleared first, so a selection left over from the previous gesture
                // cannot count for this one.
                activity.setLeftSelected(false);
                activity.setRightSelected(false);
                activity.handleTouch(startX, startY, true);
                // A line may only start from a word that is not matched yet.
                drawEnabled = isLeftFree() || isRightFree();
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                // The flags from touch-down stay, so a line joins the word at each end.
                activity.handleTouch(endX, endY, false);
                // After five lines currPos is 5, so no sixth line is stored. A drag from a matched
                // left word to a free right word has already failed at touch-down through
                // drawEnabled.
                if (drawEnabled && currPos < lines.length && isLeftFree() && isRightFree()) {
                    // Recording both ids makes these words fail isLeftFree and isRightFree, so
                    // neither can start or end another line while the activity keeps them in its
                    // lists.
                    activity.getLeftIds().add(activity.getUsedLeftView().getId());
                    activity.getRightIds().add(activity.getUsedRightView().getId());
                    lines[currPos++] = new float[] {startX, startY, endX, endY};
                    // Counted first: checkMatches shows the result once currPos passes 4.
                    activity.checkMatches();
                }
                // Cleared even when the line was refused, so the white line vanishes on the redraw
                // below.
                drawEnabled = false;
                break;
            default:
                return true;
        }
        invalidate();
        // Returning true on touch-down is what makes Android deliver the move and up events of the
        // same gesture.
        return true;
    }
}
