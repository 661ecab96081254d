/*
 * Creates a file of a requested size for upload speed tests, by extending the file's length rather
 * than writing data. createFile converts the size to bytes, makes the parent directories and sets
 * the length, and reports any failure by returning false instead of throwing.
 */
package com.dravodor.BroadBandEast.User.utils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 生成指定大小的文件(用于上传测速)
 */
public class CreateFile {

    public enum FileUnit {
        KB, MB, GB
    }

    /**
     * 生成文件
     *
     * @param path 文件路径
     * @param size 文件大小
     * @param unit 大小单位
     * @return 是否成功
     */
    public boolean createFile(String path, long size, FileUnit unit) {
        // KB multiplies by 1024, MB by 1024 twice and GB by 1024 three times, e.g. size 5 with MB
        // gives 5 × 1024 × 1024 = 5242880 bytes.
        long length = size * 1024;
        if (unit == FileUnit.MB) {
            length = length * 1024;
        } else if (unit == FileUnit.GB) {
            length = length * 1024 * 1024;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // The mkdirs result is not checked; if the directory is missing, opening the file
                // throws and the method returns false.
                file.getParentFile().mkdirs();
            }
            // Mode rw creates the file when it is absent. setLength then grows or truncates it to
            // exactly length bytes, so an existing larger file is cut down.
            RandomAccessFile mRandomAccessFile = new RandomAccessFile(file, "rw");
            try {
                mRandomAccessFile.setLength(length);
            } finally {
                mRandomAccessFile.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
