package com.fr.base;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds four optional text fields. Each is null until set, and it stays null after readXML if its
 * element is absent.
 */
public class Registration implements Serializable, XMLable {

	/**
	 * The project registration info.
	 */
	private String userName = null;
	private String projectName = null;
	private String userEmail = null;
	private String registrationCode = null;

	/**
	 * Returns the user name.
	 * @return The name of user.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name.
	 * @param name The name of user.
	 */
	public void setUserName(String name) {
		userName = name;
	}

	/**
	 * Returns the project name.
	 * @return The name of project.
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Sets the project name.
	 * @param name The name of project.
	 */
	public void setProjectName(String name) {
		projectName = name;
	}

	/**
	 * Returns the user email.
	 * @return The email of user.
	 */
	public String getUserEmail() {
		return userEmail;
	}

	/**
	 * Sets the user email.
	 * @param email The email of user.
	 */
	public void setUserEmail(String email) {
		userEmail = email;
	}

	/**
	 * Returns the Registration Code.
	 * @return The Registration Code.
	 */
	public String getRegistrationCode() {
		return registrationCode;
	}

	/**
	 * Sets the Registration Code.
	 * @param code The Registration Code.
	 */
	public void setRegistrationCode(String code) {
		registrationCode = code;
	}

	/**
	 * Reads from a xml element.
	 *
	 * @param parent the element.
	 */
	public void readXML(Element parent) {
		Element ele = null;
		String text = null;

		// Each known tag overwrites its field, so a repeated tag keeps the last value. Unknown
		// tags are ignored.
		NodeList l = parent.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Node node = l.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			ele = (Element) node;
			String tag = ele.getTagName();
			if ("UserName".equals(tag)) {
				// A null element value leaves the earlier field value in place.
				if ((text = BaseUtils.getElementValue(ele)) != null) {
					setUserName(text);
				}
				continue;
			}
			if ("ProjectName".equals(tag)) {
				if ((text = BaseUtils.getElementValue(ele)) != null) {
					setProjectName(text);
				}
				continue;
			}
			if ("UserEmail".equals(tag)) {
				if ((text = BaseUtils.getElementValue(ele)) != null) {
					setUserEmail(text);
				}
				continue;
			}
			if ("RegistrationCode".equals(tag)) {
				if ((text = BaseUtils.getElementValue(ele)) != null) {
					setRegistrationCode(text);
				}
				continue;
			}
		}
	}

	/**
	 * Writes to a xml writer.
	 * @param writer the writer.
	 */
	public void writeXML(PrintWriter writer) {
		// Null fields are left out entirely, so readXML restores them as null and not as empty
		// strings.
		writer.print("<Registration>");
		if (getUserName() != null) {
			writer.print("<UserName>");
			writer.print(escape(getUserName()));
			writer.println("</UserName>");
		}
		if (getProjectName() != null) {
			writer.print("<ProjectName>");
			writer.print(escape(getProjectName()));
			writer.println("</ProjectName>");
		}
		if (getUserEmail() != null) {
			writer.print("<UserEmail>");
			writer.print(escape(getUserEmail()));
			writer.println("</UserEmail>");
		}
		if (getRegistrationCode() != null) {
			writer.print("<RegistrationCode>");
			writer.print(escape(getRegistrationCode()));
			writer.println("</RegistrationCode>");
		}
		writer.println("</Registration>");
	}

	/**
	 * Escapes the XML markup characters of an element text.
	 */
	private static String escape(String text) {
		// The ampersand must be replaced first. Otherwise the "&" inside the "&lt;" and "&gt;"
		// made here would be escaped again. Example: "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String toString() {
		// Fields are trimmed for display only, and the stored values keep their whitespace. Null
		// fields produce no line.
		StringBuffer sb = new StringBuffer();
		if (getUserName() != null) {
			sb.append("User Name:" + getUserName().trim() + "\n");
		}
		if (getProjectName() != null) {
			sb.append("Project Name:" + getProjectName().trim() + "\n");
		}
		if (getUserEmail() != null) {
			sb.append("User Email:" + getUserEmail().trim() + "\n");
		}
		if (getRegistrationCode() != null) {
			sb.append("Registration Code:"+ getRegistrationCode().trim() + "\n");
		}
		return sb.toString();
	}

	/**
	 * 复制。
	 *
	 * @throws CloneNotSupportedException 不支持复制异常
	 * @return 由此实例复制得到对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy. The String fields are shared with the copy.
		return super.clone();
	}
}
