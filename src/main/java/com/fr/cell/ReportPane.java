/*
 * Hosts a spreadsheet-style editor for a Report. The parts are a Grid, row and column headers, a
 * corner piece and two scroll bars, all laid out by RGridLayout, and they read selection, freeze,
 * scale and visibility state back from this pane. Editing commands (cut, copy, paste, clear,
 * merge, unmerge, select all) work on the current cell selection or the selected float element and
 * change the Report in place. Each then calls fireReportDataChanged, which may recalculate the
 * report, notifies ReportDataChangeListeners and repaints. Keyboard shortcuts wrap these commands
 * between startUndo and stopUndo, so snapshots taken before and after become one undoable edit. A
 * cell element listener keeps the grid's component map matched to cells whose value is an AWT
 * Component.
 */
package com.fr.cell;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.clipboard.ElementsCopy;
import com.fr.cell.clipboard.ElementsTransferable;
import com.fr.cell.core.DynamicScrollBar;
import com.fr.cell.core.GridUtils;
import com.fr.cell.core.RGridLayout;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.cell.undo.ReportState;
import com.fr.cell.undo.ReportStateEdit;
import com.fr.cell.undo.ReportUndoManager;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportUtils;
import com.fr.report.event.CellElementEvent;
import com.fr.report.event.CellElementListener;
import com.fr.util.Utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;

/**
 * The cell selection and the selected float element are kept apart by the setters here: setting a
 * float element nulls the cell selection, and setting a cell selection nulls the float element.
 * Code reading getCellSelection must therefore allow for null while a float element is selected.
 */
public class ReportPane extends JComponent {
    /** report */
    private Report _curReport = null;

    /** present cell selection */
    private CellSelection cellSelection = new CellSelection();

    /** present float element */
    private FloatElement selectedFloatElement = null;

    /** clear types */
    private static final int Clear_All = 0;
    /**
     * These three flags are the values accepted by innerClear. Clear_All removes covered cells,
     * Clear_Formats drops their style, and Clear_Contents drops their value.
     */
    private static final int Clear_Formats = 1;
    private static final int Clear_Contents = 2;

    /** undo manager */
    private UndoManager undoMananger;

    /** old undo report state */
    private ReportState oldReportState;

    /** support undo or not */
    private boolean supportUndo = true;

    /** whether undo states are cacheable */
    private boolean undoCacheable = false;

    // Components...
    protected Grid grid;

    protected GridRow gridRow;

    protected GridColumn gridColumn;

    protected GridCorner gridCorner;

    /**
     * Created in initComponents as DynamicScrollBar instances. The setters only swap the field and
     * do not re-add the bar to the layout.
     */
    protected JScrollBar verScrollBar, horScrollBar;

    /** listener to notice data update or notice the data show --- data report */
    private EventListenerList reportDataChangeListenerList = new EventListenerList();

    /** event object for listener */
    private transient ReportDataChangeEvent reportDataChangeEvent = null;

    /** Frozen area */
    private int frozenRow = 0;

    /**
     * Number of frozen columns. ensureColumnRowVisible subtracts it when turning a column index
     * into a horizontal scroll value, and adds it back when computing the last visible column.
     */
    private int frozenColumn = 0;

    /** scale */
    private double scale = 1;

    /** Properties */
    private boolean columnHeaderVisible = true;

    private boolean rowHeaderVisible = true;

    private boolean verticalScrollBarVisible = true;

    private boolean horizontalScrollBarVisible = true;

    private boolean showHiddenCellElement = true;

    /** if has the max row or not */
    private boolean rowEndless = true;

    /** if has the max column or not */
    private boolean columnEndless = true;

    /** tmp Rectangle2D */
    Rectangle2D.Double tmpRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);

    Rectangle2D.Double tmpRectangle2D_2 = new Rectangle2D.Double(0, 0, 0, 0);

    Rectangle2D.Double tmpRectangle2D_3 = new Rectangle2D.Double(0, 0, 0, 0);

    /**
     * Eight scratch rectangles, each created with x set to GridUtils.InValidDouble and zero size.
     * The array of the same shape that follows is built the same way.
     */
    Rectangle2D.Double[] tmpRectangle2Ds = new Rectangle2D.Double[]{
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0)};

    Rectangle2D.Double[] tmpRectangle2D2s = new Rectangle2D.Double[]{
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
            new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0)};

    /** tmp Line2D */
    Line2D tmpLine2D = new Line2D.Double(0d, 0d, 0d, 0d);

    /** cell element listener */
    private CellElementListener cellElementListener = new CellElementListener() {
        // For every index in the added range, a cell whose value is an AWT Component is recorded
        // in grid.componentMap under its CellElement. Unlike setReport, this does not call
        // grid.add for the component.
        public void intervalAdded(CellElementEvent ce) {
            Report tmpReport = (Report) ce.getSource();
            int start = ce.getIndex0();
            int end = ce.getIndex1();
            CellElement ce_ = null;
            for (int i = start; i <= end; i++) {
                ce_ = tmpReport.getCellElement(i);
                // The instanceof test already fails for null, so only Component values reach the
                // map.
                if (ce_.getValue() != null && ce_.getValue() instanceof Component) {
                    Component c = (Component) ce_.getValue();
                    // dynamic add and remove component
                    grid.componentMap.put(ce_, c);
                }
            }
        }

        // Mirrors intervalAdded: cells in the removed range that hold a Component lose their
        // componentMap entry. The cell is read back from the report by index, so the range must
        // still be readable when the event arrives.
        public void intervalRemoved(CellElementEvent cce) {
            Report tmpReport = (Report) cce.getSource();
            int start = cce.getIndex0();
            int end = cce.getIndex1();
            CellElement ce_ = null;
            for (int i = start; i <= end; i++) {
                ce_ = tmpReport.getCellElement(i);
                if (ce_.getValue() != null && ce_.getValue() instanceof Component) {
                    grid.componentMap.remove(ce_);
                }
            }
        }
    };

    /**
     * Delegates with no grid, so initComponents creates a default Grid.
     */
    public ReportPane() {
        this(null);
    }

    /**
     *
     * @param g 创建报表容器组建
     */
    public ReportPane(Grid g) {
        // The grid is stored before initComponents runs, because initComponents only creates a
        // Grid when this field is still null.
        this.grid = g;

        //初始化mask
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        //初始化组件
        initComponents();

        // With focus traversal keys disabled, Tab and Shift+Tab arrive as key events instead of
        // moving focus away.
        setFocusTraversalKeysEnabled(false);
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
        // 报表容器用GUI布局
        setLayout(new RGridLayout());

        // Each part is created only if it is still null, so a subclass or the constructor can
        // supply its own instances first.
        if (grid == null) {
            grid = new Grid();
        }
        if (this.gridColumn == null) {
            this.gridColumn = new GridColumn();
        }
        if (this.gridRow == null) {
            this.gridRow = new GridRow();
        }
        if (this.gridCorner == null) {
            this.gridCorner = new GridCorner();
        }

        // 分别添加相关联报表属性
        this.grid.setReportPane(this);
        // Every part receives a back reference to this pane, through which it reads the report,
        // selection, scale and frozen rows and columns.
        this.gridColumn.setReportPane(this);
        this.gridRow.setReportPane(this);
        this.gridCorner.setReportPane(this);

        // 报表设计器的默认的滚动条
        this.verScrollBar = new DynamicScrollBar(JScrollBar.VERTICAL, this);
        // The scroll bars are given this pane, and the layout places them by the names used in add
        // below.
        this.horScrollBar = new DynamicScrollBar(JScrollBar.HORIZONTAL, this);

        // These string constraints are the slot names RGridLayout uses to place each part.
        this.add("GridCorner", this.gridCorner);
        this.add("GridColumn", this.gridColumn);
        this.add("GridRow", this.gridRow);
        this.add("Grid", this.grid);
        this.add("VerScrollBar", this.verScrollBar);
        this.add("HorScrollBar", this.horScrollBar);
        // Key bindings are installed here, after the parts exist, because the pane's input map is
        // what receives keys while the grid, a descendant, has focus.
        initInputActionMap();

        // A zero minimum size lets containers shrink the pane freely.
        setMinimumSize(new Dimension(0, 0));
    }

    /**
     * 获得报表
     *
     */
    public Report getReport() {
        return _curReport;
    }

    /**
     * secReport must be non-null, because its cell count is read right away. The grid's component
     * children and map are rebuilt from scratch, the cell listener moves from the old report to
     * the new one, the selection resets to cell (0,0), and listeners are notified.
     */
    public void setReport(Report secReport) {
        Report oldValue = _curReport;

        this._curReport = secReport;
        // dynamic add and remove component
        if (grid != null) {
            // Removing every child and clearing the map drops the components of the previous
            // report before those of the new one are added.
            grid.removeAll();
            grid.componentMap.clear();
        }
        // Each cell holding a Component is added to the grid as a child and recorded in the map.
        // The validate call below then lays the children out.
        int clength = _curReport.getCellElementCount();
        CellElement ce_ = null;
        for (int i = 0; i < clength; i++) {
            ce_ = _curReport.getCellElement(i);
            if (ce_.getValue() != null && ce_.getValue() instanceof Component) {
                Component c = (Component) ce_.getValue();
                // dynamic add and remove component
                grid.add(c);
                grid.componentMap.put(ce_, c);
            }
        }

        // The listener is detached from the old report so that edits to it no longer change this
        // grid's component map.
        if (oldValue != null) {
            oldValue.removeCellElementListener(this.cellElementListener);
        }
        this._curReport.addCellElementListener(this.cellElementListener);

        // Any float selection belonging to the old report is dropped before the first cell is
        // selected.
        selectedFloatElement = null;
        this.getGrid().setDrawingFloatElement(null);
        GridUtils.doSelectCell(this, 0, 0);

        // The property change fires only after the new report, its listener and the initial
        // selection are in place, so handlers see a consistent pane.
        firePropertyChange("report", oldValue, this._curReport);

        //核心代码，主要用于添加component
        validate();
        // requestFocus is overridden to pass focus to the grid, so keyboard shortcuts work at
        // once.
        requestFocus();

        fireReportDataChanged();
    }

    /**
     * 获得格子
     *
     */
    public Grid getGrid() {
        return this.grid;
    }

    /**
     * 获得列头面板
     *
     */
    public GridColumn getGridColumn() {
        return this.gridColumn;
    }

    /**
     * 获得行头面板
     *
     */
    public GridRow getGridRow() {
        return this.gridRow;
    }

    /**
     * 获得报表角落组件
     */
    public GridCorner getGridCorner() {
        return this.gridCorner;
    }


    /**
     * 获得竖直的滚动条
     *
     */
    public JScrollBar getVerticalScrollBar() {
        return this.verScrollBar;
    }


    /**
     * 设置竖着的滚动条
     *
     */
    public void setVerticalScrollBar(JScrollBar verScrollBar) {
        this.verScrollBar = verScrollBar;
    }


    /**
     * 获得水平的滚动条
     *
     */
    public JScrollBar getHorizontalScrollBar() {
        return this.horScrollBar;
    }


    /**
     * 设置水平的滚动条
     *
     */
    public void setHorizontalScrollBar(JScrollBar horScrollBar) {
        this.horScrollBar = horScrollBar;
    }

    /**
     * 获得单元格选择
     *
     */
    public CellSelection getCellSelection() {
        return this.cellSelection;
    }

    /**
     * 设置单元格选择
     *
     */
    public void setCellSelection(CellSelection selec) {
        // A null selection is ignored. To deselect cells, a float element is selected instead.
        if (selec == null) {
            return;
        }
        // Nothing happens when the new selection equals the current one, so repeating a selection
        // fires no events.
        if (!ComparatorUtils.equals(this.cellSelection, selec)) {
            CellSelection oldValue = this.cellSelection;

            this.cellSelection = selec;
            selectedFloatElement = null;

            // cellSelection repaint
            repaint(20L);
            // The "cellSelection" event fires on any change. The "editCellSelection" event below
            // fires only when the edit cell's column, row, column span or row span differs.
            firePropertyChange("cellSelection", oldValue, this.cellSelection);

            // oldValue is null when a float element was selected before. That case goes to the
            // else branch, which always reports an edit cell change.
            if (oldValue != null && this.cellSelection != null) {
                if (oldValue.getEditColumn() != this.cellSelection.getEditColumn() ||
                        oldValue.getEditRow() != this.cellSelection.getEditRow() ||
                        oldValue.getEditColumnSpan() != this.cellSelection.getEditColumnSpan() ||
                        oldValue.getEditRowSpan() != this.cellSelection.getEditRowSpan()) {
                    firePropertyChange("editCellSelection", oldValue, this.cellSelection);
                }
            } else if (oldValue != null || this.cellSelection != null) {
                firePropertyChange("editCellSelection", oldValue, this.cellSelection);
            }
        }
    }


    /**
     * 得到被选中的要素
     */
    public FloatElement getSelectedFloatElement() {
        return selectedFloatElement;
    }

    /**
     * 设置被选中的浮动元素
     *
     */
    public void setSelectedFloatElement(FloatElement floatEle) {
        // A null float element is ignored, so this method cannot clear the float selection.
        if (floatEle == null) {
            return;
        }
        // On a real change, the float element is stored, the cell selection is set to null, and a
        // "selectedFloatElement" event fires with the old and new elements.
        if (!ComparatorUtils.equals(this.selectedFloatElement, floatEle)) {
            FloatElement oldValue = this.selectedFloatElement;

            this.selectedFloatElement = floatEle;
            // if selectedFloatElement has been setted, cellSelection will be setted as null.
            this.cellSelection = null;
            // floatSelection repaint
            repaint();
            firePropertyChange("selectedFloatElement", oldValue, this.selectedFloatElement);
        }
    }

    /**
     * 是否支持undo
     *
     */
    public boolean isSupportUndo() {
        return supportUndo;
    }

    /**
     * 设置是否支持undo
     *
     */
    public void setSupportUndo(boolean isSupport) {
        supportUndo = isSupport;
    }

    /**
     * undo状态是否可以缓存
     *
     */
    public boolean isUndoCacheable() {
        return undoCacheable;
    }

    /**
     * 设置是否是可以缓存的
     */
    public void setUndoCacheable(boolean undoCacheable) {
        this.undoCacheable = undoCacheable;
    }

    /**
     * 快捷键剪切
     *
     */
    public void cut() {
        // 报表没有写权限,就不能有剪切板操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            // A report that is not editable leaves the clipboard untouched as well: copy is not
            // reached.
            return;
        }
        // 先复制
        copy();
        // 再删除
        if (innerClear(Clear_All)) {
            // Listeners and recalculation run only when innerClear reports a change. The copy step
            // above has already filled the clipboard either way.
            fireReportDataChanged();
        }
    }

    /**
     * 快捷键copy
     *
     */
    public void copy() {
        // The clipboard gets one primary object: a clone of the float element, or the ElementsCopy
        // for the cell selection. For cells, a plain-text form is added after it.
        ElementsTransferable elementsTransferable = null;
        if (this.getSelectedFloatElement() != null) {// 复制浮动元素
            // 为了避免Paste之后的对象与原对象发生关系,需要clone
            try {
                // A clone is stored so that later edits to the original float element do not reach
                // what is pasted.
                elementsTransferable = new ElementsTransferable();
                elementsTransferable.addObject(this.getSelectedFloatElement().clone());
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
            }
        } else {// 复制普通元素
            elementsTransferable = new ElementsTransferable();
            // 计算cellSelection 中的ElementsCopy
            ElementsCopy ec = GridUtils.caculateElementsCopyFromCellSelection(this);
            // When the selection yields no ElementsCopy, only an empty transferable is placed on
            // the clipboard.
            if (ec != null) {
                elementsTransferable.addObject(ec);
            }
        }
        // 这边要添加上String类型
        Object obj = elementsTransferable.getFirstObject();
        if (obj != null && obj instanceof ElementsCopy) {
            ElementsCopy tmpObj = (ElementsCopy) obj;
            // The elements are sorted first, so rows appear in order while the text is built.
            tmpObj.sortElementList();

            // Builds tab-separated text: one tab between values of the same row, one newline for
            // each row step. For example, A and B in row 0 and C in row 2 give "A\tB\n\nC". Gaps
            // between columns in a row get no extra tabs.
            StringBuffer sb = new StringBuffer();
            int index = -1;
            for (int i = 0, len = tmpObj.getCellElementCount(); i < len; i++) {
                CellElement ce = tmpObj.getCellElement(i);
                // The first element's row becomes the base, so the text starts without leading
                // newlines.
                if (index == -1) {
                    index = ce.getRow();
                }
                // A jump from row r to row r+k appends k newlines. This keeps empty rows in
                // between as blank lines.
                if (index < ce.getRow()) {
                    for (int j = index; j < ce.getRow(); j++) {
                        sb.append('\n');
                    }
                    index = ce.getRow();
                }
                // A tab goes in only when the text so far does not end at a line start, so no line
                // begins with a separator.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
                    sb.append('\t');
                }

                sb.append(ce.getValue());
            }
            // Adding the string after the element data lets programs that only read text still
            // receive the cell values.
            elementsTransferable.addObject(sb.toString());
        }
        Transferable trans = elementsTransferable;
        // The transferable is also passed as the clipboard owner.
        FRCoreContext.getFRCoreContext().getClipboard(this.getGrid()).setContents(trans, elementsTransferable);
    }

    /**
     * 快捷键粘贴
     *
     */
    public boolean paste() {
        // Paste needs the grid to be editable. This is a different test from the report-level flag
        // that cut and clear check.
        if (!isEditable()) {
            return false;
        }
        // Content的变化，CellReport发生变化
        Report tmpReport = this.getReport();
        // The clipboard comes from FRCoreContext for the grid, and this pane is passed as the
        // requestor.
        Transferable trans = FRCoreContext.getFRCoreContext().getClipboard(this.getGrid()).getContents(this);
        if (trans == null) {
            return false;
        }
        Object transferedData = null;
        try {
            try {
                // Non-string element data is tried first. If that throws, the plain string flavor
                // is used instead, so text copied from other programs still pastes.
                transferedData = ElementsTransferable.getElementNotStringTransderData(trans);
            } catch (Exception e) {
                e.printStackTrace();
                transferedData = trans.getTransferData(DataFlavor.stringFlavor);
            }

            int column;
            int row;
            // A pasted float element is cloned again, so repeated pastes of one clipboard entry
            // never share an instance.
            if (transferedData instanceof FloatElement) {
                FloatElement fl = (FloatElement) ((FloatElement) transferedData).clone();
                // When a cell is selected, the float element is anchored at the edit cell.
                // Otherwise it keeps its copied anchor.
                if (this.getCellSelection() != null) {
                    fl.setColumn(this.getCellSelection().getEditColumn());
                    fl.setRow(this.getCellSelection().getEditRow());
                }
                // 避免与已有浮动元素位置重叠
                while (isContainSameBoundFloatElement(this.getReport(), fl)) {
                    // Each step moves the element 5 down and 5 right until no existing float
                    // element has the same cell, offsets and size. A third paste of the same
                    // element ends up 10 from the original.
                    fl.setTopDistance(fl.getTopDistance() + 5);
                    fl.setLeftDistance(fl.getLeftDistance() + 5);
                }
                tmpReport.addFloatElement(fl);
            } else {// 普通元素粘贴,可能是elementsCopy,可能是String
                // Every non-float paste writes relative to the edit cell, so without a cell
                // selection nothing is pasted.
                CellSelection cs = getCellSelection();
                if (cs == null) {
                    return false;
                }
                if (transferedData instanceof ElementsCopy) {
                    ElementsCopy ec = (ElementsCopy) transferedData;
                    int editColumn = this.getCellSelection().getEditColumn();
                    int editRow = this.getCellSelection().getEditRow();
                    // A single copied cell has three outcomes. On an empty target it is added as
                    // is. If it is at least as large as the target cell, it replaces that cell. If
                    // it is smaller, only its value is copied into the existing cell.
                    if (ec.getCellElementCount() == 1) {
                        CellElement copyCE = ec.getCellElement(0);
                        CellElement ce = tmpReport.getCellElement(editColumn, editRow);
                        if (ce == null) {// 为null可以直接添加粘贴过来的
                            copyCE.setColumn(editColumn);
                            copyCE.setRow(editRow);
                            // Edit range and selection are set to the pasted cell's bounds, so a
                            // merged cell pasted here is selected whole.
                            tmpReport.addCellElement(copyCE);
                            // 将选中编辑Cell范围和选择范围全部设为刚粘贴的Cell,这样下次点粘贴时不会被覆盖
                            cs.setEditRange(editColumn, editRow, copyCE.getColumnSpan(), copyCE.getRowSpan());
                            cs.setRange(editColumn, editRow, copyCE.getColumnSpan(), copyCE.getRowSpan());
                        } else {
                            if (copyCE.getColumnSpan() >= ce.getColumnSpan() && copyCE.getRowSpan() >= ce.getRowSpan()) {
                                // When the spans differ, the copy is larger than the target in at
                                // least one direction. It is anchored at the edit cell and the
                                // selection grows to its size.
                                if (copyCE.getColumnSpan() != ce.getColumnSpan() || copyCE.getRowSpan() != ce.getRowSpan()) {
                                    copyCE.setColumn(editColumn);
                                    copyCE.setRow(editRow);
                                    tmpReport.removeCellElement(ce);
                                    tmpReport.addCellElement(copyCE);

                                    cs.setEditRange(editColumn, editRow, copyCE.getColumnSpan(), copyCE.getRowSpan());
                                    cs.setRange(editColumn, editRow, copyCE.getColumnSpan(), copyCE.getRowSpan());
                                } else {
                                    copyCE.setColumn(ce.getColumn());
                                    copyCE.setRow(ce.getRow());
                                    tmpReport.removeCellElement(ce);
                                    // Same spans: the copy takes the target's exact position, and
                                    // addCellElement is called with false, unlike the add in the
                                    // branch above.
                                    tmpReport.addCellElement(copyCE, false);
                                }
                            } else {
                                // A smaller copy must not cut into the target's merge, so only the
                                // value is moved over.
                                ce.setValue(copyCE.getValue());
                            }
                        }
                    } else {
                        // 拷贝粘贴多个Cell时,要看看是否是在可编辑区域.否则,不能粘贴
                        CellElement ceLast;

                        // Every target position in the copied block's span, counted from the edit
                        // cell, must be editable. A 2x3 block pasted at column 4, row 1 checks
                        // columns 4–5 and rows 1–3 before anything changes.
                        int copyColumnSpan = ec.getColumnSpan();
                        int copyRowSpan = ec.getRowSpan();
                        for (column = editColumn; column < editColumn + copyColumnSpan; column++) {
                            for (row = editRow; row < editRow + copyRowSpan; row++) {
                                if (!ReportUtils.isEditableCellElement(tmpReport, tmpReport.getCellElement(column, row))) {
                                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                                            Inter.getLocText("Utils-Can't_paste_to_uneditable_area") + ".",
                                            Inter.getLocText("Error"),
                                            JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }

                        // Every existing cell that overlaps the target block is removed, including
                        // merged cells that only partly overlap. The loop runs backwards so that
                        // removing by index does not shift cells that are still to be checked.
                        for (int i = tmpReport.getCellElementCount() - 1; i >= 0; i--) {
                            ceLast = tmpReport.getCellElement(i);
                            if (ReportUtils.intersects(editColumn, editRow, copyColumnSpan, copyRowSpan, ceLast.getColumn(), ceLast.getRow(),
                                    ceLast.getColumnSpan(), ceLast.getRowSpan())) {
                                tmpReport.removeCellElement(i);
                            }
                        }

                        for (int i = 0, len = ec.getCellElementCount(); i < len; i++) {
                            CellElement newCeLast = ec.getCellElement(i);
                            // Each copied cell is cloned and its stored column and row are added
                            // to the edit cell as offsets. The clipboard entry stays unchanged for
                            // later pastes.
                            newCeLast = (CellElement) newCeLast.clone();
                            newCeLast.setColumn(editColumn + newCeLast.getColumn());
                            newCeLast.setRow(editRow + newCeLast.getRow());
                            tmpReport.addCellElement(newCeLast, false);
                        }

                        // The edit range becomes whatever cell now sits at the edit position, or
                        // 1x1 if none. The selection covers the whole pasted block.
                        ceLast = tmpReport.getCellElement(editColumn, editRow);
                        if (ceLast != null) {
                            cs.setEditRange(ceLast.getColumn(), ceLast.getRow(), ceLast.getColumnSpan(), ceLast.getRowSpan());
                        } else {
                            cs.setEditRange(editColumn, editRow, 1, 1);
                        }
                        cs.setRange(editColumn, editRow, copyColumnSpan, copyRowSpan);
                    }
                } else if (transferedData instanceof String) {// 系统剪贴板考虑以".tab"为分隔,以"\n"为换行
                    // Text is split on newlines into rows and on tabs into columns, starting at
                    // the edit cell. Line i, field j goes to column + j, row + i.
                    column = cs.getEditColumn();
                    row = cs.getEditRow();

                    // 判断是否能粘贴上去
                    String[] rowStrs = Utils.splitString((String) transferedData, '\n');
                    // The first pass only checks that every target cell is editable. A rejected
                    // paste therefore leaves the report unchanged.
                    for (int i = 0; i < rowStrs.length; i++) {
                        String[] colStrs = Utils.splitString(rowStrs[i], '\t');
                        for (int j = 0; j < colStrs.length; j++) {
                            if (!ReportUtils.isEditableCellElement(tmpReport, tmpReport.getCellElement(column + j, row + i))) {
                                JOptionPane.showMessageDialog(
                                        SwingUtilities.getWindowAncestor(this),
                                        Inter.getLocText("Utils-Can't_paste_to_uneditable_area") + ".",
                                        Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }

                    // The second pass writes the values, after the first pass has passed for the
                    // whole block.
                    rowStrs = Utils.splitString((String) transferedData, '\n');
                    for (int i = 0; i < rowStrs.length; i++) {
                        String[] colStrs = Utils.splitString(rowStrs[i], '\t');
                        for (int j = 0; j < colStrs.length; j++) {
                            String cellString = colStrs[j];
                            // A field starting with "=" becomes a Formula. Other fields become
                            // numbers where possible, and text otherwise.
                            if (cellString.startsWith("=")) {//如果是公式
                                tmpReport.setCellValue(column + j, row + i, new Formula(cellString));
                            } else {
                                try {
                                    tmpReport.setCellValue(column + j, row + i, Double.valueOf(colStrs[j]));
                                } catch (NumberFormatException e) {
                                    // If plain parsing fails, commas are removed and parsing is
                                    // tried again. "1,234" becomes 1234.0, and "abc" stays the
                                    // text "abc".
                                    String colStrsJ = Utils.replaceAllString(colStrs[j], ",", "");
                                    try {
                                        tmpReport.setCellValue(column + j, row + i, Double.valueOf(colStrsJ));
                                    } catch (NumberFormatException nfe) {
                                        tmpReport.setCellValue(column + j, row + i, colStrs[j]);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any other transfer object is placed as the value of the edit cell, creating
                    // the cell if it is missing.
                    column = cs.getEditColumn();
                    row = cs.getEditRow();
                    CellElement ce = tmpReport.getCellElement(column, row);

                    if (!ReportUtils.isEditableCellElement(tmpReport, ce)) {
                        JOptionPane.showMessageDialog(
                                SwingUtilities.getWindowAncestor(this),
                                Inter.getLocText("Utils-Can't_paste_to_uneditable_area") + ".",
                                Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    if (ce == null) {
                        ce = new CellElement(column, row, transferedData);
                        tmpReport.addCellElement(ce, false);
                    } else {
                        ce.setValue(transferedData);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure during paste is logged and reported as false. No data change event
            // fires, so the caller records no undo edit.
            FRContext.getFRContext().getLogger().log(Level.WARNING, ex.getMessage(), ex);
            return false;
        }
        // Runs only on success, so listeners and recalculation follow each paste that changed the
        // report.
        this.fireReportDataChanged();
        return true;
    }

    // 该浮动元素的bounds是否已经存在
    private boolean isContainSameBoundFloatElement(Report cr, FloatElement fl) {
        // Two float elements count as the same place only if they share the anchor cell, top
        // offset, left offset and size, compared through ComparatorUtils.
        if (fl == null) {
            return false;
        }
        int floatCount = cr.getFloatElementCount();

        for (int i = 0; i < floatCount; i++) {
            FloatElement temp = cr.getFloatElement(i);
            if (temp.getColumn() != fl.getColumn() || temp.getRow() != fl.getRow()) {
                continue;
            }
            if (temp.getTopDistance() != fl.getTopDistance()) {
                continue;
            }
            if (temp.getLeftDistance() != fl.getLeftDistance()) {
                continue;
            }
            if (!ComparatorUtils.equals(temp.getSize(), fl.getSize())) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 确保行和列是可视的
     */
    public void ensureColumnRowVisible(int col, int row) {
        Grid g = getGrid();

        // The last visible scroll values are current value plus extent plus one. When rows or
        // columns are bounded, they are capped at the report's last row or column minus the frozen
        // count.
        int maxVerticalValue = g.getVerticalValue() + g.getVerticalExtent() + 1;
        int maxHorizontalValue = g.getHorizontalValue() + g.getHorizontalExtent() + 1;
        if (!isRowEndless()) {
            maxVerticalValue = Math.min(maxVerticalValue, this.getReport().getLastRow() - getFrozenRow());
        }
        if (!isColumnEndless()) {
            maxHorizontalValue = Math.min(maxHorizontalValue, this.getReport().getLastColumn() - getFrozenColumn());
        }

        // 得到最大的行和列
        int realmaxhv = maxHorizontalValue + getFrozenColumn();
        // Adding back the frozen counts turns the scroll-based limits into absolute row and column
        // indexes.
        int realmaxvv = maxVerticalValue + getFrozenRow();

        // 给获得水平滚动横板设置值
        if (g.getHorizontalValue() > col) {
            // A column left of the viewport becomes the first scrolled column. Example: horizontal
            // value 5, target column 3: the scroll bar is set to 3.
            getHorizontalScrollBar().setValue(col);

            // 第二种情况
        } else if (col >= realmaxhv - g.getHorizontalExtent() || col <= getFrozenColumn()) {
            // 给设置滚动的值
            if (realmaxhv - 1 <= col) {
                // Scrolls so the column is the last one visible. With value 5, extent 10 and no
                // frozen columns, the limit is 16. For column 20 the bar becomes 20+1-10 = 11,
                // while column 10 leaves the bar unchanged.
                getHorizontalScrollBar().setValue(col + 1 - g.getHorizontalExtent() - getFrozenColumn());

            }
        }

        if (g.getVerticalValue() > row) {
            // A row above the viewport becomes the first scrolled row. With vertical value 5, row
            // 2 sets the bar to 2.
            getVerticalScrollBar().setValue(row);
        } else if (row < realmaxvv - g.getVerticalExtent() && row > getFrozenRow()) {
            // A row inside the visible band below the frozen rows scrolls to the row minus the
            // frozen count. With 2 frozen rows, value 5 and extent 10, row 7 sets the bar to 5.
            getVerticalScrollBar().setValue(row - getFrozenRow());
        } else if (realmaxvv - 1 <= row) {
            // A row at or past the last visible row scrolls so it becomes the bottom row. With
            // value 5, extent 10 and no frozen rows, row 20 sets the bar to 11.
            getVerticalScrollBar().setValue(row + 1 - g.getVerticalExtent() - getFrozenRow());
        }
    }

    /**
     * 清除选中的单元格
     */
    public void clearAll() {
        // 报表没有写权限,就不能有清除操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        // Removes the covered cells entirely, then notifies listeners when innerClear reports a
        // change.
        if (innerClear(Clear_All)) {
            fireReportDataChanged();
        }
    }

    /**
     * 清除选中单元格的样式
     */
    public void clearFormats() {
        // 报表没有写权限,就不能有清除操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        if (innerClear(Clear_Formats)) {
            fireReportDataChanged();
        }
    }

    /**
     * 清除选中单元格的内容
     */
    public void clearContents() {
        // 报表没有写权限,就不能有清除操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        if (innerClear(Clear_Contents)) {
            fireReportDataChanged();
        }
    }

    /**
     * 能不能合并单元格
     * @return 是否同意合并单元格
     */
    public boolean canMergeCell() {
        // 报表没有写权限,就不能有合并单元格操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            // Merging needs an editable report, no selected float element, and a selection wider
            // or taller than one cell. The selection is read without a null check, so a cell
            // selection must exist once the float test passes.
            return false;
        }
        if (this.getSelectedFloatElement() != null) {
            return false;
        }
        CellSelection cs = this.getCellSelection();
        // 当前选择的格子可以横跨或者竖着
        return cs.getColumnSpan() > 1 || cs.getRowSpan() > 1;
    }

    /**
     * 合并单元格并返回是否成功
     * @return 是否要合并
     */
    public boolean mergeCell() {
        if (!canMergeCell()) {
            return false;
        }
        CellSelection cs = this.getCellSelection();
        // 判断是否可以进行合并等操作
        if (cs.getColumnSpan() == 1 && cs.getRowSpan() == 1) {
            // A second span check after canMergeCell; a 1x1 selection returns false.
            return false;
        }

        // Only cells whose whole bounds lie inside the selection rectangle take part. Merged cells
        // that only partly overlap it are left unchanged.
        Rectangle2D rec = new Rectangle(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
        // 选中报表对象
        Report tmpReport = this.getReport();
        // 本单元格的示例
        CellElement ce = null;
        boolean willContinue = true;
        if (willContinue) {
            // 在这个Reprot中合并的Cell集合
            List removeToBeList = new ArrayList();
            for (int i = 0, len = tmpReport.getCellElementCount(); i < len; i++) {
                ce = tmpReport.getCellElement(i);
                Rectangle2D rect_cellcell = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(),
                        ce.getRowSpan());
                // rec -> 在选中区域， rect_cellcell CellElement 区域
                if (rec.contains(rect_cellcell)) {
                    removeToBeList.add(ce);
                }
            }
            if (removeToBeList.size() > 1) {
                // Merging more than one cell asks for confirmation first, and any answer other
                // than YES cancels with false.
                if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this),
                        Inter.getLocText("Des-Merger_Cell"), Inter.getLocText("Utils-Merge_Cell"),
                        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.YES_OPTION) {
                    return false;
                }
                // The surviving cell is chosen as the leftmost one, and among cells in that column
                // the topmost. For cells at (col 2,row 1), (col 1,row 3) and (col 1,row 2), the
                // cell at column 1, row 2 is kept.
                int mineRow = ((CellElement) removeToBeList.get(0)).getRow();
                int mineCol = ((CellElement) removeToBeList.get(0)).getColumn();
                int index = 0;
                // 迪卡尔坐标系,一般数据坐标的,[0,0]表示的是左上角
                for (int i = 1; i < removeToBeList.size(); i++) {
                    CellElement tmpCE = (CellElement) removeToBeList.get(i);
                    if (tmpCE.getColumn() <= mineCol) {
                        if (tmpCE.getColumn() < mineCol) {
                            mineCol = tmpCE.getColumn();
                            mineRow = tmpCE.getRow();
                            index = i;
                        } else {
                            if (tmpCE.getRow() < mineRow) {
                                mineRow = tmpCE.getRow();
                                index = i;
                            }
                        }
                    }
                }
                cs.setEditColumn(cs.getColumn());
                cs.setEditRow(cs.getRow());
                cs.setColumnSpan(cs.getColumnSpan());
                cs.setRowSpan(cs.getRowSpan());
                // 取左上角的元素作为合并后的单元格
                ce = (CellElement) removeToBeList.get(index);
                // The kept cell takes the selection's origin and span. The other contained cells
                // are removed together with their values.
                ce.setColumn(cs.getColumn());
                ce.setRow(cs.getRow());
                ce.setColumnSpan(cs.getColumnSpan());
                ce.setRowSpan(cs.getRowSpan());

                for (int i = 0; i < removeToBeList.size(); i++) {
                    if (i != index) {
                        tmpReport.removeCellElement((CellElement) removeToBeList.get(i));
                    }
                }
            } else if (removeToBeList.size() == 1) {
                // A single contained cell is stretched to cover the whole selection, and no
                // confirmation is asked.
                CellElement tmpCE = (CellElement) removeToBeList.get(0);
                tmpCE.setColumn(cs.getColumn());
                tmpCE.setRow(cs.getRow());
                tmpCE.setColumnSpan(cs.getColumnSpan());
                tmpCE.setRowSpan(cs.getRowSpan());
            } else {
                // removeToBeList.size() == 0
                // 当前全在选择区里面的Cell没有一个，这时候从选择区里面的左上角产生一个空的Cell::所以,你拖动了一列,就可以合并了(空)
                CellElement nce = new CellElement(cs.getColumn(), cs.getRow());
                // When no cell lies fully inside, an empty-valued cell spanning the selection is
                // created at its top-left, so even a dragged empty range can be merged.
                nce.setColumnSpan(cs.getColumnSpan());
                nce.setRowSpan(cs.getRowSpan());
                nce.setValue("");
                tmpReport.addCellElement(nce);
            }
            // The edit range is set to the merged area, so the new merged cell becomes the edit
            // cell.
            cs.setEditColumn(cs.getColumn());
            cs.setEditRow(cs.getRow());
            cs.setEditColumnSpan(cs.getColumnSpan());
            cs.setEditRowSpan(cs.getRowSpan());

            fireReportDataChanged();
        }

        // true means the merge command ran, including the branches that change nothing visible.
        // Only the cancelled confirmation and the failed checks return false.
        return true;// true代表我进来了,不代表我真正合并了.
    }

    /**
     *
     * 合并单元格 cl
     */
    protected void mergeCellElementList(Report re, List list) {
        // Merges a list of cells into one: it keeps the cell nearest the top-left, removes the
        // others from the report, and stretches the kept cell to the list's far edges. An empty
        // list changes nothing.
        if (list.size() <= 0) {
            return;
        }

        CellElement cecomp, ce;
        int len = list.size();
        // rowEnd and colEnd hold the largest exclusive end (start plus span) seen so far in each
        // direction.
        int rowEnd = 0;
        int colEnd = 0;
        int compIndex = 0;
        ce = (CellElement) list.get(0);
        // 循环多个列表类型的元素集合
        for (int i = 0; i < len; i++) {
            cecomp = (CellElement) list.get(i);

            // Example: cells (col 1,row 1) 2x1, (col 3,row 1) 1x2 and (col 1,row 2) 1x1 give
            // colEnd max(3,4,2)=4 and rowEnd max(2,3,3)=3.
            if (cecomp.getRow() + cecomp.getRowSpan() > rowEnd) {
                rowEnd = cecomp.getRow() + cecomp.getRowSpan();
            }
            if (cecomp.getColumn() + cecomp.getColumnSpan() > colEnd) {
                colEnd = cecomp.getColumn() + cecomp.getColumnSpan();
            }

            // A later cell replaces the current pick only when it is no further right and no
            // further down, and strictly closer in at least one direction. A cell above but to the
            // right never replaces it.
            if ((cecomp.getRow() < ce.getRow() && cecomp.getColumn() < ce.getColumn())
                    || (cecomp.getRow() == ce.getRow() && cecomp.getColumn() < ce.getColumn())
                    || (cecomp.getRow() < ce.getRow() && cecomp.getColumn() == ce.getColumn())) {
                ce = cecomp;
                compIndex = i;
            }
        }

        for (int i = 0; i < len; i++) {
            if (i != compIndex) {
                re.removeCellElement((CellElement) list.get(i));
            }
        }
        // In the example the kept cell at (col 1,row 1) gets row span 3-1=2 and column span 4-1=3.
        ce.setRowSpan(rowEnd - ce.getRow());
        ce.setColumnSpan(colEnd - ce.getColumn());
    }

    /**
     * 单元格不合并
     *
     * @return True if cell can be unmerged.
     */
    public boolean canUnMergeCell() {
        // 报表没有写权限,就不能有取消合并单元格操作.
        if (!this.getReport().getReportGUIAttr().isEditable()) {
            return false;
        }
        CellSelection selection = getCellSelection();
        if (null == selection) {
            return false;
        }
        // Unmerging needs a multi-cell selection that contains at least one cell spanning more
        // than one row or column.
        if (selection.getColumnSpan() <= 1 && selection.getRowSpan() <= 1) {
            return false;
        }
        // Only cells fully inside the selection count, gathered by getContainedCellElementList. A
        // merged cell that sticks out past the selection is not found.
        List cl = getContainedCellElementList();
        for (int i = 0; i < cl.size(); i++) {
            CellElement cellElement = (CellElement) cl.get(i);
            if ((cellElement.getColumnSpan() > 1)
                    || (cellElement.getRowSpan() > 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消合并单元格
     *
     * @return 是否取消了合并
     */
    public boolean unMergeCell() {
        if (!canUnMergeCell()) {
            return false;
        }
        List cl = getContainedCellElementList();
        for (int i = 0, r = cl.size(); i < r; i++) {
            CellElement cellElement = (CellElement) cl.get(i);
            // The original spans are saved before the reset, because they bound the loop that
            // fills the area the merge had covered.
            int x = cellElement.getColumnSpan();
            int y = cellElement.getRowSpan();

            cellElement.setColumnSpan(1);
            cellElement.setRowSpan(1);

            // 不合并后,其余的单元格
            for (int col = cellElement.getColumn(); col < cellElement.getColumn() + x; col++) {
                // Every position the merge covered, except its own top-left, gets a new empty
                // cell. A 2x2 cell at column 2, row 3 adds cells at (3,3), (2,4) and (3,4).
                for (int row = cellElement.getRow(); row < cellElement.getRow() + y; row++) {
                    if (col != cellElement.getColumn() || row != cellElement.getRow()) {
                        getReport().addCellElement(new CellElement(col, row), false);
                    }
                }
            }
        }
        // The edit range shrinks to one cell, the top-left cell that was merged.
        getCellSelection().setEditColumnSpan(1);
        getCellSelection().setEditRowSpan(1);
        fireReportDataChanged();
        return true;
    }

    /**
     * Returns the cells lying fully inside the current selection rectangle. It returns an empty
     * list while a float element is selected, so merge checks then find nothing.
     */
    private List getContainedCellElementList() {
        List arrayList = new ArrayList();

        // 含浮动元素，不允许合在一起
        if (getSelectedFloatElement() != null) {
            return arrayList;
        }

        Report cr = getReport();
        CellSelection editC = getCellSelection();
        Rectangle rectangle = new Rectangle(editC.getColumn(), editC.getRow(),
                editC.getColumnSpan(), editC.getRowSpan());

        int ch = cr.getCellElementCount();
        for (int i = 0; i < ch; i++) {
            CellElement ce = cr.getCellElement(i);
            Rectangle r_aux = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());

            // A cell whose bounds equal the selection exactly is added and ends the scan. Only
            // cells checked before it can join the list as well.
            if (rectangle.equals(r_aux)) {
                arrayList.add(ce);
                break;
            }
            // 选中的cell
            if (rectangle.contains(r_aux)) {
                // Cells that only partly overlap the selection are skipped, as the empty
                // intersects branch below shows.
                arrayList.add(ce);
                continue;
            }
            if (rectangle.intersects(r_aux)) {
                // not arrayList.add(ce);
            }
        }
        return arrayList;
    }

    /**
     * After an edit, the report may be recalculated; then every ReportDataChangeListener is told
     * and a repaint is scheduled. Calling it with no report set still notifies listeners.
     */
    public void fireReportDataChanged() {
        // 这个会让数据发生变化
        Report report = getReport();
        if (report != null) {
            boolean recal = false;
            // For a WorkBook, one sheet set to auto-recalculate is enough to recalculate the whole
            // book. The loop stops at the first such sheet.
            if (report instanceof WorkBook) {
                WorkBook book = (WorkBook) report;
                for (int i = 0; i < book.getReportCount(); i++) {
                    if (book.getReport(i).isAutoRecalculate()) {
                        recal = true;
                        break;
                    }
                }
            } else {
                recal = report.isAutoRecalculate();
            }

            // A failed recalculation is logged and does not stop the listener notification below.
            try {
                if (recal) {
                    report.recalculate();
                }
            } catch (Exception ex) {
                FRCoreContext.log(ex);
            }
        }

        fireReportDataChangeListener();
        repaint(10L);
    }

    /**
     * 添加reportDataChange监控
     */
    public void addReportDataChangeListener(ReportDataChangeListener l) {
        // The listener's Class object is loaded on first use and cached in the static field, and
        // it serves as the EventListenerList key.
        reportDataChangeListenerList.add(reportDataChangeListenerClass == null ?
                (reportDataChangeListenerClass = classForName("com.fr.cell.event.ReportDataChangeListener")) : reportDataChangeListenerClass, l);
    }

    /**
     * 移除ReportDataChange监听
     */
    public void removeReportDataChangeListener(ReportDataChangeListener l) {
        reportDataChangeListenerList.remove(reportDataChangeListenerClass == null ? (reportDataChangeListenerClass = classForName("com.fr.cell.event.ReportDataChangeListener")) : reportDataChangeListenerClass, l);
    }

    /**
     * fireReportDataChanged 监控
     */
    public void fireReportDataChangeListener() {
        Object[] listeners = reportDataChangeListenerList.getListenerList();
        // EventListenerList stores class and listener pairs in one flat array, so the loop steps
        // back two entries at a time. Listeners added later are called first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (reportDataChangeListenerClass == null ?
                    (reportDataChangeListenerClass = classForName("com.fr.cell.event.ReportDataChangeListener")) : reportDataChangeListenerClass)) {
                // One event instance, created on first need, is shared by all notifications from
                // this pane.
                if (reportDataChangeEvent == null) {
                    // lazily create the event:
                    this.reportDataChangeEvent = new ReportDataChangeEvent(this);
                }
                ((ReportDataChangeListener) listeners[i + 1]).reportDataChanged(this.reportDataChangeEvent);
            }
        }
    }

    /**
     * 初始化绑定键
     */
    protected void initInputActionMap() {
        // Bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so the shortcuts fire while the grid, a
        // child of this pane, has focus.
        InputMap im = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap am = getActionMap();

        // Both maps are cleared first, so calling this again never leaves old bindings behind.
        im.clear();
        am.clear();

        // cut
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK), "cut");
        // Ctrl+X: startUndo records the state before cut, and stopUndo adds the edit even when cut
        // changed nothing.
        am.put("cut", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                startUndo();

                cut();

                stopUndo();
            }
        });

        // copy
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), "copy");
        am.put("copy", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // Copy leaves the report unchanged, so, as with the Copy menu item, no undo edit
                // is recorded.
                startUndo();

                copy();
            }
        });

        // paste
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), "paste");
        am.put("paste", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                startUndo();

                // Ctrl+V: stopUndo runs only when paste returns true. A refused or failed paste
                // adds no undo edit.
                if (paste()) { // 只有真正可以进行paste才添加undo操作
                    stopUndo();
                }
            }
        });

        // clear cell contents
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete_content");
        am.put("delete_content", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // Delete clears only cell values. Ctrl+Delete below removes the cells entirely.
                // Each is bracketed by startUndo and stopUndo.
                startUndo();

                clearContents();

                stopUndo();
            }
        });

        // clear cell all
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK), "delete_all");
        am.put("delete_all", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                startUndo();

                clearAll();

                stopUndo();
            }
        });

        // Ctrl+A selects every used cell. Selection alone changes no data, so no undo state is
        // taken.
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "a_ctrl");
        am.put("a_ctrl", new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                selectAll();
            }
        });
    }

    // select all
    final void selectAll() {
        // The selection starts at the origin and is sized from the report's last column and row
        // plus one, then GridUtils.dealCellSelection applies it to the grid.
        Report report = getReport();
        int maxCol = report.getLastColumn();
        int maxRow = report.getLastRow();

        setCellSelection(new CellSelection(0, 0, 0, 0, maxCol + 1, maxRow + 1));

        GridUtils.dealCellSelection(this);
    }

    /**
     * 获得缩放比例尺
     *
     */
    public double getScale() {
        return this.scale;
    }

    /**
     * 设置缩放比例尺
     *
     */
    public void setScale(double newValue) {
        double oldValue = this.scale;

        this.scale = newValue;
        // The scale is boxed as Double for the property event, then the pane repaints at the new
        // zoom.
        firePropertyChange("scale", new Double(oldValue), new Double(this.scale));

        repaint();
    }

    /**
     * 冻结的列
     *
     */
    public int getFrozenColumn() {
        return this.frozenColumn;
    }

    /**
     * 设置冻结的列
     *
     */
    public void setFrozenColumn(int freezeCol) {
        // Like setFrozenRow, this fires a property change and repaints. It does not check the
        // value against the report's size.
        int oldValue = this.frozenColumn;

        this.frozenColumn = freezeCol;
        firePropertyChange("frozenColumn", oldValue, this.frozenColumn);

        repaint();
    }

    /**
     * 获得冻结的行
     *
     */
    public int getFrozenRow() {
        return this.frozenRow;
    }

    /**
     * 设置冻结的行
     *
     */
    public void setFrozenRow(int freezeRow) {
        int oldValue = this.frozenRow;

        this.frozenRow = freezeRow;
        firePropertyChange("frozenRow", oldValue, this.frozenRow);

        repaint();
    }

    /**
     * 列头是否可见
     *
     */
    public boolean isColumnHeaderVisible() {
        return this.columnHeaderVisible;
    }

    /**
     * 设置列头的可见性
     */
    public void setColumnHeaderVisible(boolean canVisible) {
        // Header visibility changes the layout, so resizeAndRepaint revalidates as well as
        // repainting.
        boolean oldValue = this.columnHeaderVisible;

        this.columnHeaderVisible = canVisible;
        firePropertyChange("columnHeaderVisible", oldValue, this.columnHeaderVisible);

        resizeAndRepaint();
    }

    /**
     * 行头是否可见
     */
    public boolean isRowHeaderVisible() {
        return this.rowHeaderVisible;
    }

    /**
     * 设置行头的可见性
     */
    public void setRowHeaderVisible(boolean canVisible) {
        boolean oldValue = this.rowHeaderVisible;

        this.rowHeaderVisible = canVisible;
        firePropertyChange("rowHeaderVisible", oldValue, this.rowHeaderVisible);

        resizeAndRepaint();
    }

    /**
     * 纵向滚动条是否可见
     *
     */
    public boolean isVerticalScrollBarVisible() {
        return verticalScrollBarVisible;
    }

    /**
     * 设置纵向滚动条的可见性
     *
     */
    public void setVerticalScrollBarVisible(boolean verticalScrollBarVisible) {
        // This only stores the flag: no property event fires and no repaint is asked for. The
        // horizontal setter below works the same way.
        this.verticalScrollBarVisible = verticalScrollBarVisible;
    }

    /**
     * 水平滚动条是否可见
     *
     */
    public boolean isHorizontalScrollBarVisible() {
        return horizontalScrollBarVisible;
    }

    /**
     * 设置水平滚动条是否可见
     *
     */
    public void setHorizontalScrollBarVisible(boolean horizontalScrollBarVisible) {
        this.horizontalScrollBarVisible = horizontalScrollBarVisible;
    }

    /**
     * 在面板是否可以编辑
     *
     */
    public boolean isEditable() {
        // Editability is held by the grid, and this pane only forwards to it. Paste checks this
        // flag, while cut, clear and merge check the report's GUI attribute.
        return grid.isEditable();
    }

    public void setEditable(boolean editable) {
        grid.setEditable(editable);
    }

    /**
     * 列数是否没有上限
     */
    public boolean isColumnEndless() {
        return columnEndless;
    }

    /**
     * 设置列数是否没有上限
     */
    public void setColumnEndless(boolean columnEndless) {
        // Switching a bounded or unbounded direction changes the scrollable extent, so the pane
        // revalidates. The flag also caps ensureColumnRowVisible.
        boolean oldValue = this.columnEndless;
        this.columnEndless = columnEndless;
        firePropertyChange("columnEndless", oldValue, this.columnEndless);

        resizeAndRepaint();
    }

    /**
     * 行数是否没有上限
     */
    public boolean isRowEndless() {
        return rowEndless;
    }

    /**
     * 设置行数是否没有上限
     */
    public void setRowEndless(boolean rowEndless) {
        boolean oldValue = this.rowEndless;
        this.rowEndless = rowEndless;
        firePropertyChange("rowEndless", oldValue, this.rowEndless);

        resizeAndRepaint();
    }

    /**
     * 是否展现隐藏的
     */
    public boolean isShowHiddenCellElement() {
        return showHiddenCellElement;
    }

    /**
     * This stores the flag only. Unlike the other display setters, it fires no event and does not
     * repaint.
     */
    public void setShowHiddenCellElement(boolean showHiddenCellElement) {
        this.showHiddenCellElement = showHiddenCellElement;
    }

    /**
     * 创建一个弹窗
     *
     * @param me event触发的哪个组件
     * @return 弹窗
     */
    public JPopupMenu createPopupMenu(MouseEvent me) {
        // The mouse event is ignored, and the call goes to the no-argument version.
        return createPopupMenu();
    }

    /**
     * 创建弹窗
     *
     */
    public JPopupMenu createPopupMenu() {
        // Returns null in this class, meaning no popup menu.
        return null;
    }

    /**
     * 获得行的弹窗
     *
     * @param me event触发的哪个组件
     * @param row 当前行数
     * @return 弹窗
     */
    public JPopupMenu createRowPopupMenu(MouseEvent me, int row) {
        return null;
    }

    /**
     * 获得列的弹窗
     *
     * @param me     event触发的哪个组件
     * @param column 当前列数
     * @return 弹窗
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent me, int column) {
        return null;
    }

    /**
     * 清除
     *
     */
    protected boolean innerClear(int clearFlag) {
        // With no float element selected, the cells to clear are gathered by the same containment
        // rules as getContainedCellElementList. Otherwise the selected float element is removed.
        if (this.getSelectedFloatElement() == null) {
            List list = new ArrayList();
            // 当前选中的组件
            CellSelection cs = getCellSelection();
            // The cell selection is read without a null check. This branch runs only when no float
            // element is selected, and the setters then keep a cell selection.
            Rectangle rec = new Rectangle(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
            CellElement ce;

            for (int i = 0, len = this.getReport().getCellElementCount(); i < len; i++) {
                ce = this.getReport().getCellElement(i);

                // A cell without its own GUI attributes is judged by
                // ReportCoreConstants.DEFAULT_CELLGUIATTR.
                CellGUIAttr guiAttr = ce.getCellGUIAttr();
                if (guiAttr == null) {
                    guiAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
                }
                // Cells whose editable state is 2 are never collected, so every clear mode leaves
                // them unchanged.
                if (guiAttr.getEditableState() != 2) {
                    Rectangle rec_cellcell = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
                    // Value Cell
                    if (rec.equals(rec_cellcell)) {
                        list.add(ce);
                        // An exact match with the selection ends the scan after adding that cell,
                        // as in getContainedCellElementList.
                        break;
                    }
                    // 覆盖CellElement
                    if (rec.contains(rec_cellcell)) {
                        list.add(ce);
                        continue;
                    }
                    if (rec.intersects(rec_cellcell)) {
                        // not list.add(ce);
                    }
                }
            }

            // Clear_All removes the collected cells from the report, together with value, style
            // and span.
            if (clearFlag == Clear_All) {
                Report tmpReport = this.getReport();
                Object cg;
                for (int i = 0; i < list.size(); i++) {
                    cg = list.get(i);
                    if (cg instanceof CellElement) {
                        tmpReport.removeCellElement((CellElement) cg);
                    }
                }
                return true;
            } else if (clearFlag == Clear_Contents) {
                // Clear_Contents keeps each cell and its style, and sets the value to null.
                Object cg;
                for (int i = 0; i < list.size(); i++) {
                    cg = list.get(i);
                    if (cg instanceof CellElement) {
                        ((CellElement) cg).setValue(null);
                    }
                }
                return true;
            } else if (clearFlag == Clear_Formats) {
                // Clear_Formats sets each cell's style to null and keeps its value.
                Object cg;
                for (int i = 0; i < list.size(); i++) {
                    cg = list.get(i);
                    if (cg instanceof CellElement) {
                        ((CellElement) cg).setStyle(null);
                    }
                }
            }
            // Every cell branch returns true, even when nothing was collected, so callers always
            // fire a data change.
            return true;
        } else {
            // Removing a float element moves the selection to the last remaining float element.
            // When none remain, a fresh cell selection is made.
            getReport().removeFloatElement(this.getSelectedFloatElement());
            int num = getReport().getFloatElementCount();
            if (num > 0) {
                this.setSelectedFloatElement(getReport().getFloatElement(num - 1));
            } else {
                this.setCellSelection(new CellSelection());
            }
        }
        return true;
    }

    /**
     * 获取undoManager
     *
     */
    public UndoManager getUndoManager() {
        // The manager is created on first use and keeps at most 5 edits, so older edits can no
        // longer be undone.
        if (undoMananger == null) {
            undoMananger = new ReportUndoManager();
            undoMananger.setLimit(5);// 只缓存五次undo操作
        }
        return undoMananger;
    }

    /**
     * Captures a ReportState with a cloned report, a cloned selection, the selected float
     * element's index and both scroll values. It returns null when the report cannot be cloned.
     */
    private ReportState createReportState() {
        Report cRport;
        try {
            cRport = (Report) this.getReport().clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

        CellSelection cellSelect = null;
        // The selected float element is stored by position in the report's list, found with
        // equals. It stays -1 when no float element is selected or none matches.
        int selectedItem = -1;

        if (this.getCellSelection() != null) {
            try {
                cellSelect = (CellSelection) this.getCellSelection().clone();
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
            }
        }

        if (this.getSelectedFloatElement() != null) {
            Report tmp = this.getReport();
            FloatElement fb = this.getSelectedFloatElement();
            for (int i = 0; i < tmp.getFloatElementCount(); i++) {
                if (fb.equals(tmp.getFloatElement(i))) {
                    selectedItem = i;
                    break;
                }
            }
        }

        // The scroll positions are saved so that undo and redo can restore the view as well as the
        // data.
        int verticalValue = this.getGrid().getVerticalValue();
        int horizontalValue = this.getGrid().getHorizontalValue();

        return new ReportState(cRport, cellSelect, selectedItem,
                verticalValue, horizontalValue, this.isUndoCacheable());
    }

    /**
     * 开始undo动作
     */
    public void startUndo() {
        // startUndo and stopUndo share oldReportState, so each stopUndo pairs with the latest
        // startUndo. Nothing is recorded when undo support is off.
        if (supportUndo) {
            oldReportState = createReportState();
        }

    }

    /**
     * 停止undo动作
     */
    public void stopUndo() {
        if (supportUndo) {
            ReportState newReportState = createReportState();
            // One edit holds the before and after snapshots together with this pane.
            // getUndoManager creates the manager on first use.
            getUndoManager().addEdit(new ReportStateEdit(this, oldReportState, newReportState));
        }
    }

    // 焦点交给表格
    public void requestFocus() {
        // Focus goes to the grid instead of this container, so keys arrive where the ancestor
        // bindings in initInputActionMap can handle them.
        getGrid().requestFocus();
    }

    /**
     * Used by setters that change the layout: revalidate lays the parts out again, and repaint
     * redraws them.
     */
    protected void resizeAndRepaint() {
        revalidate();
        repaint();
    }

    /**
     * 鼠标滚轮滚动竖直滚动条
     */
    protected void processMouseWheelEvent(MouseWheelEvent e) {
        // Wheel events arrive only because the constructor enabled MOUSE_WHEEL_EVENT_MASK.
        switch (e.getID()) {
            case MouseWheelEvent.MOUSE_WHEEL:
                // Each wheel notch moves the vertical bar three units. A rotation of -2 scrolls up
                // by 6, and the bar's own model keeps the value in range.
                int rotation = e.getWheelRotation();
                // 竖着的update
                getVerticalScrollBar().setValue(getVerticalScrollBar().getValue() + 3 * rotation);
                break;
            default:
                break;
        }
    }


    // Loads a class by name, turning a missing class into NoClassDefFoundError.
    static Class classForName(String className) {
        // Loads the class named by a string. A missing class is rethrown as NoClassDefFoundError,
        // an Error, so callers need no checked exception handling.
        try {
            return Class.forName(className);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());

        }
    }

    /** cached ReportDataChangeListener class */
    static Class reportDataChangeListenerClass;
}
