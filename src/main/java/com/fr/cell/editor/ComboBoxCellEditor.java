package com.fr.cell.editor;

import com.fr.base.KeyValuePair;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.Grid;
import com.fr.report.CellElement;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * Picks the cell value from a list. Each pair shows its value and puts its key into the cell.
 */
public class ComboBoxCellEditor extends AbstractCellEditor {
    /**
     * One box serves every cell, so its selection is reset each time it is handed out.
     */
    private JComboBox comboBox;

    public ComboBoxCellEditor(KeyValuePair[] keyValuePairs) {
        comboBox = new JComboBox(keyValuePairs);
    }

    /**
     * Selects the pair whose key is the cell's value; no pair is selected when none matches.
     */
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = cellElement == null ? null : cellElement.getValue();
        comboBox.setSelectedIndex(-1);
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            // The first pair with a matching key wins; a later pair with the same key is never
            // selected.
            if (ComparatorUtils.equals(((KeyValuePair) comboBox.getItemAt(i)).getKey(), value)) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
        return comboBox;
    }

    public Object getCellEditorValue() throws Exception {
        Object selected = comboBox.getSelectedItem();
        // Nothing selected gives null.
        return selected instanceof KeyValuePair ? ((KeyValuePair) selected).getKey() : null;
    }
}
