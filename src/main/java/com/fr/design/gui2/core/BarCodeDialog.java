/*
 * Modal dialog that edits barcode attributes and draws a live preview: a type list, sample data
 * text, bar width and height spinners, and a draw-text checkbox. Every control has a listener that
 * calls `repaintPreviewBarCode`. That method builds a fresh attribute object through `update()`,
 * asks `BarCodeUtils` for a barcode from it and the sample text, and hands the result to the
 * preview pane. If building fails, the exception message goes to the preview pane instead.
 * `populate` loads attributes into the controls, and `update` reads them back into a new object.
 */
package com.fr.design.gui2.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.core.barcode.BarCodeUtils;
import com.fr.report.core.barcode.BarcodeImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BarCodeDialog extends BaseDialog {

	/**
	 * Holds either a `BarcodeImpl`, which is drawn centred, or any other object, which is drawn as
	 * wrapped red text from its `toString()`; `setObject` triggers a repaint.
	 */
	private static class BarCodePreviewPane extends JPanel {
		private Object obj;
		
		public void setObject(Object obj) {
			this.obj = obj;
			GUICoreUtils.repaint( this );
		}
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if(this.obj == null) {
				return;
			}
			
			// Text branch: `LineBreakMeasurer` breaks the string into lines no wider than the
			// panel. Each line moves the pen down by its ascent before drawing and by descent plus
			// leading after drawing. Left-to-right lines start at x 0, and right-to-left lines are
			// aligned to the right edge.
			if(!(this.obj instanceof BarcodeImpl)) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setPaint(Color.red);
				Map map = new HashMap();
		        map.put(TextAttribute.SIZE, new Float(14.0));
		        
		        AttributedString attributedString = new AttributedString(this.obj.toString(), map);

		        AttributedCharacterIterator paragraph = attributedString.getIterator();
		        int paragraphStart = paragraph.getBeginIndex();
		        int paragraphEnd = paragraph.getEndIndex();
		        FontRenderContext frc = new FontRenderContext(null, false, false);

		        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(paragraph, frc);

		        float width = this.getSize().width;
		        float drawPosY = 0;
		        
		        lineMeasurer.setPosition(paragraphStart);

		        while (lineMeasurer.getPosition() < paragraphEnd) {

		            TextLayout layout = lineMeasurer.nextLayout(width);
		            
		            drawPosY += layout.getAscent();
		            float drawPosX;
		            if (layout.isLeftToRight()) {
		                drawPosX = 0;
		            } else {
		                drawPosX = width - layout.getAdvance();
		            }
		            layout.draw(g2d, drawPosX, drawPosY);

		            drawPosY += layout.getDescent() + layout.getLeading();
		        }
				return;
			}
			BarcodeImpl barcodeImpl = (BarcodeImpl)this.obj;
			Dimension size = this.getSize();
			// The margins centre the barcode. With a panel 301 wide and a barcode 200 wide, (301 -
			// 200) / 2 gives 50 after integer division. A barcode larger than the panel gives
			// negative margins and is cut off equally on both sides.
			int lrMargin = (int)(size.getWidth() - barcodeImpl.getWidth()) / 2;
			int ubMargin = (int)(size.getHeight() - barcodeImpl.getHeight()) / 2;
			barcodeImpl.draw( (Graphics2D)g, lrMargin,  ubMargin);
		}
		public BarCodePreviewPane() {
			this.setBackground(Color.white);
		}
	}
	
	/**
	 * A three-row text area for the sample data, wrapped in a scroll pane. A 25-pixel panel on the
	 * east side is sized to the area's preferred height.
	 */
	private static class TextPane extends JPanel {
		private JTextArea currentTextField;
		
		public String getText(){
			return this.currentTextField.getText();
		}
		
		public void setText(String text){
			this.currentTextField.setText(text);
		}
		
		public void addDocumentListener(DocumentListener l){
			this.currentTextField.getDocument().addDocumentListener(l);
		}
		
		public TextPane(){
			this.setLayout(new BorderLayout());
			
			JPanel centerPanel = new JPanel();
			centerPanel.setLayout(new BorderLayout(2, 0));
			currentTextField = new JTextArea(3,1);
			centerPanel.add(new JScrollPane(currentTextField), BorderLayout.CENTER);
			
			JPanel buttonPanel = new JPanel();
			centerPanel.add(buttonPanel, BorderLayout.EAST);
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.setPreferredSize(new Dimension(25, this.currentTextField.getPreferredSize().height));
			
			this.add(centerPanel, BorderLayout.CENTER);
		}
	}
	
	/**
	 * A `Frame` owner uses the Frame constructor; any other window is cast to `Dialog`, so the
	 * owner must be one or the other. The dialog is returned without being shown.
	 */
	public static BarCodeDialog showWindow(Window window) {
		
		if(window instanceof Frame) {
			return new BarCodeDialog((Frame)window);
		} else {
			return new BarCodeDialog((Dialog)window);
		}
	}

	private BarCodePreviewPane barCodePreviewPane;
    private JComboBox typeComboBox;
    private JSpinner barWidthSpinner;
    private JSpinner barHeightSpinner;
    private JCheckBox drawingTextCheckBox;
    
    private TextPane testTextPane;
    
    
	protected BarCodeDialog(Frame owner) {
		super(owner);
		initComponents();
	}
	
	protected BarCodeDialog(Dialog owner) {
		super(owner);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		final JPanel contentPanel = (JPanel)getContentPane();
		
		JPanel centerPanel = new JPanel();
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout(4, 0));
		
		JPanel previewPanel = new JPanel();
		centerPanel.add(previewPanel, BorderLayout.CENTER);
		previewPanel.setLayout(LayoutFactory.createBorderLayout());
		
		previewPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLoweredBevelBorder(), Inter.getLocText("Preview")));
		
		barCodePreviewPane = new BarCodePreviewPane();
		previewPanel.add(barCodePreviewPane, BorderLayout.CENTER);
		
		
		JPanel settingsPanel = new JPanel();
		centerPanel.add(settingsPanel, BorderLayout.EAST);
		settingsPanel.setLayout(LayoutFactory.createBorderLayout());
		settingsPanel.setPreferredSize(new Dimension(200, settingsPanel.getPreferredSize().height));
		
		JPanel northPanel = new JPanel();
		settingsPanel.add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new GridLayout(3, 1, 0, 0));
		
		northPanel.add(new JLabel(Inter.getLocText("Type")));
		// `update` stores the selected index as the type, and `populate` selects by `getType()`.
		// So each item's position in this array stands for its type number, and the renderer only
		// replaces the shown text with that type's name.
		typeComboBox = new JComboBox(BarCodeUtils.getAllSupportedBarCodeTypeArray());
		northPanel.add(typeComboBox);
		typeComboBox.setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list, 
												    Object value, 
												    int index, 
												    boolean isSelected, 
												    boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if(value instanceof Integer) {
					this.setText(BarCodeUtils.getBarCodeTypeName(((Integer)value).intValue()));
				}
				return this;
			}
		});
		
		typeComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent arg0) {
				repaintPreviewBarCode();//自动绘图
			}
		});
		
		northPanel.add(new JLabel(Inter.getLocText("Data")));
		testTextPane = new TextPane();
		settingsPanel.add(testTextPane, BorderLayout.CENTER);
		// The default sample is set before the document listener is attached, so no preview is
		// drawn while the dialog is still being built.
		testTextPane.setText("123456789");
		testTextPane.addDocumentListener(new DocumentListener(){

			// Plain-text edits fire only insert and remove events; this event reports attribute
			// changes, so the preview ignores it.
			public void changedUpdate(DocumentEvent arg0) {
				
			}

			public void insertUpdate(DocumentEvent arg0) {
				repaintPreviewBarCode();//自动绘图
				
			}

			public void removeUpdate(DocumentEvent arg0) {
				repaintPreviewBarCode();//自动绘图
			}
		});
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new GridLayout(3, 1));
		settingsPanel.add( southPanel, BorderLayout.SOUTH);
		southPanel.add(new JLabel(" "));
		JPanel panel = new JPanel();
		southPanel.add(panel);
		panel.setLayout(new GridLayout(1, 2));
		JPanel widthPane = new JPanel();
		panel.add(widthPane);
		widthPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		widthPane.add(new JLabel(Inter.getLocText("Width") + ":"));
		// A default number model starts at 0 with no bounds and step 1, and holds Integer values,
		// which is what the Integer casts in `update` expect.
		barWidthSpinner = new JSpinner(new SpinnerNumberModel());
		widthPane.add(barWidthSpinner);
		
		JFormattedTextField textField = ((JSpinner.DefaultEditor)barWidthSpinner.getEditor()).getTextField();
		textField.setColumns(2);
		
		barWidthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				repaintPreviewBarCode(); //自动绘图
			}
		});
		
		JPanel heightPane = new JPanel();
		panel.add(heightPane);
		heightPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
		heightPane.add(new JLabel(Inter.getLocText("Height") + ":"));
		barHeightSpinner = new JSpinner(new SpinnerNumberModel());
		heightPane.add(barHeightSpinner);
		
		textField = ((JSpinner.DefaultEditor)barHeightSpinner.getEditor()).getTextField();
		textField.setColumns(2);
		
		barHeightSpinner.addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				repaintPreviewBarCode(); //自动绘图
			}
		});
		
		drawingTextCheckBox = new JCheckBox(Inter.getLocText("BarCodeD-Drawing_Text"));
		drawingTextCheckBox.setSelected(true);
		southPanel.add( drawingTextCheckBox);
		drawingTextCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				repaintPreviewBarCode();
			}
		});
				
		contentPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("BarCodeD-Define_BarCode"));
		this.setModal(true);
		this.setSize(480, 320);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Any exception from building the barcode, for example sample data the chosen type rejects, is
	 * caught. The message is shown as red text in the preview, so a bad combination never breaks
	 * the dialog.
	 */
	private void repaintPreviewBarCode() {
		try {
			BarcodeAttr barcodeAttr = this.update();
			this.barCodePreviewPane.setObject(
					BarCodeUtils.getBarcodeImpl(barcodeAttr, this.testTextPane.getText()) );
		} catch(Exception ex) {
			this.barCodePreviewPane.setObject(
					Inter.getLocText("Error") + ": " + ex.getMessage());
		}
	}
	
	
	/**
	 * A null attribute is replaced by a default one. Setting each control fires its listener, so
	 * the preview may redraw several times, and the final call makes sure it is drawn even if no
	 * control changed. The sample text is replaced only when the object's text is all digits:
	 * "0042" is used, while "A12" or "" keep the current sample.
	 */
	public void populate(BarcodeAttr barcodeAttr, Object object){
		if(barcodeAttr == null) {
			barcodeAttr = new BarcodeAttr();
		}
		this.typeComboBox.setSelectedIndex(barcodeAttr.getType());
		this.barWidthSpinner.setValue(new Integer(barcodeAttr.getBarWidth()));
		this.barHeightSpinner.setValue(new Integer(barcodeAttr.getBarHeight()));
		this.drawingTextCheckBox.setSelected(barcodeAttr.isDrawingText());
		
		if(object != null && object.toString().matches("\\d+")) {
			this.testTextPane.setText(object.toString());
		}
		repaintPreviewBarCode();
	}
	
	/**
	 * Returns a new object on each call, built only from the controls. The sample text is not part
	 * of it and is used only for the preview.
	 */
	public BarcodeAttr update() {
		BarcodeAttr barcodeAttr = new BarcodeAttr();
		barcodeAttr.setType(this.typeComboBox.getSelectedIndex());
		barcodeAttr.setBarWidth(((Integer)this.barWidthSpinner.getValue()).intValue());
		barcodeAttr.setBarHeight(((Integer)this.barHeightSpinner.getValue()).intValue());
		barcodeAttr.setDrawingText(this.drawingTextCheckBox.isSelected());
		return barcodeAttr;
	}

	@Override
	public void checkValid() throws Exception {
		
	}
}
