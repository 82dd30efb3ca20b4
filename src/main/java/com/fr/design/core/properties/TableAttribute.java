/*
 * Describes one editable property: a name, an integer type code, an optional default, a list of
 * Tag choices and child attributes, and builds a matching Swing editor for it. getEditor creates
 * the editor once and caches it, wiring each editor's change events into firePropertyChange. That
 * method reports the current getEditorValue under PropChangeName to listeners held in a lazily
 * created PropertyChangeSupport. setEditorValue pushes a value into an editor and can detach those
 * listeners meanwhile so programmatic updates raise no events, while getEditorDisplayValue turns
 * an editor's state into text for display. Tags must be set before the first getEditor call,
 * because the combo boxes copy the tag list only then.
 */
package com.fr.design.core.properties;

import com.fr.base.FRFont;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.StyleUtils;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.core.LineComboBox;
import com.fr.report.CellElement;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TableAttribute{

    /**
     * Creates an attribute with no default value, so getEditorValue returns null until getEditor
     * has built a component.
     */
    public TableAttribute(String name,int type) {
        this(name,type,null);
    }
    public TableAttribute(String name,int type,Object defaultValue) {
        this.setName(name);
        this.setType(type);
        this.setDefaultValue(defaultValue);
        // The tag list starts empty rather than null so the combo and line-combo branches of
        // getEditor can read its size even when no tags were supplied.
        this.tagList = new ArrayList();
    }

    /**
     * Children are only walked by setEnabled, which passes its enabled state down to them
     * recursively.
     */
    public void addSubTableAttribute(TableAttribute tableAttribute){
        this.subTableAttributeList.add(tableAttribute);
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getSubTableAttributeCount() minus
     * one; the cast assumes only TableAttribute objects were added.
     */
    public TableAttribute getSubTableAttribute(int index){
        return (TableAttribute)this.subTableAttributeList.get(index);
    }
    public int getSubTableAttributeCount(){
        return this.subTableAttributeList.size();
    }
    public void removeAllSubTableAttributeList(){
        this.subTableAttributeList.clear();
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public java.util.List getTagList() {
        return tagList;
    }
    /**
     * Replacing the list after getEditor has built a combo box does not change its items, since
     * the combo copied the tags into an array when it was created; elements must be Tag objects,
     * as both getEditor and setEditorValue cast them.
     */
    public void setTagList(java.util.List tagList) {
        this.tagList = tagList;
    }
    /**
     * 表格属性编辑界面
     * @return 表格属性编辑界面
     */
    public JComponent getEditor() {
        // Built once: later calls return the same component, so changing the type with setType
        // after the first call does not rebuild the editor.
        if(component!=null)
            return component;
        // Shared by the panel-style editors. Swing fires "enabled" and "border" property events
        // when a component is enabled, disabled or re-bordered; these are dropped so that such UI
        // changes are not reported as a value change, while any other property the panel fires
        // triggers a report.
        PropertyChangeListener propertyListener  = new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
              String p = evt.getPropertyName();
              if (ComparatorUtils.equals(p, "enabled") || ComparatorUtils.equals(p, "border")) {
                         return;
                    }
              firePropertyChange(PropChangeName,null,getEditorValue());
           }
        };
        // Each branch picks an editor class for the type code and wires its own change event to
        // firePropertyChange, which is given null as the old value so every edit is reported while
        // listeners exist.
        if(getType()==TableAttribute.NUMBER){
            component = new JNumberField();
            component.setBorder(null);
            ((JNumberField)component).getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(DocumentEvent e) {
                	firePropertyChange(PropChangeName,null,getEditorValue());
                }
                public void insertUpdate(DocumentEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
        }else if(getType()==TableAttribute.INTEGER){
            // The spinner starts at 0, bounded from -1000 to 1000 with step 1; its value is an
            // Integer, which getEditorValue returns unchanged.
            component = new JSpinner(new SpinnerNumberModel(0,-1000,1000,1));
            component.setBorder(null);
            ((JSpinner)component).addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
        }else if(getType()==TableAttribute.COMBOBOX || getType()==TableAttribute.COMBOBOX_NUMBER){
            // COMBOBOX and COMBOBOX_NUMBER share one editor; they differ only in how
            // setEditorValue matches an incoming value against the tags.
            List list = getTagList();
            Tag[] tagArray = new Tag[list.size()];
            list.toArray(tagArray);
            component = new JComboBox(tagArray);
            ((JComboBox)component).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
            component.setOpaque(false);
            component.setBorder(null);
        }else if(getType() == TableAttribute.BOOLEAN){
            component = new JCheckBox();
            ((JCheckBox)component).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
        }else if(getType() == TableAttribute.PASSWORD){
            component = new JPasswordField();
            component.setBorder(null);
            ((JPasswordField)component).getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(DocumentEvent e) {
                	firePropertyChange(PropChangeName,null,getEditorValue());
                }
                public void insertUpdate(DocumentEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
        }else if(getType() == TableAttribute.FORMAT){
            component = new FormatPanel();
            ((FormatPanel)component).addPropertyChangeListener(propertyListener);
        }else if(getType() == TableAttribute.FRFONT){
            component = new FontPanel();
            ((FontPanel)component).addPropertyChangeListener(propertyListener);
        } else if(getType() == TableAttribute.COLOR){
            component = new ColorSelectorPanel();
            ((ColorSelectorPanel)component).addPropertyChangeListener(propertyListener);
        } else if(type == TableAttribute.PARENTCOLUMNROWATTR){
        	component = new ParentColumnRowAttrPropPane();
            ((ParentColumnRowAttrPropPane)component).addPropertyChangeListener(propertyListener);
        }else if(getType() == TableAttribute.LINEARDSCOLUMN){
        	// LINEARDSCOLUMN gets an empty label with no listener; getEditorValue returns "" for
        	// it because its JLabel is neither handled by the LABEL branch nor a JTextField.
        	component = new JLabel("");
        }else if(getType() == LABEL){
        	component = new JLabel("");
        	component.setBorder(BorderFactory.createEmptyBorder(0,2,0,0));
        }else if(type == TableAttribute.BACKGROUND){
            component = new BackgroundPanel();
            ((BackgroundPanel)component).addPropertyChangeListener(propertyListener);
        }else if(getType() == TableAttribute.COMBOBOX_LINE){
            // Each tag value is printed and parsed as an int line style, e.g. a tag value of
            // Integer 2 becomes "2" and then 2; a value that does not print as an integer makes
            // Integer.parseInt throw NumberFormatException here.
            List list = getTagList();
            int[] styles = new int[list.size()];
            for(int j=0;j<list.size();j++){
                Tag tag = (Tag)list.get(j);
                styles[j] = Integer.parseInt(tag.getValue() + "");
            }
            component = new LineComboBox(styles);
            ((LineComboBox)component).addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent arg0) {
                    firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
            component.setOpaque(false);
            component.setBorder(null);
        } else if(getType() == TableAttribute.SETTINGDATA){
            component = new SettingDataPane();
            ((SettingDataPane)component).addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                }
            });
        } else{
            // STRING and any code not matched above get a plain text field.
            component = new JTextField();
            component.setBorder(null);
            ((JTextField)component).getDocument().addDocumentListener(new DocumentListener(){
                public void changedUpdate(DocumentEvent e) {
                   firePropertyChange(PropChangeName,null,getEditorValue());
                }
                public void insertUpdate(DocumentEvent e) {
                   firePropertyChange(PropChangeName,null,getEditorValue());
                }

                public void removeUpdate(DocumentEvent e) {
                   firePropertyChange(PropChangeName,null,getEditorValue());
                }
            });
        }
        // Every editor ends up non-opaque, including those whose branch already set it.
        component.setOpaque(false);
        return component;
    }
    /**
     * 获得值
     * @return 值
     */
    public Object getEditorValue() {
        // Before getEditor has run there is no editor, so the configured default is returned
        // instead.
        if(component==null)
            return getDefaultValue();
        // Dispatch mirrors getEditor; e.g. NUMBER wraps the field's double in a Double and BOOLEAN
        // returns the check box state as a Boolean.
        if(getType() == TableAttribute.NUMBER){
            return new Double(((JNumberField)component).getValue());
        }else if(getType() == TableAttribute.INTEGER){
            return ((JSpinner)component).getValue();
        }else if(getType() == TableAttribute.COMBOBOX){
            // An editable combo box can hold a typed item that is not a Tag; that item is returned
            // as is, while a Tag yields its value rather than its name.
            Object object = ((JComboBox)component).getSelectedItem();
            if(object!=null){
                if(object instanceof Tag){
                    return ((Tag)object).getValue();
                }
                return object;
            }
            return null;
        }else if(getType() == TableAttribute.COMBOBOX_NUMBER){
            Object object = ((JComboBox)component).getSelectedItem();
            if(object!=null){
                if(object instanceof Tag){
                    return ((Tag)object).getValue();
                }
                return object;
            }
            return null;
        }else if(getType() == TableAttribute.COMBOBOX_LINE){
            return new Integer(((LineComboBox)component).getSelectedLineStyle());
        }else if(getType() == TableAttribute.BOOLEAN){
            return new Boolean(((JCheckBox)component).isSelected());
        }else if(getType() == TableAttribute.PASSWORD){
            // getPassword returns a char array, which is turned into a String here.
            return new String(((JPasswordField)component).getPassword());
        }else if(getType() == TableAttribute.FORMAT){
            return ((FormatPanel)component).getFormat();
        }else if(getType() == TableAttribute.FRFONT){
            return ((FontPanel)component).getFrFont();
        } else if(type == TableAttribute.BACKGROUND){
            return ((BackgroundPanel)component).getFRBackground();
        }else if(type == TableAttribute.PARENTCOLUMNROWATTR){
        	return ((ParentColumnRowAttrPropPane)component).getParentColumnRowAttr();
        } else if(getType() == TableAttribute.COLOR){
            return ((ColorSelectorPanel)component).getColor();
        }else if(getType() == TableAttribute.LABEL){
        	return ((JLabel)component).getText();
        }else if(getType() == TableAttribute.SETTINGDATA){
            return ((SettingDataPane)component).getValue();
        } else if(component instanceof JTextField){
            return ((JTextField)component).getText();
        }
            // Among the editors getEditor builds, only the LINEARDSCOLUMN label reaches this line.
            return "";
    }

    /**
     * 获得显示值
     * @param component 组件
     * @return 获得显示值
     */
    public Object getEditorDisplayValue(JComponent component) {
        // Works on the passed component, not the cached one, and returns text meant for display: a
        // NUMBER becomes its Double string (e.g. 2 gives "2.0"), a combo yields the Tag name
        // instead of its value, a font goes through StyleUtils.frFontToString and SETTINGDATA uses
        // the pane's toString; other types return the same object as getEditorValue. Each cast
        // assumes the component was built for this attribute's type.
        if(getType() == TableAttribute.NUMBER){
            return new Double(((JNumberField)component).getValue()).toString();
        }else if(getType() == TableAttribute.INTEGER){
            return ((JSpinner)component).getValue();
        }else if(getType() == TableAttribute.COMBOBOX){
            Object object = ((JComboBox)component).getSelectedItem();
            if(object!=null){
                if(object instanceof Tag){
                    return ((Tag)object).getName();
                } 
                return object.toString();
            }
            return null;
        } else if(getType() == TableAttribute.COMBOBOX_NUMBER){
            Object object = ((JComboBox)component).getSelectedItem();
            if(object!=null){
                if(object instanceof Tag){
                    return ((Tag)object).getName();
                }
                return object.toString();
            }
            return null;
        } else if(getType() == TableAttribute.COMBOBOX_LINE){
            return new Integer(((LineComboBox)component).getSelectedLineStyle());
        } else if(getType() == TableAttribute.BOOLEAN){
            return new Boolean(((JCheckBox)component).isSelected());
        } else if(getType() == TableAttribute.PASSWORD){
            return new String(((JPasswordField)component).getPassword());
        } else if(getType() == TableAttribute.FORMAT){
            return ((FormatPanel)component).getFormat();
        }else if(getType() == TableAttribute.FRFONT){
            return StyleUtils.frFontToString(((FontPanel)component).getFrFont());
        } else if(type == TableAttribute.BACKGROUND){
            return ((BackgroundPanel)component).getFRBackground();
        }else if(type == TableAttribute.PARENTCOLUMNROWATTR){
        	return ((ParentColumnRowAttrPropPane)component).getParentColumnRowAttr();
        } else if(getType() == TableAttribute.COLOR){
            return ((ColorSelectorPanel)component).getColor();
        } else if(getType() == TableAttribute.LABEL){
        	return ((JLabel)component).getText();
        } else if(getType() == TableAttribute.SETTINGDATA){
            return ((SettingDataPane)component).toString();
        } else if(component instanceof JTextField){
            return ((JTextField)component).getText();
        }else{
            return "";
        }
        
    }

    /**
     * 设置值
     * @param component 组件
     * @param value 值
     */
    public synchronized void setEditorValue(JComponent component, Object value) {
        // Listeners are notified by default.
        setEditorValue(component,value,true);
    }
    /**
     * 设置值
     * @param component 组件
     * @param value 值
     * @param notifyListener 是否通知监听器
     */
    public synchronized void setEditorValue(JComponent component, Object value, boolean notifyListener) {
        // When notifyListener is false, every listener is detached before the update and re-added
        // in the finally block, so the events the editor's own listeners raise through
        // firePropertyChange reach no one; being synchronized like addPropertyChangeListener, this
        // blocks concurrent registration while the listeners are detached.
        PropertyChangeListener[] ls = null;
        if(!notifyListener && changeSupport != null){
            ls = changeSupport.getPropertyChangeListeners();
            if(ls!=null){
                for(int i=0;i<ls.length;i++){
                   changeSupport.removePropertyChangeListener(ls[i]);
                }
            }
        }
        try {
        // Reset to black first so a value that follows a null, which greys the text, shows in the
        // normal colour again.
        component.setForeground(Color.BLACK);
        if(getType() == TableAttribute.NUMBER){
            // A null NUMBER or INTEGER shows 0 in light grey, marking the zero as a placeholder
            // rather than a real value.
            if(value==null) {
                ((JNumberField)component).setValue(0d);
                component.setForeground(Color.LIGHT_GRAY);
            }else{
                ((JNumberField)component).setValue(Double.parseDouble(value+""));
            }
        }else if(getType() == TableAttribute.INTEGER){
            // The value is printed and parsed, so Integer 5 or "5" both work, while a Double 5.0
            // prints as "5.0" and makes the Integer constructor throw NumberFormatException.
            if(value==null) {
                ((JSpinner)component).setValue(new Integer(0));
                component.setForeground(Color.LIGHT_GRAY);
            }else{
                ((JSpinner)component).setValue(new Integer(value+""));
            }
        }else if(getType() == TableAttribute.COMBOBOX ){
            if(value==null) {
                // For null, only a first tag whose value is null is selected, acting as an empty
                // choice; otherwise the current selection is left as is.
                if(getTagList().size()>0 && ((Tag)getTagList().get(0)).getValue() == null) {
                    ((JComboBox)component).setSelectedIndex(0);
                }
                // This early return, like those in the BOOLEAN, PASSWORD and text branches, still
                // runs the listener restore in the finally block, so with notifyListener false the
                // detached listeners are re-added.
                return;
            }
            boolean contain = false;
            for(int i=0;i<getTagList().size();i++){
                Tag tag = (Tag)getTagList().get(i);
                // Matching is on tag names compared with the printed value: Integer 3 selects the
                // first tag named "3". Tags with a null name are skipped.
                if(tag.getName()!=null && tag.getName().equals(value+"")){
                    contain = true;
                    ((JComboBox)component).setSelectedIndex(i);
                    break;
                }
            }
            // A value that names no tag is set directly only if the combo is editable; otherwise
            // the selection stays unchanged.
            if(!contain && ((JComboBox)component).isEditable()){
                ((JComboBox)component).setSelectedItem(value);
            }
        }else if(getType() == TableAttribute.COMBOBOX_NUMBER){
            if(value==null) {
                // Unlike COMBOBOX, null selects the first tag whatever its value.
                if(getTagList().size()>0){
                    ((JComboBox)component).setSelectedIndex(0);
                }
                return;
            }
            for(int i=0;i<getTagList().size();i++){
                Tag tag = (Tag)getTagList().get(i);
                // Here tag values, not names, are compared as strings, so a tag value of Integer 2
                // matches either "2" or Integer 2; with no match the selection stays as it was.
                if((tag.getValue()+"").equals(value+"")){
                    ((JComboBox)component).setSelectedIndex(i);
                    break;
                }
            }
        }else if(getType() == TableAttribute.COMBOBOX_LINE){
            // Only Integer values are applied; anything else leaves the line style unchanged.
            if(value!=null && value instanceof Integer){
                ((LineComboBox)component).setSelectedLineStyle((Integer)value);
            }
        }else if(getType() == TableAttribute.BOOLEAN){
            // Null unchecks the box; a non-null value must be a Boolean or the cast throws
            // ClassCastException.
            if(value==null) {
                ((JCheckBox)component).setSelected(false);
                return;
            }
            ((JCheckBox)component).setSelected(((Boolean)value).booleanValue());
        }else if(getType() == TableAttribute.FRFONT){
            if(value!=null && value instanceof FRFont){
                ((FontPanel)component).setFrFont((FRFont)value);
            }
        } else if(getType() == TableAttribute.FORMAT){
            // Any value that is not a Format, null included, clears the format panel; COLOR and
            // PARENTCOLUMNROWATTR below follow the same pattern.
            if(value instanceof Format){
                ((FormatPanel)component).setFormat((Format)value);
            }else{
                ((FormatPanel)component).setFormat(null);
            }
        }else if(getType() == TableAttribute.COLOR){
            if(value instanceof Color){
                ((ColorSelectorPanel)component).setColor((Color)value);
            }else{
                ((ColorSelectorPanel)component).setColor(null);
            }
        }else if(getType() == TableAttribute.LABEL){
        	((JLabel)component).setText(value + "");
        } else if(type == TableAttribute.BACKGROUND){
            ((BackgroundPanel)component).setBackground(value);
        }else if(type == TableAttribute.PARENTCOLUMNROWATTR){
        	if(value!=null && value instanceof ParentColumnRowAttr){
                ((ParentColumnRowAttrPropPane)component).setParentColumnRowAttr((ParentColumnRowAttr)value);
            }else{
            	((ParentColumnRowAttrPropPane)component).setParentColumnRowAttr(null);
            }
        } else if(getType() == TableAttribute.PASSWORD){
            if(value==null) {
                ((JPasswordField)component).setText("");
                return;
            }
            ((JPasswordField)component).setText(value+"");
        } else if(getType() == TableAttribute.SETTINGDATA){
            // Only CellElement values are passed on; others leave the pane as it was.
            if(value instanceof CellElement){
                ((SettingDataPane)component).setValue((CellElement)value);
            }
        } else if(component instanceof JTextField){
            // Null clears the field; any other value is shown in its string form.
            if(value==null) {
                ((JTextField)component).setText("");
                return;
            }
            ((JTextField)component).setText(value+"");
        }
        } finally {
        // Restores the listeners removed above even if a cast or parse in the try block threw; ls
        // stays null when notifyListener is true, so nothing is re-added then.
        if(!notifyListener && ls!=null){
            for(int i=0;i<ls.length;i++){
               changeSupport.addPropertyChangeListener(ls[i]);
            }
        }
        }
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
    /**
     * getEditor builds the editor if it does not exist yet. Children are enabled or disabled
     * recursively only when isDefaultStyle is true; otherwise just this attribute's editor
     * changes.
     */
    public void setEnabled(boolean b,boolean isDefaultStyle){
        GUICoreUtils.setEnabled(getEditor(),b);
        if(isDefaultStyle) {
            for(int i=0,size=getSubTableAttributeCount();i<size;i++) {
                TableAttribute tableAttribute = getSubTableAttribute(i);
                tableAttribute.setEnabled(b,isDefaultStyle);
            }
        }
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Every caller in this class passes a null old value, so the equality check never
        // suppresses an event; with no listener ever added changeSupport is null and the call does
        // nothing.
        if (changeSupport != null &&
            (oldValue==null || newValue==null || !oldValue.equals(newValue))) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    public  synchronized void addPropertyChangeListener(
        PropertyChangeListener listener) {
        // The support object is created on the first registration, so events fired before any
        // listener exists are dropped.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        // Returns an empty array rather than null when no listener was ever added.
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }
    /**
     * Compares names ignoring case, e.g. "Width" and "width" match; this is a separate method and
     * does not override Object.equals, so collections relying on equals or hashCode ignore it.
     */
    public boolean equal(Object object) {
        if(object instanceof TableAttribute ){
            return this.getName().equalsIgnoreCase(((TableAttribute)object).getName());
        }
        return false;
    }
    /**
     * Property name carried by every event this class fires.
     */
    public static String PropChangeName = "TableAttributeChangeName";

    /**
     * Type codes that getEditor, getEditorValue, getEditorDisplayValue and setEditorValue all
     * switch on; the numbers are not in declaration order, and a code with no branch is handled
     * like STRING and edited as text.
     */
    public final static int STRING = 0;
    public final static int NUMBER = 1;
    public final static int INTEGER = 6;
    public final static int COMBOBOX = 2;
    public final static int COLOR = 3;
    public final static int BOOLEAN = 4;
    public final static int COMBOBOX_NUMBER = 5;
    public final static int PASSWORD = 7;
    public final static int FORMAT = 8;
    public final static int FRFONT = 9;
    public final static int BACKGROUND = 10;
    public final static int COMBOBOX_LINE = 11;
    public final static int LINEARDSCOLUMN = 12;
    public final static int PARENTCOLUMNROWATTR = 13;
    public final static int SETTINGDATA = 15;

    public final static int LABEL = 14;

    /**
     * Cached editor built by getEditor; setEditorValue and getEditorDisplayValue act on the
     * component passed to them, which need not be this one.
     */
    private JComponent component = null;
    private String name = "";
    private int type ;
    private Object defaultValue = null;
    /**
     * Holds Tag objects for the combo types; the constructor replaces the null start with an empty
     * list.
     */
    private java.util.List tagList = null;
    private java.util.List subTableAttributeList = new ArrayList();//子属性，采用TableAttribute构建

    /**
     * Null until addPropertyChangeListener is first called.
     */
    private PropertyChangeSupport changeSupport;
}
