/*
 * SurfaceView for the camera preview that asks for media-overlay z-order and push-buffer surfaces.
 * collapse shrinks it to a one-pixel square, and expand sets it back to match-parent in both
 * directions.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class PreviewSurfaceView
    extends SurfaceView
{

    public PreviewSurfaceView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setZOrderMediaOverlay(true);
        // Push buffers are the type older camera previews require.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void collapse()
    {
        setLayoutSize(1);
    }

    public void expand()
    {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setLayoutSize(int size)
    {
        // getLayoutParams must be non-null, so this works only once the view has layout params,
        // such as after inflation into a parent.
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        // Params are reapplied only on a change, so repeat calls do not request a new layout.
        if(layoutparams.width != size || layoutparams.height != size)
        {
            layoutparams.width = size;
            layoutparams.height = size;
            setLayoutParams(layoutparams);
        }
    }
}
