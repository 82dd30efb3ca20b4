/*
 * Modal editor for the style of the selected float element or the current cell selection, split
 * into Format, Alignment, Font and Background tabs. Only the Format pane is built at start. The
 * other tabs hold plain JPanel placeholders that the tab change listener swaps for real panes the
 * first time each tab is viewed, and each pane is filled from oldStyle when created.
 * populate(ReportPane) works out which style to edit and fills the panes already built.
 * update(ReportPane) copies that style, lets each built pane write its part into the copy and
 * applies the result through StyleUtils to the float element or to each selected cell.
 */
package com.fr.dialog;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.StyleUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.AlignmentPane;
import com.fr.dialog.core.BackgroundPane;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.FormatPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog to edit the style of cell.
 */
public class StyleDialog extends BaseDialog {
	
	/**
	 * A window that is not a Frame is cast to Dialog to pick the constructor. The dialog is
	 * returned built but not shown.
	 */
	public static StyleDialog showWindow(Window parentWindow) {
		if (parentWindow instanceof Frame) {
			return new StyleDialog((Frame)parentWindow);
		} else {
			return new StyleDialog((Dialog)parentWindow);
		}
	}
	
	/**
	 * This is the style the panes are filled from. It is null until populate runs, so the Format
	 * pane built in initComponents starts unfilled.
	 */
	private Style		oldStyle;
	private FormatPane	formatPane = null;
	private AlignmentPane alignmentPane = null;
	private FRFontPane 	frFontPane = null;
	private BackgroundPane backgroundPane = null;
	
	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	public StyleDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	public StyleDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * init components
	 */
	protected void initComponents() {
        super.initComponents();

		JPanel contentPane = (JPanel) this.getContentPane();

		JTabbedPane tabbedPane = new JTabbedPane();
		contentPane.add(tabbedPane, BorderLayout.CENTER);

		// Only Format is built here. The three empty JPanels are placeholders that
		// tabChangeActionListener replaces by index 1 to 3, so this tab order must match its index
		// checks.
		tabbedPane.addTab(Inter.getLocText("Format"), getFormatPane());
		tabbedPane.addTab(Inter.getLocText("Alignment"), new JPanel());
		tabbedPane.addTab(Inter.getLocText("Sytle-FRFont"), new JPanel());
		tabbedPane.addTab(Inter.getLocText("Background"), new JPanel());
		
		tabbedPane.addChangeListener(this.tabChangeActionListener);
		
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Style"));
		this.setSize(465, 430);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Each getter builds its pane once and fills it from oldStyle if populate has already run.
	 * Later populate calls refresh built panes directly.
	 */
	private FormatPane getFormatPane(){
		if (formatPane == null) {
			formatPane = new FormatPane();
			if (oldStyle != null) {
				formatPane.populate(oldStyle.getFormat());
			}
		}
		
		return formatPane;
	}
	
	private AlignmentPane getAlignmentPane(){
		if (alignmentPane == null) {
			alignmentPane = new AlignmentPane();
			if (oldStyle != null) {
				alignmentPane.populate(oldStyle);
			}
		}
		
		return alignmentPane;
	}
	
	private FRFontPane getFRFontPane(){
		if (frFontPane == null) {
			frFontPane = new FRFontPane();
			if (oldStyle != null) {
				frFontPane.populate(oldStyle.getFRFont());
			}
		}
		
		return frFontPane;
	}
	
	private BackgroundPane getBackgroundPane(){
		if (backgroundPane == null) {
			backgroundPane = new BackgroundPane();
			if (oldStyle != null) {
				backgroundPane.populate(oldStyle.getBackground());
			}
		}
		
		return backgroundPane;
	}
	
	/**
	 * populate style pane.
	 * 
	 * @param reportPane report pane.
	 */
	public void populate(ReportPane reportPane) {
		Style style = analyzeCurrentStyle(reportPane);
		this.populate(style);
	}
	
    private Style analyzeCurrentStyle(ReportPane reportPane) {
        Style aselectedStyle = null;
        // 如果有选择的FloatElement, 则返回FloatElement的Style
        FloatElement fe = reportPane.getSelectedFloatElement();
        // A selected float element takes precedence over the cell selection. Its style object is
        // returned as is, while a cell's style is cloned.
        if (fe != null) {
            aselectedStyle = fe.getStyle();
        }
        else {
            // 如果选择的浮动元素为空, 则取当前编辑的单元格
            CellElement ce = null;
            // Only the edit cell is read here, not the whole selection. An empty cell, a cell
            // without a style or a failed clone falls through to the default.
            CellSelection cs = reportPane.getCellSelection();
            if (cs != null) {
                int column = cs.getEditColumn();
                int row = cs.getEditRow();
                Report report = reportPane.getReport();
                ce = report.getCellElement(column, row);
            }
            if (ce != null && ce.getStyle() != null) {
                try {
                    aselectedStyle = (Style)ce.getStyle().clone();
                } catch(CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                } 
            }
        }
        // If no element gave a style, the context's default style is edited instead.
        if (aselectedStyle == null) {
            aselectedStyle = (FRContext.getFRContext().getDefaultValues()).getStyle();
        }
        return aselectedStyle;
    }

	/**
	 * update style dialog
	 * 
	 * @param reportPane ReportPane.
	 * @return Boolean represents success or fail.
	 */
	public boolean update(ReportPane reportPane) {
		Style aselectedStyle = analyzeCurrentStyle(reportPane);
		
		Style style;
		try {
			// The edits go into a copy so that both the unedited and the edited style can be
			// passed to applyCellStyle. A failed clone is logged and nothing is applied.
			style = (Style)aselectedStyle.clone();
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			return false;
		}
		
		// False means alignment validation failed and a message was already shown, so the report
		// is left unchanged.
		if (!update(style)) {
			return false;
		}
        
        Report report = reportPane.getReport();
        FloatElement fe = reportPane.getSelectedFloatElement();
        if (fe != null) {
            // 如果FloatElement不为空, 则为FloatElement赋Style
            StyleUtils.applyCellStyle(aselectedStyle, style, fe.getStyle());
        }
        else {
            // 如果FloatElement为空, 则为选择区域赋Style
            CellSelection cs = reportPane.getCellSelection();
            // This visits every cell of the selection rectangle, row by row, offset from its first
            // row and column. For example, column 2 and row 3 with a column span of 2 and a row
            // span of 1 visits (2,3) and then (3,3).
            for (int j=0; j < cs.getRowSpan(); j++) {
                for (int k=0; k < cs.getColumnSpan(); k++) {
                    int column = k + cs.getColumn();
                    int row = j + cs.getRow();

                    CellElement ece = report.getCellElement(column, row);
                    // An empty position gets a new CellElement added to the report so the style
                    // has a cell to apply to.
                    if (ece == null) {
                        ece = new CellElement(column, row);
                        report.addCellElement(ece);
                    }
                    StyleUtils.applyCellStyle(aselectedStyle, style, ece.getStyle());
                }
            }
        }

        return true;
    }
	
	/**
	 * populate style
	 * 
	 * @param style the populated style
	 */
	protected void populate(Style style) {
		// Panes already built are refreshed now. Panes not yet built read oldStyle when their
		// getter first creates them.
		this.oldStyle = style;
		if (this.formatPane != null) {
			this.formatPane.populate(oldStyle.getFormat());
		}
        if (this.alignmentPane != null) {
            this.alignmentPane.populate(oldStyle);
        }
		if (this.frFontPane != null) {
			this.frFontPane.populate(oldStyle.getFRFont());
		}
		if (this.backgroundPane != null) {
			this.backgroundPane.populate(oldStyle.getBackground());
		}
		
	}

	/**
	 * update style
	 * 
	 * @param  newStyle the updated style
	 * @return True if update successfully, else not.
	 */
	protected boolean update(Style newStyle) {
		// Only the Alignment pane is validated, and this happens before any field is written, so a
		// failed check leaves newStyle untouched.
		try {
			if (this.alignmentPane != null) {
				this.alignmentPane.checkValid();
			}
		} catch (java.lang.Exception exc) {
			JOptionPane.showMessageDialog(this, exc.getMessage());
			return false;
		}
		
		// Each built pane writes its own part. A tab that was never opened leaves the cloned value
		// in place.
		if (formatPane != null) {
			newStyle.setFormat(this.formatPane.update());
		}
		if (alignmentPane != null) {
			this.alignmentPane.update(newStyle);
		}
		if (frFontPane != null) {
			newStyle.setFRFont(this.frFontPane.update());
		}
		if (backgroundPane != null) {
			newStyle.setBackground(this.backgroundPane.update());
		}
		
		return true;
    }
	
	private ChangeListener tabChangeActionListener = new ChangeListener(){

		// 首次选中某个页签时才创建对应的面板, 替换占位的JPanel.
		public void stateChanged(ChangeEvent e){
			Object obj =e.getSource();

			if (obj== null ||!(obj instanceof JTabbedPane)){
				return;
			}
			JTabbedPane tabPane =(JTabbedPane)obj;
			int index =tabPane.getSelectedIndex();

			Component comp=tabPane.getComponentAt(index);
			// The exact-class test matches only a placeholder, so each tab is swapped once, and
			// revisiting it keeps the built pane and its edits.
			if (comp.getClass()==JPanel.class){
				if (index==1){
					tabPane.setComponentAt(index,getAlignmentPane() );
				} else if (index==2){
					tabPane.setComponentAt(index, getFRFontPane());
				} else if (index==3){
					tabPane.setComponentAt(index, getBackgroundPane());
				}
			}

		};
	};
}
