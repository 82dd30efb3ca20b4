/*
 * Builds a modal two-tab page setup dialog and moves a report's print settings between the report
 * and its controls. populate copies a Report's ReportSettings into the page tab, and the report
 * (or a workbook's selected worksheet) into the other tab. update writes the controls back; for a
 * workbook it writes either to every sheet or only to the selected one, as chosen in a scope pane
 * that populate adds. checkValid rejects margins or header and footer heights larger than a
 * quarter of the matching paper side, all compared in millimetres. Paper sizes are kept in inches
 * but shown in millimetres under Locale.CHINA.
 */
package com.fr.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.core.WorkBookScopePane;
import com.fr.dialog.core.UnitFieldPane;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Callers get an instance from showWindow and call populate before update. For a workbook, update
 * depends on the scope pane that only populate creates.
 */
public class PageSetupDialog extends BaseDialog {
  private PagePane pagePane;
  private OtherPane otherPane;
  private JPanel controlButtonPane;
  /**
   * Null until populate receives a WorkBook. While it is null, update writes the given report
   * directly instead of choosing sheets.
   */
  private WorkBookScopePane workBookScopePane;
  
  /**
   * Page tab: orientation, paper size, margins, header and footer heights and print resolution. It
   * converts between the inch values stored in ReportSettings and the unit shown on screen.
   */
  class PagePane extends JPanel {
    private JRadioButton portraitRadioButton;
    private JRadioButton landscapeRadioButton;
    private JRadioButton predefinedRadioButton;
    private JRadioButton customRadioButton;

    private JComboBox predefinedComboBox;
    /**
     * Custom paper sides in the display unit, which is millimetres under Locale.CHINA and inches
     * otherwise. checkValid reads them as the current paper size whether the predefined or the
     * custom button is selected.
     */
    private JSpinner paperWidthSpinner;
    private JSpinner paperHeightSpinner;

    /**
     * Margin fields take and return inches through setInchesValue and getInchesValue. checkValid
     * reads them directly from outside this pane.
     */
    private UnitFieldPane marginTopUnitFieldPane;
    private UnitFieldPane marginLeftUnitFieldPane;
    private UnitFieldPane marginBottomUnitFieldPane;
    private UnitFieldPane marginRightUnitFieldPane;

    private UnitFieldPane headerUnitFieldPane;
    private UnitFieldPane footerUnitFieldPane;

    private JSpinner resolutionSpinner;

    public PagePane() {
      // All sections stack vertically in a north panel, so extra dialog height stays below them
      // instead of stretching the sections.
      this.setLayout(LayoutFactory.createBorderLayout());
      JPanel northPane = new JPanel();
      this.add(northPane, BorderLayout.NORTH);
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      JPanel directionPane = new JPanel();
      northPane.add(directionPane);
      directionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Orientation")));
      directionPane.setLayout(new GridLayout(1, 2));
      Icon portraitIcon = BaseUtils.readIcon("/com/fr/dialog/images/pagesetup/portrait.png");
      portraitRadioButton = new JRadioButton(Inter.getLocText("PageSetup-Portrait"));
      portraitRadioButton.setMnemonic('t');
      directionPane.add(this.createIconRadioPane(portraitIcon, portraitRadioButton));
      Icon landScapeRadioButton = BaseUtils.readIcon("/com/fr/dialog/images/pagesetup/landScape.png");
      landscapeRadioButton = new JRadioButton(Inter.getLocText("PageSetup-Landscape"));
      landscapeRadioButton.setMnemonic('L');
      // The first argument is the landscape Icon read just above, despite its variable name; the
      // second is the radio button.
      directionPane.add(this.createIconRadioPane(landScapeRadioButton, landscapeRadioButton));

      // Grouping makes the two orientation buttons exclusive. Portrait stays the default until
      // populate runs.
      ButtonGroup bg = new ButtonGroup();
      bg.add(portraitRadioButton);
      bg.add(landscapeRadioButton);
      portraitRadioButton.setSelected(true);

      JPanel paperSizePane = new JPanel();
      northPane.add(paperSizePane);
      paperSizePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Paper_Size")));
      paperSizePane.setLayout(new BoxLayout(paperSizePane, BoxLayout.X_AXIS));

      predefinedRadioButton = new JRadioButton(Inter.getLocText("PageSetup-Predefined") + ":");
      predefinedRadioButton.setMnemonic('P');
      customRadioButton = new JRadioButton(Inter.getLocText("Custom") + ":");
      customRadioButton.setMnemonic('C');
      predefinedComboBox = new JComboBox();
      // A minimum of 0 keeps negative sides out of the model; the step of 1 applies to the arrow
      // buttons. Seven columns set the editor width.
      this.paperWidthSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0));
      (((DefaultEditor)paperWidthSpinner.getEditor()).getTextField()).setColumns(7);
      this.paperHeightSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, Double.MAX_VALUE, 1.0));
      (((DefaultEditor)paperHeightSpinner.getEditor()).getTextField()).setColumns(7);
      JLabel jLabel = new JLabel();

      // The unit label is chosen once, when the pane is built. populate, update, the renderer, the
      // item listener and checkValid each re-read the locale, so all of them must keep the same
      // test against Locale.CHINA.
      Locale locale = (FRContext.getFRContext()).getLocale();
      if(ComparatorUtils.equals(Locale.CHINA, locale)) {
        jLabel.setText(Inter.getLocText("PageSetup-mm"));
      } else {
        jLabel.setText(Inter.getLocText("PageSetup-inches"));
      }
      
      // Gives the unit label the spinner's height so the custom-size row lines up. Only the width
      // comes from the label's own text.
      Dimension dimension = new Dimension(jLabel.getPreferredSize().width, paperHeightSpinner.getPreferredSize().height);
      
      jLabel.setMinimumSize(dimension);
      jLabel.setMinimumSize(dimension);
      jLabel.setSize(dimension);
      jLabel.setPreferredSize(dimension);

      //predefine combobox
      predefinedComboBox.setRenderer(paperSizeCellRenderere);
      // Registered before the items are added. From then on, any change of selection, including
      // one made by populate, copies that size into the spinners.
      predefinedComboBox.addItemListener(this.paperSizeItemListener);
      ((DefaultEditor)paperWidthSpinner.getEditor()).getTextField().getDocument().addDocumentListener(customTextListener);
      ((DefaultEditor)paperHeightSpinner.getEditor()).getTextField().getDocument().addDocumentListener(customTextListener);

      // Each table row holds a display name at index 0 and a PaperSize at index 1. Only the
      // PaperSize goes into the combo; the renderer looks the name back up.
      for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
        Object[] objs = BaseCoreConstants.PaperSizeNameSizeArray[i];
        predefinedComboBox.addItem(objs[1]);
      }
      // Horizontal struts pad the paper-size row at both ends.
      paperSizePane.add(Box.createHorizontalStrut(8));
      
      JPanel predefinedPane = new JPanel();
      paperSizePane.add(predefinedPane);
      predefinedPane.setLayout(new GridLayout(2, 1));
      predefinedPane.add(predefinedRadioButton);
      predefinedPane.add(customRadioButton);
      
      // Predefined and custom are exclusive. Neither starts selected; populate always selects one
      // of them.
      ButtonGroup bg2 = new ButtonGroup();
      bg2.add(predefinedRadioButton);
      bg2.add(customRadioButton);

      // The combo sits on the first row and the width x height spinners on the second, so they
      // line up with the two radio buttons in predefinedPane.
      JPanel customPane = new JPanel();
      paperSizePane.add(customPane);
      customPane.setLayout(new GridLayout(2, 1));
      JPanel predefinedPaneComboPane = new JPanel();
      customPane.add(predefinedPaneComboPane);
      predefinedPaneComboPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
      predefinedPaneComboPane.add(predefinedComboBox);
      JPanel predefinedPane_customPane = new JPanel();
      predefinedPane_customPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
      predefinedPane_customPane.add(paperWidthSpinner);
      predefinedPane_customPane.add(new JLabel("x"));
      predefinedPane_customPane.add(paperHeightSpinner);
      predefinedPane_customPane.add(jLabel);
      customPane.add(predefinedPane_customPane);

      paperSizePane.add(Box.createHorizontalStrut(12));

      JPanel marginPane = new JPanel();
      northPane.add(marginPane);
      marginPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Margin")));
      marginPane.setLayout(new GridLayout(1, 2));

      // The left margin column holds top and bottom, and the right column holds left and right,
      // each as a label grid beside a field grid of two rows.
      JPanel marginPane_0 = new JPanel();
      marginPane.add(marginPane_0);
      marginPane_0.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
      marginPane_0.setBorder(BorderFactory.createEmptyBorder(0, 24, 0, 0));

      JPanel labelPane_0 = new JPanel();
      marginPane_0.add(labelPane_0);
      labelPane_0.setLayout(new GridLayout(2, 1, 1, 2));

      labelPane_0.add(new JLabel(Inter.getLocText("Top") + ":"));
      labelPane_0.add(new JLabel(Inter.getLocText("Bottom") + ":"));

      JPanel labelFieldPane_0 = new JPanel();
      marginPane_0.add(labelFieldPane_0);
      labelFieldPane_0.setLayout(new GridLayout(2, 1, 1, 2));

      marginTopUnitFieldPane = new UnitFieldPane();
      marginBottomUnitFieldPane = new UnitFieldPane();

      labelFieldPane_0.add(marginTopUnitFieldPane);
      labelFieldPane_0.add(marginBottomUnitFieldPane);

      JPanel marginPane_1 = new JPanel();
      marginPane.add(marginPane_1);
      marginPane_1.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));
      marginPane_1.setBorder(BorderFactory.createEmptyBorder(0, 24, 0, 0));

      JPanel labelPane_1 = new JPanel();
      marginPane_1.add(labelPane_1);
      labelPane_1.setLayout(new GridLayout(2, 1, 1, 2));

      labelPane_1.add(new JLabel(Inter.getLocText("Left") + ":"));
      labelPane_1.add(new JLabel(Inter.getLocText("Right") + ":"));

      JPanel labelFieldPane_1 = new JPanel();
      marginPane_1.add(labelFieldPane_1);
      labelFieldPane_1.setLayout(new GridLayout(2, 1, 1, 2));

      marginLeftUnitFieldPane = new UnitFieldPane();
      marginRightUnitFieldPane = new UnitFieldPane();

      labelFieldPane_1.add(marginLeftUnitFieldPane);
      labelFieldPane_1.add(marginRightUnitFieldPane);

      // Header and footer heights share one titled row of two columns, each a label followed by
      // its unit field.
      JPanel headerAndFooterPane = new JPanel();
      headerAndFooterPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Height")));
      northPane.add(headerAndFooterPane);
      headerAndFooterPane.setLayout(new GridLayout(1, 2));

      JPanel headerPane = new JPanel();
      headerAndFooterPane.add(headerPane);
      headerPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
      headerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));

      headerPane.add(new JLabel(Inter.getLocText("PageSetup-Header") + ":"));

      headerUnitFieldPane = new UnitFieldPane();

      headerPane.add(headerUnitFieldPane);

      JPanel footerPane = new JPanel();
      headerAndFooterPane.add(footerPane);
      footerPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
      footerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 1));

      footerPane.add(new JLabel(Inter.getLocText("PageSetup-Footer") + ":"));

      footerUnitFieldPane = new UnitFieldPane();

      footerPane.add(footerUnitFieldPane);

      // An empty panel with a top border of 4 pixels spaces the resolution row from the sections
      // above.
      JPanel spanerPane = new JPanel();
      northPane.add(spanerPane);
      spanerPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
      spanerPane.setLayout(new GridLayout(1, 1, 0, 0));

      JPanel resolutionPane = new JPanel();
      northPane.add(resolutionPane);
      resolutionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
      resolutionPane.add(new JLabel(Inter.getLocText("PageSetup-Resolution(PPI-Pixel_Per_Inch)") + ": "));
      // The no-argument model holds an Integer starting at 0 with no bounds. That is why populate
      // sets an Integer and update reads a Number and takes intValue.
      this.resolutionSpinner = new JSpinner(new SpinnerNumberModel());
      (((DefaultEditor)resolutionSpinner.getEditor()).getTextField()).setColumns(3);
      resolutionPane.add(resolutionSpinner);
    }

    /**
     * Loads one ReportSettings into the page tab. An orientation of 1 selects landscape; any other
     * value selects portrait.
     */
    public void populate(ReportSettings ps) {
      // orientation: 1 is landscape
      if (ps.getOrientation() == 1) {
        this.landscapeRadioButton.setSelected(true);
      } else {
        this.portraitRadioButton.setSelected(true);
      }

      // paper size
      PaperSize paperSize = ps.getPaperSize();
      // A missing paper size is shown as A4 but is not written back into ps here.
      if (paperSize == null) {
    	  paperSize = PaperSize.PAPERSIZE_A4;
      }
      boolean isPredefinedBool = false;
      // Linear search by equality against the table. The first match selects that combo index,
      // which runs the item listener if the index changes, and marks the size as predefined.
      for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
        Object[] objs = BaseCoreConstants.PaperSizeNameSizeArray[i];
        if (ComparatorUtils.equals(paperSize, objs[1])) {
          this.predefinedComboBox.setSelectedIndex(i);
          this.predefinedRadioButton.setSelected(true);
          isPredefinedBool = true;
          break;
        }
      }

      // A size not in the table is shown as custom. Its stored inches are converted to millimetres
      // only under Locale.CHINA. Setting the spinners also runs customTextListener.
      if (!isPredefinedBool) {
        customRadioButton.setSelected(true);
        Locale locale = (FRContext.getFRContext()).getLocale();
        if (ComparatorUtils.equals(Locale.CHINA, locale)) {
          this.paperWidthSpinner.setValue(new Double(BaseCoreUtils.convertInchesToMillimeters(paperSize.getWidth())));
          this.paperHeightSpinner.setValue(new Double(BaseCoreUtils.convertInchesToMillimeters(paperSize.getHeight())));
        } else {
          this.paperWidthSpinner.setValue(new Double(paperSize.getWidth()));
          this.paperHeightSpinner.setValue(new Double(paperSize.getHeight()));
        }
      }

      // margin
      Margin margin = ps.getMargin();
      // Margins, header and footer heights are stored in inches; each UnitFieldPane handles the
      // unit on screen.
      this.marginTopUnitFieldPane.setInchesValue(margin.getTop());
      this.marginLeftUnitFieldPane.setInchesValue(margin.getLeft());
      this.marginBottomUnitFieldPane.setInchesValue(margin.getBottom());
      this.marginRightUnitFieldPane.setInchesValue(margin.getRight());

      // header and footer
      this.headerUnitFieldPane.setInchesValue(ps.getHeaderHeight());
      this.footerUnitFieldPane.setInchesValue(ps.getFooterHeight());

      // DPI
      this.resolutionSpinner.setValue(new Integer(ps.getResolution()));
    }

    /**
     * Writes the page tab into ps, with orientation 1 for landscape and 0 otherwise. The dialog's
     * update may call this once per sheet, applying the same control values to each one.
     */
    public void update(ReportSettings ps) {
      if (this.landscapeRadioButton.isSelected()) {
        ps.setOrientation(1);
      } else {
        ps.setOrientation(0);
      }
      // Stores the result of clone() on the combo's PaperSize rather than the table entry itself.
      // If cloning throws, ps keeps its previous paper size. If neither paper-size button is
      // selected, the paper size is left unchanged.
      if (predefinedRadioButton.isSelected()) {
        try {
          ps.setPaperSize((PaperSize)((PaperSize)(this.predefinedComboBox.getSelectedItem())).clone());
        } catch (CloneNotSupportedException e) {
          // do nothing.
        }
      } else if (customRadioButton.isSelected()) {
        // Custom sizes come from the spinner values: converted from millimetres to inches under
        // Locale.CHINA, taken as inches otherwise.
        Locale locale = (FRContext.getFRContext()).getLocale();
        if (ComparatorUtils.equals(Locale.CHINA, locale)) {
          ps.setPaperSize(new PaperSize(BaseCoreUtils.convertMillimetersToInches(((Number)this.paperWidthSpinner.getValue()).doubleValue()),
                                        BaseCoreUtils.convertMillimetersToInches(((Number)this.paperHeightSpinner.getValue()).doubleValue())));
        } else {
          ps.setPaperSize(new PaperSize(((Number)this.paperWidthSpinner.getValue()).doubleValue(),
                                        ((Number)this.paperHeightSpinner.getValue()).doubleValue()));
        }
      }

      // The setters act on the Margin object that ps.getMargin returns; nothing sets a margin on
      // ps here.
      Margin margin = ps.getMargin();
      margin.setTop(this.marginTopUnitFieldPane.getInchesValue());
      margin.setLeft(this.marginLeftUnitFieldPane.getInchesValue());
      margin.setBottom(this.marginBottomUnitFieldPane.getInchesValue());
      margin.setRight(this.marginRightUnitFieldPane.getInchesValue());
      
      ps.setHeaderHeight(this.headerUnitFieldPane.getInchesValue());
      ps.setFooterHeight(this.footerUnitFieldPane.getInchesValue());

      // The resolution spinner model holds an Integer; Number.intValue covers any other numeric
      // value it might return.
      ps.setResolution(((Number)this.resolutionSpinner.getValue()).intValue());
    }

    /**
     * Puts the icon and its radio button side by side, centred in one row.
     */
    private JPanel createIconRadioPane(Icon icon, JRadioButton radioButton) {
      JPanel p = new JPanel();
      p.setLayout(new FlowLayout(FlowLayout.CENTER));
      p.add(new JLabel(icon));
      p.add(radioButton);
      
      return p;
    }
    
    /**
     * Shows each PaperSize as its table name followed by its size in brackets. Outside
     * Locale.CHINA a size of 8.5 by 11 renders as the name, then " [8.5x11.0 ", then the localized
     * inches label and "]". Under Locale.CHINA the sides are converted to millimetres and
     * formatted by Utils.doubleToString. A value not found in the table keeps the text set by
     * super.
     */
    private DefaultListCellRenderer paperSizeCellRenderere = new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof PaperSize) {
          PaperSize paperSize = (PaperSize)value;
          for (int i = 0; i < BaseCoreConstants.PaperSizeNameSizeArray.length; i++) {
            Object[] objs = BaseCoreConstants.PaperSizeNameSizeArray[i];
            if (ComparatorUtils.equals(paperSize, objs[1])) {
              StringBuffer sbf = new StringBuffer(objs[0].toString());
              sbf.append(" [");
              Locale locale = (FRContext.getFRContext()).getLocale();
              if (ComparatorUtils.equals(Locale.CHINA, locale)) {
                sbf.append(Utils.doubleToString(BaseCoreUtils.convertInchesToMillimeters(paperSize.getWidth())));
                sbf.append("x");
                sbf.append(Utils.doubleToString(BaseCoreUtils.convertInchesToMillimeters(paperSize.getHeight())));
                sbf.append(" ");
                sbf.append(Inter.getLocText("PageSetup-mm"));
              } else {
                sbf.append(paperSize.getWidth());
                sbf.append("x");
                sbf.append(paperSize.getHeight());
                sbf.append(" ");
                sbf.append(Inter.getLocText("PageSetup-inches"));
              }
              
              sbf.append("]");
              setText(sbf.toString());
              break;
            }
          }
        }

        return this;
      }
    };
    
    /**
     * Copies the selected predefined size into the spinners in the display unit, then selects the
     * predefined button. The button must be selected after the setValue calls: setting the
     * spinners updates their editor documents, and that listener may select the custom button. The
     * event type is not checked, so the deselection and the selection events of one change both
     * run it, and both read the current selection.
     */
    private ItemListener paperSizeItemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        PaperSize paperSize = (PaperSize)(PagePane.this.predefinedComboBox.getSelectedItem());
        
        Locale locale = (FRContext.getFRContext()).getLocale();
        if(ComparatorUtils.equals(Locale.CHINA, locale)) {
          PagePane.this.paperWidthSpinner.setValue(new Double(BaseCoreUtils.convertInchesToMillimeters(paperSize.getWidth())));
          PagePane.this.paperHeightSpinner.setValue(new Double(BaseCoreUtils.convertInchesToMillimeters(paperSize.getHeight())));
        } else {
          PagePane.this.paperWidthSpinner.setValue(new Double(paperSize.getWidth()));
          PagePane.this.paperHeightSpinner.setValue(new Double(paperSize.getHeight()));
        }
        PagePane.this.predefinedRadioButton.setSelected(true);
      }
    };
    
    /**
     * Runs on every insert, remove or attribute change in either spinner's editor document. It
     * selects the custom button when both spinner model values are above zero. It reads the
     * spinner models, not the document text.
     */
    DocumentListener customTextListener = new DocumentListener() { 
      public void insertUpdate(DocumentEvent e) { 
        fireTextEvent(); 
      } 
      public void removeUpdate(DocumentEvent e) { 
        fireTextEvent(); 
      } 
      public void changedUpdate(DocumentEvent e) { 
        fireTextEvent(); 
      } 
      private void fireTextEvent() {
        boolean isEnable = (((Number)PagePane.this.paperWidthSpinner.getValue()).doubleValue() > 0 
                            && (((Number)PagePane.this.paperHeightSpinner.getValue()).doubleValue() > 0));

        PagePane.this.customRadioButton.setSelected(isEnable);
      }
    };
  }
  
  /**
   * Other tab: page order, centring on the page, first page number, repeated title rows and
   * columns, repeated footer rows, and shrinking row heights to fit content. Row and column
   * numbers are shown one-based and stored zero-based.
   */
  class OtherPane extends JPanel {
    private JRadioButton topBottomRadioButton;
    private JRadioButton leftRightRadioButton;
    private JCheckBox horizonalCenterCheckBox;
    private JCheckBox verticalCenterCheckBox;
    /**
     * Minimum 1 and step 1, with Integer values; update casts to Integer on that basis.
     */
    private JSpinner firstPageNumberSpinner;
    
    /**
     * These two panels are enabled only when populate finds a worksheet to read repeat settings
     * from.
     */
    private JPanel workSheetRepeatPane;
    private JPanel workSheetFooterRepeaePane;
    /**
     * Each shows the stored index plus one. Their minimum of 0 therefore corresponds to a stored
     * value of -1.
     */
    private JSpinner startRepeatRowSpinner;
    private JSpinner endRepeatRowSpinner;
    private JSpinner startRepeatColumnSpinner;
    private JSpinner endRepeatColumnSpinner;
    
    private JCheckBox isShrinkToFitCheckBox;
    
    private JSpinner footerStartRepeatRowSpinner;
    private JSpinner footerEndRepeatRowSpinner;
    
    public OtherPane() {
      this.setLayout(LayoutFactory.createBorderLayout());

      JPanel northPane = new JPanel();
      this.add(northPane, BorderLayout.NORTH);
      northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

      JPanel pageOrdePane = new JPanel();
      northPane.add(pageOrdePane);
      pageOrdePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Page_Order")));
      pageOrdePane.setLayout(new GridLayout(1, 2));
      Icon downIcon = BaseUtils.readIcon("/com/fr/dialog/images/pagesetup/down.png");
      topBottomRadioButton = new JRadioButton(Inter.getLocText("PageSetup-Top_to_bottom"));
      pageOrdePane.add(this.createIconRadioPane(downIcon, topBottomRadioButton));
      topBottomRadioButton.setMnemonic('B');
      Icon overIcon = BaseUtils.readIcon("/com/fr/dialog/images/pagesetup/over.png");
      leftRightRadioButton = new JRadioButton(Inter.getLocText("PageSetup-Left_to_right"));
      pageOrdePane.add(this.createIconRadioPane(overIcon, leftRightRadioButton));
      leftRightRadioButton.setMnemonic('R');

      ButtonGroup bg = new ButtonGroup();
      bg.add(this.topBottomRadioButton);
      bg.add(this.leftRightRadioButton);
      // Grouping makes the page-order buttons exclusive, with top to bottom as the default until
      // populate.
      this.topBottomRadioButton.setSelected(true);

      JPanel placementPane = new JPanel();
      northPane.add(placementPane);
      placementPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Placement_Center_on_Page")));
      placementPane.setLayout(new GridLayout(1, 2));
      horizonalCenterCheckBox = new JCheckBox(Inter.getLocText("PageSetup-Horizontally"));
      horizonalCenterCheckBox.setMnemonic('H');
      verticalCenterCheckBox = new JCheckBox(Inter.getLocText("PageSetup-Vertically"));
      verticalCenterCheckBox.setMnemonic('V');
      placementPane.add(GUICoreUtils.createFlowPane(horizonalCenterCheckBox, FlowLayout.CENTER));
      placementPane.add(GUICoreUtils.createFlowPane(verticalCenterCheckBox, FlowLayout.CENTER));

      JPanel firstPageNumberPane = new JPanel();
      northPane.add(firstPageNumberPane);
      firstPageNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
      firstPageNumberPane.add(new JLabel(Inter.getLocText("PageSetup-First_Page_Number") + ": "));
      this.firstPageNumberSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
      JFormattedTextField textField = ((DefaultEditor)this.firstPageNumberSpinner.getEditor()).getTextField();
      textField.setColumns(2);
      firstPageNumberPane.add(firstPageNumberSpinner);

      northPane.add(Box.createVerticalStrut(4));
      
      // The field must be assigned before createHeaderRepeatRowComponent, because that method
      // fills it through the field rather than through a parameter.
      workSheetRepeatPane = new JPanel();
      northPane.add(workSheetRepeatPane);
      this.createHeaderRepeatRowComponent();
      
      workSheetFooterRepeaePane = new JPanel();
      // The footer panel is passed in, and the footer spinner fields are assigned inside the call.
      this.createFooterRepeateRowComponent(workSheetFooterRepeaePane);
      northPane.add(workSheetFooterRepeaePane);
      
      //是否根据内容自动行高
      JPanel shrinkToFitPane = new JPanel();
      // A top border of 4 pixels spaces the shrink-to-fit checkbox from the repeat panels above
      // it.
      northPane.add(shrinkToFitPane);
      shrinkToFitPane.setBorder(BorderFactory.createEmptyBorder(4,0,0,0));
      shrinkToFitPane.setLayout(new GridLayout(1,1,0,0));
      this.isShrinkToFitCheckBox = new JCheckBox(Inter.getLocText("PageSetup-Shrink_row_height_to_fit_content"));
      shrinkToFitPane.add(GUICoreUtils.createFlowPane(isShrinkToFitCheckBox, FlowLayout.LEFT));
      isShrinkToFitCheckBox.setMnemonic('S');
    }
    
    //页尾重复行设置
    private void createFooterRepeateRowComponent(JComponent goPanel){
      // Lays out the start and end footer repeat rows as four cells in one row: label, spinner,
      // label, spinner. It assigns the footer spinners that populate and update use.
      goPanel.setLayout(new GridLayout(1, 4));
      goPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Footer_Repeat")));

      // start row
      goPanel.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-Start_Row") + ": "), FlowLayout.RIGHT));
      footerStartRepeatRowSpinner = createSpinner();
      goPanel.add(GUICoreUtils.createFlowPane(footerStartRepeatRowSpinner, FlowLayout.LEFT));
      
      // end row
      goPanel.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-End_Row") + ": "), FlowLayout.RIGHT));
      footerEndRepeatRowSpinner = createSpinner();
      goPanel.add(GUICoreUtils.createFlowPane(footerEndRepeatRowSpinner, FlowLayout.LEFT));
      
    }
    
    /**
     * Integer spinner from 0 upward with step 1 and a two-column editor, the same model the header
     * repeat spinners use.
     */
    private JSpinner createSpinner(){
      JSpinner spinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
      ((DefaultEditor)spinner.getEditor()).getTextField().setColumns(2);
      return spinner;
    }
    
    private void createHeaderRepeatRowComponent(){
      workSheetRepeatPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("PageSetup-Repeated_Title")));
      // Fills a 2 x 4 grid: start and end row on the first line, start and end column on the
      // second, each a right-aligned label followed by a left-aligned spinner.
      workSheetRepeatPane.setLayout(new GridLayout(2, 4));

      // start row
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-Start_Row") + ": "),
                              FlowLayout.RIGHT));
      this.startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(startRepeatRowSpinner, FlowLayout.LEFT));
      JFormattedTextField textField1 = ((DefaultEditor)this.startRepeatRowSpinner.getEditor()).getTextField();
      textField1.setColumns(2);

      // end row
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-End_Row") + ": "),
                              FlowLayout.RIGHT));
      this.endRepeatRowSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(endRepeatRowSpinner, FlowLayout.LEFT));
      JFormattedTextField textField2 = ((DefaultEditor)this.endRepeatRowSpinner.getEditor()).getTextField();
      textField2.setColumns(2);
      
      // start column 
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-Start_Column") + ": "),
                              FlowLayout.RIGHT));
      this.startRepeatColumnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(startRepeatColumnSpinner, FlowLayout.LEFT));
      JFormattedTextField textField3 = ((DefaultEditor)this.startRepeatColumnSpinner.getEditor()).getTextField();
      textField3.setColumns(2);

      // end column
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("PageSetup-End_Column") + ": "),
                              FlowLayout.RIGHT));
      this.endRepeatColumnSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
      workSheetRepeatPane.add(GUICoreUtils.createFlowPane(endRepeatColumnSpinner, FlowLayout.LEFT));
      JFormattedTextField textField4 = ((DefaultEditor)this.endRepeatColumnSpinner.getEditor()).getTextField();
      textField4.setColumns(2);
    } 
    
    /**
     * A page order of 1 selects left to right; any other value selects top to bottom.
     */
    public void populate(Report report) {
      ReportSettings ps = report.getReportSettings();
      
      // page order: 1 is left to right
      if (ps.getPageOrder() == 1) {
        this.leftRightRadioButton.setSelected(true);
  	  } else {
  	    this.topBottomRadioButton.setSelected(true);
      }

      // horizontal center on page
      this.horizonalCenterCheckBox.setSelected(ps.isHorizontalCenterOnPage());

      // vertiacl center on page
      this.verticalCenterCheckBox.setSelected(ps.isVerticalCenterOnPage());

      // first page number
  	  this.firstPageNumberSpinner.setValue(new Integer(ps.getFirstPageNumber()));
      
      // Repeat values come from the report itself when it is a WorkSheet, or from a workbook's
      // selected report when that is a WorkSheet. Otherwise both repeat panels are disabled and
      // their spinners keep whatever values they held.
      if (report instanceof WorkSheet ||
    		  (report instanceof WorkBook && ((WorkBook)report).getSelectedReport() instanceof WorkSheet)) {
        WorkSheet ws = null;
        if(report instanceof WorkSheet){
          ws = (WorkSheet)report;
        }else if(report instanceof WorkBook && ((WorkBook)report).getSelectedReport() instanceof WorkSheet){
          ws = (WorkSheet)((WorkBook)report).getSelectedReport();
        }

        GUICoreUtils.setEnabled(workSheetRepeatPane, true);
        GUICoreUtils.setEnabled(workSheetFooterRepeaePane, true);

        // Stored zero-based indexes are shown one-based: a stored 4 shows as 5, and a stored -1
        // shows as 0.
        this.startRepeatRowSpinner.setValue(new Integer(ws.getStartRepeatRow() + 1));
        this.endRepeatRowSpinner.setValue(new Integer(ws.getEndRepeatRow() + 1));
        this.startRepeatColumnSpinner.setValue(new Integer(ws.getStartRepeatColumn() + 1));
        this.endRepeatColumnSpinner.setValue(new Integer(ws.getEndRepeatColumn() + 1));
        
        // Autoboxing gives the Integer the footer spinner models hold.
        this.footerStartRepeatRowSpinner.setValue(ws.getFooterStartRepeatRow() + 1);
        this.footerEndRepeatRowSpinner.setValue(ws.getFooterEndRepeatRow() + 1);
      } else {
        GUICoreUtils.setEnabled(workSheetRepeatPane, false);
        GUICoreUtils.setEnabled(workSheetFooterRepeaePane, false);
      }

      //shrink to fit conent
      isShrinkToFitCheckBox.setSelected(ps.isShrinkRowHeightToFitContent());
    }

    /**
     * Writes this tab into the report's settings, with page order 1 for left to right and 0
     * otherwise. Repeat rows and columns are written only when the report itself is a WorkSheet,
     * whereas populate also reads a workbook's selected sheet. The dialog's update passes
     * individual sheets when its scope pane exists.
     */
    public void update(Report report) {
      ReportSettings rs = report.getReportSettings();
      
      if (this.leftRightRadioButton.isSelected()) {
        rs.setPageOrder(1);
      } else {
        rs.setPageOrder(0);
      }
      rs.setHorizontalCenterOnPage(this.horizonalCenterCheckBox.isSelected());
      rs.setVerticalCenterOnPage(this.verticalCenterCheckBox.isSelected());
      // The spinner model was built from ints, so its value is an Integer.
      rs.setFirstPageNumber(((Integer)this.firstPageNumberSpinner.getValue()).intValue());
      
      if (report instanceof WorkSheet) {
    	  WorkSheet ws = (WorkSheet)report;
        // Subtracting one goes back to zero-based: a shown 5 stores 4, and a shown 0 stores -1.
        ws.setStartRepeatRow(((Integer)this.startRepeatRowSpinner.getValue()).intValue() - 1);
        ws.setEndRepeatRow(((Integer)this.endRepeatRowSpinner.getValue()).intValue() - 1);
        ws.setStartRepeatColumn(((Integer)this.startRepeatColumnSpinner.getValue()).intValue() - 1);
        ws.setEndRepeatColumn(((Integer)this.endRepeatColumnSpinner.getValue()).intValue() - 1);
        ws.setFooterStartRepeatRow(((Integer)this.footerStartRepeatRowSpinner.getValue()).intValue() -1);
        ws.setFooterEndRepeatRow(((Integer)this.footerEndRepeatRowSpinner.getValue()).intValue() - 1);
      }

      // Written for every report type, matching populate.
      rs.setShrinkRowHeightToFitContent(isShrinkToFitCheckBox.isSelected());
    }

    private JPanel createIconRadioPane(Icon icon, JRadioButton radioButton) {
      JPanel p = new JPanel();
      p.setLayout(new FlowLayout(FlowLayout.CENTER));
      p.add(new JLabel(icon));
      p.add(radioButton);
      
      return p;
    }
  }
  
  /**
   * Picks the constructor by owner type. A Window that is neither a Frame nor a Dialog fails the
   * cast with a ClassCastException.
   */
  public static PageSetupDialog showWindow(Window window) {
    if (window instanceof Frame) {
      return new PageSetupDialog((Frame)window);
    } else {
      return new PageSetupDialog((Dialog)window);
    }
  }

  /**
   * Components are built right after the base dialog, so the panes exist before populate can be
   * called.
   */
  protected PageSetupDialog(Frame owner) {
    super(owner);
    initComponents();
  }

  protected PageSetupDialog(Dialog owner) {
    super(owner);
    initComponents();
  }

  /**
   * Adds the tabs in the centre of the content pane and the button row from
   * createControlButtonPane in the south. It then sizes the dialog to 520 x 420, makes it modal
   * and centres it. The panes are created here, and populate, update and checkValid all
   * dereference them.
   */
  protected void initComponents() {
    super.initComponents();

    JPanel contentPane = (JPanel)getContentPane();

    JTabbedPane tabbedPane = new JTabbedPane();
    contentPane.add(tabbedPane, BorderLayout.CENTER);

    pagePane = new PagePane();
    otherPane = new OtherPane();

    tabbedPane.addTab(Inter.getLocText("PageSetup-Page"), pagePane);
    tabbedPane.addTab(Inter.getLocText("Other"), otherPane);

    controlButtonPane = this.createControlButtonPane();
    contentPane.add(controlButtonPane, BorderLayout.SOUTH);

    this.setTitle(Inter.getLocText("PageSetup-Page_Setup"));
    this.setSize(520, 420);
    this.setModal(true);
    GUIUtils.centerWindow(this);
  }

  /**
   * A null report is ignored. The page tab shows the report's own ReportSettings, even for a
   * workbook. For a WorkBook, a new scope pane is created and added with the west constraint to
   * the button row.
   */
  public void populate(Report report) {
    if (report == null) {
      return;
    }
    pagePane.populate(report.getReportSettings());
    otherPane.populate(report);

    if(report instanceof WorkBook){
      this.workBookScopePane = new WorkBookScopePane();
      controlButtonPane.add(workBookScopePane, BorderLayout.WEST);
      // validate lays out the button row again so the added scope pane appears.
      controlButtonPane.validate();
    }
  }

  /**
   * A null report is ignored. With a workbook and a scope pane, the same control values go to
   * every non-null sheet when the pane reports all sheets, and otherwise only to the selected
   * sheet; the workbook's own settings are not written in that case. Any other report, or a
   * workbook without a scope pane, is written directly.
   */
  public void update(Report report) {
    if (report == null) {
      return;
    }
    if(report instanceof WorkBook && workBookScopePane != null){
      WorkBook workBook = (WorkBook)report;
      
      if(workBookScopePane.isAllSheet()){
        // Each sheet gets its own pair of update calls, so each pass calls clone() or new
        // PaperSize again instead of reusing one result.
        for(int i = 0; i < workBook.getReportCount(); i ++){
          Report r = workBook.getReport(i);
          if(r != null){
        	  pagePane.update(r.getReportSettings());
            otherPane.update(r);
          }
        }
      }else{
        Report r = workBook.getSelectedReport();
        if(r != null){
          pagePane.update(r.getReportSettings());
          otherPane.update(r);
        }
      }
    }else{
    	pagePane.update(report.getReportSettings());
      otherPane.update(report);
    }
  }

  public void checkValid() throws Exception {
    // Runs the base checks first. Then it throws an Exception naming the first field that is too
    // large and the limit in millimetres. Every length is converted to millimetres before
    // comparison: margins and heights from inches, paper sides only when the spinners show inches.
    super.checkValid();
    //只要页边距小于纸张长宽的1/4即可
    double top = BaseCoreUtils.convertInchesToMillimeters(pagePane.marginTopUnitFieldPane.getInchesValue());   //上边距
    double bottom = BaseCoreUtils.convertInchesToMillimeters(pagePane.marginBottomUnitFieldPane.getInchesValue());  //下边距
    double left = BaseCoreUtils.convertInchesToMillimeters(pagePane.marginLeftUnitFieldPane.getInchesValue());  //左边距
    double right = BaseCoreUtils.convertInchesToMillimeters(pagePane.marginRightUnitFieldPane.getInchesValue()); //右边距
    double header = BaseCoreUtils.convertInchesToMillimeters(pagePane.headerUnitFieldPane.getInchesValue());  //页眉高度
    double footer = BaseCoreUtils.convertInchesToMillimeters(pagePane.footerUnitFieldPane.getInchesValue());  //页脚高度
    // The paper sides are shown in millimetres only under Locale.CHINA; otherwise in inches.
    double width = Double.parseDouble(pagePane.paperWidthSpinner.getValue().toString()); //宽度
    double height = Double.parseDouble(pagePane.paperHeightSpinner.getValue().toString());  //高度
    if (!ComparatorUtils.equals(Locale.CHINA, FRContext.getFRContext().getLocale())) {
      width = BaseCoreUtils.convertInchesToMillimeters(width);
      height = BaseCoreUtils.convertInchesToMillimeters(height);
    }

    // Landscape compares top and bottom with width/4, and left, right, header and footer with
    // height/4; portrait swaps the sides. For a 200 x 300 mm sheet in portrait, top and bottom may
    // reach 75.00 and the other four 50.00; landscape reverses the two limits. The test is
    // strictly greater than, so a value exactly equal to the quarter passes.
    if(pagePane.landscapeRadioButton.isSelected()){  //横向时
      if(top > width / 4.00){ //设置的上边距大于页面长宽的1/4
        // The ".00" pattern requires no integer digit, so a limit of 0.5 prints as ".50" and 50
        // prints as "50.00".
        throw new Exception("上页边距设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
      if(bottom > width / 4.00){//设置的下边距大于页面长宽的1/4
        throw new Exception("下页边距设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
      if(left > height / 4.00){//设置的左边距大于页面长宽的1/4
        throw new Exception("左页边距设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
      if(right > height / 4.00){//设置的右边距大于页面长宽的1/4
        throw new Exception("右页边距设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
      if(header > height / 4.00){//设置的页眉高度大于页面长宽的1/4
        throw new Exception("页眉高度设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
      if(footer > height / 4.00){//设置的页脚高度大于页面长宽的1/4
        throw new Exception("页脚高度设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
    }else if(pagePane.portraitRadioButton.isSelected()){
      if(top > height / 4.00){
        throw new Exception("上页边距设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
      if(bottom > height / 4.00){
        throw new Exception("下页边距设置应该小于"+new DecimalFormat(".00").format(height / 4.00) + "毫米");
      }
      if(left > width / 4.00){
        throw new Exception("左页边距设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
      if(right > width / 4.00){
        throw new Exception("右页边距设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
      if(header > width / 4.00){
        throw new Exception("页眉高度设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
      if(footer > width / 4.00){
        throw new Exception("页脚高度设置应该小于"+new DecimalFormat(".00").format(width / 4.00) + "毫米");
      }
    }
  }
}
