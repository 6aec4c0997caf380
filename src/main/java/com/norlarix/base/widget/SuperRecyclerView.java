/*
 * Wraps any RecyclerView adapter so the list gains an optional header view, an optional footer
 * view and a trailing loading row, and maps taps back to positions in the wrapped adapter.
 * setAdapter wraps a plain adapter in WrapperAdapter and pushes the cached hasMore and
 * hasMoreEnabled flags into it. The wrapper forwards the wrapped adapter's change events shifted
 * past the header. Binding the loading row while loading is on calls the load-more listener, and a
 * GestureDetector fed from onTouchEvent turns taps and long presses into item callbacks.
 */
package com.norlarix.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlarix.base.R;

/**
 * 支持header、footer和加载更多的RecyclerView
 */

public class SuperRecyclerView extends RecyclerView {
  private OnLoadMoreListener loadMoreListener;
  private LoadMoreAdapter loadMoreAdapter;
  /**
   * Cached here so a value set before setAdapter still reaches the adapter created later;
   * setAdapter re-applies both flags.
   */
  private boolean hasMore;
  private boolean hasMoreEnabled;
  private GestureDetector gestureDetector;
  private OnItemClickListener itemClickListener;
  /**
   * Text for the loading row when not loading; null hides the text view entirely.
   */
  private String footerText = "已全部加载完";
  /**
   * The wrapper's count and type methods and the gesture handlers read the header and footer views
   * live. Setting them does not notify the adapter, so the change shows only after the adapter
   * next refreshes.
   */
  private View headerView;
  private boolean onePageShowFoot;
  private View footerView;

  /**
   * The other two constructors chain into this one, so the detector is built here on every
   * creation path.
   */
  public SuperRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initGestureDetector();
  }

  public SuperRecyclerView(Context context) {
    this(context, null);
    initGestureDetector();
  }

  public SuperRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    initGestureDetector();
  }

  /**
   * Turns taps and long presses into item callbacks. Positions are shifted for the header, and the
   * footer view and the last row are skipped.
   */
  private void initGestureDetector() {
    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        View view = findChildViewUnder(e.getX(), e.getY());
        if (view == null || itemClickListener == null) {
          return false;
        }

        int position = getChildAdapterPosition(view);
        if (isTrailingRow(position)) {
          // 点击footer
          return false;
        }

        // With a header, position 0 is the header itself and is not reported, though the tap is
        // still consumed. Later positions shift down by one, e.g. adapter position 3 becomes item
        // 2.
        if (headerView == null) {
          itemClickListener.onItemClick(view, position);
        } else if (position != 0) {
          itemClickListener.onItemClick(view, position - 1);
        }

        return true;
      }

      @Override public void onLongPress(MotionEvent e) {
        View view = findChildViewUnder(e.getX(), e.getY());
        if (view == null || itemClickListener == null) {
          return;
        }

        int position = getChildAdapterPosition(view);
        if (isTrailingRow(position)) {
          // 点击footer
          return;
        }

        if (headerView == null) {
          itemClickListener.onItemLongClick(view, position);
        } else if (position != 0) {
          itemClickListener.onItemLongClick(view, position - 1);
        }
      }
    });
  }

  /**
   * The last adapter position is always the loading row, and a footer view sits before it, so
   * neither is an item.
   */
  private boolean isTrailingRow(int position) {
    return position >= getLayoutManager().getItemCount() - (footerView == null ? 1 : 2);
  }

  /**
   * Takes effect the next time the loading row is bound; no refresh is requested here.
   */
  public void setFooterText(String text) {
    footerText = text;
  }

  /**
   * A null adapter detaches without wrapping. Otherwise the stored flags are applied to the
   * LoadMoreAdapter before it is attached, so setHasMore or setHasMoreEnable may be called before
   * or after this method.
   */
  @Override public void setAdapter(Adapter adapter) {
    if (adapter == null) {
      super.setAdapter(null);
      return;
    }
    if (adapter instanceof LoadMoreAdapter) {
      // is LoadMoreAdapter
      this.loadMoreAdapter = (LoadMoreAdapter) adapter;
      super.setAdapter(adapter);
    } else {
      // 不是LoadMoreAdapter
      this.loadMoreAdapter = new WrapperAdapter(adapter);
    }
    loadMoreAdapter.setLoading(hasMore);
    loadMoreAdapter.setLoadMoreEnabled(hasMoreEnabled);
    super.setAdapter((Adapter) loadMoreAdapter);
  }

  /**
   * Returns the caller's own adapter: it unwraps a WrapperAdapter through AdapterSource, and
   * otherwise returns the attached adapter as is, which may be null.
   */
  public Adapter getOriginAdapter() {
    Adapter adapter = super.getAdapter();
    if (adapter instanceof AdapterSource) {
      return ((AdapterSource) adapter).getWrappedAdapter();
    } else {
      return adapter;
    }
  }

  /**
   * Stores the flag and, if an adapter is attached, passes it on, which rebinds the loading row.
   */
  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
    if (loadMoreAdapter != null) {
      loadMoreAdapter.setLoading(hasMore);
    }
  }

  public void setHasMoreEnable(boolean hasMoreEnabled) {
    this.hasMoreEnabled = hasMoreEnabled;
    if (loadMoreAdapter != null) {
      loadMoreAdapter.setLoadMoreEnabled(hasMoreEnabled);
    }
  }

  public void setOnePageShowFoot(boolean onePageShowFoot) {
    this.onePageShowFoot = onePageShowFoot;
  }

  public void setOnLoadMoreListener(OnLoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  /**
   * @deprecated use #{@link #setHeaderView(View)}
   */
  @Deprecated
  public void setHeaderViewLegacy(View headerView) {
    this.headerView = headerView;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public void setFooterView(View footerView) {
    this.footerView = footerView;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * Super runs first, and the detector sees the event too even when scrolling consumed it, so taps
   * are still recognized. Either result marks the event handled.
   */
  @Override public boolean onTouchEvent(MotionEvent e) {
    boolean onTouchEvent = super.onTouchEvent(e);
    boolean onDetectEvent = gestureDetector.onTouchEvent(e);

    return onTouchEvent || onDetectEvent;
  }

  public interface LoadMoreAdapter {
    void setLoading(boolean loading);

    void setLoadMoreEnabled(boolean loadMoreEnabled);

    boolean isLoading();
  }

  public interface OnLoadMoreListener {
    void onLoadMore(SuperRecyclerView recyclerView);
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }

  /**
   * Lays out positions as optional header, then wrapped items, then optional footer, then the
   * loading row, converting positions with toAdapterPosition. The three view types sit at the top
   * of the int range, so the wrapped adapter's own types must avoid them or its rows would be
   * handed to the header, footer or loading holders.
   */
  private class WrapperAdapter extends Adapter<ViewHolder>
      implements LoadMoreAdapter, AdapterSource {
    public static final int TYPE_FOOTER_LOADING = Integer.MAX_VALUE;
    public static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    public static final int TYPE_FOOTER = Integer.MAX_VALUE - 2;
    private RecyclerView.Adapter wrappedAdapter;
    private boolean loading;
    private boolean loadMoreEnabled;

    public WrapperAdapter(Adapter wrappedAdapter) {
      this.wrappedAdapter = wrappedAdapter;
      // Forwards each change from the wrapped adapter, shifted by one when a header exists, so an
      // insert at wrapped position 0 becomes an insert at position 1. A full change refreshes
      // every row, including header, footer and loading row.
      this.wrappedAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
        @Override public void onChanged() {
          notifyDataSetChanged();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
          int offse = headerView != null ? 1 : 0;
          notifyItemRangeChanged(positionStart + offse, itemCount);
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
          int offse = headerView != null ? 1 : 0;
          notifyItemRangeChanged(positionStart + offse, itemCount, payload);
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
          int offse = headerView != null ? 1 : 0;
          notifyItemRangeInserted(positionStart + offse, itemCount);
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
          int offse = headerView != null ? 1 : 0;
          notifyItemRangeRemoved(positionStart + offse, itemCount);
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          if (headerView != null) {
            fromPosition++;
            toPosition++;
          }
          notifyItemMoved(fromPosition, toPosition);
        }
      });
    }

    /**
     * Wrapped count plus one loading row, plus one each for header and footer. For example, 5
     * items with both views gives 8: header 0, items 1 to 5, footer 6 and loading row 7.
     */
    @Override public int getItemCount() {
      return wrappedAdapter.getItemCount() + 1 + (headerView == null ? 0 : 1) + (footerView == null
          ? 0 : 1);
    }

    @Override public int getItemViewType(int position) {
      if (headerView != null && position == 0) {
        return TYPE_HEADER;
      }
      // The footer is checked against the second-to-last position and the loading row against the
      // last; with no footer, only the last position is the loading row.
      if (footerView != null && position == getItemCount() - 2) {
        return TYPE_FOOTER;
      }
      return position >= getItemCount() - 1 ? TYPE_FOOTER_LOADING
          : wrappedAdapter.getItemViewType(toAdapterPosition(position));
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_FOOTER_LOADING) {
        return new LoadingViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_footer_loading, parent, false));
      }

      // header
      if (viewType == TYPE_HEADER) {
        // The same header view instance is handed to each holder created for this type, as is the
        // footer view below.
        return new HeaderViewHolder(headerView);
      }

      // footer
      if (viewType == TYPE_FOOTER) {
        return new FooterViewHolder(footerView);
      }

      return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      // With load-more disabled the row is INVISIBLE, so it keeps its space while hidden.
      // Otherwise the progress bar shows while loading. The text shows only when not loading and
      // the list can scroll up, meaning it holds more than one screen. onePageShowFoot forces the
      // text visible even on a single page.
      if (holder instanceof LoadingViewHolder) {
        if (!loadMoreEnabled) {
          holder.itemView.setVisibility(View.INVISIBLE);
        } else {
          holder.itemView.setVisibility(View.VISIBLE);
          // 正在加载中显示进度，其他显示文案
          boolean canScrollVertically = ViewCompat.canScrollVertically(SuperRecyclerView.this, -1);
          if (footerText == null) {
            ((LoadingViewHolder) holder).textView.setVisibility(View.GONE);
          } else {
            ((LoadingViewHolder) holder).textView.setText(footerText);
            ((LoadingViewHolder) holder).textView.setVisibility(loading ? View.GONE : View.VISIBLE);
            ((LoadingViewHolder) holder).textView.setVisibility(
                loading || !canScrollVertically ? View.GONE : View.VISIBLE);
          }
          ((LoadingViewHolder) holder).progressBar.setVisibility(
              loading ? View.VISIBLE : View.GONE);

          if (onePageShowFoot) {
            ((LoadingViewHolder) holder).textView.setVisibility(View.VISIBLE);
          }

          // Load-more fires each time this row is bound while loading is on: when it scrolls into
          // view, and again when setLoading or setLoadMoreEnabled notifies this row. The listener
          // may therefore be called more than once for the same page.
          if (loading && loadMoreListener != null) {
            loadMoreListener.onLoadMore(SuperRecyclerView.this);
          }
        }
      } else if (holder instanceof HeaderViewHolder) {

      } else if (holder instanceof FooterViewHolder) {

      } else {
        // Ordinary rows go to the wrapped adapter, with the header removed from the position.
        wrappedAdapter.onBindViewHolder(holder, toAdapterPosition(position));
      }
    }

    private int toAdapterPosition(int position) {
      return headerView != null ? position - 1 : position;
    }

    /**
     * Notifying the last position rebinds the loading row, which updates its visibility and may
     * call the load-more listener.
     */
    @Override public void setLoading(boolean loading) {
      this.loading = loading;
      notifyItemChanged(getItemCount() - 1);
    }

    @Override public void setLoadMoreEnabled(boolean loadMoreEnabled) {
      this.loadMoreEnabled = loadMoreEnabled;
      notifyItemChanged(getItemCount() - 1);
    }

    @Override public boolean isLoading() {
      return loading;
    }

    @Override public RecyclerView.Adapter getWrappedAdapter() {
      return wrappedAdapter;
    }

    /**
     * The item_footer_loading layout must provide the progressBar and textView ids that binding
     * reads.
     */
    class LoadingViewHolder extends ViewHolder {
      View layout;
      View progressBar;
      TextView textView;

      public LoadingViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progressBar);
        textView = itemView.findViewById(R.id.textView);
        layout = itemView.findViewById(R.id.layout);
      }
    }

    class HeaderViewHolder extends ViewHolder {
      public HeaderViewHolder(View itemView) {
        super(itemView);
      }
    }

    class FooterViewHolder extends ViewHolder {
      public FooterViewHolder(View itemView) {
        super(itemView);
      }
    }
  }
}
