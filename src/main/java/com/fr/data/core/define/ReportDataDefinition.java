/*
 * Holds a chart data definition taken from report cells: a data-area expression, category and
 * series name/value strings, and whether series run down columns or across rows. readXML and
 * writeXML move these settings through child elements of a ReportDataDefinition element, with each
 * value in an attribute. The reader matches the element names the writer emits, including their
 * spelling, so the two methods must change together.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.ChartData;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格数据配置类。
 */
public class ReportDataDefinition implements FilterDefinition{
	
	/**
	 * These are the values for seriesPos. writeXML stores the raw int and readXML parses it back,
	 * so renumbering them changes the meaning of saved XML.
	 */
	public static final int SERIES_IN_COLUMN=0;
	public static final int SERIES_IN_ROW=1;
	
	private int seriesPos=SERIES_IN_COLUMN;
	
	private String dataRangeString=null;
	
	private String seriesNameString=null;
	
	private String seriesValueString=null;
	
	private String categoryNameString=null;
	
    public ReportDataDefinition(){
    	
    }
	
    public ReportDataDefinition(String areaDef){
    	setDataArea(areaDef);
    }
    
	public void setDataArea(String exp){
		dataRangeString=exp;
	}
	
	public String getDataArea(){
		return dataRangeString;
	}
	
	public void setSeriesPos(int pos){
		seriesPos=pos;
	}
	
	public int getSeriesPos(){
		return seriesPos;
	}
	
	public void setSeriesNameString(String series){
		seriesNameString=series;
	}
	
    public String getSeriesNameString(){
    	return seriesNameString;
    }
    
    public void setSeriesValueString(String series){
    	seriesValueString=series;
    }
    
    public String getSeriesValueString(){
    	return seriesValueString;
    }
    
    public void setCategoryNameString(String cate){
    	categoryNameString=cate;
    }
    
    public String getCategoryNameString(){
    	return categoryNameString;
    }
    
    public ChartData createChartData(){
    	return null;
    }
    
	/**
	 * Only direct element children are scanned. An element that lacks its attribute leaves the
	 * field unchanged, and when a name repeats the last one wins. A non-numeric SeriesPos value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public void readXML(Element ele){
		NodeList nl=ele.getChildNodes();
		for(int i=0;i<nl.getLength();i++){
			Node node=nl.item(i);
			if(node instanceof Element){
				Element child=(Element)node;
				String name=child.getNodeName();
				String value=null;
				if(name.equals("DataAreaDefinition") &&
						(value=BaseUtils.getAttrValue(child,"value"))!=null){
					setDataArea(value);
				}
				if(name.equals("CategoryDefintion") &&
						(value=BaseUtils.getAttrValue(child,"value"))!=null){
					setCategoryNameString(value);
				}
				// A SeriesDefinition may carry a name, a value or both, and each is applied on its
				// own.
				if(name.equals("SeriesDefinition")){
					if((value=BaseUtils.getAttrValue(child,"name"))!=null){
						setSeriesNameString(value);
					}
					if((value=BaseUtils.getAttrValue(child,"value"))!=null){
						setSeriesValueString(value);
					}
				}
				if(name.equals("SeriesPos") && 
						(value=BaseUtils.getAttrValue(child,"value"))!=null){
					setSeriesPos(Integer.parseInt(value));
				}
			}
		}
	}
	
	/**
	 * Values are trimmed and attribute-encoded, and a null or blank string writes no element, so
	 * it reads back as null. A series name is written only inside a SeriesDefinition that has a
	 * non-blank value, so a name with no value is not saved. SeriesPos is always written.
	 */
	public void writeXML(PrintWriter out){
		out.println("<ReportDataDefinition>");
		if(getDataArea()!=null && getDataArea().trim().length()>0){
			out.println("<DataAreaDefinition value=\""+BaseXMLUtils.xmlAttrEncode(getDataArea().trim())+"\" />");
		}
		if(getCategoryNameString()!=null && getCategoryNameString().trim().length()>0){
			out.println("<CategoryDefintion value=\""+BaseXMLUtils.xmlAttrEncode(getCategoryNameString().trim())+"\" />");
		}
		if(getSeriesValueString()!=null && getSeriesValueString().trim().length()>0){
			out.print("<SeriesDefinition");
			if(getSeriesNameString()!=null && getSeriesNameString().trim().length()>0){
				out.print(" name=\""+BaseXMLUtils.xmlAttrEncode(getSeriesNameString().trim())+"\"");
			}
			out.println(" value=\""+BaseXMLUtils.xmlAttrEncode(getSeriesValueString().trim())+"\" />");
		}
		out.println("<SeriesPos value=\""+getSeriesPos()+"\" />");
		out.println("</ReportDataDefinition>");
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException{
		// super.clone already copies every field, the data area included, by reference. The setter
		// calls below assign those same strings and the int to the copy.
		ReportDataDefinition def=(ReportDataDefinition)super.clone();
		def.setCategoryNameString(getCategoryNameString());
		def.setSeriesNameString(getSeriesNameString());
		def.setSeriesValueString(getSeriesValueString());
		def.setSeriesPos(getSeriesPos());
		return def;
	}
}
