/*
 * Lets the user pick a table data either as a private definition edited in a dialog or as a named
 * entry from the shared public datasource tree. Both radio buttons share one listener that flips
 * the CardLayout of centerPane between the "private" and "public" cards. populate sets the mode
 * and card from the incoming object, and getSelectedTableData and update read back whichever mode
 * is selected. The public card's Definition button edits the global datasource manager and, when a
 * WEB-INF location is known, saves it to resources/datasource.xml.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.design.DatasourceTree;
import com.fr.design.data.source.PublicDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.border.ModLineBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TableDataSelectPane extends JPanel{
	private JRadioButton privateRadioButton;
	private JRadioButton publicRadioButton;
	private TableData privateTableData;
	private JTextArea privateDes;
	private JPanel centerPane;
	private DatasourceTree tree;

    /**
     * Any source other than privateRadioButton shows the public card. populate calls this listener
     * directly with synthetic events because setSelected on a radio button does not fire action
     * events, so the card would not otherwise follow the selection.
     */
    private ActionListener selectActionListener = new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		CardLayout layout = (CardLayout)centerPane.getLayout();
    		if (e.getSource() == privateRadioButton) {
    			layout.show(centerPane, "private");
    		} else {
    			layout.show(centerPane, "public");
    		}
		}
	};
		
	public TableDataSelectPane(){
		this.setLayout(new BorderLayout(0, 4));
		this.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));

		JPanel northPane = new JPanel();
		this.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new GridLayout(1, 2));		
		// Private mode starts selected, which matches the "private" card that CardLayout shows
		// first because it is the first card added.
		privateRadioButton = new JRadioButton(Inter.getLocText("DS-PrivateDatasource"), true);
		publicRadioButton = new JRadioButton(Inter.getLocText("DS-PublicDatasource"));
		northPane.add(GUICoreUtils.createFlowPane(privateRadioButton, 1));
		northPane.add(GUICoreUtils.createFlowPane(publicRadioButton, 1));
		privateRadioButton.addActionListener(selectActionListener);
		publicRadioButton.addActionListener(selectActionListener);
		
		// The group keeps the two buttons mutually exclusive, which checkValid and
		// getSelectedTableData depend on when they test isSelected.
		ButtonGroup group = new ButtonGroup();
		group.add(privateRadioButton);
		group.add(publicRadioButton);
		
		centerPane = new JPanel();
		centerPane.setLayout(new CardLayout());
		this.add(centerPane, BorderLayout.CENTER);

		centerPane.setBorder(new ModLineBorder(1));

		// centerPane中私有数据源部分的界面.
		JPanel privatePane = new JPanel();
		centerPane.add("private", privatePane);
		privatePane.setLayout(new BorderLayout(4, 0));
		privatePane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		
		privateDes = new JTextArea();
		privateDes.setEditable(false);
		privatePane.add(new JScrollPane(privateDes), BorderLayout.CENTER);
		privatePane.add(GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Description") + ":"),
				BorderLayout.NORTH), BorderLayout.WEST);
		
		JButton definitionButton = new JButton(Inter.getLocText("Definition"));
		privatePane.add(GUICoreUtils.createBorderPane(definitionButton, BorderLayout.NORTH), BorderLayout.EAST);
		definitionButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				TableDataDialog tdd = TableDataDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
				tdd.populate(privateTableData);
				tdd.setVisible(true);
				// Only an OK result replaces privateTableData. The description is the object's
				// string form, built by string concatenation.
				if(tdd.getReturnValue() == JOptionPane.OK_OPTION){
					privateTableData = tdd.update();
					privateDes.setText(""+privateTableData);
				}
			}	
		});
		

		// centerPane中公有数据源部分的界面.
		JPanel publicPane = new JPanel();
		centerPane.add("public", publicPane);
		publicPane.setLayout(new BorderLayout(4, 0));
		publicPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		
		tree = new DatasourceTree();
		tree.setShowColumn(false);
		publicPane.add(new JScrollPane(tree), BorderLayout.CENTER);
		
		JButton publicDefinitionButton = new JButton(Inter.getLocText("Definition"));
		publicPane.add(GUICoreUtils.createBorderPane(publicDefinitionButton, BorderLayout.NORTH), BorderLayout.EAST);
		publicDefinitionButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				PublicDatasourceManagerDialog pdmd = PublicDatasourceManagerDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
                FRContext frContext = FRContext.getFRContext();
				pdmd.populate(frContext.getDatasourceManager());
				pdmd.setVisible(true);
				if(pdmd.getReturnValue() == JOptionPane.OK_OPTION){
					// The manager is changed in memory first. When no WEB-INF location is
					// configured, the method returns before writing the file, so the changes stay
					// in memory only.
					pdmd.update(frContext.getDatasourceManager());

					// 写文件.
                    DesignerEnvManager environment = DesignerEnvManager.getEnvManager();
					if (environment.getWebinfLocation() == null) {
						return;
					}
					File file = new File(environment.getWebinfLocation() + File.separator  + "resources" + File.separator + "datasource.xml");
					frContext.getDatasourceManager().writeXMLFile(file);
				}				
			}
		});
	}
	
	/**
	 * 检验正确性
	 * @throws Exception 
	 */
	public void checkValid() throws Exception{
		// Fails when the selected mode has nothing chosen: no tree selection in public mode, or no
		// table data defined yet in private mode.
		if((publicRadioButton.isSelected() && tree.getSelectedTableData() == null) 
				|| (privateRadioButton.isSelected() && privateTableData == null)){
			throw new Exception(Inter.getLocText("BindD-Need_to_select_a_datasource") + ".");
		}
	}
	
	/**
	 * Asks the selected table data for its column count and then for each name by index from 0 to
	 * count-1. With nothing selected it returns an empty array rather than null.
	 */
	public String[] getColumnNameArray() {
		TableData tableData = getSelectedTableData();
		if (tableData != null) {
			String[] nameArray = new String[tableData.getColumnCount()];
			for (int i = 0; i < nameArray.length; i ++) {
				nameArray[i] = tableData.getColumnName(i);
			}
			return nameArray;
		}
		return new String[0];
	}
	
	/**
	 * 更新数据源.
	 * @return 数据源.
	 */
	public TableData update(){
		return getSelectedTableData();
	}
	
	public void populate(TableData ob) {
		if (ob == null) {
			return;
		}
		// A NameTableData refers to a public datasource by name, so it switches to the public card
		// and selects that name in the tree. Any other table data is kept as the private
		// definition and shown in the description.
		if (ob instanceof NameTableData) {
			publicRadioButton.setSelected(true);
			selectActionListener.actionPerformed(new ActionEvent(publicRadioButton, 100, ""));
			String name = ((NameTableData)ob).getName();
			if (name != null) {
				tree.setSelectedTableDataName(name);
			}
		} else {
			privateRadioButton.setSelected(true);
			selectActionListener.actionPerformed(new ActionEvent(privateRadioButton, 200, ""));
			privateTableData = ob;
			privateDes.setText(""+privateTableData);
		}
	}
	
	/**
	 * Private mode returns privateTableData as it is, possibly null, without validation. Public
	 * mode validates first; if the tree has no selection, the exception is printed and null is
	 * returned, so callers such as getColumnNameArray must handle null.
	 */
	public TableData getSelectedTableData(){
		if(privateRadioButton.isSelected()){
			return privateTableData;
		}
			
		try{
			checkValid();
			return new NameTableData(tree.getSelectedTableDataName());
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
}
