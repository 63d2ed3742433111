/*
 * Receives LikeButton toggles: liked when turned on, unLiked when off.
 */
package com.fenbetix.wallpaper.controls.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
