/*
 * Defines a numeric cell editor. It holds the digit-length limits, the sign and decimal switches,
 * and the value range, and turns them into a NumberCellEditor over a JNumberField. It also paints
 * a placeholder text field in the cell and reads and writes the six settings as one Attribute XML
 * element. writeXML always emits all six, while readXML only overwrites the settings whose
 * attributes are present, so a write followed by a read restores every value.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.NumberCellEditor;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class  NumberCellEditorDef extends AbstractCellEditorDef {
	/**
	 * The defaults allow 32 integer digits and 16 decimal digits, with decimals and negatives both
	 * allowed.
	 */
	private int maxIntegerLength = 32;
	private int maxDecimalLength = 16;
	private boolean allowDecimals = true;
	private boolean allowNegative = true;
	/**
	 * The lowest finite double, so together with maxValue the default range spans every finite
	 * double.
	 */
	private double minValue = (-1)*Double.MAX_VALUE;
	private double maxValue =Double.MAX_VALUE;
	
	public int getMaxIntegerLength() {
		return maxIntegerLength;
	}
	
	public void setMaxIntegerLength(int maxIntegerLength) {
		this.maxIntegerLength = maxIntegerLength;
	}
	
	public int getMaxDecimalLength() {
		return maxDecimalLength;
	}
	
	
	public void setMaxDecimalLength(int maxDecimalLength) {
		this.maxDecimalLength = maxDecimalLength;
	}
	
	public boolean isAllowDecimals() {
		return allowDecimals;
	}
	
	public void setAllowDecimals(boolean allowDecimals) {
		this.allowDecimals = allowDecimals;
	}
	
	public boolean isAllowNegative() {
		return allowNegative;
	}
	
	
	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}
	
	public double getMinValue() {
		return minValue;
	}
	
	
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	
	public double getMaxValue() {
		return maxValue;
	}
	
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	/**
	 * Builds a new editor on each call. For example, with allowNegative false and minValue -5 the
	 * lower bound becomes max(0, -5) = 0, while a minValue of 3 stays 3. With allowDecimals false
	 * the field gets 0 decimal digits, whatever maxDecimalLength holds.
	 */
	public CellEditor createCellEditor() {
		// Only the two lengths and the min/max range are passed to the field. allowDecimals and
		// allowNegative are applied through the decimal length and the lower bound.
		JNumberField text = new JNumberField(this.getMaxIntegerLength(),
					this.isAllowDecimals() ? this.getMaxDecimalLength() : 0,
					this.isAllowNegative() ? this.getMinValue() : Math.max(0d, this.getMinValue()),
					this.getMaxValue());
		
		return new NumberCellEditor(text);
	}
	
	/**
	 * Created lazily on the first paint and reused for later paints of this definition.
	 */
	private JTextField textField;

	/**
	 * Draws a text field showing the localized "Number" label. The field is one pixel smaller than
	 * the cell in each direction and shifted one pixel right and down.
	 */
	public void paint(Graphics g, double width, double height, Style cellStyle) {
		if(textField == null) {
			textField = new JTextField();
		}
		
		if(ComparatorUtils.equals(textField.getClass(), JTextField.class) == false) {
			textField = new JTextField();
		}
		
		textField.setText(Inter.getLocText("Number"));
		textField.setSize((int) width - 1, (int) height - 1);
		// Shifts the origin for the inset, then undoes the shift so that later painting on the
		// same Graphics is not offset.
		g.translate(1, 1);
		textField.paint(g);
		g.translate(-1, -1);
	}
	
	/**
	 * Scans only the direct child elements. Each one named Attribute applies whichever of the six
	 * attributes it carries, so a later Attribute element overrides an earlier one. A malformed
	 * number makes parseInt or parseDouble throw NumberFormatException, and any settings already
	 * applied stay changed. Boolean.valueOf gives false for any text other than "true" in any
	 * letter case.
	 */
	public void readXML(Element node) {
		NodeList children = node.getChildNodes();
		for(int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if(child instanceof Element) {
				Element childElement = (Element)child;
						
				String name = childElement.getNodeName();
								
				if(name.equals("Attribute")) {
					String value = null;
					if((value = BaseUtils.getAttrValue(childElement, "maxIntegerLength")) != null) {
						this.setMaxIntegerLength(Integer.parseInt(value));
					}
					if((value = BaseUtils.getAttrValue(childElement, "maxDecimalLength")) != null) {
						this.setMaxDecimalLength(Integer.parseInt(value));
					}
					if((value = BaseUtils.getAttrValue(childElement, "allowDecimals")) != null) {
						this.setAllowDecimals(Boolean.valueOf(value).booleanValue());
					}
					if((value = BaseUtils.getAttrValue(childElement, "allowNegative")) != null) {
						this.setAllowNegative(Boolean.valueOf(value).booleanValue());
					}					
					// The stored minValue may be negative even when allowNegative is false,
					// because the clamp to 0 happens only in createCellEditor.
					if((value = BaseUtils.getAttrValue(childElement, "minValue")) != null) {
						this.setMinValue(Double.parseDouble(value));
					}						
					if((value = BaseUtils.getAttrValue(childElement, "maxValue")) != null) {
						this.setMaxValue(Double.parseDouble(value));
					}					
				}
			}
		}    
	}

	/**
	 * Writes one self-closing Attribute element on its own line, with Java's default string forms.
	 * For example, the default minValue is written as -1.7976931348623157E308, which
	 * Double.parseDouble reads back to the same value.
	 */
	public void writeXML(PrintWriter writer) {
		StringBuilder sb = new StringBuilder();
		sb.append("<Attribute maxIntegerLength=").append("\"").append(this.getMaxIntegerLength()).append("\"");
		sb.append(" maxDecimalLength=").append("\"").append(this.getMaxDecimalLength()).append("\"");
		sb.append(" allowDecimals=").append("\"").append(this.isAllowDecimals()).append("\"");
		sb.append(" allowNegative=").append("\"").append(this.isAllowNegative()).append("\"");
		sb.append(" minValue=").append("\"").append(this.getMinValue()).append("\"");
		sb.append(" maxValue=").append("\"").append(this.getMaxValue()).append("\" />");
		writer.println(sb.toString());
	}
}
