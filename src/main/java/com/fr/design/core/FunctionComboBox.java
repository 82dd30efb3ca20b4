/*
 * A combo box over a fixed array of DataFunction objects, shown through
 * DataUtils.getFunctionDisplayName. setFunction matches entries by class rather than by instance,
 * so any function object of the same class selects that entry.
 */
package com.fr.design.core;

import com.fr.data.core.DataUtils;
import com.fr.data.util.function.DataFunction;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo Box lists functions.
 */
public class FunctionComboBox extends JComboBox {
	/**
	 * Values that are not DataFunction, such as null, keep the default text.
	 */
	DefaultListCellRenderer functionCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof DataFunction) {
				DataFunction dataFunction = (DataFunction) value;

				setText(DataUtils.getFunctionDisplayName(dataFunction));
			}

			return this;
		}
	};

	/**
	 * C'tor.
	 */
	public FunctionComboBox(DataFunction[] dataFunctions) {
		this.setModel(new DefaultComboBoxModel(dataFunctions));

		this.setRenderer(functionCellRenderer);
	}

	/**
	 * get function.
	 */
	public DataFunction getFunction() {
		// Returns null when nothing is selected.
		return (DataFunction) this.getSelectedItem();
	}

	/**
	 * set function
	 */
	public void setFunction(DataFunction function) {
		// A null function leaves the selection unchanged.
		if (function == null) {
			return;
		}

		DefaultComboBoxModel model = (DefaultComboBoxModel) this.getModel();
		// The first entry of exactly the same class wins, since Class.equals does not match a
		// subclass; with no match the selection stays as it was.
		for (int i = 0; i < model.getSize(); i++) {
			DataFunction elementFunction = (DataFunction) model.getElementAt(i);
			//这两个类型相同, 则认定是同一个function.
			if (elementFunction != null && function.getClass().equals(elementFunction.getClass())) {
				this.setSelectedIndex(i);
				break;
			}
		}
	}
}
