/*
 * Checks, under Robolectric with native graphics, that the app's resources match what its Java
 * code assumes. Every layout must inflate and contain each looked-up id as the class the code
 * casts it to. The layout params the code casts must have the expected type, bitmaps and
 * nine-patches must decode and draw, and the ids in R must keep the numbers pinned in separate
 * constant classes. Errors in the layout test are gathered into one list, so a single run reports
 * every mismatch. The tables T and MERGE drive that test, and cls and rid resolve their names by
 * reflection.
 */
package com.tencent.zebra;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.*;
import android.view.*;
import android.widget.*;
import com.tencent.zebrasdk.R;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** The resources the code reads: layouts with the views (and types) looked up by pinned ids, bitmaps, styleables. */
public class ResourcesTest {
    /**
     * Prefix for the program's own view classes in T. Names without a dot are framework classes
     * that cls resolves.
     */
    static final String Z = "com.tencent.zebra.";
    // layout -> "id:Type" as the Java callers cast them
    static final String[][] T = {
        {"camera_main_2_3", "main_content:FrameLayout", "guide_content:RelativeLayout", "imageviewforpreview:ImageView", "bottom_bar_container:RelativeLayout", "top_bar_container:RelativeLayout", "bar_wrap:" + Z + "camera.BottomBarWrap", "waterframebase:RelativeLayout"},
        {"photo_module_2_3", "camera_app_root:ViewGroup", "preview_glsurface_view:" + Z + "camera.microrapid.CameraPreview_23", "preview_surface_view:" + Z + "camera.android.ui.PreviewSurfaceView", "touch_tip:" + Z + "camera.RoundProgressBar"},
        {"camera_top_bar", "left_part:LinearLayout", "right_part:LinearLayout", "tips_container:LinearLayout", "hint_text:" + Z + "camera.android.ui.RotateImageView", "camera_flash_slection:" + Z + "camera.CameraFlashModeSelectionView", "switch_camera_button:" + Z + "camera.android.ui.RotateImageView", "rotate_picture_button:" + Z + "camera.android.ui.RotateImageView", "rotate_picture_label:" + Z + "foundation.widget.RotateTextView", "rotate_picture_container:ViewGroup", "location_button:" + Z + "camera.android.ui.RotateImageView"},
        {"qzone_camera_top_bar", "left_part:LinearLayout", "right_part:LinearLayout", "tips_container:LinearLayout", "hint_text:" + Z + "camera.android.ui.RotateImageView", "camera_flash_slection:" + Z + "camera.CameraFlashModeSelectionView", "switch_camera_button:" + Z + "camera.android.ui.RotateImageView", "rotate_picture_button:" + Z + "camera.android.ui.RotateImageView", "rotate_picture_label:" + Z + "foundation.widget.RotateTextView", "rotate_picture_container:ViewGroup", "location_button:" + Z + "camera.android.ui.RotateImageView", "back_button:" + Z + "camera.android.ui.RotateImageView"},
        {"camera_bottom_bar", "shutter_button:" + Z + "camera.android.ShutterButton", "done_button:" + Z + "foundation.widget.RotateTextView", "camera_shutter_switcher:View", "album:" + Z + "camera.android.ui.RotateImageView", "album_border:" + Z + "camera.android.ui.RotateImageView"},
        {"qq_camera_bottom_bar", "shutter_button:" + Z + "camera.android.ShutterButton", "done_button:" + Z + "foundation.widget.RotateTextView", "camera_shutter_switcher:View", "watermark_lib:" + Z + "foundation.widget.WaterMarkBtnSwitch", "icon:" + Z + "camera.android.ui.RotateImageView", "icon_new:" + Z + "camera.android.ui.RotateImageView", "today_recommend_container:" + Z + "foundation.widget.WaterMarkBtnSwitch", "today_recommend_iv:" + Z + "camera.android.ui.RotateImageView", "layer_icon_new:" + Z + "camera.android.ui.RotateImageView", "album_default:" + Z + "camera.android.ui.RotateImageView", "send_btn:View", "sendText:" + Z + "foundation.widget.RotateTextView", "cancel_btn:View", "cancelText:" + Z + "foundation.widget.RotateTextView"},
        {"qzone_camera_bottom_bar", "shutter_button:" + Z + "camera.android.ShutterButton", "done_button:" + Z + "foundation.widget.RotateTextView", "camera_shutter_switcher:View", "watermark_lib:" + Z + "foundation.widget.WaterMarkBtnSwitch", "album_default:" + Z + "camera.android.ui.RotateImageView", "iconText:" + Z + "foundation.widget.RotateTextView", "icon:" + Z + "camera.android.ui.RotateImageView"},
        {"crop_main", "crop_cancel:Button", "crop_confirm:Button", "rotate:ImageButton", "ratio:ImageButton", "image_parent:AbsoluteLayout", "crop_bottom_bar:LinearLayout", "crop_cover:View"},
        {"crop_avatar", "avatar_crop_cancel:Button", "avatar_crop_confirm:Button", "avatar_image_parent:RelativeLayout"},
        {"avatar_manager", "avatar_manager_title_bar:" + Z + "foundation.widget.TitleBarView", "avatar_hot_grid:GridView", "avatar_manager_grid:GridView"},
        {"avatar_item", "avatar_icon_layout:FrameLayout", "avatar_icon:ImageView", "avatar_picked:ImageView"},
        {"dialog_bottom_up_three_row", "btn_first_row:Button", "btn_second_row:Button", "btn_third_row:Button"},
        {"dialog_bottom_up_two_row", "btn_first_row:Button", "btn_second_row:Button"},
        {"gallery", "title_bar:" + Z + "foundation.widget.TitleBarView", "gallery_list:" + Z + "foundation.widget.PullToRefreshStickyHeaderGridView", "label:TextView", "banner:FrameLayout", "banner_image:ImageView", "gallery_loading_progress:ProgressBar"},
        {"gallery_item", "gallery_item_container:FrameLayout", "gallery_item_thumbnail:ImageView", "gallery_item_progress:ProgressBar", "gallery_item_action_button:ImageButton"},
        {"gallery_section_header", "label:TextView", "divider:View"},
        {"location", "title_bar:" + Z + "foundation.widget.TitleBarView", "loc_list:" + Z + "foundation.widget.PullToRefreshListView"},
        {"location_list_header", "loc_list_header_tips:TextView", "btn_loc_cancel:TextView", "btn_clear_loc:ImageButton", "search_loc:EditText"},
        {"location_list_item", "location_item_icon:ImageView", "location_item_text:TextView", "location_item_label:TextView"},
        {"hometown", "hometown_title_bar:" + Z + "foundation.widget.TitleBarView", "hometown_search_edit_text:EditText", "hometown_clear_btn:ImageButton", "hometown_cancel_btn:Button", "hometown_expandable_list:ExpandableListView", "hometown_list:ListView", "hometown_sideBar:" + Z + "ui.hometown.SideBar"},
        {"hometown_list_position"},
        {"embededwebview", "FrameLayoutwebview:FrameLayout", "title_bar:" + Z + "foundation.widget.TitleBarView"},
        {"custom_dialog", "dialogTitle:TextView", "dialogText:TextView", "dialogLeftBtn:TextView", "dialogRightBtn:TextView"},
        {"progress_dialog", "progress_dialog_text:TextView"},
        {"padqq_toast_base", "toast_msg:TextView"},
        {"new_layer_layout", "container:FrameLayout", "close_btn:ImageView"},
        {"list", "list:ListView"},
        {"wm_chooser_anniversary", "event_edit_text:EditText", "date_text_view:TextView", "event_record:TextView"},
        {"wm_chooser_anniversary_list_header", "text1:TextView"},
        {"wm_chooser_anniversary_list_content", "text1:TextView", "text2:TextView", "checkicon:ImageView"},
        {"wm_chooser_list", "@list:ListView"},
        {"wm_chooser_list_item", "container:FrameLayout", "text_item:TextView", "image_item:ImageView", "button:TextView"},
        {"wm_chooser_grid", "grid:GridView"},
        {"wm_chooser_grid_item", "image:ImageView", "label:TextView", "button:TextView"},
        {"wm_chooser_long_text", "text_item:TextView", "@list:ListView", "container:FrameLayout"},
        {"wm_chooser_long_text_edit", "edit_text:EditText", "label:TextView", "btn_clear:ImageView"},
        {"wm_chooser_text_editor", "edit_text:EditText", "tooltip:TextView", "btn_clear:ImageView", "cancel:ImageButton", "confirm:ImageButton"},
        {"wm_chooser_long_text_list_header"},
        {"wm_chooser_long_text_list_item", "text_item:TextView"},
        {"hometown_list_group", "hometown_group_label:TextView"},
        {"hometown_list_child", "hometown_child_label:TextView"},
        {"dialog_comm_actionsheet", "customButtonContainer:LinearLayout", "actionSheetCancelButton:View"},
        {"pull_to_refresh_header_vertical", "pull_to_refresh_image:ImageView", "pull_to_refresh_progress:ProgressBar", "pull_to_refresh_text:TextView", "pull_to_refresh_sub_text:TextView"},
    };
    /**
     * Layouts inflated into a RelativeLayout parent, as the bar containers do. A layout whose root
     * is a merge tag needs such a parent to inflate at all.
     */
    static final Set<String> MERGE = new HashSet<>(Arrays.asList("camera_top_bar", "qzone_camera_top_bar", "camera_bottom_bar", "qq_camera_bottom_bar", "qzone_camera_bottom_bar"));

    /**
     * A name with a dot is taken as fully qualified. Otherwise the name is tried in android.widget
     * and then in android.view; for example, "View" fails in android.widget and loads
     * android.view.View.
     */
    static Class<?> cls(String n) throws Exception {
        if (n.contains(".")) return Class.forName(n);
        for (String p : new String[]{"android.widget.", "android.view."})
            try { return Class.forName(p + n); } catch (ClassNotFoundException e) { }
        // Neither package has the class, so the type name in T is wrong.
        throw new ClassNotFoundException(n);
    }
    /**
     * Reads a static int field of an R class by name. An unknown name throws NoSuchFieldException.
     */
    static int rid(Class<?> c, String n) throws Exception { return c.getField(n).getInt(null); }

    @Test
    public void everyLayoutInflatesWithTheCastTypes() throws Exception {
        // setup takes the activity through to resumed and visible, so its inflater has a themed
        // context.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inf = LayoutInflater.from(a);
        List<String> errors = new ArrayList<>();
        // Guards the table size, so a row dropped by mistake fails here instead of quietly
        // checking less.
        assertEquals(43, T.length);
        for (String[] row : T) {
            // Every layout file carries this prefix, while T lists the names without it.
            String name = "qcamer_zebra_" + row[0];
            View root;
            try {
                int lay = rid(R.layout.class, name);
                // MERGE rows inflate into a RelativeLayout and the preview module into a
                // FrameLayout, matching the parents the second test uses. Every other layout
                // inflates on its own.
                if (MERGE.contains(row[0])) { RelativeLayout rl = new RelativeLayout(a); inf.inflate(lay, rl); root = rl; }
                else if (row[0].equals("photo_module_2_3")) { FrameLayout fl = new FrameLayout(a); inf.inflate(lay, fl); root = fl; }
                else root = inf.inflate(lay, null);
            } catch (Throwable e) { errors.add(name + ": " + e); continue; }
            for (int i = 1; i < row.length; i++) {
                // Splits "id:Type" at the colon; the names hold no other colon.
                String[] p = row[i].split(":");
                // A leading @ selects the framework's android.R.id.list instead of an id in the
                // app's R.
                int id = p[0].startsWith("@") ? android.R.id.list : rid(R.id.class, p[0]);
                View v = root.findViewById(id);
                // A missing id and a wrong class are both errors. The type check uses isInstance,
                // so a subclass passes.
                if (v == null) errors.add(name + ": no " + p[0]);
                else if (!cls(p[1]).isInstance(v)) errors.add(name + ": " + p[0] + " is " + v.getClass().getName() + " not " + p[1]);
            }
        }
        // The whole error list is the failure message.
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void layoutParamsTheCodeCasts() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The main camera layout supplies the containers that the bars and the preview module are
        // inflated into.
        a.setContentView(R.layout.qcamer_zebra_camera_main_2_3);
        assertTrue(a.findViewById(R.id.main_content).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(a.findViewById(R.id.imageviewforpreview).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        RelativeLayout top = a.findViewById(R.id.top_bar_container), bottom = a.findViewById(R.id.bottom_bar_container);
        assertTrue(top.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertTrue(bottom.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // Each row pairs one top bar with one bottom bar. The containers are emptied first so
        // findViewById only sees the current pair.
        for (int[] bars : new int[][]{{R.layout.qcamer_zebra_camera_top_bar, R.layout.qcamer_zebra_camera_bottom_bar},
                {R.layout.qcamer_zebra_qzone_camera_top_bar, R.layout.qcamer_zebra_qq_camera_bottom_bar},
                {R.layout.qcamer_zebra_qzone_camera_top_bar, R.layout.qcamer_zebra_qzone_camera_bottom_bar}}) {
            top.removeAllViews(); bottom.removeAllViews();
            a.getLayoutInflater().inflate(bars[0], top);
            a.getLayoutInflater().inflate(bars[1], bottom);
            // The params type follows the parent. These three sit directly in the RelativeLayout
            // container, while the two views checked below sit inside a LinearLayout.
            for (int id : new int[]{R.id.tips_container, R.id.left_part, R.id.right_part})
                assertTrue(a.findViewById(id).getLayoutParams() instanceof RelativeLayout.LayoutParams);
            assertTrue(a.findViewById(R.id.hint_text).getLayoutParams() instanceof LinearLayout.LayoutParams);
            assertTrue(a.findViewById(R.id.camera_flash_slection).getLayoutParams() instanceof LinearLayout.LayoutParams);
        }
        // Mqq casts album_default's params to LinearLayout.LayoutParams and compares its height
        assertTrue(a.findViewById(R.id.album_default).getLayoutParams() instanceof LinearLayout.LayoutParams);
        // A height above 0 is a fixed size, not MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        assertTrue(((LinearLayout.LayoutParams) a.findViewById(R.id.album_default).getLayoutParams()).height > 0);
        FrameLayout frame = a.findViewById(R.id.main_content);
        // Inflated into main_content so that camera_app_root gets the params its FrameLayout
        // parent creates.
        a.getLayoutInflater().inflate(R.layout.qcamer_zebra_photo_module_2_3, frame);
        assertTrue(frame.findViewById(R.id.camera_app_root).getLayoutParams() instanceof FrameLayout.LayoutParams);
        // the ad layer
        View layer = a.getLayoutInflater().inflate(R.layout.qcamer_zebra_new_layer_layout, null);
        assertTrue(layer instanceof FrameLayout);
        assertTrue(layer.findViewById(R.id.container).getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertTrue(layer.findViewById(R.id.close_btn).getLayoutParams() instanceof FrameLayout.LayoutParams);
        // roots the code casts
        assertTrue(a.getLayoutInflater().inflate(R.layout.qcamer_zebra_location_list_header, null) instanceof LinearLayout);
        assertTrue(a.getLayoutInflater().inflate(R.layout.qcamer_zebra_hometown_list_position, null) instanceof TextView);
        assertTrue(a.getLayoutInflater().inflate(R.layout.qcamer_zebra_wm_chooser_grid_item, null) instanceof FrameLayout);
        // GalleryAdapter inflates with a null parent, then sets the container's params
        View item = a.getLayoutInflater().inflate(R.layout.qcamer_zebra_gallery_item, null);
        // With a null parent the root view gets no layout params at all, so non-null params here
        // require gallery_item_container to sit below the root.
        assertNotNull(item.findViewById(R.id.gallery_item_container).getLayoutParams());
    }

    @Test
    public void bitmapsNinePatchesAndColours() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        android.content.res.Resources r = a.getResources();
        // Bitmaps the code decodes with BitmapFactory. A null result means the file is not a
        // decodable bitmap.
        int[] decoded = {R.drawable.qcamer_zebra_avatar_default, R.drawable.qcamer_zebra_focus_tl, R.drawable.qcamer_zebra_focus_succeed_tl,
            R.drawable.qcamer_zebra_focus_failed_tl, R.drawable.qcamer_zebra_focus_succeed, R.drawable.qcamer_zebra_refresh,
            R.drawable.qcamer_zebra_refresh_tips_bg, R.drawable.qcamer_zebra_compositionline_bg, R.drawable.qcamer_zebra_compositionline_transverse_bg};
        for (int d : decoded) {
            // The entry name is the failure message, so a failure names the drawable.
            assertNotNull(r.getResourceEntryName(d), BitmapFactory.decodeResource(r, d));
        }
        // These must keep their nine-patch chunk after decoding; without it, no NinePatch can be
        // built from them.
        for (int d : new int[]{R.drawable.qcamer_zebra_compositionline_bg, R.drawable.qcamer_zebra_compositionline_transverse_bg, R.drawable.qcamer_zebra_refresh_tips_bg}) {
            Bitmap b = BitmapFactory.decodeResource(r, d);
            assertNotNull("chunk " + r.getResourceEntryName(d), b.getNinePatchChunk());
            assertTrue(NinePatch.isNinePatchChunk(b.getNinePatchChunk()));
            Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            // Draws into a target only 2 wide and 80 high inside a 100 by 100 bitmap, so the patch
            // must scale to a narrow area without throwing.
            new NinePatch(b, b.getNinePatchChunk(), null).draw(new Canvas(out), new RectF(10, 10, 12, 90));
        }
        // the focus corners share one size (FocusOverlay crops the failed one with focus_tl's size)
        Bitmap f = BitmapFactory.decodeResource(r, R.drawable.qcamer_zebra_focus_tl), g = BitmapFactory.decodeResource(r, R.drawable.qcamer_zebra_focus_failed_tl);
        assertEquals(f.getWidth(), g.getWidth()); assertEquals(f.getHeight(), g.getHeight());
        // Loaded as a colour state list although it sits under drawable. Its default colour must
        // be white.
        ColorStateList csl = r.getColorStateList(R.drawable.qcamer_zebra_title_bar_btn_text_color, null);
        assertEquals(Color.WHITE, csl.getDefaultColor());
        ColorStateList list = r.getColorStateList(R.color.qcamer_zebra_list_text_color, null);
        assertNotNull(list);
        // every drawable loads
        for (Field fd : R.drawable.class.getFields()) {
            // Skipped because it is read above as a colour state list, not as a drawable.
            if (fd.getName().equals("qcamer_zebra_title_bar_btn_text_color")) continue;
            // Every other drawable field in R must load to a non-null drawable.
            assertNotNull(fd.getName(), a.getDrawable(fd.getInt(null)));
        }
        assertEquals(4, r.getInteger(R.integer.avatar_gird_view_columns_num));
        // The formatted string must put its argument after the fixed text.
        assertEquals("上次更新：2024-01-01", a.getString(R.string.zebra_last_update_watermark_data_time, "2024-01-01"));
        // These two texts are checked only by length, two characters each.
        assertEquals(2, a.getString(R.string.zebra_cancel).length());
        assertEquals(2, a.getString(R.string.zebra_recapture_pic).length());
        // styles and anims
        for (Field fd : R.style.class.getFields()) new android.view.ContextThemeWrapper(a, fd.getInt(null)).getTheme();
        for (Field fd : R.anim.class.getFields()) assertNotNull(android.view.animation.AnimationUtils.loadAnimation(a, fd.getInt(null)));
    }

    /** Every resource name the first commit numbers has that number in R (a wrong pin fails here). */
    @Test
    public void pinnedIdsKeepTheFirstCommitsNumbers() throws Exception {
        // Each pair holds an R class and a class of pinned numbers. Each field of the second whose
        // name also exists in the first must have the same value.
        Class<?>[][] pairs = {{R.id.class, com.tencent.resources.ResourceId.class}, {R.layout.class, com.tencent.resources.ResourceLayout.class},
            {R.style.class, com.tencent.resources.ResourceStyle.class}, {R.drawable.class, com.tencent.resources.DrawableRes.class},
            {R.dimen.class, com.tencent.resources.DimenRes.class}, {R.anim.class, com.tencent.resource.AnimResources.class},
            {R.attr.class, com.tencent.resource.AttrResources.class}, {R.color.class, com.tencent.resource.ColorResources.class}};
        int compared = 0;
        for (Class<?>[] pair : pairs) {
            for (Field pinned : pair[1].getFields()) {
                try {
                    // When the numbers differ, the message names the resource, such as
                    // id.shutter_button.
                    assertEquals(pair[0].getSimpleName() + "." + pinned.getName(), pinned.getInt(null), pair[0].getField(pinned.getName()).getInt(null));
                    compared++;
                } catch (NoSuchFieldException unused) {
                    // a name the code never uses has no resource
                }
            }
        }
        // More than 250 matches shows that the pinned classes were really compared, not skipped
        // because of name mismatches.
        assertTrue(compared > 250);
    }

    @Test
    public void styleablesReadInTheCodesOrder() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.qcamer_zebra_avatar_manager);
        // The attributes set in the layout must arrive in the right fields: the title text, a
        // hidden left button, and a visible right button with its text.
        com.tencent.zebra.foundation.widget.TitleBarView tb = a.findViewById(R.id.avatar_manager_title_bar);
        assertEquals("选择头像", tb.getTitleTextView().getText().toString());
        assertEquals(View.GONE, tb.getLeftButton().getVisibility());
        assertEquals(View.VISIBLE, tb.getRightButton().getVisibility());
        assertEquals("取消", tb.getRightButton().getText().toString());
        // The gallery layout's title bar sets its left button instead, which must be visible and
        // carry its text.
        a.setContentView(R.layout.qcamer_zebra_gallery);
        tb = a.findViewById(R.id.title_bar);
        assertEquals("返回", tb.getLeftButton().getText().toString());
        assertEquals(View.VISIBLE, tb.getLeftButton().getVisibility());
    }
}
