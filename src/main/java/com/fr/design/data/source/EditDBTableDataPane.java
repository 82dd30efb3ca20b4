/*
 * Lets the user edit a tree of databases and the table data under each one, with a toolbar on the
 * left and an editor area on the right that shows a pane for the selected node. Each tree
 * selection change first writes the shown pane's result back into the node selected before, then
 * picks the next pane: a placeholder when nothing is selected, a database pane for Database nodes,
 * or a query pane for NameObject nodes that hold DBTableData. The tree's root holds Database
 * nodes, and each Database node holds NameObject nodes. Toolbar actions edit the tree in place.
 * populate loads a DatasourceManager into the tree, and update writes pending pane edits into the
 * tree before handing it to dbTree.update.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.TableDataMap;
import com.fr.design.core.gui.MultiOptionsInputDialog;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 编辑DataSource的pane.
 */

public class EditDBTableDataPane extends JPanel {
	// 内容
	private JPanel contentPane;
	// 添加数据源按钮
	private JButton addDatasourceButton;
	// 删除按钮
	private JButton deleteButton;
	// 重命名.
	private JButton renameButton;

	// 上移的按钮.
	private JButton moveUpButton;

	// 下移的按钮.
	private JButton moveDownButton;

	// 设置默认数据库.
	private JButton setDefaultDatabase;

	// 数据库treee
	private DBTree dbTree;

	// 数据库管理器.
	private DatasourceManager datasourceManager;

	// 存放当前的UpdatePane.
	private UpdatePane currentUpdatePane = null;

	private DefaultUpdatePane defaultUpdatePane;

	// 数据库配置面板.
	private DatabasePane databasePane;

	// jdbc数据源配置面板.
	private DBTableDataPane dbTableDataPane;

	/**
	 * The node whose pane is on screen, so it is where updateCurrentUpPane writes that pane's
	 * result; it stays set until another selection replaces it.
	 */
	private DefaultMutableTreeNode lastSelectedTreeNode;

	// 默认的面板.
	class DefaultUpdatePane extends UpdatePane {
		/**
		 * Placeholder pane shown when no node is selected, with a centred icon and a hint to add a
		 * database.
		 */
		public DefaultUpdatePane() {
			this.setLayout(LayoutFactory.createBorderLayout());
			JLabel l = new JLabel();
			l.setHorizontalAlignment(SwingConstants.CENTER);
			l.setVerticalAlignment(SwingConstants.CENTER);
			l.setFont(new Font("Dialog", Font.BOLD, 18));
			l.setIcon(BaseUtils
					.readIcon("com/fr/design/data/images/source/newDatabase.png"));
			l.setText(Inter.getLocText("Utils-Click_the_database_button_to_add_database") + ".");
			this.add(l, BorderLayout.CENTER);
		}

		/**
		 * Returning null makes updateCurrentUpPane skip the write-back, so showing the placeholder
		 * never changes the tree.
		 */
		public Object update() {// 没有任何数据吧.
			return null;
		}
	}

	/**
	 * Constructor.
	 */
	public EditDBTableDataPane() {
		initComponents();
	}

	/**
	 * Builds the layout: a tool bar and a scrolling tree on the west, and contentPane in the
	 * centre, which starts with the placeholder pane.
	 */
	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		setLayout(LayoutFactory.createBorderLayout());

		JPanel jPanel = new JPanel();
		add(jPanel, BorderLayout.CENTER);
		jPanel.setLayout(LayoutFactory.createBorderLayout());

		JPanel jPanel3 = new JPanel();
		jPanel.add(jPanel3, BorderLayout.CENTER);
		jPanel3.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		jPanel3.setLayout(new BorderLayout(4, 0));

		JPanel dbAndQueryPanel = new JPanel();
		jPanel3.add(dbAndQueryPanel, BorderLayout.WEST);
		dbAndQueryPanel.setLayout(LayoutFactory.createBorderLayout());

		JToolBar tool = new JToolBar();
		dbAndQueryPanel.add(tool, BorderLayout.NORTH);
		tool.setFloatable(true);
		tool.setRollover(true);
		tool.setOpaque(true);
		tool.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Kept only in this local because it is enabled at all times, while the buttons held in
		// fields change state with the selection.
		JButton dbuttion1 = new JButton(BaseUtils.readIcon("com/fr/design/data/images/source/newDatabase.png"));
		dbuttion1.addActionListener(addDatabaseActionListener);
		dbuttion1.setToolTipText(Inter.getLocText("Datasource-Add_Database"));
		addDatasourceButton = new JButton(
				BaseUtils.readIcon("com/fr/design/data/images/source/newDatasource.png"));
		addDatasourceButton.addActionListener(addQueryActionListener);
		addDatasourceButton.setToolTipText(Inter.getLocText("Datasource-Add_Datasource"));
		deleteButton = new JButton(BaseUtils
				.readIcon("/com/fr/cell/images/control/remove.png"));
		deleteButton.addActionListener(deleteActionListener);
		deleteButton.setToolTipText(Inter.getLocText("Remove"));

		renameButton = new JButton(BaseUtils
				.readIcon("/com/fr/cell/images/control/rename.png"));

		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));

		moveUpButton = new JButton(BaseUtils
				.readIcon("/com/fr/design/images/control/moveUp.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));

		moveDownButton = new JButton(BaseUtils
				.readIcon("/com/fr/design/images/control/moveDown.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));

		setDefaultDatabase = new JButton(BaseUtils
                .readIcon("com/fr/design/data/images/source/setdefault.png"));
		setDefaultDatabase.addActionListener(setDefalutDatabaseActionListener);
		setDefaultDatabase.setToolTipText(Inter.getLocText("Utils-Set_Default_Database"));

		tool.add(dbuttion1);
		tool.add(addDatasourceButton);
		tool.add(deleteButton);
		tool.add(renameButton);
		tool.add(moveUpButton);
		tool.add(moveDownButton);
		tool.add(setDefaultDatabase);

		dbTree = new DBTree();
		JScrollPane treeScrollPane = new JScrollPane(dbTree);

		dbAndQueryPanel.add(treeScrollPane, BorderLayout.CENTER);
		// Fixes the tree column at 164 pixels wide and keeps the height the scroll pane already
		// prefers.
		treeScrollPane
				.setPreferredSize(new java.awt.Dimension(
						164,
						treeScrollPane.getPreferredSize().height));
		dbTree.addTreeSelectionListener(datasourceTreeSelectionListener);

		contentPane = new JPanel();
		jPanel3.add(contentPane, BorderLayout.CENTER);

		contentPane.setLayout(LayoutFactory.createBorderLayout());
		contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER);

		// No node is selected yet, so this leaves the add-query, delete, rename and move buttons
		// disabled.
		checkButtonEnabled();

	}

	/**
	 * Turns the selection-dependent buttons off, then turns on the ones the current selection
	 * allows; the set-default button is not changed here.
	 */
	private void checkButtonEnabled() {
		addDatasourceButton.setEnabled(false);
		deleteButton.setEnabled(false);
		renameButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);

		TreePath path = dbTree.getSelectionPath();
		if (path != null) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			addDatasourceButton.setEnabled(true);
			deleteButton.setEnabled(true);
			renameButton.setEnabled(true);

			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedTreeNode
					.getParent();
			// Move up needs a previous sibling and move down needs a next one, so the first child
			// can only move down and the last can only move up.
			if (parent.getChildBefore(selectedTreeNode) != null) {
				moveUpButton.setEnabled(true);
			}
			if (parent.getChildAfter(selectedTreeNode) != null) {
				moveDownButton.setEnabled(true);
			}
		}
	}

	/**
	 * tableDataName selects the matching node after loading; a null name loads the tree without
	 * selecting anything.
	 */
	public void populate(DatasourceManager dsm, String tableDataName) {
		this.datasourceManager = dsm;
		dbTree.populate(dsm);
		if (tableDataName != null) {
			dbTree.selectUserObject(new NameObject(tableDataName, dsm.getTableData(tableDataName)));
		}
	}

	public void populate(DatasourceManager dsm) {
		populate(dsm, null);
	}

	/**
	 * Flushes the on-screen edits first, so dbTree.update reads the latest values from the tree.
	 */
	public void update(DatasourceManager dsm) {
		// 更新当前修改的数据.
		updateCurrentUpPane();
		dbTree.update(dsm);
	}

	/**
	 * Copies the result of the shown pane into lastSelectedTreeNode. A null result, such as the
	 * placeholder's, leaves the node as it is.
	 */
	private void updateCurrentUpPane() {
		Object updatedObject = null;
		if (currentUpdatePane != null) {
			updatedObject = currentUpdatePane.update();
		}

		// For a Database node the node's object is replaced by the edited one, which keeps the old
		// name, since names change only through the rename action.
		if (updatedObject != null && lastSelectedTreeNode != null) {
			Object oldObject = lastSelectedTreeNode.getUserObject();
			if (oldObject instanceof Database) {
				lastSelectedTreeNode.setUserObject(updatedObject);
				Database oldDatabase = (Database) oldObject;// 旧的数据库.
				Database newDatabase = (Database) updatedObject;// 新的数据库.
				// 可能改变了名字.
				newDatabase.setName(oldDatabase.getName());
				// the manager's default is the edited database, not the replaced object
				if (oldDatabase == datasourceManager.getDefaultDatabase()) {
					datasourceManager.setDefaultDatabase(newDatabase);
				}
				// 需要更新所有的.
				int childCount = lastSelectedTreeNode.getChildCount();
				// The child table data still point at the replaced Database object, so each
				// DBTableData and DBMap child is pointed at the new one; other kinds are left as
				// they are.
				for (int i = 0; i < childCount; i++) {
					DefaultMutableTreeNode dmt = (DefaultMutableTreeNode) lastSelectedTreeNode
							.getChildAt(i);
					Object dmtobj = dmt.getUserObject();
					if (dmtobj instanceof NameObject) {
						NameObject no = (NameObject) dmtobj;
						Object userObject = no.getObject();
						if (userObject instanceof DBTableData) {
							DBTableData tabledata = (DBTableData) no
									.getObject();
							tabledata.setDatabase(newDatabase);
						} else if (userObject instanceof DBMap) {
							DBMap dbmap = (DBMap) no.getObject();
							dbmap.setDatabase(newDatabase);
						} else if (userObject instanceof CustomMap) {

						} else if (userObject instanceof TableDataMap){
						}
					}
				}
			} else if (oldObject instanceof NameObject) {
				// For table data the NameObject keeps its name and only its wrapped object is
				// swapped.
				NameObject no = (NameObject) oldObject;
				no.setObject(updatedObject);
			}
		}
	}

	/**
	 * Changes the shown pane to match selectTreeNode, after saving the edits of the pane shown
	 * before.
	 */
	private void doSelection(DefaultMutableTreeNode selectTreeNode) {
		// 更新当前的信息.
		if (lastSelectedTreeNode != null) {
			// Runs before lastSelectedTreeNode is replaced, so the edits go to the node they came
			// from.
			updateCurrentUpPane();
		}
		lastSelectedTreeNode = selectTreeNode;
		// 没有选择节点时显示默认面板.
		UpdatePane updatePane = null;
		if (selectTreeNode == null) {
			updatePane = getDefaultUpdatePane();
		} else {
			Object obj = selectTreeNode.getUserObject();

			if (obj instanceof Database) {
				updatePane = getDatabasePane();
				((DatabasePane) updatePane).populate((Database) obj);
			} else if (obj instanceof NameObject) {
				NameObject no = (NameObject) obj;
				Object userObject = no.getObject();
				// A NameObject that does not hold DBTableData gets no pane, so updatePane stays
				// null.
				if (userObject instanceof DBTableData) {
					updatePane = getDbTableDataPane();
					((DBTableDataPane) updatePane)
							.populate((DBTableData) userObject);
				}
			}
		}
		// Sets currentUpdatePane even when it is null; in that case no write-back happens on the
		// next change and the content area is left as it was.
		checkButtonEnabled();
		currentUpdatePane = updatePane;
		if (currentUpdatePane != null) {
			contentPane.removeAll();
			contentPane.add(currentUpdatePane);

			contentPane.revalidate();
			contentPane.repaint();
		}
	}

	
	/**
	 * Makes the manager's Database with the same name as renamedDatabase the default, using the
	 * manager's own instance rather than the one passed in.
	 */
	private void refreshDBTreeAfterSetDefaultDatabase(Database renamedDatabase) {
		// Returns early when that name is already the default, so choosing the current default
		// again changes nothing.
		if (renamedDatabase.getName().equals(datasourceManager.getDefaultDatabase().getName())) {
			return;
		}
		Database newDefaultDatabase = null;
		// Finds the first database in the manager with that name; names are compared through
		// ComparatorUtils.equals.
		for (int i = 0; i < this.datasourceManager.getDatabaseCount(); i++) {
			if (ComparatorUtils.equals(this.datasourceManager.getDatabase(i).getName(), renamedDatabase.getName())) {
				newDefaultDatabase = datasourceManager.getDatabase(i);
				break;
			}
		}
		if (newDefaultDatabase != null) {
			datasourceManager.setDefaultDatabase(newDefaultDatabase);
		} else {
			// If the manager has no database with that name, the default is cleared.
			datasourceManager.setDefaultDatabase(null);
		}

		// The default database changed without any change to the tree's structure, so the tree is
		// only repainted.
		dbTree.repaint();
	}

	// 监听树的选择变化.
	TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {
		// A null path sends doSelection a null node, which shows the placeholder pane.
		public void valueChanged(TreeSelectionEvent e) {
			TreePath p = e.getPath();

			if (p == null) {
				// 没有选择任何对象.
				doSelection(null);
			} else {
				DefaultMutableTreeNode selectTreeNode = (DefaultMutableTreeNode) p
						.getLastPathComponent();
				doSelection(selectTreeNode);
			}
		}
	};

	// JDBC的ActionListener.
	ActionListener addDatabaseActionListener = new ActionListener() {
		// Adds a JDBC database named by the user at the end of the root's children and selects it.
		public void actionPerformed(ActionEvent e) {
			// 更新当前数据库的信息.联动行为.
			updateCurrentUpPane();

			// 添加一个JDBC Database.
			DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
			ExpandMutableTreeNode root = ((ExpandMutableTreeNode) dftn
					.getRoot());
			String name = null;
			// Asks again until the name is not blank and is unused; cancelling the dialog returns
			// null and ends the action with no change.
			while (true) {
				name = JOptionPane
						.showInputDialog(EditDBTableDataPane.this,
								Inter.getLocText("Utils-Please_Input_a_New_Name")
												+ ":");
				if (name == null) {
					return;
				}
				if (name.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this,
							Inter.getLocText("Utils-New_name_cannot_be_null")
							+ ".");
					continue;
				}
				boolean hasSameName = false;
				// Compares the name only with databases directly under the root, using
				// case-sensitive String.equals, so "db" and "DB" count as different.
				for (int i = 0; i < root.getChildCount(); i++) {
					ExpandMutableTreeNode dmt = (ExpandMutableTreeNode) root
							.getChildAt(i);
					Database database = (Database) dmt.getUserObject();
					if (database.getName().equals(name)) {
						JOptionPane.showMessageDialog(EditDBTableDataPane.this,
								" \"" + name + "\" "
								+ Inter.getLocText("Utils-has_been_existed") + ".");
						hasSameName = true;
						break;
					}
				}
				if (!hasSameName)
					break;
			}
			// 构造一个JDBC Database.
			JDBCDatabase jdbc = new JDBCDatabase();
			// The name is set before the database goes to the manager and into the tree.
			jdbc.setName(name);
			// The manager knows it at once, so the tree's renderer has a default database.
			datasourceManager.addDatabase(jdbc);
			ExpandMutableTreeNode newChild = new ExpandMutableTreeNode(jdbc);
			root.add(newChild);

			// Reloading the root makes the tree show the new child; the root is then expanded
			// again.
			dftn.reload(root);

			root.expandCurrentTreeNode(dbTree);

			// 选择新添加的元素.
			dbTree.setSelectionPath(GUICoreUtils.getTreePath(newChild));
			// Selecting the new node already ran doSelection, which shows the database pane for
			// it.
			checkButtonEnabled();
		}
	};

	// 增加Query
	ActionListener addQueryActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Adds a SQL query or stored procedure under the selected database; with a table data
			// node selected, it goes under that node's database.
			TreePath tp = dbTree.getSelectionPath();
			if (tp == null) {
				return;
			}

			// 更新当前Node的信息.
			updateCurrentUpPane();

			// 添加一个Query
			DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
			ExpandMutableTreeNode dmt = (ExpandMutableTreeNode) tp
					.getLastPathComponent();
			Object obj = dmt.getUserObject();
			ExpandMutableTreeNode parentNode;
			// A Database node is itself the parent; a NameObject holding TableData uses its
			// parent. Any other selection makes the action return.
			if (obj instanceof Database) {
				parentNode = dmt;
			} else if (obj instanceof NameObject) {
				NameObject no = (NameObject) obj;
				Object obj1 = no.getObject();
				if (obj1 instanceof TableData) {
					parentNode = (ExpandMutableTreeNode) dmt.getParent();
				} else {
					return;
				}
			} else {
				return;
			}
			JRadioButton q1 = new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
			JRadioButton q2 = new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
			JRadioButton[] queryButtons = {q1, q2};

			MultiOptionsInputDialog d = MultiOptionsInputDialog.showWindow(
					SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
					Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
					Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
					queryButtons, 0);
			// The dialog opens with SQL query chosen, since q1 starts selected.
			d.setVisible(true);

			int res = d.getReturnValue();

			// The new query is created only when the dialog returns 0.
			if (res == 0) {

				String name = d.getInputString();
				// A blank name shows a message and ends the action; the dialog is not opened
				// again.
				if (name.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this,
							Inter.getLocText("Utils-New_name_cannot_be_null")
							+ ".");
					return;
				}
				boolean hasSameName = false;
				DBTableData tabledata;
				ExpandMutableTreeNode database = (ExpandMutableTreeNode) parentNode
						.getParent();

				// The parent's parent is the root, so this checks every table data name under
				// every database, not only the target's.
				for (int i = 0, parentCount = database.getChildCount(); i < parentCount; i++) {
					ExpandMutableTreeNode childNode = (ExpandMutableTreeNode) database.getChildAt(i);
					for (int j = 0, childCount = childNode.getChildCount(); j < childCount; j++) {
						ExpandMutableTreeNode dataNode = (ExpandMutableTreeNode) childNode.getChildAt(j);
						NameObject nameObject = (NameObject) dataNode.getUserObject();
						if (ComparatorUtils.equals(nameObject.getName(), name)) {
							JOptionPane.showMessageDialog(EditDBTableDataPane.this, "\"" + name + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
							hasSameName = true;
							break;
						}
					}
				}
				if (!hasSameName) {
					// The new DBTableData is linked to the database held by the target parent
					// node.
					Database db = (Database) parentNode.getUserObject();
					tabledata = new DBTableData();
					tabledata.setDatabase(db);
					NameObject no = new NameObject(name, tabledata);
					// 1: 存储过程, 0: SQL查询.
					if (q2.isSelected()) {
						tabledata.setType(1);
					} else {
						tabledata.setType(0);
					}
					ExpandMutableTreeNode newChild = new ExpandMutableTreeNode(
							no);
					parentNode.add(newChild);
					dftn.reload(parentNode);
					parentNode.expandCurrentTreeNode(dbTree);
					// 选择新添加的元素.
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(newChild));
					checkButtonEnabled();
				}
			}
		}
	};

	ActionListener deleteActionListener = new ActionListener() {
		// Deletes the selected node after the user confirms, then selects a nearby node.
		public void actionPerformed(ActionEvent e) {
			// 数据库
			TreePath p = dbTree.getSelectionPath();

			if (p == null) {
				// 没有选择任何对象, 直接返回.
				return;
			}

			DefaultMutableTreeNode selectTreeNode = (DefaultMutableTreeNode) p
					.getLastPathComponent();

			int res = JOptionPane.showConfirmDialog(EditDBTableDataPane.this,
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")
							+ "?",
					Inter.getLocText("Remove"),
					JOptionPane.OK_CANCEL_OPTION);

			if (res == JOptionPane.OK_OPTION) {
				DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();

				// 删除选择的对象.
				Object obj = selectTreeNode.getUserObject();
				ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectTreeNode
						.getParent();

				// Falls back to the parent when no sibling exists; the root itself is never
				// selected afterwards.
				ExpandMutableTreeNode brotherNodeToSelected = parent;

				// 先找后面的兄弟节点.
				if (parent.getChildAfter(selectTreeNode) != null) {
					// The next sibling is preferred, so after a deletion the selection moves to
					// the node that took the deleted node's place.
					brotherNodeToSelected = (ExpandMutableTreeNode) parent
							.getChildAfter(selectTreeNode);
				} else if (parent.getChildBefore(selectTreeNode) != null) {
					brotherNodeToSelected = (ExpandMutableTreeNode) parent
							.getChildBefore(selectTreeNode);
				}

				// 删除的如果是默认数据源则将默认数据源设为要选中的兄弟数据源.
				if (obj instanceof Database) {
					String deleteName = ((Database) obj).getName();
					if (deleteName.equals(datasourceManager
							.getDefaultDatabase().getName())) {
						// When the default database is deleted, the default moves to the sibling
						// database chosen above; if the parent is chosen instead, the default is
						// not changed here.
						if (brotherNodeToSelected.getUserObject() instanceof Database) {
							refreshDBTreeAfterSetDefaultDatabase((Database) brotherNodeToSelected
									.getUserObject());
						}
					}
				}

				// 删除.
				parent.remove(selectTreeNode);

				// 移动到选择的兄弟上.
				if (!ComparatorUtils.equals(brotherNodeToSelected, dftn.getRoot())) {
					// Selecting before the reload fires the selection listener, so the editor
					// switches to the chosen node.
					dbTree.setSelectionPath(GUICoreUtils
							.getTreePath(brotherNodeToSelected));
				}
				dftn.reload(parent);

				parent.expandCurrentTreeNode(dbTree);

				// 保持选择
				if (!ComparatorUtils.equals(brotherNodeToSelected, dftn.getRoot())) {
					// The selection is set again after reloading the parent, so it holds after the
					// tree is rebuilt.
					dbTree.setSelectionPath(GUICoreUtils
							.getTreePath(brotherNodeToSelected));
				}

				checkButtonEnabled();
			}
			
			// 没有节点被选中时显示默认面板.
			p = dbTree.getSelectionPath();
			// With nothing selected, for example after deleting the last database, the placeholder
			// pane is shown directly.
			if (p == null) {				
				currentUpdatePane = getDefaultUpdatePane();
				if (currentUpdatePane != null) {
					contentPane.removeAll();
					contentPane.add(currentUpdatePane);
					contentPane.revalidate();
					contentPane.repaint();
				}
			}
		}
	};

	// 重命名
	ActionListener renameActionListener = new ActionListener() {

		// Renames the selected database or table data to a name that is not blank and not used by
		// any sibling.
		public void actionPerformed(ActionEvent e) {
			TreePath p = dbTree.getSelectionPath();
			if (p == null) {
				// 没有选择任何对象, 直接返回.
				return;
			}

			final String title = Inter.getLocText("Rename") + ":";
			String initialSelectionValue = null;

			ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode) p
					.getLastPathComponent();
			ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectTreeNode
					.getParent();
			Object obj = selectTreeNode.getUserObject();
			if (obj instanceof NameObject) {
				NameObject no = (NameObject) obj;
				initialSelectionValue = no.getName();
			} else if (obj instanceof Database) {
				initialSelectionValue = ((Database) obj).getName();
			}
			String newName = null;
			// Loops like the add-database prompt, filling in the current name; cancelling ends the
			// action with no change.
			while (true) {
				newName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
						title, initialSelectionValue);
				if (newName == null) {
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities
							.getWindowAncestor(EditDBTableDataPane.this),
							Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
					continue;
				}
				boolean hasSameName = false;
				// Only siblings under the same parent are checked, and children that are neither
				// Database nor NameObject are skipped.
				for (int i = 0; i < parent.getChildCount(); i++) {
					ExpandMutableTreeNode dmt = (ExpandMutableTreeNode) parent
							.getChildAt(i);
					Object childObj = dmt.getUserObject();
					String otherName;
					if (childObj instanceof Database) {
						otherName = ((Database) childObj).getName();
					} else if (childObj instanceof NameObject) {
						otherName = ((NameObject) childObj).getName();
					} else {
						continue;
					}
					// Excluding the selected node lets the user confirm the name it already has.
					if (otherName.equals(newName) && !dmt.equals(selectTreeNode)) {
						JOptionPane.showMessageDialog(SwingUtilities
								.getWindowAncestor(EditDBTableDataPane.this),
								Inter.getLocText("Utils-Please_Input_a_New_Name")
										+ " \"" + newName + "\" "
										+ Inter.getLocText("Utils-has_been_existed")
										+ ".");
						hasSameName = true;
						break;
					}
				}
				if (!hasSameName) {
					break;
				}
			}

			// The name is changed in place on the existing object, so anything else that holds
			// that object sees the new name.
			if (obj instanceof Database) {
				((Database) obj).setName(newName);
			} else if (obj instanceof NameObject) {
				NameObject no = (NameObject) obj;
				no.setName(newName);
			}
			DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
			// Reloads only the renamed node, then expands the parent and selects the node again.
			dftn.reload(selectTreeNode);
			parent.expandCurrentTreeNode(dbTree);
			// 选择被改变名字的元素.
			dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectTreeNode));
			checkButtonEnabled();
		}
	};

	// 上移.
	ActionListener moveUpActionListener = new ActionListener() {
		// Swaps the selected node with its previous sibling.
		public void actionPerformed(ActionEvent e) {
			TreePath p = dbTree.getSelectionPath();
			if (p == null) {
				// 没有选择任何对象, 直接返回.
				return;
			}
			ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode) p
					.getLastPathComponent();
			DefaultMutableTreeNode beforeNode = null;
			ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectTreeNode
					.getParent();

			if (parent.getChildBefore(selectTreeNode) != null) {
				// 保存selected的前一个对象.
				beforeNode = (ExpandMutableTreeNode) parent
						.getChildBefore(selectTreeNode);
			}
			// Example: children [A,B,C] with C selected and B before it at index 1. Removing both
			// gives [A]; inserting B at 1 gives [A,B]; inserting C at 1 gives [A,C,B].
			if (beforeNode != null) {
				// 1.先删除..
				int theI = parent.getIndex(beforeNode);
				parent.remove(beforeNode);
				parent.remove(selectTreeNode);
				// 2.再添加
				parent.insert(beforeNode, theI);
				parent.insert(selectTreeNode, theI);
				DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
				dftn.reload(parent);
				parent.expandCurrentTreeNode(dbTree);
				// 选择向上移动的节点
				dbTree.setSelectionPath(GUICoreUtils
						.getTreePath(selectTreeNode));
				checkButtonEnabled();
			}
		}
	};

	// 下移.
	ActionListener moveDownActionListener = new ActionListener() {
		// Swaps the selected node with its next sibling.
		public void actionPerformed(ActionEvent e) {
			TreePath p = dbTree.getSelectionPath();
			if (p == null) {
				// 没有选择任何对象, 直接返回.
				return;
			}
			ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode) p
					.getLastPathComponent();
			DefaultMutableTreeNode afterNode = null;
			ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectTreeNode
					.getParent();
			// 保存selected的后一个对象.
			if (parent.getChildAfter(selectTreeNode) != null) {
				afterNode = (ExpandMutableTreeNode) parent
						.getChildAfter(selectTreeNode);
			}

			// Example: children [A,B,C] with A selected at index 0. Removing B and A gives [C];
			// inserting A at 0 gives [A,C]; inserting B at 0 gives [B,A,C].
			if (afterNode != null) {
				// 可以移动
				// 1.先删除..
				int theI = parent.getIndex(selectTreeNode);
				parent.remove(afterNode);
				parent.remove(selectTreeNode);
				// 2.再添加
				parent.insert(selectTreeNode, theI);
				parent.insert(afterNode, theI);

				DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
				dftn.reload(parent);
				parent.expandCurrentTreeNode(dbTree);
				// 选择向下移动的节点
				dbTree.setSelectionPath(GUICoreUtils
						.getTreePath(selectTreeNode));
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Each pane getter creates its pane on first use and returns the same instance after that, so
	 * a pane is filled again on each selection instead of being rebuilt.
	 */
	private DefaultUpdatePane getDefaultUpdatePane() {
		if (defaultUpdatePane == null) {
			defaultUpdatePane = new DefaultUpdatePane();
		}
		return defaultUpdatePane;
	}

	private DatabasePane getDatabasePane() {
		if (databasePane == null) {
			databasePane = new DatabasePane();
		}
		return databasePane;
	}

	private DBTableDataPane getDbTableDataPane() {
		if (dbTableDataPane == null) {
			dbTableDataPane = new DBTableDataPane();
		}
		return dbTableDataPane;
	}

    /**
     * 设置默认数据库按钮.
     */
    ActionListener setDefalutDatabaseActionListener = new ActionListener() {
        // Saves the pending edits first, so the database that becomes default is the updated one
        // that updateCurrentUpPane put in the tree.
        @Override
        public void actionPerformed(ActionEvent e) {
            updateCurrentUpPane();
            TreePath path = dbTree.getSelectionPath();
            if (path == null) {
                // 没有选择任何对象, 直接返回.
                return;
            }
            ExpandMutableTreeNode selectTreeNode = (ExpandMutableTreeNode) path.getLastPathComponent();
            ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectTreeNode.getParent();

            Object obj = selectTreeNode.getUserObject();
            // Only a Database selection changes the default; with a table data node selected, this
            // action just refreshes the tree.
            if (obj instanceof Database) {
                refreshDBTreeAfterSetDefaultDatabase((Database) obj);
            }
            // Reloading the parent makes the tree show the new default database.
            DefaultTreeModel dftn = (DefaultTreeModel) dbTree.getModel();
            dftn.reload(parent);
            // reload只刷新了子节点, 需要重新展开并恢复选择.
            parent.expandCurrentTreeNode(dbTree);
            // Selects the node again after the reload; this is skipped if the selected node is the
            // root.
            if (!ComparatorUtils.equals(selectTreeNode, dftn.getRoot())) {
                dbTree.setSelectionPath(GUICoreUtils
                        .getTreePath(selectTreeNode));
            }

            checkButtonEnabled();
        }
    };

}
