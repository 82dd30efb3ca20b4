/*
 * Grid draws a report and edits it in place through its ReportPane, which supplies the report,
 * scale, frozen counts, scroll values, selection and undo steps; Grid reads these from the pane on
 * every call and keeps no copy. Painting starts in paintComponent, which splits the area into
 * frozen and scrolled parts. It then hands each part to paintPart, which works in unscaled report
 * units. An edit runs from startCellEditingAt or startFloatEditing, through the editor's listener,
 * which writes the value and closes the undo step, to removeEditor, which clears the shared edit
 * fields. The mouse handler keeps its drag state from press to release, and the key handlers move
 * the selection or start editing.
 */
package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.GUIHelper;
import com.fr.cell.core.GridUtils;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.FloatEditor;
import com.fr.cell.editor.GeneralCellEditor;
import com.fr.cell.event.CellEditorEvent;
import com.fr.cell.event.CellEditorListener;
import com.fr.cell.event.FloatEditorEvent;
import com.fr.cell.event.FloatEditorListener;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportConstants;
import com.fr.report.ReportSettings;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.util.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.JTextComponent;

/**
 * The cell area of a ReportPane. It paints the cells, merged cells, float elements, the selection
 * and the page lines of the pane's report, handles mouse and keys (selecting, filling by dragging
 * the selection's corner, moving, resizing and drawing float elements) and runs the cell and float
 * editors. With frozen rows or columns the area is painted in up to four parts: frozen rows and
 * columns never scroll, the rest shows from the scroll bars' values on.
 */
public class Grid extends BaseGridComponent {
    /** Components that are cell values, by their cell element; ReportPane keeps it up to date. */
    Map componentMap = new HashMap();

    /**
     * Grid lines are a light grey, and the selection fill has alpha 50 so cell contents show
     * through it.
     */
    private static final Color GRID_LINE_COLOR = new Color(210, 210, 210);
    private static final Color SELECTION_FILL_COLOR = new Color(90, 120, 200, 50);
    private static final Color PAGINATE_LINE_COLOR = Color.red;

    /**
     * When false, startCellEditingAt and startFloatEditing refuse to begin an edit; selecting and
     * painting do not depend on it.
     */
    private boolean editable = true;
    private boolean selectableUneditableCell = true;
    private boolean showHorizontalFrozenLine = true;
    /**
     * Used for both frozen lines: the vertical one after the frozen columns and the horizontal one
     * below the frozen rows.
     */
    private Color horizontalFrozenLineColor = Color.black;
    /**
     * Off by default; when on, paintComponent adds the lines GridUtils computes and paintPart adds
     * the dashed page lines.
     */
    private boolean showPaginateLine = false;

    /** editors by the class of the value they edit */
    private Map defaultCellEditors = new HashMap();
    /**
     * Looked up the same way as defaultCellEditors; the constructor puts a text editor under
     * Object, so a float value with no editor of its own finds that one.
     */
    private Map defaultFloatEditors = new HashMap();

    // the edit going on: at most one of cellEditor and floatEditor is set
    private CellEditor cellEditor;
    /**
     * The cell being edited, which may be a new element that is not yet in the report; the cell
     * listener tells the two apart by asking the report for the element at its column and row.
     */
    private CellElement editingCellElement;
    private FloatEditor floatEditor;
    private FloatElement editingFloatElement;
    /**
     * The component the editor returned. A Window is only shown, never added to the grid, so
     * removeEditor removes it from the grid only when it is not a Window; installEditorComponent
     * also checks this field after a modal dialog closes.
     */
    private Component editorComponent;

    /** a float element waiting to be drawn with the mouse */
    private FloatElement drawingFloatElement;

    /**
     * Also called by editorKeyHandler once Enter or Tab has ended an edit, so the selection moves
     * as if the key had been pressed on the grid.
     */
    private GridKeyHandler keyHandler = new GridKeyHandler();
    /**
     * One instance handles both button and motion events, so its drag fields carry from
     * mousePressed through mouseDragged to mouseReleased; paintComponent also has it paint the
     * drag outline.
     */
    private GridMouseHandler mouseHandler = new GridMouseHandler();

    public Grid() {
        setFocusable(true);
        setRequestFocusEnabled(true);
        // Tab must reach the key handler instead of moving the focus
        setFocusTraversalKeysEnabled(false);
        setOpaque(true);
        // No layout manager: editor components and cell-value components get explicit bounds from
        // installEditorComponent and layoutCellComponents.
        setLayout(null);

        // The Object entries are the final fallback of findEditor, so a value class with no editor
        // of its own still gets one of these.
        setDefaultCellEditor(Object.class, new GeneralCellEditor());
        setDefaultFloatEditor(Object.class, new TextFloatEditor());

        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addKeyListener(keyHandler);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Whether cells that cannot be edited can still be selected.
     */
    public boolean isSelectableUneditableCell() {
        return selectableUneditableCell;
    }

    public boolean isShowHorizontalFrozenLine() {
        return showHorizontalFrozenLine;
    }

    public Color getHorizontalFrozenLineColor() {
        return horizontalFrozenLineColor;
    }

    /**
     * Shows the lines where the report breaks into printed pages.
     */
    public void setShowPaginateLine(boolean showPaginateLine) {
        this.showPaginateLine = showPaginateLine;
        repaint();
    }

    /**
     * The float element to place with the next mouse drag (a click gives its own size); null
     * stops drawing.
     */
    public void setDrawingFloatElement(FloatElement floatElement) {
        this.drawingFloatElement = floatElement;
        // The cursor follows the mode: mouseMoved keeps the draw cursor while an element is
        // waiting, and drawFloatElement calls this with null once the element is placed.
        setCursor(floatElement == null ? GUIConstants.CellDefaultCursor : GUIConstants.DrawCursor);
    }

    /**
     * The editor used for cells whose value is of the class, or of a subclass or implementation of
     * it that has no editor of its own.
     */
    public void setDefaultCellEditor(Class valueClass, CellEditor editor) {
        defaultCellEditors.put(valueClass, editor);
    }

    public CellEditor getDefaultCellEditor(Class valueClass) {
        return (CellEditor) findEditor(defaultCellEditors, valueClass, true);
    }

    public void setDefaultFloatEditor(Class valueClass, FloatEditor editor) {
        defaultFloatEditors.put(valueClass, editor);
    }

    public FloatEditor getDefaultFloatEditor(Class valueClass) {
        return (FloatEditor) findEditor(defaultFloatEditors, valueClass, true);
    }

    /**
     * Looks the class up, then its interfaces, then its superclasses and theirs; Object, the
     * general editor, only when withObject is set.
     */
    private static Object findEditor(Map editors, Class valueClass, boolean withObject) {
        // Walks up from the class itself. Object is left out of the loop, so its entry is reached
        // only through the fallback at the end. For Integer the order is Integer, Integer's
        // interfaces, Number, Number's interfaces, then Object.
        for (Class c = valueClass; c != null && c != Object.class; c = c.getSuperclass()) {
            if (editors.containsKey(c)) {
                return editors.get(c);
            }
            Class[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                // Interfaces are searched recursively with withObject false. An interface with no
                // entry therefore yields null instead of the Object editor, and the walk can still
                // go on to the superclasses.
                Object editor = findEditor(editors, interfaces[i], false);
                if (editor != null) {
                    return editor;
                }
            }
        }
        // Reached when nothing on the class chain matched; a null valueClass comes here directly.
        return withObject ? editors.get(Object.class) : null;
    }

    /**
     * Rows scrolled past the frozen ones.
     */
    public int getVerticalValue() {
        ReportPane reportPane = getReportPane();
        // Returns 0 when there is no pane or no scroll bar, so the offset arithmetic in columnX,
        // rowY and paintComponent treats the grid as unscrolled.
        return reportPane == null || reportPane.getVerticalScrollBar() == null ? 0 : reportPane.getVerticalScrollBar().getValue();
    }

    public int getHorizontalValue() {
        ReportPane reportPane = getReportPane();
        return reportPane == null || reportPane.getHorizontalScrollBar() == null ? 0 : reportPane.getHorizontalScrollBar().getValue();
    }

    /**
     * Rows shown whole below the frozen ones, from the first scrolled row on.
     */
    public int getVerticalExtent() {
        ReportPane reportPane = getReportPane();
        if (reportPane == null || reportPane.getReport() == null) {
            return 0;
        }
        // Row heights are unscaled, so the pixel height is divided by the scale first; at scale 2,
        // a grid 400 pixels high holds 200 units of rows.
        return extent(ReportHelper.getRowHeightList(reportPane.getReport()), reportPane.getFrozenRow(),
                getVerticalValue(), getHeight() / reportPane.getScale());
    }

    public int getHorizontalExtent() {
        ReportPane reportPane = getReportPane();
        if (reportPane == null || reportPane.getReport() == null) {
            return 0;
        }
        return extent(ReportHelper.getColumnWidthList(reportPane.getReport()), reportPane.getFrozenColumn(),
                getHorizontalValue(), getWidth() / reportPane.getScale());
    }

    private static int extent(DynamicValueList sizeList, int frozen, int value, double length) {
        // rest is what is left of the length after the frozen block; if the frozen rows or columns
        // fill it, nothing scrolled is visible and the extent is 0.
        double rest = length - sizeList.getRangeValueFromZero(frozen);
        if (rest <= 0) {
            return 0;
        }
        int start = frozen + value;
        // start is the first scrolled index past the frozen ones; the count returned is the index
        // getValueIndex gives for rest from start, less start.
        return sizeList.getValueIndex(rest, start) - start;
    }

    /**
     * Where a column starts in the grid, unscaled: frozen columns from the left edge, the others
     * moved left by the scrolled columns.
     */
    private double columnX(DynamicValueList columnWidthList, int column) {
        int fc = getReportPane().getFrozenColumn();
        double x = columnWidthList.getRangeValueFromZero(column);
        // Example with every width 10, one frozen column and a scroll value of 2: column 3 starts
        // at 30 from zero. Less the 20 of columns 1 and 2 scrolled past, it lands at 10, right
        // after the frozen column. A frozen column keeps its absolute position.
        return column < fc ? x : x - columnWidthList.getRangeValue(fc, fc + getHorizontalValue());
    }

    private double rowY(DynamicValueList rowHeightList, int row) {
        int fr = getReportPane().getFrozenRow();
        double y = rowHeightList.getRangeValueFromZero(row);
        // Rows follow the same rule as columnX: frozen rows keep their place, and the others move
        // up by the heights of the rows scrolled past.
        return row < fr ? y : y - rowHeightList.getRangeValue(fr, fr + getVerticalValue());
    }

    /**
     * Bounds of a block of cells in the grid, in pixels.
     */
    private Rectangle2D getCellBounds(int column, int row, int columnSpan, int rowSpan) {
        Report report = getReportPane().getReport();
        DynamicValueList cw = ReportHelper.getColumnWidthList(report);
        DynamicValueList rh = ReportHelper.getRowHeightList(report);
        double scale = getReportPane().getScale();
        // Positions and sizes come in report units from the width and height lists and are
        // multiplied by the scale here, so callers get pixels; a span adds up the sizes of every
        // column and row it covers.
        return new Rectangle2D.Double(columnX(cw, column) * scale, rowY(rh, row) * scale,
                cw.getRangeValue(column, column + columnSpan) * scale, rh.getRangeValue(row, row + rowSpan) * scale);
    }

    /**
     * Bounds of a float element in the grid, in pixels.
     */
    private Rectangle2D getFloatBounds(FloatElement floatElement) {
        // A float element is stored as an anchor cell plus distances from that cell's top-left
        // corner, so its pixel position is the cell's position plus the scaled distances.
        Rectangle2D rect = getCellBounds(floatElement.getColumn(), floatElement.getRow(), 1, 1);
        double scale = getReportPane().getScale();
        return new Rectangle2D.Double(rect.getX() + floatElement.getLeftDistance() * scale,
                rect.getY() + floatElement.getTopDistance() * scale,
                floatElement.getSize().getWidth() * scale, floatElement.getSize().getHeight() * scale);
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(Color.white);
        // The background is filled before the report check, so a pane with no report still paints
        // white.
        g2.fillRect(0, 0, getWidth(), getHeight());
        ReportPane reportPane = getReportPane();
        Report report = reportPane == null ? null : reportPane.getReport();
        if (report == null) {
            return;
        }
        // Cell-value components are placed before painting, so they follow scrolling and scaling
        // on each repaint.
        layoutCellComponents();

        DynamicValueList cw = ReportHelper.getColumnWidthList(report);
        DynamicValueList rh = ReportHelper.getRowHeightList(report);
        double scale = reportPane.getScale();
        int fc = reportPane.getFrozenColumn();
        int fr = reportPane.getFrozenRow();
        int hv = getHorizontalValue();
        int vv = getVerticalValue();
        // fw and fh are the unscaled width of the frozen columns and height of the frozen rows;
        // they split the area into parts and place the frozen lines.
        double fw = cw.getRangeValueFromZero(fc);
        double fh = rh.getRangeValueFromZero(fr);
        double width = getWidth() / scale;
        double height = getHeight() / scale;

        // part 0 is the frozen columns (rows), part 1 the scrolled ones
        for (int a = 0; a < 2; a++) {
            // With no frozen columns the frozen part is skipped and only the scrolled part is
            // painted; rows work the same way below.
            if (a == 0 && fc <= 0) {
                continue;
            }
            int c0 = a == 0 ? 0 : fc + hv;
            // The scrolled part runs one column past the extent, so a column only partly visible
            // at the right edge is still painted and the clip cuts it.
            int c1 = a == 0 ? fc - 1 : fc + hv + getHorizontalExtent() + 1;
            if (!reportPane.isColumnEndless()) {
                // When isColumnEndless is false, columns after report.getLastColumn() are not
                // painted.
                c1 = Math.min(c1, report.getLastColumn());
            }
            for (int b = 0; b < 2; b++) {
                if (b == 0 && fr <= 0) {
                    continue;
                }
                int r0 = b == 0 ? 0 : fr + vv;
                int r1 = b == 0 ? fr - 1 : fr + vv + getVerticalExtent() + 1;
                if (!reportPane.isRowEndless()) {
                    r1 = Math.min(r1, report.getLastRow());
                }
                // Each part gets its own copy of the graphics, scaled so paintPart can work in
                // report units, and disposed afterwards so its clip and transform do not carry
                // into the next part.
                Graphics2D pg = (Graphics2D) g2.create();
                pg.scale(scale, scale);
                // The clip keeps each part in its own region: frozen columns from 0 to fw,
                // scrolled ones from fw to the grid width. Both are in unscaled units because the
                // scale is already applied.
                pg.clip(new Rectangle2D.Double(a == 0 ? 0 : fw, b == 0 ? 0 : fh,
                        a == 0 ? fw : width - fw, b == 0 ? fh : height - fh));
                // The scrolled part is shifted back by the size of the columns and rows scrolled
                // past. With fc 2 and a horizontal value of 3, column 5 is the first scrolled
                // column; moving left by the widths of columns 2 to 4 puts it at fw, right after
                // the frozen columns.
                pg.translate(a == 0 ? 0 : -cw.getRangeValue(fc, fc + hv), b == 0 ? 0 : -rh.getRangeValue(fr, fr + vv));
                paintPart(pg, report, cw, rh, c0, c1, r0, r1);
                pg.dispose();
            }
        }

        // The frozen lines are drawn in pixels on the unscaled graphics after every part, so no
        // part paints over them.
        if (showHorizontalFrozenLine) {
            g2.setPaint(horizontalFrozenLineColor);
            if (fc > 0) {
                g2.draw(new Line2D.Double(fw * scale, 0, fw * scale, getHeight()));
            }
            if (fr > 0) {
                g2.draw(new Line2D.Double(0, fh * scale, getWidth(), fh * scale));
            }
        }
        if (showPaginateLine) {
            List lines = new ArrayList();
            // GridUtils fills the list with lines in report units, so they are drawn on a scaled
            // copy.
            GridUtils.calculateForcedPagingOfCellElement(lines, reportPane);
            Graphics2D pg = (Graphics2D) g2.create();
            pg.scale(scale, scale);
            pg.setPaint(PAGINATE_LINE_COLOR);
            for (int i = 0; i < lines.size(); i++) {
                pg.draw((Line2D) lines.get(i));
            }
            pg.dispose();
        }
        // The drag outline is painted last, in pixels, so it shows on top of everything.
        mouseHandler.paintDragging(g2);
    }

    /**
     * Paints columns c0 to c1 and rows r0 to r1 on a graphics that uses the report's own
     * coordinates: grid lines, cell contents, cell borders, page lines, float elements and the
     * selection.
     */
    private void paintPart(Graphics2D g, Report report, DynamicValueList cw, DynamicValueList rh,
                           int c0, int c1, int r0, int r1) {
        ReportPane reportPane = getReportPane();
        // Bounds of the part in report units; the grid lines span exactly these, so they stop at
        // the part's edges.
        double left = cw.getRangeValueFromZero(c0);
        double right = cw.getRangeValueFromZero(c1 + 1);
        double top = rh.getRangeValueFromZero(r0);
        double bottom = rh.getRangeValueFromZero(r1 + 1);

        g.setPaint(GRID_LINE_COLOR);
        // Going to c1 + 1 draws the right edge of the last column; the row loop draws the bottom
        // edge the same way.
        for (int c = c0; c <= c1 + 1; c++) {
            double x = cw.getRangeValueFromZero(c);
            g.draw(new Line2D.Double(x, top, x, bottom));
        }
        for (int r = r0; r <= r1 + 1; r++) {
            double y = rh.getRangeValueFromZero(r);
            g.draw(new Line2D.Double(left, y, right, y));
        }

        List cells = new ArrayList();
        for (int i = 0, len = report.getCellElementCount(); i < len; i++) {
            CellElement ce = report.getCellElement(i);
            // A cell is kept when its span overlaps the part, so a merged cell that starts in an
            // earlier part is still painted where it reaches into this one.
            if (ce.getColumn() > c1 || ce.getColumn() + ce.getColumnSpan() <= c0
                    || ce.getRow() > r1 || ce.getRow() + ce.getRowSpan() <= r0) {
                continue;
            }
            CellGUIAttr guiAttr = ce.getCellGUIAttr();
            // Hidden cells are skipped unless the pane is set to show them; a cell with no GUI
            // attributes counts as visible.
            if (!reportPane.isShowHiddenCellElement() && guiAttr != null && !guiAttr.isVisible()) {
                continue;
            }
            cells.add(ce);
        }
        // all contents go first, so no neighbour's background covers a border
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < cells.size(); i++) {
                CellElement ce = (CellElement) cells.get(i);
                double w = cw.getRangeValue(ce.getColumn(), ce.getColumn() + ce.getColumnSpan());
                double h = rh.getRangeValue(ce.getRow(), ce.getRow() + ce.getRowSpan());
                if (w <= 0 || h <= 0) {
                    continue;
                }
                Graphics2D cg = (Graphics2D) g.create();
                // Each cell paints on a translated copy, starting from its own top-left corner and
                // using its whole spanned size.
                cg.translate(cw.getRangeValueFromZero(ce.getColumn()), rh.getRangeValueFromZero(ce.getRow()));
                if (k == 0) {
                    // Content is clipped to the cell. Borders, painted in the second pass, are not
                    // clipped, so they can lie on the cell's edge.
                    cg.clip(new Rectangle2D.Double(0, 0, w, h));
                    if (ce.getColumnSpan() > 1 || ce.getRowSpan() > 1) {
                        // a merged cell hides the grid lines inside it
                        cg.setPaint(Color.white);
                        // The fill is inset by half a unit so the merged cell's outer grid lines
                        // stay visible.
                        cg.fill(new Rectangle2D.Double(0.5, 0.5, w - 1, h - 1));
                    }
                    ce.paintContent(cg, w, h);
                } else {
                    ce.paintBorder(cg, w, h);
                }
                cg.dispose();
            }
        }

        if (showPaginateLine) {
            paintPageLines(g, report, left, right, top, bottom);
        }

        FloatElement selectedFloat = reportPane.getSelectedFloatElement();
        for (int i = 0, len = report.getFloatElementCount(); i < len; i++) {
            FloatElement fe = report.getFloatElement(i);
            Rectangle2D rect = new Rectangle2D.Double(cw.getRangeValueFromZero(fe.getColumn()) + fe.getLeftDistance(),
                    rh.getRangeValueFromZero(fe.getRow()) + fe.getTopDistance(), fe.getSize().getWidth(), fe.getSize().getHeight());
            // The float element is painted through the paint element that ReportHelper builds for
            // its rectangle in report units.
            ReportHelper.generateFloatPaintElement(fe, rect, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight())).paint(g);
            if (fe == selectedFloat) {
                g.setPaint(Color.black);
                g.draw(rect);
                // Eight handles, each 6 units square, at the corners and side midpoints; the
                // centre, where m and n are both 1, is skipped.
                double[] xs = {rect.getMinX(), rect.getCenterX(), rect.getMaxX()};
                double[] ys = {rect.getMinY(), rect.getCenterY(), rect.getMaxY()};
                for (int m = 0; m < 3; m++) {
                    for (int n = 0; n < 3; n++) {
                        if (m != 1 || n != 1) {
                            g.fill(new Rectangle2D.Double(xs[m] - 3, ys[n] - 3, 6, 6));
                        }
                    }
                }
            }
        }

        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            Rectangle2D range = new Rectangle2D.Double(cw.getRangeValueFromZero(cs.getColumn()), rh.getRangeValueFromZero(cs.getRow()),
                    cw.getRangeValue(cs.getColumn(), cs.getColumn() + cs.getColumnSpan()), rh.getRangeValue(cs.getRow(), cs.getRow() + cs.getRowSpan()));
            // The fill covers the range minus the edit block, so the cell being typed into stays
            // unshaded; the outline and the corner handle use the whole range.
            Area fill = new Area(range);
            fill.subtract(new Area(new Rectangle2D.Double(cw.getRangeValueFromZero(cs.getEditColumn()), rh.getRangeValueFromZero(cs.getEditRow()),
                    cw.getRangeValue(cs.getEditColumn(), cs.getEditColumn() + cs.getEditColumnSpan()),
                    rh.getRangeValue(cs.getEditRow(), cs.getEditRow() + cs.getEditRowSpan()))));
            g.setPaint(SELECTION_FILL_COLOR);
            g.fill(fill);
            g.setPaint(Color.black);
            g.setStroke(new BasicStroke(2));
            g.draw(range);
            // This corner handle is the spot isOnSelectionCorner detects to start a fill drag.
            g.fill(new Rectangle2D.Double(range.getMaxX() - 3, range.getMaxY() - 3, 6, 6));
        }
    }

    /**
     * Lines where a printed page ends, measured like the column header's page marks: the paper
     * less its margins, at the report's resolution.
     */
    private void paintPageLines(Graphics2D g, Report report, double left, double right, double top, double bottom) {
        ReportSettings settings = report.getReportSettings();
        PaperSize paperSize = settings.getPaperSize();
        // A4 is used when the settings have no paper size.
        if (paperSize == null) {
            paperSize = PaperSize.PAPERSIZE_A4;
        }
        Margin margin = settings.getMargin();
        // The printable width is the paper width less the left and right margins, times the
        // resolution; lines go at every multiple of it in the part's coordinates.
        double pageWidth = settings.getResolution() * (paperSize.getWidth() - margin.getLeft() - margin.getRight());
        double pageHeight = settings.getResolution() * (paperSize.getHeight() - margin.getTop() - margin.getBottom());
        g.setPaint(PAGINATE_LINE_COLOR);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{4, 4}, 0));
        // The pageWidth > 0 test ends the loop when the margins use up the whole paper. Breaks
        // before the part's left edge are still counted but not drawn, so the lines agree across
        // parts.
        for (double x = pageWidth; pageWidth > 0 && x < right; x += pageWidth) {
            if (x >= left) {
                g.draw(new Line2D.Double(x, top, x, bottom));
            }
        }
        for (double y = pageHeight; pageHeight > 0 && y < bottom; y += pageHeight) {
            if (y >= top) {
                g.draw(new Line2D.Double(left, y, right, y));
            }
        }
    }

    /**
     * Puts the components that are cell values over their cells.
     */
    private void layoutCellComponents() {
        Iterator it = componentMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CellElement ce = (CellElement) entry.getKey();
            Component c = (Component) entry.getValue();
            // A component is added only once; later calls just move it.
            if (c.getParent() != this) {
                add(c);
            }
            Rectangle bounds = getCellBounds(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan()).getBounds();
            // setBounds is called only when the bounds changed, since this runs on every paint.
            if (!bounds.equals(c.getBounds())) {
                c.setBounds(bounds);
            }
        }
    }

    public boolean isEditing() {
        return cellEditor != null || floatEditor != null;
    }

    /**
     * Edits the selected float element, or else the edit cell of the selection.
     */
    public void startEditing() {
        ReportPane reportPane = getReportPane();
        // A selected float element comes before the cell selection.
        if (reportPane.getSelectedFloatElement() != null) {
            startFloatEditing(reportPane.getSelectedFloatElement());
            return;
        }
        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            startCellEditingAt(cs.getEditColumn(), cs.getEditRow(), null);
        }
    }

    /**
     * Edits a cell. The editor is the one for valueClass when given; otherwise the one for the
     * cell's value, then the one its CellEditorDef makes, then the general editor. Returns whether
     * editing started: not for an uneditable grid, report or cell.
     */
    public boolean startCellEditingAt(int column, int row, Class valueClass) {
        // Any current edit is ended first; if its editor refuses, isEditing stays true and the
        // check below returns false.
        stopEditing();
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        CellElement ce = report.getCellElement(column, row);
        if (!isEditable() || isEditing() || !ReportUtils.isEditableCellElement(report, ce)) {
            return false;
        }
        CellEditor editor = null;
        if (valueClass != null) {
            editor = getDefaultCellEditor(valueClass);
        } else {
            // With no class given, only an editor registered on the value's class chain counts
            // here, with no Object fallback, so a CellEditorDef still gets its turn before the
            // general editor.
            if (ce != null && ce.getValue() != null) {
                editor = (CellEditor) findEditor(defaultCellEditors, ce.getValue().getClass(), false);
            }
            // Example: a cell that holds a Date, has no Date editor registered and has a
            // CellEditorDef uses the editor the def creates; an empty cell with no def gets the
            // Object editor.
            CellEditorDef def = ce == null || ce.getCellGUIAttr() == null ? null : ce.getCellGUIAttr().getCellEditorDef();
            if (editor == null && def != null) {
                editor = def.createCellEditor();
            }
            if (editor == null) {
                editor = getDefaultCellEditor(Object.class);
            }
        }
        if (editor == null) {
            return false;
        }
        if (ce == null) {
            // added to the report only if editing gives it a value
            ce = new CellElement(column, row);
        }
        // The cell is scrolled into view before the component's bounds are computed, because those
        // bounds depend on the scroll values.
        reportPane.ensureColumnRowVisible(column, row);
        // The undo step opened here is closed by stopUndo in the listener, which is called only
        // when the value changed.
        reportPane.startUndo();
        cellEditor = editor;
        editingCellElement = ce;
        // The listener is attached before the component is requested, so an editor that stops or
        // cancels at once still reaches removeEditor.
        editor.addCellEditorListener(cellEditorListener);
        Component comp = editor.getCellEditorComponent(this, ce);
        // A null component means the editor cannot edit this cell; removeEditor clears the fields
        // that were just set.
        if (comp == null) {
            removeEditor();
            return false;
        }
        installEditorComponent(comp, getCellBounds(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan()));
        return true;
    }

    private void startFloatEditing(FloatElement floatElement) {
        stopEditing();
        // A null value is looked up as Object, which gives the text float editor unless another
        // editor is registered there.
        FloatEditor editor = getDefaultFloatEditor(floatElement.getValue() == null ? Object.class : floatElement.getValue().getClass());
        // The report's own GUI attributes can forbid editing, in addition to the grid's editable
        // flag.
        if (!isEditable() || isEditing() || editor == null || !getReportPane().getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        getReportPane().startUndo();
        floatEditor = editor;
        editingFloatElement = floatElement;
        editor.addFloatEditorListener(floatEditorListener);
        Component comp = editor.getFloatEditorComponent(this, floatElement);
        if (comp == null) {
            removeEditor();
            return;
        }
        installEditorComponent(comp, getFloatBounds(floatElement));
    }

    /**
     * A window (a dialog editor) is shown; any other component is placed over the edited bounds
     * and gets Enter, Tab and Escape handled. A modal dialog closed without ending the edit
     * cancels it.
     */
    private void installEditorComponent(Component comp, Rectangle2D bounds) {
        editorComponent = comp;
        // A Window is made visible instead of being added; for a modal dialog, setVisible blocks
        // until the dialog closes.
        if (comp instanceof Window) {
            comp.setVisible(true);
            // Had the edit ended while the dialog was open, removeEditor would have cleared
            // editorComponent. If it still holds comp, the dialog closed without stopping or
            // cancelling the edit.
            if (comp instanceof Dialog && ((Dialog) comp).isModal() && editorComponent == comp) {
                cancelEditing();
            }
            return;
        }
        // The component is one pixel larger than the cell so it covers the cell's border, at least
        // 60 pixels wide, and at least as tall as its preferred height.
        Rectangle r = bounds.getBounds();
        // at least wide enough to type in
        comp.setBounds(r.x, r.y, Math.max(r.width + 1, 60), Math.max(r.height + 1, comp.getPreferredSize().height));
        // Tab must reach editorKeyHandler here, just as it reaches the key handler on the grid
        // itself.
        comp.setFocusTraversalKeysEnabled(false);
        comp.addKeyListener(editorKeyHandler);
        add(comp);
        comp.validate();
        // Focus moves to the editor so typed keys go there.
        comp.requestFocus();
        repaint();
    }

    /**
     * Ends the edit going on, keeping its value; an editor can refuse while its value is invalid.
     */
    public void stopEditing() {
        if (cellEditor != null) {
            // The editor reports the end through its listener, which writes the value and calls
            // removeEditor; nothing is cleared here.
            cellEditor.stopCellEditing();
        } else if (floatEditor != null) {
            floatEditor.stopFloatEditing();
        }
    }

    /**
     * Ends the edit going on, dropping its value.
     */
    public void cancelEditing() {
        if (cellEditor != null) {
            cellEditor.cancelCellEditing();
        } else if (floatEditor != null) {
            floatEditor.cancelFloatEditing();
        }
    }

    /**
     * Both listeners are detached and every edit field is cleared before the component is removed,
     * so isEditing is already false when focus returns to the grid.
     */
    private void removeEditor() {
        if (cellEditor != null) {
            cellEditor.removeCellEditorListener(cellEditorListener);
        }
        if (floatEditor != null) {
            floatEditor.removeFloatEditorListener(floatEditorListener);
        }
        Component comp = editorComponent;
        cellEditor = null;
        floatEditor = null;
        editingCellElement = null;
        editingFloatElement = null;
        editorComponent = null;
        // A dialog editor is not a child of the grid, so it is not removed from it.
        if (comp != null && !(comp instanceof Window)) {
            comp.removeKeyListener(editorKeyHandler);
            remove(comp);
            repaint();
        }
        // Focus returns to the grid so its keys work again after the edit.
        requestFocus();
    }

    /**
     * Puts the edited value into the cell (a new cell only gets into the report with a value) and
     * records the change for undo.
     */
    private CellEditorListener cellEditorListener = new CellEditorListener() {
        public void editingStopped(CellEditorEvent evt) {
            ReportPane reportPane = getReportPane();
            Report report = reportPane.getReport();
            // ce may be new: in that case the report holds a different element, or none, at its
            // column and row.
            CellElement ce = editingCellElement;
            try {
                Object value = cellEditor.getCellEditorValue();
                boolean isNew = report.getCellElement(ce.getColumn(), ce.getRow()) != ce;
                // A new cell is saved only if its value is not null or the empty string; an
                // existing cell is saved only if its value differs. For example, typing nothing
                // into an empty cell adds nothing, while clearing an existing cell stores the
                // empty string.
                if (isNew ? !(value == null || "".equals(value)) : !ComparatorUtils.equals(value, ce.getValue())) {
                    ce.setValue(value);
                    if (isNew) {
                        report.addCellElement(ce);
                    }
                    reportPane.stopUndo();
                    reportPane.fireReportDataChanged();
                }
            } catch (Exception e) {
                FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
            }
            removeEditor();
        }

        public void editingCanceled(CellEditorEvent evt) {
            removeEditor();
        }
    };

    /**
     * A float edit changes an element already in the report, so only a changed value is written
     * and closes the undo step; a failure is logged and the editor removed, as for cells.
     */
    private FloatEditorListener floatEditorListener = new FloatEditorListener() {
        public void editingStopped(FloatEditorEvent evt) {
            ReportPane reportPane = getReportPane();
            try {
                Object value = floatEditor.getFloatEditorValue();
                if (!ComparatorUtils.equals(value, editingFloatElement.getValue())) {
                    editingFloatElement.setValue(value);
                    reportPane.stopUndo();
                    reportPane.fireReportDataChanged();
                }
            } catch (Exception e) {
                FRContext.getFRContext().getLogger().log(Level.WARNING, e.getMessage(), e);
            }
            removeEditor();
        }

        public void editingCanceled(FloatEditorEvent evt) {
            removeEditor();
        }
    };

    /**
     * Enter and Tab in an editor end the edit and then move on as in the grid; Escape cancels it.
     */
    private KeyListener editorKeyHandler = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancelEditing();
                e.consume();
            } else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
                stopEditing();
                // If the editor refused to stop, the key is not passed on and the edit stays open.
                if (!isEditing()) {
                    // The same event goes to the grid's key handler, so Enter or Tab then moves
                    // the selection in the report's move direction.
                    keyHandler.keyPressed(e);
                }
                e.consume();
            }
        }
    };

    /**
     * Edits a float element's text in place, typed as in a cell.
     */
    private static class TextFloatEditor extends AbstractFloatEditor {
        /**
         * One text field is reused for every float element, and its text is reset each time.
         */
        private JTextField textField = new JTextField();

        public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
            textField.setText(Utils.objectToString(floatElement.getValue()));
            return textField;
        }

        public Object getFloatEditorValue() throws Exception {
            // The typed text goes through GUIHelper's general conversion, the same one used for
            // values typed into cells, so it is not kept as a plain string.
            return GUIHelper.convertGeneralStringAccordingToExcel(textField.getText());
        }
    }

    /**
     * The selection from the anchor cell to the cell given, grown until it holds every merged cell
     * it touches whole.
     */
    private CellSelection createRangeSelection(CellSelection anchor, int column, int row) {
        // The range starts as the box around the anchor's edit block and the target cell. For
        // example, an edit cell at column 3, row 2 and a target at column 1, row 5 give columns 1
        // to 3 and rows 2 to 5.
        int c1 = Math.min(anchor.getEditColumn(), column);
        int r1 = Math.min(anchor.getEditRow(), row);
        int c2 = Math.max(anchor.getEditColumn() + anchor.getEditColumnSpan() - 1, column);
        int r2 = Math.max(anchor.getEditRow() + anchor.getEditRowSpan() - 1, row);
        Report report = getReportPane().getReport();
        boolean grown = true;
        // Taking in one merged cell can make the range touch another, so the scan repeats until a
        // pass changes nothing. For example, columns 0 to 1 touching a cell merged over columns 1
        // to 2 grow to 0 to 2, and the next pass checks again.
        while (grown) {
            grown = false;
            for (int i = 0, len = report.getCellElementCount(); i < len; i++) {
                CellElement ce = report.getCellElement(i);
                int ec2 = ce.getColumn() + ce.getColumnSpan() - 1;
                int er2 = ce.getRow() + ce.getRowSpan() - 1;
                if (ce.getColumn() > c2 || ec2 < c1 || ce.getRow() > r2 || er2 < r1) {
                    continue;
                }
                if (ce.getColumn() < c1 || ec2 > c2 || ce.getRow() < r1 || er2 > r2) {
                    c1 = Math.min(c1, ce.getColumn());
                    r1 = Math.min(r1, ce.getRow());
                    c2 = Math.max(c2, ec2);
                    r2 = Math.max(r2, er2);
                    grown = true;
                }
            }
        }
        // The edit block is taken from the anchor, so the edit cell stays where it is while the
        // range changes.
        return new CellSelection(anchor.getEditColumn(), anchor.getEditRow(), anchor.getEditColumnSpan(), anchor.getEditRowSpan(),
                c1, r1, c2 - c1 + 1, r2 - r1 + 1);
    }

    /**
     * Moves the edit cell one step from its block (left, right, up or down as the
     * ReportConstants.MOVE_DIRECTION_* value says), or with extend grows or shrinks the selected
     * range on that side instead.
     */
    private void moveSelection(int direction, boolean extend) {
        ReportPane reportPane = getReportPane();
        CellSelection cs = reportPane.getCellSelection();
        if (cs == null) {
            return;
        }
        // dc and dr are the step in each axis: -1, 0 or 1.
        int dc = direction == ReportConstants.MOVE_DIRECTION_LEFT ? -1 : direction == ReportConstants.MOVE_DIRECTION_RIGHT ? 1 : 0;
        int dr = direction == ReportConstants.MOVE_DIRECTION_UP ? -1 : direction == ReportConstants.MOVE_DIRECTION_DOWN ? 1 : 0;
        // Example with the range on columns 2 to 4 and the edit cell at column 2: Left gives c =
        // 3, shrinking the range from the right; Right gives c = 5, growing it; an up or down move
        // keeps c = 4, the far column.
        if (extend) {
            // the far edge moves: the one away from the edit cell, else the one stepped towards
            int c = dc < 0 ? (cs.getColumn() + cs.getColumnSpan() > cs.getEditColumn() + cs.getEditColumnSpan() ? cs.getColumn() + cs.getColumnSpan() - 2 : cs.getColumn() - 1)
                    : dc > 0 ? (cs.getColumn() < cs.getEditColumn() ? cs.getColumn() + 1 : cs.getColumn() + cs.getColumnSpan())
                    : cs.getColumn() < cs.getEditColumn() ? cs.getColumn() : cs.getColumn() + cs.getColumnSpan() - 1;
            int r = dr < 0 ? (cs.getRow() + cs.getRowSpan() > cs.getEditRow() + cs.getEditRowSpan() ? cs.getRow() + cs.getRowSpan() - 2 : cs.getRow() - 1)
                    : dr > 0 ? (cs.getRow() < cs.getEditRow() ? cs.getRow() + 1 : cs.getRow() + cs.getRowSpan())
                    : cs.getRow() < cs.getEditRow() ? cs.getRow() : cs.getRow() + cs.getRowSpan() - 1;
            // Clamped so the range cannot grow past the first row or column.
            c = Math.max(0, c);
            r = Math.max(0, r);
            reportPane.setCellSelection(createRangeSelection(cs, c, r));
            reportPane.ensureColumnRowVisible(c, r);
            return;
        }
        // A step leaves the whole edit block, so moving right from a cell merged over 2 columns
        // lands in the column after it.
        int c = dc < 0 ? cs.getEditColumn() - 1 : dc > 0 ? cs.getEditColumn() + cs.getEditColumnSpan() : cs.getEditColumn();
        int r = dr < 0 ? cs.getEditRow() - 1 : dr > 0 ? cs.getEditRow() + cs.getEditRowSpan() : cs.getEditRow();
        // an endless grid stops at the first row and column, a bounded one wraps around
        if ((c < 0 && reportPane.isColumnEndless()) || (r < 0 && reportPane.isRowEndless())) {
            return;
        }
        // GridUtils decides which cell ends up selected, and the pane is then scrolled to wherever
        // it put the edit cell.
        GridUtils.doSelectCell(reportPane, c, r);
        CellSelection now = reportPane.getCellSelection();
        if (now != null) {
            reportPane.ensureColumnRowVisible(now.getEditColumn(), now.getEditRow());
        }
    }

    /**
     * The direction Tab (or Enter) moves in: the edit cell's own setting, else the report's, else
     * right for Tab and down for Enter; Shift turns it round.
     */
    private int getMoveDirection(boolean isTab, boolean reverse) {
        ReportPane reportPane = getReportPane();
        Report report = reportPane.getReport();
        CellSelection cs = reportPane.getCellSelection();
        // The cell's setting is used first and the report's second, each only when it is not
        // DEFAULT.
        int direction = ReportConstants.MOVE_DIRECTION_DEFAULT;
        CellElement ce = cs == null ? null : report.getCellElement(cs.getEditColumn(), cs.getEditRow());
        if (ce != null && ce.getCellGUIAttr() != null) {
            direction = isTab ? ce.getCellGUIAttr().getTabMoveDirection() : ce.getCellGUIAttr().getEnterMoveDirection();
        }
        if (direction == ReportConstants.MOVE_DIRECTION_DEFAULT) {
            direction = isTab ? report.getReportGUIAttr().getTabMoveDirection() : report.getReportGUIAttr().getEnterMoveDirection();
        }
        if (direction == ReportConstants.MOVE_DIRECTION_DEFAULT) {
            direction = isTab ? ReportConstants.MOVE_DIRECTION_RIGHT : ReportConstants.MOVE_DIRECTION_DOWN;
        }
        if (reverse) {
            // Left and right swap, up becomes down, and the last branch turns down into up.
            direction = direction == ReportConstants.MOVE_DIRECTION_LEFT ? ReportConstants.MOVE_DIRECTION_RIGHT
                    : direction == ReportConstants.MOVE_DIRECTION_RIGHT ? ReportConstants.MOVE_DIRECTION_LEFT
                    : direction == ReportConstants.MOVE_DIRECTION_UP ? ReportConstants.MOVE_DIRECTION_DOWN : ReportConstants.MOVE_DIRECTION_UP;
        }
        return direction;
    }

    /**
     * Arrows move the edit cell (with Shift they change the range), Enter and Tab move it as the
     * report says, F2 edits it, and a typed character starts a general edit that begins with it.
     */
    private class GridKeyHandler extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            // Keys pressed with Ctrl or Alt are not handled here and are left unconsumed.
            if (!isEnabled() || getReportPane().getReport() == null || e.isControlDown() || e.isAltDown()) {
                return;
            }
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    moveSelection(ReportConstants.MOVE_DIRECTION_LEFT, e.isShiftDown());
                    break;
                case KeyEvent.VK_RIGHT:
                    moveSelection(ReportConstants.MOVE_DIRECTION_RIGHT, e.isShiftDown());
                    break;
                case KeyEvent.VK_UP:
                    moveSelection(ReportConstants.MOVE_DIRECTION_UP, e.isShiftDown());
                    break;
                case KeyEvent.VK_DOWN:
                    moveSelection(ReportConstants.MOVE_DIRECTION_DOWN, e.isShiftDown());
                    break;
                case KeyEvent.VK_ENTER:
                    moveSelection(getMoveDirection(false, e.isShiftDown()), false);
                    break;
                case KeyEvent.VK_TAB:
                    moveSelection(getMoveDirection(true, e.isShiftDown()), false);
                    break;
                case KeyEvent.VK_F2:
                    startEditing();
                    break;
                // Other keys are not consumed, so other listeners still get them; typed characters
                // arrive through keyTyped instead.
                default:
                    return;
            }
            e.consume();
        }

        public void keyTyped(KeyEvent e) {
            char ch = e.getKeyChar();
            CellSelection cs = getReportPane().getCellSelection();
            // Control characters, such as those Enter or Escape produce, Ctrl or Alt combinations,
            // and typing while an edit is open do not start an edit.
            if (Character.isISOControl(ch) || ch == KeyEvent.CHAR_UNDEFINED || e.isControlDown() || e.isAltDown()
                    || cs == null || isEditing()) {
                return;
            }
            // Object.class forces the general editor whatever the cell holds, and the typed
            // character replaces the text it shows, so typing into a cell starts its text over.
            if (startCellEditingAt(cs.getEditColumn(), cs.getEditRow(), Object.class) && editorComponent instanceof JTextComponent) {
                ((JTextComponent) editorComponent).setText(String.valueOf(ch));
            }
            e.consume();
        }
    }

    /**
     * The grid's own drag types; DRAG_NONE, DRAG_CELLSELECTION and the corner-drag constant come
     * from GridUtils.
     */
    private static final int DRAG_FLOAT_MOVE = 10;
    private static final int DRAG_FLOAT_RESIZE = 11;
    private static final int DRAG_FLOAT_DRAW = 12;

    /**
     * Mouse work on the grid. A press selects the cell (Shift: the range from the edit cell) or
     * the float element under it; dragging then selects a range, moves or resizes the float, or,
     * from the selection's corner handle, marks the cells to fill from the selection. A double
     * click edits. The right button selects what is under it, unless it is in the selection
     * already, and shows the pane's popup menu.
     */
    private class GridMouseHandler extends MouseInputAdapter {
        /**
         * Reset to DRAG_NONE on release; the fields below belong to whichever drag this names.
         */
        private int dragType = GridUtils.DRAG_NONE;
        /**
         * The selection at press: the range that a range drag grows from, or the source that a
         * corner drag fills from.
         */
        private CellSelection anchorSelection;
        /**
         * The range a corner drag would fill; null until the mouse moves.
         */
        private CellSelection dragSelection;
        private Point pressPoint;
        /**
         * Null until the mouse moves after a press; release uses it to tell a float drag from a
         * plain click.
         */
        private Point dragPoint;
        /**
         * Cursor type of the handle that was pressed; it decides which sides dragFloatElement
         * moves.
         */
        private int resizeCursor;
        /**
         * The float element's left, top, right and bottom at press, in unscaled units; each drag
         * event starts again from these.
         */
        private double[] floatBounds;

        public void mousePressed(MouseEvent e) {
            ReportPane reportPane = getReportPane();
            if (!isEnabled() || reportPane.getReport() == null) {
                return;
            }
            requestFocus();
            // A press ends any edit first; if the editor refuses, the press is ignored.
            stopEditing();
            if (isEditing()) {
                return;
            }
            pressPoint = e.getPoint();
            dragPoint = null;
            boolean right = SwingUtilities.isRightMouseButton(e);
            // While an element is waiting to be drawn, a left press starts the draw drag and
            // selects nothing.
            if (drawingFloatElement != null && !right) {
                dragType = DRAG_FLOAT_DRAW;
                return;
            }
            double scale = reportPane.getScale();
            // Coordinates are unscaled before asking which float element is under the mouse; the
            // result holds the element and the cursor for the part that was hit.
            Object[] floatCursor = GridUtils.getAboveFloatElementCursor(reportPane, e.getX() / scale, e.getY() / scale);
            if (floatCursor != null) {
                FloatElement fe = (FloatElement) floatCursor[0];
                reportPane.setSelectedFloatElement(fe);
                if (right) {
                    showPopup(e);
                    return;
                }
                resizeCursor = ((Cursor) floatCursor[1]).getType();
                // The move cursor means the body was hit; any other cursor means a resize handle.
                dragType = resizeCursor == Cursor.MOVE_CURSOR ? DRAG_FLOAT_MOVE : DRAG_FLOAT_RESIZE;
                Rectangle2D b = getFloatBounds(fe);
                floatBounds = new double[]{b.getMinX() / scale, b.getMinY() / scale, b.getMaxX() / scale, b.getMaxY() / scale};
                // The undo step opens at press; release closes it only if the mouse moved.
                reportPane.startUndo();
                return;
            }
            ColumnRow cr = GridUtils.getAdjustEventColumnRow(reportPane, e.getX(), e.getY());
            CellSelection cs = reportPane.getCellSelection();
            if (right) {
                // A right click inside the selection keeps the selection, so the popup acts on the
                // whole range.
                if (cs == null || !cs.contains(cr.getColumn(), cr.getRow())) {
                    GridUtils.doSelectCell(reportPane, cr.getColumn(), cr.getRow());
                }
                showPopup(e);
                return;
            }
            // The corner check comes before selecting, so pressing the handle starts a fill drag
            // and keeps the selection.
            if (cs != null && isOnSelectionCorner(e.getX(), e.getY())) {
                dragType = GridUtils.Drag_CellSelection_BottomRight_Corner;
                anchorSelection = cs;
                dragSelection = null;
                return;
            }
            if (e.isShiftDown() && cs != null) {
                reportPane.setCellSelection(createRangeSelection(cs, cr.getColumn(), cr.getRow()));
            } else {
                GridUtils.doSelectCell(reportPane, cr.getColumn(), cr.getRow());
            }
            anchorSelection = reportPane.getCellSelection();
            // If nothing is selected after the click, the drag does nothing.
            dragType = anchorSelection == null ? GridUtils.DRAG_NONE : GridUtils.DRAG_CELLSELECTION;
        }

        public void mouseDragged(MouseEvent e) {
            ReportPane reportPane = getReportPane();
            // Right-button drags are ignored.
            if (!isEnabled() || dragType == GridUtils.DRAG_NONE || SwingUtilities.isRightMouseButton(e)) {
                return;
            }
            dragPoint = e.getPoint();
            ColumnRow cr = GridUtils.getAdjustEventColumnRow(reportPane, e.getX(), e.getY());
            if (dragType == GridUtils.DRAG_CELLSELECTION) {
                reportPane.setCellSelection(createRangeSelection(anchorSelection, cr.getColumn(), cr.getRow()));
                reportPane.ensureColumnRowVisible(cr.getColumn(), cr.getRow());
            } else if (dragType == GridUtils.Drag_CellSelection_BottomRight_Corner) {
                dragSelection = createFillSelection(anchorSelection, cr.getColumn(), cr.getRow());
                reportPane.ensureColumnRowVisible(cr.getColumn(), cr.getRow());
            } else if (dragType == DRAG_FLOAT_MOVE || dragType == DRAG_FLOAT_RESIZE) {
                // The offset is measured from the press point and applied to the bounds saved at
                // press, so each event works the position out again instead of adding to the last
                // one.
                dragFloatElement(reportPane.getSelectedFloatElement(), (e.getX() - pressPoint.x) / reportPane.getScale(),
                        (e.getY() - pressPoint.y) / reportPane.getScale());
            }
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            ReportPane reportPane = getReportPane();
            // The drag type is read and reset before any early return, so a drag ends at its
            // release in every case.
            int type = dragType;
            dragType = GridUtils.DRAG_NONE;
            if (!isEnabled() || reportPane.getReport() == null) {
                return;
            }
            if (type == GridUtils.Drag_CellSelection_BottomRight_Corner) {
                // A fill runs only when the dragged range differs from the source.
                if (dragSelection != null && !ComparatorUtils.equals(dragSelection, anchorSelection)) {
                    reportPane.startUndo();
                    GridUtils.intelliElementsItorating(reportPane, anchorSelection, dragSelection, false, false);
                    // the fill sets the dragged selection once it has filled the cells
                    if (ComparatorUtils.equals(reportPane.getCellSelection(), dragSelection)) {
                        reportPane.stopUndo();
                        reportPane.fireReportDataChanged();
                    }
                }
            } else if (type == DRAG_FLOAT_MOVE || type == DRAG_FLOAT_RESIZE) {
                // A press without any drag leaves the float element as it was, and stopUndo is not
                // called.
                if (dragPoint != null) {
                    reportPane.stopUndo();
                    reportPane.fireReportDataChanged();
                }
            } else if (type == DRAG_FLOAT_DRAW) {
                drawFloatElement(e);
            }
            dragSelection = null;
            dragPoint = null;
            repaint();
        }

        public void mouseClicked(MouseEvent e) {
            // Only a double left click edits, and it goes through startEditing, so a selected
            // float element is edited before the cell.
            if (isEnabled() && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                startEditing();
            }
        }

        public void mouseMoved(MouseEvent e) {
            ReportPane reportPane = getReportPane();
            if (!isEnabled() || reportPane.getReport() == null) {
                return;
            }
            // The draw cursor stays while an element is waiting to be drawn, whatever is under the
            // mouse.
            if (drawingFloatElement != null) {
                setCursor(GUIConstants.DrawCursor);
                return;
            }
            Object[] floatCursor = GridUtils.getAboveFloatElementCursor(reportPane, e.getX() / reportPane.getScale(), e.getY() / reportPane.getScale());
            if (floatCursor != null) {
                setCursor((Cursor) floatCursor[1]);
            } else if (reportPane.getCellSelection() != null && isOnSelectionCorner(e.getX(), e.getY())) {
                setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            } else {
                setCursor(GUIConstants.CellDefaultCursor);
            }
        }

        private void showPopup(MouseEvent e) {
            JPopupMenu popup = getReportPane().createPopupMenu(e);
            if (popup != null) {
                // The menu is shown one pixel away from the mouse point.
                GUICoreUtils.showPopupMenu(popup, Grid.this, e.getX() + 1, e.getY() + 1);
            }
        }

        private boolean isOnSelectionCorner(int x, int y) {
            CellSelection cs = getReportPane().getCellSelection();
            Rectangle2D rect = getCellBounds(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan());
            // The hit area reaches 3 pixels either side of the range's bottom-right corner, in
            // both directions.
            return Math.abs(x - rect.getMaxX()) <= 3 && Math.abs(y - rect.getMaxY()) <= 3;
        }

        /**
         * The cells a corner drag fills: the selection stretched to the cell under the mouse,
         * downwards, upwards, to the right or to the left, whichever is further.
         */
        private CellSelection createFillSelection(CellSelection old, int column, int row) {
            int c1 = old.getColumn(), c2 = old.getColumn() + old.getColumnSpan() - 1;
            int r1 = old.getRow(), r2 = old.getRow() + old.getRowSpan() - 1;
            // dc and dr are how far the target lies outside the range in each axis, or 0 when it
            // is inside. Example: a range on columns 2 to 3 and rows 5 to 6 with a target at
            // column 4, row 10 gives dc 1 and dr 4, so the rows extend to 10 and the columns stay;
            // a tie extends the rows.
            int dc = column < c1 ? c1 - column : Math.max(0, column - c2);
            int dr = row < r1 ? r1 - row : Math.max(0, row - r2);
            if (dr >= dc) {
                r1 = Math.min(r1, row);
                r2 = Math.max(r2, row);
            } else {
                c1 = Math.min(c1, column);
                c2 = Math.max(c2, column);
            }
            // The edit block is kept, so after the fill the source cell is still the edit cell.
            return new CellSelection(old.getEditColumn(), old.getEditRow(), old.getEditColumnSpan(), old.getEditRowSpan(),
                    c1, r1, c2 - c1 + 1, r2 - r1 + 1);
        }

        /**
         * Moves the float element, or the sides its resize handle holds, by dx, dy from where the
         * drag began; it never gets smaller than one pixel.
         */
        private void dragFloatElement(FloatElement fe, double dx, double dy) {
            double x1 = floatBounds[0], y1 = floatBounds[1], x2 = floatBounds[2], y2 = floatBounds[3];
            if (dragType == DRAG_FLOAT_MOVE) {
                x1 += dx;
                x2 += dx;
                y1 += dy;
                y2 += dy;
            } else {
                if (resizeCursor == Cursor.NW_RESIZE_CURSOR || resizeCursor == Cursor.W_RESIZE_CURSOR || resizeCursor == Cursor.SW_RESIZE_CURSOR) {
                    // Each side moves only for the handles that hold it and stops one unit short
                    // of the opposite side; dragging the west handle past the east side leaves a
                    // width of 1.
                    x1 = Math.min(x1 + dx, x2 - 1);
                }
                if (resizeCursor == Cursor.NE_RESIZE_CURSOR || resizeCursor == Cursor.E_RESIZE_CURSOR || resizeCursor == Cursor.SE_RESIZE_CURSOR) {
                    x2 = Math.max(x2 + dx, x1 + 1);
                }
                if (resizeCursor == Cursor.NW_RESIZE_CURSOR || resizeCursor == Cursor.N_RESIZE_CURSOR || resizeCursor == Cursor.NE_RESIZE_CURSOR) {
                    y1 = Math.min(y1 + dy, y2 - 1);
                }
                if (resizeCursor == Cursor.SW_RESIZE_CURSOR || resizeCursor == Cursor.S_RESIZE_CURSOR || resizeCursor == Cursor.SE_RESIZE_CURSOR) {
                    y2 = Math.max(y2 + dy, y1 + 1);
                }
            }
            // The new bounds go through placeFloatElement, so moving across a cell edge anchors
            // the element to the new cell.
            placeFloatElement(fe, x1, y1, x2 - x1, y2 - y1);
        }

        /**
         * Anchors the float element at the cell holding grid point x, y (unscaled), keeping its
         * distances from that cell's corner, and gives it the size.
         */
        private void placeFloatElement(FloatElement fe, double x, double y, double width, double height) {
            ReportPane reportPane = getReportPane();
            Report report = reportPane.getReport();
            DynamicValueList cw = ReportHelper.getColumnWidthList(report);
            DynamicValueList rh = ReportHelper.getRowHeightList(report);
            double scale = reportPane.getScale();
            // getAdjustEventColumnRow takes pixels, hence the multiplication by the scale; x and y
            // are unscaled grid points.
            ColumnRow cr = GridUtils.getAdjustEventColumnRow(reportPane, x * scale, y * scale);
            fe.setColumn(cr.getColumn());
            fe.setRow(cr.getRow());
            // Distances are measured from the anchor cell's position in the grid and are raised to
            // 0 when the point lies before that cell's corner.
            fe.setLeftDistance(Math.max(0, x - columnX(cw, cr.getColumn())));
            fe.setTopDistance(Math.max(0, y - rowY(rh, cr.getRow())));
            fe.setSize(new DoubleDimension2D(width, height));
        }

        /**
         * Adds the float element being drawn where the mouse was dragged; a click keeps the
         * element's own size.
         */
        private void drawFloatElement(MouseEvent e) {
            ReportPane reportPane = getReportPane();
            FloatElement fe = drawingFloatElement;
            // Drawing mode ends before the element is placed, so the next press acts normally.
            setDrawingFloatElement(null);
            double scale = reportPane.getScale();
            double x = Math.min(pressPoint.x, e.getX()) / scale;
            double y = Math.min(pressPoint.y, e.getY()) / scale;
            double w = Math.abs(e.getX() - pressPoint.x) / scale;
            double h = Math.abs(e.getY() - pressPoint.y) / scale;
            // A drag under 2 units in both directions counts as a click and uses the element's own
            // size; a 1 by 30 drag still sets the size, with its width of 1 kept by the Math.max
            // below.
            if (w < 2 && h < 2) {
                w = fe.getSize().getWidth();
                h = fe.getSize().getHeight();
            }
            // Placing, adding and selecting the element make up one undo step.
            reportPane.startUndo();
            placeFloatElement(fe, x, y, Math.max(w, 1), Math.max(h, 1));
            reportPane.getReport().addFloatElement(fe);
            reportPane.setSelectedFloatElement(fe);
            reportPane.stopUndo();
            reportPane.fireReportDataChanged();
        }

        /**
         * The outline of what a drag will give: the cells to fill or the float element to draw.
         */
        void paintDragging(Graphics2D g2) {
            // Nothing is outlined until the mouse has moved after the press.
            if (dragPoint == null) {
                return;
            }
            Rectangle2D rect = null;
            if (dragType == GridUtils.Drag_CellSelection_BottomRight_Corner && dragSelection != null) {
                rect = getCellBounds(dragSelection.getColumn(), dragSelection.getRow(), dragSelection.getColumnSpan(), dragSelection.getRowSpan());
            } else if (dragType == DRAG_FLOAT_DRAW) {
                // The draw outline is in raw mouse pixels, from the press point to the current
                // point.
                rect = new Rectangle2D.Double(Math.min(pressPoint.x, dragPoint.x), Math.min(pressPoint.y, dragPoint.y),
                        Math.abs(dragPoint.x - pressPoint.x), Math.abs(dragPoint.y - pressPoint.y));
            }
            if (rect != null) {
                Graphics2D g = (Graphics2D) g2.create();
                g.setPaint(Color.darkGray);
                g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{3, 3}, 0));
                g.draw(rect);
                g.dispose();
            }
        }
    }
}
