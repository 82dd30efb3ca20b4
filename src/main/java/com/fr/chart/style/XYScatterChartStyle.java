/*
 * Holds the settings of a scatter chart (an X and a Y value axis, whether lines and markers show,
 * marker size, and plot grid line style and color) and moves them to and from XML. writeXML emits
 * the parent's output, then a Plot element with border, grid line and background. It then writes
 * an XYScatterStyle element carrying the flags, marker size and both axes in X-then-Y order.
 * readXML walks child elements by name, handing Values to the parent, Plot to readPlotableXML and
 * XYScatterStyle to its own parsing, where an axis's position decides which axis it becomes.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.axis.Axis;
import com.fr.chart.axis.ValueAxis;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表示散点图的样式
 */
public class XYScatterChartStyle extends AbstractChartStyle implements PlotableStyle {
	/**
	 * Start as fresh axes; readXML or the setters may replace either one, and clone and writeXML
	 * skip a null axis.
	 */
	private ValueAxis xAxis = new ValueAxis();
	private ValueAxis yAxis = new ValueAxis();
	/**
	 * These defaults survive readXML whenever the matching attribute is absent, because a setter
	 * is called only for attributes that are present.
	 */
	private boolean isShowLine = true;
	private boolean isShowMarker = true;
	private int markerSize = 5;
	/**
	 * Written as the GridLine element's style and color attributes inside Plot; the color goes out
	 * as the signed ARGB int from getRGB.
	 */
	private int plotGridLineStyle = 1;
	private Color plotGridLineColor = Color.black;

	/**
	 * 返回X坐标
	 * 
	 * @return X坐标
	 */
	public ValueAxis getXAxis() {
		return this.xAxis;
	}

	/**
	 * 设置X坐标
	 * 
	 * @param axis
	 *            X坐标
	 */
	public void setXAxis(ValueAxis axis) {
		this.xAxis = axis;
	}

	/**
	 * 返回Y坐标
	 * 
	 * @return Y坐标
	 */
	public ValueAxis getYAxis() {
		return this.yAxis;
	}

	/**
	 * 设置Y坐标
	 * 
	 * @param axis
	 *            Y坐标
	 */
	public void setYAxis(ValueAxis axis) {
		this.yAxis = axis;
	}

	/**
	 * 判断是否显示线
	 * 
	 * @return true表示显示线，否则不显示
	 */
	public boolean isShowLine() {
		return this.isShowLine;
	}

	/**
	 * 设置显示线的标志
	 * 
	 * @param showLine
	 *            true表示显示线，否则不显示
	 */
	public void setShowLine(boolean showLine) {
		this.isShowLine = showLine;
	}

	/**
	 * 判断是否显示标记点
	 * 
	 * @return true表示显示标记点，否则不显示
	 */
	public boolean isShowMarker() {
		return this.isShowMarker;
	}

	/**
	 * 设置显示标记点
	 * 
	 * @param showMarker
	 *            true表示显示标记点，否则不显示
	 */
	public void setShowMarker(boolean showMarker) {
		this.isShowMarker = showMarker;
	}

	public int getMarkerSize() {
		return this.markerSize;
	}

	public void setMarkerSize(int size) {
		this.markerSize = size;
	}

	@Override
	public int getPlotGridLineStyle() {
		return this.plotGridLineStyle;
	}

	@Override
	public void setPlotGridLineStyle(int s) {
		this.plotGridLineStyle = s;
	}

	@Override
	public Color getPlotGridLineColor() {
		return this.plotGridLineColor;
	}

	@Override
	public void setPlotGridLineColor(Color c) {
		this.plotGridLineColor = c;
	}

	/**
	 * 把散点图样式对象的内容克隆到新对象中去.
	 * 
	 * @return 一个新的对象. 仅仅包含原对象的内容.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the axis references, so each non-null axis is replaced by its own
		// clone; otherwise editing the copy's axis would change the original's. Color objects are
		// immutable and can stay shared.
		XYScatterChartStyle style = (XYScatterChartStyle) super.clone();

		if (getXAxis() != null) {
			style.setXAxis((ValueAxis) getXAxis().clone());
		}
		if (getYAxis() != null) {
			style.setYAxis((ValueAxis) getYAxis().clone());
		}

		return style;
	}

	@Override
	public void readXML(Element ele) {
		NodeList nodes = ele.getChildNodes();

		// Child elements are matched by name in document order; text nodes such as whitespace, and
		// unknown element names, are ignored.
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node instanceof Element) {
				Element sub = (Element) node;
				String name = node.getNodeName();

				if (name.equals("Values")) {
					super.readXML(sub);
				} else if (name.equals("Plot")) {
					this.readPlotableXML(sub);
				} else if (name.equals("XYScatterStyle")) {
					String attr;

					// Boolean.valueOf yields true only for "true" in any letter case, so any other
					// text reads as false; a non-numeric markerSize makes Integer.parseInt throw
					// NumberFormatException.
					if ((attr = BaseUtils.getAttrValue(sub, "isShowLine")) != null) {
						setShowLine(Boolean.valueOf(attr).booleanValue());
					}
					if ((attr = BaseUtils.getAttrValue(sub, "isShowMarker")) != null) {
						setShowMarker(Boolean.valueOf(attr).booleanValue());
					}
					if ((attr = BaseUtils.getAttrValue(sub, "markerSize")) != null) {
						setMarkerSize(Integer.parseInt(attr));
					}

					// the first Axis is the X axis, any following one the Y axis
					boolean firstAxis = true;
					NodeList axisNodes = sub.getChildNodes();

					// With one Axis only X is set; every Axis after the first is written into Y,
					// so the last one wins.
					for (int ii = 0; ii < axisNodes.getLength(); ii++) {
						Node anode = axisNodes.item(ii);

						if (anode instanceof Element) {
							Element asub = (Element) anode;
							String nn = asub.getNodeName();

							if (nn.equals("Axis")) {
								String clazz = BaseUtils.getAttrValue(asub,
										"class");

								// An Axis element without a class attribute is skipped. The class
								// is loaded by name and built with its no-argument constructor,
								// and any failure is rethrown as a RuntimeException carrying the
								// cause.
								if (clazz != null) {
									Axis axis = null;

									try {
										axis = (Axis) FRCoreContext
												.classForName(clazz)
												.newInstance();
									} catch (Exception e) {
										throw new RuntimeException(e
												.getMessage(), e);
									}

									if (axis != null) {
										axis.readXML(asub);

										if (firstAxis) {
											// The created object must be a ValueAxis, or this cast
											// throws ClassCastException.
											setXAxis((ValueAxis) axis);
											firstAxis = false;
										} else {
											setYAxis((ValueAxis) axis);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer); // super writeXML
		this.writePlotableXML(writer);
		// Attribute values are Java's string forms, "true"/"false" and a decimal int, which
		// readXML parses back. The X axis must be written before the Y axis because readXML
		// assigns axes by position.
		writer.println("<XYScatterStyle isShowLine=\"" + isShowLine() + "\""
				+ " isShowMarker=\"" + isShowMarker() + "\""
				+ " markerSize=\"" + getMarkerSize() + "\">");
		if (getXAxis() != null) {
			getXAxis().writeXML(writer);
		}

		if (getYAxis() != null) {
			getYAxis().writeXML(writer);
		}

		writer.println("</XYScatterStyle>");
	}

	@Override
	public void readPlotableXML(Element ele) {
		NodeList nodes = ele.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node instanceof Element) {
				Element sub = (Element) node;
				String name = sub.getNodeName();

				// Border and GridLine colors are read with Color(int, true), keeping the alpha
				// byte that getRGB wrote; for example, opaque black is written as -16777216 and
				// read back with alpha 255.
				if (name.equals("Border")) {
					String attr;

					if ((attr = BaseUtils.getAttrValue(sub, "style")) != null) {
						this.setPlotBorderLineStyle(Integer.parseInt(attr));
					}
					if ((attr = BaseUtils.getAttrValue(sub, "color")) != null) {
						this.setPlotBorderLineColor(new Color(Integer
								.parseInt(attr), true));
					}
				} else if (name.equals("Background")) {
					this.setPlotBackground(BaseXMLUtils.readBackground(sub));
				} else if (name.equals("GridLine")) {
					String attr;
					
					if ((attr = BaseUtils.getAttrValue(sub, "style")) != null) {
						this.setPlotGridLineStyle(Integer.parseInt(attr));
					}
					if ((attr = BaseUtils.getAttrValue(sub, "color")) != null) {
						this.setPlotGridLineColor(new Color(Integer.parseInt(attr), true));
					}
				}
			}
		}
	}

	@Override
	public void writePlotableXML(PrintWriter writer) {
		writer.println("<Plot>");
		
		// The color attribute is left out when the color is null, so reading that element keeps
		// whatever color the style already had.
		writer.print("<Border style=\"" + this.getPlotBorderLineStyle() + "\"");
		if (this.getPlotBorderLineColor() != null) {
			writer.println(" color=\"" + this.getPlotBorderLineColor().getRGB()
					+ "\" />");
		} else {
			writer.println(" />");
		}
		
		writer.print("<GridLine style=\"" + this.getPlotGridLineStyle() + "\"");
		if (this.getPlotGridLineColor() != null) {
			writer.println(" color=\"" + this.getPlotGridLineColor().getRGB()
					+ "\" />");
		} else {
			writer.println(" />");
		}
		
		BaseXMLUtils.writeBackground(writer, this.getPlotBackground());
		
		writer.println("</Plot>");
	}
}
