/*
 * Lays out one text watermark element and keeps its text in sync with dictionary values. refresh()
 * pulls the value, prefix and suffix for the element's key and marks the element dirty when the
 * value changes. layout2 then builds a text or stamp view inside the chosen offset box, shrinking
 * the size and cutting the text to fit, and renders that view to a bitmap. The bitmap goes into a
 * reused primaryView, which may get a nine-patch background and a padded decoration view behind
 * it. layout2 does nothing unless the element is dirty, and clears that flag when it finishes.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.foundation.widget.StampTextView;
import com.tencent.zebra.util.StrokeTextView;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.layout.LayoutUtil;

/**
 * Description: 水印元素 - 文字元素
 */
public class TextElement extends WatermarkElement {

	private static final float ZERO_FLOAT = 0;
	private static final float ONE_FLOAT = 1.0f;

	public String text;
	/**
	 * Configured size in pixels; layout2 may lower it to fit the box height, but never raises it.
	 */
	public int textSize;
	public String alignment;
	public boolean bold, italic;
	public float strokeWidth;
	public int strokeColor;
	public int shadowColor;
	public int shadowDx, shadowDy, shadowRadius;
	public int textColor;
	public String backgroundName;
	public int paddingLeft, paddingRight, paddingTop, paddingBottom;
	public int decorationType;
	/**
	 * -1 means unset, as checked by isMinTextSizeSet; when set, wrapping is skipped and
	 * fitTextToHeight shrinks the text.
	 */
	public int minTextSize;
	public String key;
	public String labelStyle;

	/**
	 * Character budget for the whole shown string; layout2 subtracts the lengths of the fixed
	 * prefix and suffix before truncating.
	 */
	public int maxLength;

	// runtime: 趋于deprecate
	public int unusedInt;

	public boolean noWrap;

	// compatible with old wm
	public int layoutMode = 1; // 0: text_wrap_mode, 1: auto_adjust_line_count
	/**
	 * -1 means no fixed line width, so layout2 estimates one from width / textSize.
	 */
	public int maxLines = -1;

	public String unusedStringG;
	public String unusedString;

	public String defaultText;
	public String prefix;
	/**
	 * Passed with the text to LayoutUtil.removeChars in both layout2 and refresh.
	 */
	public String format = null;

	public String text_val;
	public String text_pre_val; // 固定前缀
	public String text_suf_val;// 固定后缀

	@Override
	public void layout2(ViewGroup root, int orientation, boolean isParentPortrait, int defaultOrientation, Context context) {

		markDirtyIfChanged(orientation, isParentPortrait);

		Logger.d("TextElement", "layout() this = " + this + " ; dirty = " + dirty);
		if (!dirty) return;

		int [] layoutParam;
		int [] rootOff;
		// When the parent is portrait the current orientation decides; otherwise
		// defaultOrientation does, and 0 selects the portrait offsets.
		if ((isParentPortrait ? orientation : defaultOrientation) == 0) {
			layoutParam = portraitOffset;
			rootOff = getRoot().portraitOffset;
		} else {
			layoutParam = landscapeOffset;
			rootOff = getRoot().landscapeOffset;
		}

		this.lastOrientation = orientation;

		// Each offset array holds left, top, width and height in that order.
		int leftMargin = layoutParam[0];
		int topMargin = layoutParam[1];
		int width = layoutParam[2];
		int height = layoutParam[3];

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.topMargin = topMargin;
		lp.leftMargin = leftMargin;

		this.text = LayoutUtil.removeChars(text, format);

		// 对于三行标题的模板 不能因为key里面的换行符而换行
		this.text = this.text.replaceAll("\n","");

		int prefix = 0;
		if (!TextUtils.isEmpty(text_pre_val)) {
			prefix = this.text_pre_val.length();
		}
		int suffix = 0;
		if (!TextUtils.isEmpty(text_suf_val)) {
			suffix = this.text_suf_val.length();
		}
		// For example, maxLength 12 with the prefix "No." leaves 9 characters for the value
		// itself.
		int newmaxLength = this.maxLength - prefix - suffix;

		View tv;
		if (!"circleLabel".equals(labelStyle)) {
			StrokeTextView textView = new StrokeTextView(context);
			tv = textView;
			textView.setLayoutParams(lp);
			// text : maxwidth textSize minTextSize
			if (this.textSize != 0) {
				if (this.layoutMode == 1) {
					// fitTextSize returns -1 for a non-positive height, in which case textSize
					// is kept as configured.
					float textSize = fitTextSize(textView, height, text);
					// The fitted size only ever lowers textSize: configured 40 with a fitted 28.5
					// becomes 28, while a fitted 50 leaves 40.
					if (textSize > 0 && this.textSize > textSize) {
		        	   this.textSize = (int)textSize;
					}
				}
				if (this.layoutMode == 1 && this.text.indexOf("\n") == -1) {
					// In auto-adjust mode the measured width limit replaces the character budget
					// from maxLength.
					int maxLen = measureMaxLength(textView, width, text, text_pre_val, text_suf_val, this.textSize);
					Logger.i("得到的最大长度maxLen",maxLen+"");
					newmaxLength = maxLen;
				}
				// The budget is widened by one for each newline in the text, so line breaks are
				// not counted as visible characters.
				text = truncateText(text, newmaxLength + countOccurrences(text,"\n"));
				Logger.i("得到的最大长度mTextvalue",text+"");

				if (this.layoutMode == 1) {
					if (text.indexOf("\n") != -1) {
						textView.setSingleLine(false);
					} else {
						textView.setSingleLine(true);
					}
				} else if (this.layoutMode == 0) {
					textView.setSingleLine(false);
					// For example, width 300 and textSize 30 give (int)(10 - 0.3) = 9 characters
					// per line; a result of 0 is raised to 1 below.
					int mwidth = this.maxLines != -1 ? maxLines : (int) ((float) width / textSize - 0.3);
					if (mwidth == 0) mwidth = 1;
					String t = this.text;
					if (!noWrap && !isMinTextSizeSet()) {
						t = Watermark.wrapText(t, mwidth, newmaxLength);
					}
					this.text = t;
				} else {
					textView.setSingleLine(false);
					int mwidth = this.maxLines != -1 ? maxLines : (int) ((float) width / textSize - 0.3);
					if (mwidth == 0) mwidth = 1;
					String t = this.text;
					if (!noWrap && !isMinTextSizeSet()) {
						t = Watermark.wrapText(t, mwidth, newmaxLength);
					}

					this.text = t;
				}

				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);

				if (isMinTextSizeSet()) {
					fitTextToHeight(textView, text, lp.width, lp.height, minTextSize, textSize);
					// Keeps the line breaks that fitTextToHeight inserted, so this.text matches
					// what is drawn.
					this.text = textView.getText().toString();
				}
			}

            textView.setTextColor(textColor);
			if (strokeWidth > 0) {
				textView.setStrokeWidth(strokeWidth);
				textView.setStrokeColor(strokeColor);
				textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor, false);
			} else {
				textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
			}

			// This local shadows the field; the prefix and suffix are added only to the displayed
			// copy, not to this.text.
			String text = this.text;

			if (!TextUtils.isEmpty(this.text_pre_val)) {
				text = this.text_pre_val + text;
			}
			if (!TextUtils.isEmpty(this.text_suf_val)) {
				text = text+ this.text_suf_val;
			}
			SpannableString ss = new SpannableString(text);
			if (bold) {
				ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
						ss.length(), 0);
			}
			if (italic) {
				ss.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0,
						ss.length(), 0);
			}

			try {
				// Replaces the shadow radius set above with 1.5, keeping the same offsets and
				// color.
				textView.setShadowLayer(1.5f, shadowDx, shadowDy, shadowColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			textView.setText(ss);
		} else {
			// 印章
			int len = countOccurrences(text, "\n");

			text = truncateText(this.text, newmaxLength + len);

			tv = new StampTextView(context);
			tv.setLayoutParams(lp);
			((StampTextView)tv).setTextColor(textColor);
			((StampTextView)tv).setText(this.text);
			((StampTextView)tv).setSize(width);
			((StampTextView)tv).setTextSize(this.textSize);
			((StampTextView)tv).setTextColor(textColor);
		}

        // The view is rendered to a bitmap, and that bitmap, not the view itself, is what goes
        // into primaryView.
        Bitmap bitmap = Watermark.convertViewToBitmap(tv);

        if (tv instanceof TextView) {
			if (alignment != null) {
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				lp.width = bitmap.getWidth();
				lp.height = bitmap.getHeight();

				if (alignment.compareTo("left") == 0) {
					((TextView) tv).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				} else if (alignment.compareTo("right") == 0) {
					if (bitmap != null) {
						// The bitmap is moved within the slot width from the offset array: with a
						// slot of 300 and a bitmap of 200, right alignment shifts it by 100 and
						// center alignment by 50.
						int translateX = layoutParam[2] - bitmapWidth;
						lp.leftMargin += translateX;
						tv.setLayoutParams(lp);
					}
				} else if (alignment.compareTo("center") == 0) {
					if (bitmap != null) {
						int translateX = (layoutParam[2] - bitmapWidth) / 2;
						lp.leftMargin += translateX;
						tv.setLayoutParams(lp);
					}
				}
			}
		}

		// 重新填充宽高
		RelativeLayout.LayoutParams mySelfLP = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		// The final size is the rendered bitmap's size, not the width and height from the offset
		// array.
		mySelfLP.width = bitmap.getWidth();
		mySelfLP.height = bitmap.getHeight();
		tv.setLayoutParams(mySelfLP);

		topMargin = mySelfLP.topMargin;
		leftMargin = mySelfLP.leftMargin;
		width = mySelfLP.width;
		height = mySelfLP.height;

		int padTop = paddingTop;
		int padLeft = paddingLeft;
		int padBottom = paddingBottom;
		int padRight = paddingRight;

		// Created and added to root only on the first layout; later layouts reuse the same view.
		if (this.primaryView == null) {
			this.primaryView = new PowerImageView(context);
			this.primaryView.setScaleType(ImageView.ScaleType.FIT_XY);
			root.addView(this.primaryView);
		}

		String bgName = backgroundName;

		if (!TextUtils.isEmpty(bgName)) {

			WatermarkConfig configRoot =  (WatermarkConfig)getRoot();


			// In landscape (orientation 90) the background resource is looked up under the name
			// with "land_" in front.
			if (orientation == 90) {
				bgName = "land_" + backgroundName;
			}

			Bitmap bm = Watermark.loadWatermarkBitmap(configRoot.filePath,bgName,configRoot.sid);
			if (bm != null) {
				NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(bm, bm.getNinePatchChunk(),
						new Rect(0, 0, 0, 0), null);
				this.primaryView.setBackgroundDrawable(ninePatchDrawable);
				// Scaled by density * 10; the padding is applied top and bottom, so the height
				// grows by twice that.
				int padding = (int) (Watermark.scale * 10);
				this.primaryView.setPadding(0, padding, 0, padding);
				height += padding * 2;
			}

		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		this.primaryView.setImageBitmap(bitmap);
		params.topMargin = topMargin;
		params.leftMargin = leftMargin;
		this.primaryView.setLayoutParams(params);

		this.primaryView.bitmap = bitmap;

		this.primaryView.key = key;

		leftMargin = params.leftMargin;
		topMargin = params.topMargin;
		width = params.width;
		height = params.height;
		// positionRelativeTo may move the margins, so the bounds below read the margins from
		// params after this call.
		positionRelativeTo(params, this.primaryView, layoutParam);

		this.primaryView.bounds = new ViewBounds(this.primaryView, params.leftMargin, params.topMargin, width, height);

		// Decoration types 1 to 6 each get a background view behind the text, which runLoadTask
		// fills.
		if(decorationType == 1 || decorationType == 3 || decorationType == 2 || decorationType == 4 || decorationType == 5 || decorationType == 6) {

			if (this.secondaryView == null) {
				this.secondaryView = new PowerImageView(context);
				root.addView(this.secondaryView);
			}

			this.secondaryView.isBackground = true;

			RelativeLayout.LayoutParams primaryLp = (RelativeLayout.LayoutParams) this.primaryView.getLayoutParams();
			// The decoration is the primary rectangle grown by the padding: a 200x50 primary at
			// (10,20) with padding 5 on each side gives 210x60 at (5,15).
			int bgWidth = primaryLp.width + padLeft + padRight;
			int bgHeight = primaryLp.height + padTop + padBottom;

			int leftMargin2 = primaryLp.leftMargin - padLeft;
			int topMargin2 = primaryLp.topMargin - padTop;
			RelativeLayout.LayoutParams secondaryLp = new RelativeLayout.LayoutParams(bgWidth,
					bgHeight);
			secondaryLp.topMargin = topMargin2;
			secondaryLp.leftMargin = leftMargin2;
			this.secondaryView.setLayoutParams(secondaryLp);

            Watermark.getInstance().runLoadTask(this.decorationType,this.secondaryView,this.text,this.maxLength,this.key);
		}



		// Elements inside a WatermarkContainer are left to the container; all others are shifted
		// by the root offset, x first and then y.
		if (!(this.parent instanceof WatermarkContainer)) {
			// 如果父亲不是容器
			RelativeLayout.LayoutParams primaryLp = (RelativeLayout.LayoutParams) this.primaryView.getLayoutParams();
			primaryLp.topMargin += rootOff[1];
			primaryLp.leftMargin += rootOff[0];

			if (this.secondaryView != null) {
				RelativeLayout.LayoutParams secondaryLp = (RelativeLayout.LayoutParams) this.secondaryView.getLayoutParams();
				secondaryLp.topMargin += rootOff[1];
				secondaryLp.leftMargin += rootOff[0];
			}
		}

        if (orientation==90) {
			if(!(this.parent instanceof WatermarkContainer)){
				applyOrientation(orientation);
			}
		}

		if (!(this.parent instanceof WatermarkContainer)) {
			adjustForOrientation(primaryView, orientation, isParentPortrait, defaultOrientation);

			adjustForOrientation(secondaryView, orientation, isParentPortrait, defaultOrientation);
		}

		super.layout2(root, orientation, isParentPortrait, defaultOrientation, context);

		// Cleared last, so the next layout2 call returns early until refresh or markDirtyIfChanged
		// sets the flag again.
		dirty = false;
	}

	/**
	 * 把长段文字截取成 有限制长段 超出用…表示
	 */
    private String truncateText(String str, int count) {
		// Null text, or a count of 0 or less, returns the input unchanged.
		if (str == null || count <= 0) {
			return str;
		}

		String result = str;

		if (count < str.length()) {
			// Keeps count - 1 characters and then the ellipsis, so the result is exactly count
			// long: "abcdef" with 4 gives "abc…".
			result = str.substring(0, count - 1) + "\u2026";
		}

		return result;
	}

	/**
	 * Returns how many leading characters of text fit in width after subtracting the measured
	 * prefix and suffix widths; returns 0 for a non-positive width or empty text, and otherwise at
	 * least 1.
	 */
	private int measureMaxLength(TextView textView, int width, String text, String start, String end, float textSize) {
		int length = 0;
		if (width <= 0 || TextUtils.isEmpty(text)){
			return 0;
		}
		Paint mTextPaint= new Paint();
		mTextPaint.set(textView.getPaint());

		int mTextMaxWidth	= width - textView.getPaddingLeft() - textView.getPaddingRight();

		mTextPaint.setTextSize(textSize);
		float mTextWidth=mTextPaint.measureText(text);
		float mStartWidth;
		float mEndWidth;
		if (TextUtils.isEmpty(start)){
			mStartWidth=0;
		}else {
			mStartWidth=mTextPaint.measureText(start);
		}
		if (TextUtils.isEmpty(end)){
			mEndWidth=0;
		}else {
			mEndWidth=mTextPaint.measureText(end);
		}

		//得到可用总宽度 sub固定前缀后缀
		int mAdapterTextMaxWidth = (int) (mTextMaxWidth-mStartWidth-mEndWidth);
		// The fit test uses the full width, while the estimate above subtracts the view padding.
		int mWatermarkTextMaxWidth = (int) (width-mStartWidth-mEndWidth);

		if (mTextWidth<=mWatermarkTextMaxWidth){
			return text.length();
		}

		// Proportional first guess: 20 characters that measure 800 pixels, with 600 pixels
		// available, give 20 * 600 / 800 = 15.
		float mEstimateTextWidth=text.length()*mAdapterTextMaxWidth/mTextWidth;

		// 简单评估下大致的长度
		int mEstimateWidth=(int) mEstimateTextWidth;
		float mEstimateRealWidth= mTextPaint.measureText(text.substring(0,mEstimateWidth));
		if (mEstimateRealWidth<mWatermarkTextMaxWidth){
			int maxLength = text.length();
			int start1 = mEstimateWidth;
			// 逐个遍历
			while ((maxLength-start1) > 1) {
				int c = start1 + 1;
				float textWidth = mTextPaint.measureText(text.substring(0, c));
				if (textWidth > mWatermarkTextMaxWidth) {
					start1 = c;
					break;
				} else {
					start1 = c;
				}
			}
			length=start1;

		}else {
			int maxLength = mEstimateWidth;
			int start1 = 0;
			// 逐个遍历
			while ((maxLength-start1) > 1) {
				int c = maxLength - 1;
				float textWidth = mTextPaint.measureText(text.substring(0, c));
				if (textWidth < mWatermarkTextMaxWidth) {
					maxLength = c;
					break;
				} else {
					maxLength = c;
				}
			}
			length=(maxLength-1);
		}
		return length>0?length:1;
	}

	/**
	 * Binary search over sizes 2 to 300 for the largest size whose ceiled line height (descent -
	 * ascent) stays below 1.3 times the height minus vertical padding, to within 0.5; returns -1
	 * when height is not positive.
	 */
	private float fitTextSize(TextView textView, int height, String text) {

		if (height <= 0){
			return -1;
		}
		Paint mTextPaint= new Paint();
		mTextPaint.set(textView.getPaint());

		int mTextMaxHeight	= (int)(height*1.3f) - textView.getPaddingTop() - textView.getPaddingBottom();

		float start = 2; // 最小TEXT SIZE
		float end = 300;// 最大TEXT SIZE
		while ((end- start) > 0.5) {
			float size = (end+ start) / 2;
			mTextPaint.setTextSize(size);
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			double textHeight = Math.ceil(fm.descent - fm.ascent);
			if (textHeight >= mTextMaxHeight) {
				end = size;
			} else {
				start = size;
			}
		}
		// start always holds a size that fits, so it is returned rather than end.
		return start;
	}

	/* 
	 * 根据目标，更新当前水印元素
	 */
	@Override
	public void refresh() {

		// The dictionary's default for the key is the value shown; the prefix and suffix are read
		// under "prefix_" and "suffix_" plus the key.
		Object oldValue = WaterMarkDictionary.getInstance().getDefault(this.key);
		Object pre = WaterMarkDictionary.getInstance().getValue("prefix_" + this.key);
		Object suf= WaterMarkDictionary.getInstance().getValue("suffix_" + this.key);

		// pm2.5中将空、0、-1的数据忽略
		if (this.key.equalsIgnoreCase("pm2.5")) {
			if (oldValue instanceof String && (TextUtils.isEmpty(String.valueOf(oldValue)) || oldValue.equals("-1") || oldValue.equals("0"))) {
				oldValue = "";
			}
		}
		if (oldValue instanceof String) {
			String newValue = String.valueOf(LayoutUtil.removeChars(String.valueOf(oldValue), format));
			// Anything from the "_$SUF$_" marker onward is removed from the value.
			int determinateSuffixLen = newValue.indexOf("_$SUF$_");
			if (determinateSuffixLen != -1) {
				newValue = newValue.substring(0, determinateSuffixLen);
			}

			// An empty value falls back to defaultText and returns before the prefix and suffix
			// are updated.
			if (TextUtils.isEmpty(newValue)) {
				this.text = this.defaultText;
				super.markDirty(true);

				return;
			}

			// The dirty check compares the value before its newlines are removed.
			if (!this.text.equals(newValue)) {
				super.markDirty(true);
			}

			newValue = newValue.replaceAll("\n","");//去除返回文字中的换行


			this.text = newValue;
		}

		if (pre instanceof String) {
			this.text_pre_val = String.valueOf(pre);
		}
		if (suf instanceof String) {
			this.text_suf_val = String.valueOf(suf);
		}
	}
	

	/**
	 * Shrinks the size one pixel at a time until a StaticLayout of the text, plus vertical
	 * padding, fits lpHeight, stopping once the size would drop below minTextSize.
	 */
	private void fitTextToHeight(TextView textView, String text, int lpWidth, int lpHeight, int minTextSize, int textSize) {
		if (TextUtils.isEmpty(text)) return;
		
		TextPaint textPaint = textView.getPaint();
		textPaint.setTextSize(textSize);
		StaticLayout layout = new StaticLayout(text, textPaint, lpWidth - textView.getPaddingLeft() - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		
		while (layout.getHeight() + textView.getPaddingTop() + textView.getPaddingBottom() > lpHeight) {
			textSize -= 1;
			if (textSize >= minTextSize) {
				textPaint.setTextSize(textSize);
				layout = new StaticLayout(text, textPaint, lpWidth - textView.getPaddingLeft() - textView.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			} else {
				break;
			}
		}
		
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// Rebuilds the text with an explicit newline at each layout line break, so "Hello world"
		// laid out as two lines becomes "Hello \nworld"; the final newline is removed afterward.
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < layout.getLineCount(); i++) {
			char[] lineChars = text.substring(layout.getLineStart(i), layout.getLineEnd(i)).toCharArray();
			String lineString = new String(lineChars);
			str.append(lineString);
			if (!lineString.endsWith("\n")) {
				str.append("\n");
			}
		}
		str.deleteCharAt(str.length() - 1);
		textView.setText(str.toString());
	}
	
	/**
	 * Counts non-overlapping matches by continuing the search after each one: "a\nb\n" with "\n"
	 * gives 2. Empty or null input gives 0.
	 */
	private int countOccurrences(String text, String target) {
		int index = 0;
		int count = 0;
		try {
			if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(target)) {
				while (text.indexOf(target, index) >= 0 && index < text.length()) {
			        index = text.indexOf(target, index) + target.length(); 
			        count++;
			    }
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			count = 0;
		}
		return count;
	}	

	private boolean isMinTextSizeSet() {
		return minTextSize != -1;
	}
	
}
