/*
 * Builds two dialogs on StyleableDialog. createAnniversaryDialog inflates the anniversary form,
 * prefills the event name and date from the last anniversary chosen for the watermark, attaches
 * cancel, save, date-picker and history listeners, and returns the dialog without showing it.
 * showAdDialog normalizes the ad URL, places a JavaScript-enabled WebView in a dialog sized from
 * the screen, positions the close button, shows the dialog and then loads the page, returning null
 * if anything throws. updateTextLogicData stores edited text as a watermark default and refreshes
 * the watermark.
 */
package com.tencent.zebra.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.util.Date;

public final class DialogUtils
{
  private static final String TAG = "DialogUtils";
  private static final int TEXT_SELECTOR_DEFAULT_LENGTH = 12;

  /**
   * The caller must show the returned dialog. The title starts as the default string and is
   * replaced by the watermark's memorialTitle when the watermark is found and has one.
   */
  public static Dialog createAnniversaryDialog(Context context, String watermarkId)
  {
    WatermarkItem watermarkItem = WatermarkDataManager.getInstance().getHandler(watermarkId);
    MemorialDayHistoryItem historyItem = DataManager.getInstance().getLastChosenAnniversaryFor(watermarkId);
    StyleableDialog dialog = new StyleableDialog(context, 33);
    String title = context.getString(R.string.zebra_anniversary_title_text);
    dialog.setTitleText(title);
    dialog.setContentBackgroundColor(context.getResources().getColor(R.color.zebra_watermark_chooser_bg));
    dialog.setLeftButtonStyle(1);
    dialog.setLeftButtonText(context.getString(R.string.zebra_cancel));
    DismissDialogListener dismissListener = new DismissDialogListener(dialog);
    dialog.setLeftButtonListener(dismissListener);
    dialog.setRightButtonStyle(2);
    dialog.setRightButtonText(context.getString(R.string.zebra_confirm));
    if ((watermarkItem != null) && (watermarkItem.config.memorialTitle != null))
      dialog.setTitleText(watermarkItem.config.memorialTitle);
    View view = LayoutInflater.from(context).inflate(R.layout.qcamer_zebra_wm_chooser_anniversary, null);
    EditText eventEditText = (EditText)view.findViewById(R.id.event_edit_text);
    TextView dateTextView = (TextView)view.findViewById(R.id.date_text_view);
    TextView eventRecordView = (TextView)view.findViewById(R.id.event_record);
    // The save listener receives both input views, the watermark id and the dialog, so it can act
    // on the final field values.
    SaveRecordListener saveRecordListener = new SaveRecordListener(eventEditText, dateTextView, watermarkId, dialog);
    dialog.setRightButtonListener(saveRecordListener);
    // The history link appears only when at least one anniversary has been used before.
    if (DataManager.getInstance().getLatestUsedAnniversaries().size() > 0)
      eventRecordView.setVisibility(View.VISIBLE);
    else
      eventRecordView.setVisibility(View.GONE);
    // Only non-empty saved values are prefilled; otherwise the layout's own text stays.
    String name = null;
    if ((historyItem != null) && (!TextUtils.isEmpty(historyItem.name)))
      name = historyItem.name;
    if (!TextUtils.isEmpty(name))
      eventEditText.setText(name);
    String date = null;
    if ((historyItem != null) && (!TextUtils.isEmpty(historyItem.date)))
      date = historyItem.date;
    if (!TextUtils.isEmpty(date))
      dateTextView.setText(date);
    // Without a saved date the picker starts at today.
    DatePickerClickListener datePickerListener = new DatePickerClickListener(TextUtils.isEmpty(date) ? DateUtil.DATE_YYMMDD_FORMAT.format(new Date()) : date, context, dateTextView);
    dateTextView.setOnClickListener(datePickerListener);
    // Receives the prefilled name and date, either of which may be null, together with the views
    // it can update.
    ShowRecordChooserListener eventRecordListener = new ShowRecordChooserListener(context, watermarkItem, dialog, name, date, eventEditText, dateTextView);
    eventRecordView.setOnClickListener(eventRecordListener);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
    dialog.addContentView(view, contentParams);
    dialog.getWindow().setWindowAnimations(ZebraBaseActivity.getHostResId(R.style.zebra_animBottomInAndOut));
    return dialog;
  }

  /**
   * Example: text "Party" is stored as "Party_$SUF$_" as the default for watermarkId. refreshData
   * then runs so the new value is shown.
   */
  private static void updateTextLogicData(String watermarkId, EditText editText)
  {
    String str = editText.getText().toString() + "_$SUF$_";
    WaterMarkDictionary.getInstance().putDefault(watermarkId, str);
    Watermark.getInstance().refreshData();
  }

  public static StyleableDialog showAdDialog(Context context, String adUrl, Handler handler)
  {
    StyleableDialog dialog;
    try
    {
      Logger.debug("DialogUtils", "[showAdDialog] adUrl = " + adUrl);
      if (!adUrl.contains("?"))
      {
        boolean endsWithAmpersand = adUrl.endsWith("&");
        if (endsWithAmpersand)
        {
          int length = adUrl.length();
          // drop the trailing "&"
          adUrl = adUrl.substring(0, length - 1);
        }
        adUrl = adUrl + "?";
      }
      adUrl = adUrl + "";
      Logger.debug("DialogUtils", "[showAdDialog]. After re-construct adurl. adUrl = " + adUrl);
      dialog = new StyleableDialog(context, 9);
      dialog.setContentView(R.layout.qcamer_zebra_new_layer_layout);
      WebView webView = new WebView(context);
      // Color 0 is fully transparent, so the dialog background shows through until the page draws.
      webView.setBackgroundColor(0);
      FrameLayout container = (FrameLayout)dialog.findViewById(R.id.container);
      FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(-1, -1);
      container.addView(webView, webViewParams);
      ImageView closeButton = (ImageView)dialog.findViewById(R.id.close_btn);
      float density = Util.getDeviceDensity(context);
      int scaledSize = (int)(32.0F * density);
      Logger.debug("DialogUtils", "[showAdDialog] current devices density is " + density);
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webView.setSaveEnabled(true);
      webView.setVisibility(View.VISIBLE);
      webView.setScrollBarStyle(0);
      // removeJavascriptInterface exists from API 11, hence the guard. The three named interfaces
      // are removed before any page loads, so page script cannot call them.
      if (Build.VERSION.SDK_INT >= 11)
      {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
      }
      WatermarkWebViewClient webViewClient = new WatermarkWebViewClient(webView, dialog, handler, context, adUrl);
      webView.setWebViewClient(webViewClient);
      CloseWebViewListener closeListener = new CloseWebViewListener(webView, dialog);
      closeButton.setOnClickListener(closeListener);
      // The parent is container, the FrameLayout the WebView was added to above; the page is sized
      // by resizing that container.
      FrameLayout parent = (FrameLayout)webView.getParent();
      FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams)parent.getLayoutParams();
      int screenWidth = QPUtil.getScreenWidth(context);
      int screenHeight = QPUtil.getScreenHeight(context);
      // Width is 80% of the screen and height is width × 10 / 7, truncated; a 1080-pixel-wide
      // screen gives 864 × 1234.
      int width = (int)(screenWidth * 0.8F);
      int height = (int)(width * 10.0F / 7.0F);
      parentParams.width = width;
      parentParams.height = height;
      parentParams.setMargins(0, 0, 0, 0);
      // 17 is Gravity.CENTER, which centers the page in the dialog.
      parentParams.gravity = 17;
      parent.setLayoutParams(parentParams);
      FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
      float buttonSize = context.getResources().getDimension(R.dimen.zebra_float_layer_btn_size);
      // Places the button at the top-right corner of the centered page. On a 1080 × 1920 screen
      // with a 96-pixel button: top = (1920 − 1234 − 96) / 2 = 295 and right = (1080 − 864 − 96) /
      // 2 = 60.
      int topMargin = (int)((screenHeight - height - buttonSize) / 2.0F);
      int rightMargin = (int)((screenWidth - width - buttonSize) / 2.0F);
      closeButtonParams.setMargins(0, topMargin, rightMargin, 0);
      closeButton.setLayoutParams(closeButtonParams);
      // The dialog is shown before loadUrl, so loading starts only once the layout is on screen.
      dialog.show();
      webView.loadUrl(adUrl);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      dialog = null;
    }
    return dialog;
  }
}
