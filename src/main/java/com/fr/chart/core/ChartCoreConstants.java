/*
 * Static constants shared by the chart core: a default bar chart style, layout and legend spacing
 * values, a color palette, three marker sequences, and fixed colors and distances. Every value is
 * created once when the class loads, so all readers get the same instances, including the same
 * array objects and the same marker objects inside them. The three marker arrays differ in content
 * and order, so an index chosen for one array does not pick the same marker in another.
 */
package com.fr.chart.core;

import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.marker.CircleFilledMarker;
import com.fr.chart.style.marker.CircleMarker;
import com.fr.chart.style.marker.CrossMarker;
import com.fr.chart.style.marker.DiamondFilledMarker;
import com.fr.chart.style.marker.DiamondMarker;
import com.fr.chart.style.marker.DowJonesMarker;
import com.fr.chart.style.marker.Marker;
import com.fr.chart.style.marker.MinusSignMarker;
import com.fr.chart.style.marker.NullMarker;
import com.fr.chart.style.marker.PlusSignMarker;
import com.fr.chart.style.marker.SquareFilledMarker;
import com.fr.chart.style.marker.SquareMarker;
import com.fr.chart.style.marker.StarMarker;
import com.fr.chart.style.marker.TriangleFilledMarker;
import com.fr.chart.style.marker.TriangleMarker;
import com.fr.chart.style.marker.XMarker;

import java.awt.Color;
import java.io.Serializable;

/**
 * This class provide some constants for chart core package.
 * 
 */
public class ChartCoreConstants implements Serializable {

	/**
	 * One shared BarChartStyle instance; every caller that reads this field gets that same object,
	 * not a fresh copy.
	 */
	public final static ChartStyle DEFAULT_CHART_CHART_STYLE = new BarChartStyle();

	/**
	 * Plain spacing integers used for layout; they carry no unit conversion here, so callers apply
	 * them directly in their own drawing units.
	 */
	public final static int ELEMENT_GAP = 4;
	
	public final static int LEGEND_ICON_WIDTH = 11;
	
	public final static int LEGEND_HOR_GAP = 5;
	
	public final static int LEGEND_HOR_GAP2 = 2;
	
	public final static int LEGEND_VER_GAP = 2;
	
	public final static int TEXT_WIDTH_GAP = 1;	

	/**
	 * Twelve colors, given as red, green and blue components; an index into this palette must stay
	 * in the range 0 to 11.
	 */
	public final static Color CHART_COLOR_ARRAY[] = new Color[] {
		new Color(192, 69, 26), 
		new Color(65, 191, 33),
		new Color(28, 151, 192), 
		new Color(186, 146, 13), 
		new Color(203, 84, 4),
		new Color(139, 186, 0), 
		new Color(192, 116, 26), 
		new Color(33,191, 111),
		new Color(28, 163, 191), 
		new Color(119, 186, 13), 
		new Color(182, 203, 4),
		new Color(180, 205, 42) };

	/**
	 * Thirteen markers, filled and starred shapes first and outline shapes last; valid indexes run
	 * from 0 to 12.
	 */
	public final static Marker LINE_MARKER_ARRAY[] = new Marker[] {
			new DiamondFilledMarker(), 
			new StarMarker(),
			new SquareFilledMarker(), 
			new XMarker(), 
			new TriangleFilledMarker(),
			new CrossMarker(), 
			new PlusSignMarker(), new CircleFilledMarker(),
			new MinusSignMarker(), 
			new DiamondMarker(), 
			new SquareMarker(),
			new TriangleMarker(), new CircleMarker() };

	/**
	 * The same thirteen markers in the same order with a NullMarker prepended, so index i + 1 here
	 * holds the marker type found at index i of LINE_MARKER_ARRAY, and index 0 means no visible
	 * marker.
	 */
	public final static Marker LINE_MARKER_ARRAY2[] = new Marker[] {
			new NullMarker(),
			new DiamondFilledMarker(), 
			new StarMarker(),
			new SquareFilledMarker(), 
			new XMarker(), 
			new TriangleFilledMarker(),
			new CrossMarker(), 
			new PlusSignMarker(), new CircleFilledMarker(),
			new MinusSignMarker(), 
			new DiamondMarker(), 
			new SquareMarker(),
			new TriangleMarker(), new CircleMarker() };

	/**
	 * Element name kept as a constant so code that writes and code that reads text attributes
	 * match on the same tag.
	 */
	public final static String TextAttributes_Tag = "TextAttributes";

	/*
	 * Background colors.
	 */
	public static final Color BG_COLOR = new Color(171, 222, 239);

	/**
	 * Border color kept beside BG_COLOR so a background and its outline can be drawn as a pair.
	 */
	public static final Color BG_BORDER_COLOR = new Color(82, 185, 219);

	public static final Color CHART_SHALLOW_COLOR = Color.BLACK;

	/**
	 * Fallback color for 3D parts, taken from the standard AWT light gray.
	 */
	public static final Color CHART_DEFAUT_3D_COLOR = Color.LIGHT_GRAY;

	/**
	 * Returns the color defined for alarm.
	 */
	public static final Color ALERTATION_COLOR = Color.BLACK;

	/**
	 * Distance between two bars.
	 */
	public static final double DISTANCE_BETWEEN_BAR_AND_BAR = 1;

	/**
	 * Distance between bar and scale.
	 */
	public static final double DISTANCE_BETWEEN_BAR_AND_TICKMARK = 4;

	/**
	 * Fifteen markers: NullMarker at index 0, then fourteen marker classes in alphabetical order
	 * by class name, including DowJonesMarker, which neither line marker array contains.
	 */
	public final static Marker MarkerArray[] = new Marker[] {
			new NullMarker(), 
			new CircleFilledMarker(),
			new CircleMarker(), 
			new CrossMarker(), 
			new DiamondFilledMarker(),
			new DiamondMarker(), 
			new DowJonesMarker(),
			new MinusSignMarker(), 
			new PlusSignMarker(),
			new SquareFilledMarker(), 
			new SquareMarker(), 
			new StarMarker(),
			new TriangleFilledMarker(),
			new TriangleMarker(),
			new XMarker() };

}
