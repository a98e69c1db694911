/*
 * Lets the user pick images or videos from external storage, one folder at a time. The starting
 * selection, the media kind and a size limit come from intent extras. loadData walks the storage
 * tree, collects every folder that holds matching files, and lists those folders in a spinner. The
 * spinner sets currentDir, and the grid adapter reads from it. Each tap on a grid cell toggles
 * that path in selectPaths and refreshes the confirm button's count. Confirm returns the whole
 * list as a result.
 */
package com.ralrinex.photoablumlib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrinex.base.AppBaseActivity;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.ui.MyToast;
import com.ralrinex.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 从外部存储中按文件夹选择图片或视频,确定后把选中的路径以"selectPaths"返回
 */
public class PhotoSelectorActivity extends AppBaseActivity {

    /**
     * Read from the "loadType" extra by enum constant name; Enum.valueOf throws
     * IllegalArgumentException for any other string.
     */
    private ImageDir.Type loadType;
    /** 可选文件的最大字节数,0 为不限 */
    private int sizeLimit;
    /**
     * A copy of the incoming "selectedPaths" list. Toggling edits only this copy, and the paths
     * stay in the order they were picked.
     */
    private ArrayList<String> selectPaths;
    /**
     * Filled by scanDir in visiting order. The spinner labels are built from it in the same order,
     * so a spinner position is also an index into this list.
     */
    private List<ImageDir> dirs = new ArrayList<ImageDir>();
    /**
     * Null until loadData finds a folder; while it is null the adapter reports no items and the
     * empty view shows.
     */
    private ImageDir currentDir;

    private Spinner spDirs;
    private Button btnConfirm;
    private PhotoAdapter adapter = new PhotoAdapter();

    /**
     * initViews reads loadType for the title and selectPaths for the button count, so these values
     * must be set before it runs.
     */
    @Override
    protected void initVariables() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra("selectedPaths");
        selectPaths = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
        String type = getIntent().getStringExtra("loadType");
        loadType = type == null ? ImageDir.Type.IMAGE : ImageDir.Type.valueOf(type);
        // Defaults to 0 when the extra is missing, which turns the size check off.
        sizeLimit = getIntent().getIntExtra("sizeLimit", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_selector);
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
        tvTitle.setText(loadType == ImageDir.Type.VEDIO ? "选择视频" : "选择图片");
        btnConfirm = (Button) findViewById(R.id.btn_top_bar_right);
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns every path in the selection, including ones passed in at the start that
                // sit in other folders.
                intent.putStringArrayListExtra("selectPaths", selectPaths);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Shows the starting count at once, for example "确定(2)" when two paths came in.
        updateConfirm();

        GridView gvPhotos = (GridView) findViewById(R.id.gv_photos);
        gvPhotos.setEmptyView(findViewById(R.id.tv_photo_empty));
        gvPhotos.setAdapter(adapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = adapter.getItem(position);
                // A file that is too large is refused with a toast, and the selection stays as it
                // was.
                if (isTooLarge(path)) {
                    MyToast.createToast(getActivity(), "文件过大,不能选择");
                    return;
                }
                // A tapped path is toggled: a second tap on the same file removes it again.
                if (selectPaths.contains(path)) {
                    selectPaths.remove(path);
                } else {
                    selectPaths.add(path);
                }
                // Redraws the cells so their checkboxes match the new selection.
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });

        spDirs = (Spinner) findViewById(R.id.sp_photo_dirs);
        spDirs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switching folders leaves the selection as it is; only the grid contents change.
                currentDir = dirs.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void loadData() {
        // Walks the whole external storage tree before the spinner gets any entries.
        scanDir(Environment.getExternalStorageDirectory());
        List<String> names = new ArrayList<String>();
        for (ImageDir dir : dirs) {
            // Each label shows the folder name and its match count, for example "Camera (12)".
            names.add(dir.getName() + " (" + dir.getFiles().size() + ")");
        }
        ArrayAdapter<String> dirAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, names);
        dirAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDirs.setAdapter(dirAdapter);
        // With no matching files anywhere, currentDir stays null and the grid shows its empty
        // view.
        if (dirs.size() > 0) {
            currentDir = dirs.get(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 先收集本文件夹中的文件,再进入子文件夹;隐藏文件和文件夹跳过
     */
    private void scanDir(File dir) {
        // listFiles returns null for a path that cannot be listed, so that branch of the tree is
        // skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // File sorts by path name, so files and subfolders are handled in name order.
        Arrays.sort(files);
        ImageDir imageDir = new ImageDir(dir.getAbsolutePath());
        List<File> subDirs = new ArrayList<File>();
        for (File file : files) {
            // A name starting with "." is skipped whether it is a file or a folder, so nothing
            // inside a hidden folder is scanned.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                subDirs.add(file);
            } else if (loadType.accept(file.getName())) {
                imageDir.getFiles().add(file.getAbsolutePath());
            }
        }
        // Only folders with at least one match are listed. A folder with none is still searched
        // through its subfolders.
        if (imageDir.getFiles().size() > 0) {
            dirs.add(imageDir);
        }
        // Subfolders are visited after the current folder has been added, so a parent always comes
        // before its children in dirs.
        for (File subDir : subDirs) {
            scanDir(subDir);
        }
    }

    private boolean isTooLarge(String path) {
        // Compares the byte length from File.length, which is 0 for a file that does not exist.
        // For example, with a limit of 1048576, a file of 2000000 bytes is too large.
        return sizeLimit > 0 && new File(path).length() > sizeLimit;
    }

    private void updateConfirm() {
        // Rebuilt from the list size after every change, so the count never goes stale.
        btnConfirm.setText("确定(" + selectPaths.size() + ")");
    }

    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until a folder is chosen, which keeps getItem from being called with a
            // null currentDir.
            return currentDir == null ? 0 : currentDir.getFiles().size();
        }

        @Override
        public String getItem(int position) {
            // Returns the absolute path, which the click handler and getView both use as the
            // selection key.
            return currentDir.getFiles().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every view in the cell is set again below for the
            // current path.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grid_item_photo, parent, false);
            }
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_item);
            CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_photo_item);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_photo_item_name);
            String path = getItem(position);
            if (loadType == ImageDir.Type.VEDIO) {
                ivPhoto.setImageBitmap(ImageUtils.getVedioThubnail(path));
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(new File(path).getName());
            } else {
                imageLoader.displayImage("file://" + path, ivPhoto);
                tvName.setVisibility(View.GONE);
            }
            // The check mark comes from selectPaths each time the cell is bound, so a recycled
            // cell shows no stale state.
            cbSelect.setChecked(selectPaths.contains(path));
            // A file over the limit gets a disabled checkbox, which matches the click handler
            // refusing it.
            cbSelect.setEnabled(!isTooLarge(path));
            return convertView;
        }
    }
}
