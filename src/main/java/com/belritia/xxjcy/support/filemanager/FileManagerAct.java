/*
 * Lets the user browse one of two storage roots and pick a file, then returns its path and size to
 * the caller. The current directory is kept in Path. Root buttons, folder taps and the back key
 * all change it and call ReResearch, which lists the directory through getFileSearch, sorts
 * folders first and installs a new FileManagerAdapter. The item click listener reads the same list
 * by position, so list must stay the one the adapter shows. Picking a file of at most 10485760
 * bytes ends the activity with RESULT_OK.
 */
package com.belritia.xxjcy.support.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.support.filemanager.bean.FileManagerFilesBean;
import com.belritia.xxjcy.utils.SDCardUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FileManagerAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.fileManagerFileList)
    private ListView mListView;
    @ViewInject(R.id.fileManagerFilePathTxt)
    private TextView fileManagerPath;
    @ViewInject(R.id.fileManagerFileResetTxt)
    private TextView fileManagerReset;
    @ViewInject(R.id.fileManagerLocalTxt)
    TextView fileManagerLocal;
    @ViewInject(R.id.fileManagerSDcardTxt)
    TextView fileManagerSDcard;
    /**
     * Starts false, so the first listing is of the SD path; judgePath highlights the button that
     * matches this flag.
     */
    private boolean isLocal = false;
    /**
     * Directory currently listed. Root buttons, folder taps and the back key write it, and a row
     * tap reads it to build the full path of the entry.
     */
    private String Path;
    private String SDCard, Local, Name;
    private Long FileSize;
    private FileManagerAdapter adapter;
    /**
     * Entries on screen; replaced on each re-list and indexed by row position in the item click
     * listener.
     */
    private List<FileManagerFilesBean> list;

    @Override
    protected int getContentViewID() {
        return R.layout.file_manager_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar.setActTitle("文件管理器");
        topBar.setcancleArrow(true);
        initClick();
        // Order matters: FirstOpen must fill list before setDate hands it to the adapter, while
        // setItemClick reads list and Path only when a row is tapped.
        judgePath();
        FirstOpen();
        setDate();
        setItemClick();
    }


    /**
     * 设置数据
     */
    private void setDate() {
        adapter = new FileManagerAdapter(CTX, list);
        mListView.setAdapter(adapter);
    }

    private void initClick() {
        fileManagerReset.setOnClickListener(this);
        fileManagerSDcard.setOnClickListener(this);
        fileManagerLocal.setOnClickListener(this);
    }

    /**
     * 路径切换后TextView颜色变化
     */

    private void judgePath() {
        // The selected root gets colorcacaca and the other gets colorF5F5F5, so calling this after
        // each switch leaves exactly one button highlighted.
        if (isLocal) {
            fileManagerLocal.setBackgroundColor(getResources().getColor(R.color.colorcacaca));
            fileManagerSDcard.setBackgroundColor(getResources().getColor(R.color.colorF5F5F5));
        } else {
            fileManagerSDcard.setBackgroundColor(getResources().getColor(R.color.colorcacaca));
            fileManagerLocal.setBackgroundColor(getResources().getColor(R.color.colorF5F5F5));
        }
    }

    /**
     * 跳转路径
     */
    private String receiverPath(boolean local) {
        String searchPath;
        // true maps to SDCardUtils.getRootDirectoryPath and false to getSDPath.
        if (local) {
            searchPath = SDCardUtils.getRootDirectoryPath();
        } else {
            searchPath = SDCardUtils.getSDPath();
        }
        return searchPath;
    }

    /**
     * 第一次打开需要查找
     */

    private void FirstOpen() {
        Path = receiverPath(isLocal);
        fileManagerPath.setText(Path);
        list = getFileSearch(Path);
    }

    /**
     * 设置点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fileManagerFileResetTxt:// 取消重置文件路径地址
                // Returns RESULT_OK to the caller with an empty file_path and no file_size extra.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                intent.putExtra("file_path", "");
                finish();
                break;
            case R.id.fileManagerLocalTxt:// 本地存储
                // ReResearch also writes Path to the header, so this branch shows the new root
                // too.
                isLocal = true;
                Path = receiverPath(isLocal);
                ReResearch();
                judgePath();
                break;
            case R.id.fileManagerSDcardTxt:// SD卡存储
                isLocal = false;
                Path = receiverPath(isLocal);
                ReResearch();
                fileManagerPath.setText(Path);
                judgePath();
                break;
        }
    }

    /**
     * 查找文件
     */

    private List<FileManagerFilesBean> getFileSearch(String Path) {
        List<FileManagerFilesBean> date = new ArrayList<>();
        File file = new File(Path);
        // listFiles returns null when Path is not a readable directory; the empty list returned
        // then shows no rows.
        File[] subFile = file.listFiles();
        if (subFile != null) {
            for (int i = 0; i < subFile.length; i++) {
                FileManagerFilesBean bean = new FileManagerFilesBean();
                if (subFile[i].isDirectory()) {
                    // Children are addressed as Path + "/" + name, the form that the item click
                    // listener and the back key rely on when they cut at the last slash.
                    bean.setFilePath(Path + "/" + subFile[i].getName());
                    bean.setFileName(subFile[i].getName());
                } else {
                    bean.setFilePath(Path + "/" + subFile[i].getName());// 路径
                    bean.setFileName(subFile[i].getName());// 名称
                    // length() is a long; capping it at Integer.MAX_VALUE keeps files of 2 GiB or
                    // more from wrapping to a negative int. Folders get no size set here.
                    bean.setFileSize((int) Math.min(subFile[i].length(), Integer.MAX_VALUE));// 大小
                }
                date.add(bean);
            }
            /**
             * 排序  文件夹靠前
             */
            date = sort(date);
        }
        return date;
    }

    /**
     * 排序
     */
    private List<FileManagerFilesBean> sort(List<FileManagerFilesBean> date) {
        // Walks the input backwards, putting each folder at index 0 and appending each file.
        // Folders keep their listed order and files come out reversed: [A/, b, C/, d] becomes [A/,
        // C/, d, b].
        List<FileManagerFilesBean> lists = new ArrayList<FileManagerFilesBean>();
        for (int i = date.size() - 1; i >= 0; i--) {
            File f = new File(date.get(i).getFilePath());
            if (f.isDirectory()) {
                lists.add(0, date.get(i));
            } else {
                lists.add(date.get(i));
            }
        }
        return lists;
    }

    /**
     * 点击事件
     */

    private void setItemClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = list.get(position).getFileName();
                int resultFileSize = list.get(position).getFileSize();
                // Checks the live filesystem, so a folder is opened and a file is judged by its
                // stored size.
                File judgeFile = new File(Path + "/" + name);
                if (judgeFile.isDirectory()) {
                    // Descending only appends the name; the back key later strips it with
                    // subStringLast.
                    Path = Path + "/" + name ;
                    ReResearch();
                }
                else if( resultFileSize > 10485760){
                    ToastUtil.showShort(CTX,"文件大小大于10M");
                }
                else {
                    // The parent of the entry's path plus its name rebuilds the same path string
                    // stored in the bean.
                    String showPath = subStringLast(list.get(position).getFilePath());
                    String showFileName = list.get(position).getFileName();
                    Intent intent = new Intent();
                    String resultFilePath = showPath + "/" + showFileName;
                    intent.putExtra("file_path",resultFilePath);
                    intent.putExtra("file_size",resultFileSize);
                    setResult(RESULT_OK,intent);
                    finish();
                }

            }
        });
    }

    /**
     * 改变了路径后要重查
     */

    private void ReResearch() {
        // clear() empties the list the old adapter still holds before a fresh list and adapter
        // replace it.
        list.clear();
        fileManagerPath.setText(Path);
        list = getFileSearch(Path);
        adapter = new FileManagerAdapter(CTX,list);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * 点击返回和按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 reacts only to the first key-down of a held back key; returning true
        // consumes it so the default back handling does not run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            String currentPath = fileManagerPath.getText().toString();
            // Path is set to the parent of the shown path before the check. If the shown path is a
            // root the activity finishes, otherwise the parent is listed, e.g.
            // "/storage/emulated/0/Download" goes back to "/storage/emulated/0".
            Path = subStringLast(currentPath);
            if (currentPath.endsWith(SDCardUtils.getSDPath()) || currentPath.endsWith(SDCardUtils.getRootDirectoryPath())) {
                finish();
            } else {
                ReResearch();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 截取路径
     */

    private String subStringLast(String path) {
        // Drops everything from the last slash on, so "/a/b/c.txt" gives "/a/b". With no slash in
        // the path, lastIndexOf returns -1 and substring throws.
        int subIndex = path.lastIndexOf("/");
        return path.substring(0, subIndex);
    }
}
