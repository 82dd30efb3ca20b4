package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.base.background.ImageBackground;
import com.fr.base.core.BaseCoreUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Template XML written by the base classes reads back to equal objects.
 */
public class BaseXMLTest {

	private static Element writeAndParse(XMLable xmlable) throws Exception {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		xmlable.writeXML(pw);
		pw.flush();
		return BaseCoreUtils.parseXML(new ByteArrayInputStream(sw.toString().getBytes("UTF-8")), "UTF-8")
				.getDocumentElement();
	}

	@Test
	public void styleReadsBackEqual() throws Exception {
		Style style = new Style();
		FRFont font = new FRFont("Serif", Font.BOLD, 14);
		font.setForeground(Color.red);
		font.setUnderline(1);
		font.setStrikethrough(true);
		style.setFRFont(font);
		style.setBorderTop(6);
		style.setBorderTopColor(Color.blue);
		// an image with odd size and varied pixels runs the deflate/Ascii85 encoding with a short
		// last group and with zero groups
		BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 5; x++) {
			image.setRGB(x, 1, 0xff000000 | (x * 0x3a5f17));
		}
		style.setBackground(new ImageBackground(image));

		Style read = new Style();
		read.readXML(writeAndParse(style));
		assertEquals(style, read);
	}

	@Test
	public void imageBackgroundWithoutImageDeserializes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(new ImageBackground(null, 2));
		out.close();
		ImageBackground read = (ImageBackground) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertNull(read.getImage());
		assertEquals(2, read.getLayout());
	}

	@Test
	public void registrationReadsBackEqual() throws Exception {
		Registration registration = new Registration();
		registration.setUserName(" Zhang & <Li> ");
		registration.setUserEmail("li@example.com");

		Registration read = new Registration();
		read.readXML(writeAndParse(registration));
		assertEquals(registration.getUserName(), read.getUserName());
		assertEquals(registration.getUserEmail(), read.getUserEmail());
		assertNull(read.getProjectName());
	}
}
