/*
 * Builds a horizontal row of five clickable star images and keeps the chosen rating. An optional
 * listener is told of each change.
 */
package com.evnovo.hkdownloader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnovo.hkdownloader.R;

import app.util.DisplayUtils;

/**
 * Five stars in a row. Tapping star n lights stars 1 to n and keeps n as the rating.
 */
public class FiveStarsLayout extends LinearLayout {
    public ImageView[] stars = new ImageView[5];
    /**
     * The last rating set, from 1 to 5 when it comes from taps.
     */
    public int ratedVal;
    public OnChangeListener changeListener;

    public FiveStarsLayout(Context context) {
        this(context, null);
    }

    public FiveStarsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Each star is a 36dp square, converted to pixels once.
        int size = DisplayUtils.dp2px(context, 36);
        for (int i = 0; i < stars.length; i++) {
            // One-based and captured per star, so each click handler knows its own position.
            final int position = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.star_off);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(position);
                }
            });
            stars[i] = star;
            addView(star, new LayoutParams(size, size));
        }
    }

    public void setRating(int position) {
        ratedVal = position;
        for (int i = 0; i < stars.length; i++) {
            // Stars with an index below position light up: position 3 turns indices 0, 1 and 2 on
            // and 3 and 4 off.
            stars[i].setImageResource(i < position ? R.drawable.star_on : R.drawable.star_off);
        }
        // The listener is optional and also fires when setRating is called from code, not only on
        // taps.
        if (changeListener != null) {
            changeListener.onChange(position);
        }
    }

    /**
     * 0 until a star is tapped.
     */
    public float getRatedVal() {
        // The int rating widened to float.
        return ratedVal;
    }

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener {
        void onChange(int presentPosition);
    }
}
