package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class PreviewSurfaceView
    extends SurfaceView
{

    public PreviewSurfaceView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setZOrderMediaOverlay(true);
        // Type 3 is SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS, the type older camera previews
        // require.
        getHolder().setType(3);
    }

    public void collapse()
    {
        setLayoutSize(1);
    }

    public void expand()
    {
        setLayoutSize(-1);
    }

    /**
     * 1 shrinks the view to a single pixel and -1 is MATCH_PARENT. Params are reapplied only when
     * a size changes, which avoids an extra layout pass.
     */
    private void setLayoutSize(int i)
    {
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        if(layoutparams.width != i || layoutparams.height != i)
        {
            layoutparams.width = i;
            layoutparams.height = i;
            setLayoutParams(layoutparams);
        }
    }
}
