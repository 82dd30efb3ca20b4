/*
 * Combo box that expects Integer items: the renderer shows each Integer followed by two spaces,
 * for example 12 as "12  ", and the two helpers read and select items by int value.
 */
package com.fr.design.gui2.chart;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class IntComboBox extends JComboBox {
	
	public IntComboBox(){
		
		this.setRenderer(new DefaultListCellRenderer() {

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);

				if (value instanceof Integer) {
					setText(value + "  ");
				}

				return this;
			}
		});
	}
	
	public int getSelectedInt(){
		
		// Throws if nothing is selected or the selection is not an Integer.
		return ((Integer)this.getSelectedItem()).intValue();
	}
	
	public void setSelectedInt(int value){
		
		// Linear search for the first equal item; with no match the selection stays unchanged.
		for(int i = 0, len = this.getItemCount(); i < len; i++){
			
			if(((Integer)this.getItemAt(i)).intValue() == value){
				
				this.setSelectedIndex(i);
				break;
			}
		}
	}

}
