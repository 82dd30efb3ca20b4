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
     * @param rowCount 每个报表的行数
     * @param paperSize 纸张大小
     */
    void save(InputStream templateStream, int rowCount, String paperSize);
}
