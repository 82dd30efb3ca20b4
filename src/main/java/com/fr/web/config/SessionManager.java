/*
 * Holds the session timeout in milliseconds and reads and writes it as a SessionManager XML
 * element. That element also carries the registration kept in the shared context.
 */
package com.fr.web.config;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Registration;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Session相关的设置。
 */
public class SessionManager {
	
	//Session生命的时间，缺省为五分钟
	private long sessionTimeout = 5 * 60 * 1000;
	
	public SessionManager() {
	}
	
	public long getSessionTimeout() {
		return sessionTimeout;
	}
	
	public void setSessionTimeout(long timeout) {
		this.sessionTimeout = timeout;
	}
	
	public void readXML(Element tags) {
		String attrValue = null;
		//Session
		if ((attrValue = BaseUtils.getAttrValue(tags, "sessionTimeout")) != null) {
			// Non-numeric text makes Integer.parseInt throw NumberFormatException. The value is
			// parsed as an int and widened to long.
			this.sessionTimeout = Integer.parseInt(attrValue);
			//半小时的值改为五分钟
			if(this.sessionTimeout ==  30 * 60 * 1000) {
				this.sessionTimeout = 5 * 60 * 1000;
			}
		}
		
		NodeList childs = tags.getChildNodes();
        for (int i = 0, len = childs.getLength(); i < len; i++) {
            Node cNode = childs.item(i);
            if (cNode instanceof Element) {
                Element ele = (Element) cNode;
                String tag = ele.getTagName();
                
                //读取Reg
                if ("Registration".equals(tag)) {
        	        // A Registration child is handed to the global context, not stored on this
        	        // object, so reading this element affects the whole context.
        	        Registration registration = new Registration();
        	        registration.readXML(ele);
        	        FRContext context = FRContext.getFRContext();
        	        context.setRegistration(registration);
                }
                
            }
        }
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<SessionManager " + 
				"sessionTimeout=\"" + getSessionTimeout() + "\">");
		
        //序列化Reg
        FRContext context = FRContext.getFRContext();
        // The registration written comes from the global context, not from this object, so the
        // output reflects whatever was last set there.
        if (context.getRegistration() != null) {
        		context.getRegistration().writeXML(writer);
        }
		
		writer.println("</SessionManager>");
	}


}
