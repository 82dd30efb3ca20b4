/*
 * Tests how WebHyperlink and ReportletHyperlink build their address. request() makes a servlet
 * request and its session from dynamic proxies. Each handler answers a few methods by name
 * (scheme, server, port, URI, request parameters and session attributes) and returns null for
 * every other method. The reportlet test calls createURL twice, with a new request each time, to
 * check that the appended parameters don't build up.
 */
package com.fr.report.hyperlink;

import static org.junit.Assert.assertEquals;

import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * A web hyperlink adds its parameters to the address it links to.
 */
public class WebHyperlinkTest {

	@Test
	public void parametersJoinTheAddressQueryURLEncoded() {
		ReportletParameter p = new ReportletParameter();
		p.setName("q");
		// URL form encoding turns "a&b c" into a%26b+c. The address already has a query, so the
		// parameter is joined with &.
		p.setValue("a&b c");
		WebHyperlink link = new WebHyperlink("http://host/page?lang=en");
		link.setParameters(new Parameter[]{p});
		assertEquals("http://host/page?lang=en&q=a%26b+c", link.createURL(null));
	}

	private static ReportletParameter parameter(String name, String value) {
		ReportletParameter p = new ReportletParameter();
		p.setName(name);
		p.setValue(value);
		return p;
	}

	/** A request for /WebReport/ReportServer?reportlet=a.cpt&area=North whose session holds user=ann. */
	private static HttpServletRequest request() {
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class[]{HttpSession.class}, new InvocationHandler() {
					// The session lists one attribute name, user, and getAttribute answers "ann"
					// for any name.
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getAttributeNames")) {
							return new Vector(Collections.singletonList("user")).elements();
						}
						return method.getName().equals("getAttribute") ? "ann" : null;
					}
				});
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[]{HttpServletRequest.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						String name = method.getName();
						if (name.equals("getScheme")) {
							return "http";
						} else if (name.equals("getServerName")) {
							return "host";
						} else if (name.equals("getServerPort")) {
							return new Integer(8080);
						} else if (name.equals("getRequestURI")) {
							return "/WebReport/ReportServer";
						} else if (name.equals("getParameterNames")) {
							return new Vector(Arrays.asList(new String[]{"reportlet", "area"})).elements();
						} else if (name.equals("getParameter")) {
							// "a.cpt" for reportlet and "North" for any other name.
							return "reportlet".equals(args[0]) ? "a.cpt" : "North";
						} else if (name.equals("getAttributeNames")) {
							// The request carries no attributes of its own.
							return new Vector().elements();
						} else if (name.equals("getSession")) {
							return session;
						}
						return null;
					}
				});
	}

	@Test
	public void aReportletLinkExtendsTheRequestParametersOnce() {
		// Scheme, server, port and URI come from the request, but the reportlet is the link's own
		// b.cpt, not the request's a.cpt.
		String prefix = "http://host:8080/WebReport/ReportServer?reportlet=b.cpt";
		ReportletHyperlink link = new ReportletHyperlink("b.cpt");
		link.setExtendParameters(true);
		// Extending adds the request's area and the session's user. The request's own reportlet
		// parameter is not repeated.
		assertEquals(prefix + "&area=North&user=ann", link.createURL(request()));

		link.setParameters(new Parameter[]{parameter("id", "1"), parameter("year", "2024")});
		// The link's parameters come first, in array order, and the extended ones follow once
		// each, even though createURL has already run on this link.
		assertEquals(prefix + "&id=1&year=2024&area=North&user=ann", link.createURL(request()));
	}
}
