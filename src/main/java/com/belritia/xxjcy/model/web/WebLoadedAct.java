package com.belritia.xxjcy.model.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.xxjcy.R;
import com.belritia.xxjcy.base.BaseActivity;
import com.belritia.xxjcy.common.FilePathConfig;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.PullToRefreshSwipeMenuListView;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenu;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuCreator;
import com.belritia.xxjcy.support.PullToRefreshSwipeListView.swipemenulistview.SwipeMenuItem;
import com.belritia.xxjcy.support.filemanager.FileManagerAdapter;
import com.belritia.xxjcy.support.filemanager.bean.FileManagerFilesBean;
import com.belritia.xxjcy.support.view.CommonDialog;
import com.belritia.xxjcy.utils.DensityUtils;
import com.belritia.xxjcy.utils.FileUtils;
import com.belritia.xxjcy.utils.OpenFileUtils;
import com.belritia.xxjcy.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the download folder and lets the user open, rename or delete its entries.
 */
public class WebLoadedAct extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {

    private PullToRefreshSwipeMenuListView listView;
    private CommonDialog commonDialog;
    /**
     * Index into list, not a view position; -1 until a row is chosen. The swipe menu and the
     * long-press dialog set it, and delete and rename read it.
     */
    private int position=-1;

    private String path;
    private FileManagerFilesBean fileBean;       //文件实体，用于存储文件/文件夹信息
    private List<FileManagerFilesBean> list;     //文件夹下所有文件/文件夹的集合
    private FileManagerAdapter adapter;
    private Dialog dialog,renameDialog;
    private TextView renameInput;

    @Override
    protected int getContentViewID() {
        return R.layout.web_loaded_act;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topBar.setActTitle("已下载");
        topBar.setcancleArrow(true);
        listView= (PullToRefreshSwipeMenuListView) findViewById(R.id.xlv);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        commonDialog=new CommonDialog(CTX,R.style.dialog,clickListener,false);
        commonDialog.setTitleTxt("确定要删除吗？");
        commonDialog.setConfirmTxt("确定");
        commonDialog.setCancelTxt("取消");
        getData();
    }

    private void getData(){
        //初始化指定目录
        path= FilePathConfig.zhiwangDownloadPath;
        //获取文件信息
        list=getFileSearch(path);
        setData();
    }

    private List<FileManagerFilesBean> getFileSearch(String dirPath){
        String path=dirPath;
        List<FileManagerFilesBean> date=new ArrayList<>();
        File file = new File(dirPath);
        // listFiles returns null when the folder is missing or unreadable. That case gives an
        // empty list.
        File[] subFile = file.listFiles();
        if (subFile!=null)
            for (int i = 0; i < subFile.length; i++) {
                FileManagerFilesBean bean=new FileManagerFilesBean();
                /*判断是否为文件夹*/
                if (subFile[i].isDirectory()) {
                    bean.setFilePath(path+"/"+subFile[i].getName());
                    bean.setFileName(subFile[i].getName());
                } else {
                    bean.setFilePath(path+subFile[i].getName());
                    bean.setFileName(subFile[i].getName());
                    bean.setFileSize((int)Math.min(subFile[i].length(), Integer.MAX_VALUE));
                }
                date.add(bean);
            }
        return date;
    }

    private void setData(){
        adapter=new FileManagerAdapter(CTX,list);
        initListView();
    }

    private void initListView() {
        listView.setPullRefreshEnable(false);
        // Only load-more is enabled. onLoadMore just stops the footer, because the whole folder is
        // already in the list.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);

        // 设置侧滑菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建侧滑按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(CTX);
                // 设置按钮的背景颜色
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF0, 0x85, 0x19)));
                // 设置宽和标题
                deleteItem.setWidth(DensityUtils.dip2px(CTX, 80));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // 将按钮添加进菜单
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        // 监听处理菜单被点击
        listView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds a single item, so index 0 is the delete button.
                switch (index) {
                    case 0:
                        // 删除
                        showComDialog(position);
                        break;
                }
            }
        });
    }

    /**
     * The index is stored before the dialog is confirmed, so the shared confirm handler knows
     * which entry to delete.
     */
    private void showComDialog(int position){
        commonDialog.show();
        this.position=position;
    }

    /**
     * One listener serves the delete confirm, the long-press dialog and the rename dialog. They
     * are told apart by view id.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.dialogCancelTxt:
                    commonDialog.dismiss();
                    break;
                case R.id.dialogConfirmTxt:
                    delete(position);
                    commonDialog.dismiss();
                    break;
                case R.id.checkDetialDialogOpenTxt:
                    // The rename dialog reads fileBean, which initDialog set for the long-pressed
                    // entry.
                    showRenameDialog();
                    dialog.dismiss();
                    break;
                case R.id.checkDetialDialogSaveTxt:
                    showComDialog(position);
                    dialog.dismiss();
                    break;
                case R.id.sureRenameTxt:
                    String oldPath=list.get(position).getFilePath();
                    // The new name keeps the old directory: everything up to and including the
                    // last "/" is reused. For example, "/a/b.pdf" renamed to "c.pdf" becomes
                    // "/a/c.pdf".
                    rename(oldPath,oldPath.substring(0,oldPath.lastIndexOf("/") + 1)+renameInput.getText().toString().trim());
                    break;
                case R.id.cancelRenameTxt:
                    renameDialog.dismiss();
                    break;
            }
        }
    };

    private void rename(String oldPath,String newPath) {
        File file = new File(oldPath);
        if (!file.renameTo(new File(newPath))){
            ToastUtil.showShort(CTX,"重命名失败！");
            return;
        }
        renameDialog.dismiss();
        // The displayed name is the text after the last "/", matching how the new path was built.
        list.get(position).setFileName(newPath.substring(newPath.lastIndexOf("/") + 1));
        list.get(position).setFilePath(newPath);
        adapter.notifyDataSetChanged();
    }

    private void delete(int position) {
        // 获取删除对象
        File file = new File(list.get(position).getFilePath());
        // 删除操作
        FileUtils.deleteFile(CTX,file);
        // The entry is removed by index right after the delete call, keeping list and adapter in
        // step.
        list.remove(position);
        adapter.notifyDataSetChanged();
    }


    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list view adds a header row, so the list index is position-1. Header and footer
            // rows report id -1 and are skipped.
            if (id>-1){
                openFile(list.get(position-1));
            }
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener=new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (id>-1){
                ShowDialog(list.get(position-1),position-1);
            }
            return true;
        }
    };

    private void openFile(FileManagerFilesBean fileBean){
        if (FileUtils.fileIsExists(fileBean.getFilePath())){
            String openPath=fileBean.getFilePath();
            dismissProgressDialog();
            Intent intent=OpenFileUtils.openFile(openPath);
            if (intent!=null){
                startActivity(intent);
            }else{
                ToastUtil.showShort(CTX,"暂不支持该格式的文件！");
            }
        }else{
            ToastUtil.showShort(CTX,"文件不存在！");
        }
    }

    private void ShowDialog(FileManagerFilesBean bean,int position) {
        this.position=position;
        initDialog(bean);
        dialog.show();
    }

    private void initDialog(FileManagerFilesBean bean){
        this.fileBean=bean;
        // A new dialog is built on every long press, so the name shown always matches the pressed
        // entry.
        dialog=new Dialog(CTX,R.style.dialog);
        LayoutInflater inflater= LayoutInflater.from(CTX);
        View view=inflater.inflate(R.layout.check_detial_activity_dialog, new LinearLayout(CTX));
        TextView fileName= (TextView) view.findViewById(R.id.checkDetialDialogNameTxt);
        TextView renameFile= (TextView) view.findViewById(R.id.checkDetialDialogOpenTxt);
        TextView deleteFile= (TextView) view.findViewById(R.id.checkDetialDialogSaveTxt);

        fileName.setText(bean.getFileName());
        renameFile.setText(getResources().getText(R.string.check_dialog_rename));
        deleteFile.setText(getResources().getText(R.string.check_dialog_delete));

        renameFile.setOnClickListener(clickListener);
        deleteFile.setOnClickListener(clickListener);

        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width=dm.widthPixels;
        // Dialog width is three fifths of the screen width. For example, 1080 px gives 648 px.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width*3/5,LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view,lp);
    }

    private void showRenameDialog(){
        // The rename dialog is built once and reused; only its input text is refreshed on each
        // show.
        if (renameDialog==null){
            renameDialog=new Dialog(CTX,R.style.dialog);
            LayoutInflater inflater= LayoutInflater.from(CTX);
            View view=inflater.inflate(R.layout.web_loaded_rename_dialog, new LinearLayout(CTX));
            renameInput= (TextView) view.findViewById(R.id.renameInput);
            TextView sureRenameTxt= (TextView) view.findViewById(R.id.sureRenameTxt);
            TextView cancelRenameTxt= (TextView) view.findViewById(R.id.cancelRenameTxt);
            sureRenameTxt.setOnClickListener(clickListener);
            cancelRenameTxt.setOnClickListener(clickListener);

            DisplayMetrics dm=new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width=dm.widthPixels;
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width*3/5,LinearLayout.LayoutParams.WRAP_CONTENT);

            renameDialog.setContentView(view,lp);
        }
        // 每次显示时填入当前选中文件的名称
        renameInput.setText(fileBean.getFileName());
        renameDialog.show();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        listView.stopLoadMore();
    }
}
