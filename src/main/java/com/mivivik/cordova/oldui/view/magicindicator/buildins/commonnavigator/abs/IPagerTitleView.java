package com.mivivik.cordova.oldui.view.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of the navigator. It hears when it becomes the selected page or stops being it, and
 * while the pager scrolls towards it (onEnter) or away from it (onLeave), with the fraction done.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
