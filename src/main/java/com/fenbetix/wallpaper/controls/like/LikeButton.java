package com.fenbetix.wallpaper.controls.like;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.fenbetix.wallpaper.R;

/**
 * A heart that a tap turns on or off; the state is the view's selected flag.
 */
public class LikeButton extends AppCompatImageView implements View.OnClickListener {

    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Puts the off drawable in place so state and image agree from the start.
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    /** Sets the state without calling the listener. */
    public void setLiked(boolean liked) {
        setSelected(liked);
        setImageResource(liked ? R.drawable.heart_on : R.drawable.heart_off);
    }

    @Override
    public void onClick(View v) {
        // The state flips before the listener runs, so the listener sees the new value.
        setLiked(!isSelected());
        if (isSelected()) {
            // A listener must be set before the first tap; it is called without a null check.
            listener.liked(this);
        } else {
            listener.unLiked(this);
        }
    }
}
