/*
 * Combo box that lists the print services able to accept auto-sensed input-stream documents,
 * preselects the platform default service and shows each entry by its service name. Callers read
 * the choice back as a PrintService through getSelectedPrintService.
 */
package com.torderio.client.print.dialog.combobox;

import java.awt.Component;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class PrintServiceComboBox extends JComboBox {

    public PrintServiceComboBox() {
        init();
    }

    private void init() {
        /* 进行查询可用的打印机 */
        PrintService printServices[] = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
        /* 为JComboBox而实现的一个 ComboBoxModel */
        DefaultComboBoxModel model = new DefaultComboBoxModel<>(printServices);
        /* 设置JComboBox的列表项数据 */
        setModel(model);
        /* 获取默认的打印机并设置选中项 */
        setSelectedItem(PrintServiceLookup.lookupDefaultPrintService());
        /*设置ComboBox的自定义ListCell显示器 */
        setRenderer(new PrintSeviceItemRenderer());
    }

    /* 获取JComBox选中的PrintService */
    public PrintService getSelectedPrintService() {
        // Returns null when nothing is selected, for example when no service was found.
        return (PrintService) getSelectedItem();
    }

    /* 自定义的ListCell的显示器 */
    private final class PrintSeviceItemRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Values that are not services, such as null for an empty selection, go to the default
            // rendering unchanged.
            if (value instanceof PrintService) {
                value = ((PrintService) value).getName();
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

}
