/*
 * Builds one detail page. newInstance stores the path, title, caption and caption flag in the
 * arguments. onCreateView loads the asset through Glide with the cached thumbnail as placeholder,
 * fills the text, and applies the flag. setCaptionVisible writes the flag back into the arguments
 * before showing it. onDestroyView drops the panel reference, so later calls do nothing until a
 * new view exists.
 */
package com.mivorio.dev741887.app857792;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the detail pager: a photo with its title and caption. The caption state lives in
 * the arguments, so it outlasts the page's view and the fragment's recreation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";
    private static final long FADE_MILLIS = 300;

    private CaptionStore captionStore;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, CaptionStore captionStore) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Not kept in the arguments. A fragment the system restores has null here and looks the
        // store up in onCreateView.
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (captionStore == null) {
            // Recreated by the system, which only keeps the arguments.
            captionStore = CaptionStore.getInstance(getActivity());
        }
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        Glide.with(this)
                .load("file:///android_asset/" + path)
                .placeholder(captionStore.getBitmap(path, null))
                .into(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation on creation, so a page built with captions off starts hidden instead of
        // fading out.
        applyCaptionVisible(false);
        // Registers with the activity, so a long press on the photo opens the activity's context
        // menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Saved before applying, so a page with no view yet shows the new state once its view is
        // created.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        applyCaptionVisible(animate);
    }

    private void applyCaptionVisible(boolean animate) {
        if (captionPanel == null) {
            return;
        }
        boolean visible = getArguments().getBoolean(ARG_CAPTION_VISIBLE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_MILLIS);
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
