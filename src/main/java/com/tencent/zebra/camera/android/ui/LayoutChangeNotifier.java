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
     * The first layout is forwarded even if unchanged, and later ones only when flag is set. With
     * no listener, the first layout stays pending until one is set.
     */
    public void dispatchLayout(boolean flag, int i, int j, int k, int l)
    {
        if(mLayoutListener != null && (mFirstLayout || flag))
        {
            mFirstLayout = false;
            mLayoutListener.onLayout(mView, i, j, k, l);
        }
    }

    private boolean mFirstLayout;
    private LayoutChangeListener mLayoutListener;
    private View mView;
}
