package com.torderio.client.print.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Callback used from the designer to reset or persist a template.
 */
public interface ReportHandler {

    /**
     * 恢复模板
     * 
     * @return 默认模板
     * @throws IOException
     */
    InputStream restoreToDefault() throws IOException;

    /**
     * 保存模板
     * 
     * @param templateStream 模板流
     * @param size 流大小
     * @param fileName 文件名称
     */
    void save(InputStream templateStream, int size, String fileName);
}
