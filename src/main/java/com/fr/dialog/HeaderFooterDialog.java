/*
 * Modal editor for a report's headers and footers, one per page type 0 to 4 (default, first, last,
 * odd, even), held in a Hashtable keyed by Integer type. Callers create it through showWindow,
 * pass the table to populate, show the dialog and read the edited table back from update.
 * Selecting a type in the list first saves or removes the entry for the type being left, depending
 * on the define check box, and then loads the new type into the single shared
 * HeaderFooterEditPane. lastSelectedHFType tracks which type the pane currently shows. Types
 * without an entry are drawn disabled in the list, and the default type is always defined.
 */
package com.fr.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.headerfooter.HeaderFooterEditPane;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to edit report's header and footer.
 */
public class HeaderFooterDialog extends BaseDialog {
	
	/**
	 * Any window that is not a Frame is cast to Dialog to pick the matching constructor. The
	 * dialog is returned built but not shown.
	 */
	public static HeaderFooterDialog showWindow(Window parentWindow) {
		if (parentWindow instanceof Frame) {
			return new HeaderFooterDialog((Frame)parentWindow);
		} else {
			return new HeaderFooterDialog((Dialog)parentWindow);
		}
	}

	// reportHFHash : 当前报表的页眉页脚Hash（Key是页眉页脚的类型）
    private Hashtable reportHFHash = new Hashtable();
    // reportHFYypeList : 页眉页脚的类型列表，在这边包括 默认页、首页、尾页、奇页、偶页这五种
    // (类型值 0: 默认页, 1: 首页, 2: 尾页, 3: 奇页, 4: 偶页)
    private JList reportHFYypeList;
    // lastSelectedHFType : 上一个选择的页眉页脚类型
    private int lastSelectedHFType = -1;

    /**
     * Checked means the selected type keeps its own entry in reportHFHash. Unchecked means that
     * entry is removed.
     */
    private JCheckBox defineCheckBox;
    // headerFooter : 页眉页脚编辑面板
    private HeaderFooterEditPane headerFooterEditPane;

	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	protected HeaderFooterDialog(Frame parent) {
		super(parent);
		// initComponents runs after super returns, so the table and listener field initializers
		// have already run when the list and check box register those listeners.
		this.initComponents();
	}
	
	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	protected HeaderFooterDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}

	protected void initComponents(){
        super.initComponents();

		JPanel contentPane = (JPanel) this.getContentPane();

		JPanel reportPageTypePanel = new JPanel();
		contentPane.add(reportPageTypePanel, BorderLayout.WEST);
      	reportPageTypePanel.setLayout(LayoutFactory.createBorderLayout());
		reportPageTypePanel.setPreferredSize(new Dimension(120, 100));
      	reportPageTypePanel.setBorder(
	  		BorderFactory.createTitledBorder(Inter.getLocText("Type"))
	  	);
		DefaultListModel reportHFTypeModel= new DefaultListModel();
		reportHFYypeList = new JList(reportHFTypeModel);
		reportHFYypeList.setCellRenderer(reportPageTypeRenderer);
		// The listener is attached before the five types are added. Adding elements alone selects
		// nothing, so the first load happens when populate selects index 0.
		reportHFYypeList.addListSelectionListener(reportHFTypeSelectionListener);
		JScrollPane reportHFTypeScrollPane = new JScrollPane(reportHFYypeList);
		reportPageTypePanel.add(reportHFTypeScrollPane, BorderLayout.CENTER);
		reportHFTypeModel.addElement(new Integer(0));
		reportHFTypeModel.addElement(new Integer(1));
		reportHFTypeModel.addElement(new Integer(2));
		reportHFTypeModel.addElement(new Integer(3));
		reportHFTypeModel.addElement(new Integer(4));
		
        // 页眉页脚编辑面板
  		JPanel defineHFPanel = new JPanel(); 
  		contentPane.add(defineHFPanel, BorderLayout.CENTER);
      	defineHFPanel.setLayout(LayoutFactory.createBorderLayout());

		// 是否定义当前的页眉页脚设置
		JPanel definedPanel = new JPanel();
		defineHFPanel.add(definedPanel, BorderLayout.NORTH);
		definedPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 8));
		defineCheckBox = new JCheckBox(Inter.getLocText("HF-Whether_to_define_the_selected_type"), true);
		definedPanel.add(defineCheckBox);
		defineCheckBox.addChangeListener(defineChangeListener);

		headerFooterEditPane = new HeaderFooterEditPane();
		defineHFPanel.add(headerFooterEditPane, BorderLayout.CENTER);
		headerFooterEditPane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor())); 
		
		// OK only closes the dialog and does not collect edits, so the caller calls update
		// afterwards.
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("HF-Edit_Header/Footer"));
		this.setModal(true);
		this.setSize(680, 450);
		GUIUtils.centerWindow(this);
	}

    /**
     * The caller's own table is kept, so edits are written into it. Selecting index 0 fires the
     * selection listener, which loads the default type, and with lastSelectedHFType still -1
     * nothing is saved first.
     */
    public void populate(Hashtable reportHFHash) {
        this.reportHFHash = reportHFHash;
        this.reportHFYypeList.setSelectedIndex(0);
    }

    public Hashtable update() {
    	// Only the type the pane shows, lastSelectedHFType, is written back, because every other
    	// type was saved when the selection left it. The method returns the table given to
    	// populate, or the initial empty one if populate never ran.
    	Object hfType = this.reportHFYypeList.getSelectedValue();
    	if (hfType != null && hfType instanceof Integer) {
    		if (this.defineCheckBox.isSelected()) {
    			ReportHF hf = this.headerFooterEditPane.update();
    			this.reportHFHash.put(new Integer(this.lastSelectedHFType), hf);
    		} else {
    			this.reportHFHash.remove(new Integer(this.lastSelectedHFType));
    		}
    	}
    	
    	return this.reportHFHash;
    }

    // 是否定义当前的报表页眉页脚
    ChangeListener defineChangeListener = new ChangeListener() {
		// Toggling the box adds the pane's current content under the selected type, or removes
		// that type. It then repaints the list so the renderer's disabled state follows the
		// change.
		public void stateChanged(ChangeEvent evt) {
			Object hfType = reportHFYypeList.getSelectedValue();
			if (hfType != null && hfType instanceof Integer) {
				int type = ((Integer)hfType).intValue();
				if (defineCheckBox.isSelected()) {
					GUICoreUtils.setEnabled(headerFooterEditPane, true);
					reportHFHash.put(new Integer(type), headerFooterEditPane.update());
				} else {
					GUICoreUtils.setEnabled(headerFooterEditPane, false);
					reportHFHash.remove(new Integer(type));
				}
				reportHFYypeList.repaint();
			}
		}
    };

    // 页眉页脚类型列表的选择监听器
    ListSelectionListener reportHFTypeSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		  	Object hfType = reportHFYypeList.getSelectedValue();
			if (hfType != null && hfType instanceof Integer) {
				int type = ((Integer)hfType).intValue();
				// Reselecting the type already shown is ignored, so the pane is not reloaded over
				// unsaved edits.
				if (type == lastSelectedHFType) {
				  	return;
				}

				// 切换列表时，保存上次编辑的页眉页脚
  				if (lastSelectedHFType != -1) {
					// 如果没有选定"定义"选项, 则删除该页眉页脚设置
					if (defineCheckBox.isSelected()) {
					   	// This saves the pane's content for the type being left. It is reached
					   	// only once lastSelectedHFType is no longer -1, that is, after the first
					   	// load.
					   	reportHFHash.put(new Integer(lastSelectedHFType), headerFooterEditPane.update());
					} else {
						reportHFHash.remove(new Integer(lastSelectedHFType));
					}
 			 	}

			  	// From here on the pane belongs to the new type, and update or the next switch
			  	// saves it under this key.
			  	lastSelectedHFType = type;
 			 	Object hf = reportHFHash.get(new Integer(lastSelectedHFType));
 			 	if (hf == null) {
					defineCheckBox.setSelected(false);
                } else {
                    defineCheckBox.setSelected(true);
                }
  				// A type with no entry passes a null hf through. The width argument is the A4
  				// paper width minus 0.75 on each side, multiplied by 72.
  				headerFooterEditPane.populate((ReportHF)hf, (PaperSize.PAPERSIZE_A4.getWidth() - 0.75 - 0.75) * 72, 38.160000000000004);
  				
  				// 在编辑默认页眉页脚的时候,强制定义.
  				if (type == 0) {
  					// The default type (0) is forced to be defined and its box is locked, so the
  					// user cannot remove its entry.
  					defineCheckBox.setSelected(true);
  					defineCheckBox.setEnabled(false);
  				} else {
  					defineCheckBox.setEnabled(true);
  				}
		  	}
		}
	};

    // 对报表页眉页脚列表的Render
    ListCellRenderer reportPageTypeRenderer = new DefaultListCellRenderer() {
		 public Component getListCellRendererComponent(
				JList list,
            	Object value,
            	int index,
            	boolean isSelected,
            	boolean cellHasFocus) {
 			 // The superclass call sets colors, font and selection state, and then the Integer's
 			 // default text is replaced with the type's localized name and a shared icon.
 			 super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
 
			 if (value != null && value instanceof Integer) {
				int type = ((Integer)value).intValue();
				setIcon(BaseUtils.readIcon("/com/fr/cell/images/logo.png"));
				if (type == 0) {
					setText(Inter.getLocText("HF-Default_Page"));
				} else if (type == 1) {
					setText(Inter.getLocText("HF-First_Page"));
				} else if (type == 2) {
					setText(Inter.getLocText("Utils-Last_Page"));
				} else if (type == 3) {
					setText(Inter.getLocText("HF-Odd_Page"));
				} else if (type == 4) {
					setText(Inter.getLocText("HF-Even_Page"));
				}
				 
				// Types with no entry in the table are shown disabled. The list is repainted
				// whenever the check box changes, so this stays current.
				if (reportHFHash != null) {
					Object hf = reportHFHash.get(new Integer(type));
					if (hf == null) {
						setEnabled(false);
					}
				}
			 }
			 
			 return this;
		 }
 	};
}
