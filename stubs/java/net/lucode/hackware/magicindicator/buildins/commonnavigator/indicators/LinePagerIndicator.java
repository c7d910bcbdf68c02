// Stand-in for the MagicIndicator widget (JitPack only, not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator: a 3dp line along the bottom edge under the
 * current title, sliding to the next title as the pager scrolls. By default the line spans the
 * whole title; in MODE_WRAP_CONTENT it spans only the title's text. With several colours the
 * line takes colours[page % colours.length].
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> spans = new ArrayList<float[]>();
    private final float lineHeight;
    private int mode;
    private Integer[] colors = {Color.BLACK};
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onTitlesLaidOut(List<View> titleViews) {
        spans.clear();
        for (View title : titleViews) {
            float left = title.getLeft();
            float right = title.getRight();
            // Only MODE_WRAP_CONTENT narrows the line. Any other value spans the whole title,
            // including the library's MODE_EXACTLY, which sets a fixed line width there.
            if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
                TextView text = (TextView) title;
                float textWidth = text.getPaint().measureText(String.valueOf(text.getText()));
                float center = (left + right) / 2f;
                float half = Math.min(textWidth, right - left) / 2f;
                left = center - half;
                right = center + half;
            }
            spans.add(new float[]{left, right});
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (spans.isEmpty() || colors == null || colors.length == 0) {
            return;
        }
        int current = Math.min(Math.max(position, 0), spans.size() - 1);
        int next = Math.min(current + 1, spans.size() - 1);
        float[] from = spans.get(current);
        float[] to = spans.get(next);
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        // The colour changes suddenly at the page boundary; the library blends the current and
        // next page's colours by positionOffset.
        paint.setColor(colors[current % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
