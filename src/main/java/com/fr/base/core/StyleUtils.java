package com.fr.base.core;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * It provides some convenient methods to apply some effects to style.
 */
public class StyleUtils {
    
	/**
	 * Applies to es every attribute in which ds differs from ts.
	 * @param ts the base Style; the default style is used when null.
	 * @param ds the Style whose differing attributes are applied; the default style is used when null.
	 * @param es the Style the attributes are applied to.
	 */
	public static void applyCellStyle(Style ts, Style ds, Style es) {
		// With no target nothing is applied, and no default style is looked up.
		if (es == null) {
			return;
		}

		// A null ds or ts falls back to the default style. When both are null, every attribute
		// compares equal and es is left unchanged.
		if (ds == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();

			ds = df.getStyle();
		}

		if (ts == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();

			ts = df.getStyle();
		}

		// Only attributes in which ds differs from ts are written; attributes they share keep es's
		// own value.
		if (!ComparatorUtils.equals(ds.getFormat(), ts.getFormat())) {
            if (ds.getFormat() == null) {
                es.setFormat(null);
            } else {
            	// Cloned so es does not share a Format instance with ds.
            	es.setFormat((Format)ds.getFormat().clone());
            }
		}

		if (!ComparatorUtils.equals(ds.getFRFont(), ts.getFRFont())) {
			FRFont dsFRFont = ds.getFRFont();
			FRFont tsFRFont = ts.getFRFont();

			// A null font on ds clears the font of es.
			if (dsFRFont == null) {
				es.setFRFont(null);

			} else if (tsFRFont == null) {
				// With no font on ts to compare against, es takes ds's font object whole.
				es.setFRFont(dsFRFont);

			} else {
				// Otherwise only the differing font attributes are applied, each through the
				// matching setter below.
				if (!ComparatorUtils.equals(dsFRFont.getFontName(),
						tsFRFont.getFontName())) {
					StyleUtils.setReportFontName(es, dsFRFont.getFontName());
				}
				if (dsFRFont.getStyle() != tsFRFont.getStyle()) {
					StyleUtils.setReportFontStyle(es, dsFRFont.getStyle());
				}
				if (dsFRFont.getSize() != tsFRFont.getSize()) {
					StyleUtils.setReportFontSize(es, dsFRFont.getSize());
				}
				if (!ComparatorUtils.equals(dsFRFont.getForeground(),
						tsFRFont.getForeground())) {
					StyleUtils.setReportFontForeground(es, dsFRFont
							.getForeground());
				}
				if (dsFRFont.getUnderline() != tsFRFont.getUnderline()) {
					StyleUtils.setReportFontUnderline2(es, dsFRFont
							.getUnderline());
				}
				if (dsFRFont.isStrikethrough() != tsFRFont.isStrikethrough()) {
					StyleUtils.setReportFontStrikethrough(es, dsFRFont
							.isStrikethrough());
				}
				if (dsFRFont.isShadow() != tsFRFont.isShadow()) {
					StyleUtils.setReportFontShadow(es, dsFRFont.isShadow());
				}
				if (dsFRFont.isSuperscript() != tsFRFont.isSuperscript()) {
					StyleUtils.setReportSuperscript(es, dsFRFont.isSuperscript());
				}
				if (dsFRFont.isSubscript() != tsFRFont.isSubscript()) {
					StyleUtils.setReportSubscript(es, dsFRFont.isSubscript());
				}

			}
		}
        
		if (!ComparatorUtils.equals(ds.getBackground(), ts.getBackground())) {
            if (ds.getBackground() == null) {
            	es.setBackground(null);
            } else {
                try {
                	// If cloning fails, the error is logged and es keeps its previous background.
                	es.setBackground((Background)ds.getBackground().clone());
                } catch (CloneNotSupportedException e) {
                	FRCoreContext.log(e);
                } 
            }
        }
        
        if (ds.getBorderTop() != ts.getBorderTop()) {                
        	es.setBorderTop(ds.getBorderTop());
        }
        if (ds.getBorderLeft() != ts.getBorderLeft()) {                
        	es.setBorderLeft(ds.getBorderLeft());
        }
        if (ds.getBorderBottom() != ts.getBorderBottom()) {                
        	es.setBorderBottom(ds.getBorderBottom());
        }
        if (ds.getBorderRight() != ts.getBorderRight()) {                
        	es.setBorderRight(ds.getBorderRight());
        }
        
        if (!ComparatorUtils.equals(ds.getBorderTopColor(),ts.getBorderTopColor())) {
            if (ds.getBorderTopColor() == null) {
                es.setBorderTopColor(null);
            } else {
            	es.setBorderTopColor(ds.getBorderTopColor());
            }        
        }
        
        if (!ComparatorUtils.equals(ds.getBorderLeftColor(),ts.getBorderLeftColor())) {
            if (ds.getBorderLeftColor() == null) {
                es.setBorderLeftColor(null);
            } else {
            	es.setBorderLeftColor(ds.getBorderLeftColor());
            }
        }
        
        if (!ComparatorUtils.equals(ds.getBorderBottomColor(),ts.getBorderBottomColor())) {
            if (ds.getBorderBottomColor() == null) {
                es.setBorderBottomColor(null);
            } else {
            	es.setBorderBottomColor(ds.getBorderBottomColor());
            }
        }
        
        if (!ComparatorUtils.equals(ds.getBorderRightColor(),ts.getBorderRightColor())) {
            if (ds.getBorderRightColor() == null) {
                es.setBorderRightColor(null);
            } else {
            	es.setBorderRightColor(ds.getBorderRightColor());
            }
        }
        
        if (ds.getHorizontalAlignment() != ts.getHorizontalAlignment()) {                
            es.setHorizontalAlignment(ds.getHorizontalAlignment());
        }
        
        if (ds.getVerticalAlignment() != ts.getVerticalAlignment()) {                
            es.setVerticalAlignment(ds.getVerticalAlignment());
        }
        
		if (ds.getTextStyle() != ts.getTextStyle()) {
			es.setTextStyle(ds.getTextStyle());
		}
        
		if (ds.getImageLayout() != ts.getImageLayout()) {
			es.setImageLayout(ds.getImageLayout());
		}

		if (ds.getIsVerticalText() != ts.getIsVerticalText()) {
			es.setIsVerticalText(ds.getIsVerticalText());
		}
		
		if (ds.getTextDirection() != ts.getTextDirection()) {
			es.setTextDirection(ds.getTextDirection());
		}
		
		if (ds.getRotation() != ts.getRotation()) {
			es.setRotation(ds.getRotation());
		}
		
		if (ds.getLeftIndent() != ts.getLeftIndent()) {
			es.setLeftIndent(ds.getLeftIndent());
		}
		
		if (ds.getRightIndent() != ts.getRightIndent()) {
			es.setRightIndent(ds.getRightIndent());
		}
		
		if (ds.getUpIndent() != ts.getUpIndent()) {
			es.setUpIndent(ds.getUpIndent());
		}
		
		if (ds.getDownIndent() != ts.getDownIndent()) {
			es.setDownIndent(ds.getDownIndent());
		}
	}

    
	/**
	 * Provides an easy manner to set the style's font name.
	 * @param style the style to apply fontname to.
	 * @param fontName the font name
	 */
	public static void setReportFontName(Style style, String fontName) {
		// The font is replaced, not changed. A new FRFont takes the new name with the old style
		// and size, then the remaining attributes are copied onto it.
		FRFont frFont = style.getFRFont();

		// With no font on the style, the default FRFont from DefaultValues is the source.
		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();

			frFont = df.getFRFont();
		}

		FRFont tmp = new FRFont(fontName, frFont.getStyle(), frFont.getSize());

		try {
			// copyOtherAttributes_DEC is reached through reflection with setAccessible, so it need
			// not be public.
			Method getMethod = Utils.getDeclaredMethod(frFont.getClass(),
					"copyOtherAttributes_DEC",
					new Class[] { FRFont.class });
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new Object[] { tmp });
		} catch (Exception ex) {
			// If copying fails, the error is logged and the new font keeps only name, style and
			// size.
			FRCoreContext.log(ex);
		}

		// The new font is set even when copying failed.
		style.setFRFont(tmp);
	}
	
	/**
	 * 设置字型
	 * @param style the style to apply style's font to.
	 * @param fStyle style值
	 */
	public static void setReportFontStyle(Style style, int fStyle){
		FRFont frFont=style.getFRFont();
		if(frFont==null){
			FRContext context=FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			frFont=df.getFRFont();
		}
        // Same replace-and-copy steps as setReportFontName, with only the style int changed.
        FRFont tmp = new FRFont(frFont.getFontName(), fStyle, frFont.getSize());
		try{
	        java.lang.reflect.Method getMethod = Utils.getDeclaredMethod(frFont.getClass(), "copyOtherAttributes_DEC"
	                , new Class[]{FRFont.class});
	        getMethod.setAccessible(true);
	        getMethod.invoke(frFont, new java.lang.Object[]{tmp});
	    }catch(Exception ex){
	    	FRCoreContext.log(ex);
	    }
	    style.setFRFont(tmp);
	}

	/**
	 * Provides an easy manner to set the style's font into bold.
	 */
    public static void boldReportFont(Style style) {
        innerBoldCellFont(style, true);
    }

    /**
     * Provide an easy manner to wipe off bold attr of the style's font.
     * @param style to apply 'unbold' to.
     */
    public static void unBoldReportFont(Style style) {
        innerBoldCellFont(style, false);
    }
    
    private static void innerBoldCellFont(Style style, boolean isBold) {
        FRFont frFont = style.getFRFont();
        
		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			frFont = df.getFRFont();
		}

		int font_style;

        // Only the bold bit is switched and italic is kept. Font.BOLD is 1 and Font.ITALIC is 2,
        // so bold italic is 3.
        if (isBold) {
        	if (frFont.isItalic()) {
        		font_style = Font.ITALIC | Font.BOLD;
        	} else {
        		font_style = Font.BOLD;
        	}
        } else {
        	if (frFont.isItalic()) {
        		font_style = Font.ITALIC;
        	} else {
        		font_style = Font.PLAIN;
        	}            
        }
        
		// Name and size are kept; only the style bits change.
		FRFont tmp = new FRFont(frFont.getName(), font_style, frFont.getSize());
		
		// A copy failure is logged. The font still gets the new style but lacks the other
		// attributes.
		try {
            java.lang.reflect.Method getMethod = Utils.getDeclaredMethod(
            	frFont.getClass(), "copyOtherAttributes_DEC",
            	new Class[] { FRFont.class });
            
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new java.lang.Object[] { tmp });

		} catch (Exception ex) {
        	FRCoreContext.log(ex);
		}

		style.setFRFont(tmp);
    }
    
    /**
     * Provides an easy manner to italic the style font.
     */
    public static void italicReportFont(Style style) {
        innerItalicCellFont(style, true);
    }

    /**
     * Provides an easy manner to wipe off italic attr of the style's font.
     * @param style the style to apply 'unitalic' to.
     */
    public static void unItalicReportFont(Style style) {
        innerItalicCellFont(style, false);
    }

    /**
     * Sets or clears the italic attr of the style's font, keeping its bold attr.
     */
    private static void innerItalicCellFont(Style style, boolean isItalic) {
        FRFont frFont = style.getFRFont();
        
		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			frFont = df.getFRFont();
		}

		int font_style;

        // Mirror of innerBoldCellFont: only the italic bit is switched and bold is kept.
        if (isItalic) {
        	if (frFont.isBold()) {
        		font_style = Font.ITALIC | Font.BOLD;
        	} else {
        		font_style = Font.ITALIC;
        	}
        } else {
        	if (frFont.isBold()) {
        		font_style = Font.BOLD;
        	} else {
        		font_style = Font.PLAIN;
        	}        	
        }
        
		FRFont tmp = new FRFont(frFont.getName(), font_style, frFont.getSize());
		
		try {
            java.lang.reflect.Method getMethod = Utils.getDeclaredMethod(
            	frFont.getClass(), "copyOtherAttributes_DEC",
            	new Class[] { FRFont.class });
            
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new java.lang.Object[] { tmp });

		} catch (Exception ex) {
        	FRCoreContext.log(ex);
		}

		style.setFRFont(tmp);
    }

	/**
	 * Provides an easy manner to set the style's font into bolditalic.
	 */
	public static void boldItalicReportFont(Style style) {
        FRFont frFont = style.getFRFont();
        
		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			frFont = df.getFRFont();
		}

		// Always style 3, whatever the current bold and italic bits are.
		FRFont tmp = new FRFont(frFont.getName(), Font.ITALIC | Font.BOLD, frFont.getSize());
		
		try {
            java.lang.reflect.Method getMethod = Utils.getDeclaredMethod(
            	frFont.getClass(), "copyOtherAttributes_DEC",
            	new Class[] { FRFont.class });
            
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new java.lang.Object[] { tmp });

		} catch (Exception ex) {
        	FRCoreContext.log(ex);
		}

		style.setFRFont(tmp);
	}
	
	/**
	 * Provides an easy manner to set the style font's strikethrough effect.
	 * @param style The style to set strikethrough effect.
	 * @param b if true then set the font strikethrough.
	 */
	public static void setReportFontStrikethrough(Style style, boolean b) {
		// Unlike name, style and size, this changes the font object in place instead of replacing
		// it.
		FRFont font = style.getFRFont();

		// With no font, the default FRFont is first stored on the style, then changed.
		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

		font.setStrikethrough(b);
	}
	
	/**
	 * Provides an easy to set the style font's shadow effect.
	 * @param style The style to help set its shadow effect.
	 * @param b if true then set the shadow of the font.
	 */
	public static void setReportFontShadow(Style style, boolean b) {
		// Same in-place pattern as setReportFontStrikethrough.
		FRFont font = style.getFRFont();

		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

		font.setShadow(b);
	}
	
	/**
	 * Provides an easy manner to set the style font's superscript effect.
	 * @param style the style made to set superscript.
	 * @param b if true then set the font's superscript. 
	 */
	public static void setReportSuperscript(Style style, boolean b) {
		// Same in-place pattern as setReportFontStrikethrough.
		FRFont font = style.getFRFont();

		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

		font.setSuperscript(b);
	}

	/**
	 * Provides an easy manner to set the font's subscript effect.
	 * @param style the style set.
	 * @param b if true set the font's subscript.
	 */
	public static void setReportSubscript(Style style, boolean b) {
		// Same in-place pattern as setReportFontStrikethrough.
		FRFont font = style.getFRFont();

		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

		font.setSubscript(b);
	}

	/**
	 * Provides an easy manner to set the style font's underline effect.
	 * @param style The style set into underline.
	 * @param b if true set the font underlined. 
	 */
    public static void setReportFontUnderline(Style style, boolean b) {
    	FRFont font = style.getFRFont();

		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

		// Maps the flag to underline type 1 or 0; any other type needs setReportFontUnderline2.
		if (b) {
			font.setUnderline(1);

        } else {
			font.setUnderline(0);
		}
    }
    
    /**
	 * Provides an easy manner to set the style font's underline effect.
	 * @param style The style set into underline.
	 * @param underline the underline type of the font. 
	 */
    public static void setReportFontUnderline2(Style style, int underline) {
    	FRFont font = style.getFRFont();

		if (font == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			font = df.getFRFont();
			style.setFRFont(font);
		}

        // The underline type is passed on without any range check.
        font.setUnderline(underline);
    }

	/**
	 * Provides an easy manner to set the style's font size.
	 * @param style To set font size.
	 * @param size The value of font size param.
	 */
	public static void setReportFontSize(Style style, int size) {
		FRFont frFont = style.getFRFont();

		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();

			frFont = df.getFRFont();
		}

		// Same replace-and-copy steps, with only the size changed.
		FRFont tmp = new FRFont(frFont.getName(), frFont.getStyle(), size);
		
		try {
            java.lang.reflect.Method getMethod =
					Utils.getDeclaredMethod(frFont.getClass(),
					"copyOtherAttributes_DEC",
					new Class[] { FRFont.class });
            
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new java.lang.Object[] { tmp });

		} catch (Exception ex) {
        	FRCoreContext.log(ex);
		}

		style.setFRFont(tmp);
	}
    
	/**
	 * Provides an easy manner to set the style's font's color.
	 * @param style The style to set.
	 * @param c The color to Paint the font. 
	 */
	public static void setReportFontForeground(Style style, Color c) {
		FRFont frFont = style.getFRFont();

		if (frFont == null) {
			FRContext context = FRContext.getFRContext();
			DefaultValues df = context.getDefaultValues();
			frFont = df.getFRFont();
			style.setFRFont(frFont);
		}
		// The color is changed in place on the existing font; a null c is passed on as is.
		frFont.setForeground(c);
	}
    
	/**
	 * Copies the other attributes of frFont onto tmp, through FRFont's copyOtherAttributes_DEC.
	 * @param frFont Source font.
	 * @param tmp    Target font.
	 */
	public static void copyReportFontAttributes(FRFont frFont,  FRFont tmp) {
		// A reflection or copy failure is logged, never thrown to the caller.
		try {
            java.lang.reflect.Method getMethod =
					Utils.getDeclaredMethod(frFont.getClass(),
					"copyOtherAttributes_DEC",
					new Class[] { FRFont.class });
            
			getMethod.setAccessible(true);
			getMethod.invoke(frFont, new java.lang.Object[] { tmp });

		} catch (Exception ex) {
        	FRCoreContext.log(ex);
		}
	}

	/**
	 * @param format the format to convert to pattern.
	 * @return the format pattern
	 */
	public static String formatToPattern(Format format) {
		// Only SimpleDateFormat and DecimalFormat yield a pattern. Null and every other Format
		// give an empty string.
		if (format == null) {
			return "";
		} 
        
		if (format instanceof SimpleDateFormat){
			return ((SimpleDateFormat)format).toPattern();
		}
        
		if (format instanceof DecimalFormat) {
			return ((DecimalFormat)format).toPattern();
		} 
 
		return "";
	}
    
    /**
	 * @param frFont the font to describe.
	 * @return "[family,style,size]", or an empty string for null.
	 */
	public static String frFontToString(FRFont frFont) {
		// Null gives an empty string rather than "null".
		if (frFont == null) {
			return "";
		} 		
		return "["+frFont.getFamily()+","+frFont.getStyleName()+","+frFont.getSize()+"]";		
	}
}
