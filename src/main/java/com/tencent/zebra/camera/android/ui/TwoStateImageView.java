/*
 * ImageView that dims itself when disabled, setting image alpha 102 of 255 (about 40%), and
 * restores full alpha 255 when enabled. Dimming is switched on through every constructor.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TwoStateImageView
    extends ImageView
{

    public TwoStateImageView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        dimWhenDisabled = true;
    }

    public TwoStateImageView(Context context)
    {
        // Delegating keeps the dimming default set in one place.
        this(context, null);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The enabled state changes first, and the alpha follows only while dimming is on.
        super.setEnabled(enabled);
        if(dimWhenDisabled)
            if(enabled)
            {
                setAlpha(ENABLED_ALPHA);
            } else
            {
                setAlpha(DISABLED_ALPHA);
            }
    }

    private static final int DISABLED_ALPHA = 102;
    private static final int ENABLED_ALPHA = 255;
    private boolean dimWhenDisabled;
}
