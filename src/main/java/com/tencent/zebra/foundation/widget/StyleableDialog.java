/*
 * A Dialog whose look is chosen by one packed int: the low four bits pick a layout mode, bits 0xf0
 * a window gravity and bits 0xf00 a soft-keyboard state. The constructor unpacks these, picks a
 * theme and adjusts the window. In title mode it also builds a title bar with two text buttons and
 * a centered title. addContentView later wraps the caller's view together with that bar, or in a
 * plain frame. The button and title setters act on the views built in the constructor, and
 * setContentBackgroundColor only takes effect when called before addContentView.
 */
package com.tencent.zebra.foundation.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.BitmapUtils;
import com.tencent.zebrasdk.R;

public class StyleableDialog extends Dialog {
	/**
	 * Mode values share the low nibble with the gravity and soft-input flags below; combine them
	 * with |, for example MODE_TITLE_BUTTONS | GRAVITY_BOTTOM | SOFT_INPUT_RESIZE = 0x211.
	 */
	public static final int MODE_TITLE_BUTTONS = 1;
	public static final int MODE_IMAGE_BUTTONS = 2;
	public static final int MODE_NO_TITLE_NO_BUTTONS = 9;	
	public static final int GRAVITY_BOTTOM =0x10;
	public static final int GRAVITY_TOP = 0x20;
	public static final int SOFT_INPUT_PAN = 0x100;
	public static final int SOFT_INPUT_RESIZE = 0x200;
	
	
	public static final int BUTTON_NORMAL = 1;
	public static final int BUTTON_TRANSPARENT = 2;
	public static final int BUTTON_HIDDEN = 3;
	public static final int BUTTON_BACK = 4;
	
	private int mode;
	private int gravity;
	private int softInputMode;
	private Context context;
	private RelativeLayout titleBar;
	private View leftButton;
	private View rightButton;
	private TextView titleView;
	private View contentView;
	private LinearLayout bodyLayout;
	private LinearLayout.LayoutParams contentLayoutParams;
	
	private boolean titleHidden = false;
	/**
	 * -1 means no background color, and addContentView skips setBackgroundColor in that case, so
	 * the int -1 itself can never be applied as a color.
	 */
	private int backgroundColor = -1;
	private static final String DONE_LABEL = "\u5b8c\u6210";
	
	public StyleableDialog(Context context,int mode)
	  {
	    // The theme is chosen from the raw argument: low nibble 1 gives the title theme;
	    // otherwise, if both bits of 9 are set, the no-title theme (0x19 qualifies); everything
	    // else, including mode 2, gets the left-right theme.
	    super(context, 
	    		(mode&0xf)==MODE_TITLE_BUTTONS ? R.style.zebra_styleableDialogTheme : 
	    			(mode&MODE_NO_TITLE_NO_BUTTONS)==MODE_NO_TITLE_NO_BUTTONS ? R.style.zebra_styleableDialogNoTitleNoBtn : R.style.zebra_styleableDialogLeftRightTheme);
	    
	    	this.context = context;
	    	// For example 0x211 splits into mode 1, gravity 0x10 and soft input 0x200.
	    	this.mode = mode&0xf;
	    	this.gravity= mode&0xf0;
	    	this.softInputMode=mode&0xf00;
	    	
	    	WindowManager.LayoutParams param = getWindow().getAttributes();
	   
	        // Bottom gravity is tested first, so if both gravity bits are set the bottom placement
	        // wins and the fullscreen flag is left alone.
	        if((gravity&GRAVITY_BOTTOM)==GRAVITY_BOTTOM){
	        	param.gravity = Gravity.BOTTOM|Gravity.FILL_HORIZONTAL;
	        }else if((gravity&GRAVITY_TOP)==GRAVITY_TOP){
	        	 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        }
	        
	        param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	        param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	        
	        // SOFT_INPUT_RESIZE maps to an always-visible keyboard state and SOFT_INPUT_PAN to
	        // always-hidden; resize is tested first, so 0x300 gives always-visible.
	        if((softInputMode&SOFT_INPUT_RESIZE)==SOFT_INPUT_RESIZE){
	        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	        }else if((softInputMode&SOFT_INPUT_PAN)==SOFT_INPUT_PAN){
	        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        }
	    
	    
	    
	    // The title bar is created in every mode but only filled in, and later shown, in
	    // MODE_TITLE_BUTTONS.
	    titleBar = new RelativeLayout(context);
	    switch (this.mode)
	    {
	    case MODE_TITLE_BUTTONS:
	      Button left = new Button(context);
	      left.setTextColor(this.context.getResources().getColor(R.color.ios7_styleable_dialog_right_btn_color));
	      left.setGravity(Gravity.CENTER);
	      left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
	      leftButton = left;
	      
	      Button right = new Button(context);
	      right.setTextColor(this.context.getResources().getColor(R.color.ios7_styleable_dialog_right_btn_color));
	      right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
	      right.setGravity(Gravity.CENTER);
	      rightButton = right;
	      
	      this.titleView = new TextView(this.context);
	      this.titleView.setTextColor(this.context.getResources().
	      			getColor(R.color.zebra_title_bar_button_text_color));
	      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
	      this.titleView.setGravity(Gravity.CENTER);
	      
	      this.titleBar.setBackgroundResource(R.drawable.qcamer_zebra_title_bar_bg);
	      this.leftButton.setBackgroundResource(R.drawable.qcamer_zebra_btn_transparent);
	      this.rightButton.setBackgroundResource(R.drawable.qcamer_zebra_btn_transparent);
	      
	      // Both buttons are 34dp tall, converted to pixels for this screen, and sit at the bar's
	      // edges inset by the shared margin dimension.
	      int height = BitmapUtils.dpToPx(this.context, 34.0F);
	      RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
	      
	      int margin = this.context.getResources().getDimensionPixelSize(R.dimen.zebra_bottom_dialog_btn_margin);
	      leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	      leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
	      leftParams.leftMargin = margin;
	      titleBar.addView(this.leftButton, leftParams);
	      
	      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
	      
	      rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	      rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
	      rightParams.rightMargin = margin;
	      titleBar.addView(this.rightButton, rightParams);
	      
	      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	      
	      params2.addRule(RelativeLayout.CENTER_IN_PARENT);
	      titleBar.addView(this.titleView, params2);
	      
	      break;
	    // Image buttons are created but never attached to a layout; in MODE_NO_TITLE_NO_BUTTONS
	    // both button fields stay null, so the background and listener setters must not be called
	    // in that mode.
	    case MODE_IMAGE_BUTTONS:
	    	leftButton=new ImageButton(context);
	    	rightButton=new ImageButton(context);
	    	break;
	    }
	  }

	/**
	 * Does nothing unless the left view is a Button, which is only true in MODE_TITLE_BUTTONS.
	 */
	public void setLeftButtonText(String text){
		if((leftButton instanceof Button)){
			((Button)leftButton).setText(text);
		}
	}

	/**
	 * text must be non-null when the right view is a Button, since equals is called on it; the
	 * text color is reset to the right-button color on every call.
	 */
	public void setRightButtonText(String text){
		if((rightButton instanceof Button)){
			if(text.equals(DONE_LABEL)){
			
			}
			((Button)rightButton).setTextColor(context.getResources().getColor(R.color.ios7_styleable_dialog_right_btn_color));
			((Button)rightButton).setText(text);
		}
	}
	
	public void setLeftButtonBackground(int resourceId){
		leftButton.setBackgroundResource(resourceId);
	}
	
	public void setRightButtonBackground(int resourceId){
		rightButton.setBackgroundResource(resourceId);
	}
	
	public void setLeftButtonListener(View.OnClickListener listener){
		leftButton.setOnClickListener(listener);
	}
	public void setRightButtonListener(View.OnClickListener listener){
		rightButton.setOnClickListener(listener);
	}

    /**
     * Looks up the system dimen status_bar_height by name and returns its pixel size, or 0 when
     * the platform defines no such resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    @Override
	public void addContentView(View content,ViewGroup.LayoutParams params){
		FrameLayout.LayoutParams frameLayoutParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Here top is tested first, so with both gravity bits set the wrapper fills the window.
		if((gravity&GRAVITY_TOP)==GRAVITY_TOP){
			frameLayoutParams.gravity=Gravity.FILL;
		}else if((gravity&GRAVITY_BOTTOM)==GRAVITY_BOTTOM){
			frameLayoutParams.gravity=Gravity.BOTTOM;
		}
		
        switch(mode){
			case MODE_TITLE_BUTTONS:
				LinearLayout linearLayout=new LinearLayout(context);
				if(backgroundColor!=-1){
					linearLayout.setBackgroundColor(backgroundColor);
				}
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				if(!titleHidden){
					// titleBar is a single view instance, so in this mode addContentView may run
					// only once per dialog; a second call would give it a second parent.
					linearLayout.addView(titleBar,layoutParams);
				}
				linearLayout.addView(content, params);
                Logger.debug("Robin", "decoreViewTop:" + getWindow().getDecorView().getTop());
				super.addContentView(linearLayout,frameLayoutParams);
				
				break;
			  
			case MODE_IMAGE_BUTTONS:		
				// The frame width is forced to the display's full pixel width.
				frameLayoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
				super.addContentView(content,frameLayoutParams);
				break;
               case MODE_NO_TITLE_NO_BUTTONS:
                      FrameLayout frameLayout=new FrameLayout(context);
                      if(backgroundColor!=-1){
                            frameLayout.setBackgroundColor(backgroundColor);
                     }
                      frameLayout.addView(content,params);
                                super.addContentView(frameLayout,frameLayoutParams);
                                break;
	        }
	}
	
	public LinearLayout getBodyLayout(){
		return this.bodyLayout;
	}
	
	@Override
	public void setTitle(int resourceId){
		if(this.titleView!=null && context!=null){
			this.titleView.setText(context.getString(resourceId));
		}
	}
	/**
	 * Returns null in every mode but MODE_TITLE_BUTTONS, since only that mode has a title view.
	 */
	public String getTitleText(){
		if(this.titleView!=null){
			return this.titleView.getText().toString();
		}
		return null;
	}
	public void setTitleText(String title){
		if(this.titleView!=null){
			this.titleView.setText(title);
		}
	}
	
	/**
	 * Only stored here; it takes effect when addContentView builds the wrapper, so call this
	 * first.
	 */
	public void setContentBackgroundColor(int color){
		backgroundColor=color;
	}
	
	public void setLeftButtonStyle(int style){
		applyButtonStyle(leftButton,style);
	}
	public void setRightButtonStyle(int style){
		applyButtonStyle(rightButton,style);
	}

	/**
	 * A null button is ignored whatever the style. BUTTON_NORMAL and BUTTON_TRANSPARENT set the
	 * same drawable, BUTTON_HIDDEN hides the view without changing its background, and any other
	 * value throws NullPointerException.
	 */
	private void applyButtonStyle(View button,int style){
		if(button!=null){
			
			switch(style){
				
				case BUTTON_NORMAL:
					button.setBackgroundResource(R.drawable.qcamer_zebra_btn_transparent);
					break;
				case BUTTON_BACK:
					button.setBackgroundResource(R.drawable.qcamer_zebra_btn_back);				
					break;
				case BUTTON_TRANSPARENT:
					button.setBackgroundResource(R.drawable.qcamer_zebra_btn_transparent);
					break;
				case BUTTON_HIDDEN:
					button.setVisibility(View.GONE);
					break;
				default:
					// unsupported style
					throw new NullPointerException();
			}
		}
	}

}
