/*
 * Converts AWT images and byte arrays to XML text and back. writeImage opens an Image element with
 * width and height attributes, splits each pixel into four bytes and passes them to
 * writeByteArray. writeByteArray deflates, Ascii85-encodes and escapes the bytes into a CDATA
 * block of 100-character lines. readImage reads the attributes, gets the bytes back through
 * readByteArray (the same steps in reverse), checks them with checkImageSize and rebuilds the
 * pixels. encodeImage and decodeImage do the same pixel packing without XML.
 */
package com.fr.base.core;

import com.fr.base.BaseUtils;
import com.fr.util.Utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * This utility class facilitates xml serialization and de-serialization of 
 * awt Images and raw byte arrays, using a PrintWriter to write the xml data.
 */
public class ObjectXML {

    /**
     * A null image writes nothing, not even an empty Image element.
     */
    public static void writeImage(PrintWriter writer, Image image){
		if (image == null) return;
        
        // AWT reports -1 for width and height until an image has loaded, so this wait must come
        // before the size is read.
        GraphHelper.waitForImage(image);

		int width = image.getWidth(null);
		int height = image.getHeight(null);
        
        // start the image tag.
        writer.println("<" + XMLConstants.Image_TAG + " " + 
                       "width" + "=\"" + width + "\""+ 
                       " " + "height" + "=\"" + height +"\""+ 
                       ">");
		

		int pixels[] = Utils.grabImagePixelsArray(image , width, height);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Each pixel becomes bits 16-23, 8-15, 0-7 and then 24-31, so 0x80FF4020 is written as FF
		// 40 20 80.
		for (int i = 0; i < pixels.length; i++){
			int pixel = pixels[i];
			bos.write((byte) ((pixel & 0x00ff0000) >> 0x10));
			bos.write((byte) ((pixel & 0x0000ff00) >> 0x08));
			bos.write((byte) ((pixel & 0x000000ff)));
			bos.write((byte) ((pixel & 0xff000000) >> 0x18));
		}
		
		byte bytes[] = bos.toByteArray();
		
		writeByteArray(writer, bytes);

        // end the image tag.
		writer.println("</" + XMLConstants.Image_TAG + ">");		
	}
    
    public static Image readImage(Element element){
		// A missing width or height attribute leaves that size at 0.
		int width = 0;
		int height = 0;
		
		String strWidth = null;
		if ((strWidth = BaseUtils.getAttrValue(element, "width")) != null){
			width = Integer.parseInt(strWidth);
		}
		
		String strHeight = null;
		if ((strHeight = BaseUtils.getAttrValue(element, "height")) != null){
			height = Integer.parseInt(strHeight);
		}
		
		byte bytes[] = readByteArray(element);
		// Checking before the loop turns short data into an IllegalArgumentException instead of an
		// index error partway through the loop.
		checkImageSize(width, height, bytes);
		
		int pixels[] = new int[width * height];
		
		int idx=0;
		int pixelsIndex=0;
		
		for (int i = 0; i < height; i++){
			for (int j = 0; j < width; j++){
				int x = ((int) bytes[idx++]) & 0xFF;
				int y = ((int) bytes[idx++]) & 0xFF;
				int z = ((int) bytes[idx++]) & 0xFF;
				int w = ((int) bytes[idx++]) & 0xFF;
				// Reverses the packing in writeImage: the bytes FF 40 20 80 give back 0x80FF4020.
				pixels[pixelsIndex++] = (w << 24) | (x << 16) | (y << 8) | z;
			}
		}
		
		return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
	}
    
    /**
     * Encodes the image pixels as bytes, four per pixel in the order red, green, blue, alpha.
     */    
    public static byte[] encodeImage(Image image){
		GraphHelper.waitForImage(image);
        
		int width = image.getWidth(null);
		int height = image.getHeight(null);
        
		int pixels[] = Utils.grabImagePixelsArray(image , width, height);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		for (int i = 0; i < pixels.length; i++){
			int pixel = pixels[i];
			bos.write((byte) ((pixel & 0x00ff0000) >> 0x10));
			bos.write((byte) ((pixel & 0x0000ff00) >> 0x08));
			bos.write((byte) ((pixel & 0x000000ff)));
			bos.write((byte) ((pixel & 0xff000000) >> 0x18));
		}
		
		return bos.toByteArray();
	}
    
    /**
     * The bytes carry no size, so the caller must pass the same width and height the image had
     * when encodeImage ran.
     */
    public static Image decodeImage(int width, int height, byte[] bytes){
		checkImageSize(width, height, bytes);

		int pixels[] = new int[width * height];
		
		int idx=0;
		int pixelsIndex=0;
		
		for (int i = 0; i < height; i++){
			for (int j = 0; j < width; j++){
				int x = ((int) bytes[idx++]) & 0xFF;
				int y = ((int) bytes[idx++]) & 0xFF;
				int z = ((int) bytes[idx++]) & 0xFF;
				int w = ((int) bytes[idx++]) & 0xFF;
				pixels[pixelsIndex++] = (w << 24) | (x << 16) | (y << 8) | z;
			}
		}
		
		return Toolkit.getDefaultToolkit().createImage(
            new MemoryImageSource(width, height, pixels, 0, width));
	}
    
    /**
     * Checks that the size is not negative and that bytes holds four bytes for every pixel.
     */
    private static void checkImageSize(int width, int height, byte[] bytes){
		// Widening to long keeps a large width times height from overflowing int; a 2x3 image
		// needs 24 bytes. Extra bytes past that are accepted.
		long needed = (long) width * height * 4;
		int available = bytes == null ? 0 : bytes.length;
		if (width < 0 || height < 0 || needed > available){
			throw new IllegalArgumentException("Image size " + width + "x" + height
				+ " does not match the " + available + " bytes of pixel data.");
		}
	}
    
    public static void writeByteArray(PrintWriter writer, byte[] bytes){
        writer.print("<![CDATA[");
        
		// Deflate runs before Ascii85, so readByteArray must undo them in the opposite order.
		bytes = XMLEncodeUtil.zipDeflate(bytes);
		bytes = XMLEncodeUtil.encodeAscii85(bytes);
        
		String dump = new String(bytes);
		dump = XMLEncodeUtil.encodeSpecialXMLString(dump);

		// Splits the text into 100-character lines, with a shorter last line: 250 characters print
		// as 100, 100 and 50.
		for (int i = 0; i < dump.length(); i += 100){
			String s = dump.substring(i, i + Math.min(dump.length() - i, 100));
			writer.println(s);
		}
		
		writer.println("]]>");
	}
    
    public static byte[] readByteArray(Element element){
		String dump = BaseUtils.getElementValue(element);
		
		// Removes the line breaks that writeByteArray put between chunks.
		dump = Utils.replaceAllString(dump, "\n", ""); 
		
		dump = XMLEncodeUtil.decodeSpecialXMLString(dump); 
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		for (int i = 0; i < dump.length(); i++){
			char c = dump.charAt(i);
			// Also drops the carriage return that println writes where the line separator is \r\n,
			// and any indentation around the data.
			if (!Character.isWhitespace(c)){
				bos.write((byte) c);
			}
		}

		return XMLEncodeUtil.zipInflate(XMLEncodeUtil.decodeAscii85(bos.toByteArray()));
	}	
}
