/*
 * Draws a TextView's text turned by a fixed angle and fits the view's layout to the turned shape.
 * The constructor supplies the angle and the size of the enclosing frame. The first
 * setLayoutParams call swaps width and height for 90 and 270, turns the four RelativeLayout
 * margins to match, and keeps the turned size in mWidth and mHeight. onMeasure then reports that
 * size, and onDraw shifts the canvas so the rotated text lands inside it.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 *  RotateableTextView extends TextView and draws its text rotated by mRotate degrees.
 * 
 */
public class RotateableTextView extends TextView {
	/**
	 * Degrees of rotation; only 90, 180 and 270 get a matching shift in onDraw, and any other
	 * value is rotated about the top-left corner.
	 */
	int mRotate = 0;
	/**
	 * Set once the first setLayoutParams has remapped, so later calls do not turn the margins a
	 * second time.
	 */
	boolean translate= false;
	/**
	 * Enclosing frame size, used to derive a margin that comes out 0 after turning.
	 */
	private int mFrameW = 0;
	private int mFrameH = 0;
	/**
	 * Turned view size, reported by onMeasure and used as the canvas shift in onDraw.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Turned margins; filled only for 90 and 270, otherwise left at 0.
	 */
	private int mLeftMargin = 0;
	private int mTopMargin = 0;
	private int mRightMargin = 0;
	private int mBottomMargin = 0;

	public RotateableTextView(Context context, int mRotate,int mFrameW,int mFrameH) {
		super(context);
		// InitParam zeroes the frame size, so it must run before the arguments are stored.
		InitParam();
		this.mRotate = mRotate;
		this.mFrameW = mFrameW;
		this.mFrameH = mFrameH;
	}

	public RotateableTextView(Context context, AttributeSet attrs, int mRotate,int mFrameW,int mFrameH) {
		super(context,attrs);
		InitParam();
		this.mRotate = mRotate;
		this.mFrameW = mFrameW;
		this.mFrameH = mFrameH;		
	}

	public RotateableTextView(Context context, AttributeSet attrs, int defStyle,int mRotate,int mFrameW,int mFrameH) {
		super(context,attrs,defStyle);
		InitParam();
		this.mRotate = mRotate;
		this.mFrameW = mFrameW;
		this.mFrameH = mFrameH;		
	}

	/**
	 * Resets layout state to zero but leaves mRotate alone.
	 */
	private void InitParam()
	{
		this.translate= false;
		this.mWidth = 0;
		this.mHeight = 0;
		this.mFrameW = 0;
		this.mFrameH = 0;
		this.mLeftMargin = 0;
		this.mTopMargin = 0;
		this.mRightMargin = 0;
		this.mBottomMargin = 0;
	}

	@Override
    protected void onDraw(Canvas canvas) {
	
		ZebraUtils.DisplayInfo("RotateableTextView onDraw in mRotate="+ mRotate);
        // The rotation pivots on the origin, so each case first moves the origin to the corner
        // where the turned text starts: for 90, a text point (x, y) ends at (mWidth - y, x), so
        // text mWidth tall fills the view from its right edge.
        switch (mRotate) {
        case 90: 
        	canvas.translate(mWidth, 0);
        	break;
        case 180:   
        	canvas.translate(mWidth, mHeight);
        	break;
        case 270:   
        	canvas.translate(0, mHeight);
        	break;
        default:
        	break;
        }
        canvas.rotate(mRotate );
        super.onDraw(canvas);

    }
	
	
	@Override
	public void setLayoutParams (ViewGroup.LayoutParams params )
	{
		ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams params_w="+params.width+";params_h="+params.height);
		// Only the first call remaps; every later call goes straight to super.
		if (this.translate == true)
		{
			super.setLayoutParams(params);
			return;
		}
	    switch( mRotate ){
        case 90: 
        case 270:    	
        	mWidth =  params.height;
        	mHeight = params.width;
        	// For 90 each margin moves one side clockwise: left 10, top 20, right 30, bottom 40
        	// become left 40, top 10, right 20, bottom 30.
        	if (mRotate == 90)
        	{
	        	// These casts need RelativeLayout.LayoutParams; any other type throws
	        	// ClassCastException.
	        	mLeftMargin= ((RelativeLayout.LayoutParams)params).bottomMargin;
	        	mTopMargin=  ((RelativeLayout.LayoutParams)params).leftMargin;
	        	mRightMargin = ((RelativeLayout.LayoutParams)params).topMargin;
	        	mBottomMargin =((RelativeLayout.LayoutParams)params).rightMargin;
	        	((RelativeLayout.LayoutParams)params).topMargin = mTopMargin;
	        	((RelativeLayout.LayoutParams)params).rightMargin = mRightMargin;
	        	// A turned left margin of 0 is replaced by the gap left in the frame: with mFrameW
	        	// 720, mWidth 100 and right margin 20, left becomes 600.
	        	if(mLeftMargin==0){
	        		((RelativeLayout.LayoutParams)params).leftMargin = mFrameW-mWidth-((RelativeLayout.LayoutParams)params).rightMargin;
	        	}else{
	        		((RelativeLayout.LayoutParams)params).leftMargin = mLeftMargin;
	        	}
	        	if(mBottomMargin==0){
	        		((RelativeLayout.LayoutParams)params).bottomMargin = mFrameH-mHeight-((RelativeLayout.LayoutParams)params).topMargin;
	        	}else{
	        		((RelativeLayout.LayoutParams)params).bottomMargin = mBottomMargin;
	        	}
        	}
        	else//270
        	{
	        	// For 270 the margins turn the other way: left takes the old top, top the old
	        	// right, right the old bottom, bottom the old left.
	        	mLeftMargin= ((RelativeLayout.LayoutParams)params).topMargin;
	        	mTopMargin=  ((RelativeLayout.LayoutParams)params).rightMargin;
	        	mRightMargin = ((RelativeLayout.LayoutParams)params).bottomMargin;
	        	mBottomMargin =((RelativeLayout.LayoutParams)params).leftMargin;
        		((RelativeLayout.LayoutParams)params).bottomMargin = mBottomMargin;
	        	((RelativeLayout.LayoutParams)params).leftMargin = mLeftMargin;
	        	// Zero top or right margins are likewise filled with the frame size minus the view
	        	// size and the opposite margin.
	        	if(mTopMargin==0){
	        		((RelativeLayout.LayoutParams)params).topMargin = mFrameH-mHeight-((RelativeLayout.LayoutParams)params).bottomMargin;
	        	}else{
	        		((RelativeLayout.LayoutParams)params).topMargin = mTopMargin;
	        	}
	        	if(mRightMargin==0){
	        		((RelativeLayout.LayoutParams)params).rightMargin = mFrameW-mWidth-((RelativeLayout.LayoutParams)params).leftMargin;
	        	}else{
	        		((RelativeLayout.LayoutParams)params).rightMargin = mRightMargin;
	        	}
        	}
        	break;
        case 180:   
        default:
        	// Unturned sides: the view keeps the size it is given.
        	mWidth = params.width;
        	mHeight = params.height;
            break;
        }  
		
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams mLeftMargin="+mLeftMargin+";mTopMargin="+mTopMargin);
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams mRightMargin="+mRightMargin+";mBottomMargin="+mBottomMargin);
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams mFrameW="+mFrameW+";mFrameH="+mFrameH);
	    // This check guards only the logging, since 180 and other angles accept any params type.
	    if (params instanceof RelativeLayout.LayoutParams) {
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams ((RelativeLayout.LayoutParams)params).topMargin="+((RelativeLayout.LayoutParams)params).topMargin);
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams ((RelativeLayout.LayoutParams)params).bottomMargin="+((RelativeLayout.LayoutParams)params).bottomMargin);
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams ((RelativeLayout.LayoutParams)params).leftMargin="+((RelativeLayout.LayoutParams)params).leftMargin);
	    ZebraUtils.DisplayInfo("RotateableTextView setLayoutParams ((RelativeLayout.LayoutParams)params).rightMargin="+((RelativeLayout.LayoutParams)params).rightMargin);
	    }
       
	   	// Marked before handing the turned params to super.
	   	this.translate = true;
		super.setLayoutParams(params);
	}
	
	
	/**
	 * super.onMeasure still lays out the text, then the size becomes mWidth by mHeight. These stay
	 * 0 until setLayoutParams is first called.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
        setMeasuredDimension(mWidth, mHeight); 
	}
}
