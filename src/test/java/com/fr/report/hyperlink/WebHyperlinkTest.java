package com.fr.report.hyperlink;

import static org.junit.Assert.assertEquals;

import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import org.junit.Test;

/**
 * A web hyperlink adds its parameters to the address it links to.
 */
public class WebHyperlinkTest {

	@Test
	public void parametersJoinTheAddressQueryURLEncoded() {
		ReportletParameter p = new ReportletParameter();
		p.setName("q");
		p.setValue("a&b c");
		WebHyperlink link = new WebHyperlink("http://host/page?lang=en");
		link.setParameters(new Parameter[]{p});
		// The address already has a query, so the parameter is joined with &. Inside the value, &
		// becomes %26 and the space becomes +.
		assertEquals("http://host/page?lang=en&q=a%26b+c", link.createURL(null));
	}
}
