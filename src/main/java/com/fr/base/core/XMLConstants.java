/*
 * Holds the XML tag names shared by writers and readers, plus a separator string. ObjectXML uses
 * Image_TAG for its image element.
 */
package com.fr.base.core;

public class XMLConstants {

	public static final String FRFont_TAG = "FRFont";
	
	public static final String Image_TAG = "Image";

	public static final String TEXTUREPAINT_TAG = "TexturePaint" ;
    
	public static final String OBJECT_TAG = "O";
    
    public static final String OLD_OBJECT_TAG = "Object";

    public static final String Background_TAG = "Background";
    
    public static final String FORMAT_TAG="Format";

    public static final String SeparatorText = ",,.,,";
}
