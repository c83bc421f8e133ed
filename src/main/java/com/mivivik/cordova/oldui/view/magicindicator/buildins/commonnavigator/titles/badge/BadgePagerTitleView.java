/*
 * Lets a badge view sit over one page title view inside a frame. The title is always inserted at
 * child index 0 with MATCH_PARENT, so it is laid out first and drawn under the badge, which is
 * added after it with WRAP_CONTENT. onLayout first lets FrameLayout place both children, then
 * moves only the badge to the position the x and y rules give. Page events go straight to the
 * inner title, and selection can also drop the badge.
 */
package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A title with a badge (for example a count) over it. The inner title fills the view and gets
 * every page event; the badge's left edge follows the x rule and its top edge the y rule. With
 * autoCancelBadge the badge is removed once its page is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    /**
     * Defaults to true, so a badge disappears the first time its page is selected unless the
     * caller turns this off.
     */
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The old title is removed before the new one is stored, so swapping titles never leaves
        // two in the frame; passing null only clears it.
        if (this.innerPagerTitleView != null) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView != null) {
            // Index 0 keeps the title under the badge whichever setter is called first.
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
        // requestLayout makes onLayout run again so the badge moves to the new rule; the y setter
        // does the same.
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null) {
            return;
        }
        // Without a rule for an axis, the badge keeps on that axis the position super.onLayout has
        // just given it.
        int x = badgeView.getLeft();
        int y = badgeView.getTop();
        if (xBadgeRule != null) {
            // For example CONTENT_RIGHT with offset -10, on a title whose text ends at 120, gives
            // a left edge of 110.
            x = anchorPosition(xBadgeRule.getAnchor()) + xBadgeRule.getOffset();
        }
        if (yBadgeRule != null) {
            y = anchorPosition(yBadgeRule.getAnchor()) + yBadgeRule.getOffset();
        }
        // The badge keeps its measured size; only its origin moves.
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    private int anchorPosition(BadgeAnchor anchor) {
        switch (anchor) {
            case CONTENT_RIGHT:
                // Only a SimplePagerTitleView reports where its text ends; any other title falls
                // back to its own right edge, and with no title at all the frame's width is used.
                if (innerPagerTitleView instanceof SimplePagerTitleView) {
                    return ((SimplePagerTitleView) innerPagerTitleView).getContentRight();
                }
                return innerPagerTitleView != null ? ((View) innerPagerTitleView).getRight() : getWidth();
            case TOP:
            // TOP and any other anchor measure from 0, the top of this frame, so a y offset of 4
            // puts the badge 4 px below it.
            default:
                return 0;
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        // setBadgeView(null) takes the badge out of the frame; a badge shows again only after
        // setBadgeView is called with a view.
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent);
        }
    }
}
