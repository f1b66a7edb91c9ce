/*
 * Browses the file system one directory per dialog. Each level is a fresh AlertDialog whose items
 * come from list(dir), and picking a directory opens a new dialog for it. rootPath limits how far
 * the user can go up, showHideDir filters what list returns, and the listener only ever receives a
 * file's path, never a directory's. The setters take effect for the next show(), so call them
 * before it.
 */
package com.welvoza.smarteducation.filepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 选择本地文件：从根目录起列出目录和文件（目录在前，各按名称排序），点目录进入，点 ".." 返回上一级，
 * 点文件把它的路径交给 OnFilePickListener。
 */
public class FilePicker {
    private static final String UP = "..";

    private Activity activity;
    /**
     * Default root is the external storage directory, read once when the picker is constructed.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * true by default, so names starting with "." are listed unless setShowHideDir(false) is
     * called.
     */
    private boolean showHideDir = true;
    private OnFilePickListener onFilePickListener;

    public interface OnFilePickListener {
        void onFilePicked(String currentPath);
    }

    /**
     * @param mode 1：选择文件
     */
    public FilePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** 是否列出以 "." 开头的目录和文件 */
    public void setShowHideDir(boolean showHideDir) {
        this.showHideDir = showHideDir;
    }

    public void setOnFilePickListener(OnFilePickListener onFilePickListener) {
        this.onFilePickListener = onFilePickListener;
    }

    public void show() {
        show(new File(rootPath));
    }

    private void show(final File dir) {
        final List<File> files = list(dir);
        // ".." appears only below the root and only when a parent exists. Both sides go through
        // new File(...).getPath(), which normalises the root string, so a root given with a
        // trailing slash still matches.
        final boolean canGoUp = !dir.getPath().equals(new File(rootPath).getPath()) && dir.getParentFile() != null;
        List<String> names = new ArrayList<String>();
        if (canGoUp) {
            names.add(UP);
        }
        for (File file : files) {
            // A trailing "/" marks directories. names lines up with files, shifted by one when
            // ".." comes first.
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        new AlertDialog.Builder(activity)
                .setTitle(dir.getPath())
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: with ".." shown, names is ["..", "a/", "b.txt"]. which 0 goes
                        // up, and which 2 maps to files index 1, which is b.txt.
                        if (canGoUp && which == 0) {
                            show(dir.getParentFile());
                            return;
                        }
                        File file = files.get(canGoUp ? which - 1 : which);
                        // A list-item click dismisses the current dialog, so opening the next
                        // level does not stack dialogs.
                        if (file.isDirectory()) {
                            show(file);
                        } else if (onFilePickListener != null) {
                            onFilePickListener.onFilePicked(file.getPath());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private List<File> list(File dir) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return showHideDir || !file.getName().startsWith(".");
            }
        });
        // listFiles returns null when dir cannot be read or is not a directory. The dialog then
        // shows only ".." if allowed, or no items at all.
        if (files == null) {
            return new ArrayList<File>();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Directories come before files, and within each group names compare
                // case-insensitively: for example "Docs/", "music/", then "a.txt", "B.txt".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return new ArrayList<File>(Arrays.asList(files));
    }
}
