package com.tencent.zebra.camera.android.ui;

import android.view.View;

public class LayoutChangeNotifier implements LayoutChangeSource
{

    public LayoutChangeNotifier(View view)
    {
        mView = view;
        mFirstLayout = true;
    }

    @Override
    public void setOnLayoutChangeListener(LayoutChangeListener layoutchangelistener)
    {
        mLayoutListener = layoutchangelistener;
    }

    /**
     * The first layout is forwarded even if unchanged, and later ones only when changed is set. With
     * no listener, the first layout stays pending until one is set.
     */
    public void dispatchLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if(mLayoutListener != null && (mFirstLayout || changed))
        {
            mFirstLayout = false;
            mLayoutListener.onLayout(mView, left, top, right, bottom);
        }
    }

    private boolean mFirstLayout;
    private LayoutChangeListener mLayoutListener;
    private View mView;
}
