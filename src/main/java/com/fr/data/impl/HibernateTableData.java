/*
 * Runs an HQL query through Hibernate and exposes its result as a read-only report table. Loading
 * is lazy: each accessor calls execute when the column list is empty, and execute fills the column
 * names and row arrays. Each run builds a new SessionFactory, opens a session, runs the query,
 * then releases everything. How columns are named depends on the result shape: one entity or
 * component, a single scalar, or several select items. Only the HQL text is saved by readXML and
 * writeXML, and only the HQL is copied by clone.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;

import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;
import org.hibernate.type.Type;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 这个类继承自AbstractTableData抽象类。
 * Hibernate数据集类，通过Hibernate Query语句(HQL)获取数据。其中HQL给定的列名将作为报表中数据集的列名。
 *
 */
public class HibernateTableData extends AbstractTableData implements XMLable {
    
    //保存列名的链表
    private List columnNames;
    
    //保存各行数据的链表
    private List rowData;
    
    //Hibernate Query Language
    private String hql;
    
    public HibernateTableData() {
    	// With empty HQL, execute does nothing, so the table stays without columns or rows.
    	this("");
    }
    
    public HibernateTableData(String hql) {
    	this.columnNames = new ArrayList();
    	this.rowData = new ArrayList();
    	setHql(hql);
    }
    
    public String getHql() {
		return hql;
	}
	
	/**
	 * This only stores the text. Columns and rows already loaded are kept, so a new query takes
	 * effect only on a fresh instance, such as one from clone.
	 */
	public void setHql(String hql) {
		this.hql = hql;
	}

    /**
     * 得到表格数据的列数（包括列header）
     * @return 表格数据的列数（包括列header）
     */
    @Override
    public int getColumnCount() {
        // An empty column list marks "not loaded yet". A failed run clears both lists, so the next
        // accessor call runs the query again.
        if(this.columnNames.size()<=0)
        	execute();
        return this.columnNames.size();
    }
    
    /**
     * 得到index列的列名
     * @param index 要得到列名那一列的序号（0,1,2,...）
     * @return index列的列名
     */
    @Override
    public String getColumnName(int index) {
    	if(this.columnNames.size()<=0)
        	execute();
        return (String) this.columnNames.get(index);
    }
    
    /**
     * 得到表格数据的行数
     * @return 可能是0即为空
     */
    @Override
    public int getRowCount() {
    	if(this.columnNames.size()<=0)
        	execute();
        return this.rowData.size();
    }
    
    /**
     * 得到第rowIndex行第columnIndex列的数据值
     * @param rowIndex 所在行
     * @param columnIndex 所在列
     * @return 第rowIndex行第columnIndex列的数据值
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
    	if(this.columnNames.size()<=0)
        	execute();
        // Each row is an Object array. For a single-column query the array is {value, null}, so
        // the value is at index 0.
        Object[] lst = (Object[]) this.rowData.get(rowIndex);        
        //index是从0开始的，第一列是0
        return lst[columnIndex];
    }
    
    /**
     * 得到数据
     */
    private void execute() {
    	if (hql != null && hql.length() > 0) {
    		// The thread's context class loader is swapped during the run and restored in finally.
    		ClassLoader oldCl = Thread.currentThread().getContextClassLoader();
    		SessionFactory sessionFactory = null;
    		Session session = null;
    		Transaction tx = null;
    		try {        
		        java.net.URL[] urls = new java.net.URL[1];
		        urls[0] = new java.io.File(".").toURI().toURL();
		        // A loader over the current working directory becomes the context loader while
		        // Hibernate configures and queries.
		        ClassLoader urlsCl = new java.net.URLClassLoader(urls);
		        Thread.currentThread().setContextClassLoader(urlsCl);
		        
		    	// configure() with no argument reads hibernate.cfg.xml from the classpath. A
		    	// factory is built here and closed in finally on each run.
		    	sessionFactory = new Configuration().configure().buildSessionFactory();
		    	if(sessionFactory==null)
		    		throw new Exception("Failed to create the SessionFactory for Hibernate");
		    	session = sessionFactory.openSession();
		    	if(session==null)
		    		throw new Exception("Failed to create the Session object for Hibernate");
		    	// The transaction only wraps reads. Finally rolls it back if it is still active,
		    	// so nothing is committed.
		    	tx = session.beginTransaction();
		    	
		    	Query query = session.createQuery(hql);
		    	query.setFetchSize(1);
		    	String [] returnAliases = query.getReturnAliases();
		    	Type [] returnTypes = query.getReturnTypes();
		    	
		    	// A lone entity or component result becomes one column per bean property of its
		    	// returned class. The "class" property that comes from getClass is skipped.
		    	if(returnTypes.length==1 && (returnTypes[0].isComponentType() || returnTypes[0].isEntityType())){
		    		//Entity mapping
		    		PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(returnTypes[0].getReturnedClass());
		    		for(int i=0;i<pds.length;i++){
		    			String name = pds[i].getName();
		    			if(!name.equals("class"))
		    				this.columnNames.add(name);
		    		}
		    		
		    		List entityList = query.list();		    		 
		    		for(Iterator it=entityList.iterator();it.hasNext();){		    			
		    			Object entity = it.next();
		    			// A row whose property read throws is logged and skipped; the other rows
		    			// are kept.
		    			try{
		    				Object [] rows = new Object[this.columnNames.size()];
			    			for(int i=0;i<this.columnNames.size();i++){
			    				rows[i] = PropertyUtils.getProperty(entity,(String)this.columnNames.get(i));
			    			}
			    			this.rowData.add(rows);
		    			}catch(Exception e){
		    				FRCoreContext.log(e);
		    			}
		    		}    		
		    	}else{
			    	if(returnTypes.length==1){
			    		//Only single column
			    		String cn = returnAliases[0].equals("0") ? "Column_0" : returnAliases[0];
			    		this.columnNames.add(cn);
			    		Iterator it = query.iterate();
			    		while(it.hasNext()) {
			                Object value = it.next();
			                Object[] rows = new Object[]{value,null};
			                this.rowData.add(rows);
			            }
			    	}else{		
			    		//Array mapping
			    		for(int i=0;i<returnTypes.length;i++){ 
			    			String cn = null;
			    			if(returnAliases!=null && returnAliases.length>i){
			    				// For example, an unaliased third select item has alias "2" and
			    				// becomes "Column_2"; real aliases are kept as they are.
			    				cn = returnAliases[i].equals(String.valueOf(i)) ? "Column_"+returnAliases[i] : returnAliases[i];
			    			}else{
			    				// Without an alias for this position, the Hibernate type name is
			    				// used as the column name.
			    				cn = returnTypes[i].getName();
			    			}		    				
			    			this.columnNames.add(cn);	
			    		}
			            Iterator it = query.iterate();
			            while(it.hasNext()) {
			            	Object[] rows = (Object[]) it.next();
			                this.rowData.add(rows);
			            }
		        	}
		        }        	
    		}        	
        	catch(Exception ex) {
            	// Any failure is logged and not thrown. Columns and rows added before the failure
            	// are discarded, so a later call runs the query again.
            	FRCoreContext.log(ex);
            	this.columnNames.clear();
            	this.rowData.clear();
        	}
        	finally {
        		try {
        			if(tx!=null && tx.isActive())
        				tx.rollback();
        		} catch(Exception e) {
        			FRCoreContext.log(e);
        		}
        		try {
        			if(session!=null)
        				session.close();
        		} catch(Exception e) {
        			FRCoreContext.log(e);
        		}
        		try {
        			if(sessionFactory!=null)
        				sessionFactory.close();
        		} catch(Exception e) {
        			FRCoreContext.log(e);
        		}
        		// The saved loader is restored even when the query failed.
        		Thread.currentThread().setContextClassLoader(oldCl);
        	}
    	}//end if
    }//end execute
    
    
    /**
     * 读入XML
     * @param element XML元素
     */
    @Override
    public void readXML(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++ ) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                Element childElement = (Element)n;
                String tagName = childElement.getTagName();
                // The HQL is replaced only when an HQL element has a non-null value; otherwise the
                // current query stays.
                if (tagName.equals("HQL")) {
                    String sql = BaseUtils.getElementValue(childElement);
                    if (sql != null) {
                        setHql(sql);
                    }
                }
            }
        }
    }
    
    /**
     * 写为XML到流
     * @param writer 写XML流
     */
    @Override
    public void writeXML(PrintWriter writer) {
        writer.println("<HQL>");
        writer.println("<![CDATA["+this.getHql()+"]]>");
        writer.println("</HQL>");
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException{
    	// Only the HQL is carried over. The copy starts with empty lists and runs the query on
    	// first access.
    	HibernateTableData htd = new HibernateTableData(this.getHql());
    	return htd;
    }
}
