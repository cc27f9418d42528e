/*
 * Callback that receives the adapter position of a tapped photo.
 */
package com.mivorio.dev741887.app857792;

public interface PhotoClickListener {
    void onPhotoClicked(int position);
}
