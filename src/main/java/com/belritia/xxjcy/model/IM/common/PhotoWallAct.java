/*
 * Scans the device's pictures on a worker thread into allImages, dirImages and floders. Back on
 * the main thread through runOnUiThread, it builds the folder popup and shows every picture, so
 * those three collections are complete before the UI reads them. Switching between all pictures
 * and one folder swaps in a new PhotoAdapter, and every adapter gets the same selectedImages, so
 * picks add up across views. The right top-bar button copies the picks, broadcasts them to the
 * chat for TYPE_CHAT and returns them as the result.
 */
package com.belritia.xxjcy.model.IM.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.tools.photowall.ChangeSeletcImagsListener;
import com.belritia.im.kit.tools.photowall.ImageFloder;
import com.belritia.im.kit.tools.photowall.ListImageDirPopupWindow;
import com.belritia.im.kit.tools.photowall.PhotoAdapter;
import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.broadcastreceiver.RefreshReceiverUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 图片墙: picks pictures from the device's images (MediaStore), all of them newest first or one
 * folder at a time (folder popup). Extras: "isMultiSelect" (default true; the grid caps a
 * multiple choice at nine) and "photo_wall_type". With type 1 (chat) the chosen absolute paths
 * go to the open chat through RefreshReceiverUtils.sendChatChooseImage; they are also returned
 * as the result extra "photo_seletc_images".
 */
public class PhotoWallAct extends BaseActivity implements ChangeSeletcImagsListener {

    /** photo_wall_type of the chat screen */
    public static final int TYPE_CHAT = 1;
    /** PhotoAdapter treats a directory ending in "All" as the list of full paths */
    private static final String ALL_DIR = "All";

    @ViewInject(R.id.photoWallGridView)
    private GridView photoWallGridView;
    @ViewInject(R.id.photoWallBottomRela)
    private RelativeLayout photoWallBottomRela;
    @ViewInject(R.id.photoWallDirNameTxt)
    private TextView photoWallDirNameTxt;
    @ViewInject(R.id.photoWallImageCountTxt)
    private TextView photoWallImageCountTxt;

    private boolean isMultiSelect;
    /**
     * 0 when the extra is absent; only TYPE_CHAT changes the behaviour, both the right button's
     * text and the broadcast.
     */
    private int photoWallType;
    /** every picture, full paths, newest first */
    private final List<String> allImages = new ArrayList<String>();
    /** folder path -> its pictures' file names, newest first */
    private final Map<String, List<String>> dirImages = new LinkedHashMap<String, List<String>>();
    /**
     * One ImageFloder per dirImages key, in the map's insertion order, built after the scan.
     */
    private final List<ImageFloder> floders = new ArrayList<ImageFloder>();
    /** shared by every grid adapter, so a choice survives switching folders */
    private final List<String> selectedImages = new ArrayList<String>();
    /**
     * Null until the scan finishes, so taps on the bottom bar before then do nothing.
     */
    private ListImageDirPopupWindow dirPopupWindow;

    @Override
    protected int getContentViewID() {
        return R.layout.photo_wall_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isMultiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        photoWallType = getIntent().getIntExtra("photo_wall_type", 0);
        topBar.setActTitle(getString(R.string.photo_wall_title));
        topBar.setcancleArrow(true);
        topBar.setRightText(photoWallType == TYPE_CHAT ? R.string.photo_wall_send : R.string.photo_wall_sure);
        photoWallBottomRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirPopupWindow();
            }
        });
        // The dialog covers the scan and is dismissed even if the activity is finishing; the popup
        // and grid are set up only when it is not.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (!isFinishing()) {
                            initDirPopupWindow();
                            showAll();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the paths of the device's JPEG and PNG pictures, newest first, and groups them by
     * folder. Runs off the main thread; files that no longer exist are skipped.
     */
    private void scanImages() {
        Cursor cursor = null;
        try {
            // Reads only the DATA column, the file path. The selection keeps JPEG and PNG rows,
            // and the sort puts the most recently modified first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA },
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[] { "image/jpeg", "image/png" },
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // With no cursor the lists stay empty; the finally block still runs, and no folders
            // are built.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                File parent = file.getParentFile();
                // Skips entries whose file is gone, and paths with no parent folder.
                if (!file.exists() || parent == null) {
                    continue;
                }
                allImages.add(path);
                String dir = parent.getAbsolutePath();
                // Rows arrive newest first, so each folder's list is newest first, and the
                // LinkedHashMap keeps folders in the order their newest picture appears.
                List<String> names = dirImages.get(dir);
                if (names == null) {
                    names = new ArrayList<String>();
                    dirImages.put(dir, names);
                }
                // Only the name is stored; the folder path is the map key and is handed to the
                // adapter as its dir.
                names.add(file.getName());
            }
        } catch (Exception e) {
            // A failure part way stops the scan but keeps what was read; the folders below are
            // still built from it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (Map.Entry<String, List<String>> entry : dirImages.entrySet()) {
            String dir = entry.getKey();
            List<String> names = entry.getValue();
            // A key is only added together with its first name, so names.get(0) exists and is the
            // folder's newest picture, used as its cover. Example: /sdcard/DCIM holding a.jpg
            // (newest) and b.jpg gives cover /sdcard/DCIM/a.jpg and count 2.
            floders.add(new ImageFloder(dir, dir + "/" + names.get(0), names.size()));
        }
    }

    /** The grid over every picture. */
    private void showAll() {
        // ALL_DIR tells PhotoAdapter that allImages already holds full paths.
        photoWallGridView.setAdapter(new PhotoAdapter(CTX, allImages, ALL_DIR, isMultiSelect, selectedImages));
        photoWallDirNameTxt.setText(R.string.photo_wall_all);
        photoWallImageCountTxt.setText(getString(R.string.photo_wall_count, allImages.size()));
    }

    /** The grid over one folder's pictures. */
    private void showFloder(ImageFloder floder) {
        // Recovers the map key from the cover path: /sdcard/DCIM/a.jpg gives /sdcard/DCIM, which
        // matches the key the scan stored as long as the path is absolute.
        String dir = new File(floder.getFirstImagePath()).getParent();
        List<String> names = dirImages.get(dir);
        // A folder missing from the map shows an empty grid instead of failing.
        if (names == null) {
            names = new ArrayList<String>();
        }
        photoWallGridView.setAdapter(new PhotoAdapter(CTX, names, dir, isMultiSelect, selectedImages));
        photoWallDirNameTxt.setText(floder.getName());
        photoWallImageCountTxt.setText(getString(R.string.photo_wall_count, names.size()));
    }

    private void initDirPopupWindow() {
        View contentView = LayoutInflater.from(CTX).inflate(R.layout.photo_wall_dir_popup, null);
        // 70% of the screen height; for example, 1920 pixels gives 1344.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        dirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height, floders,
                contentView, this);
        // After an empty scan there is no first picture to show for "all".
        if (allImages.size() > 0) {
            dirPopupWindow.setFirstUrl(allImages.get(0));
        }
        dirPopupWindow.setOnImageDirSelected(new ListImageDirPopupWindow.OnImageDirSelected() {
            @Override
            public void selected(ImageFloder floder) {
                showFloder(floder);
                dirPopupWindow.dismiss();
            }
        });
        dirPopupWindow.setListener(new ListImageDirPopupWindow.showAllPicListener() {
            @Override
            public void showAllPhoto() {
                showAll();
                // Moves the hook back to the "all" row, and the following notify redraws the
                // folder rows.
                dirPopupWindow.sethookVisible();
                changeSelectedImagesListener();
                dirPopupWindow.dismiss();
            }
        });
    }

    private void showDirPopupWindow() {
        // Does nothing before the scan has built the popup, and does not show it a second time
        // while it is open.
        if (dirPopupWindow == null || dirPopupWindow.isShowing()) {
            return;
        }
        // Opens upwards from the top edge of the bottom bar.
        dirPopupWindow.showAtLocation(photoWallBottomRela, Gravity.BOTTOM | Gravity.LEFT, 0,
                photoWallBottomRela.getHeight());
    }

    /**
     * The checked folder changed: redraw the folder rows so only its hook shows.
     */
    @Override
    public void changeSelectedImagesListener() {
        if (dirPopupWindow != null && floders.size() > 0) {
            dirPopupWindow.notifyAdapter();
        }
    }

    @Override
    public void onRightClick(View v) {
        // With nothing picked, shows a toast and keeps the screen open.
        if (selectedImages.size() == 0) {
            ToastUtil.showShort(CTX, getString(R.string.photo_wall_choose_toast));
            return;
        }
        // A copy, so the broadcast and the result do not share the adapter's live list.
        ArrayList<String> images = new ArrayList<String>(selectedImages);
        if (photoWallType == TYPE_CHAT) {
            // The chat gets the picks through this broadcast as well as through the result.
            RefreshReceiverUtils.sendChatChooseImage(CTX, images);
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("photo_seletc_images", images);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a popup that is still open before the window goes away, so it is not left
        // attached to a destroyed activity.
        if (dirPopupWindow != null && dirPopupWindow.isShowing()) {
            dirPopupWindow.dismiss();
        }
        super.onDestroy();
    }
}
