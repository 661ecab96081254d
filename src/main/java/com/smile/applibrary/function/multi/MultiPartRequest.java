/*
 * Contract for a request that carries text parameters and files separately: the add methods
 * register each one under a parameter name, and the get methods return them as maps keyed by that
 * name.
 */
package com.smile.applibrary.function.multi;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    // 参数
    public Map<String, String> getStringUploads();

    // 文件
    public Map<String, File> getFileUploads();

    // 设置参数
    public void addStringUpload(String param, String value);

    // 图片信息
    public void addFileUpload(String param, File file);
}
