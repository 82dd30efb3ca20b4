/*
 * Holds a chart's per-series look: styles, fill colours and line markers, each keyed by an Integer
 * index, plus a click hyperlink and a transient map of drawn shapes. When an index is missing, the
 * getters fall back: a style goes to index 0 and then to a default constant, and a fill or marker
 * goes to ChartUtil.getObject over the constant arrays. Custom serialization writes the shape map
 * by hand, wrapping each Shape in ShapeSerializable. readXML and writeXML round-trip Style, Color,
 * Marker and HotHyperlink elements. clone deep-copies styles, colours and markers but shares the
 * shape lists and the hyperlink.
 */
package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.serializable.ShapeSerializable;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Title: 图表描述类.
 * Description: 记录图表的Style、Color和Marker属性等.
 */

public class ChartDescriptor implements Cloneable, Serializable {

	//图表的主样式(默认styleIndex为0)
	private Map chartStyleMap_DEC = new HashMap(); //ChartStyleMap
	//填充颜色
	private Map chartFillMap_DEC; //ChartFill
	//拐点样式
	private Map lineMarkerMap_DEC; //ChartMarker

	//图形的映射
	private transient Map shapeMap_DEC = new HashMap();

	//点击的超链设置
	private Hyperlink hotHyperlink;

	/**
	 * Seeds the fill and marker maps so that index i maps to element i of each constant array; the
	 * style map starts empty, so getChartStyle relies on its fallback until a style is set.
	 */
	public ChartDescriptor() {
		//填充默认样式
		chartFillMap_DEC = new HashMap();
		// Each colour from the constant array is stored under its position, so a fresh descriptor
		// answers getChartFill(i) from its own map for every i in the array.
		for (int i = 0; i < ChartCoreConstants.CHART_COLOR_ARRAY.length; i++) {
			chartFillMap_DEC.put(new Integer(i), ChartCoreConstants.CHART_COLOR_ARRAY[i]);
		}

		lineMarkerMap_DEC = new HashMap();
		for (int i = 0; i < ChartCoreConstants.LINE_MARKER_ARRAY.length; i++) {
			lineMarkerMap_DEC.put(new Integer(i), ChartCoreConstants.LINE_MARKER_ARRAY[i]);
		}

	}

	/**
	 * 返回图表主样式（默认索引为0）.
	 *
	 * @return 主样式.
	 */
	public ChartStyle getChartStyle() {
		return getChartStyle(0);
	}

	/**
	 * 返回图表中指定索引的样式.
	 *
	 * @param index 样式索引.
	 * @return 样式.
	 */
	public ChartStyle getChartStyle(int index) {
		// Fallback chain: with only index 0 set, getChartStyle(3) returns style 0; with nothing
		// set, it returns DEFAULT_CHART_CHART_STYLE. A missing negative index also goes straight
		// to the default.
		ChartStyle cs = (ChartStyle) this.chartStyleMap_DEC.get(new Integer(index));
		if (cs == null) {           //没有样式，则给一个默认的样式
			if (index <= 0) {
				return ChartCoreConstants.DEFAULT_CHART_CHART_STYLE;
			} else {
				return getChartStyle(0);
			}
		}
		return cs;
	}

	/**
	 * 设置图表主样式（默认索引为0）.
	 *
	 * @param cs 主样式.
	 */
	public void setChartStyle(ChartStyle cs) {
		setChartStyle(0, cs);
	}

	/**
	 * 设置指定索引样式.
	 *
	 * @param index 样式索引.
	 * @param cs    样式.
	 */
	public void setChartStyle(int index, ChartStyle cs) {
		// A null style removes the entry rather than storing null, so getChartStyle falls back
		// again and clone never meets a null style.
		if (cs == null) {
			this.chartStyleMap_DEC.remove(new Integer(index));
		} else {
			this.chartStyleMap_DEC.put(new Integer(index), cs);
		}
	}

	/**
	 * 设置图表的超级链接
	 *
	 * @param hyperlink 图表的超链接
	 */
	public void setHotHyperlink(Hyperlink hyperlink) {
		this.hotHyperlink = hyperlink;
	}

	/**
	 * 获得图表的超级链接
	 *
	 * @return 图表的超链接
	 */
	public Hyperlink getHotHyperlink() {
		return hotHyperlink;
	}

	/**
	 * 返回指定Index的ChartFill
	 *
	 * @param index ChartFill的索引
	 * @return ChartFill
	 */
	public Color getChartFill(int index) {
		// A null stored by setChartFill looks the same as a missing key here, so it also falls
		// back to the constant colour array through ChartUtil.getObject.
		Color cf = (Color) this.chartFillMap_DEC.get(new Integer(index));
		if (cf == null) {
			return (Color) ChartUtil.getObject(index, ChartCoreConstants.CHART_COLOR_ARRAY);
		}

		return cf;
	}

	/**
	 * 设置ChartFill
	 *
	 * @param index ChartFill的索引
	 * @param cf    填充颜色
	 */
	public void setChartFill(int index, Color cf) {
		// Unlike the style and marker setters, null is stored rather than removed; getChartFill
		// still treats it as absent, and clone copies it as null.
		this.chartFillMap_DEC.put(new Integer(index), cf);
	}

	/**
	 * 返回指定Index的LineMarker
	 *
	 * @param index ChartMarker的索引
	 * @return ChartMarker
	 */
	public Marker getLineMarker(int index) {
		Marker lm = (Marker) this.lineMarkerMap_DEC.get(new Integer(index));
		if (lm == null) {
			return (Marker) ChartUtil.getObject(index, ChartCoreConstants.LINE_MARKER_ARRAY);
		}
		return lm;
	}

	/**
	 * 设置Marker
	 *
	 * @param index Marker的索引
	 * @param lm    Marker
	 */
	public void setLineMarker(int index, Marker lm) {
		// A null marker removes the index so that getLineMarker falls back to the constant marker
		// array.
		if (lm == null) {
			this.lineMarkerMap_DEC.remove(new Integer(index));
		} else {
			this.lineMarkerMap_DEC.put(new Integer(index), lm);
		}
	}

	/**
	 * Stores the list of shapes drawn for a key; the map is transient and is written only by
	 * writeObject, not by defaultWriteObject.
	 */
	public void setShapeMap(ShapeKey key, List shapeList) {
		this.shapeMap_DEC.put(key, shapeList);
	}

	public void clearShapMap() {
		this.shapeMap_DEC.clear();
	}

	/**
	 * Returns the live map, so callers that change it change this descriptor's shapes.
	 */
	public Map getShapeMap() {
		return this.shapeMap_DEC;
	}


	/**
	 * Mirrors writeObject: a presence flag, an entry count, then per entry a key, a list size and
	 * the elements. A transient field is not re-initialised on deserialization, so when the flag
	 * is false shapeMap_DEC stays null.
	 */
	private void readObject(ObjectInputStream input) throws ClassNotFoundException, IOException {
		//读入默认的值
		input.defaultReadObject();

		//读入shapeMap_DEC
		if (input.readBoolean()) {
			this.shapeMap_DEC = new HashMap();

			int size = input.readInt();
			// A zero count leaves an empty map and skips the loop.
			if (size <= 0) {
				return;
			}

			for (int i = 0; i < size; i++) {
				Object key = input.readObject();
				ArrayList list = new ArrayList();

				int SHAPE_LIST_SIZE = input.readInt();
				for (int j = 0; j < SHAPE_LIST_SIZE; j++) {
					// Elements that writeObject wrapped in ShapeSerializable are unwrapped back to
					// their Shape; any other element is kept as read, and each value is rebuilt as
					// an ArrayList.
					Object obj = input.readObject();

					if (obj instanceof ShapeSerializable) {
						list.add(((ShapeSerializable) obj).getShape());
					} else {
						list.add(obj);
					}
				}

				this.shapeMap_DEC.put(key, list);
			}
		}
	}

	/**
	 * Writes the non-default part after the default fields, in the order readObject expects: the
	 * flag, the size, then for each key the key, the list size and each element.
	 */
	private void writeObject(ObjectOutputStream output) throws IOException {
		//输出默认的值
		output.defaultWriteObject();

		//输出shapeMap_DEC
		output.writeBoolean(this.shapeMap_DEC != null);

		if (this.shapeMap_DEC != null) {
			output.writeInt(this.shapeMap_DEC.size());

			Iterator itor = this.shapeMap_DEC.keySet().iterator();
			while (itor.hasNext()) {
				Object key = itor.next();
				Object obj = this.shapeMap_DEC.get(key);

				output.writeObject(key);

				if (obj instanceof List) {
					List shapeList = (List) obj;
					output.writeInt(shapeList.size());
					for (int i = 0; i < shapeList.size(); i++) {
						Object shape = shapeList.get(i);
						// Shapes are written wrapped in ShapeSerializable; readObject restores
						// them with getShape.
						if (shape instanceof Shape) {
							output.writeObject(new ShapeSerializable((Shape) shape));
						} else {
							output.writeObject(shape);
						}
					}
				} else {
					output.writeObject(obj);
				}
			}
		}
	}

	/**
	 * Styles and markers are cloned one by one and colours are rebuilt, so the copy can edit them
	 * freely; the shape map is a new map that shares the same List values, and the hyperlink
	 * object is shared.
	 */
	public Object clone() throws CloneNotSupportedException {
		//浅复制
		ChartDescriptor cd = (ChartDescriptor) super.clone();

		//深复制
		Map tempMap = new HashMap();
		Iterator itor = this.chartStyleMap_DEC.keySet().iterator();
		while (itor.hasNext()) {
			Object key = itor.next();
			ChartStyle cs = (ChartStyle) this.chartStyleMap_DEC.get(key);
			tempMap.put(key, cs.clone());
		}

		cd.chartStyleMap_DEC = tempMap;

		//复制映射，值共用
		tempMap = new HashMap();
		itor = this.shapeMap_DEC.keySet().iterator();
		while (itor.hasNext()) {
			Object key = itor.next();
			tempMap.put(key, this.shapeMap_DEC.get(key));
		}

		cd.shapeMap_DEC = tempMap;


		//复制填充颜色
		tempMap = new HashMap();
		itor = this.chartFillMap_DEC.keySet().iterator();
		while (itor.hasNext()) {
			Object key = itor.next();
			Color cf = (Color) this.chartFillMap_DEC.get(key);
			// Passing true to the Color constructor keeps the alpha byte of getRGB, so translucent
			// fills survive the copy.
			tempMap.put(key, cf == null ? null : new Color(cf.getRGB(), true));
		}

		cd.chartFillMap_DEC = tempMap;

		tempMap = new HashMap();
		itor = this.lineMarkerMap_DEC.keySet().iterator();
		while (itor.hasNext()) {
			Object key = itor.next();
			Marker lm = (Marker) this.lineMarkerMap_DEC.get(key);
			tempMap.put(key, lm.clone());
		}

		cd.lineMarkerMap_DEC = tempMap;

		cd.hotHyperlink = this.hotHyperlink;

		return cd;
	}


	/**
	 * 读取xml
	 */
	public void readXML(Element xmlElement) {
		// Scans direct child elements. HotHyperlink sets the hyperlink from its nested Hyperlink
		// element, and a child with an index attribute is routed by tag name. An index of -1,
		// whether absent or written explicitly, is ignored.
		NodeList ndlist = xmlElement.getChildNodes();
		for (int i = 0; i < ndlist.getLength(); i++) {
			Node elem = ndlist.item(i);
			if (elem instanceof Element) {
				Element child = (Element) elem;
				String childName = child.getNodeName();

				if (childName.equals("HotHyperlink")) {
					NodeList cList = child.getChildNodes();

					for (int ii = 0; ii < cList.getLength(); ii++) {
						Node cElem = cList.item(ii);
						if (cElem instanceof Element) {
							Element cE = (Element) cElem;
							String name = cE.getNodeName();
							if (name.equals("Hyperlink")) {
								this.setHotHyperlink(ReportXMLUtils.readHyperlink(cE));
							}
						}
					}
				}

				String index_str = null;
				int index = -1;
				if ((index_str = BaseUtils.getAttrValue(child, "index")) != null) {
					// A non-numeric index throws NumberFormatException out of readXML.
					index = Integer.parseInt(index_str);
				}

				if (index != -1) {
					if (childName.equals("Style")) {
						ChartStyle cs = readChartStyle(child);
						setChartStyle(index, cs);
					} else if (childName.equals("Color")) {
						String color_str = null;
						if ((color_str = BaseUtils.getAttrValue(child, "color")) != null) {
							// The colour is the signed ARGB int that writeXML wrote with getRGB;
							// for example, -16777216 reads back as opaque black because alpha is
							// kept.
							setChartFill(index, new Color(Integer.parseInt(color_str), true));
						}
					} else if (childName.equals("Marker")) {
						Marker marker = null;
						String className = null;
						if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
							try {
								// Only the marker's class is stored, so a new instance is created
								// through its no-argument constructor and none of the marker's
								// other settings are restored.
								marker = (Marker) FRCoreContext.classForName(className).newInstance();
							} catch (Exception ex) {
								throw new RuntimeException(ex.getMessage(), ex);
							}
						}
						if (marker != null) {
							setLineMarker(index, marker);
						}
					}
				}
			}
		}
	}

	/**
	 * Renames the older style class names to their ChartStyle counterparts before loading. A
	 * missing class attribute yields a BarChartStyle, and any loading or instantiation failure is
	 * rethrown as a RuntimeException. The new style then reads its own settings from the same
	 * element.
	 */
	private ChartStyle readChartStyle(Element xmlElement) {
		String strClass = null;
		Object obj = null;

		if ((strClass = BaseUtils.getAttrValue(xmlElement, "class")) != null) {
			if (strClass.equals("com.fr.chart.style.BarStyle")) {
				strClass = "com.fr.chart.style.BarChartStyle";
			} else if (strClass.equals("com.fr.chart.style.LineStyle")) {
				strClass = "com.fr.chart.style.LineChartStyle";
			} else if (strClass.equals("com.fr.chart.style.AreaStyle")) {
				strClass = "com.fr.chart.style.AreaChartStyle";
			} else if (strClass.equals("com.fr.chart.style.PieStyle")) {
				strClass = "com.fr.chart.style.PieChartStyle";
			} else if (strClass.equals("com.fr.chart.style.XYScatterStyle")) {
				strClass = "com.fr.chart.style.XYScatterChartStyle";
			} else if (strClass.equals("com.fr.chart.style.RadarStyle")) {
				strClass = "com.fr.chart.style.RadarChartStyle";
			} else if (strClass.equals("com.fr.chart.style.StockStyle")) {
				strClass = "com.fr.chart.style.StockChartStyle";
			}

			try {
				Class cs = FRCoreContext.classForName(strClass);
				obj = cs.newInstance();
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage(), ex);
			}
		}

		if (obj == null) {
			obj = new BarChartStyle();
		}

		((ChartStyle) obj).readXML(xmlElement);
		return (ChartStyle) obj;
	}


	/**
	 * 输出xml文件
	 */
	public void writeXML(PrintWriter writer) {
		// Styles, colours and markers are written under their keys.
		writer.println("<ChartDescriptor>");
		// The maps come from ChartUtil rather than straight from the fields.
		Map styleMap = ChartUtil.getChartStyleMap(this);
		Iterator itor = styleMap.keySet().iterator();
		int index = -1;

		while (itor.hasNext()) {
			Integer key = (Integer) itor.next();
			index++;

			// The class attribute is what readChartStyle later loads by name.
			writer.println("<Style index=\"" + key.intValue() + "\"" + " class=\"" + styleMap.get(key).getClass().getName() + "\">");
			((ChartStyle) styleMap.get(key)).writeXML(writer);
			writer.println("</Style>");
		}

		Map colorMap = ChartUtil.getChartFillMap(this);
		itor = colorMap.keySet().iterator();

		while (itor.hasNext()) {
			Integer key = (Integer) itor.next();
			Color cf = (Color) colorMap.get(key);
			// getRGB gives the signed ARGB int that readXML parses back with alpha.
			int rgb = cf.getRGB();
			writer.println("<Color index=\"" + key.intValue() + "\"" + " color=\"" + rgb + "\" />");
		}

		Map markerMap = ChartUtil.getLineMarkerMap(this);
		itor = markerMap.keySet().iterator();
		while (itor.hasNext()) {
			Integer key = (Integer) itor.next();
			Marker marker = (Marker) markerMap.get(key);
			// Only the class name is written, matching readXML, which creates the marker from that
			// name alone.
			writer.println("<Marker index=\"" + key.intValue() + "\"" + " class=\"" + marker.getClass().getName() + "\" />");
		}

		Hyperlink hl = this.getHotHyperlink();
		// HotHyperlink is written last, but readXML accepts it in any position.
		if (hl != null) {
			writer.println("<HotHyperlink>");
			ReportXMLUtils.writeHyperlink(writer, hl);
			writer.println("</HotHyperlink>");
		}

		writer.println("</ChartDescriptor>");
	}
}
