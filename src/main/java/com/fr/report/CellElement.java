package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.NameMap;
import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.core.UploadedImage;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;
import com.fr.report.painter.ImagePainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.report.write.Note;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The element of a cell: its location, span, value, style and attributes.
 *
 * @see Cloneable
 * @see Serializable
 */
public class CellElement implements Cloneable, Serializable {
    // The cell location, column and row.
	private int column = 0;
	private int row = 0;

	// The span of columns and rows.
	private int columnSpan = 1;
	private int rowSpan = 1;

	// The name.
	private String name = null;

	// The value of the cell.
	transient private Object value = null;

	// The style of the cell.
	private Style style = Style.DEFAULT_STYLE;

	// The hyperlink.
	private Hyperlink hyperlink = null;

    // Highlight group list
	private HighlightGroup highlightGroup = null;

	// The map, used by Data module.
	private Map map = null;
	
	// Barcode
	private BarcodeAttr barcodeAttr = null;

	private CellGUIAttr cellGUIAttr = null;

	private CellGroupAttr cellGroupAttr = null;
	
	// Cell Expand
	private CellExpandAttr cellExpandAttr = null;

	private CellWriteAttr cellWriteAttr = null;

	private boolean pageBeforeRow = false;
	private boolean pageAfterRow = false;
	private boolean pageBeforeColumn = false;
	private boolean pageAfterColumn = false;
    
    //是否重新分页
	private boolean repage = false;
    
    //分页后是否重复
    private boolean repeat = true;

	// Javascript脚本
	private String script = null;

	// Note信息
	private Note note = null;

	private boolean isPrivateStyle = false;

	public CellElement() {
		this(0, 0);
	}

	public CellElement(int column, int row) {
		// A new cell holds an empty string, not null, so paintContent goes on to draw text instead
		// of only the background.
		this(column, row, "");
	}

	public CellElement(int column, int row, Object value) {
		this(column, row, 1, 1, value);
	}

	public CellElement(int column, int row, int columnSpan, int rowSpan,
			Object value) {
		this.setRow(row);
		this.setColumn(column);
		this.setColumnSpan(columnSpan);
		this.setRowSpan(rowSpan);
		this.setValue(value);
		// Starts with the shared default style, not private, so the first getStyle clones it.
		this.setStyle(null);
	}

	/**
	 * Return the column number.
	 * @return The column number.
	 */
	public int getColumn() {
		return this.column;
	}

	/**
	 * Set the column number.
	 * @param column The column number.
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Return the row number.
	 * @return The row number.
	 */
	public int getRow() {
		return this.row;
	}

	/**
	 * Set the row number.
	 * @param row The row number.
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Return the span of columns.
	 * @return The span of columns.
	 */
	public int getColumnSpan() {
		return this.columnSpan;
	}

	/**
	 * Set the span of columns.
	 * @param columnSpan The span of columns.
	 */
	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	/**
	 * Return the span of rows.
	 * @return The span of rows.
	 */
	public int getRowSpan() {
		return this.rowSpan;
	}

	/**
	 * Set the span of rows.
	 * @param rowSpan The span of rows.
	 */
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	/**
	 * Return the name of the element of a cell.
	 * @return The name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name.
	 * @param name The name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Return the value of the element of the cell.
	 * @return The value.
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * Set the value of the cell.
	 * @param value The cell value.
	 */
	public void setValue(Object value) {
		// DSColumn and ExpandSerial values get a CellExpandAttr at once. An existing one is kept,
		// and setting another kind of value later does not remove it.
		this.value = value;

		// 在调用setValue就new上,方便一些(ds单元格和序列单元格)
		if (value instanceof DSColumn || value instanceof ExpandSerial) {
			if (this.cellExpandAttr == null) {
				this.cellExpandAttr = new CellExpandAttr();
			}
		}
	}

	/**
	 * Return the Style object.
	 * @return The Style object.
	 */
	public Style getStyle() {
		// Copy-on-write: a style that is not private may be shared with other cells, the style
		// list or Style.DEFAULT_STYLE, so it is cloned before being handed out for editing. After
		// the first call the cell owns its copy, and later calls return that copy without cloning.
		if (this.style == null || !this.isPrivateStyle) {
			if (this.style == null) {
				this.style = Style.DEFAULT_STYLE;
			}

			try {
				this.style = (Style) this.style.clone();
			} catch (CloneNotSupportedException exc) {
				exc.printStackTrace();
			}

			this.isPrivateStyle = true;
		}
		return this.style;
	}

	/**
	 * Null resets to the shared default and marks it not private. A non-null style is treated as
	 * owned by this cell, so getStyle returns that same object uncloned, and later edits through
	 * it also change the caller's instance.
	 */
	public void setStyle(Style style) {
		this.style = style;
		if (this.style == null) {
			this.style = Style.DEFAULT_STYLE;
			this.isPrivateStyle = false;
		} else {
			this.isPrivateStyle = true;
		}
	}

	/**
	 * Return the Style object of a cell element without clone operation, only
	 * used in Report Engine.
	 * @return The style.
	 */
	public Style _getStyleWithoutClone() {
		// Returns the field as it is, possibly shared; editing it changes every cell and list
		// entry that shares it.
		return this.style;
	}

	/**
	 * Return the hyperlink.
	 * @return The hyperlink.
	 */
	public Hyperlink getHyperlink() {
		return this.hyperlink;
	}

	/**
	 * Set the hyperlink.
	 * @param hyperlink The hyperlink.
	 */
	public void setHyperlink(Hyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	public HighlightGroup getHighlightGroup() {
		return this.highlightGroup;
	}

	public void setHighlightGroup(HighlightGroup highlightGroup) {
		this.highlightGroup = highlightGroup;
	}

	/**
	 * Return the Map object of the element in the cell.
	 * @return The Map object.
	 */
	public Map getMap() {
		return this.map;
	}

	/**
	 * Set the <code>Map</code> object.
	 * @param map The Map object.
	 */
	public void setMap(Map map) {
		this.map = map;
	}

    /**
     * Return the BarcodeAttr object
     * @return BarcodeAttr 
     */
	public BarcodeAttr getBarcodeAttr() {
		return this.barcodeAttr;
	}
	
	/**
	 * Set barcode attr
	 * @param barcodeAttr Barcode attribute
	 */
	public void setBarcodeAttr(BarcodeAttr barcodeAttr) {
		this.barcodeAttr = barcodeAttr;
	}

	/**
	 * Return the CellGUIAttr object of a cell.
	 * @return The CellGUIAttr.
	 */
	public CellGUIAttr getCellGUIAttr() {
		return this.cellGUIAttr;
	}

	/**
	 * Set the CellGUIAttr object.
	 * @param cellGUIAttr The CellGUIAttr object.
	 */
	public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
		this.cellGUIAttr = cellGUIAttr;
	}

	/**
	 * Return the CellGroupAttr object.
	 * @return The CellGroupAttr object.
	 */
	public CellGroupAttr getCellGroupAttr() {
		return this.cellGroupAttr;
	}

	/**
	 * Set the CellGroupAttr object.
	 * @param cellGroupAttr The CellGroupAttr object.
	 */
	public void setCellGroupAttr(CellGroupAttr cellGroupAttr) {
		this.cellGroupAttr = cellGroupAttr;
	}

	/**
	 * Return the CellExpandAttr object.
	 * @return The cellExpandAttr object.
	 */
	public CellExpandAttr getCellExpandAttr() {
		return this.cellExpandAttr;
	}

	/**
	 * Set the CellExpandAttr object.
	 * @param cellExpandAttr The CellExpandAttr object.
	 */
	public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
		this.cellExpandAttr = cellExpandAttr;
	}

	/**
	 * Returns the CellWriteAttr object.
	 * @return The CellWriteAttr object.
	 */
	public CellWriteAttr getCellWriteAttr() {
		return this.cellWriteAttr;
	}

	/**
	 * Sets the CellWriteAttr object.
	 * @param cellWriteAttr The CellWriteAttr object.
	 */
	public void setCellWriteAttr(CellWriteAttr cellWriteAttr) {
		this.cellWriteAttr = cellWriteAttr;
	}

	/**
	 * Returns the PageAfterColumn flag.
	 * @return The PageAfterColumn flag.
	 */
	public boolean isPageAfterColumn() {
		return this.pageAfterColumn;
	}

	/**
	 * Sets the PageAfterColumn flag.
	 * @param pageAfterColumn .
	 */
	public void setPageAfterColumn(boolean pageAfterColumn) {
		this.pageAfterColumn = pageAfterColumn;
	}

	/**
	 * Returns the PageAfterRow flag.
	 * @return The PageAfterRow flag.
	 */
	public boolean isPageAfterRow() {
		return this.pageAfterRow;
	}

	/**
	 * Sets the PageAfterRow flag.
	 * @param pageAfterRow .
	 */
	public void setPageAfterRow(boolean pageAfterRow) {
		this.pageAfterRow = pageAfterRow;
	}

	/**
	 * Returns the PageBeforeColumn flag.
	 * @return The PageBeforeColumn flag.
	 */
	public boolean isPageBeforeColumn() {
		return this.pageBeforeColumn;
	}

	/**
	 * Sets the PageBeforeColumn flag.
	 * @param pageBeforeColumn .
	 */
	public void setPageBeforeColumn(boolean pageBeforeColumn) {
		this.pageBeforeColumn = pageBeforeColumn;
	}

	/**
	 * Returns the PageBeforeRow flag.
	 * @return The PageBeforeRow flag.
	 */
	public boolean isPageBeforeRow() {
		return this.pageBeforeRow;
	}

	/**
	 * Sets the PageBeforeRow flag.
	 * @param pageBeforeRow .
	 */
	public void setPageBeforeRow(boolean pageBeforeRow) {
		this.pageBeforeRow = pageBeforeRow;
	}

    /**
     * 是否重新分页。
     * @return 分页标记
     */
	public boolean isRepage() {
		return this.repage;
	}

    public void setRepage(boolean repage) {
		this.repage = repage;
	}
    
    /**
     * 分页后是否重复
     * @return 标记
     */
    public boolean isRepeat(){
        return this.repeat;    
    }

    /**
     * 设置分页后是否重复。
     * @param repeat
     */
    public void setRepeat(boolean repeat){
        this.repeat = repeat;
    }

    /**
	 * Returns the script.
	 * @return The script.
	 */
	public String getScript() {
		return this.script;
	}

	/**
	 * Sets the script.
	 * @param script The script.
	 */
	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * Returns the note.
	 * @return The note.
	 */
	public Note getNote() {
		return this.note;
	}

	/**
	 * Sets the note.
	 * @param note The note.
	 */
	public void setNote(Note note) {
		this.note = note;
	}

	/**
	 * Paint the content of the cell. Including the content of a cell, etc.
	 * <code>String</code>, <code>Number</code>, <code>Image</code>.
	 * @param g The Graphics object.
	 * @param startX The X coordinate.
	 * @param startY The Y coordinate.
	 */
	public void paintContent(Graphics g, double startX, double startY) {
		// The background is drawn before the null check, so an empty cell still shows its fill.
		// The style field is used directly, so painting never clones a shared style.
		PaintUtil.paintBackground(g, startX, startY, this.style);

		// 空值只画背景
		if (this.value == null) {
			return;
		}

		if ((this.value instanceof String) || (this.value instanceof Number)) {
			paintString(g, startX, startY);
		} else if (this.value instanceof Image) {
			GraphHelper.paintImage(g, (int) startX, (int) startY,
					(Image) this.value, this.style, this.style.getImageLayout(),
					-1, -1);
		} else if (this.value instanceof UploadedImage) {
			GraphHelper
					.paintImage(g, (int) startX, (int) startY,
							((UploadedImage) this.value).getImage(),
							this.style, this.style.getImageLayout(), -1, -1);
		} else if (this.value instanceof DSColumn) {
			paintString(g, startX, startY);
		} else if (this.value instanceof ExpandSerial) {
			paintString(g, startX, startY);
		} else if (this.value instanceof Painter) { // 自绘单元格
			Painter painter = (Painter) this.value;
			painter.paint(g, startX, startY, this.style);
		} else {
			paintString(g, startX, startY);
		}
	}

	private void paintString(Graphics g, double startX, double startY) {
		Graphics2D g2d = (Graphics2D) g;

		boolean isNumber = false;
		Object val = getValue();
		// A formula counts as a number only through its result, so a formula whose result is null
		// or not a Number is painted as plain text.
		if (val instanceof Number
				|| (val instanceof Formula && ((Formula) val).getResult() instanceof Number)) {
			isNumber = true;
		}

		Style paintStyle = this.style;
		// The setters and readXML replace a null style with Style.DEFAULT_STYLE; this is a further
		// fallback to the context's default style.
		if (paintStyle == null) {
			FRContext context = FRContext.getFRContext();
			paintStyle = context.getDefaultValues().getStyle();
		}

		String string = PaintUtil.valueToText(val, paintStyle.getFormat());

		// Only expand cells get a direction marker, added after formatting. A direction other than
		// 0 or 1 leaves the text as it is.
		if (cellExpandAttr != null && (value instanceof DSColumn || value instanceof ExpandSerial)) {
			if (cellExpandAttr.getDirection() == 0) {
				// 垂直扩展的元素前面加个向下箭头
				string = "\u2193" + string;
			} else if (cellExpandAttr.getDirection() == 1) {
				// 水平扩展的元素前面加个向右箭头
				string = "\u2192" + string;
			}
		}

		// 纯数字内容按条形码绘制
		if (barcodeAttr != null && string.matches("\\d+")) {
			// Only text of one or more digits is drawn as a barcode: "0123" qualifies, but "12.5"
			// and "" do not. An expand cell shown with an arrow prefix never matches, since the
			// arrow is part of the string.
			PaintUtil.paintBarcode(g2d, startX, startY, string, paintStyle, barcodeAttr);
		} else {
			PaintUtil.paintCellStyleString(g2d, startX, startY, string, paintStyle, isNumber);
		}
	}

	/**
	 * Paint the border.
	 * @param g The Graphics object.
	 * @param startX The X coordinate.
	 * @param startY The Y coordinate.
	 */
	public void paintBorder(Graphics g, double startX, double startY) {
		PaintUtil.paintBorder(g, startX, startY, this.style);
	}

	/**
	 * Returns the preferred width of the cell according to the cell value.
	 * @param ref The reference point.
	 * @return The preferred width.
	 */
	public double getPreferredWidth(int ref) {
		Object val = getValue();

		// A formula is measured by its computed result, not by its expression.
		if (val instanceof Formula) {
			Object rst = ((Formula) val).getResult();
			val = rst;
		}

		String result = PaintUtil.valueToText(val, this.style.getFormat());

		FRFont frFont = this.style.getFRFont();
		FontMetrics fm = GraphHelper.getFontMetrics(frFont);
		// Adds 4 units of padding: text 40 units wide gives 44.
		return fm.stringWidth(result) + 4;

	}

	/**
	 * The cell height.
	 * @param reference The reference point.
	 * @return The preferred height.
	 */
	public double getPreferredHeight(int reference) {
		return PaintUtil.analyzeCellElementPreferredHeight(this, reference);
	}

	/**
	 * 从XML中读取单元格。
	 * 
	 * @param element XML元素。
	 */
	public void readXML(Element element) {
		String tmp = null;
		// The short attributes c, r, cs and rs set location and span, and a Location child read
		// afterwards overrides them. Integer.parseInt throws NumberFormatException on non-numeric
		// text, which aborts the read.
		if ((tmp = BaseUtils.getAttrValue(element, "c")) != null) {
			setColumn(Integer.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "r")) != null) {
			setRow(Integer.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "cs")) != null) {
			setColumnSpan(Integer.parseInt(tmp));
		}
		if ((tmp = BaseUtils.getAttrValue(element, "rs")) != null) {
			setRowSpan(Integer.parseInt(tmp));
		}
		// s is an index into the style list bound to the current thread, so that list must be set
		// up for this thread before reading.
		if ((tmp = BaseUtils.getAttrValue(element, "s")) != null) {
			SynchronizedStyleList styleList = SynchronizedStyleList
					.getSynchronizedStyleList(Thread.currentThread());
			setStyle(styleList.getStyle(Integer.parseInt(tmp)));
		}

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			Element elem = (Element) node;
			String tag = elem.getNodeName();
			// Both Object and O are accepted. setValue here may create a CellExpandAttr; a
			// CellExpandAttr child that comes later replaces it.
			if ("Object".equals(tag) || tag.equals("O")) {
				Object value = ReportXMLUtils.readObject(elem, true, this);
				setValue(value);
			} else if (tag.equals("Name")) {
				String name = BaseUtils.getElementValue(elem);
				if (name != null) {
					setName(name);
				}
			} else if ("Style".equals(tag) || tag.equals("CellStyle")) {
				this.style = ReportXMLUtils.readStyle(elem);
			} else if ("Hyperlink".equals(tag)) {
				setHyperlink(ReportXMLUtils.readHyperlink(elem));
			} else if ("HighlightList".equals(tag)) {
				setHighlightGroup(ReportXMLUtils.readHighlightList(elem));
			} else if ("BarcodeAttr".equals(tag)) {
				this.barcodeAttr = new BarcodeAttr();
				this.barcodeAttr.readXML(elem);
			} else if ("CellGUIAttr".equals(tag)) {
				this.cellGUIAttr = new CellGUIAttr();
				this.cellGUIAttr.readXML(elem);
			} else if ("CellGroupAttr".equals(tag)) {
				this.cellGroupAttr = new CellGroupAttr();
				this.cellGroupAttr.readXML(elem);
			} else if ("CellExpandAttr".equals(tag)) {
				this.cellExpandAttr = new CellExpandAttr();
				this.cellExpandAttr.readXML(elem);
				setCellExpandAttr(this.cellExpandAttr);
			} else if ("CellWriteAttr".equals(tag)) {
				this.cellWriteAttr = new CellWriteAttr();
				this.cellWriteAttr.readXML(elem);
			} else if ("Map".equals(tag) || "MapFactory".equals(tag)) {
				// A name attribute takes precedence over class. A class that cannot be loaded or
				// instantiated aborts the whole read with a RuntimeException, unlike Note and
				// CellEditorDef, which log the error and continue.
				if ((tmp = BaseUtils.getAttrValue(elem, "name")) != null) {
					NameMap map = new NameMap(tmp);
					setMap(map);
				} else if ((tmp = BaseUtils.getAttrValue(elem, "class")) != null) {
					Map map = null;
					try {
						map = (Map) FRCoreContext.classForName(tmp)
								.newInstance();
					} catch (Exception exc) {
						throw new RuntimeException(exc.getMessage(), exc);
					}
					if (map != null && (map instanceof XMLable)) {
						((XMLable) map).readXML(elem);
					}
					if (map != null) {
						setMap(map);
					}
				}
			} else if ("CellAttr".equals(tag)) {
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// sets the flag false.
				if ((tmp = BaseUtils.getAttrValue(elem, "pageAfterColumn")) != null) {
					setPageAfterColumn(Boolean.valueOf(tmp).booleanValue());
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "pageAfterRow")) != null) {
					setPageAfterRow(Boolean.valueOf(tmp).booleanValue());
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "pageBeforeColumn")) != null) {
					setPageBeforeColumn(Boolean.valueOf(tmp).booleanValue());
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "pageBeforeRow")) != null) {
					setPageBeforeRow(Boolean.valueOf(tmp).booleanValue());
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "repage")) != null) {
					setRepage(Boolean.valueOf(tmp).booleanValue());
				}
                if ((tmp = BaseUtils.getAttrValue(elem, "repeat")) != null) {
                    setRepeat(Boolean.valueOf(tmp).booleanValue());
                }
			} else if ("Note".equals(tag)) {
				// If the class attribute is absent or the class fails to load, note stays null,
				// and setNote then clears any note set earlier.
				Note note = null;
				if ((tmp = BaseUtils.getAttrValue(elem, "class")) != null) {
					try {
						Class clazz = FRCoreContext.classForName(tmp);
						note = (Note) clazz.newInstance();
						note.readXML(elem);
					} catch (Exception exc) {
						FRCoreContext.log(exc);
					}
				}
				setNote(note);
			} else if ("Script".equals(tag)
					&& (tmp = BaseUtils.getElementValue(elem)) != null) {
				this.script = tmp;
			} else if ("DesignAttributes".equals(tag)) {
				readDesignAttributes(elem);
			} else if ("Location".equals(tag)) {
				if ((tmp = BaseUtils.getAttrValue(elem, "column")) != null) {
					setColumn(Integer.parseInt(tmp));
				} else if ((tmp = BaseUtils.getAttrValue(elem, "c")) != null) {
					setColumn(Integer.parseInt(tmp));
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "row")) != null) {
					setRow(Integer.parseInt(tmp));
				} else if ((tmp = BaseUtils.getAttrValue(elem, "r")) != null) {
					setRow(Integer.parseInt(tmp));
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "columnSpan")) != null) {
					setColumnSpan(Integer.parseInt(tmp));
				} else if ((tmp = BaseUtils.getAttrValue(elem, "columnCount")) != null) {
					setColumnSpan(Integer.parseInt(tmp));
				}
				if ((tmp = BaseUtils.getAttrValue(elem, "rowSpan")) != null) {
					setRowSpan(Integer.parseInt(tmp));
				} else if ((tmp = BaseUtils.getAttrValue(elem, "rowCount")) != null) {
					setRowSpan(Integer.parseInt(tmp));
				}
			}

		}

		// Styles from the per-thread style list are shared by every cell that names the same
		// index, but setStyle marked them private. Clearing the flag makes the next getStyle clone
		// instead of editing the shared entry. This also covers a style read from a Style or
		// CellStyle child.
		this.isPrivateStyle = false;
		// 如果读到style为null，把值初始化一下。
		if (this.style == null) {
			this.style = Style.DEFAULT_STYLE;
		}

		// This must run after the flag reset above, so that getStyle clones the shared style
		// before the image layout is written into it. The painter is replaced by its bare image,
		// so from here on the layout lives only in the style.
		if (this.value != null && this.value instanceof ImagePainter) {
			ImagePainter painter = (ImagePainter) this.value;
			getStyle().setImageLayout(painter.getLayout());
			this.value = painter.getImage();
		}
	}

	/**
	 * write report settings as xml.
	 * <p/>
	 * format: 										<br>
	 *  <code>
	 *        &lt;O&gt; ... &lt;/O&gt;				<br>
	 *        &lt;Name&gt; ... &lt;/Name&gt;			<br>
	 *        &lt;Hyperlink&gt; ... &lt;/Hyperlink&gt;<br>
	 *  </code>
	 */
		public void writeXML(PrintWriter writer) {

		// write the object with formula content.
		if (getValue() != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}

		// write the name
		if (getName() != null) {
			writer.print("<Name><![CDATA[");
			writer.print(getName());
			writer.print("]]></Name>");
		}

		// write hyperlink.
		if (getHyperlink() != null) {
			ReportXMLUtils.writeHyperlink(writer, getHyperlink());
		}

		// write HighlightList
		if (getHighlightGroup() != null) {
			ReportXMLUtils.writeHighlighList(writer, getHighlightGroup());
		}

		// write Barcode
		if (getBarcodeAttr() != null) {
			getBarcodeAttr().writeXML(writer);
		}
		if (getCellGUIAttr() != null) {
			getCellGUIAttr().writeXML(writer);
		}
		// write CellGroupAttr
		if (getCellGroupAttr() != null) {
			getCellGroupAttr().writeXML(writer);
		}

		if (getCellExpandAttr() != null) {
			getCellExpandAttr().writeXML(writer);
		}

		if (getCellWriteAttr() != null) {
			getCellWriteAttr().writeXML(writer);
		}
		
		// write map
		if (getMap() != null) {
			DataXMLUtils.writeXMLMap(writer, getMap());
		}

		// Only non-default flags are written. The page flags default to false and repeat defaults
		// to true, so repeat appears only when false. With all defaults, no CellAttr element is
		// written.
		StringBuffer sb = new StringBuffer();
		if (isPageAfterColumn()) {
			sb.append(" pageAfterColumn=\"" + isPageAfterColumn() + "\"");
		}
		if (isPageAfterRow()) {
			sb.append(" pageAfterRow=\"" + isPageAfterRow() + "\"");
		}
		if (isPageBeforeColumn()) {
			sb.append(" pageBeforeColumn=\"" + isPageBeforeColumn() + "\"");
		}
		if (isPageBeforeRow()) {
			sb.append(" pageBeforeRow=\"" + isPageBeforeRow() + "\"");
		}
		if (isRepage()) {
			sb.append(" repage=\"" + isRepage() + "\"");
		}
        if (!isRepeat()){
            sb.append(" repeat=\"" + isRepeat() + "\"");
	}
        if (sb.length() > 0){
            writer.print("<CellAttr" + sb.toString() + " />");
        }

		// write the note
		if (getNote() != null) {
			// The concrete class name is written so that readXML can instantiate the same Note
			// type.
			writer.println("<Note class=\"" + getNote().getClass().getName()
					+ "\">");
			getNote().writeXML(writer);
			writer.println("</Note>");
		}

		// write the script
		if (this.script != null && this.script.length() > 0) {
			// A null or empty script writes nothing.
			writer.print(new StringBuffer().append("<Script><![CDATA[").append(
					this.script).append("]]></Script>"));
		}

	}

	/**
	 * read from stream.
	 */
	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// Reads the value written last by writeObject. An ImageSerializable wrapper is unwrapped
		// back to its Image, and a null leaves value null.
		Object obj = in.readObject();
		if (obj != null) {
			if (obj instanceof ImageSerializable) {
				this.value = ((ImageSerializable) obj).getImage();
			} else {
				this.value = obj;
			}
		}
	}

	/**
	 * write the object to the stream.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// value is transient, so it is written by hand after the default fields, and readObject
		// must read it back in the same order. java.awt.Image is not Serializable, so images are
		// wrapped in ImageSerializable.
		out.defaultWriteObject();
		if (this.value != null && this.value instanceof Image) {
			ImageSerializable sIImg = new ImageSerializable((Image) this.value);
			out.writeObject(sIImg);
		} else {
			out.writeObject(this.value);
		}
	}

	/**
	 * Clones this CellElement lightly.
	 * <br>Only Formula and Painter values are cloned; the other attributes are shared.
	 * @return The CellElement cloned, or null if there is an exception.
	 */
	public Object lightClone() {
		try {
			CellElement ce = (CellElement) super.clone();

			if (getValue() != null) {
				// These checks are not exclusive: a value that is both a Formula and a Painter is
				// cloned twice, and the Painter clone is kept. The copy also inherits the style
				// reference and isPrivateStyle, so both cells can edit the same Style through
				// getStyle.
				if (getValue() instanceof Formula) {
					ce.setValue(((Formula) getValue()).clone());
				}
				if (getValue() instanceof Painter) {
					ce.setValue(((Painter) getValue()).clone());
				}
			}

			return ce;
		} catch (CloneNotSupportedException exc) {
			FRCoreContext.log(exc);
			return null;
		}
	}

	/**
	 * Clones this CellElement.
	 * @return the object cloned
	 * @exception CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		CellElement ce = (CellElement) super.clone();

		if (getValue() != null) {
			if (getValue() instanceof Formula) {
				ce.setValue(((Formula) getValue()).clone());
			} else if (getValue() instanceof Painter) {
				ce.setValue(((Painter) getValue()).clone());
			}
		} 

		// Only a private style is copied. A shared style stays shared, and the copy keeps
		// isPrivateStyle false, so its own getStyle clones on first use.
		if (this.style != null && this.isPrivateStyle) {
			ce.setStyle((Style) style.clone());
		}

		if (getHyperlink() != null) {
			ce.setHyperlink((Hyperlink) getHyperlink().clone());
		}

		if (getNote() != null) {
			ce.setNote((Note) getNote().clone());
		}

		if (getHighlightGroup() != null) {
			ce.setHighlightGroup((HighlightGroup) getHighlightGroup().clone());
		}

		if (getBarcodeAttr() != null) {
			ce.setBarcodeAttr((BarcodeAttr) getBarcodeAttr().clone());
		}

		if (getCellGUIAttr() != null) {
			ce.setCellGUIAttr((CellGUIAttr) getCellGUIAttr().clone());
		}

		if (getCellGroupAttr() != null) {
			ce.setCellGroupAttr((CellGroupAttr) getCellGroupAttr().clone());
		}

		if (getCellExpandAttr() != null) {
			ce.setCellExpandAttr((CellExpandAttr) getCellExpandAttr().clone());
		}

		if (getCellWriteAttr() != null) {
			ce.setCellWriteAttr((CellWriteAttr) getCellWriteAttr().clone());
		}

		if (getMap() != null) {
			ce.setMap(DataUtils.cloneMap(getMap()));
		}

		return ce;
	}

	/**
	 * Return the string for cell merged set.
	 * @return The string.
	 */
	@Override
	public String toString() {
		// For example, a cell at column 2, row 3 spanning 1 by 1 prints as CE[2,3,1,1].
		return "CE[" + getColumn() + "," + getRow()
				+ "," + getColumnSpan() + "," + getRowSpan()
				+ "]";
	}

	/**
	 * read the design attributes.
	 */
	private void readDesignAttributes(Element elem) {
		// Reading design attributes always leaves a CellGUIAttr behind, even when the element
		// holds nothing that applies.
		if (this.cellGUIAttr == null) {
			this.cellGUIAttr = new CellGUIAttr();
		}

		String tmp = null;
		// hideOnDesign and hideOnPrint both set visibility, inverted. When both are present,
		// hideOnPrint wins because it is read second.
		if ((tmp = BaseUtils.getAttrValue(elem, "hideOnDesign")) != null) {
			cellGUIAttr.setVisible(!Boolean.valueOf(tmp).booleanValue());
		}

		if ((tmp = BaseUtils.getAttrValue(elem, "hideOnPrint")) != null) {
			cellGUIAttr.setVisible(!Boolean.valueOf(tmp).booleanValue());
		}

		// printBackground is read after hideBackgroundOnPrint and overrides it when both are
		// present.
		if ((tmp = BaseUtils.getAttrValue(elem, "hideBackgroundOnPrint")) != null) {
			cellGUIAttr.setPrintBackground(!Boolean.valueOf(tmp).booleanValue());
		}

		if ((tmp = BaseUtils.getAttrValue(elem, "printBackground")) != null) {
			cellGUIAttr.setPrintBackground(Boolean.valueOf(tmp).booleanValue());
		}

		if ((tmp = BaseUtils.getAttrValue(elem, "tabMoveDirection")) != null) {
			cellGUIAttr.setTabMoveDirection(Integer.parseInt(tmp));
		}

		if ((tmp = BaseUtils.getAttrValue(elem, "enterMoveDirection")) != null) {
			cellGUIAttr.setEnterMoveDirection(Integer.parseInt(tmp));
		}

		// A true value creates a vertically merging group attribute only when none exists yet. An
		// existing CellGroupAttr is left unchanged, and false does nothing.
		if ((tmp = BaseUtils.getAttrValue(elem, "isSuppressIfDuplicated")) != null) {
			boolean suppress = Boolean.valueOf(tmp).booleanValue();
			// 只支持同属性向下合并
			if (suppress && this.cellGroupAttr == null) {
				this.cellGroupAttr = new CellGroupAttr();
				this.cellGroupAttr.setMergeSameCellsVertically(suppress);
			}
		}

		// 只读取几个控件属性内部保存的属性
		NodeList nodeList = elem.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			Element tmpEle = (Element) node;
			String tag = tmpEle.getNodeName();
			if (tag.equals("ToolTipText")) {
				if ((tmp = BaseUtils.getElementValue(tmpEle)) != null) {
					cellGUIAttr.setTooltipText(tmp);
				}
			} else if (tag.equals("CellInputControl")) {
				if ((tmp = BaseUtils.getAttrValue(tmpEle, "type")) != null) {
					int inputType = Integer.parseInt(tmp);
					// Type 1 becomes a number editor that allows no decimals; other types are
					// ignored.
					if (inputType == 1) {
						NumberCellEditorDef ned = new NumberCellEditorDef();
						ned.setMaxDecimalLength(0);
						cellGUIAttr.setCellEditorDef(ned);
					}
				}
			} else if (tag.equals("CellEditorDef")) {
				CellEditorDef ced = null;
				// class forname.
				if ((tmp = BaseUtils.getAttrValue(tmpEle, "class")) != null) {
					try {
						Class clazz = FRCoreContext.classForName(tmp);
						ced = (CellEditorDef) clazz.newInstance();
						ced.readXML(tmpEle);
					} catch (Exception exc) {
						FRCoreContext.log(exc);
					}
				}
				// This runs even when loading failed, so a bad or missing class clears any editor
				// set earlier.
				cellGUIAttr.setCellEditorDef(ced);
			} else if (tag.equals("Note")) {
				Note note = null;
				if ((tmp = BaseUtils.getAttrValue(tmpEle, "class")) != null) {
					try {
						Class clazz = FRCoreContext.classForName(tmp);
						note = (Note) clazz.newInstance();
						note.readXML(tmpEle);
					} catch (Exception e) {
						FRCoreContext.log(e);
					}
				}
				setNote(note);
			}
		}
	}
}
