// Stand-in for Skeleton (com.ethanhua:skeleton, not served): gives a RecyclerView an adapter that shows the
// skeleton layout for a few rows, and puts the list's own adapter back on hide().
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewSkeletonScreen implements SkeletonScreen {
    /**
     * Fixed at ten rows, as in the library's default count, but this stub has no count() to change
     * it. It also draws no shimmer, which the library adds by default.
     */
    private static final int ROWS = 10;

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final SkeletonAdapter skeletonAdapter;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.adapter;
        skeletonAdapter = new SkeletonAdapter(builder.layoutRes);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    @Override
    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static final class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layoutRes;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    private static final class SkeletonAdapter extends RecyclerView.Adapter<SkeletonHolder> {
        private final int layoutRes;

        SkeletonAdapter(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        @Override
        public SkeletonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SkeletonHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        }

        @Override
        public void onBindViewHolder(SkeletonHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return ROWS;
        }
    }

    private static final class SkeletonHolder extends RecyclerView.ViewHolder {
        SkeletonHolder(View itemView) {
            super(itemView);
        }
    }
}
