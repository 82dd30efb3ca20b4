package com.fr.base.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing helpers: panes, window placement, enabling, popups and list buttons.
 */
public class GUICoreUtils {

	private GUICoreUtils() {
	}

	/**
	 * A pane laying out the component with a FlowLayout of the given alignment.
	 */
	public static JPanel createFlowPane(Component component, int align) {
		return createFlowPane(new Component[]{component}, align);
	}

	public static JPanel createFlowPane(Component[] components, int align) {
		// The default horizontal gap is 5 pixels.
		return createFlowPane(components, align, 5);
	}

	public static JPanel createFlowPane(Component[] components, int align, int hgap) {
		// There is no vertical gap, so the pane is only as tall as its tallest component.
		JPanel pane = new JPanel(new FlowLayout(align, hgap, 0));
		for (int i = 0; i < components.length; i++) {
			pane.add(components[i]);
		}
		return pane;
	}

	/**
	 * A BorderLayout pane with the component at the given position.
	 */
	public static JPanel createBorderPane(Component component, String constraint) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(component, constraint);
		return pane;
	}

	/**
	 * A pane holding the component with an empty gap of the given width on its left.
	 */
	public static JPanel createLeftBorderPane(Component component, int leftGap) {
		JPanel pane = createBorderPane(component, BorderLayout.CENTER);
		pane.setBorder(BorderFactory.createEmptyBorder(0, leftGap, 0, 0));
		return pane;
	}

	/**
	 * A flow pane with a label before the component.
	 */
	public static JPanel createNamedComponentPane(Component component, String name, int align) {
		return createFlowPane(new Component[]{new JLabel(name), component}, align);
	}

	/**
	 * Centers the window on its owner, or on the screen when the owner is null or not showing.
	 */
	public static void setWindowCenter(Component owner, Window window) {
		Rectangle bounds;
		if (owner != null && owner.isShowing()) {
			// getLocationOnScreen throws for a component that is not showing, hence the isShowing
			// test.
			bounds = new Rectangle(owner.getLocationOnScreen(), owner.getSize());
		} else {
			// The maximum window bounds leave out taskbars and similar areas of the main screen.
			bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		}
		Dimension size = window.getSize();
		// Math.max keeps the top left corner on screen when the window is larger than the bounds.
		// For example, a 1280 wide area and a 400 wide window give x = 440.
		int x = Math.max(0, bounds.x + (bounds.width - size.width) / 2);
		int y = Math.max(0, bounds.y + (bounds.height - size.height) / 2);
		window.setLocation(x, y);
	}

	/**
	 * Gives the window the whole usable screen area.
	 */
	public static void setWindowFullScreen(Window window) {
		window.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
	}

	/**
	 * Enables or disables the component and everything in it.
	 */
	public static void setEnabled(Component component, boolean enabled) {
		// Disabling a container alone leaves its children enabled, so the whole tree is walked.
		// Enabling also re-enables children that were disabled on their own.
		component.setEnabled(enabled);
		if (component instanceof Container) {
			Component[] children = ((Container) component).getComponents();
			for (int i = 0; i < children.length; i++) {
				setEnabled(children[i], enabled);
			}
		}
	}

	/**
	 * Lays the component out again and repaints it.
	 */
	public static void repaint(Component component) {
		// invalidate marks the component as needing layout, so that validate actually lays it out
		// again.
		component.invalidate();
		component.validate();
		component.repaint();
	}

	/**
	 * Shows the popup at (x, y) of the invoker, moved so that it stays on the screen.
	 */
	public static void showPopupMenu(JPopupMenu popup, Component invoker, int x, int y) {
		if (popup == null) {
			return;
		}
		Point p = new Point(x, y);
		// p is only used in screen coordinates to measure overshoot. x and y stay in invoker
		// coordinates and are shifted by that overshoot. For example, a popup 150 wide at screen x
		// 1200 on a screen ending at 1280 moves 70 to the left.
		SwingUtilities.convertPointToScreen(p, invoker);
		Dimension size = popup.getPreferredSize();
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		if (p.x + size.width > screen.x + screen.width) {
			x -= p.x + size.width - (screen.x + screen.width);
		}
		if (p.y + size.height > screen.y + screen.height) {
			y -= p.y + size.height - (screen.y + screen.height);
		}
		popup.show(invoker, x, y);
	}

	/**
	 * The path from the tree's root to the node.
	 */
	public static TreePath getTreePath(TreeNode node) {
		// DefaultMutableTreeNode builds the path itself. Other nodes are walked up to the root,
		// each added in front, so the root comes first.
		if (node instanceof DefaultMutableTreeNode) {
			return new TreePath(((DefaultMutableTreeNode) node).getPath());
		}
		java.util.LinkedList path = new java.util.LinkedList();
		for (TreeNode n = node; n != null; n = n.getParent()) {
			path.addFirst(n);
		}
		return new TreePath(path.toArray());
	}

	/**
	 * Shows the given number of columns in the spinner's text field.
	 */
	public static void setColumnForSpinner(JSpinner spinner, int columns) {
		JComponent editor = spinner.getEditor();
		// Custom editors are left as they are.
		if (editor instanceof JSpinner.DefaultEditor) {
			((JSpinner.DefaultEditor) editor).getTextField().setColumns(columns);
		}
	}

	/**
	 * Colour of the lines around titled panes.
	 */
	public static Color getTitleLineBorderColor() {
		// A new Color on every call.
		return new Color(153, 153, 153);
	}

	/**
	 * A button moving the list's selected item one place up.
	 */
	public static JButton createMoveUpButton(JList list) {
		return createMoveButton(list, -1, "com/fr/design/images/control/moveUp.png", "Utils-Move_Up");
	}

	/**
	 * A button moving the list's selected item one place down.
	 */
	public static JButton createMoveDownButton(JList list) {
		return createMoveButton(list, 1, "com/fr/design/images/control/moveDown.png", "Utils-Move_Down");
	}

	private static JButton createMoveButton(final JList list, final int step, String icon, String tip) {
		JButton button = new JButton(BaseUtils.readIcon(icon));
		button.setToolTipText(Inter.getLocText(tip));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only DefaultListModel offers remove and add; with any other model the button
				// does nothing.
				if (!(list.getModel() instanceof DefaultListModel)) {
					return;
				}
				DefaultListModel model = (DefaultListModel) list.getModel();
				int index = list.getSelectedIndex();
				int target = index + step;
				// No selection (-1) and moves past either end are ignored.
				if (index < 0 || target < 0 || target >= model.getSize()) {
					return;
				}
				// Removing and then inserting at the neighbouring index swaps the two items.
				Object item = model.remove(index);
				model.add(target, item);
				// The moved item is selected again and scrolled into view.
				list.setSelectedIndex(target);
				list.ensureIndexIsVisible(target);
			}
		});
		return button;
	}

	/**
	 * The columns of the data column's table data (the report's own, else the global one).
	 */
	public static NameDisplayName[] getSelectedColumnNameDisplayNames(Report report, DSColumn dsColumn) {
		// A table data of this name in the report takes precedence over the global one.
		TableData tableData = report.getTableData(dsColumn.getDSName());
		if (tableData == null) {
			tableData = FRContext.getFRContext().getDatasourceManager().getTableData(dsColumn.getDSName());
		}
		if (tableData == null) {
			return new NameDisplayName[0];
		}
		try {
			// Reading columns may fail. Any exception is logged and gives an empty array, like a
			// missing table data.
			NameDisplayName[] names = new NameDisplayName[tableData.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = new NameDisplayName(tableData.getColumnName(i));
			}
			return names;
		} catch (Exception e) {
			FRCoreContext.log(e);
			return new NameDisplayName[0];
		}
	}
}
