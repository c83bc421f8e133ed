/**
 * Stand-in for hongyangAndroid's TagFlowLayout (not served on Maven Central): a FlowLayout of tags from a
 * TagAdapter, each in a checkable TagView. A click checks or unchecks the tag (with a max select count of 1 it
 * moves the check; with a higher count a new check is refused once that many are checked; -1, the default,
 * has no limit) and then calls the OnTagClickListener. The OnTagIsCheckedListener, when set, is asked whether
 * a tag counts as checked; getSelectedList() gives the positions of the checked tags. (In layouts, set the max
 * select count with setMaxSelectCount.)
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTagIsCheckedListener {
        boolean isChecked(TagView tagView);
    }

    private TagAdapter adapter;
    private int maxSelectCount = -1;
    private OnTagClickListener onTagClickListener;
    private OnTagIsCheckedListener onTagIsCheckedListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        buildTags();
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnTagIsCheckedListener(OnTagIsCheckedListener listener) {
        onTagIsCheckedListener = listener;
    }

    public Set<Integer> getSelectedList() {
        Set<Integer> selected = new HashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (isTagChecked((TagView) getChildAt(i))) {
                selected.add(i);
            }
        }
        return selected;
    }

    public void doSelect(TagView tagView, int position, boolean select) {
        tagView.setChecked(select);
    }

    @SuppressWarnings("unchecked")
    void buildTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            MarginLayoutParams tagLp;
            if (lp instanceof MarginLayoutParams) {
                tagLp = new MarginLayoutParams((MarginLayoutParams) lp);
            } else {
                tagLp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = dp2px(getContext(), 5);
                tagLp.setMargins(margin, margin, margin, margin);
            }
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked((TagView) v, position);
                }
            });
            addView(tagView, tagLp);
        }
    }

    private boolean isTagChecked(TagView tagView) {
        return onTagIsCheckedListener != null ? onTagIsCheckedListener.isChecked(tagView) : tagView.isChecked();
    }

    private void onTagClicked(TagView tagView, int position) {
        if (isTagChecked(tagView)) {
            doSelect(tagView, position, false);
        } else if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                doSelect((TagView) getChildAt(i), i, i == position);
            }
        } else {
            int checkedCount = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (isTagChecked((TagView) getChildAt(i))) {
                    checkedCount++;
                }
            }
            if (maxSelectCount < 0 || checkedCount < maxSelectCount) {
                doSelect(tagView, position, true);
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
