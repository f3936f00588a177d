/*
 * Lets the user drag a line between words laid out by a MainActivityIrregular and keeps up to ten
 * finished lines. On touch-down and on lift it calls the activity's selectWordAt, then reads the
 * activity's found flags, used-word lists and selected word entries. From these it decides whether
 * the drag may be drawn and whether it joins a left-middle or middle-right pair. A joined pair is
 * added to the used lists, handed to checkMatch and saved in the next free slot. onDraw paints the
 * live drag in white and each saved line in green or red, and setAct must be called before the
 * first touch-down.
 */
package com.belveren.kidsoppositewordlearning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public final class LineDrawingIrregular extends View {

    /**
     * Null until setAct runs; touch-down, lift and the drawing of any saved line all dereference
     * it.
     */
    private MainActivityIrregular activity;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Whether the current drag is painted in white and may be saved on lift.
     */
    private boolean drawEnabled;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four parallel arrays hold up to ten finished lines; slot i is one line, and a slot whose
     * start x is 0 counts as empty.
     */
    private float[] startXs = new float[10];
    private float[] startYs = new float[10];
    private float[] endXs = new float[10];
    private float[] endYs = new float[10];
    /**
     * Index of the next free slot, which is also the number of lines saved; lift saves nothing
     * once it reaches 10.
     */
    private int currPos;
    private final Paint redPaint;
    private final Paint greenPaint;

    // Draws every stored line, green for a correct match and red for a wrong one
    private final void drawSavedLines(Canvas canvas) {
        for (int i = 0; i < this.startXs.length; ++i) {
            // A filled slot is told apart only by a start x above zero, so a line begun at x 0 is
            // never drawn.
            if (this.startXs[i] > 0f) {
                // Slot i is read against entry i of getMatchResults(), so that list needs an entry
                // for every stored slot.
                if (this.activity.getMatchResults().get(i)) {
                    canvas.drawLine(this.startXs[i], this.startYs[i], this.endXs[i], this.endYs[i], this.greenPaint);
                } else {
                    canvas.drawLine(this.startXs[i], this.startYs[i], this.endXs[i], this.endYs[i], this.redPaint);
                }
            }
        }

    }

    /**
     * Empties every slot and the live drag, and sets currPos to 0 so the next matched pair goes
     * into slot 0; drawEnabled is left true.
     */
    public final void clear() {
        for (int i = 0; i < this.startXs.length; ++i) {
            this.startXs[i] = 0f;
            this.startYs[i] = 0f;
            this.endXs[i] = 0f;
            this.endYs[i] = 0f;
            this.startX = 0f;
            this.startY = 0f;
            this.endX = 0f;
            this.endY = 0f;
            this.drawEnabled = true;
            this.currPos = 0;
            this.invalidate();
        }

    }

    /**
     * All three paints share a 15-unit stroke with round joins and caps and differ only in colour.
     */
    public LineDrawingIrregular(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint.setStyle(Paint.Style.STROKE);
        // White is used for the line still being dragged.
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setStrokeWidth(15f);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.redPaint.setStyle(Paint.Style.STROKE);
        this.redPaint.setColor(Color.RED);
        this.redPaint.setStrokeWidth(15f);
        this.redPaint.setStrokeJoin(Paint.Join.ROUND);
        this.redPaint.setStrokeCap(Paint.Cap.ROUND);
        this.greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.greenPaint.setStyle(Paint.Style.STROKE);
        this.greenPaint.setColor(Color.GREEN);
        this.greenPaint.setStrokeWidth(15f);
        this.greenPaint.setStrokeJoin(Paint.Join.ROUND);
        this.greenPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final int getCurrPos() {
        return this.currPos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The live line is painted first, so saved lines are drawn over it where they cross.
        super.onDraw(canvas);
        if (this.drawEnabled) {
            canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.linePaint);
        }

        this.drawSavedLines(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action other than down, move and up returns without a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = event.getX();
                this.startY = event.getY();
                this.endX = event.getX();
                this.endY = event.getY();
                this.drawEnabled = false;
                // The flags are reset before the hit-test so that only what selectWordAt sets for
                // this start point is read below.
                this.activity.setLeftFound(false);
                this.activity.setRightFound(false);
                this.activity.setMiddleFound(false);

                this.activity.selectWordAt(this.startX, this.startY, true);

                // A line may only start from a word that is not matched yet
                if (this.activity.getLeftFound() || this.activity.getMiddleFound()) {
                    boolean canDraw;
                    if (!this.activity.getLeftFound()) {
                        canDraw = true;
                    } else {
                        canDraw = !this.activity.getLeftWordsUsed().contains(this.activity.getUsedLeft().getId());
                    }

                    this.drawEnabled = canDraw;
                }

                // With neither middle nor right found, drawing depends only on the left check;
                // e.g. a left word already in getLeftWordsUsed leaves drawEnabled false.
                if (!this.activity.getMiddleFound() && !this.activity.getRightFound()) {
                    this.invalidate();
                    return true;
                }

                // When middle or right was found, this result replaces the left check: an absent
                // or unused right word allows drawing, and a used right word blocks it.
                boolean canDraw;
                if (this.activity.getRightFound()) {
                    canDraw = !this.activity.getRightWordsUsed().contains(this.activity.getUsedRight().getId());
                } else {
                    canDraw = true;
                }

                this.drawEnabled = canDraw;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the end point follows the finger; the redraw after the switch shows the
                // stretched line.
                this.endX = event.getX();
                this.endY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.endX = event.getX();
                this.endY = event.getY();

                // Flags set at touch-down are not cleared here, so the checks below can join the
                // word found at the start with the one found at the lift point.
                this.activity.selectWordAt(this.endX, this.endY, false);

                if (this.drawEnabled && this.currPos < 10) {
                    // At least one end of the line must be a left or right word that is not matched yet
                    boolean shouldContinue =
                            (this.activity.getLeftFound()
                                    && !this.activity.getLeftWordsUsed().contains(this.activity.getUsedLeft().getId()))
                            || (this.activity.getRightFound()
                                    && !this.activity.getRightWordsUsed().contains(this.activity.getUsedRight().getId()));

                    if (shouldContinue) {
                        String matchType = null;
                        String firstWord = null;
                        String secondWord = null;

                        // Left-middle is tried before middle-right, so when left, middle and right
                        // are all found the pair is LEFT_MIDDLE; both ids are added to the used
                        // lists before checkMatch runs.
                        if (this.activity.getLeftFound() && this.activity.getMiddleFound()) {
                            this.activity.getLeftWordsUsed().add(this.activity.getUsedLeft().getId());
                            this.activity.getMiddleWordsUsed().add(this.activity.getUsedMiddle().getId());
                            firstWord = this.activity.getUsedLeft().getText().toString();
                            secondWord = this.activity.getUsedMiddle().getText().toString();
                            matchType = "LEFT_MIDDLE";
                        } else if (this.activity.getMiddleFound() && this.activity.getRightFound()) {
                            this.activity.getMiddleWordsUsed().add(this.activity.getUsedMiddle().getId());
                            this.activity.getRightWordsUsed().add(this.activity.getUsedRight().getId());
                            firstWord = this.activity.getUsedMiddle().getText().toString();
                            secondWord = this.activity.getUsedRight().getText().toString();
                            matchType = "MIDDLE_RIGHT";
                        }

                        // A left-right pair or a single word yields no matchType, so nothing is
                        // saved and the drag is dropped below.
                        if (matchType != null) {
                            this.activity.checkMatch(matchType, firstWord, secondWord);

                            // The saved line keeps the raw touch points rather than the word
                            // positions, and its colour later comes from getMatchResults at the
                            // same index.
                            this.startXs[this.currPos] = this.startX;
                            this.startYs[this.currPos] = this.startY;
                            this.endXs[this.currPos] = this.endX;
                            this.endYs[this.currPos] = this.endY;
                            ++this.currPos;
                            this.invalidate();
                            return true;
                        }
                    }
                }

                // Zeroing the drag collapses the live line to the origin, so a rejected drag no
                // longer shows as a line.
                this.startX = 0.0F;
                this.startY = 0.0F;
                this.endX = 0.0F;
                this.endY = 0.0F;
                break;
            default:
                return true;
        }

        this.invalidate();
        return true;
    }

    public final void setAct(MainActivityIrregular act) {
        this.activity = act;
    }

    /**
     * Values 0 to 9 make the next pair go into that slot, 10 or more stops saving, and a negative
     * value makes the array write on lift throw.
     */
    public final void setCurrPos(int i) {
        this.currPos = i;
    }
}
