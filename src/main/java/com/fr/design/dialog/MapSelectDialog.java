/*
 * Lets the user choose a data dictionary in one of three ways: none, a private map held directly,
 * or a public map referred to by name. Three radio buttons in one ButtonGroup switch a CardLayout
 * between matching cards. The selected button is the only state update uses to decide what to
 * return. populate goes the other way: it picks the button and card from the map's type, then
 * hands the map to the matching inner pane. Each inner pane keeps its own state, so switching
 * cards does not clear what the other pane holds.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.NameMap;
import com.fr.design.data.source.MapDialog;
import com.fr.design.data.source.MapManagerDialog;
import com.fr.design.gui.border.ModLineBorder;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class MapSelectDialog extends BaseDialog{
	/**
	 * The none button starts selected, which matches what CardLayout shows at first, since "no" is
	 * the first card added.
	 */
	private JRadioButton noRadioButton;
    private JRadioButton privateRadioButton;
    private JRadioButton publicRadioButton;
    
    private JPanel centerPane;
    private PrivateMapPane privateMapPane;
    private PublicMapPane publicMapPane;
    
    public static MapSelectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MapSelectDialog((Frame)window);
		}
		return new MapSelectDialog((Dialog)window);
    }
    
    protected MapSelectDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    
    protected MapSelectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化组件
     */
    protected void initComponents() {
    	super.initComponents();
        JPanel contentPane = (JPanel)getContentPane();

        JPanel northPane = new JPanel();
        contentPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new GridLayout(1, 3));
        noRadioButton = new JRadioButton(Inter.getLocText("DS-No_Map")
                ,true);
        privateRadioButton = new JRadioButton(Inter.getLocText("DS-Private_Map"));
        publicRadioButton = new JRadioButton(Inter.getLocText("DS-Public_Map"));
        northPane.add(GUICoreUtils.createFlowPane(noRadioButton, FlowLayout.CENTER));
        northPane.add(GUICoreUtils.createFlowPane(privateRadioButton, FlowLayout.CENTER));
        northPane.add(GUICoreUtils.createFlowPane(publicRadioButton, FlowLayout.CENTER));
        noRadioButton.addActionListener(selectActionListener);
        privateRadioButton.addActionListener(selectActionListener);
        publicRadioButton.addActionListener(selectActionListener);
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(noRadioButton);
        buttonGroup.add(privateRadioButton);
        buttonGroup.add(publicRadioButton);

        centerPane = new JPanel();
        centerPane.setLayout(new CardLayout());
        contentPane.add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(new ModLineBorder(1));
        
        //无数据字典窗口
        JLabel noDicLabel = new JLabel(Inter.getLocText("DS-No_Map"));
        noDicLabel.setHorizontalAlignment(JLabel.CENTER);
        FRFont frFont = FRContext.getFRContext().getDefaultValues().getFRFont();
        // Style 1 is Font.BOLD; the face takes the default font's family at 24 points.
        noDicLabel.setFont(new java.awt.Font(frFont.getFamily(), 1, 24));
        // The card names "no", "private" and "public" must match the strings selectActionListener
        // passes to show, or switching to that card does nothing.
        centerPane.add("no", noDicLabel);
        noDicLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        
        //添加个人可见数据字典面板
        privateMapPane = new PrivateMapPane(this);
        centerPane.add("private",privateMapPane);
        privateMapPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        //添加公用数据字典面板
        publicMapPane = new PublicMapPane(this);
        centerPane.add("public",publicMapPane);
        publicMapPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("DS-Data_Dictionary"));
        setSize(480, 400);
        setModal(true);
        GUIUtils.centerWindow(this);
    }
    
    /**
     * Chooses the card only from the event source; any source other than the none and private
     * buttons falls through to the public card.
     */
    private ActionListener selectActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			CardLayout cardLayout = (CardLayout)centerPane.getLayout();
			Object sourceObject = e.getSource();
			if (sourceObject == noRadioButton) {
				cardLayout.show(centerPane, "no");
			} else if (sourceObject == privateRadioButton) {
				cardLayout.show(centerPane, "private");
			} else {
				cardLayout.show(centerPane, "public");
			}
		}
    };
    
    /**
     * 将map的值设置到页面上
     */
    public void populate(Map map) {
        if (map == null) {
            return;
        }
        // A NameMap names one of the shared maps and goes to the public pane; any other Map is
        // treated as a private map.
        if (map instanceof NameMap) {
            publicRadioButton.setSelected(true);
            // setSelected on a radio button does not fire action events, so the listener is called
            // directly with a built event. Only its source is read; the id 100 and the empty
            // command are not.
            selectActionListener.actionPerformed(new ActionEvent(publicRadioButton, 100, ""));
            publicMapPane.populate(map);
        } else {
            privateRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(privateRadioButton, 100, ""));
            privateMapPane.populate(map);
        }
    }

    /**
     * 返回选中的地图
     */
    public Map update() {
        // A null return means no map was chosen. The private branch can also return null when that
        // pane has never been given a map.
        if (noRadioButton.isSelected()) {
            return null;
        } else if (publicRadioButton.isSelected()) {
            return publicMapPane.update();
        } else {
            return privateMapPane.update();
        }
    }

    /**
     * Lists the names the datasource manager reports for its maps, lets the user pick one, and can
     * open the manager dialog to define more.
     */
    static class PublicMapPane extends JPanel{
    	private JList mapJList;
    	final MapSelectDialog mapSelectDialog;
        /**
         * 构造函数
         */
        public PublicMapPane(MapSelectDialog mapSelectDialog) {
        	this.mapSelectDialog = mapSelectDialog;
        	
            this.setLayout(new BorderLayout(4,0));

            //列表
            this.add(GUICoreUtils.createBorderPane(new JLabel(
                    Inter.getLocText("Selection") + ":"), BorderLayout.NORTH), BorderLayout.WEST);
            mapJList = new JList(new DefaultListModel());
            this.add(new JScrollPane(mapJList), BorderLayout.CENTER);

            mapJList.setCellRenderer(new DefaultListCellRenderer() {

                public Component getListCellRendererComponent(JList list,
                        Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);
                    this.setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
                    return this;
                }

            });

            // Filled once here and refilled only after the definition dialog is confirmed, so
            // until then the list shows the names present at construction.
            refreshNameMapList();

            // 按扭面板
            final AbstractButton defineButton = new JButton(Inter.getLocText("Definition"));

            //添加listener
            defineButton.setMnemonic('D');
            // Opens the map manager over the window that holds the owning dialog and seeds it with
            // the shared datasource manager. Only on OK does it write the edits back and reload
            // the names; any other outcome leaves the list as it is.
            defineButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    MapManagerDialog mapManagerDialog = MapManagerDialog.showWindow(SwingUtilities.getWindowAncestor(PublicMapPane.this.mapSelectDialog));
                    FRContext frContext = FRContext.getFRContext();
                    mapManagerDialog.populate(frContext.getDatasourceManager());
                    mapManagerDialog.setVisible(true);
                    if (mapManagerDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        mapManagerDialog.update(frContext.getDatasourceManager());
                        refreshNameMapList();
                    }
                }
            });

            add(GUICoreUtils.createBorderPane(defineButton, BorderLayout.NORTH), BorderLayout.EAST);
        }

        /**
         * 刷新MapList
         */
        final void refreshNameMapList() {
            // Clearing the model drops the selection, so the selected name is read first and
            // reselected after the reload when the list is not empty. Names are cast to String, so
            // the iterator must yield strings.
            String bgn = (String)this.mapJList.getSelectedValue();

            DatasourceManager dsManager = FRContext.getFRContext().getDatasourceManager();
            DefaultListModel listModel = (DefaultListModel)(mapJList.getModel());
            listModel.clear();
            Iterator iter = dsManager.getMapNameIterator();
            while (iter.hasNext()) {
                listModel.addElement((String)iter.next());
            }

            if (listModel.getSize() > 0 && bgn != null) {
                this.mapJList.setSelectedValue(bgn, true);
            }
        }

        /**
         * 将map的值设置到页面上
         */
        public void populate(Map map) {
            if (map == null) {
                return;
            }
            // Only a NameMap carries a name to look up; any other map type is ignored here.
            if (map instanceof NameMap) {
                this.mapJList.setSelectedValue(((NameMap)map).getName(), true);
            }
        }

        /**
         * 返回选中的地图
         */
        public Map update() {
            // Always wraps the selected list value, turned into text by string concatenation, in a
            // new NameMap; the name is all a public choice carries.
            return new NameMap("" + this.mapJList.getSelectedValue());
        }
    }
    
    /**
     * Holds one map object directly rather than by name and shows its text form as a read-only
     * description.
     */
    static class PrivateMapPane extends JPanel{
    	/**
    	 * Null until populate receives a map; update returns it as it is.
    	 */
    	private Map map;
    	private JTextArea privateDes;
    	private final MapSelectDialog mapSelectDialog;
        /**
         * 构造函数
         */
        public PrivateMapPane(MapSelectDialog mapSelectDialog) {
        	this.mapSelectDialog = mapSelectDialog;
        	
        	this.setLayout(new BorderLayout(4,0));

            //说明文本域面板
        	privateDes = new JTextArea();
        	privateDes.setEditable(false);
            this.add(new JScrollPane(privateDes),BorderLayout.CENTER);

            this.add(GUICoreUtils.createBorderPane(
                    new JLabel(Inter.getLocText("Description")+":"), BorderLayout.NORTH), BorderLayout.WEST);

            //按扭面板
            final AbstractButton defineButton = new JButton(Inter.getLocText("Definition"));
            add(GUICoreUtils.createBorderPane(defineButton, BorderLayout.NORTH), BorderLayout.EAST);

            //listener事件
            defineButton.addActionListener(new ActionListener() {
                // Hands the current map, possibly null, to MapDialog and, on OK, takes the result
                // back through populate. Because populate ignores null, a null result keeps the
                // previous map.
                public void actionPerformed(ActionEvent e) {
                    MapDialog mapDialog = MapDialog.showWindow(SwingUtilities.getWindowAncestor(PrivateMapPane.this));
                    mapDialog.populate(update());
                    mapDialog.setVisible(true);

                    if (mapDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        populate(mapDialog.update());
                    }
                }
            });
        }

        /**
         * 将map的值设置到页面上
         */
        public void populate(Map map) {
            if (map == null) {
                return;
            }
            this.map = map;
            // The description is the map's string form, so what it shows depends on that Map's
            // toString.
            privateDes.setText("" + this.map);
        }

        /**
         * 将页面的值设置到map里
         * @return 地图
         */
        public Map update() {
            return this.map;
        }
    }
}
