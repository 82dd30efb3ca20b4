/*
 * Builds a panel with a toolbar of server-management actions above a file tree rooted at the
 * project's real path, and gives the tree a right-click menu of file operations. On each
 * right-click the row under the pointer is selected, then checkEnabled passes the selected node to
 * the five menu actions, which enable themselves only when they received one. The rename, delete
 * and new-directory actions change the disk first, then edit the DefaultTreeModel and reload the
 * affected parent node so the tree follows. A double-click on a .cpt or .fpt file opens it in the
 * designer.
 */
package com.fr.design.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.server.FunctionManagerAction;
import com.fr.design.actions.server.MapManagerAction;
import com.fr.design.actions.server.PublicDatasourceManagerAction;
import com.fr.design.actions.server.ServerConfigManagerAction;
import com.fr.design.actions.server.WebInfDirectoryAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.NewReportDialog;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 与目录相关的界面
 */
public class WebServerPane extends JPanel{
    /**
     * The file tree whose current selection every menu action reads when it runs.
     */
    private WebServerTree webServerTree;
    /**
     * The five menu actions are created once in the constructor and reused by every popup, and
     * checkEnabled sets which of them are enabled.
     */
    private NewDirAction newDirAction;
    private DelDirAction delDirAction;
    private OpenFileAction openFileAction;

    private NewReportAction newReportAction;
    private RenameAction renameAction;

    /**
     * Renames a plain file, but only if some ancestor node wraps a file named reportlets;
     * directories are ignored without a message.
     */
    class RenameAction extends TreeNodeUpdateAction {
        public RenameAction() {
            this.setName(Inter.getLocText("Utils-Rename_File"));
            this.setSmallIcon(BaseUtils.readIcon("com/fr/design/images/data/convertEmbedded.png"));
        }

        public void actionPerformed(ActionEvent e) {
            File file = webServerTree.getSelectedFile();
            DefaultTreeModel treeModel = (DefaultTreeModel) webServerTree.getModel();
            String oldName = file.getName();
            String retName = file.getAbsolutePath();
            if(file.isDirectory() == true){
                return; // 无法重命名目录
            }else{
                TreePath path = webServerTree.getSelectionPath();
                ServerFileMutableTreeNode tmpNode = (ServerFileMutableTreeNode) path.getLastPathComponent();  // 此句始终不为空
                ServerFileMutableTreeNode parentNode = (ServerFileMutableTreeNode)tmpNode.getParent(); // 父节点
                ServerFileNode p;
                boolean isValid = false;
                // Walks up toward the root, and if the root is passed without finding reportlets,
                // parentNode becomes null and isValid stays false.
                while (parentNode != null){
                    p = (ServerFileNode) parentNode.getUserObject(); // 父节点对象
                    File parentNote = p.getFile();
                    if(parentNote.getName().equals("reportlets")){
                        isValid = true;
                        break;
                    }else{
                        parentNode = (ServerFileMutableTreeNode)parentNode.getParent();
                    }
                }
                if(!isValid){ // 重命名方法只允许在reportlets文件目录下
                    String s1 = Inter.getLocText("Utils-Only_Rename_File_Under_Reportlets");
                    JOptionPane.showMessageDialog(null, s1);
                    return;
                }

                String newName = null;
                // Prompts until the name is usable or the user cancels (null). The name needs a
                // dot after its first character, so lastIndexOf must be above 0, and no entry in
                // the parent directory may already have that exact name. For example report.cpt
                // passes, while report or .cpt prompts again.
                while (true){
                    String warning = Inter.getLocText("Utils-You_will_rename_the_following_file");
                    warning += ":  " + oldName;
                    newName = JOptionPane.showInputDialog(null, warning);
                    if(newName == null) break; // 取消输入
                    int tmp = newName.lastIndexOf(".");
                    boolean isFind = false;
                    parentNode = (ServerFileMutableTreeNode)tmpNode.getParent();
                    p = (ServerFileNode) parentNode.getUserObject();
                    File parentFile = p.getFile();
                    // The parent's directory is listed again on every attempt, so a name taken in
                    // the meantime is also caught.
                    File[] parentFileList = parentFile.listFiles();
                    for(int i = 0; i < parentFileList.length; i ++){
                        if(parentFileList[i].getName().equals(newName)){
                            isFind = true;
                            break;
                        }
                    }
                    if(tmp > 0 && !isFind) // 合法的重命名名称
                        break;
                }

                if(newName != null){
                    // The new name goes into the file's own folder.
                    int tmp = retName.lastIndexOf(File.separatorChar);
                    // Keeps everything up to and including the last separator, so /a/b/old.cpt
                    // becomes /a/b/ and then /a/b/new.cpt.
                    retName = retName.substring(0, tmp + 1);
                    retName += newName;

                    parentNode = (ServerFileMutableTreeNode)tmpNode.getParent();
                    File f = new File(retName);
                    file.renameTo(f);
                    // The old node is removed and the parent reloaded; no node is added for the
                    // new name here.
                    treeModel.removeNodeFromParent(tmpNode);
                    treeModel.reload(parentNode);
                }
            }
        }

    }

    /**
     * Opens the new-report dialog on the designer frame; it does not use the selected node.
     */
    class NewReportAction extends TreeNodeUpdateAction{
        public NewReportAction() {
            this.setName(Inter.getLocText("Utils-New_Report"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/new.png"));
        }

        public void actionPerformed(ActionEvent e) {
            NewReportDialog reportDlg = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
            reportDlg.setVisible(true);
        }
    }

    class OpenFileAction extends TreeNodeUpdateAction {
        public OpenFileAction() {
            this.setName(Inter.getLocText("Utils-Open_File"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/expand/cellAttr.gif"));
        }

        /**
         * Opens the selection only if its name ends in .fpt or .cpt in any letter case, e.g.
         * Sales.CPT; other files are ignored.
         */
        public void actionPerformed(ActionEvent e) {
            File f = webServerTree.getSelectedFile();
            String fileName = f.getName();
            fileName = fileName.toLowerCase();
            if(fileName.endsWith(".fpt") || fileName.endsWith(".cpt")){
                DesignerContext.getDesignerFrame().openReport(f);
            }
        }
    }

    /**
     * 删除选中的文件
     */
    class DelDirAction extends TreeNodeUpdateAction{

        public DelDirAction(){
            this.setName(Inter.getLocText("Utils-Delete_Directory"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        }

        /**
         * Only an explicit Yes continues; No, Cancel or closing the dialog returns without
         * touching the disk.
         */
        public void actionPerformed(ActionEvent e){
            String s = Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item");
            int i = JOptionPane.showConfirmDialog(null, s);
            if(i != JOptionPane.YES_OPTION)
                return;

            File f = webServerTree.getSelectedFile();
            DefaultTreeModel treeModel = (DefaultTreeModel) webServerTree.getModel();
            ServerFileMutableTreeNode tmpNode = (ServerFileMutableTreeNode) webServerTree.getLastSelectedPathComponent();
            ServerFileMutableTreeNode parent = (ServerFileMutableTreeNode)tmpNode.getParent(); // 父节点
            // Directories are never deleted, and the node is removed only if File.delete returned
            // true; the parent is reloaded in every case.
            if(f.isDirectory() == false && f.delete()){
                parent.remove(tmpNode);
            }

            treeModel.reload(parent);
        }
    }

    /**
     * 调整父目录，用来添加子目录
     */
    class NewDirAction extends TreeNodeUpdateAction{

        public NewDirAction() {
            this.setName(Inter.getLocText("Utils-New_Directory"));
            this.setSmallIcon(UIManager.getIcon("Tree.closedIcon"));
        }

        /**
         * Creates a directory next to a selected file, or inside a selected directory, then adds a
         * node for it.
         */
        public void actionPerformed(ActionEvent e) {
            String s1 = Inter.getLocText("Utils-Please_Input_a_New_Name");
            s1 += ":";
            String s2;
            s2 = JOptionPane.showInputDialog(s1);
            if(s2 == null) return;

            String ret = webServerTree.getSelectedFile().getAbsolutePath();
            File f = webServerTree.getSelectedFile();
            ServerFileMutableTreeNode tmpNode = (ServerFileMutableTreeNode) webServerTree.getLastSelectedPathComponent();
            Object o = tmpNode.getUserObject();
            DefaultTreeModel treeModel = (DefaultTreeModel) webServerTree.getModel();
            // For example, with s2 = x, a selected /r/a.cpt gives /r/x, while a selected directory
            // /r/d gives /r/d/x.
            if(f.isDirectory() == false){
                int tmp = ret.lastIndexOf(File.separatorChar);
                ret = ret.substring(0, tmp + 1);
                ret += s2;
            }else{
                ret += File.separator + s2;
            }
            File newFile = new File(ret);
            // An existing file or directory with that name stops the action with a message, and
            // nothing is created.
            if(newFile.exists() == true){
                String msg = "\"" + s2 + "\" " + Inter.getLocText("Utils-has_been_existed");
                Window w = SwingUtilities.getWindowAncestor(WebServerPane.this);
                JOptionPane.showMessageDialog(w, msg);
                return;

            }else{
                newFile.mkdir();
            }


            // The tree node is added under the same parent the path was built from, and it gets no
            // placeholder child, so it shows as a leaf.
            if(o instanceof ServerFileNode){
                ServerFileMutableTreeNode parent = tmpNode; // 父节点
                ServerFileNode p = (ServerFileNode)o;
                f = p.getFile();
                if(f.isDirectory() == false){ // 选中的是文件，则添加到其所在目录
                    parent = (ServerFileMutableTreeNode)tmpNode.getParent();
                }
                ServerFileMutableTreeNode childNode = new ServerFileMutableTreeNode(new ServerFileNode(newFile));
                parent.add(childNode); // 为子节点添加目录
                treeModel.reload(parent);
            }
        }
    }

    /**
     * Base for the menu actions: update enables the action exactly when checkEnabled handed it a
     * node. The held node only serves as a flag, since the actions read the tree's selection
     * directly.
     */
    abstract class TreeNodeUpdateAction extends UpdateAction{
        protected ExpandMutableTreeNode selectedTreeNode;

        public TreeNodeUpdateAction() {}

        public ExpandMutableTreeNode getSelectedTreeNode() {
            return selectedTreeNode;
        }

        public void setSelectedTreeNode(ExpandMutableTreeNode selectedTreeNode) {
            this.selectedTreeNode = selectedTreeNode;
        }

        public void update() {
            if(selectedTreeNode == null){
                setEnabled(false);
            }else{
                setEnabled(true);
            }
        }
    }

    MouseListener mouseFileTreeListener = new MouseAdapter(){
        // Only a right-button release opens the menu. The row under the pointer becomes the
        // selection; a click on empty space keeps the current selection, or selects the first row
        // when nothing is selected.
        public void mouseReleased(MouseEvent e){
             if(!SwingUtilities.isRightMouseButton(e)) return;
             int row = webServerTree.getRowForLocation(e.getX(), e.getY());
             if(row >= 0){
                 webServerTree.setSelectionRow(row);
             }else{
                 if(webServerTree.getSelectionCount() <= 0){
                     webServerTree.setSelectionRow(0);
                 }
             }

             // Enable states must be worked out again before the menu is built, since the
             // selection may have just changed.
             checkEnabled();

             // A new popup is built on every click from the same action objects, with the opening
             // actions above the separator and the file-changing ones below.
             JPopupMenu popupMenu = new JPopupMenu();
             popupMenu.add(newReportAction.getMenuItem());
             popupMenu.add(openFileAction.getMenuItem());
             popupMenu.addSeparator();
             popupMenu.add(newDirAction.getMenuItem());
             popupMenu.add(renameAction.getMenuItem());
             popupMenu.add(delDirAction.getMenuItem());
             popupMenu.setEnabled(true);
             GUICoreUtils.showPopupMenu(popupMenu, webServerTree, e.getX() - 1, e.getY() - 1);
        }

        public void mousePressed(MouseEvent e) {
            // A double-click opens the node under the pointer with the same .fpt/.cpt rule as
            // OpenFileAction. A click on no row, or on a placeholder node holding a Boolean, does
            // nothing.
            Object source = e.getSource();
            if(source instanceof WebServerTree == false) return;
            WebServerTree tree = (WebServerTree) source;
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if(path == null) return;
            ServerFileMutableTreeNode treeNode = (ServerFileMutableTreeNode) path.getLastPathComponent();
            if(e.getClickCount() == 2){ // 如果为2判断当前树形节点是否为文件，如果是则打开
                Object o = treeNode.getUserObject();
                if(!(o instanceof ServerFileNode)) return;
                ServerFileNode node = (ServerFileNode) o;
                File f = node.getFile();
                String t = f.getName();
                t = t.toLowerCase();
                if(t.endsWith(".fpt") || t.endsWith(".cpt")){
                    DesignerContext.getDesignerFrame().openReport(f);
                }
            }
        }

    };

    public WebServerPane(){
        super();
        this.setLayout(LayoutFactory.createBorderLayout());
        JToolBar buttonBar = new JToolBar();
        this.add(buttonBar, BorderLayout.NORTH);
        buttonBar.setFloatable(false);
        buttonBar.setRollover(true);
        buttonBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0) );
        Dimension separatorSize = new Dimension(6, 20);


        buttonBar.add(new WebInfDirectoryAction().getToolBarComponent());
        buttonBar.addSeparator(separatorSize);
        buttonBar.add(new PublicDatasourceManagerAction().getToolBarComponent());
        buttonBar.add(new MapManagerAction().getToolBarComponent());
        buttonBar.add(new ServerConfigManagerAction().getToolBarComponent());
        buttonBar.add(new FunctionManagerAction().getToolBarComponent());

        // The actions must exist before the mouse listener is attached below, as the listener
        // calls checkEnabled on them.
        newDirAction = new NewDirAction();
        openFileAction = new OpenFileAction();
        newReportAction = new NewReportAction();
        renameAction = new RenameAction();
        delDirAction = new DelDirAction();

        FRCoreContext coreContext = FRCoreContext.getFRCoreContext();
        webServerTree = new WebServerTree(new File(coreContext.getRealPath())); // 根据工程路径设置根目录

        this.add(new JScrollPane(webServerTree), BorderLayout.CENTER);
        webServerTree.addMouseListener(mouseFileTreeListener); // 添加监听事件
    }

    public void refreshWebServerTree(){
        // Gives the tree a new File for the current real path, so a changed project directory is
        // picked up.
        webServerTree.setRootFile(new File(FRCoreContext.getFRCoreContext().getRealPath()));
    }

    private void checkEnabled() {
        // All five actions are cleared first, so none stays enabled for an earlier selection.
        newDirAction.setSelectedTreeNode(null);
        openFileAction.setSelectedTreeNode(null);
        newReportAction.setSelectedTreeNode(null);
        renameAction.setSelectedTreeNode(null);
        delDirAction.setSelectedTreeNode(null);
        TreePath path = webServerTree.getSelectionPath();
        if (path != null) {
            ServerFileMutableTreeNode treeNode = (ServerFileMutableTreeNode) path.getLastPathComponent();
            // New directory and new report apply to any selected node, directory or file.
            newDirAction.setSelectedTreeNode(treeNode);
            newReportAction.setSelectedTreeNode(treeNode);
            Object o = treeNode.getUserObject();

            if(o instanceof ServerFileNode) {
                ServerFileNode node = (ServerFileNode) o;
                File f = node.getFile();
                // Open, rename and delete apply only to a node wrapping a plain file, so selecting
                // a directory or a placeholder leaves them disabled.
                if(f.isDirectory() == false){
                    openFileAction.setSelectedTreeNode(treeNode);
                    renameAction.setSelectedTreeNode(treeNode);
                    delDirAction.setSelectedTreeNode(treeNode);
                }
            }

        }
        // update runs last and turns each action's held node into its enabled state.
        newDirAction.update();
        openFileAction.update();
        newReportAction.update();
        renameAction.update();
        delDirAction.update();
    }

}
