/*
 * Converts the pieces of a report template between objects and XML. The write methods print markup
 * straight to a PrintWriter, and the read methods take a DOM Element and rebuild the object.
 * Polymorphic objects (highlights, actions, conditions, filters, parameters, notes, reports,
 * hyperlinks) carry their class name in a class attribute and are created reflectively through
 * newInstance, which logs and returns null on failure, so every reader has to cope with null.
 * Hyperlinks are written as generic attributes first and then the object's own XML, and they are
 * read back in that same order. Cell and float element styles are written as indexes into the
 * SynchronizedStyleList obtained for the current thread.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.ObjectXML;
import com.fr.data.condition.Condition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.highlight.BackgroundHighlightAction;
import com.fr.report.highlight.ColWidthHighlightAction;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.ForegroundHighlightAction;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightAction;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.highlight.RowHeightHighlightAction;
import com.fr.report.highlight.ValueHighlightAction;
import com.fr.report.hyperlink.AbstractHyperlink;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.painter.ImagePainter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.write.Note;

import java.awt.Image;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes the parts of a report template: values, formats, styles, hyperlinks,
 * highlights, conditions, parameters, cell and float elements.
 * <p>
 * A value is an &lt;O&gt; element whose t attribute names its type: none for a String, I, L, D,
 * F, S, Y, BI, BD for the numbers, B for Boolean, Date, SQLDate, Time, Timestamp (milliseconds),
 * Image, and XMLable with the class attribute.
 */
public class ReportXMLUtils {

    private ReportXMLUtils() {
    }

    // ---- passwords

    /**
     * Encodes a password so it is not stored as plain text (Base64 of its UTF-8 bytes).
     */
    public static String passwordString(String password) {
        // Null becomes the empty string, which unPasswordString decodes back to "". A null
        // password therefore reads back as "".
        if (password == null) {
            return "";
        }
        try {
            // For example, "ab" is stored as "YWI=".
            return Base64.getEncoder().encodeToString(password.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to plain text is not
            // expected to run.
            return password;
        }
    }

    /**
     * Reverses passwordString. Text that passwordString did not make is returned unchanged.
     */
    public static String unPasswordString(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Any input the Base64 decoder accepts is decoded. Input it rejects, for example text
            // containing a space, throws IllegalArgumentException and is returned unchanged.
            return new String(Base64.getDecoder().decode(text), "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    // ---- values

    /**
     * Writes a value as an &lt;O&gt; element; null writes nothing.
     */
    public static void writeObject(PrintWriter writer, Object value) {
        if (value == null) {
            return;
        }
        // A String gets no t attribute, which readObject takes to mean String.
        if (value instanceof String) {
            writer.print("<O>");
            writeCDATA(writer, (String) value);
        } else if (value instanceof Number || value instanceof Boolean) {
            // The toString text round-trips through the matching valueOf. For example, Integer 42
            // is written as <O t="I"><![CDATA[42]]></O>.
            writer.print("<O t=\"" + typeOf(value) + "\">");
            writeCDATA(writer, value.toString());
        } else if (value instanceof Date) {
            writer.print("<O t=\"" + typeOf(value) + "\">");
            // Only epoch milliseconds are stored, so a Timestamp loses any precision finer than a
            // millisecond. The t tag from typeOf restores the same Date subclass when read.
            writeCDATA(writer, String.valueOf(((Date) value).getTime()));
        } else if (value instanceof Image) {
            writer.println("<O t=\"Image\">");
            ObjectXML.writeImage(writer, (Image) value);
        } else if (value instanceof ImagePainter) {
            // The layout attribute is what lets readObject return an ImagePainter, and only when
            // it reads a cell value.
            writer.println("<O t=\"Image\" layout=\"" + ((ImagePainter) value).getLayout() + "\">");
            ObjectXML.writeImage(writer, ((ImagePainter) value).getImage());
        } else if (value instanceof XMLable) {
            // The class name is written so readObject can recreate the object reflectively. The
            // class therefore needs an accessible no-argument constructor.
            writer.println("<O t=\"XMLable\" class=\"" + value.getClass().getName() + "\">");
            ((XMLable) value).writeXML(writer);
        } else {
            // Any other object is stored as its toString text with no t attribute, so it reads
            // back as a String, not as its original type.
            writer.print("<O>");
            writeCDATA(writer, value.toString());
        }
        writer.println("</O>");
    }

    /**
     * The subclasses java.sql.Date, Time and Timestamp are tested before java.util.Date. If Date
     * came first, all three would be tagged "Date" and read back as a plain Date. Any Number not
     * listed, such as an AtomicInteger, falls through to "BD" and reads back as a BigDecimal.
     */
    private static String typeOf(Object value) {
        if (value instanceof Integer) {
            return "I";
        } else if (value instanceof Long) {
            return "L";
        } else if (value instanceof Double) {
            return "D";
        } else if (value instanceof Float) {
            return "F";
        } else if (value instanceof Short) {
            return "S";
        } else if (value instanceof Byte) {
            return "Y";
        } else if (value instanceof BigInteger) {
            return "BI";
        } else if (value instanceof Boolean) {
            return "B";
        } else if (value instanceof java.sql.Date) {
            return "SQLDate";
        } else if (value instanceof Time) {
            return "Time";
        } else if (value instanceof Timestamp) {
            return "Timestamp";
        } else if (value instanceof Date) {
            return "Date";
        }
        // BigDecimal and any other Number
        return "BD";
    }

    /**
     * Text in CDATA; a "]]&gt;" inside is split over two sections.
     */
    private static void writeCDATA(PrintWriter writer, String text) {
        // For example, "a]]>b" is written as <![CDATA[a]]]]><![CDATA[>b]]>, which a parser joins
        // back into "a]]>b".
        writer.print("<![CDATA[" + text.replace("]]>", "]]]]><![CDATA[>") + "]]>");
    }

    /**
     * Not treated as a cell value, so a stored layout is dropped and the plain Image is returned.
     * Warnings name no cell.
     */
    public static Object readObject(Element element) {
        return readObject(element, false, null);
    }

    /**
     * Reads an &lt;O&gt; element. For a cell value (isCellValue), an image stored with a layout is
     * returned as an ImagePainter, whose layout the cell moves to its style. cellElement, the cell
     * being read (or null), names the cell when a value cannot be created.
     */
    public static Object readObject(Element element, boolean isCellValue, CellElement cellElement) {
        String type = BaseUtils.getAttrValue(element, "t");
        if ("Image".equals(type)) {
            Image image = null;
            NodeList nodeList = element.getChildNodes();
            // If there are several Image children, the last one wins. If there are none, image
            // stays null.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element && "Image".equals(node.getNodeName())) {
                    image = ObjectXML.readImage((Element) node);
                }
            }
            String layout = BaseUtils.getAttrValue(element, "layout");
            // A layout that is not an integer makes Integer.parseInt throw NumberFormatException.
            if (isCellValue && layout != null && image != null) {
                ImagePainter painter = new ImagePainter(image);
                painter.setLayout(Integer.parseInt(layout));
                return painter;
            }
            return image;
        }
        if ("XMLable".equals(type)) {
            String className = BaseUtils.getAttrValue(element, "class");
            try {
                // A failure either in creating the object or in its readXML ends up in the catch
                // below.
                XMLable xmlable = (XMLable) FRCoreContext.classForName(className).newInstance();
                xmlable.readXML(element);
                return xmlable;
            } catch (Exception e) {
                // When the cell is known, its column and row are turned into a cell name for the
                // warning text.
                String where = cellElement == null ? ""
                        : " in cell " + BaseUtils.convertColumnRowToCellString(
                                new ColumnRow(cellElement.getColumn(), cellElement.getRow()));
                FRCoreContext.log(Level.WARNING, "Cannot read " + className + where, e);
                return null;
            }
        }
        // A missing text becomes "", so an empty untyped element reads as an empty String. For the
        // numeric tags, an empty text makes valueOf throw NumberFormatException.
        String text = BaseUtils.getElementValue(element);
        if (text == null) {
            text = "";
        }
        if (type == null) {
            return text;
        } else if ("I".equals(type)) {
            return Integer.valueOf(text);
        } else if ("L".equals(type)) {
            return Long.valueOf(text);
        } else if ("D".equals(type)) {
            return Double.valueOf(text);
        } else if ("F".equals(type)) {
            return Float.valueOf(text);
        } else if ("S".equals(type)) {
            return Short.valueOf(text);
        } else if ("Y".equals(type)) {
            return Byte.valueOf(text);
        } else if ("BI".equals(type)) {
            return new BigInteger(text);
        } else if ("BD".equals(type)) {
            return new BigDecimal(text);
        } else if ("B".equals(type)) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
            // false.
            return Boolean.valueOf(text);
        } else if ("Date".equals(type)) {
            return new Date(Long.parseLong(text));
        } else if ("SQLDate".equals(type)) {
            return new java.sql.Date(Long.parseLong(text));
        } else if ("Time".equals(type)) {
            return new Time(Long.parseLong(text));
        } else if ("Timestamp".equals(type)) {
            return new Timestamp(Long.parseLong(text));
        }
        // An unrecognised t value yields the raw text instead of failing.
        return text;
    }

    // ---- formats and styles

    /**
     * Writes a Format element: its class and, for number and date formats, the pattern.
     */
    public static void writeFormat(PrintWriter writer, Format format) {
        if (format == null) {
            return;
        }
        // The class attribute is always written. Formats other than DecimalFormat and
        // SimpleDateFormat carry no pattern, so readFormat rebuilds them with their no-argument
        // defaults.
        writer.print("<Format class=\"" + format.getClass().getName() + "\">");
        if (format instanceof DecimalFormat) {
            // For example, a DecimalFormat for "#,##0.00" is written as that pattern inside CDATA.
            writeCDATA(writer, ((DecimalFormat) format).toPattern());
        } else if (format instanceof SimpleDateFormat) {
            writeCDATA(writer, ((SimpleDateFormat) format).toPattern());
        }
        writer.println("</Format>");
    }

    public static Format readFormat(Element element) {
        String className = BaseUtils.getAttrValue(element, "class");
        String pattern = BaseUtils.getElementValue(element);
        // Without a class attribute there is nothing to instantiate, so the pattern is ignored.
        if (className == null) {
            return null;
        }
        try {
            Class clazz = FRCoreContext.classForName(className);
            // For TextFormat and its subclasses, TextFormat.getInstance() is returned and nothing
            // is instantiated.
            if (TextFormat.class.isAssignableFrom(clazz)) {
                return TextFormat.getInstance();
            }
            Format format = (Format) clazz.newInstance();
            // With no pattern text, the instance keeps the defaults of its constructor.
            if (pattern != null && format instanceof DecimalFormat) {
                ((DecimalFormat) format).applyPattern(pattern);
            } else if (pattern != null && format instanceof SimpleDateFormat) {
                ((SimpleDateFormat) format).applyPattern(pattern);
            }
            return format;
        } catch (Exception e) {
            // Failures land here and give null, including class lookup, instantiation, and a
            // pattern that applyPattern rejects with IllegalArgumentException.
            FRCoreContext.log(Level.WARNING, "Cannot read format " + className, e);
            return null;
        }
    }

    /**
     * A Style element of the StyleList.
     */
    public static Style readFullStyle(Element element) {
        Style style = new Style();
        style.readXML(element);
        return style;
    }

    /**
     * A Style (or old CellStyle) element inside a cell.
     */
    public static Style readStyle(Element element) {
        // Cell styles are read the same way as StyleList entries.
        return readFullStyle(element);
    }

    // ---- hyperlinks

    /**
     * Writes a Hyperlink element with its class, target frame, features, the link's own
     * attributes and parameters, then what the hyperlink writes itself.
     */
    public static void writeHyperlink(PrintWriter writer, Hyperlink hyperlink) {
        if (hyperlink == null) {
            return;
        }
        // The class comes first so readHyperlink can create the object before reading anything
        // else.
        writer.print("<Hyperlink class=\"" + hyperlink.getClass().getName() + "\"");
        writeAttr(writer, "targetFrame", hyperlink.getTargetFrame());
        writeAttr(writer, "features", hyperlink.getFeatures());
        Parameter[] parameters = null;
        if (hyperlink instanceof ReportletHyperlink) {
            ReportletHyperlink link = (ReportletHyperlink) hyperlink;
            writeAttr(writer, "reportletPath", link.getReportletPath());
            // The boolean is printed directly, because "true" or "false" needs no attribute
            // encoding.
            writer.print(" extendParameters=\"" + link.isExtendParameters() + "\"");
            // Only the reportlet and web links carry parameters. An email link writes no
            // Parameters element.
            parameters = link.getParameters();
        } else if (hyperlink instanceof WebHyperlink) {
            writeAttr(writer, "url", ((WebHyperlink) hyperlink).getURL());
            parameters = ((WebHyperlink) hyperlink).getParameters();
        } else if (hyperlink instanceof EmailHyperlink) {
            writeAttr(writer, "email", ((EmailHyperlink) hyperlink).getEmail());
        }
        writer.println(">");
        // A null array writes no Parameters element. An empty array writes an empty one, which
        // readParameters turns back into null.
        if (parameters != null) {
            writer.println("<Parameters>");
            for (int i = 0; i < parameters.length; i++) {
                parameters[i].writeXML(writer);
            }
            writer.println("</Parameters>");
        }
        // The subclass's own content follows the generic attributes and parameters, mirroring
        // readHyperlink, which calls readXML last.
        hyperlink.writeXML(writer);
        writer.println("</Hyperlink>");
    }

    private static void writeAttr(PrintWriter writer, String name, String value) {
        // A null value produces no attribute at all, and the reader then leaves the matching
        // setter uncalled.
        if (value != null) {
            writer.print(" " + name + "=\"" + BaseXMLUtils.xmlAttrEncode(value) + "\"");
        }
    }

    public static Hyperlink readHyperlink(Element element) {
        String className = BaseUtils.getAttrValue(element, "class");
        // Without a class attribute no hyperlink can be built, so the element is ignored.
        if (className == null) {
            return null;
        }
        Hyperlink hyperlink;
        try {
            hyperlink = (Hyperlink) FRCoreContext.classForName(className).newInstance();
        } catch (Exception e) {
            FRCoreContext.log(Level.WARNING, "Cannot read hyperlink " + className, e);
            return null;
        }
        String v;
        // targetFrame and features are applied here only to AbstractHyperlink subclasses. Other
        // Hyperlink implementations do not get them from this method.
        if (hyperlink instanceof AbstractHyperlink) {
            if ((v = BaseUtils.getAttrValue(element, "targetFrame")) != null) {
                ((AbstractHyperlink) hyperlink).setTargetFrame(v);
            }
            if ((v = BaseUtils.getAttrValue(element, "features")) != null) {
                ((AbstractHyperlink) hyperlink).setFeatures(v);
            }
        }
        Parameter[] parameters = null;
        NodeList nodeList = element.getChildNodes();
        // If several Parameters children exist, the last one wins.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "Parameters".equals(node.getNodeName())) {
                parameters = readParameters((Element) node);
            }
        }
        if (hyperlink instanceof ReportletHyperlink) {
            ReportletHyperlink link = (ReportletHyperlink) hyperlink;
            if ((v = BaseUtils.getAttrValue(element, "reportletPath")) != null) {
                link.setReportletPath(v);
            }
            if ((v = BaseUtils.getAttrValue(element, "extendParameters")) != null) {
                link.setExtendParameters(Boolean.valueOf(v).booleanValue());
            }
            // setParameters is called even when no Parameters child was found, in which case it
            // receives null.
            link.setParameters(parameters);
        } else if (hyperlink instanceof WebHyperlink) {
            if ((v = BaseUtils.getAttrValue(element, "url")) != null) {
                ((WebHyperlink) hyperlink).setURL(v);
            }
            ((WebHyperlink) hyperlink).setParameters(parameters);
        } else if (hyperlink instanceof EmailHyperlink) {
            if ((v = BaseUtils.getAttrValue(element, "email")) != null) {
                ((EmailHyperlink) hyperlink).setEmail(v);
            }
        }
        // readXML runs last, so anything it reads overrides the attributes set above.
        hyperlink.readXML(element);
        return hyperlink;
    }

    // ---- highlights

    /**
     * Writes a HighlightList element, each highlight with its class.
     */
    public static void writeHighlighList(PrintWriter writer, HighlightGroup highlightGroup) {
        // highlightGroup must not be null, since its size is read. An empty group writes an empty
        // HighlightList.
        writer.println("<HighlightList>");
        for (int i = 0; i < highlightGroup.size(); i++) {
            Highlight highlight = highlightGroup.getHighlight(i);
            writer.println("<Highlight class=\"" + highlight.getClass().getName() + "\">");
            highlight.writeXML(writer);
            writer.println("</Highlight>");
        }
        writer.println("</HighlightList>");
    }

    /**
     * Reads a HighlightList element; a highlight without a class is a DefaultHighlight.
     */
    public static HighlightGroup readHighlightList(Element element) {
        HighlightGroup group = new HighlightGroup();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Text nodes and other tags between the Highlight children are skipped.
            if (!(node instanceof Element) || !"Highlight".equals(node.getNodeName())) {
                continue;
            }
            Element child = (Element) node;
            // A highlight whose class cannot be created is logged and left out, so the group may
            // end up shorter than the list in the XML.
            Highlight highlight = (Highlight) newInstance(BaseUtils.getAttrValue(child, "class"), DefaultHighlight.class);
            if (highlight != null) {
                highlight.readXML(child);
                group.addHighlight(highlight);
            }
        }
        return group;
    }

    /**
     * Reads a HighlightAction element by its class; null if the class cannot be created.
     */
    public static HighlightAction readHighlightAction(Element element) {
        // There is no default class here, so a missing class attribute gives null.
        HighlightAction action = (HighlightAction) newInstance(BaseUtils.getAttrValue(element, "class"), null);
        if (action != null) {
            action.readXML(element);
        }
        return action;
    }

    /**
     * Older templates keep all the actions of a highlight in one DefaultAttr element (Background,
     * Foreground, RowHeight, ColWidth children and a value); each becomes an action.
     */
    public static void readOldDefaultHighlight(Element element, DefaultHighlight highlight) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            String tag = node.getNodeName();
            HighlightAction action = null;
            if ("Background".equals(tag)) {
                action = new BackgroundHighlightAction();
            } else if ("Foreground".equals(tag)) {
                action = new ForegroundHighlightAction();
            } else if ("RowHeight".equals(tag)) {
                action = new RowHeightHighlightAction();
            } else if ("ColWidth".equals(tag) || "ColumnWidth".equals(tag)) {
                action = new ColWidthHighlightAction();
            } else if ("O".equals(tag) || "Object".equals(tag)) {
                // The value child is read as a cell value, so an image stored with a layout
                // becomes an ImagePainter.
                action = new ValueHighlightAction(readObject((Element) node, true, null));
            }
            if (action != null) {
                if (!(action instanceof ValueHighlightAction)) {
                    action.readXML(element);
                }
                // Actions are added in the order their tags appear, and unknown tags add nothing.
                highlight.addHighlightAction(action);
            }
        }
    }

    // ---- conditions and filters

    /**
     * Reads a Condition element by its class; an old one without a class is a compare of the
     * current value.
     */
    public static Condition readLiteCondition(Element element) {
        String className = BaseUtils.getAttrValue(element, "class");
        if (className == null) {
            // With no class and no op attribute, the element is neither old nor new form, so null
            // is returned.
            if (BaseUtils.getAttrValue(element, "op") == null) {
                return null;
            }
            // The compare starts from placeholder values that its readXML then overwrites from the
            // element's attributes.
            Compare compare = new Compare(0, "");
            compare.readXML(element);
            return new ObjectCondition(compare);
        }
        Condition condition = (Condition) newInstance(className, null);
        if (condition != null) {
            condition.readXML(element);
        }
        return condition;
    }

    /**
     * Turns the LineJoinCondition children of an old condition list into one ListCondition.
     */
    public static Condition readOldLineJionConditionListToLiteCondition(Element element) {
        // An element with no LineJoinCondition children still gives an empty ListCondition, not
        // null.
        ListCondition listCondition = new ListCondition();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "LineJoinCondition".equals(node.getNodeName())) {
                LineJoinCondition lineJoinCondition = new LineJoinCondition();
                lineJoinCondition.readXML((Element) node);
                listCondition.addLineJoinCondition(lineJoinCondition);
            }
        }
        return listCondition;
    }

    public static TableDataFilter readTableDataFilter(Element element) {
        // A missing class falls back to DefaultTableDataFilter. A class that cannot be created
        // gives null.
        TableDataFilter filter = (TableDataFilter) newInstance(BaseUtils.getAttrValue(element, "class"), DefaultTableDataFilter.class);
        if (filter != null) {
            filter.readXML(element);
        }
        return filter;
    }

    // ---- parameters and notes

    /**
     * Reads the Parameter children of a Parameters element; null if there are none.
     */
    public static Parameter[] readParameters(Element element) {
        List list = new ArrayList();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "Parameter".equals(node.getNodeName())) {
                Element child = (Element) node;
                // A Parameter without a class becomes a DefaultParameter. One whose class fails is
                // skipped.
                Parameter parameter = (Parameter) newInstance(BaseUtils.getAttrValue(child, "class"), DefaultParameter.class);
                if (parameter != null) {
                    parameter.readXML(child);
                    list.add(parameter);
                }
            }
        }
        // Callers get null instead of an empty array, so they have to check for it.
        return list.isEmpty() ? null : (Parameter[]) list.toArray(new Parameter[list.size()]);
    }

    /**
     * Reads a Note element by its class.
     */
    public static Note readNote(Element element) {
        // There is no default class, so a Note element without a class gives null.
        Note note = (Note) newInstance(BaseUtils.getAttrValue(element, "class"), null);
        if (note != null) {
            note.readXML(element);
        }
        return note;
    }

    // ---- reports, cells and float elements

    /**
     * A new report of the class; a WorkSheet if the class cannot be created.
     */
    public static Report readReportFromClassName(String className) {
        Report report = (Report) newInstance(className, null);
        // A null className returns null from newInstance without logging, so both a missing and a
        // failing class end in an empty WorkSheet.
        return report == null ? new WorkSheet() : report;
    }

    public static CellElement readCellElement(Element element) {
        CellElement cellElement = new CellElement();
        cellElement.readXML(element);
        return cellElement;
    }

    /**
     * Writes a C element: column, row, spans, the index of its style in the SynchronizedStyleList
     * and the cell's content.
     */
    public static void writeCellElement(PrintWriter writer, CellElement cellElement) {
        writer.print("<C c=\"" + cellElement.getColumn() + "\" r=\"" + cellElement.getRow() + "\"");
        // Spans equal to 1 are left out, so 1 is what a missing cs or rs stands for. Any other
        // value, including 0, is written.
        if (cellElement.getColumnSpan() != 1) {
            writer.print(" cs=\"" + cellElement.getColumnSpan() + "\"");
        }
        if (cellElement.getRowSpan() != 1) {
            writer.print(" rs=\"" + cellElement.getRowSpan() + "\"");
        }
        writeStyleIndex(writer, cellElement._getStyleWithoutClone());
        writer.println(">");
        cellElement.writeXML(writer);
        writer.println("</C>");
    }

    private static void writeStyleIndex(PrintWriter writer, Style style) {
        // The test is by identity, so only the Style.DEFAULT_STYLE object itself and null skip the
        // s attribute. An equal but separate default style still gets an index.
        if (style != null && style != Style.DEFAULT_STYLE) {
            // The index comes from the list obtained for the calling thread, so the cells must be
            // written on the thread whose list holds their styles.
            int index = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread()).indexOfStyle(style);
            writer.print(" s=\"" + index + "\"");
        }
    }

    /**
     * Adds the cells of a CellElementList element to the sheet, as they are.
     */
    public static void readReportCellElementList(Element element, WorkSheet workSheet) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Both the short "C" tag and the long "CellElement" tag are accepted.
            if (node instanceof Element && ("C".equals(node.getNodeName()) || "CellElement".equals(node.getNodeName()))) {
                workSheet.addCellElement(readCellElement((Element) node), false);
            }
        }
    }

    /**
     * Writes a FloatElement element: name, anchor cell, distances, size, style index and content.
     */
    public static void writeFloatElement(PrintWriter writer, FloatElement floatElement) {
        writer.print("<FloatElement");
        writeAttr(writer, "name", floatElement.getName());
        // The anchor cell and the distances are numbers, so they are printed without encoding.
        writer.print(" c=\"" + floatElement.getColumn() + "\" r=\"" + floatElement.getRow() + "\""
                + " left=\"" + floatElement.getLeftDistance() + "\" top=\"" + floatElement.getTopDistance() + "\"");
        // With no size, the width and height attributes are left out.
        if (floatElement.getSize() != null) {
            writer.print(" width=\"" + floatElement.getSize().getWidth() + "\" height=\"" + floatElement.getSize().getHeight() + "\"");
        }
        writeStyleIndex(writer, floatElement.getStyle());
        writer.println(">");
        floatElement.writeXML(writer);
        writer.println("</FloatElement>");
    }

    /**
     * Adds the float elements of a FloatElementList element to the report, in paint order.
     */
    public static void readReportFloatElementList(Element element, AbstractReport report) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element && "FloatElement".equals(node.getNodeName())) {
                FloatElement floatElement = new FloatElement();
                floatElement.readXML((Element) node);
                // Each element is added right after it is read, so document order becomes the
                // report's order.
                report.addFloatElement(floatElement);
            }
        }
    }

    /**
     * A new instance of the class; of defaultClass when className is null. Null, logged, when it
     * cannot be created.
     */
    private static Object newInstance(String className, Class defaultClass) {
        try {
            if (className == null) {
                // With no class name and no default class, null is returned without a log entry.
                return defaultClass == null ? null : defaultClass.newInstance();
            }
            return FRCoreContext.classForName(className).newInstance();
        } catch (Exception e) {
            // The log names the class that was asked for. It reads "null" when the default class
            // itself failed.
            FRCoreContext.log(Level.WARNING, "Cannot create " + className, e);
            return null;
        }
    }
}
