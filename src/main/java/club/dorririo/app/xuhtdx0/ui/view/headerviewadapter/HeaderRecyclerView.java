package club.dorririo.app.xuhtdx0.ui.view.headerviewadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the adapter's items and footer views below them. The
 * adapter given to setAdapter is wrapped: its items follow the headers, its own position numbers
 * and notifications are shifted by the number of headers, and headers and footers take the whole
 * width in grid and staggered layouts. Headers and footers may be added before or after the
 * adapter.
 */
public class HeaderRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderAdapter wrapper;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            wrapper.inner.unregisterAdapterDataObserver(wrapper.forward);
        }
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyItemInserted(headers.size() - 1);
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyItemInserted(wrapper.getItemCount() - 1);
        }
    }

    private static boolean isFixed(int viewType) {
        return viewType < FOOTER_TYPE + 10000;
    }

    @SuppressWarnings("unchecked")
    private class HeaderAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                for (int i = 0; i < count; i++) {
                    notifyItemMoved(from + headers.size() + i, to + headers.size() + i);
                }
            }
        };

        GridLayoutManager.SpanSizeLookup previousLookup;
        GridLayoutManager.SpanSizeLookup installedLookup;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(forward);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE + position;
            }
            int inside = position - headers.size();
            if (inside >= inner.getItemCount()) {
                return FOOTER_TYPE + inside - inner.getItemCount();
            }
            return inner.getItemViewType(inside);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (!isFixed(viewType)) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View view = viewType < FOOTER_TYPE ? headers.get(viewType - HEADER_TYPE) : footers.get(viewType - FOOTER_TYPE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LayoutManager manager = getLayoutManager();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else if (!(lp instanceof LayoutParams) || manager instanceof StaggeredGridLayoutManager) {
                boolean vertical = manager == null || manager.canScrollVertically();
                int width = vertical ? ViewGroup.LayoutParams.MATCH_PARENT : lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
                int height = !vertical ? ViewGroup.LayoutParams.MATCH_PARENT : lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams full = new StaggeredGridLayoutManager.LayoutParams(width, height);
                    full.setFullSpan(true);
                    view.setLayoutParams(full);
                } else {
                    view.setLayoutParams(new LayoutParams(width, height));
                }
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                previousLookup = old;
                installedLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFixed(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position - headers.size());
                    }
                };
                grid.setSpanSizeLookup(installedLookup);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager && installedLookup != null
                    && ((GridLayoutManager) manager).getSpanSizeLookup() == installedLookup) {
                ((GridLayoutManager) manager).setSpanSizeLookup(previousLookup);
            }
            installedLookup = null;
            previousLookup = null;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isFixed(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
