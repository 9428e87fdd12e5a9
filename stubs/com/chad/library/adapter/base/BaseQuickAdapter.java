/*
 * Replaces BaseRecyclerViewAdapterHelper's BaseQuickAdapter (2.x) on the support RecyclerView:
 * rows of one layout over a data list, filled by the subclass's convert; child views registered
 * with BaseViewHolder.addOnClickListener report to the OnItemChildClickListener; an optional load
 * animation (fade in, or slide in from the left) plays on rows as they are bound.
 */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Rows fade in. */
    public static final int ALPHAIN = 0x00000001;
    /** Rows slide in from the left edge. */
    public static final int SLIDEIN_LEFT = 0x00000004;
    private static final int ANIMATION_DURATION = 300;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    protected List<T> mData;
    private OnItemChildClickListener onItemChildClickListener;
    private boolean openAnimation;
    private int animationType = ALPHAIN;
    private boolean firstOnly = true;
    private int notDoAnimationCount;
    /** Highest position animated so far, for isFirstOnly(true). */
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
        animate(holder.itemView, position);
    }

    /** The view viewId of the row at position, or null when that row is not laid out. */
    public View getViewByPosition(RecyclerView recyclerView, int position, @IdRes int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : ((BaseViewHolder) holder).getView(viewId);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Fades rows in as they are bound. */
    public void openLoadAnimation() {
        openLoadAnimation(ALPHAIN);
    }

    /** SLIDEIN_LEFT slides rows in from the left as they are bound; any other type fades them in. */
    public void openLoadAnimation(int animationType) {
        this.openAnimation = true;
        this.animationType = animationType;
    }

    /** true: a row animates only the first time its position is bound; false: every time. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    /** The first count rows never animate. */
    public void setNotDoAnimationCount(int count) {
        this.notDoAnimationCount = count;
    }

    private void animate(View view, int position) {
        if (!openAnimation || position < notDoAnimationCount || (firstOnly && position <= lastAnimatedPosition)) {
            return;
        }
        lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
        Animator animator;
        if (animationType == SLIDEIN_LEFT) {
            animator = ObjectAnimator.ofFloat(view, "translationX",
                    -view.getResources().getDisplayMetrics().widthPixels, 0);
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        }
        animator.setDuration(ANIMATION_DURATION).start();
    }
}
