/*
 * Paints a radio button with a text label to its right inside a cell. The button takes its
 * background from the cell style when that is a plain colour, and it shows as selected when
 * checked is true, which is the default. Reading and writing XML fall through to the base no-ops.
 */
package com.fr.report.painter.form;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * 单选按钮表单对象.
 */
public class RadioButtonFormObject extends AbstractFormObject{
	private String label = ""; //按钮显示的label标签
	private boolean checked = true; //是否选中,默认选中
	/**
	 * Created together with jLabel on the first paint, and both are reused on later paints.
	 */
	private JRadioButton jRadioButton; //需要绘制的单选按钮
	private JLabel jLabel; //需要绘制的Label

	/**
     * 取得单选按钮显示的标签
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 设置单选按钮显示的标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 单选按钮是否选中
     */
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * 单选按钮是否选中
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    /**
     * 绘制
     */
    public void paint(Graphics g, double width, double height, Style style) {
    	if(jRadioButton == null){
    		jRadioButton = new JRadioButton();
    		jLabel = new JLabel();
    	}
    	// A style background that is not a ColorBackground, such as an image or gradient, gives a
    	// white button.
    	if(style.getBackground() instanceof ColorBackground){
    		//jRadioButton的背景色和单元格的背景色保持一致
    		jRadioButton.setBackground(((ColorBackground)style.getBackground()).getColor());
    	} else {
    		jRadioButton.setBackground(Color.white);
    	}
    	// The button keeps its preferred size, not the cell's size.
    	Dimension size = jRadioButton.getPreferredSize();
    	jRadioButton.setSelected(this.isChecked());
    	jRadioButton.setSize(size);
		// The vertical offset is (int)(height - size.height) / 2: a 30.0-high cell with an
		// 18-pixel button gives 12 / 2 = 6; a shorter cell gives a negative value.
		g.translate(1, (int)(height - size.height) / 2); //jRadioButton在单元格中垂直居中
		jRadioButton.paint(g);
		g.translate(-1, -(int)(height - size.height) / 2);
		jLabel.setText(this.getLabel());
		jLabel.setSize(jLabel.getPreferredSize());
		// The label goes 1 pixel to the right of the button, whose left edge is at x = 1, and
		// lines up with the button's top.
		g.translate(1 + size.width + 1, (int)(height - size.height) / 2); //jLabel画在jRadioButton右侧
		jLabel.paint(g);
		g.translate(-1 - size.width - 1, -(int)(height - size.height) / 2);
    }

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
    }
}
