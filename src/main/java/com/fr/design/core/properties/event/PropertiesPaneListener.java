/*
 * Base class for the property-pane listeners. It keeps only events with the expected property name
 * and wraps the subclass's propertyPaneChange in an undo step on the report pane. When a change is
 * reported, it fires a report data change and hands focus back to the pane. Subclasses only decide
 * how to apply the event and whether anything changed.
 */
package com.fr.design.core.properties.event;

import com.fr.base.core.ComparatorUtils;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.design.core.properties.TableAttribute;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public abstract class PropertiesPaneListener implements PropertyChangeListener {
    /**
     * The report pane is looked up through this field on every event, so after setPropertiesPane
     * later events go to the new pane.
     */
    private PropertiesPane propertiesPane;
	
	public PropertiesPaneListener(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Events with any other property name are ignored, so unrelated bound-property changes
		// never reach the subclasses.
		if (!ComparatorUtils.equals(TableAttribute.PropChangeName, event.getPropertyName())) {
			return;
		}
		
		final ReportPane reportPanel = this.getPropertiesPane().getReportPane();
		if (reportPanel == null) {
			return;
		}
		
		// startUndo runs before the edit so that the matching stopUndo can capture it. When
		// propertyPaneChange returns false, stopUndo and the data-change event are both skipped.
		reportPanel.startUndo();
		boolean changed = propertyPaneChange(event);
		if (changed) {
			reportPanel.stopUndo();
			reportPanel.fireReportDataChanged();
			// The focus request is posted to the Swing event queue, so it runs after the current
			// event handling has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reportPanel.requestFocus();
				}
			});
		}
	}
	
	/**
	 * Implementations apply the event to the report and return true only if something changed,
	 * which drives the undo and refresh steps above.
	 */
	public abstract boolean propertyPaneChange(PropertyChangeEvent event);
	
	public PropertiesPane getPropertiesPane() {
		return propertiesPane;
	}

	public void setPropertiesPane(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}
}
