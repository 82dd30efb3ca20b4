/*
 * Builds a formula helper panel in which the lists, tree, cell pickers and operator buttons each
 * turn a choice into a string passed to the abstract applyText. Picking a function category fills
 * the function list. Picking a function loads its description from a bundled text resource or,
 * when none exists, from the registered function definitions. populate rebuilds the variables tree
 * from data columns, built-in variables, global parameters and report parameters, and binds values
 * for the columns and parameters in the shared Calculator that getCalculator exposes. The
 * constructor creates the tree listener and renderer before initComponents attaches them.
 */
package com.fr.design.gui2.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.gui.AlignmentPane;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.core.ColumnNameClass;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The lower part of the formula dialogs: function categories and names with their descriptions,
 * the variables tree, cell references and operator buttons; a double click or a button gives its
 * text to applyText, which the dialog using the pane overrides.
 */
public abstract class FormulaDefinePane extends BasePane {

    /**
     * Starts empty, and the category listener refills it whenever the selected category changes.
     */
    JList functionNameList;
    private JTree variablesTree;
    JTextArea descriptionTextArea;
    JComboBox columnComboBox, rowComboBox;
    /**
     * Forty digit and operator labels, one button each, which initComponents lays out six to a
     * row.
     */
    String[] operateTextArray = new String[]{
                                             "7",
                                             "8",
                                             "9",
                                             "+",
                                             "&&",
                                             "<",
                                             "4",
                                             "5",
                                             "6",
                                             "-",
                                             "||",
                                             "<=",
                                             "1",
                                             "2",
                                             "3",
                                             "*",
                                             "==",
                                             ">",
                                             "0",
                                             ".",
                                             ",",
                                             "/",
                                             "!=",
                                             ">=",
                                             "%",
                                             "!",
                                             "^",
                                             "&",
                                             "*",
                                             "<>",
                                             "(",
                                             ")",
                                             "[",
                                             "]",
                                             "'",
                                             "\"",
                                             "{",
                                             "}",
                                             "?",
                                             ":"};
    /**
     * Receives a value for each data column and parameter that populate binds, plus a clone of the
     * report, and is handed out through getCalculator.
     */
    private Calculator calculator = new Calculator();
    private MouseListener applyTextMouseListener;
    private DefaultTreeCellRenderer applyTreeCellRenderer;

    public FormulaDefinePane() {

        // Only a double click on a tree node holding a TextUserObject inserts anything; folder
        // nodes and an empty selection are ignored. The inserted string is the object's text, not
        // its display text.
        applyTextMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    Object source = evt.getSource();
                    if (source instanceof JTree) {
                        JTree tree = (JTree) source;
                        TreePath path = tree.getSelectionPath();
                        if (path != null) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                            source = node.getUserObject();
                            if (source != null && (source instanceof TextUserObject)) {
                                TextUserObject tuo = (TextUserObject) source;
                                applyText(tuo.getText());
                            }
                        }
                    }
                }
            }
        };

        // Text leaves drop the default icon and show their display text. Folders show their own
        // icon, and when they have children their count too, so a folder with seven children shows
        // its name followed by " - [7]".
        applyTreeCellRenderer = new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                Object userObject = node.getUserObject();
                if (userObject instanceof TextUserObject) {
                    setIcon(null);
                    setText(((TextUserObject) userObject).getDisplayText());
                } else if (userObject instanceof TextFolderUserObject) {
                    TextFolderUserObject fuo = (TextFolderUserObject) userObject;
                    if (leaf) {
                        setText(fuo.getText());
                    } else {
                        setText(fuo.getText() + " - [" + node.getChildCount() + "]");
                    }
                    setIcon(fuo.getIcon());
                }
                return this;
            }
        };

        // The mouse listener and the renderer must exist before initComponents runs, because
        // initComponents attaches both to variablesTree.
        initComponents();
    }

    /**
     * Lays out function categories, function names and the variables tree across the centre, with
     * the read-only description below them. The cell pickers and operator buttons go on the east
     * side. Selecting the first category at the end fills the function list and the description.
     */
    public void initComponents() {
        setLayout(new BorderLayout(2, 1));

        JPanel p = new JPanel();
        add(p, BorderLayout.CENTER);
        p.setLayout(new BorderLayout(0, 2));

        JPanel _p = new JPanel();
        p.add(_p, BorderLayout.CENTER);

        _p.setLayout(new BorderLayout(2, 0));
        _p.setPreferredSize(new Dimension(240, 200));

        JPanel _p1 = new JPanel();
        _p.add(_p1, BorderLayout.WEST);
        _p1.setLayout(new BorderLayout(2, 0));

        DefaultListModel listModel = new DefaultListModel();
        final JList categoryList = new JList(listModel);
        JScrollPane sp = new JScrollPane(categoryList);
        sp.setPreferredSize(new Dimension(120, 200));
        // "West" and "Center" are the BorderLayout constraint strings, the same as
        // BorderLayout.WEST and BorderLayout.CENTER.
        _p1.add(createNamePane(Inter.getLocText("FormulaD-Function_category") + ":", sp), "West");
        // The most-recently-used category is added first, so it is the one selected by the last
        // line of this method.
        listModel.addElement(new FunctionNameArrayType(Inter.getLocText("FormulaD-Most_Recently_Used"),
            FormulaDialog.CommonFunctionArray));

        // With no function manager, or one with no definitions, the custom category is left out of
        // the list.
        FunctionManager fm = FRContext.getFRContext().getFunctionManager();
        if (fm != null) {
            int n = fm.getFunctionDefCount();
            String[] customs = new String[n];
            for (int i = 0; i < n; i++) {
                FunctionDef fd = fm.getFunctionDef(i);
                customs[i] = fd.getName();
            }
            if (customs.length > 0) {
                listModel.addElement(new FunctionNameArrayType(Inter.getLocText("FormulaD-Custom_Function"),
                    customs));
            }
        }

        listModel.addElement(new FunctionNameArrayType(
            Inter.getLocText("FormulaD-Report"),
            FormulaDialog.ReportFunctionArray));
        listModel.addElement(new FunctionNameArrayType(Inter.getLocText("FormulaD-Math_&_Trig"),
            FormulaDialog.MathFunctionArray));
        listModel.addElement(new FunctionNameArrayType(
            Inter.getLocText("FormulaD-Text"),
            FormulaDialog.TextFunctionArray));
        listModel.addElement(new FunctionNameArrayType(Inter.getLocText("FormulaD-Date_&_Time"),
            FormulaDialog.DateTimeFunctionArray));
        listModel.addElement(new FunctionNameArrayType(
            Inter.getLocText("FormulaD-Logical"),
            FormulaDialog.logicalFunctionArray));
        listModel.addElement(new FunctionNameArrayType(Inter.getLocText("FormulaD-All"),
            FormulaDialog.getAllFunctionArray()));

        // Clearing the model and selecting index 0 fires the function list's own listener, so the
        // description follows the category. functionNameList is assigned only after this
        // registration; this works because no category is selected until the last line of
        // initComponents.
        categoryList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                JList list = (JList) e.getSource();
                Object value = list.getSelectedValue();
                if (value == null) {
                    return;
                }
                if (value instanceof FunctionNameArrayType) {
                    FunctionNameArrayType fnat = (FunctionNameArrayType) value;
                    String[] array = fnat.getFunctionNameArray();
                    DefaultListModel listModel = (DefaultListModel) functionNameList.getModel();
                    listModel.clear();
                    for (int i = 0; i < array.length; i++) {
                        listModel.addElement(array[i]);
                    }
                    if (listModel.size() > 0) {
                        functionNameList.setSelectedIndex(0);
                        functionNameList.ensureIndexIsVisible(0);
                    }
                }
            }
        });

        functionNameList = new JList((new DefaultListModel()));
        JScrollPane sp1 = new JScrollPane(functionNameList);
        sp1.setPreferredSize(new Dimension(140, 200));
        _p1.add(createNamePane(Inter.getLocText("FormulaD-Function_name") + ":", sp1), "Center");
        // The description folder is chosen by locale: the cn folder only when the context locale
        // equals Locale.CHINA, and en otherwise. The file is named after the function plus ".txt".
        // When no resource is found, the registered definitions are searched by exact name; no
        // match or a null description leaves the area empty.
        functionNameList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Object object = functionNameList.getSelectedValue();

                if (object == null) {
                    return;
                }
                // 描述
                StringBuffer dsb = new StringBuffer();
                try {
                    String folder = "";
                    if (FRContext.getFRContext().getLocale().equals(Locale.CHINA)) {
                        folder = "/com/fr/design/gui2/function/cn/";
                    } else {
                        folder = "/com/fr/design/gui2/function/en/";
                    }

                    InputStream is = BaseUtils.readResource(folder + object + ".txt");
                    Reader reader = null;
                    if (is == null) {
                        reader =
                                new StringReader(
                                        "");

                        // 遍历FM
                        FunctionManager fm = FRContext.getFRContext().getFunctionManager();
                        int n = fm.getFunctionDefCount();
                        for (int i = 0; i < n; i++) {
                            FunctionDef fd = fm.getFunctionDef(i);
                            if (fd.getName().equals(object)) {
                                String description = fd.getDescription();
                                if (description == null) {
                                    description = "";
                                }
                                reader = new StringReader(description);
                                break;
                            }
                        }
                    } else {
                        reader = new InputStreamReader(is);
                    }

                    BufferedReader br = new BufferedReader(reader);

                    // Lines are joined with single newlines and no trailing one, so a three-line
                    // file gives two separators.
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        if (dsb.length() > 0) {
                            dsb.append("\n");
                        }
                        dsb.append(line);
                    }
                    br.close();
                    reader.close();
                } catch (IOException ex) {
                    FRCoreContext.log(ex);
                }
                descriptionTextArea.setText(dsb.toString());
                descriptionTextArea.moveCaretPosition(0);
            }
        });

        // Inserts the selected name followed by empty parentheses, so SUM becomes "SUM()".
        functionNameList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    applyText(functionNameList.getSelectedValue() + "()");
                }
            }
        });

        // The root is hidden, so the top-level nodes that populate adds appear as the first rows.
        variablesTree = new JTree();
        _p.add(createNamePane(Inter.getLocText("Variables") + ":", new JScrollPane(variablesTree)), "Center");
        variablesTree.setRootVisible(false);
        variablesTree.setShowsRootHandles(true);
        variablesTree.addMouseListener(applyTextMouseListener);

        variablesTree.setCellRenderer(applyTreeCellRenderer);

        descriptionTextArea = new JTextArea(4, 20);
        p.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
        descriptionTextArea.setBackground(new Color(255, 255, 225));
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setEditable(false);

        JPanel cellsPanel = new JPanel();
        cellsPanel.setLayout(LayoutFactory.createBorderLayout());
        this.add(createNamePane(Inter.getLocText("Cells") + ":", cellsPanel), BorderLayout.EAST);

        JPanel _cellsPanel = new JPanel();
        cellsPanel.add(_cellsPanel, BorderLayout.NORTH);
        _cellsPanel.setLayout(new BorderLayout(1, 0));
        JPanel _p2 = new JPanel();
        _cellsPanel.add(_p2, BorderLayout.CENTER);
        _p2.setLayout(new GridLayout(1, 2));
        _p2.setBorder(BorderFactory.createEtchedBorder());

        // Entries are built only for 1 to 99, because the loop stops below cellsCount.
        final int cellsCount = 100;
        DefaultComboBoxModel dcbm1 = new DefaultComboBoxModel();
        DefaultComboBoxModel dcbm2 = new DefaultComboBoxModel();
        for (int i = 1; i < cellsCount; i++) {
            dcbm1.addElement(BaseCoreUtils.convertIntToABC(i));
            dcbm2.addElement("" + i);
        }
        JPanel _p3 = new JPanel();
        _p2.add(_p3);
        _p3.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
        _p3.add(new JLabel(Inter.getLocText("Column") + ":"));
        columnComboBox = new JComboBox(dcbm1);
        _p3.add(columnComboBox);
        JPanel _p4 = new JPanel();
        _p2.add(_p4);
        _p4.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        _p4.add(new JLabel(Inter.getLocText("Row") + ":"));
        rowComboBox = new JComboBox(dcbm2);
        _p4.add(rowComboBox);
        Dimension size = new Dimension(25, 25);
        JButton applyCellButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        applyCellButton.setPreferredSize(size);
        applyCellButton.setMaximumSize(size);
        // Inserts the selected column entry directly followed by the selected row number, with
        // nothing between them.
        applyCellButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyText(
                    "" + 
                    (columnComboBox.getSelectedItem()) + (rowComboBox.getSelectedItem()));
            }
        });
        JPanel _p5 = new JPanel();
        _p5.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        _cellsPanel.add(_p5, BorderLayout.EAST);
        _p5.setBorder(BorderFactory.createEtchedBorder());
        _p5.add(applyCellButton);

        JPanel operatorsPanel = new JPanel();
        cellsPanel.add(operatorsPanel, BorderLayout.CENTER);
        operatorsPanel.setLayout(new BorderLayout(0, 2));
        operatorsPanel.add(new AlignmentPane(Inter.getLocText("FormulaD-Operations") + ":"), BorderLayout.NORTH);
        JPanel _operators = new JPanel();
        operatorsPanel.add(_operators, BorderLayout.CENTER);
        _operators.setLayout(new BorderLayout(0, 2));
        _operators.setBorder(BorderFactory.createEtchedBorder());

        JPanel _i = new JPanel();
        _operators.add(_i, BorderLayout.NORTH);
        // 40 / 6 is 6 in integer division; plus 1 gives 7 rows of 6, which is 42 slots for the 40
        // buttons.
        _i.setLayout(new GridLayout(operateTextArray.length / 6 + 1, 6, 4, 4));
        _i.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));
        for (int i = 0; i < operateTextArray.length; i++) {
            _i.add(new OperateButton(this, operateTextArray[i]));
        }
        // This must come after functionNameList and descriptionTextArea exist, because the
        // selection listeners it triggers write into both.
        categoryList.setSelectedIndex(0);
    }

    /**
     * Puts a caption label above the component; every list, tree and panel in this pane is
     * captioned this way.
     */
    private JPanel createNamePane(String name, JComponent component) {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout(0, 2));
        JLabel nameLabel = new JLabel(name);
        p.add(nameLabel, BorderLayout.NORTH);
        p.add(component, BorderLayout.CENTER);

        return p;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /**
     * Same as the three-argument form, without the "$$$" entry.
     */
    public void populate(Report report, List columnList) {
        populate(report, columnList, false);
    }

    /**
     * Each call clears the tree and rebuilds it in a fixed order. "$$$" comes first when
     * fromPrivilegeControl is set. Then come data fields (only for a non-empty column list), the
     * built-in variables, global parameters and report parameters, each parameter folder only when
     * there are any.
     */
    public void populate(Report report, List columnList, boolean fromPrivilegeControl) {
        // Variables
        DefaultTreeModel dtm = (DefaultTreeModel) variablesTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) dtm.getRoot();
        root.removeAllChildren();
        if (fromPrivilegeControl) {
            root.add(new DefaultMutableTreeNode(new TextUserObject("$$$")));
        }
        // 数据字段
        if (columnList != null && columnList.size() > 0) {
            DefaultMutableTreeNode fieldsNode =
                    new DefaultMutableTreeNode(
                            new TextFolderUserObject(Inter.getLocText("FormulaD-Data_Fields"),
                                    BaseUtils.readIcon("/com/fr/design/images/dialog/table.png")));
            root.add(fieldsNode);
            for (int i = 0; i < columnList.size(); i++) {
                ColumnNameClass column = (ColumnNameClass) columnList.get(i);
                fieldsNode.add(new DefaultMutableTreeNode(new TextUserObject(column
                        .getColumnName())));
                // Each column name is bound in the calculator to a value of its class. Numeric
                // wrappers and BigDecimal get zero and BigInteger gets 100. Any failure is
                // rethrown, which ends populate before the tree is reloaded.
                try {
                    // The class lookups are cached in the static fields below on their first use.
                    if (column.getColumnClass().equals(byteClass == null ? byteClass = classForName("java.lang.Byte")
                            : byteClass)) {
                        calculator.set(column.getColumnName(), new Byte((byte) 0));
                    } else if (column.getColumnClass().equals(
                        doubleClass == null ? doubleClass = classForName("java.lang.Double") : doubleClass)) {
                        calculator.set(column.getColumnName(), new Double(0));
                    } else if (column.getColumnClass().equals(
                        floatClass == null ? floatClass = classForName("java.lang.Float") : floatClass)) {
                        calculator.set(column.getColumnName(), new Float(0));
                    } else if (column.getColumnClass().equals(
                        integerClass == null ? integerClass = classForName("java.lang.Integer") : integerClass)) {
                        calculator.set(column.getColumnName(), new Integer(0));
                    } else if (column.getColumnClass().equals(
                        longClass == null ? longClass = classForName("java.lang.Long") : longClass)) {
                        calculator.set(column.getColumnName(), new Long(0));
                    } else if (column.getColumnClass().equals(
                        shortClass == null ? shortClass = classForName("java.lang.Short") : shortClass)) {
                        calculator.set(column.getColumnName(), new Short((short) 0));
                    } else if (column.getColumnClass().equals(
                        bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal")
                                : bigDecimalClass)) {
                        calculator.set(column.getColumnName(), new BigDecimal(0.0));
                    } else if (column.getColumnClass().equals(
                        bigIntegerClass == null ? bigIntegerClass = classForName("java.math.BigInteger")
                                : bigIntegerClass)) {
                        calculator.set(column.getColumnName(), new BigInteger("100"));
                    } else if (java.util.Date.class.isAssignableFrom(column.getColumnClass())) {
                        // Date and timestamp types are built from a millisecond value.
                        calculator.set(column.getColumnName(), column.getColumnClass().getConstructor(
                            new Class[]{Long.TYPE}).newInstance(new Object[]{new Long(0)}));
                    } else {
                        // This needs an accessible no-argument constructor; otherwise the
                        // exception is rethrown as a RuntimeException below.
                        calculator.set(column.getColumnName(), column.getColumnClass().newInstance());
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        }

        // 变量
        DefaultMutableTreeNode variablesNode =
                new DefaultMutableTreeNode(
                        new TextFolderUserObject(Inter.getLocText("Variables"),
                                BaseUtils.readIcon("/com/fr/design/images/dialog/variable.png")));
        // These seven built-in names are listed for insertion only; unlike fields and parameters,
        // no value is bound for them here.
        root.add(variablesNode);
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("curReport")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$page_number")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$totalPage_number")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$detail_number")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$pageDetail_number")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$groupDetail_number")));
        variablesNode.add(new DefaultMutableTreeNode(new TextUserObject("$$isLastPage")));

        // 全局参数
        List list = FRContext.getFRContext().getServerConfigManager().getGlobeParameters();
        if (list != null && list.size() > 0) {
            DefaultMutableTreeNode parametersNode =
                    new DefaultMutableTreeNode(
                            new TextFolderUserObject(Inter.getLocText("Utils-Global_Parameters"),
                                    BaseUtils.readIcon("/com/fr/design/images/dialog/parameter.gif")));
            root.add(parametersNode);
            for (int i = 0; i < list.size(); i++) {
                // Global parameter names are shown and bound with a leading "$", so a parameter
                // named area appears as "$area". A failed binding is rethrown, unlike report
                // parameters below.
                String str = "$" + ((Parameter) list.get(i)).getName();
                parametersNode.add(new DefaultMutableTreeNode(new TextUserObject(str)));
                try {
                    calculator.set(str, ((Parameter) list.get(i)).getValue());
                } catch (Exception ex) {
                    throw new RuntimeException(ex.getMessage(), ex);
                }
            }
        }

        try {
            // The calculator gets a clone, not the report passed in. If cloning fails, the error
            // is logged and setCurrentReport is not called.
            Report _report = (Report) report.clone();
            calculator.setCurrentReport(_report);
        } catch (Exception ex) {
            FRCoreContext.log(ex);
        }

        // 报表参数
        ReportParameterAttr parameterAttr = report.getReportParameterAttr();
        if (parameterAttr != null && parameterAttr.getParameterCount() > 0) {
            DefaultMutableTreeNode parametersNode =
                    new DefaultMutableTreeNode(
                            new TextFolderUserObject(Inter.getLocText("ParameterD-Report_Parameter"),
                                    BaseUtils.readIcon("/com/fr/design/images/dialog/parameter.gif")));
            root.add(parametersNode);
            for (int i = 0; i < parameterAttr.getParameterCount(); i++) {
                Parameter parameter = parameterAttr.getParameter(i);
                // Report parameters also take a "$" prefix. A failed binding here is only logged,
                // so the remaining parameters are still bound.
                String str = "$" + parameter.getName();
                parametersNode.add(new DefaultMutableTreeNode(new TextUserObject(str)));
                try {
                    calculator.set(str, parameter.getValue());
                } catch (Exception ex) {
                    FRCoreContext.log(ex);
                }
            }
        }

        // Nodes were changed directly rather than through the model, so the tree needs reload to
        // show them. expandRow(0) then opens the first visible row, which with the root hidden is
        // the first top-level node.
        dtm.reload();
        variablesTree.expandRow(0);
    }

    /**
     * Shared by all instances and filled lazily through classForName inside populate.
     */
    static Class byteClass = null;
    static Class doubleClass = null;
    static Class floatClass = null;
    static Class integerClass = null;
    static Class longClass = null;
    static Class shortClass = null;
    static Class bigDecimalClass = null;
    static Class bigIntegerClass = null;

    /**
     * Takes the text of a clicked function, variable, cell or operator.
     */
    public abstract void applyText(String text);

    /**
     * With no column list, no data fields folder is built.
     */
    public void populate(Report report) {
        populate(report, null);
    }

    /**
     * A button with a fixed 25 by 25 preferred size that draws its own label and passes that label
     * to applyText when pressed.
     */
    static class OperateButton extends JButton implements ActionListener {
        private String text;
        private final FormulaDefinePane formulaDefinePane;

        public OperateButton(FormulaDefinePane pane, String text) {
            this.formulaDefinePane = pane;
            this.text = "";

            this.text = text;
            addActionListener(this);
        }

        public Dimension getPreferredSize() {
            return new Dimension(25, 25);
        }

        /**
         * The label is drawn by hand and centred. x is half the spare width, and the baseline is
         * half the spare height plus the ascent. For a 25-pixel button with a 15-pixel font height
         * and a 12-pixel ascent, the baseline sits at 5 + 12 = 17.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Dimension d = getSize();
            FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
            GraphHelper.drawString(
                g,
                text,
                (d.getWidth() - fm.stringWidth(text)) / 2,
                (d.height - fm.getHeight()) / 2 + fm.getAscent());
        }

        public void actionPerformed(ActionEvent evt) {
            formulaDefinePane.applyText(this.text);
        }
    }

    /**
     * Payload of a tree leaf: text is what applyText inserts and displayText is what the renderer
     * shows. The one-argument constructor uses the same string for both.
     */
    static class TextUserObject {
        private String text;
        private String displayText;

        public TextUserObject(String text) {
            this(text, text);
        }

        public TextUserObject(String text, String displayText) {
            this.text = text;
            this.displayText = displayText;
        }

        public String getText() {
            return text;
        }

        public String getDisplayText() {
            return this.displayText;
        }
    }

    /**
     * Payload of a tree folder, holding a caption and an icon; the double-click listener ignores
     * it.
     */
    static class TextFolderUserObject {
        private String text;
        private Icon icon;

        public TextFolderUserObject(String text, Icon icon) {
            this.text = text;
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public Icon getIcon() {
            return icon;
        }
    }

    /**
     * A function category and its names. toString returns the name, which the category list shows
     * as its label.
     */
    static class FunctionNameArrayType {
        private String name;
        private String[] functionNameArray;

        public FunctionNameArrayType(String name, String[] functionNameArray) {
            setName(name);
            setFunctionNameArray(functionNameArray);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getFunctionNameArray() {
            return functionNameArray;
        }

        public void setFunctionNameArray(String[] functionNameArray) {
            this.functionNameArray = functionNameArray;
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error rather than an Exception. It
     * therefore passes through the catch blocks in populate instead of being wrapped.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
