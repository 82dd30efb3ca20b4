/*
 * Builds a two-column Swing property sheet that shows the style and expansion settings of whatever
 * a ReportPane has selected. populate reads the selection and rebuilds the rows only when the kind
 * of selected element changes. It then pushes the cell's current values into each TableAttribute's
 * editor. PropTableModel flattens top-level attributes and their sub-attributes into rows, hiding
 * the sub-rows of groups listed in closedGroupList. getValueAt records which attribute each row
 * shows in visibleAttributeMap, and the value editor later reads that map to find its attribute.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.core.StyleUtils;
import com.fr.base.core.util.ListMap;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.properties.event.BackgroundPropListener;
import com.fr.design.core.properties.event.CellExpandDirectionPropListener;
import com.fr.design.core.properties.event.CellExpandLeftParentPropListener;
import com.fr.design.core.properties.event.CellExpandUpParentPropListener;
import com.fr.design.core.properties.event.FRFontPropListener;
import com.fr.design.core.properties.event.FormatPropListener;
import com.fr.design.core.properties.event.LinearDSColumnListener;
import com.fr.design.core.properties.event.TextStyleListener;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 属性表格
 */
public class PropertiesPane extends JPanel {
	/**
	 * Kind for a selected cell whose value is a DSColumn; only this kind gets the expand-direction
	 * and setting-data rows.
	 */
	private static final int DSCELLELEMENT = 3;

	/**
	 * Kind for any selected cell whose value is not a DSColumn, including an empty cell.
	 */
	private static final int NODSCELLELEMNENT = 1;

	/**
	 * Kind used while a float element is selected.
	 */
	private static final int FLOATCELLELEMENT = 2;

	/**
	 * No rows built yet; resetting to this forces the next populate to rebuild, because every real
	 * kind differs from it.
	 */
	private static final int INITIAL = -1;

	/**
	 * Group attribute name to its list of sub-attributes. Only attributes with at least one
	 * sub-attribute get an entry, and getValueAt draws a plus or minus icon exactly when an entry
	 * exists. Keys are names, so two groups with one name share one list.
	 */
	private Map groupAttributeMap = new ListMap();

	/**
	 * Names of collapsed groups; addSheetProperty adds every new group here, so groups start
	 * closed.
	 */
	private List closedGroupList = new ArrayList();

	/**
	 * Top-level attributes in insertion order; each takes one row, and this order fixes the row
	 * order.
	 */
	private List groupTableAttributeList = new ArrayList();

	/**
	 * Filled only as getValueAt runs, so an entry exists for a row only after that row has been
	 * asked for.
	 */
	private HashMap visibleAttributeMap = new HashMap(); // 当前表中显示的属性(即展开可见的)

	private static Icon plus_icon = UIManager.getIcon("Tree.collapsedIcon");// 展开图标

	private static Icon minus_icon = UIManager.getIcon("Tree.expandedIcon");// 合拢图标

	/**
	 * Drawn in the left slot of sub-attribute rows.
	 */
	private static Icon TREE_LINE_ICON = new TreeLineIcon();

	JTable basicTable;

	PropTableModel ptm;

	/**
	 * Fixed 17x16 slot at the left of each name cell, so names line up whether or not an icon is
	 * shown.
	 */
	private static final Dimension labelSepDimension1 = new Dimension(17, 16);

	/**
	 * Kind of element the current rows were built for; populate compares it with the new kind to
	 * decide whether to rebuild.
	 */
	private int elementType = INITIAL;

	private ReportPane reportPane;

	/**
	 * Set by populate before intialCellElement runs, which reads it to decide whether to add
	 * expansion rows.
	 */
	private Report report;

	// Format Attribute
	private TableAttribute formatTableAttribute;

	private TableAttribute alignmentTableAttribute;

	private TableAttribute textStyleTableAttribute;

	private TableAttribute fontTableAttribute;

	private TableAttribute backgroundTableAttribute;

	/**
	 * Assigned only for DSColumn cells in a WorkSheet or WorkBook; populate reads it only under
	 * the same elementType check.
	 */
	private TableAttribute directionAttr;

	private TableAttribute leftParentColumnRowAttr;

	private TableAttribute upParentColumnRowAttr;

	/**
	 * Like directionAttr, assigned only for DSColumn cells and read only under the same check.
	 */
	private TableAttribute SettingDataAttr;

	/**
	 * Renderers and editors are registered by column class. getColumnClass returns JLabel for
	 * column 0 and JComponent for column 1, so these four registrations decide how each column is
	 * drawn and edited.
	 */
	public PropertiesPane() {
		super();
		setLayout(LayoutFactory.createBorderLayout());

		basicTable = new JTable(new PropTableModel());
		ptm = (PropTableModel) this.basicTable.getModel();
		basicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Cells are edited one at a time; a whole row is never highlighted.
		basicTable.setRowSelectionAllowed(false);
		add(new JScrollPane(basicTable), BorderLayout.CENTER);

		// The Class is loaded once and cached in a static field; getColumnClass uses the same
		// expression, so both sides compare the same Class object.
		basicTable.setDefaultRenderer(
				jLabelClass == null ? jLabelClass = loadClass("javax.swing.JLabel") : jLabelClass,
				new LabelTableCellRenderer());
		basicTable.setDefaultEditor(
				jLabelClass == null ? jLabelClass = loadClass("javax.swing.JLabel") : jLabelClass,
				new LabelTableCellEditor());
		basicTable.setDefaultRenderer(
				jComponentClass == null ? jComponentClass = loadClass("javax.swing.JComponent") : jComponentClass,
				new ValueCellRenderer());
		basicTable.setDefaultEditor(
				jComponentClass == null ? jComponentClass = loadClass("javax.swing.JComponent") : jComponentClass,
				new ValueTableCellEditor());
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	/**
	 * Appends rows in a fixed order: format, alignment, text style, font, background, then the
	 * expansion rows for sheets and workbooks. Each call creates new attributes and listeners, so
	 * callers clear the model first to avoid duplicate rows.
	 */
	private void intialCellElement(CellElement cellElement) {
		this.formatTableAttribute = new TableAttribute(Inter.getLocText("Format"), TableAttribute.FORMAT);
		formatTableAttribute.addPropertyChangeListener(new FormatPropListener(this));
		ptm.addSheetProperty(this.formatTableAttribute);

		// populate reads sub-attributes 0 and 1 of this attribute as horizontal and vertical
		// alignment. Having sub-attributes makes it a group that starts collapsed.
		this.alignmentTableAttribute = new AlignmentTableAttribute(Inter.getLocText("Alignment"), this);
		ptm.addSheetProperty(this.alignmentTableAttribute);

		this.textStyleTableAttribute = new TableAttribute(Inter.getLocText("StyleAlignment-Text_Style"),
				TableAttribute.COMBOBOX_NUMBER);
		this.textStyleTableAttribute.addPropertyChangeListener(new TextStyleListener(this));
		ptm.addSheetProperty(this.textStyleTableAttribute);
		textStyleTableAttribute.getTagList().add(
				new Tag(new Integer(Style.TextStyle_WrapText), Inter.getLocText("StyleAlignment-Wrap_Text")));
		textStyleTableAttribute.getTagList().add(
				new Tag(new Integer(Style.TextStyle_SingleLine), Inter.getLocText("StyleAlignment-Single_Line")));
		textStyleTableAttribute.getTagList().add(
				new Tag(new Integer(Style.TextStyle_SingleLineAdjustFont), Inter.getLocText("StyleAlignment-Single_Line(Adjust_Font)")));

		this.fontTableAttribute = new FontTableAttribute(Inter.getLocText("Sytle-FRFont"), basicTable, this);
		this.fontTableAttribute.addPropertyChangeListener(new FRFontPropListener(this));
		this.ptm.addSheetProperty(fontTableAttribute);

		this.backgroundTableAttribute = new TableAttribute(Inter.getLocText("Background"), TableAttribute.BACKGROUND);
		this.backgroundTableAttribute.addPropertyChangeListener(new BackgroundPropListener(this));
		ptm.addSheetProperty(backgroundTableAttribute);

		// Expansion rows exist only when the report is a WorkSheet or WorkBook.
		if (report instanceof WorkSheet || report instanceof WorkBook) {
			if (elementType == DSCELLELEMENT) {
				directionAttr = new TableAttribute(Inter.getLocText("ExpandD-Expand_Direction"),
						TableAttribute.COMBOBOX_NUMBER);
				// Tags map stored direction numbers to labels: 2 is no expansion, 0 is top to
				// bottom, 1 is left to right. For example, a CellExpandAttr direction of 0 is
				// shown as top to bottom.
				directionAttr.getTagList().add(new Tag((new Integer(2)), Inter.getLocText("ExpandD-Not_Expand")));
				directionAttr.getTagList().add(
						new Tag((new Integer(0)), Inter.getLocText("ExpandD-Top_to_Bottom")));
				directionAttr.getTagList().add(
						new Tag((new Integer(1)), Inter.getLocText("ExpandD-Left_to_Right")));
				directionAttr.addPropertyChangeListener(new CellExpandDirectionPropListener(this));
				ptm.addSheetProperty(directionAttr);
			}

			leftParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Left_Father_Cell"),
					TableAttribute.PARENTCOLUMNROWATTR);
			leftParentColumnRowAttr.addPropertyChangeListener(new CellExpandLeftParentPropListener(this));
			ptm.addSheetProperty(leftParentColumnRowAttr);

			upParentColumnRowAttr = new TableAttribute(Inter.getLocText("ExpandD-Up_Father_Cell"), TableAttribute.PARENTCOLUMNROWATTR);
			upParentColumnRowAttr.addPropertyChangeListener(new CellExpandUpParentPropListener(this));
			ptm.addSheetProperty(upParentColumnRowAttr);

			// The setting-data row is added after both parent rows, so it is always last for
			// DSColumn cells.
			if (elementType == DSCELLELEMENT) {
				SettingDataAttr = new TableAttribute(Inter.getLocText("BindColumn-Setting_Data"), TableAttribute.SETTINGDATA);
				SettingDataAttr.addPropertyChangeListener(new LinearDSColumnListener(this));
				ptm.addSheetProperty(SettingDataAttr);
			}
		}
	}

	public void initialFloatElement() {
	}

	/**
	 * Empties the model and sets INITIAL, so any following populate sees a kind change and
	 * rebuilds.
	 */
	public void backToInitialState() {
		elementType = INITIAL;
		ptm.removeAllSheetPorperty();
	}

	/**
	 * Entry point for refreshing the sheet from a pane; a null pane clears the sheet. Rows are
	 * rebuilt only on a kind change, but editor values are pushed on every cell call.
	 */
	public void populate(ReportPane reportPane) {
		this.reportPane = reportPane;
		if (this.reportPane == null) {
			backToInitialState();
			return;
		}
		this.report = this.reportPane.getReport();
		// A float element rebuilds through initialFloatElement, which adds no rows, so the table
		// stays empty while a float element is selected.
		if (this.reportPane.getSelectedFloatElement() != null) {
			if (elementType != FLOATCELLELEMENT) {
				elementType = FLOATCELLELEMENT;
				ptm.removeAllSheetPorperty();
				initialFloatElement();
			}
		} else {
			CellSelection cellSelection = this.reportPane.getCellSelection();
			// With no selection, the top-left cell (column 0, row 0, one by one) is shown.
			if (cellSelection == null) {
				cellSelection = new CellSelection(0, 0, 1, 1);
			}
			CellElement model = report
					.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
			// An empty grid position is shown through a blank CellElement at that position, so its
			// default style fills the editors.
			if (model == null) {
				model = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow(), "");
			}

			int newType = INITIAL;
			if ((model.getValue() != null) && (model.getValue() instanceof DSColumn)) {
				newType = DSCELLELEMENT;
			} else {
				newType = NODSCELLELEMNENT;
			}

			// Moving between two cells of the same kind keeps the rows and their open or closed
			// state; only the values below are refreshed.
			if (elementType != newType) {
				elementType = newType;
				ptm.removeAllSheetPorperty();
				intialCellElement(model);
			}

			Style style = model.getStyle();

			// 更新格式
			formatTableAttribute.setEditorValue(formatTableAttribute.getEditor(), style.getFormat(), false);

			// 更新对齐
			TableAttribute horizon = alignmentTableAttribute.getSubTableAttribute(0);
			// Relies on AlignmentTableAttribute keeping horizontal at index 0 and vertical at
			// index 1.
			horizon.setEditorValue(horizon.getEditor(), new Integer(style.getHorizontalAlignment()), false);
			TableAttribute vertical = alignmentTableAttribute.getSubTableAttribute(1);
			vertical.setEditorValue(vertical.getEditor(), new Integer(style.getVerticalAlignment()), false);

			// 更新数据处理
			textStyleTableAttribute.setEditorValue(textStyleTableAttribute.getEditor(), new Integer(style.getTextStyle()), false);

			// 更新字体
			((FontTableAttribute) fontTableAttribute).populate(style.getFRFont());

			// 更新背景
			backgroundTableAttribute.setEditorValue(backgroundTableAttribute.getEditor(), style.getBackground(),false);
			if (report instanceof WorkSheet || report instanceof WorkBook) {
				// A cell without expansion attributes shows the default expansion values.
				CellExpandAttr cea = model.getCellExpandAttr();
				// A cell without expansion settings is shown with the defaults of a new
				// CellExpandAttr.
				if (cea == null) {
					cea = new CellExpandAttr();
				}

				// 更新扩展方向
				if (elementType == DSCELLELEMENT) {
					// Guarded because directionAttr was added only for DSColumn cells.
					directionAttr.setEditorValue(directionAttr.getEditor(), new Integer(cea.getDirection()), false);
				}

				// Each parent editor takes one object that pairs the use-default flag with the
				// explicit parent cell.
				ParentColumnRowAttr parentCRL = new ParentColumnRowAttr();
				parentCRL.setParentDefault(cea.isLeftParentDefault());
				parentCRL.setParentColumnRow(cea.getLeftParentColumnRow());
				// 左父格
				leftParentColumnRowAttr.setEditorValue(leftParentColumnRowAttr.getEditor(), parentCRL, false);

				ParentColumnRowAttr parentCRU = new ParentColumnRowAttr();
				parentCRU.setParentDefault(cea.isUpParentDefault());
				parentCRU.setParentColumnRow(cea.getUpParentColumnRow());
				// 上父格
				upParentColumnRowAttr.setEditorValue(upParentColumnRowAttr.getEditor(), parentCRU, false);

				// 设定数据
				if (elementType == DSCELLELEMENT) {
					// The setting-data editor receives the whole CellElement, not a single value.
					SettingDataAttr.setEditorValue(SettingDataAttr.getEditor(), model, false);
				}
			}
		}
		// Requests a repaint within 10 ms so the refreshed editor values show.
		basicTable.repaint(10);
	}

	static Class jLabelClass;

	static Class jComponentClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * inline class-loading expressions need no try block.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Chooses a component by the value's runtime type: Background, Boolean, Color, otherwise text.
	 * Each component is created on first use and reused for every later cell.
	 */
	class ValueCellRenderer implements TableCellRenderer {
		private JLabel label;

		private JCheckBox checkBox;

		private ColorViewLabel colorViewPane;
		
		private BackgroundPreviewLabel backgroundPreviewPane;

		public ValueCellRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Checked first, so a Background value always gets a preview, whatever the later
			// checks would match.
			if(value instanceof Background){
				if(backgroundPreviewPane == null){
					backgroundPreviewPane = new BackgroundPreviewLabel();
				}
				backgroundPreviewPane.setBackgroundObject((Background)value);
				return backgroundPreviewPane;
			}
			if (value instanceof Boolean) {
				if (checkBox == null) {
					checkBox = new JCheckBox();
					checkBox.setOpaque(false);
					checkBox.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
				}
				checkBox.setSelected(((Boolean) value).booleanValue());
				return checkBox;
			} else if (value instanceof Color) {
				if (colorViewPane == null) {
					colorViewPane = new ColorViewLabel();
				}
				colorViewPane.updateColor((Color) value);
				return colorViewPane;
			}
			if (label == null) {
				label = new JLabel();
				label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
			}

			if (value != null) {

				if (value instanceof Format) {
					// A Format is shown as its pattern text rather than its toString output.
					label.setText(StyleUtils.formatToPattern((Format) value));
				} else {
					label.setText("" + value);
				}
			} else {
				label.setText("");
			}
			return label;// 返回的是个JLabel
		}
	}

	/**
	 * Edits the value column with the row attribute's own editor component, found through
	 * visibleAttributeMap. It relies on getValueAt having already recorded that row.
	 */
	class ValueTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		JComponent component;

		TableAttribute tableAttribute;

		ValueTableCellEditor() {
			component = null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			tableAttribute = (TableAttribute) visibleAttributeMap.get(new Integer(row));
			component = tableAttribute.getEditor();
			return component;
		}

		public boolean shouldSelectCell(EventObject eventobject) {
			// Making the editor opaque when editing starts lets it cover the cell it sits in.
			component.setOpaque(true);
			return true;
		}

		public Object getCellEditorValue() {
			// The attribute itself reads the shown value back out of its editor component.
			return tableAttribute.getEditorDisplayValue(component);
		}
	}

	/**
	 * Name-column values are already components built by getValueAt, so the value itself is
	 * returned as the rendered component.
	 */
	static class LabelTableCellRenderer extends JPanel implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(null);
			}
			return (Component) value;
		}
	}

	/**
	 * Name-column editor: clicking a group's name cell toggles that group open or closed.
	 */
	class LabelTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JLabel label;

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			label = (JLabel) value;
			return label;
		}

		public boolean shouldSelectCell(EventObject eventobject) {

			// Child 1 is the icon label added at WEST, after the name label at CENTER in
			// getValueAt.
			JLabel invoker = (JLabel) label.getComponent(1);

			// Only the plus and minus icons count; a tree-line icon or no icon leaves the rows
			// unchanged. The icon label's name is the group name, which is the key in
			// closedGroupList.
			if (invoker.getIcon() != null && (invoker.getIcon() == minus_icon || invoker.getIcon() == plus_icon)) {

				if (closedGroupList.contains(invoker.getName())) {
					invoker.setIcon(minus_icon);
					closedGroupList.remove(invoker.getName());
				} else {
					invoker.setIcon(plus_icon);
					closedGroupList.add(invoker.getName());
				}
				((AbstractTableModel) basicTable.getModel()).fireTableDataChanged();
			}

			return true;
		}

		public Object getCellEditorValue() {
			// Name cells carry no value to write back.
			return null;
		}
	}

	class PropTableModel extends AbstractTableModel {
		public final String COLUMN_NAMES[] = { Inter.getLocText("Property"), Inter.getLocText("Value") };

		PropTableModel() {
		}

		/**
		 * Runs from the mouse listener on a group's icon label and toggles the same way as
		 * LabelTableCellEditor.shouldSelectCell.
		 */
		public void categoryClicked(MouseEvent e) {
			JLabel lab = (JLabel) e.getSource();
			if (closedGroupList.contains(lab.getName())) {
				lab.setIcon(minus_icon);
				closedGroupList.remove(lab.getName());
			} else {
				lab.setIcon(plus_icon);
				closedGroupList.add(lab.getName());
			}
			fireTableDataChanged();
		}

		/**
		 * Every attribute becomes a top-level row; only one with sub-attributes becomes a group,
		 * registered as closed. For example, an alignment attribute with 2 sub-attributes is one
		 * row while closed and three rows once opened.
		 */
		public void addSheetProperty(TableAttribute tableAttribute) {
			groupTableAttributeList.add(tableAttribute);
			int count = tableAttribute.getSubTableAttributeCount();
			if (count <= 0) {
				return;
			}

			closedGroupList.add(tableAttribute.getName());
			List attrList = (List) groupAttributeMap.get(tableAttribute.getName());
			if (attrList == null) {
				attrList = new ArrayList();
				groupAttributeMap.put(tableAttribute.getName(), attrList);
			}
			for (int i = 0; i < count; i++) {
				attrList.add(tableAttribute.getSubTableAttribute(i));
			}
			fireTableDataChanged();
		}

		/**
		 * All four structures are cleared together because getRowCount and getValueAt read them as
		 * one consistent set.
		 */
		public void removeAllSheetPorperty() {
			groupAttributeMap.clear();
			closedGroupList.clear();
			groupTableAttributeList.clear();
			visibleAttributeMap.clear();
			fireTableDataChanged();
		}

		/**
		 * Every cell stays editable so clicks reach the name editor, which toggles groups, and the
		 * value editor, which edits values.
		 */
		public boolean isCellEditable(int i, int j) {

			return true;
		}

		/**
		 * Column 0 maps to the JLabel renderer and editor, and every other column to the
		 * JComponent ones.
		 */
		public Class getColumnClass(int columnIndex) {
			if (columnIndex == 0) {
				return jLabelClass == null ? jLabelClass = loadClass("javax.swing.JLabel") : jLabelClass;
			} else {
				return jComponentClass == null ? jComponentClass = loadClass("javax.swing.JComponent")
						: jComponentClass;
			}
		}

		/**
		 * Counts one row per top-level attribute plus the sub-rows of each open group. For
		 * example, five attributes with only alignment open and holding 2 sub-attributes gives 7
		 * rows.
		 */
		public int getRowCount() {
			int count = 0;
			for (Iterator iter = groupAttributeMap.keySet().iterator(); iter.hasNext();) {
				String groupName = (String) iter.next();
				if (closedGroupList.contains(groupName)) {
					continue;
				}
				List attrList = (List) groupAttributeMap.get(groupName);
				if (attrList == null) {
					continue;
				}
				count += attrList.size();
			}
			return (groupTableAttributeList.size() + count);
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		/**
		 * Walks the top-level list with a row counter: each attribute takes one row, followed by
		 * its sub-rows if its group is open. With format, then an open alignment, row 1 is
		 * alignment, row 2 horizontal, row 3 vertical, and row 4 the next attribute.
		 */
		public Object getValueAt(int row, int column) {
			boolean isItem = true;// 分组用icon的标志,true为group,false为itemvalue
			int count = 0;
			TableAttribute tableAttribute = null;
			boolean findFlag = false;
			for (int i = 0; i < groupTableAttributeList.size(); i++) {
				if (count != row) {
					count++;
					TableAttribute groupRoot = (TableAttribute) groupTableAttributeList.get(i);
					List attrList = (List) groupAttributeMap.get(groupRoot.getName());
					if (attrList != null) {
						String groupName = groupRoot.getName();
						if (closedGroupList.contains(groupName)) {
							continue;
						}
						List list = (List) groupAttributeMap.get(groupName);
						if (list == null) {
							continue;
						}
						for (int j = 0; j < list.size(); j++) {
							if (count == row) {
								tableAttribute = (TableAttribute) list.get(j);
								isItem = false;
								findFlag = true;
								break;
							}
							count++;
						}
					}
				} else {
					tableAttribute = (TableAttribute) groupTableAttributeList.get(i);
					findFlag = true;
				}
				if (findFlag) {
					break;
				}
			}
			if (tableAttribute == null) {
				return null;
			}
			// Records the attribute for this row so ValueTableCellEditor can find it when this row
			// is edited.
			visibleAttributeMap.put(new Integer(row), tableAttribute);
			
			if (column == 0) {
				JLabel returnValue = new JLabel();
				returnValue.setLayout(LayoutFactory.createBorderLayout());
				returnValue.setOpaque(false);
				JLabel nl = new JLabel(tableAttribute.getName());
				// A disabled editor greys out the name as well.
				nl.setEnabled(tableAttribute.getEditor().isEnabled());
				nl.setOpaque(false);
				returnValue.add(nl, BorderLayout.CENTER);
				Font f = nl.getFont();
				nl.setFont(new Font(f.getFamily(), Font.PLAIN, f.getSize()));
				
				// Groups get a plus or minus label named after the group; each call adds a new
				// click listener to a fresh label.
				if (groupAttributeMap.get(tableAttribute.getName()) != null) {
					JLabel sep = new JLabel();
					sep.setIcon(closedGroupList.contains(tableAttribute.getName()) ? plus_icon : minus_icon);

					sep.setName(tableAttribute.getName());
					sep.setMaximumSize(labelSepDimension1);
					sep.setPreferredSize(labelSepDimension1);
					sep.setOpaque(false);
					returnValue.add(sep, BorderLayout.WEST);
					sep.addMouseListener(new MouseAdapter() {
						public void mouseClicked(MouseEvent e) {
							categoryClicked(e);
						}
					});
				}else{
					// Non-group rows keep an empty slot of the same size so their names line up
					// with the group names.
					JLabel sep1 = new JLabel();
					sep1.setMinimumSize(labelSepDimension1);
					sep1.setMaximumSize(labelSepDimension1);
					sep1.setPreferredSize(labelSepDimension1);
					// isItem is false only when the row is a sub-attribute, which is then marked
					// with the tree-line icon.
					if (isItem == false) {
						sep1.setIcon(TREE_LINE_ICON);
					} 
					sep1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					sep1.setOpaque(false);
					
					returnValue.add(sep1, BorderLayout.WEST);
					returnValue.setToolTipText(tableAttribute.getName());
				}
				return returnValue;
			} else if (column == 1) {
				// A disabled editor shows as an empty value cell.
				if (!tableAttribute.getEditor().isEnabled()) {
					return "";
				} else {
					return tableAttribute.getEditorDisplayValue(tableAttribute.getEditor());
				}
			}
			return null;
		}
	}
}
