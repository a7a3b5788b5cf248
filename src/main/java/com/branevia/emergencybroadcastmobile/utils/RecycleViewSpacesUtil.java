/*
 * Adds spacing around RecyclerView items by passing the offset calculation to the decoration that
 * UiUtil.setRecyclerViewItemDecoration builds for the given space.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的间距，与 UiUtil.setRecyclerViewItemDecoration 相同（四边各 space 像素）
 */
public class RecycleViewSpacesUtil extends RecyclerView.ItemDecoration {

    private final UiUtil.MusicListItemDecoration decoration;

    public RecycleViewSpacesUtil(int space) {
        decoration = UiUtil.setRecyclerViewItemDecoration(space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the offsets are delegated; this class draws nothing itself.
        decoration.getItemOffsets(outRect, view, parent, state);
    }
}
