/*
 * Describes one folder found during a media scan: its path, and the files in it that match the
 * requested kind. Type decides whether a file name counts as an image or a video by its extension.
 * The scanning code fills the file list through getFiles.
 */
package com.ralrinex.photoablumlib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个含有图片或视频的文件夹及其中的文件
 */
public class ImageDir {

    public enum Type {
        IMAGE(".jpg", ".jpeg", ".png", ".gif"),
        VEDIO(".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".rmvb", ".flv");

        private final String[] extensions;

        Type(String... extensions) {
            this.extensions = extensions;
        }

        /**
         * The name is lowercased before the suffix check, so "Clip.MP4" becomes "clip.mp4" and
         * matches VEDIO. Only the ending counts; the file's content is never read.
         */
        public boolean accept(String fileName) {
            String name = fileName.toLowerCase();
            for (String extension : extensions) {
                if (name.endsWith(extension)) {
                    return true;
                }
            }
            return false;
        }
    }

    private String dirPath;
    /**
     * Holds absolute file paths. getFiles returns this same list, and callers add to it directly.
     */
    private List<String> files = new ArrayList<String>();

    public ImageDir(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Returns the last path segment, so "/sdcard/DCIM/Camera" gives "Camera".
     */
    public String getName() {
        return new File(dirPath).getName();
    }

    public List<String> getFiles() {
        return files;
    }
}
