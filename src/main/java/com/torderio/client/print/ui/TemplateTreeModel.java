/*
 * Builds a tree model that groups print templates under up to three headings below the given root:
 * templates the user owns, other templates of the user's company, and all the rest. The grouping
 * happens once, from the constructor, and a heading that gets no templates is not added.
 */
package com.torderio.client.print.ui;

import com.torderio.gmap.model.print.PrintTemplate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TemplateTreeModel extends DefaultTreeModel {
    private static final long serialVersionUID = 2422515560408232501L;
    private Map<String, List<PrintTemplate>> templateData = new LinkedHashMap<String, List<PrintTemplate>>();
    /**
     * Heading labels in the order owned, company, others; each index matches the group node built
     * from it.
     */
    private String[] templateClassNamees = { "自有模板", "本单位模板", "通用模板" };

    public TemplateTreeModel(TreeNode root, List<PrintTemplate> printTemplateList, String userId, String coCode) {
        super(root);
        initTemplateData(printTemplateList, userId, coCode);
    }


    protected void initTemplateData(List<PrintTemplate> printTemplateList, String userId, String coCode) {
        // A null or empty list leaves the root with no children.
        if (printTemplateList == null || printTemplateList.size() == 0) {
            return;
        }
         DefaultMutableTreeNode ownerTreeNode = new DefaultMutableTreeNode(this.templateClassNamees[0]) ;
         DefaultMutableTreeNode companyTreeNode = new DefaultMutableTreeNode(this.templateClassNamees[1]);
        DefaultMutableTreeNode standardTreeNode = new DefaultMutableTreeNode(this.templateClassNamees[2]);

        for (int i = 0; i < printTemplateList.size(); i++) {
            PrintTemplate template = printTemplateList.get(i);
            // Owner is tested before company, so a template the user owns goes only to the owned
            // group; each template lands in exactly one group.
            if (template.getOwner().equals(userId)) {
                ownerTreeNode.add(new DefaultMutableTreeNode(template));
            } else if (template.getCoCode().equals(coCode)) {
                companyTreeNode.add(new DefaultMutableTreeNode(template));
            } else {
                standardTreeNode.add(new DefaultMutableTreeNode(template));
            }
        }

        // Groups are added in a fixed order and only when non-empty, so the root ends up with zero
        // to three children.
        if(ownerTreeNode.getChildCount()>0){
            ( (DefaultMutableTreeNode)this.root).add(ownerTreeNode);
        }
        if(companyTreeNode.getChildCount()>0){
            ( (DefaultMutableTreeNode)this.root).add(companyTreeNode);
        }
        if(standardTreeNode.getChildCount()>0){
            ( (DefaultMutableTreeNode)this.root).add(standardTreeNode);
        }
       
    }

}
