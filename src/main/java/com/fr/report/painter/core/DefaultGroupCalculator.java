/*
 * Assigns each row to groups by testing its value against the ordered condition groups held in a
 * GroupAttr, then reorders the finished groups to follow that same order. owner is asked per row
 * and may return several labels, one, or none; groupResult runs on the groups built from those
 * labels. With no GroupAttr both methods fall back to the base behaviour: the raw cell value as
 * the only label, and the groups unchanged.
 */
package com.fr.report.painter.core;

import com.fr.base.XMLable;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.data.condition.Condition;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultGroupCalculator extends AbstractGroupCalculator implements XMLable {
   
   private GroupAttr attr; 
   
   public DefaultGroupCalculator() {
       this(null);
   }
   
   public DefaultGroupCalculator(GroupAttr attr) {
       super();
       this.attr = attr;
   }
   
   public GroupAttr getAttr() {
       return attr;
   }
   
   public void setAttr(GroupAttr attr) {
       this.attr = attr;
   }
   
   /**
    * 按分组条件返回数据所属的小组显示值.
    * @param data 表格数据
    * @param row 行号
    * @param column 列号
    * @return 分组归属的小组显示值, 即group group的value属性
    */
   public Object[] owner(TableData data, int row, int column, Calculator calculator) {
       if(attr == null) {
           return super.owner(data, row, column, calculator);
       }
       
       List<Object> list = new ArrayList<Object>();
       Object obj = data.getValueAt(row, column);
       
       // Every condition is tested, not just the first match, so a value can belong to several
       // groups; labels are added in condition order.
       for(int i = 0, size = attr.getGroupCount(); i < size; i++) {
           ConditionGroup cgroup = attr.getConditionGroup(i);
           Condition condition = cgroup.getCondition();
           
           if(condition.eval(obj, calculator)) {
               list.add(cgroup.getDisplay());
           }
       }
       
       // 没有满足的条件时, 按其他值的处理方式决定所属小组
       if(list.size() == 0) {
           // Mode 0 puts the value under the shared other label, mode 2 keeps the raw value as its
           // own group, and any other mode returns an empty array so the row joins no group.
           switch(attr.getOther()) {
               case 0 :
                   list.add(attr.getOdisplay());
                   break;
               case 2:
                   list.add(obj);
                   break;
               default :
                   //Do nothing.
           }
       }
       
       return list.toArray(new Object[0]);
    }
   
   /**
    * 修正分组计算结果.
    * <p>
    * 按条件分组的顺序排列结果, 其余分组附在后面
    * @param group 计算得到的分组结果
    * @return 修正后的分组计算结果 
    */
   public Group[] groupResult(Group[] group) {
       if(attr == null) {
           return super.groupResult(group);
       }
       
       List<Group> listGroup = new ArrayList<Group>();
       IntList posList = new IntList();

       // For each condition in order, the first group whose value equals its label is taken and
       // its position recorded. Example: conditions A, B, C with force on and groups [X, B, A]
       // give [A, B, C, X], where C is a new empty group.
       for(int i = 0, size = attr.getGroupCount(); i < size; i++) {
           ConditionGroup cgroup = attr.getConditionGroup(i);
           
           boolean find = false;
           for(int j = 0, len = group.length; j < len; j++) {
               if(cgroup.getDisplay().equals(group[j].getValue())) {
                   find = true;
                   listGroup.add(group[j]);
                   posList.add(j);
                   break;
               }
           }
           
           // Force adds an empty group for a condition no row matched, so its label still appears.
           if(!find && attr.isForce()) {
               listGroup.add(new Group(cgroup.getDisplay(), new int[0]));
           }
       }
       
       // Groups not claimed by any condition follow in their original order.
       for(int i = 0, size = group.length; i < size; i++) {
           if(posList.indexOf(i) == -1) {
               listGroup.add(group[i]);
           }
       }
       
       return listGroup.toArray(new Group[0]);
   }
   
   public void readXML(Element element) {
       NodeList children = element.getChildNodes();
       for(int i = 0; i < children.getLength(); i++) {
           Node node = children.item(i);
           if(!(node instanceof Element)){
               continue;
           }

           Element ele = (Element)node;
           String tagName = ele.getNodeName();

           // Either tag name is accepted; if several appear, the last one read replaces attr.
           if("GA".equals(tagName) || "SpecifiedGroupAttr".equals(tagName)) {
               attr = new GroupAttr();
               attr.readXML(ele);
           }
       }
   }

   public void writeXML(PrintWriter writer) {
       if(attr != null){
           attr.writeXML(writer);    
       }
   }
   
   public Object clone() throws CloneNotSupportedException {
       // The clone gets its own copy of the GroupAttr.
       DefaultGroupCalculator cloned = (DefaultGroupCalculator)super.clone();
       if(attr != null) {
           cloned.attr = (GroupAttr)attr.clone();
       }
       return cloned;
   }
}
