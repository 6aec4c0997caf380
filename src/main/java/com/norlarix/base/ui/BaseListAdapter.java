/*
 * Backs a RecyclerView with one List that each mutation method edits in place and then reports
 * with a matching notify call: insert, remove, move, change, or a full refresh. Subclasses build
 * the view holder through the three-argument onCreateViewHolder, which receives an inflater made
 * from the parent's context. They fill it through the three-argument onBindViewHolder, which
 * receives the item at the bound position. After each bind, an optional fade-in runs once per
 * position, tracked by the highest position already animated.
 */
package com.norlarix.base.ui;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> implements ListAdapter<T> {

    /**
     * The list is stored as given, not copied, so getItems and any caller that kept the list share
     * it with the adapter; edits made outside these methods reach the view only after a notify
     * call.
     */
    private List<T> items;
    private boolean animateItems;
    private int lastAnimatedPosition = -1;

    /**
     * <p>
     * 请配合{@link #onCreateViewHolder(ViewGroup, int, LayoutInflater)}进行使用
     */
    public BaseListAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public BaseListAdapter() {
        this(null);
    }

    @Override
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        // A list that is equal element by element to the current one is ignored and sends no
        // refresh.
        if (this.items.equals(items)) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void add(@NonNull T item) {
        if (item == null) {
            return;
        }
        int sizeBefore = items.size();
        items.add(item);
        // The new item sits at the old size: with 3 items it lands at position 3, and one position
        // is reported inserted there.
        notifyItemRangeInserted(sizeBefore, 1);
    }

    /**
     * addFirst
     */
    public void addFirst(@NonNull T item) {
        if (item == null) {
            return;
        }
        items.add(0, item);
        notifyItemRangeInserted(0, 1);

    }

    /**
     * 移除
     */
    public void remove(@NonNull T item) {
        if (item == null) {
            return;
        }
        // indexOf matches by equals and finds only the first match; a missing item gives -1, which
        // fails isValidIndex, so nothing is removed or notified.
        int indexOfObject = items.indexOf(item);
        if (isValidIndex(indexOfObject)) {
            items.remove(indexOfObject);
            notifyItemRemoved(indexOfObject);
        }
    }

    /**
     * 刷新
     */
    public void refresh(@NonNull T object) {
        if (object == null) {
            return;
        }
        int indexOfObject = items.indexOf(object);
        if (isValidIndex(indexOfObject)) {
            notifyItemChanged(indexOfObject);
        }
    }

    /**
     * 移动到指定位置
     */
    public void move(@NonNull T object, int index) {
        if (object == null) {
            return;
        }
        int indexOfObject = items.indexOf(object);
        // Both indexes are checked against the size before removal. Example: [A, B, C] with
        // move(A, 2) removes index 0 to get [B, C], inserts at 2 to get [B, C, A], and reports a
        // move from 0 to 2.
        if (isValidIndex(indexOfObject) && isValidIndex(index)) {
            T removed = items.remove(indexOfObject);
            items.add(index, removed);
            notifyItemMoved(indexOfObject, index);
        }
    }

    /**
     * 是否有效角标
     *
     * @param index 角标
     * @return true 有效
     */
    private boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    @Override
    public void addAll(@NonNull Collection<T> collection) {
        int sizeBefore = items.size();
        items.addAll(collection);
        // The range starts at the old end: 2 items plus a collection of 3 reports positions 2 to 4
        // as inserted.
        notifyItemRangeInserted(sizeBefore, collection.size());
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
    }

    /**
     * 绑定数据并执行入场动画
     *
     * @param holder   viewHolder
     * @param position position
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Looks up the item for the position and hands it to the subclass bind, then runs the
        // entrance animation on the same holder.
        onBindViewHolder(holder, position, items.get(position));
        animateEntrance(holder, position);
    }

    public void setAnimateItems(boolean animateItems) {
        this.animateItems = animateItems;
    }

    protected void animateEntrance(VH holder, int position) {
        if (!animateItems) {
            return;
        }
        // Only positions beyond the highest one already animated fade in: after binding 0 to 5,
        // rebinding 3 on scroll back is skipped, while 6 is animated and becomes the new mark.
        if (position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        // The view starts fully transparent and fades to opaque over 120 ms.
        holder.itemView.setAlpha(0);
        holder.itemView.animate().alpha(1f).setDuration(120).start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public List<T> getItems() {
        return items;
    }

    //android.support.v7.util.DiffUtil
    class DiffCallback extends DiffUtil.Callback {

        private List<T> oldList;
        private List<T> newList;

        public DiffCallback(List<T> oldList, List<T> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Both the identity check and the content check use equals, so an item counts as unchanged
         * only when it equals its counterpart, and any difference counts as a different item.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * 创建viewHolder
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, LayoutInflater
            inflater);

    /**
     * 绑定 viewHolder
     */
    public abstract void onBindViewHolder(VH holder, int position, T item);
}
