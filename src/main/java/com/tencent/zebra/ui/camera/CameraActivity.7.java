package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.util.LruCache;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.zebra.camera.CameraModule;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraActivity extends ZebraBaseActivity implements CameraListener {
    public static final String TAG = CameraActivity.class.getSimpleName();

    public int currentState = 0;

    protected RotateImageView mCameraSwitch;

    public Handler mHandler;

    public Context mContext;

    boolean mIsActivityInFront;

    protected RelativeLayout mGuideRootView;

    private String mRefreshingText;
    private boolean orientationChanged;
    public int mOrientationStatus;

    private int guideComeupIndex;

    /*switch camera & module*/
    public CameraModule mCurrentModule;

    public boolean mIsDownStrategy;

    protected void ring(AudioManager am) {
        if (ringmode != -1) {
            am.setRingerMode(ringmode);
        }
    }

    /**
     * 刷新天气和地址信息
     */
    final void refreshWeatherAndLocationInfo() {
        refreshWeatherAndLocationInfo(false);
    }

    /**
     * A user click always refreshes weather and location and shows the refreshing tip. An
     * automatic call refreshes only when the last refresh is old enough.
     */
    private void refreshWeatherAndLocationInfo(boolean isUserClick) {
        if (isUserClick) {
            DataManager.getInstance().refreshWeatherInfo();
            setTipsView(mRefreshingText, false, true, 0);
            DataManager.getInstance().autoRefreshLoc();
        } else {
            // A value of -1 means no refresh has been recorded yet, so the automatic path
            // refreshes right away.
            long lastRefresh = DataManager.getInstance().getLastRefreshTime();
            Logger.log("zebra", "@@@ lastRefreshTime = "
                    + lastRefresh);
            // 距上次刷新超过 30 分钟才自动刷新
            if ((lastRefresh == -1L)
                    || (lastRefresh <= (System.currentTimeMillis() - 1800000L))) {
                // 1800000 ms is 30 minutes. For example, a refresh made 29 minutes ago is skipped,
                // and one made 31 minutes ago triggers a new refresh.
                DataManager.getInstance().refreshWeatherInfo();
                Logger.log("zebra", "@@@ setTipsView VISIBLE.");
                setTipsView(mRefreshingText, false, true, 0);
                DataManager.getInstance().autoRefreshLoc();
            }
        }
    }

    /**
     * Trims the edited text, cuts it to at most maxLength characters and saves it. It then stores
     * the text in the watermark dictionary under keyName and redraws the watermark.
     */
    final void updateTextLogicData(final String keyName, final EditText editText, final int maxLength) {
        String text = editText.getText().toString().trim();

        // Cutting happens after trimming. With maxLength 5, "  abcdefg " becomes "abcdefg" and
        // then "abcde".
        if (text != null && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }

        // The saved custom text never carries the "_$SUF$_" marker. Only the dictionary value gets
        // it.
        DataManager.getInstance().saveCustomText(text);

        // The editors cut the default value at this marker before showing it. This keeps the
        // marker out of what the user sees.
        text = text + "_$SUF$_";
        WaterMarkDictionary.getInstance().putDefault(keyName, text);

        Watermark.getInstance().refreshWatermark();
    }

    /**
     * 从 pos 起到末尾给文字着色，每个编辑状态只着色一次
     */
    final void changeTextColor(final CharSequence sequence, final int pos, final int color,
                               final EditText editText, final TextEditState editState) {
        // The flag lives in the TextEditState, so a second call with the same state leaves the
        // text unchanged.
        if (!editState.colorApplied) {
            editState.colorApplied = true;
            final SpannableString msp = new SpannableString(
                    sequence.toString());
            // setText moves the cursor, so the selection end is read first and restored
            // afterwards.
            final int start = editText.getSelectionEnd();
            // The colored span runs from pos to the end of the text. pos must lie within the text
            // length, or setSpan throws.
            msp.setSpan(new ForegroundColorSpan(color), pos, sequence
                    .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(msp);
            editText.setSelection(start);
        }
    }

    final void showTopBar(final boolean show) {
        if (mTopBar != null) {
            mTopBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

    }

    RelativeLayout mTopBar = null;

    /**
     * Shows the values of the current watermark as a list dialog. It shows nothing when there are
     * no items or the activity is not in front.
     */
    public void showFullScreenListChooser(final Context context, final Object keyName) {

        disableShow3rdGuide();

        String mkeyName = (String) keyName;

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();
        String displayValue = DataManager.getInstance().getDisplayValue(sid,
                mkeyName);
        // Element 0 of the matched names is the dictionary key whose current value marks the
        // active item.
        String[] resetKeyName = Util.matchLogicKeyName(mkeyName);

        final ArrayList<ValueHolder> items = DataManager.getInstance()
                .getWatermarkItems(sid);

        final String preActivateValue = String.valueOf(WaterMarkDictionary
                .getInstance().getValue(resetKeyName[0]));

        // The early return comes after the lookups above, so they still run for an empty item
        // list. No dialog is built in that case.
        if (items == null || items.size() == 0) {
            return;
        }

        // Tries the image name without its last four characters, then the full name inside the
        // watermark directory, then the bare name. It falls back to the bundled assets only when
        // all of these yield no bitmap.
        final StyleableDialog dialog = new StyleableDialog(context, 33);
        dialog.setTitleText(DataManager.getInstance().getCategoryTitle(sid,
                mkeyName));

        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonStyle(1);
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setRightButtonListener(new ListCancelClickListener(this, dialog));

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_list, null);

        final ListView listView = (ListView) content
                .findViewById(android.R.id.list);

        listView.setAdapter(new ChooserListAdapter(this, context, items,
                preActivateValue, dialog, context, displayValue));

        if (Util.hasGingerbread()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        listView.setOnItemClickListener(new SceneItemClickListener(this, items, resetKeyName, dialog));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mContext.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_margin);
        params.leftMargin = 0;
        params.rightMargin = 0;

        dialog.addContentView(content, params);
        // The dialog is built in any case but shown only while the activity is in front.
        if (mIsActivityInFront) {
            dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
            dialog.show();
        }
    }

    /**
     * 解码水印项的预览图：依次尝试去掉扩展名的文件、原文件名、原路径，最后取 assets 中的图片
     */
    final Bitmap decodeBitmap(final ValueHolder value, final int sizeStyle) {
        Bitmap preview = null;
        InputStream is = null;
        try {
            // A null holder or image name gives null without touching the file system.
            if (value == null || value.getImageName() == null) {
                return null;
            }
            // This drops the last four characters, which matches a dot plus a three-letter
            // extension. For example, "frame.png" becomes "frame". A name shorter than four
            // characters throws, the catch below logs it, and the method returns null.
            String frontFrame = value.getImageName().substring(0,
                    value.getImageName().length() - 4);
            File file = new File(DataManager.WATERMARK_DIR + File.separator
                    + value.getDirName() + File.separator + frontFrame);
            if (file.exists()) {
                preview = Util.decodeBitmap(file.getAbsolutePath(),
                        sizeStyle, sizeStyle);
            } else {
                file = new File(DataManager.WATERMARK_DIR + File.separator
                        + value.getDirName() + File.separator
                        + value.getImageName());
                if (file.exists()) {
                    preview = Util.decodeBitmap(file.getAbsolutePath(),
                            sizeStyle, sizeStyle);
                } else {
                    preview = Util.decodeBitmap(value.getImageName(), sizeStyle,
                            sizeStyle);
                }
            }
            // Only a failed decode falls back to the asset path "zebrawatermark/<dir>/<image
            // name>".
            if (preview == null) {
                preview = Util.decodeAssetsBitmap(mContext,
                        "zebrawatermark/" + value.getDirName() + "/"
                                + value.getImageName(), sizeStyle,
                        sizeStyle);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return preview;
    }

    /**
     * Shows the values of the current watermark as a three-column grid of previews.
     */
    public void showFullScreenGridChooser(Context context, Object keyName) {
        disableShow3rdGuide();

        final StyleableDialog dialog = new StyleableDialog(context, 33);
        int previewWidth = context.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_item_image_size);

        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setRightButtonStyle(1);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final int padding = mContext.getResources().getDimensionPixelSize(
                R.dimen.zebra_wm_chooser_grid_margin);
        Logger.log(TAG, "showWaterMarkChooser, margin:" + padding);

        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        params.bottomMargin = padding;

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_grid, null);

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();
        dialog.setTitleText(DataManager.getInstance().getCategoryTitle(sid,
                String.valueOf(keyName)));

        final String[] resetKeyName = Util.matchLogicKeyName(String
                .valueOf(keyName));

        final ArrayList<ValueHolder> items = DataManager.getInstance()
                .getWatermarkItems(sid);

        final String preActivateValue = String.valueOf(WaterMarkDictionary
                .getInstance().getValue(resetKeyName[0]));

        final GridView listView = (GridView) content.findViewById(R.id.grid);

        final int columns = 3;
        listView.setNumColumns(columns);

        if (Util.hasGingerbread()) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // This check comes after the title and adapter inputs are prepared. With no items, no
        // dialog is shown.
        if (items == null || items.size() == 0) {
            return;
        }

        // The cache holds one entry per item, so no cached entry is evicted while this dialog is
        // open. The dismiss listener receives the same cache.
        final LruCache logics = new LruCache(items.size());

        listView.setAdapter(new WatermarkGridAdapter(this, mContext, items,
                columns, preActivateValue, logics, previewWidth, dialog, context));
        listView.setOnItemClickListener(new CachedSceneItemClickListener(this, items, logics, resetKeyName, dialog));

        // 定位到当前选中的项
        int select = 0;
        for (final ValueHolder item : items) {
            // Null items and items with an empty value never match the active value.
            if (item == null ? false : TextUtils.isEmpty(item.getValue()) ? false
                    : item.getValue().equals(preActivateValue)) {
                break;
            }
            select++;
        }
        if (select < items.size()) {
            listView.setSelection(select);
        }

        dialog.setRightButtonListener(new GridDismissListener(this, dialog, logics));

        dialog.addContentView(content, params);
        // Showing can throw if the window is no longer valid. The error is only logged.
        if (mIsActivityInFront) {
            try {
                dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog with the current long text on top and a list of preset texts for keyName
     * below it.
     */
    final void showLongTextChooser(final Context context, final Bundle args) {
        disableShow3rdGuide();

        final TextEditState state = new TextEditState(this);
        // A missing Bundle gives an empty key and an empty default value. Line breaks are removed
        // from the default value.
        final String keyName = args == null ? "" : args
                .getString("keyName");
        String defaultValue = args == null ? "" : (TextUtils.isEmpty(args
                .getString("defaultTxtValue")) ? "" : args
                .getString("defaultTxtValue").replaceAll("\n", ""));

        // Everything from the "_$SUF$_" marker onwards is cut off. For example, "Hello_$SUF$_"
        // becomes "Hello".
        final int lastIndex = defaultValue.indexOf("_$SUF$_");
        if (lastIndex != -1) {
            defaultValue = defaultValue.substring(0, lastIndex);
        }
        if (args != null) {
            state.maxLength = args.getInt("maxLen");
            args.getInt("keyBoardType");
        }

        final int length = defaultValue.length() < 0 ? 0 : defaultValue.length();

        final String sid = WatermarkDataManager.getInstance()
                .getCurrentSid();

        final ArrayList<String> longTextList = WaterMarkDictionary.getInstance()
                .getList(sid, keyName);

        final StyleableDialog dialog = new StyleableDialog(context, 289);

        String indexLongTextStr = null;
        // Falls back to the generic long-text title when the category has no title.
        if (TextUtils.isEmpty(DataManager.getInstance().getCategoryTitle(sid, keyName))) {
            indexLongTextStr = mContext.getString(
                    R.string.zebra_wm_chooser_long_text_title);
        } else {
            indexLongTextStr = DataManager.getInstance().getCategoryTitle(sid, keyName);
        }

        dialog.setTitleText(indexLongTextStr);
        dialog.setContentBackgroundColor(mContext.getResources().getColor(
                R.color.zebra_watermark_chooser_bg));
        dialog.setRightButtonText(context.getString(R.string.zebra_cancel));
        dialog.setLeftButtonStyle(3);
        dialog.setRightButtonStyle(1);

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_long_text, null);

        final TextView textItem = (TextView) content.findViewById(R.id.text_item);
        final ListView listView = (ListView) content.findViewById(android.R.id.list);
        final FrameLayout container = (FrameLayout) content.findViewById(R.id.container);

        listView.setOnScrollListener(new LongTextScrollListener(this, container));

        textItem.setText(defaultValue);

        textItem.setOnClickListener(new LongTextClickListener(this, context, indexLongTextStr, dialog, defaultValue, length,
                state, keyName));

        listView.setAdapter(new LongTextAdapter(this, context, longTextList));

        listView.setOnItemClickListener(new LongTextItemClickListener(this, longTextList, keyName, dialog));

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.addContentView(content, params);

        dialog.setRightButtonListener(new LongTextDismissListener(this, dialog));

        if (mIsActivityInFront) {
            dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
            dialog.show();
        }
    }


    /**
     * Text editor dialog. Confirm and the editor action receive keyName and the limit, and the
     * watcher keeps the counter and the clear button in step while typing.
     */
    public void showTextEditor(final Context context, final Bundle args,
                               final Handler updateHandler) {
        disableShow3rdGuide();
        final TextEditState state = new TextEditState(this);

        final StyleableDialog dialog = new StyleableDialog(context, 530);
        dialog.setCanceledOnTouchOutside(true);

        final View content = LayoutInflater.from(context).inflate(
                R.layout.qcamer_zebra_wm_chooser_text_editor, null);
        final EditText editText = (EditText) content
                .findViewById(R.id.edit_text);
        final TextView tooltip = (TextView) content.findViewById(R.id.tooltip);
        final ImageView clearButton = (ImageView) content.findViewById(R.id.btn_clear);
        final ImageButton cancelButton = (ImageButton) content
                .findViewById(R.id.cancel);
        final ImageButton confirmButton = (ImageButton) content
                .findViewById(R.id.confirm);

        clearButton.setOnClickListener(new ClearTextClickListener(this, editText));

        String keyName = args == null ? "" : args
                .getString("keyName");
        int inputType = -1;
        String defaultValue = "";

        // With a Bundle, "defaultTxtValue" must be present, because replace is called on it
        // directly.
        if (args != null) {
            inputType = args
                    .getInt("keyBoardType");
            defaultValue = args
                    .getString("defaultTxtValue")
                    .replace("\n", "");
            state.maxLength = args
                    .getInt("maxLen");
        }

        final int lastIndex = defaultValue.indexOf("_$SUF$_");
        if (lastIndex != -1) {
            defaultValue = defaultValue.substring(0, lastIndex);
        }

        int now = defaultValue.length();
        now = now < 0 ? 0 : now;
        int max = state.maxLength;

        // The counter reads "now/max". A default value longer than the limit shows its length in
        // red, for example 12 over a limit of 10.
        String noww = now + "";
        if (now > state.maxLength) {
            noww = "<font color=\"#E74C3C\">" + now + "</font>";
        }

        // 字数上限为 9999 时隐藏字数提示
        if ((state.maxLength == 9999)) {
            tooltip.setVisibility(View.INVISIBLE);
        } else {
            tooltip.setVisibility(View.VISIBLE);
            tooltip.setText(Html.fromHtml(noww + "/" + state.maxLength));
        }

        // keyBoardType 1 gives multi-line text and 3 gives multi-line numbers. Any other value,
        // including -1 when there is no Bundle, sets only the multi-line flag.
        switch (inputType) {
            case 1:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }

        editText.setText(defaultValue);
        // Shows at most 3 lines. The text length is not limited here.
        editText.setMaxLines(3);
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setOnEditorActionListener(new EditorActionListener(this, keyName, editText, max, dialog));
        editText.addTextChangedListener(new EditTextWatcher(this, state, editText, tooltip, clearButton));
        cancelButton.setOnClickListener(new EditCancelClickListener(this, dialog));
        confirmButton.setOnClickListener(new EditConfirmClickListener(this, keyName, editText, max, dialog));
        dialog.addContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setLeftButtonListener(new EditDismissListener(this, dialog));
        dialog.setRightButtonListener(new EditShowListener(this, keyName, editText, dialog));

        if (mIsActivityInFront) {
            try {
                dialog.getWindow().setWindowAnimations(getHostResId(R.style.zebra_animBottomInAndOut));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCurrentViewState(int state) {
        currentState = state;
    }

    public int getTopBarLayoutId() {
        return R.layout.qcamer_zebra_camera_top_bar;
    }

    public int getBottomBarLayoutId() {
        return R.layout.qcamer_zebra_camera_bottom_bar;
    }

    public boolean subHandleMessage(Message msg) {
        return false;
    }

    /**
     * Walks the guide steps in order, first, second, then third, using the stored flags.
     * guideComeupIndex is the watermark index where the current guide first appeared, and -1 means
     * none.
     */
    public void showGuideLogic() {
        int index = WatermarkDataManager.getInstance().getWatermarkNowIndex();
        if (!orientationChanged) {
            // Reaching index 0 marks the first guide as done and hides the second guide if it is
            // showing.
            if (index == 0) {
                setBooleanPrefernce(GuideHelper.KEY_FIRST_GUIDE, false);
                if (GuideHelper.guideState == GuideHelper.KEY_SECOND_GUIDE) {
                    GuideHelper.hideGuide(mGuideRootView, mContext);
                    guideComeupIndex = -1;
                }
            } else if (getBooleanPrefernce(GuideHelper.KEY_FIRST_GUIDE, true)) {
                // Moving to another non-zero index after the first guide appeared marks the second
                // guide as done.
                if (guideComeupIndex >= 0 && index > 0 && guideComeupIndex != index) {
                    setBooleanPrefernce(GuideHelper.KEY_SECOND_GUIDE, false);
                } else {
                    if (guideComeupIndex < 0) {
                        guideComeupIndex = index;
                    }
                }
            } else if (getBooleanPrefernce(GuideHelper.KEY_SECOND_GUIDE, true)) {
                // Moving to another watermark past index 1 ends the second guide. Otherwise the
                // guide is shown only in orientation 0.
                if (guideComeupIndex >= 0 && index > 1 && guideComeupIndex != index) {
                    setBooleanPrefernce(GuideHelper.KEY_SECOND_GUIDE, false);
                    GuideHelper.hideGuide(mGuideRootView, mContext);
                    guideComeupIndex = -1;
                } else {
                    if (guideComeupIndex < 0) {
                        guideComeupIndex = index;
                    }
                    if (mOrientationStatus == 0) {
                        GuideHelper.showGuide(mGuideRootView, mContext);
                    }

                }
            } else if (getBooleanPrefernce(GuideHelper.KEY_THIRD_GUIDE, true)) {
                if (mOrientationStatus == 0) {
                    setShow3rdGuide(index);
                }
            }
        } else if (orientationChanged && mOrientationStatus == 90) {
            guideComeupIndex = -1;
            if (GuideHelper.guideState == GuideHelper.KEY_FIRST_GUIDE) {
                setBooleanPrefernce(GuideHelper.KEY_FIRST_GUIDE, false);
            } else if (GuideHelper.guideState == GuideHelper.KEY_SECOND_GUIDE) {
                setBooleanPrefernce(GuideHelper.KEY_SECOND_GUIDE, false);
            } else if (GuideHelper.guideState == GuideHelper.KEY_THIRD_GUIDE) {
                setBooleanPrefernce(GuideHelper.KEY_THIRD_GUIDE, false);
            }
            GuideHelper.hideGuide(mGuideRootView, mContext);
        }
    }

    int ringmode;

    private void changeAudioStatus() {
        if (GlobalConfig.getSilentCode() == 1) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            silent(am);
        }
    }

    /**
     * Restores the ringer mode saved by silent.
     */
    private void recoverAudioStatus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ring(am);
    }

    /**
     * Saves the current mode only when it is not already silent. This way ring restores the user's
     * own mode and not silent.
     */
    protected void silent(AudioManager am) {
        int ring = am.getRingerMode();
        if (ring != AudioManager.RINGER_MODE_SILENT) {
            ringmode = ring;
            am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    /**
     * Applies the value named by a notification to the current watermark. Both extras must be
     * present and mHandler must exist.
     */
    private void dealWithNotificationScene(Intent intent) {
        try {
            if ((intent == null) || (intent.getExtras() == null) || (mHandler == null)) {
                return;
            }
            if (intent.getExtras().containsKey("fromNotificationTag") && intent.getExtras().containsKey("fromNotificationKeyName")) {
                boolean fromNotification = intent.getBooleanExtra("fromNotificationTag", false);
                String fromNotificationKeyName = intent.getStringExtra("fromNotificationKeyName");
                if (fromNotification && !TextUtils.isEmpty(fromNotificationKeyName)) {
                    final int nowindex = WatermarkDataManager.getInstance().getWatermarkNowIndex();
                    Watermark.getInstance().selectItem(nowindex);
                    final String sid = WatermarkDataManager.getInstance().getCurrentSid();
                    final List<ValueHolder> items = DataManager.getInstance().getWatermarkItems(sid);
                    if ((items == null) || (items.size() == 0)) {
                        return;
                    }
                    // Finds the logic key of the item whose value equals the notified value.
                    boolean b = false;
                    String defKey = "";
                    for (final ValueHolder valueHolder : items) {
                        if (valueHolder == null) {
                            continue;
                        }
                        if (fromNotificationKeyName.equals(valueHolder.getValue())) {
                            defKey = valueHolder.getLogicKey();
                            b = true;
                            break;
                        }
                    }
                    if (b) {
                        // When the matched item has no logic key, the first non-empty matched name
                        // among the logic keys of this watermark is used.
                        if (TextUtils.isEmpty(defKey)) {
                            for (final String key : DataManager.getInstance().getLogicKeys(sid)) {
                                final String[] logicKeyNames = Util.matchLogicKeyName(String.valueOf(key));
                                if (logicKeyNames != null && logicKeyNames.length > 0) {
                                    if (!TextUtils.isEmpty(logicKeyNames[0])) {
                                        defKey = logicKeyNames[0];
                                        break;
                                    }
                                }
                            }
                            WaterMarkDictionary.getInstance().putDefault(defKey, fromNotificationKeyName);
                            DataManager.getInstance().removeWatermarkItem(defKey, fromNotificationKeyName);
                            Watermark.getInstance().refreshWatermark();
                        } else {
                            WaterMarkDictionary.getInstance().putDefault(defKey, fromNotificationKeyName);
                            DataManager.getInstance().removeWatermarkItem(defKey, fromNotificationKeyName);
                            Watermark.getInstance().refreshWatermark();
                        }
                    } else {
                        // 当前水印中没有对应项，稍后交给 handler 处理
                        final Message newMsg = mHandler.obtainMessage(4104);
                        newMsg.obj = fromNotificationKeyName;
                        mHandler.sendMessageDelayed(newMsg, 1000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * commit writes the value synchronously, so a read right after it sees the new value.
     */
    final void setBooleanPrefernce(String pref, boolean value) {
        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getThisActivity());
        SharedPreferences.Editor editor = shares.edit();
        editor.putBoolean(pref, value);
        editor.commit();
    }

    private boolean getBooleanPrefernce(String pref, boolean value) {
        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getThisActivity());
        return shares.getBoolean(pref, value);
    }


    /**
     * Reports the camera as "1" for back, "0" for front and "-1" for unknown. A hidden switch
     * button counts as back, as does the fallback mode.
     */
    final void updateCameraInfo() {
        try {
            if (mCameraSwitch.getVisibility() == View.GONE || mCameraSwitch.getVisibility() == View.INVISIBLE) {
                DataReport.getInstance().setCamera("1");
            } else {
                if (mCurrentModule == null) {
                    DataReport.getInstance().setCamera("-1");
                } else {
                    if (mIsDownStrategy) {//降级方案时按后置上报
                        DataReport.getInstance().setCamera("1");
                    } else {
                        if (mCurrentModule.isFrontCamera()) {
                            DataReport.getInstance().setCamera("0");
                        } else {
                            DataReport.getInstance().setCamera("1");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the state reports the camera as unknown.
            DataReport.getInstance().setCamera("-1");
            e.printStackTrace();
        }
    }
}
