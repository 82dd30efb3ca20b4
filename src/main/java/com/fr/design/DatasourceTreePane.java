/*
 * Builds a Swing side panel that lists data sources in a tree, offers toolbar and right-click
 * actions on the selected data set, and holds a small form that decides how a cell dragged out of
 * the tree will expand. refreshPrivateDatasource stores the active ReportPane, reloads the tree
 * from its report and calls checkButtonEnabled. That method enables actions only for a WorkSheet
 * or WorkBook report and rebuilds the popup menu for the selected node. The inner actions read the
 * tree selection and currentReportPane, change the report's table data, and then update tree nodes
 * directly or call refreshPrivateDatasource again. intialDragCellElement passes a cell to the
 * lower form, which writes the chosen direction and column type into that cell.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.NameDatabase;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.report.PrivateDataSourceAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.server.PublicDatasourceManagerAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.data.PreviewTableDataDialog;
import com.fr.design.data.TableDataListDialog;
import com.fr.design.data.source.PublicDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.border.ModLineBorder;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.core.ReportUtils;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Side panel that ties the data source tree to the report pane the designer has active; most
 * behaviour depends on which category node (private or public) sits above the selected data set
 * node.
 */
public class DatasourceTreePane extends JPanel {
	private ReportTableDataAction reportTableDataAction;
	private PublicDatasourceManagerAction datasourceManagerAction;
	private PrivateDataSourceAction privateDataSourceAction;
	private ConvertAction convertAction;
	private RemovePrivateTableAction removePrivateTableAction;
	private EditTableAction editTableAction;
	private PreviewTableAction previewTableAction;
	private JPopupMenu popupMenu;
	private DatasourceTree datasourceTree;
	/**
	 * Report pane whose report is shown under the private category; it is null until
	 * refreshPrivateDatasource receives a pane, and checkButtonEnabled and the actions read it to
	 * reach the report being edited.
	 */
	private ReportPane currentReportPane;
	/**
	 * Lower form whose radio buttons are applied to a dragged-out cell through
	 * intialDragCellElement.
	 */
	private DragCellElementIntialPane dragCellElementIntialPane;

	public DatasourceTreePane() {
		this.setLayout(LayoutFactory.createBorderLayout());
		//north区域 显示工具条
		JToolBar tb = new JToolBar();
		this.add(tb, BorderLayout.NORTH);
		tb.setFloatable(false);
		tb.setRollover(true);
		tb.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		//众多action的实例化
		reportTableDataAction = new ReportTableDataAction();
		// Every action is created here, before the toolbar, createPopupMenu and checkButtonEnabled
		// use them; moving these lines below those uses would give null references.
		datasourceManagerAction = new PublicDatasourceManagerAction();
		convertAction = new ConvertAction();
		removePrivateTableAction = new RemovePrivateTableAction();
		editTableAction = new EditTableAction();
		privateDataSourceAction = new PrivateDataSourceAction();
		previewTableAction = new PreviewTableAction();

		// Only the private data source, convert and preview actions go on the toolbar; edit and
		// remove appear only when checkButtonEnabled inserts them into the popup menu.
		tb.add(privateDataSourceAction.getToolBarComponent());

		tb.addSeparator(new Dimension(6, 20));

		tb.add(convertAction.getToolBarComponent());
		tb.add(previewTableAction.getToolBarComponent());

		JPanel center_pa = new JPanel();
		this.add(center_pa, BorderLayout.CENTER);
		center_pa.setLayout(new BorderLayout());

		//中间区域显示树
		datasourceTree = new DatasourceTree(this);
		center_pa.add(new JScrollPane(datasourceTree), BorderLayout.CENTER);
		// treeMouseListener is a field with an initializer, so it is already built when the
		// constructor body runs and can be attached here.
		datasourceTree.addMouseListener(treeMouseListener);
		// Each selection change re-runs checkButtonEnabled, so the enabled state of the actions
		// and the popup contents always follow the selected node.
		datasourceTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				checkButtonEnabled();
			}
		});
		
		//south 显示拖出的类型
		dragCellElementIntialPane = new DragCellElementIntialPane();
		center_pa.add(dragCellElementIntialPane, BorderLayout.SOUTH);
		// The popup must exist before the final checkButtonEnabled call, because that method looks
		// up and inserts items in popupMenu.
		createPopupMenu();
		//初始化状态
		checkButtonEnabled();
	}

	/**
	 * 创建弹出式菜单
	 */
	private void createPopupMenu() {
		// The menu starts with two components, the private data source item and a separator;
		// checkButtonEnabled later inserts edit and remove at index 0 so they appear above these.
		popupMenu = new JPopupMenu();
		popupMenu.add(privateDataSourceAction.getMenuItem());
		popupMenu.addSeparator();
	}

	/**
	 * 按钮的使能状态
	 */
	private void checkButtonEnabled() {
		// Each call first disables the private data source, report table data, convert and preview
		// actions, then enables them again from the report type and the selection. With no current
		// pane, elementCase stays null, fails both instanceof tests, and the tree is disabled.
		Report elementCase = null;
		if(currentReportPane != null){
			elementCase = currentReportPane.getReport();
		}
		privateDataSourceAction.setEnabled(false);
		reportTableDataAction.setEnabled(false);
		convertAction.setEnabled(false);
		previewTableAction.setEnabled(false);
		if ((elementCase instanceof WorkSheet) || (elementCase instanceof WorkBook)){
			privateDataSourceAction.setEnabled(true);
			reportTableDataAction.setEnabled(true);
			datasourceTree.setEnabled(true);
		} else {
			datasourceTree.setEnabled(false);
		}
		// With nothing selected the method stops here, so the popup keeps whatever edit or remove
		// items an earlier call inserted.
		TreePath selectionPath = datasourceTree.getSelectionPath();
		if(selectionPath == null){
			return;
		}
		// Edit and remove are always taken out first, so a category node or a node without
		// TableData ends up with only the base items in the menu.
		int index = popupMenu.getComponentIndex(editTableAction.getMenuItem());
		if (index != -1) {
			popupMenu.remove(index);
			index = -1;
		}
		index = popupMenu.getComponentIndex(removePrivateTableAction.getMenuItem());
		if (index != -1) {
			popupMenu.remove(index);
			index = -1;
		}
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) selectionPath.getLastPathComponent();
		Object userObject_t = node.getUserObject();
		if(userObject_t instanceof DatasourceTree.DSTypeUserObject){
		}else if(userObject_t instanceof NameObject){
			NameObject userObj = (NameObject)userObject_t;
			Object tableData = userObj.getObject();
			if(tableData instanceof TableData){
				previewTableAction.setEnabled(true);
				TreePath treePath = datasourceTree.getSelectionPath();
				Object[] obj = treePath.getPath();
				// obj[1] is the first node below the root on the selected path; its
				// DSTypeUserObject type tells which category the selected data set belongs to.
				ExpandMutableTreeNode mutableTreeNode = (ExpandMutableTreeNode)obj[1];
				Object userObject = mutableTreeNode.getUserObject();
				// 类型 2 为私有数据源, 1 为公有数据源
				if (userObject instanceof DatasourceTree.DSTypeUserObject && ((DatasourceTree.DSTypeUserObject) userObject).getType() == 2) {
					// Inserting remove and then edit, both at index 0, puts edit first and remove
					// second above the base items; the count check skips the insert when the menu
					// already has five or more components.
					if(popupMenu.getComponentCount() < 5){
						popupMenu.insert(removePrivateTableAction.getMenuItem(), 0);
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}
				} else if (userObject instanceof DatasourceTree.DSTypeUserObject && ((DatasourceTree.DSTypeUserObject) userObject).getType() == 1) {
					// A public data set gets only the edit item. Convert is enabled only when its
					// table data is class, embedded or database table data.
					if(popupMenu.getComponentCount() < 5){
						popupMenu.insert(editTableAction.getMenuItem(), 0);
					}
					if((tableData instanceof ClassTableData) 
							|| (tableData instanceof EmbeddedTableData)
							|| (tableData instanceof DBTableData)){
						convertAction.setEnabled(true);
					}
				}
			}
		}else if(userObject_t instanceof NameDisplayName){

		}
	}

	/**
	 * Refresh
	 */
	public void refreshPrivateDatasource(ReportPane activatedReportPane) {
		// The pane is stored before the tree is refreshed, so that the checkButtonEnabled call at
		// the end sees the new report. A null pane clears the private part of the tree.
		currentReportPane = activatedReportPane;
		if(currentReportPane == null){
			datasourceTree.refreshPrivateDatasource(null);
		}else{
			datasourceTree.refreshPrivateDatasource(activatedReportPane.getReport());
		}
		checkButtonEnabled();
	}
	
	public DatasourceTree getDatasourceTree() {
		return datasourceTree;
	}

	/**
	 * Forwards the cell to the lower form; a null cell is ignored there.
	 */
	public void intialDragCellElement(CellElement cellElement) {
		dragCellElementIntialPane.update(cellElement);
	}

	/**
	 * <p>
	 * 预览选中的数据集
	 * </p>
	 */
	class PreviewTableAction extends UpdateAction {

		public PreviewTableAction() {
			this.setName(Inter.getLocText("Preview"));
			this.setMnemonic('p');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/preview.png"));
		}

		/**
		 * 执行
		 */
		public void actionPerformed(ActionEvent e) {
			// Uses the same WorkSheet or WorkBook guard as checkButtonEnabled, so a toolbar click
			// with any other report does nothing.
			Report report = currentReportPane == null ? null : currentReportPane.getReport();
			if (!((report instanceof WorkSheet) || (report instanceof WorkBook))) {
				return;
			}
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) datasourceTree.getLastSelectedPathComponent();
			Object userObject = node.getUserObject();
			if(userObject instanceof NameObject){
				NameObject userObj = (NameObject)userObject;
				Object tableData = userObj.getObject();
				if(tableData instanceof TableData){
					// The data set is loaded into the dialog and its preview is run before the
					// dialog is shown. The return value is read once setVisible(true) returns, and
					// only an OK result hides and disposes the dialog here.
					PreviewTableDataDialog dialog = PreviewTableDataDialog.showWindow(DesignerContext.getDesignerFrame());
					dialog.populate((TableData)tableData);
					dialog.previewSQL();
					dialog.setVisible(true);
					int option = dialog.getReturnValue();
					if(option == JOptionPane.OK_OPTION){
						dialog.setVisible(false);
						dialog.dispose();
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * 私有排序
	 * </p>
	 */
	class SortAction extends UpdateAction {

		public SortAction() {
			this.setName(Inter.getLocText("Sort"));
			this.setMnemonic('S');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/sortAscend.png"));
			this.setToggleButton(true);
		}

		/**
		 * 执行
		 */
		public void actionPerformed(ActionEvent e) {
			//功能未实现
		}
	}

	/**
	 * <p>
	 * 公有数据源转换成私有
	 * </p>
	 */
	class ConvertAction extends UpdateAction {

		public ConvertAction() {
			this.setName(Inter.getLocText("DS-Convert_to_Private"));
			this.setMnemonic('C');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/data/convertEmbedded.png"));
		}

		/**
		 * 执行
		 */
		public void actionPerformed(ActionEvent e) {
			// Copies the selected data set into the current report's private table data under a
			// derived name, then adds and selects a matching node in the private category.
			if (currentReportPane == null) {
				return;
			}
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject userObj = (NameObject) userObject;
				String name = userObj.getName();
				Object data = userObj.getObject();
				if ((data instanceof TableData)) {
					DefaultTreeModel model = (DefaultTreeModel) datasourceTree.getModel();
					ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) model.getRoot();
					// 0 是私有数据源 ,1是公有数据源
					ExpandMutableTreeNode privateNode = (ExpandMutableTreeNode) tempNode.getChildAt(0);
					Object userOb = privateNode.getUserObject();
					TableData tableData ;
					if (userOb instanceof DatasourceTree.DSTypeUserObject) {
						DatasourceTree.DSTypeUserObject tmp = (DatasourceTree.DSTypeUserObject) userOb;
						// The copy goes ahead only when the root's first child really is the
						// private category (type 2); otherwise the action silently does nothing.
						if (tmp.getType() == 2) {
							// Cloning keeps the private copy separate from the public object. If
							// cloning is not supported, the same object is stored instead and is
							// then shared by both.
							try{
								tableData = (TableData) ((TableData)data).clone();
							}catch(CloneNotSupportedException e1){
								tableData = (TableData)data;
							}
							//判断转换类型
							String datasourceName = name;
							// Database data sets get the connection name as a prefix: connection
							// "db1" and data set "orders" give "db1.orders". Their database
							// reference is replaced with a NameDatabase built from that same
							// connection name.
							if(tableData instanceof DBTableData){
								DBTableData dbTableData = (DBTableData)tableData;
								datasourceName = dbTableData.getDatabase().getName() + "." + name;
								dbTableData.setDatabase(new NameDatabase(dbTableData.getDatabase().getName()));
							}else if (tableData instanceof ClassTableData){
								
							}else if (tableData instanceof EmbeddedTableData){
								
							}else if (tableData instanceof LogTableData){
								
							}else if (tableData instanceof HibernateTableData){
								
							}
							// The derived name is checked against every existing private name. A
							// match shows a message and returns before anything is stored, so an
							// existing private data set is never overwritten.
							Iterator it = currentReportPane.getReport().getTableDataNameIterator();
							while(it.hasNext()){
								String tempName = (String) it.next();
								if(tempName.equals(datasourceName)){
									JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatasourceTreePane.this),Inter.getLocText("Utils-The_private_table_has_been_existed"));
						    		return; 
								}
							}
							// 转换类型
							currentReportPane.getReport().putTableData(datasourceName, tableData);
							currentReportPane.fireReportDataChanged();
							//加结点
							ExpandMutableTreeNode newTableDataNode = new ExpandMutableTreeNode(new NameObject(datasourceName, tableData));
							newTableDataNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
							privateNode.add(newTableDataNode);
							privateNode.setExpanded(true);
							// The private category is reloaded and expanded before the new node is
							// selected; selecting it fires the selection listener, which runs
							// checkButtonEnabled for the new node.
							model.reload(privateNode);
							privateNode.expandCurrentTreeNode(datasourceTree);
							datasourceTree.setSelectionPath(GUICoreUtils.getTreePath(newTableDataNode));
						}
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * 删除选择的私有数据集
	 * </p>
	 * 
	 */
	class RemovePrivateTableAction extends UpdateAction {

		public RemovePrivateTableAction() {
			this.setName(Inter.getLocText("Remove"));
			this.setMnemonic('R');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		}

		/**
		 * 执行
		 */
		public void actionPerformed(ActionEvent e) {
			// Acts only when the selected node's direct parent is the private category (type 2).
			// The entry is removed from the report by its name, and the node is removed from the
			// root's first child.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject userObj = (NameObject) userObject;
				String name = userObj.getName();
				Object data = userObj.getObject();
				if((data instanceof TableData)){
					ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode)selectedNode.getParent();
					Object userOb = parentNode.getUserObject();
					if(userOb instanceof DatasourceTree.DSTypeUserObject && ((DatasourceTree.DSTypeUserObject) userOb).getType() == 2){
						currentReportPane.getReport().removeTableData(name);
						currentReportPane.fireReportDataChanged();
						DefaultTreeModel model = (DefaultTreeModel) datasourceTree.getModel();
						ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) model.getRoot();
						ExpandMutableTreeNode privateNode = (ExpandMutableTreeNode) tempNode.getChildAt(0);
						// privateNode is the root's first child; this removal matches
						// selectedNode's parent when the private category sits at index 0, as
						// ConvertAction also assumes.
						privateNode.remove(selectedNode);
						model.reload(privateNode);
						privateNode.expandCurrentTreeNode(datasourceTree);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * 修改tableData
	 * </p>
	 */
	class EditTableAction extends UpdateAction {

		public EditTableAction(){
			this.setName(Inter.getLocText("Edit"));
			this.setMnemonic('E');
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/editCell.png"));
		}

		/**
		 * 弹出选中的tableData 进行编辑
		 */
		public void actionPerformed(ActionEvent e) {
			// For a private data set, the report's data set list editor is opened. For a public
			// one, the shared datasource manager is edited and written to disk.
			Report elementCase = currentReportPane == null ? null : currentReportPane.getReport();
			if (!((elementCase instanceof WorkSheet) || (elementCase instanceof WorkBook))) {
				return;
			}
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) datasourceTree.getLastSelectedPathComponent();
			Object userObject = selectedNode.getUserObject();
			if (userObject instanceof NameObject) {
				NameObject userObj = (NameObject) userObject;
				String name = userObj.getName();
				Object data = userObj.getObject();
				if((data instanceof TableData)){
					TreePath treePath = datasourceTree.getSelectionPath();
					Object[] obj = treePath.getPath();
					ExpandMutableTreeNode mutableTreeNode = (ExpandMutableTreeNode)obj[1];
					Object userObject_ = mutableTreeNode.getUserObject();
					if(userObject_ instanceof DatasourceTree.DSTypeUserObject && ((DatasourceTree.DSTypeUserObject) userObject_).getType() == 2){
						TableDataListDialog tablePane = TableDataListDialog.showWindow(SwingUtilities.getWindowAncestor(currentReportPane));
						// The dialog receives every name and table data pair of the report, plus
						// the selected name.
						List tableDataList = ReportUtils.collectionReportTableDataNameObjectList(elementCase);
						tablePane.populate(tableDataList, name);
						tablePane.setVisible(true);
						int ret = tablePane.getReturnValue();
						if(ret == JOptionPane.OK_OPTION){
							tableDataList = tablePane.update();
							// On OK, the report's table data is cleared before the returned list
							// is checked. Each returned pair is then put back in list order, so
							// the report ends up with exactly the edited list. If update returns
							// null, the report is left empty and the tree is not refreshed.
							elementCase.clearAllTableData();
							if(tableDataList != null){
								for(int i = 0, len = tableDataList.size(); i < len; i ++){
									NameObject tableDataNameObject = (NameObject)tableDataList.get(i);
									elementCase.putTableData(tableDataNameObject.getName(), (TableData)tableDataNameObject.getObject());
								}
							}else{
								return;
							}
							// The refresh goes through the designer frame's data tree pane and
							// passes the current report pane, so that pane's tree and action
							// states are rebuilt from the edited report.
							DesignerFrame df = DesignerContext.getDesignerFrame();
							DatasourceTreePane dsPane = df.getOriginalDataTreePane();
							if(dsPane != null){
								dsPane.refreshPrivateDatasource(currentReportPane);
							}
						}
					}else if(userObject_ instanceof DatasourceTree.DSTypeUserObject && ((DatasourceTree.DSTypeUserObject) userObject_).getType() == 1){
						DesignerFrame df = DesignerContext.getDesignerFrame();
						PublicDatasourceManagerDialog datasourceManagerPane = PublicDatasourceManagerDialog.showWindow(df);
						FRContext context = FRContext.getFRContext();
						// The dialog edits the datasource manager from FRContext directly, with
						// the selected name passed in so that entry can be targeted.
						datasourceManagerPane.populate(context.getDatasourceManager(), name);
						datasourceManagerPane.setVisible(true);
						int ret = datasourceManagerPane.getReturnValue();
						if(ret == JOptionPane.OK_OPTION){
							datasourceManagerPane.update(context.getDatasourceManager());
							DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
							// Without a WEB-INF location, the edits stay in memory and nothing is
							// written.
							if(envManager.getWebinfLocation() == null){
								return;
							}
							// The file path is built from the WEB-INF location; for example,
							// "/env/WEB-INF" gives "/env/WEB-INF/resources/datasource.xml" with a
							// slash separator.
							String path = envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml";
							File file = new File(path);
							context.getDatasourceManager().writeXMLFile(file);
						}
					}
				}
			}
		}
	}

	/**
	 * Handles only the release of the right mouse button; left clicks fall through to the tree's
	 * normal selection.
	 */
	private MouseListener treeMouseListener = new MouseAdapter() {
		public void mouseReleased(MouseEvent evt) {
			if (!SwingUtilities.isRightMouseButton(evt)) {
				return;
			}
			// 鼠标右击生成的右键菜单
			int selRow = datasourceTree.getRowForLocation(evt.getX(), evt.getY());
			// 点击位置没有行时, 若无选中则选中第一行
			if (selRow >= 0) {
				// Right-clicking a row selects it first, so the menu and its actions apply to the
				// row under the pointer rather than an older selection.
				datasourceTree.setSelectionRow(selRow);
			} else if (datasourceTree.getSelectionCount() <= 0) {
				datasourceTree.setSelectionRow(0);
			}
			TreePath selectionPath = datasourceTree.getSelectionPath();
			if(selectionPath == null){
				return;
			}
			// The menu is rebuilt for the current selection just before it is shown.
			checkButtonEnabled();
			GUICoreUtils.showPopupMenu(popupMenu, datasourceTree, evt.getX() - 1, evt.getY() - 1);
		}
	};
	
	/**
	 * 拖出单元格之后的属性设置面板
	 *
	 */
	class DragCellElementIntialPane extends JPanel {
		/**
		 * Radio buttons for two cards: the expand card sets data type and direction, and the
		 * no-expand card sets summary, group or distinct plus a function.
		 */
		private final JRadioButton expandTypeRadioButton;
		private final JRadioButton noExpandTypeRadioButton;
		private final JPanel typeCardsPane;
		private final JRadioButton groupExpandRadioButton;
		private final JRadioButton selectExpandRadioButton;
		private final JRadioButton topToBottomExpandRadioButton;
		private final JRadioButton leftToRightExpandRadioButton;
		private final JRadioButton summaryNoRadioButton;
		private final FunctionComboBox functionComboBox;
		private final JRadioButton groupNoRadioButton;
		private final JRadioButton selectNoRadioButton;
		
		/**
		 * Six spaces used as a blank label to indent each row of the no-expand card.
		 */
		private static final String InsetText="      ";//缩进
		/**
		 * Reads the radio buttons at call time and writes them into the cell. A missing expand
		 * attribute is created and attached first, so the direction can always be set.
		 */
		public void update(CellElement e){
			if(e==null){
				return;
			}
			CellExpandAttr expand = e.getCellExpandAttr();
			if(expand==null){
				expand = new CellExpandAttr();
				e.setCellExpandAttr(expand);
			}
			Object value = e.getValue();
			//暂时先只处理简单类型
			if(value!=null && value instanceof DSColumn){
				DSColumn column = (DSColumn)value;
				if(expandTypeRadioButton.isSelected()){//扩展
					// 方向: 0 纵向, 1 横向, 2 不扩展
					if(topToBottomExpandRadioButton.isSelected()){
						expand.setDirection(0); 
					}else if(leftToRightExpandRadioButton.isSelected()){ 
						expand.setDirection(1);
					} 
					// 类型: 1 分组, 2 列表, 3 汇总
					if(groupExpandRadioButton.isSelected()){
						column.setType(DSColumn.GROUP);
					}else if(selectExpandRadioButton.isSelected()){
						column.setType(DSColumn.SELECT);
					}
				}else {
					// No-expand mode always sets direction 2, whatever the direction radios on the
					// hidden expand card show.
					expand.setDirection(2);
					if(groupNoRadioButton.isSelected()){
						column.setType(DSColumn.GROUP);
					}else if(selectNoRadioButton.isSelected()){
						column.setType(DSColumn.SELECT);
					}else if(summaryNoRadioButton.isSelected()){
						column.setType(DSColumn.FUNCTION);
					}
				}
				// The combo's function is written for every DSColumn, even when the combo is
				// disabled or the chosen type is not FUNCTION.
				column.setDataFunction(functionComboBox.getFunction());
			}else{
				
			}
		}
		
		/**
		 * The function combo is enabled only while the summary radio is selected, because only
		 * that choice makes the column a FUNCTION type.
		 */
		private void checkButtonEnabled(){
			this.functionComboBox.setEnabled(false);
			if(summaryNoRadioButton.isSelected()){
				this.functionComboBox.setEnabled(true);
			}
		}
		
		/**
		 * The card names must match those used when the cards were added in the constructor, or
		 * CardLayout shows nothing new.
		 */
		private void applyTypeCardsPane() {
			CardLayout cardLayout = (CardLayout)typeCardsPane.getLayout();
			if(this.noExpandTypeRadioButton.isSelected()){
				cardLayout.show(typeCardsPane, "NOT_EXPAND"); 
			}else{
				cardLayout.show(typeCardsPane, "EXPAND"); 
			}
		}
		
		/**
		 * These listeners are instance field initializers, so they already exist when the
		 * constructor attaches them. The direction radios get no listener, because they change no
		 * enabled state.
		 */
		ActionListener dataRadioActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				checkButtonEnabled();
			}
		};

		ActionListener radioActionListener = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				applyTypeCardsPane(); 
			}
		};
		
		/**
		 * Defaults are Expand, Group, Top-to-bottom and Summary. CardLayout first shows the first
		 * card added, "EXPAND", which agrees with Expand being selected.
		 */
		public DragCellElementIntialPane(){
			this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			JPanel typePane = new JPanel();
			this.add(typePane);
			typePane.setLayout(new BoxLayout(typePane,BoxLayout.X_AXIS));
			typePane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1),
					Inter.getLocText("Type")));
			
			this.expandTypeRadioButton = new JRadioButton(Inter.getLocText("Expand"),true);
			typePane.add(GUICoreUtils.createFlowPane(expandTypeRadioButton,FlowLayout .RIGHT));
			typePane.add(Box.createHorizontalStrut(25));
			this.noExpandTypeRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Not_Expand"));
			typePane.add(GUICoreUtils.createFlowPane(noExpandTypeRadioButton,FlowLayout .LEFT));
			this.noExpandTypeRadioButton.addActionListener(this.radioActionListener);
			this.expandTypeRadioButton.addActionListener(this.radioActionListener);
			
			ButtonGroup typeRadioButtonGroup = new ButtonGroup();
			typeRadioButtonGroup.add(this.noExpandTypeRadioButton);
			typeRadioButtonGroup.add(this.expandTypeRadioButton);
			
			
			this.typeCardsPane = new JPanel();
			this.add(typeCardsPane);
			this.typeCardsPane.setLayout(new CardLayout());
			/*
			 *  扩展属性
			 */
			JPanel expandPane = new JPanel();
			this.typeCardsPane.add(expandPane, "EXPAND");
			BorderLayout borderLayout = new BorderLayout(0, 0);
			expandPane.setLayout(borderLayout);
			/**
			 *  扩展-数据
			 */
			JPanel expandDataPane = new JPanel();
			expandDataPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1),Inter.getLocText("BindColumn-Setting_Data")));
			expandPane.add(expandDataPane, BorderLayout.NORTH);
			expandDataPane.setLayout(new BoxLayout(expandDataPane,BoxLayout.X_AXIS));
			this.groupExpandRadioButton = new JRadioButton(Inter.getLocText("Group"),true);
			this.groupExpandRadioButton.addActionListener(dataRadioActionListener);
			expandDataPane.add(GUICoreUtils.createFlowPane(this.groupExpandRadioButton,FlowLayout .RIGHT));
			expandDataPane.add(Box.createHorizontalStrut(15));
			this.selectExpandRadioButton = new JRadioButton(Inter.getLocText("BindColumn-Distinct"));
			this.selectExpandRadioButton.addActionListener(dataRadioActionListener);
			expandDataPane.add(GUICoreUtils.createFlowPane(this.selectExpandRadioButton,FlowLayout.LEFT));
			
			ButtonGroup dataRadioButtonGroup = new ButtonGroup();
			dataRadioButtonGroup.add(this.groupExpandRadioButton);dataRadioButtonGroup.add(this.selectExpandRadioButton);
			
			/**
			 *  扩展-扩展方向
			 */
			JPanel expandDirectionPane = new JPanel();
			expandPane.add(expandDirectionPane, BorderLayout.CENTER);
			expandDirectionPane.setLayout(new BoxLayout(expandDirectionPane,BoxLayout.X_AXIS));
			expandDirectionPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1),Inter.getLocText("BindColumn-Expansion_Direction")));
			this.topToBottomExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Top_to_Bottom"),true);
			expandDirectionPane.add(GUICoreUtils.createFlowPane(this.topToBottomExpandRadioButton,FlowLayout .RIGHT));
			expandDirectionPane.add(Box.createHorizontalStrut(15));
			this.leftToRightExpandRadioButton = new JRadioButton(Inter.getLocText("ExpandD-Left_to_Right"));
			expandDirectionPane.add(GUICoreUtils.createFlowPane(this.leftToRightExpandRadioButton,FlowLayout .LEFT));
			
			ButtonGroup expandDirectionRadioButtonGroup = new ButtonGroup();
			expandDirectionRadioButtonGroup.add(this.topToBottomExpandRadioButton);
			expandDirectionRadioButtonGroup.add(this.leftToRightExpandRadioButton);
			
			/**
			 *  不扩展属性
			 */
			JPanel noExpandPane = new JPanel();
			this.typeCardsPane.add(noExpandPane, "NOT_EXPAND");
			noExpandPane.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel noExpandDataPane = new JPanel();
			noExpandPane.add(noExpandDataPane, BorderLayout.CENTER);
			noExpandDataPane.setLayout(LayoutFactory.createBorderLayout());
			noExpandDataPane.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1),Inter.getLocText("BindColumn-Setting_Data")));
			JPanel summaryPane = new JPanel();
			noExpandDataPane.add(summaryPane, BorderLayout.CENTER);
			// Three rows, one each for summary with its function combo, group and distinct.
			summaryPane.setLayout(new GridLayout(3,1));
			
			this.summaryNoRadioButton = new JRadioButton(Inter.getLocText("Summary"),true);
			this.summaryNoRadioButton.addActionListener(dataRadioActionListener);
			this.functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray());
			summaryPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(InsetText),this.summaryNoRadioButton,functionComboBox},FlowLayout .LEFT));
			this.groupNoRadioButton = new JRadioButton(Inter.getLocText("Group"));
			this.groupNoRadioButton.addActionListener(dataRadioActionListener);
			summaryPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(InsetText),this.groupNoRadioButton},FlowLayout .LEFT));
			this.selectNoRadioButton = new JRadioButton(Inter.getLocText("BindColumn-Distinct"));
			this.selectNoRadioButton.addActionListener(dataRadioActionListener);
			summaryPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(InsetText),this.selectNoRadioButton},FlowLayout .LEFT));
			
			ButtonGroup noExpandDataRadioButtonGroup = new ButtonGroup();
			noExpandDataRadioButtonGroup.add(this.summaryNoRadioButton);
			noExpandDataRadioButtonGroup.add(this.groupNoRadioButton);
			noExpandDataRadioButtonGroup.add(this.selectNoRadioButton);
			
			// Summary is selected by default, so this call leaves the function combo enabled at
			// start.
			checkButtonEnabled();
		}
	}
}
