// Stand-in for the MagicIndicator widget (JitPack only, not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for a CommonNavigator tab title. While the pager scrolls from page i to page i+1 with
 * offset f, title i gets onLeave(f) and title i+1 gets onEnter(f); a settled page gets
 * onSelected and every other title onDeselected.
 */
public interface IPagerTitleView {

    /**
     * In the library, onLeave and onEnter also take a boolean leftToRight; this stub drops it.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent 0 is fully selected, 1 fully deselected. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** enterPercent 0 is fully deselected, 1 fully selected. */
    void onEnter(int index, int totalCount, float enterPercent);
}
