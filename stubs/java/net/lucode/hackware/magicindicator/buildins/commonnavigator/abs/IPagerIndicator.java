// Stand-in for the MagicIndicator widget (JitPack only, not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Stand-in for a CommonNavigator indicator: it is told where the title views are once they are
 * laid out, and follows the pager's page events.
 */
public interface IPagerIndicator {

    /** The title views in page order, laid out inside the same parent as the indicator. */
    void onTitlesLaidOut(List<View> titleViews);

    /**
     * The library's indicator gets PositionData through onPositionDataProvide, not the title
     * views.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
