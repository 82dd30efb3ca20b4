/*
 * Editing strip for a report pane: a read-only name box shows the edit cell's column and row, a
 * Type button pops up cell-insert actions, and a second tool bar is rebuilt to suit the selected
 * cell's value. addListenersToReportPane hooks cellSelection property changes and report data
 * changes to populate. populate reads the edit cell and fills the tool bar with one of three
 * things: a text field for an empty, String, Number or Formula value; an Edit button for a Chart,
 * Image, BiasTextPainter or ExpandSerial; or data-column buttons and summary labels for a
 * DSColumn. Typing in the text field writes straight back into the cell, and Enter or Tab is
 * handed to the grid. The reportPane and cellElement fields are shared with the nested action and
 * the helper key classes.
 */
package com.fr.design.gui;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIHelper;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.Chart;
import com.fr.design.actions.insert.cell.AbstractCellAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;
import com.fr.design.actions.other.DSColumnConditionAction;
import com.fr.design.actions.other.DSColumnDataAction;
import com.fr.design.actions.other.DSColumnExpandAction;
import com.fr.design.actions.other.DSColumnOtherAction;
import com.fr.design.actions.other.DSColumnOwnerAction;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 *  编辑栏
 */
public class CellElementEditorPane extends JPanel {
	private JTextField columnRowTextField;//名称框
	private JToolBar editToolBar; //编辑选中单元格 工具面板
	private JButton cellElementEditButton;//编辑按钮
	/**
	 * Created on the first populate that needs it and reused afterwards, so its listeners must be
	 * removed before each rebuild.
	 */
	private JTextField stringTextField;//包括：String  Number  Formula
	/**
	 * Created once with a CellElementEditorAction; later populates reuse the same button and
	 * action.
	 */
	private JButton editButton;// Chart Image  BiasTextPainter   ExpandSerial
	
	ReportPane reportPane;//编辑报表
	/**
	 * Null when the edit cell holds no element; set by populate and created on the first keystroke
	 * by changeReportPaneCell.
	 */
	private CellElement cellElement;//当前单元格

	PropertyChangeListener myPropertyChangeListener  = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent event) {
			populate(reportPane);
		}
	};
	ReportDataChangeListener reportDataChangeListener = new ReportDataChangeListener() {//为reportPane添加
		public void reportDataChanged(ReportDataChangeEvent e) {
			populate(reportPane);
		}
	};
	private KeyListener stringTextKeyListener = new StringTextKeyAdapter(this); //String 类型 单元格修改

	/**
	 * 类型：String  Number 时的内容修改
	 */
	private DocumentListener stringTextFieldDocumentListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}
		public void removeUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}
		public void changedUpdate(DocumentEvent e) {
			changeReportPaneCell();
		}
		
		// Writes the text field's content into the edit cell, creating and adding a CellElement at
		// the selection's edit column and row when the cell is empty.
		private void changeReportPaneCell() {
			if(cellElement == null){
				CellSelection cs = reportPane.getCellSelection();
				cellElement = new CellElement( cs.getEditColumn() , cs.getEditRow() );
				reportPane.getReport().addCellElement(cellElement, false);
			}
			
			int count = editToolBar.getComponentCount();
			for(int i=0; i<count; i++){
				Component c = editToolBar.getComponentAtIndex(i);
				if(c instanceof JTextField){
					String content = ((JTextField)c).getText();
					// Text beginning with "=" is stored as a Formula, so typing "=SUM(A1)" makes
					// the cell a formula cell rather than a string.
					if(content!=null && content.startsWith("=")){
						cellElement.setValue(new Formula(content));
					} else {
						Style style = cellElement._getStyleWithoutClone();
						// A cell whose style format is the TextFormat instance keeps the raw
						// string; any other cell has the text converted by GUIHelper's Excel-style
						// conversion.
						if(cellElement != null && style != null && style.getFormat() != null && style.getFormat() == TextFormat.getInstance()) {
							cellElement.setValue(content);
						} else {
							Object obj = GUIHelper.convertGeneralStringAccordingToExcel(content);
							cellElement.setValue(obj);
						}
					}
				}
			}
			
			// Detaching the data listener around the fire keeps populate from rebuilding the tool
			// bar while this document event is still being delivered to the text field.
			reportPane.removeReportDataChangeListener(reportDataChangeListener);
			reportPane.fireReportDataChanged();//触发更改监听
			reportPane.addReportDataChangeListener(reportDataChangeListener);
		}
	};

	//按需加载的类对象缓存
	static Class objectClass;
	/**
	 * Each class cache stays null until getCellValueClass first needs it, then holds the loaded
	 * Class.
	 */
	static Class chartPainterClass;
	static Class imageClass;
	static Class biasTextPainterClass;
	static Class expandSerialClass;
	
    public CellElementEditorPane() {
    	// The 1-pixel horizontal gap separates the west strip from the edit tool bar.
    	setLayout(new BorderLayout(1, 0));
    	setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    	
    	//名称框
    	columnRowTextField = new JTextField(8);
    	add(columnRowTextField, BorderLayout.WEST);
    	columnRowTextField.setHorizontalAlignment(JTextField.CENTER);
        // The name box only displays the cell address; it does not accept navigation input.
        columnRowTextField.setEditable(false);
        
        //编辑框 工具条
        JToolBar panel = new JToolBar();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        panel.setRollover(true);
        panel.setFloatable(false);
        panel.setBorder(null);
        add(panel, BorderLayout.WEST);
        
		panel.add(columnRowTextField);
		// Clicking this button opens the cell-type popup built by PopupMouseListener.
		cellElementEditButton = new JButton(Inter.getLocText("Type"), BaseUtils.readIcon("/com/fr/design/images/m_insert/cellPop.png"));
		cellElementEditButton.addMouseListener(new PopupMouseListener(this));
		panel.addSeparator(new Dimension(6, 20));
		panel.add(cellElementEditButton);
		panel.addSeparator(new Dimension(6, 20));
		
		editToolBar = new JToolBar();
		add(editToolBar, BorderLayout.CENTER);
		editToolBar.setFloatable(false);
		editToolBar.setRollover(true);
		editToolBar.setBorder(null);
		
    }    
	/**
	 * 为报表面板添加监听
	 * @param jReportPane
	 */
    public void addListenersToReportPane(ReportPane jReportPane){
    	// The pane is stored even when null, so a null argument also clears the previous reference
    	// before returning.
    	this.reportPane = jReportPane;
    	
    	if(this.reportPane == null) {
    		return;
    	}
		this.reportPane.addPropertyChangeListener("cellSelection",myPropertyChangeListener);//当cellSelection更改时 更新编辑面板
		this.reportPane.addReportDataChangeListener(reportDataChangeListener);//为reportPane添加
    }
    
    /**
     * 填充编辑栏
     * @param jReportPane
     */
    public void populate(ReportPane jReportPane) {
        this.reportPane = jReportPane;
        
        if(this.reportPane == null){
        	return;
        }
        
        // While a float element is selected, the tool bar keeps its previous contents.
        if(reportPane.getSelectedFloatElement() != null){
        	return;
        }
        
        Report report = this.reportPane.getReport();
        if(report == null){
        	return;
        }
		CellSelection selection = reportPane.getCellSelection();
		
		//名称框
		ColumnRow cr = new ColumnRow();
        cr.setColumn( selection.getEditColumn() );
        cr.setRow( selection.getEditRow() );
        columnRowTextField.setText(cr.toSheetString());
		
		//工具条
        this.cellElement = report.getCellElement( selection.getEditColumn(), selection.getEditRow() );
		Object o = null;//cellElement value值
		
        if(cellElement != null){
        	o =  cellElement.getValue() ;
        } 
        // Listeners are detached before removeAll because stringTextField is reused; without this,
        // each populate would add another key listener and document listener to it.
        int count = editToolBar.getComponentCount();
		for(int i=0; i<count; i++){
			Component c = editToolBar.getComponentAtIndex(i);
			if(c instanceof JTextField){
				((JTextField)c).removeKeyListener(stringTextKeyListener);
				((JTextField)c).getDocument().removeDocumentListener(stringTextFieldDocumentListener);
			}
		}
		editToolBar.removeAll();

        //前四种类型有适合的面板可展示
		if(o == null || o instanceof String  || o instanceof Formula || o instanceof Number) {
    		if(stringTextField == null) {
    			stringTextField = new JTextField();
    		}
    		//editToolBar
    		editToolBar.add(stringTextField);
    		
    		if(o == null) {
    			stringTextField.setText("");
    		} else if(o instanceof String) {
    			stringTextField.setText(o.toString());
    		} else if(o instanceof Number) {
    			stringTextField.setText(o.toString());
    		} else if(o instanceof Formula) {
    			stringTextField.setText( ((Formula)o).getContent() );
    		}
    		
    		//监听
    		stringTextField.addKeyListener(stringTextKeyListener);
			Document document = stringTextField.getDocument();
			document.addDocumentListener(stringTextFieldDocumentListener);
    	} else if(o instanceof Chart || o instanceof Image || o instanceof BiasTextPainter || o instanceof ExpandSerial) {
    		if(editButton == null) {
    			editButton = new JButton(new CellElementEditorAction(this));
    		}
    		editToolBar.add(editButton);
    	} else if(o instanceof DSColumn) {
    		DSColumn col = (DSColumn) o;
    		
    		//数据列：
        	addLinearDSColumnButton(Inter.getLocText("Data"));
    		editToolBar.add(new JLabel("("+col.getDSName() + ":" + Column.getColumnName(col.getColumn())+")"));
    		
    		//扩展方向、类型：
    		addLinearDSColumnButton(Inter.getLocText("Expand"));
    		CellExpandAttr cea = cellElement.getCellExpandAttr();
    		StringBuffer cal = new StringBuffer();
    		cal.append("(");
    		
    		int dir = cea.getDirection();
    		// Direction 0 shows top-to-bottom, 1 shows left-to-right, and every other value shows
    		// not-expanded.
    		if(dir == 0) {
    			cal.append(Inter.getLocText("ExpandD-Top_to_Bottom"));
    		} else if(dir == 1) {
    			cal.append(Inter.getLocText("ExpandD-Left_to_Right"));
    		} else {
    			cal.append(Inter.getLocText("ExpandD-Not_Expand"));
    		}
    		cal.append(";");
    		
    	    // A type outside FUNCTION, DEFAULT, SELECT and GROUP adds no text, giving a label such
    	    // as "(direction;)".
    	    int type = col.getType();
    		if(type == DSColumn.FUNCTION){
    			cal.append(Inter.getLocText("Summary"));
    		}else if(type == DSColumn.DEFAULT || type == DSColumn.SELECT){
    			cal.append(Inter.getLocText("BindColumn-Distinct"));
    		} else if(type == DSColumn.GROUP){
    			cal.append(Inter.getLocText("Group"));
    		}
    		cal.append(")");
    		editToolBar.add(new JLabel(cal.toString()));
    		
    		addLinearDSColumnButton(Inter.getLocText("Follow"));
    		//过滤条件
    		addLinearDSColumnButton(Inter.getLocText("Filter"));
    		//其他设置
    		addLinearDSColumnButton(Inter.getLocText("Other"));
    	}
		editToolBar.validate();
		// Schedules a repaint within 100 milliseconds so the rebuilt components appear.
		editToolBar.repaint(100);
     }
    

    private void addLinearDSColumnButton(String txt) {
    	// Matches the localized label against the same Inter keys used by populate; text that
    	// matches none adds no button.
    	if(txt.equals(Inter.getLocText("Data"))){
    		JButton dataButton = new JButton(new DSColumnDataAction());
    		editToolBar.add(dataButton);
    	} else if(txt.equals(Inter.getLocText("Expand"))){
    		JButton dataButton = new JButton(new DSColumnExpandAction());
    		editToolBar.add(dataButton);
    	}else if(txt.equals(Inter.getLocText("Follow"))){
    		JButton dataButton = new JButton(new DSColumnOwnerAction());
    		editToolBar.add(dataButton);
    	}else if(txt.equals(Inter.getLocText("Filter"))){
    		JButton dataButton = new JButton(new DSColumnConditionAction());
    		editToolBar.add(dataButton);
    	}else if(txt.equals(Inter.getLocText("Other"))){
    		JButton dataButton = new JButton(new DSColumnOtherAction());
    		editToolBar.add(dataButton);
    	}
    }

   //按类名加载类对象
   static Class classForName(String className) {
		try {
			// Wrapping ClassNotFoundException in NoClassDefFoundError lets callers use this
			// without a checked-exception clause.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
   }

	/**
	 * Edit action behind editButton; its icon and value class follow the value of the editor
	 * pane's current cell.
	 */
	static class CellElementEditorAction extends AbstractCellAction {
		private final CellElementEditorPane editorPane;
		
		public CellElementEditorAction(CellElementEditorPane editorPane) {
			this.editorPane = editorPane;
			setName(Inter.getLocText("Edit"));
			setMnemonic('I');
			setIcon();
		}

		/**
		 *  设置按钮图标
		 */
		private void setIcon(){
			
			// The icon is chosen once, from the cell value at construction time; with no cell the
			// generic edit icon is used.
			if(this.editorPane.cellElement != null){
				Object obj = this.editorPane.cellElement.getValue();
				if(obj instanceof Chart){
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
				} else if(obj instanceof Image){
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
				} else if(obj instanceof BiasTextPainter){
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
				} else if(obj instanceof ExpandSerial){
					this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/expandCell.gif"));
				}
			} else {
				this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/editCell.png"));
			}
		}


		public Class getCellValueClass() {
			if(this.editorPane.cellElement != null){//有单元格
				Object o = this.editorPane.cellElement.getValue();
				// Object is the fallback when the value is none of the four handled types.
				Class c = objectClass == null ? (objectClass = CellElementEditorPane.classForName("java.lang.Object")) : objectClass;
	        	if(o instanceof Chart) {
	        		// A Chart value maps to the ChartPainter class, not to Chart itself.
	        		c = chartPainterClass == null ? (chartPainterClass = CellElementEditorPane.classForName("com.fr.chart.core.ChartPainter")) : chartPainterClass;
	        	} else if(o instanceof Image) {
	        		c = imageClass == null ? (imageClass = CellElementEditorPane.classForName("java.awt.Image")) : imageClass;
	        	} else if(o instanceof BiasTextPainter) {
	        		c = biasTextPainterClass == null ? (biasTextPainterClass = CellElementEditorPane.classForName("com.fr.report.painter.BiasTextPainter")) : biasTextPainterClass;
	        	} else if(o instanceof ExpandSerial) {
	        		c = expandSerialClass == null ? (expandSerialClass = CellElementEditorPane.classForName("com.fr.report.painter.core.ExpandSerial")) : expandSerialClass;
	        	}
	        	return c;
			} 
			//无单元格，默认为Object类型
			else {
				Class c = objectClass == null ? (objectClass = CellElementEditorPane.classForName("java.lang.Object")) : objectClass;
				return c;
			}
        }
	}
	
	/**
	 * 点击类型按钮时弹出插入单元格类型菜单
	 */
	static class PopupMouseListener extends MouseAdapter  {
		private final CellElementEditorPane editorPane;
		
		PopupMouseListener(CellElementEditorPane editorPane){
			this.editorPane = editorPane;
		}
		
		public void mousePressed(MouseEvent e) {
			// A new menu and new action instances are built on every press.
			JPopupMenu menu = new JPopupMenu();
			menu.add(new LinearDSColumnCellAction());
			menu.add(new ExpandNumberCellAction());
			menu.add(new GeneralCellAction());
			menu.add(new FormulaCellAction());
			menu.add(new ChartCellAction());
			menu.add(new ImageCellAction());
			menu.add(new BiasCellAction());

			// Shows the menu at the button's left edge, offset down by the editor pane's height so
			// it opens below the strip.
			GUICoreUtils.showPopupMenu(menu, editorPane.cellElementEditButton, 0, editorPane.getSize().height);
		}
	}
}
