/*
 * Converts header/footer elements to and from an HFElement XML tag whose className attribute
 * selects the concrete type. writeXML emits the optional font and then the content for that type.
 * readXML creates the class by name and fills it from the child elements. Both methods must
 * therefore agree on the Format, Image and Parameter tags and on the font tag.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.ObjectXML;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.ParameterHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class reads and writes HFElements as XML.
 *
 */
public class HFElementXML {


    /**
     * Write out an instance of HFElement.
     */
	public static void writeXML(PrintWriter writer, HFElement hfElement) {

		writer.println("<HFElement className=\"" + BaseCoreUtils.getClassName(hfElement.getClass()) + "\">");

		// The parameter case writes a font and a Parameter tag but no CDATA text.
		if (hfElement instanceof ParameterHFElement) {
			ParameterHFElement ph = (ParameterHFElement) hfElement;

			if (ph.getFRFont() != null)
				BaseXMLUtils.writeFRFont(writer, ph.getFRFont());

			if (ph.getParameter() != null)
				ph.getParameter().writeXML(writer);

		} else if (hfElement instanceof TextHFElement) {
			TextHFElement th = (TextHFElement) hfElement;

			if (th.getFRFont() != null)
				BaseXMLUtils.writeFRFont(writer, th.getFRFont());

			// The text goes in a CDATA section, which readXML recovers as the element's value.
			writer.println("<![CDATA[" + th.getText() + "]]>");

		} else if (hfElement instanceof DateHFElement) {
			DateHFElement dh = (DateHFElement) hfElement;

			if (dh.getFRFont() != null)
				BaseXMLUtils.writeFRFont(writer, dh.getFRFont());

			if (dh.getFormat() != null)
				ReportXMLUtils.writeFormat(writer, dh.getFormat());
		} else if (hfElement instanceof ImageHFElement) {
			ImageHFElement mih = (ImageHFElement) hfElement;

			if (mih.getImage() != null)
				ObjectXML.writeImage(writer, mih.getImage());
		}

		writer.println("</HFElement>");
	}

    /**
     * Read in an instance of HFElement
     */
	public static HFElement readXML(Element ele) {

		HFElement hf = null;
		String str = null;

		// The className is resolved inside the com.fr.report.core.headerfooter package. Any
		// failure to load or create the class is swallowed and leaves hf null.
		if ((str = BaseUtils.getAttrValue(ele, "className")) != null) {
			try {
				hf = (HFElement) FRCoreContext.classForName("com.fr.report.core.headerfooter." + str).newInstance();
			} catch (Exception e) {

			}
		}

		// Callers must be ready for a null result when the class attribute is absent or unusable.
		if (hf == null)
			return hf;

		if (hf instanceof TextHFElement) {
			TextHFElement th = (TextHFElement) hf;
			NodeList nl;
			Node n;

			if ((str = BaseUtils.getElementValue(ele)) != null)
				th.setText(str);

			nl = ele.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				n = nl.item(i);
				if (n instanceof Element) {
					Element tmp = (Element) n;
					str = tmp.getNodeName();
					// Font and Parameter children may come in any order, and a later child of the
					// same kind replaces an earlier one.
					if (BaseXMLUtils.isFRFontTagName(str)) {
						th.setFRFont(BaseXMLUtils.readReportFont(tmp));
					} else if ("Parameter".equals(str)) {
						if ((str = BaseUtils.getAttrValue(tmp, "class")) != null) {
							Parameter p = null;
							try {
								// Unlike the element class above, a Parameter class that cannot be
								// created stops the read with a RuntimeException.
								p = (Parameter) FRCoreContext.classForName(str).newInstance();
							} catch (Exception e) {
								throw new RuntimeException(e.getMessage(), e);
							}

							p.readXML(tmp);
							((ParameterHFElement) th).setParameter(p);
						}
					}
				}
			}

		} else if (hf instanceof DateHFElement) {
			DateHFElement dh = (DateHFElement) hf;
			NodeList nl;
			Node n;

			nl = ele.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				n = nl.item(i);
				if (n instanceof Element) {
					Element tmp = (Element) n;
					str = tmp.getNodeName();
					if (BaseXMLUtils.isFRFontTagName(str)) {
						dh.setFRFont(BaseXMLUtils.readReportFont(tmp));
					} else if (str.equals("Format")) {
						dh.setFormat(ReportXMLUtils.readFormat(tmp));
					}
				}
			}
		} else if (hf instanceof ImageHFElement) {
			ImageHFElement mih = (ImageHFElement) hf;
			NodeList nl;
			Node n;

			nl = ele.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				n = nl.item(i);
				if (n instanceof Element) {
					Element tmp = (Element) n;
					str = tmp.getNodeName();
					// If there are several Image children, the last one read is kept.
					if (str.equals("Image"))
						mih.setImage(ObjectXML.readImage(tmp));
				}
			}
		}

		return hf;
	}
}
