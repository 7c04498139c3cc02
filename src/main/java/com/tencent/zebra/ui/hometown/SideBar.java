/*
 * Letters and their child offsets come from the loader's cityOffsets map, which is shared rather
 * than copied. setContext, setTextView and setListView must all run before the first touch,
 * because onTouchEvent reads all three. The bar draws one slice per letter and maps a touch height
 * back to the same slice.
 */
package com.tencent.zebra.ui.hometown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

/**
 * The index letters of the city list, top to bottom. Touching a letter shows it in the popup and
 * jumps to its first city in the "all cities" group.
 */
public class SideBar extends View {
    private OrderedMap<String, Integer> cityOffsets;
    private TextView letterView;
    private ExpandableListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setContext(Context context) {
        HometownCityLoader loader = HometownCityLoader.getInstance(context);
        cityOffsets = loader == null ? new OrderedMap<String, Integer>() : loader.cityOffsets;
    }

    public void setTextView(TextView textView) {
        letterView = textView;
    }

    public void setListView(ExpandableListView expandableListView) {
        listView = expandableListView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = cityOffsets == null ? 0 : cityOffsets.size();
        // Each letter gets an equal slice of the height. Taking the max with 1 avoids dividing by
        // zero when no letters are loaded.
        float step = (float) getHeight() / Math.max(count, 1);
        for (int i = 0; i < count; i++) {
            // The baseline is shifted by half of ascent plus descent to centre the glyph in its
            // slice; e.g. height 260 with 26 letters gives step 10, and the third letter is
            // centred at y 25.
            canvas.drawText(cityOffsets.keys().get(i), getWidth() / 2f, step * i + step / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = cityOffsets == null ? 0 : cityOffsets.size();
        if (count == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling only hides the popup; the list stays where the last letter put
            // it.
            letterView.setVisibility(View.INVISIBLE);
            return true;
        }
        // Maps the touch height to a slice, clamped to the first and last letter for drags beyond
        // the bar; e.g. y 95 on a 260 px bar with 26 letters gives 95*26/260 = 9.5, index 9.
        int index = Math.min(Math.max((int) (event.getY() * count / getHeight()), 0), count - 1);
        String key = cityOffsets.keys().get(index);
        letterView.setText(key);
        letterView.setVisibility(View.VISIBLE);
        // Group 1 is HometownAdapter's all-cities group; the offset is the child position of that
        // letter's first city.
        listView.setSelectedChild(1, cityOffsets.get(key), true);
        return true;
    }
}
