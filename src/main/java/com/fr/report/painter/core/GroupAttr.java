/*
 * Holds grouping settings: a force flag, a list of ConditionGroup entries, how values outside
 * every group are handled (TOGETHER, DISCARD or LEAVE), and the display name for that other group.
 * readXML fills these from the element's attributes and from each ConditionListGroup child, and
 * writeXML emits a GA element with one ConditionListGroup wrapper per non-null group. clone copies
 * the list, so adding groups to the clone leaves the source's list alone.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 分组属性
 *
 */
public class GroupAttr implements XMLable {
	/**
	 * Codes for the other field; readXML stores any parsed int without checking it against these.
	 */
	public static final int TOGETHER = 0;
	public static final int DISCARD = 1;
	public static final int LEAVE = 2;

	private boolean force = false;//是否强制

    private List groupList = new ArrayList();//组元素
    //其他, 不属于上面的那些组, 放在一起还是舍弃
    private int other = TOGETHER;
	//其它分成一组时 的显示名称
    private String odisplay = Inter.getLocText("Other");

    /**
     * 获取强制属性
     * @return 强制属性
     */
    public boolean isForce() {
        return this.force;
    }

    /**
     * 设置强制属性
     * @param f 强制属性
     */
    public void setForce(boolean f) {
        this.force = f;
    }

    /**
     * 添加组
     * @param conditionGroup 组
     */
    public void addConditionGroup(ConditionGroup conditionGroup) {
        // Null groups can be added; writeXML skips them, while getConditionGroup returns them as
        // null.
        this.groupList.add(conditionGroup);
    }

    /**
     * 获取组
     * @param index 组索引
     * @return  组
     */
    public ConditionGroup getConditionGroup(int index) {
        return (ConditionGroup) this.groupList.get(index);
    }

    /**
     * 获取组数
     * @return 组数
     */
    public int getGroupCount() {
        return this.groupList.size();
    }


	/**
	 * 用于其它组, 值为TOGETHER, DISCARD, LEAVE
	 * @return the other.
	 */
	public int getOther() {
		return this.other;
	}


	/**
	 * 设置其它组分组方式.
	 * @param other
	 *            The other to set.
	 */
	public void setOther(int other) {
		this.other = other;
	}

    /**
     * 获得其它组的显示名称
     * @return 显示的名字
     */
    public String getOdisplay(){
        return odisplay;
    }

    /**
     * 设置其它组的显示名称
     * @param o 显示的名字
     */
    public void setOdisplay(String o){
        this.odisplay=o;
    }

    public void readXML(Element element) {
        String attr;
        // Only attributes that are present change a field, so absent ones keep whatever this
        // object held before.
        if ((attr = BaseUtils.getAttrValue(element, "other")) != null) {
            this.setOther(Integer.parseInt(attr));
        }
        if ((attr = BaseUtils.getAttrValue(element, "odisplay")) != null) {
            setOdisplay(attr);
        }
        if ((attr = BaseUtils.getAttrValue(element, "force")) != null) {
			// Boolean.valueOf yields true only for "true" in any letter case; any other text turns
			// force off.
			this.setForce(Boolean.valueOf(attr).booleanValue());
		}

        NodeList children = element.getChildNodes();

        // Groups are appended to the existing list, so reading into a used object keeps its
        // earlier groups.
        for (int i = 0; i < children.getLength(); i++) {
            Node tmp = children.item(i);
            if (tmp instanceof Element) {
                Element ele = (Element) tmp;
                String tagName = ele.getNodeName();
                if ("ConditionListGroup".equals(tagName)) {
                    ConditionGroup conditionGroup = new ConditionGroup();
                    conditionGroup.readXML(ele);
                    this.addConditionGroup(conditionGroup);
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<GA");
        // other is always written; odisplay is written only when other is TOGETHER and the name
        // differs from the literal "Others", so a name set under DISCARD or LEAVE is not saved.
        writer.print(" other=\"" + this.other + "\"");
        if (this.other == TOGETHER && !this.odisplay.equals("Others")) {
            writer.print(" odisplay=\"" + BaseXMLUtils.xmlAttrEncode(this.odisplay) + "\"");
        }
        // force is omitted when false, and readXML then leaves the existing value, false for a new
        // object.
        if (force) {
			writer.print(" force=\"" + this.force + "\"");
		}
        writer.print(">");
        int count = this.getGroupCount();
        for (int i = 0; i < count; i++) {
            ConditionGroup conditionGroup = this.getConditionGroup(i);
	        if (conditionGroup == null) {
		        continue;
	        }
			writer.println("<ConditionListGroup>");
			conditionGroup.writeXML(writer);
			writer.println("</ConditionListGroup>");
        }
        writer.print("</GA>");
    }

    /**
     * 克隆
     * @return 克隆后的组件
     */
    public Object clone() throws CloneNotSupportedException {
    	GroupAttr cloned = (GroupAttr) super.clone();
    	// The new ArrayList holds the same ConditionGroup instances, so a change to a group
    	// through either copy shows in both.
    	cloned.groupList = new ArrayList(this.groupList);
    	return cloned;
    }
}
