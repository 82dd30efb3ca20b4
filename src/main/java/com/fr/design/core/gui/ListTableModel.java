/*
 * Abstract table model whose rows live in a replaceable list; subclasses supply the columns and
 * cells.
 */
package com.fr.design.core.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel extends AbstractTableModel {
    private List list = new ArrayList();

	public void setList(List list) {
		this.list = list;
	}

	public List getList() {
		return this.list;
	}

	public void removeRow(int row) {
		if (this.list != null) {
			this.list.remove(row);

			 // A full-change event makes attached tables re-read every row.
			 fireTableDataChanged();
		}
	}
}
