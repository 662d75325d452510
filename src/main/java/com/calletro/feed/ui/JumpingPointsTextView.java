/*
 * Displays an integer as a row of one-character cells, one per digit plus a comma cell between
 * groups of three, and makes changed digits bounce. setValue grows the row when needed, blanks
 * unused leading cells and places the commas. It then writes the digits from right to left and
 * records the leftmost digit that changed. The bounce runs cell by cell from that digit to the
 * right end, with each animation's end starting the next one. Cells are removed only by reset,
 * which also makes the next setValue rebuild the row.
 */
package com.calletro.feed.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.OSUtil;

public class JumpingPointsTextView extends LinearLayout implements Animation.AnimationListener {


    /**
     * True until the first setValue after construction or reset, which then inflates exactly
     * enough cells.
     */
    private boolean firstUpdate = true;
    private Context context;
    /**
     * Child index of the cell that is bouncing now; onAnimationEnd advances it.
     */
    private int animatingIndex;
    /**
     * The newest jump, so that the ends of older animations are ignored.
     */
    private Animation currentJump;
    int textColor = Color.WHITE;

    public JumpingPointsTextView(Context context) {
        super(context);
        this.context = context;
    }

    public JumpingPointsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void reset() {
        firstUpdate = true;
        animatingIndex = 0;
        removeAllViews();
    }

    public void setValue(int newPoints) {
        int numOfLetters = String.valueOf(newPoints).length();
        // Adds one comma for each full group of three digits except the leading group: 4 digits
        // become 5 cells (1,234), 3 stay 3, and 7 become 9 (1,234,567).
        numOfLetters += numOfLetters % 3 == 0 ? (numOfLetters / 3) - 1 : numOfLetters / 3;

        if (firstUpdate) {
            firstUpdate = false;
            for (int i = 0; i < numOfLetters; i++) {
                LayoutInflater inflater = LayoutInflater.from(context);
                TextView inflate = (TextView) inflater.inflate(OSUtil.getLayoutResourceIdentifier("point_letter_layout"), this, false);
                addView(inflate);
            }
        }

        // When the number gets longer, the missing cells are appended and every cell is blanked.
        // The digit pass then treats all digits as changed, so the whole number bounces.
        int diff = numOfLetters - getChildCount();
        if (diff > 0) {
            int current = getChildCount();
            for (int i = 0; i < numOfLetters - current; i++) {
                LayoutInflater inflater = LayoutInflater.from(context);
                TextView inflate = (TextView) inflater.inflate(OSUtil.getLayoutResourceIdentifier("point_letter_layout"), this, false);
                addView(inflate);
            }
            for (int i = 0; i < numOfLetters; i++) {
                TextView child = (TextView) getChildAt(i);
                child.setText("");
            }
        }

        // A shorter number leaves extra cells on the left, and insertSeparators blanks them.
        insertSeparators(numOfLetters);

        int tempPoints = newPoints;
        int firstChanged = getChildCount();

        // Walks the rightmost numOfLetters cells from right to left, skipping commas and taking
        // one decimal digit per cell. For example, going from 1,299 to 1,300 changes cells 4, 3
        // and 2, so firstChanged ends at 2 and cells 2 to 4 bounce.
        for (int i = getChildCount() - 1; i >= getChildCount() - numOfLetters; i--) {
            TextView child = (TextView) getChildAt(i);
            if (child.getText().equals(",")) {
                continue;
            }
            int newValue = tempPoints % 10;
            // After the loop firstChanged is the leftmost changed digit; if none changed it
            // stays past the last cell and no bounce starts.
            if (!String.valueOf(newValue).equals(child.getText())) {
                firstChanged = i;
            }
            child.setText(String.valueOf(newValue));
            tempPoints /= 10;
        }
        // Reapplies the stored color so that newly inflated cells match the rest.
        setTextColor(textColor);
        if (firstChanged < getChildCount()) {
            animatingIndex = firstChanged;
            startJump();
        }
    }

    /**
     * Blanks the leading cells beyond the current length and any old commas, then puts a comma in
     * every fourth cell counting from the right end. With 9 cells the commas land at indices 5 and
     * 1.
     */
    private void insertSeparators(int numOfLetters) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            if (i < getChildCount() - numOfLetters || child.getText().equals(",")) {
                child.setText("");
            }
        }
        int numOfSeparators = numOfLetters / 4;

        for (int i = 1; i <= numOfSeparators; i++) {
            TextView textView = (TextView) getChildAt(getChildCount() - (i * 4));
            textView.setText(",");
        }
    }

    /**
     * Lifts the cell at animatingIndex by 30% of the parent's height over 100 ms, stepping past a
     * comma cell so that commas never bounce.
     */
    private void startJump() {
        float yValueToDelta = -.3f;
        TranslateAnimation translateAnimation0to30 =
                new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, yValueToDelta);
        translateAnimation0to30.setDuration(100);
        translateAnimation0to30.setAnimationListener(this);
        currentJump = translateAnimation0to30;
        TextView textView = (TextView) getChildAt(animatingIndex);
        if (textView.getText().equals(",")) {
            animatingIndex++;
        }
        getChildAt(animatingIndex).startAnimation(translateAnimation0to30);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the most recent jump drives the chain, so the end of a stale animation cannot
        // advance the index.
        if (animation != currentJump) {
            return;
        }
        // Each finished jump starts the next cell's jump, until the index passes the last child.
        animatingIndex++;
        if (animatingIndex < getChildCount()) {
            startJump();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
