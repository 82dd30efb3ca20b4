/*
 * Renders report cell content with Java2D. It turns a cell value into display text, splits that
 * text into lines (or, for vertical text, into characters and digit runs), and draws them with the
 * style's font, colour, alignment, indents, wrap, shrink or fill-spacing rules. The same line
 * splitting drives the preferred-height calculation, so measured and painted line counts agree.
 * Helpers also paint backgrounds, borders, centred barcodes and text split across diagonally
 * divided cells. Where style is null, several methods fall back to the default style from
 * FRContext. One static scratch rectangle is shared by both background painters, and a static
 * cache holds font attribute maps between calls.
 */
package com.fr.report.core.paint;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.StyleUtils;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;
import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.barcode.BarCodeUtils;
import com.fr.report.core.barcode.BarcodeException;
import com.fr.report.core.barcode.BarcodeImpl;
import com.fr.report.painter.BiasTextPainter;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingConstants;

public class PaintUtil {

	/**
	 * All members are static, so the class is never instantiated.
	 */
	private PaintUtil() {
	}
	/**
	 * Paints one cell's value inside bounds. The value is formatted with the style's Format, then
	 * drawn through the bounds-and-clip overload of paintCellStyleString, which restores the clip
	 * and translation afterwards.
	 */
	public static void paintCellElement(Graphics2D g2, CellElement cellElement,
			Rectangle2D bounds, Rectangle2D clip) {
		// The style is only read here, and it is replaced by the default style when the cell has
		// none.
		Style style = cellElement._getStyleWithoutClone();

		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}
		
		// The flag is tested before any Formula is unwrapped. An Integer 5 sets it, but a Formula
		// whose result is 5 does not. The flag is forwarded to paintCellStyleString.
		boolean isNumberPriority = false; 
		Object value = cellElement.getValue();
		if(value instanceof Number) {
			isNumberPriority = true;
		}
		
		// valueToText returns "" for a null value, so an empty cell still reaches the painter and
		// is dropped there when no lines result.
		String text = valueToText(value, style.getFormat());

		paintCellStyleString(g2, bounds, clip, text, style, isNumberPriority);

	}

    /**
     * Converts a value to display text. A Formula gives its result, or its own string form while
     * it has no result. The Format is then chosen by type: a DateFormat is applied only to a Date,
     * a NumberFormat is applied to any Number through its double value, and any other Format is
     * tried directly. A formatting failure falls back to Utils.objectToString. A null value gives
     * "".
     */
    public static String valueToText(Object value, Format format) {
		String valueString = null;
		
		if (value != null) {
            if (value instanceof Formula) {
                Formula formulaValue = (Formula) value;
                if (formulaValue.getResult() == null) {
					// An unevaluated formula is shown as its text and skips formatting entirely.
					return formulaValue.toString();
				}
                value = formulaValue.getResult();
			}
			
			// valueString is still null at this point, so only the presence of a format decides
			// whether a formatting branch runs.
			if (valueString == null && format != null) {
				if (format instanceof DateFormat) {
					if (value instanceof Date) {

						try {

							valueString = format.format(value);
						} catch (Exception e) {
							valueString = Utils.objectToString(value);
						}
					} else {
						// With a DateFormat, a value that is not a Date (for example the String
						// "2") is shown unformatted.
						valueString = Utils.objectToString(value);
					}
				} else if (format instanceof NumberFormat) {
					if (value instanceof Number) {
						try {
							// Every Number is widened to double before formatting, so Integer and
							// BigDecimal values go through the same NumberFormat call.
							double d = ((Number) value).doubleValue();

							valueString = ((NumberFormat) format).format(d);
                        } catch (Exception e) {
                            valueString = Utils.objectToString(value);
						}

					} else {
						// A non-numeric value under a NumberFormat is first turned into a string
						// and then parsed as a double. "3.5" is formatted as a number, while "abc"
						// fails to parse, and the empty catch keeps the plain string already
						// stored.
						valueString = Utils.objectToString(value);
						try {
							valueString = ((NumberFormat) format)
									.format(Double.parseDouble(valueString));
                        } catch (Exception e) {
						}
					}
				} else {
					try {
						valueString = format.format(value);
                    } catch (Exception e) {
                        valueString = Utils.objectToString(value);
					}
				}
			} else {
				// With no format, the value is converted to text directly.
				valueString = Utils.objectToString(value);
			}

		} else {
			valueString = "";
		}

		return valueString;

	}
    
    /**
     * Splits text into display lines for a horizontal cell. Null or empty text gives an empty
     * list, and a rotated style gives the whole text as a single entry. In wrap mode, words are
     * packed greedily into textWidth minus the left and right indents, measured with the style
     * font's character widths. In the other modes, text is split only at real line breaks and at
     * the two-character sequence backslash-n.
     */
    public static List getLineTextList(String text, Style style, double textWidth) {
        ArrayList array = new ArrayList();
        if (text == null || text.length() <= 0) {
            return array;
        }
        if (style == null) {
            FRContext frContext = FRContext.getFRContext();
            style = frContext.getDefaultValues().getStyle();
        }

        if (style.getRotation() != 0) {
            array.add(text);
            return array;
        }

        FRFont frFont = style.getFRFont();
        FontMetrics fmetric = GraphHelper.getFontMetrics(frFont);
        int textStyle = style.getTextStyle();

        if (textStyle == Style.TextStyle_WrapText) {
            // Usable width for packing. For example, textWidth 100 with indents 2 and 2 gives 96.
            double leftRightIndent = textWidth - style.getLeftIndent()
                    - style.getRightIndent();

            int lineLength = 0;
            int wordLength = 0;

            // Spaces before the first non-space character fall into the else branch and are kept
            // as part of the first word, so leading indentation survives wrapping.
            boolean isFirst = true;
            StringBuffer currentLine = new StringBuffer();
            StringBuffer currentWord = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A space ends a word. If the word fits on the line, the word and the space move
                // onto the line. If it does not fit, the space is dropped and the check below
                // flushes the line.
                if (c == ' ' && !isFirst) {
                    if (lineLength + wordLength <= leftRightIndent) {
                        currentLine.append(currentWord);
                        currentLine.append(c);
                        lineLength += wordLength;
                        lineLength += fmetric.charWidth(c);
                        currentWord.delete(0, currentWord.length());
                        wordLength = 0;
                    }
                } else if (c == '\n') {
                    // A real newline emits the line plus the pending word and resets both widths.
                    // The continue skips the overflow check, since nothing is pending.
                    array.add(currentLine.append(currentWord).toString());
                    currentWord.delete(0, currentWord.length());
                    wordLength = 0;
                    currentLine.delete(0, currentLine.length());
                    lineLength = 0;
                    continue;
                } else {
                    if (c != ' ') {
                        isFirst = false;
                    }
                    if (c == '\\') {
                        // a literal "\n" sequence also breaks the line
                        if (i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                            array.add(currentLine.append(currentWord).toString());
                            currentWord.delete(0, currentWord.length());
                            wordLength = 0;
                            currentLine.delete(0, currentLine.length());
                            lineLength = 0;
                            // Skips the 'n' so that the two characters act as a single break.
                            i++;
                            continue;
                        } else {
                            currentWord.append(c);
                            wordLength += fmetric.charWidth(c);
                        }
                    } else {
                        currentWord.append(c);
                        wordLength += fmetric.charWidth(c);
                    }
                }

                // While the line width plus the pending word width is within the usable width,
                // scanning simply continues.
                if ((lineLength + wordLength) <= leftRightIndent) {
                    continue;
                }

                // Overflow with a non-empty line: the line is emitted and the word carries over to
                // the next line. If the word alone is wider than the usable width, everything but
                // its last character is emitted as well, and the remaining width becomes that of
                // the current character.
                if (lineLength > 0) {
                    array.add(currentLine.toString());
                    currentLine.delete(0, currentLine.length());
                    lineLength = 0;
                    if (wordLength > leftRightIndent) {
                        array.add(currentWord.substring(0, currentWord.length() - 1));
                        currentWord.delete(0, currentWord.length() - 1);
                        wordLength = fmetric.charWidth(c);
                    }
                } else {
                    // Overflow on an empty line means the word alone is too wide. With characters
                    // 6 wide and usable width 20, "abcd" reaches 24 at 'd', so "abc" is emitted
                    // and "d" starts the next line.
                    array.add(currentWord.substring(0, currentWord.length() - 1));
                    currentWord.delete(0, currentWord.length() - 1);
                    wordLength = fmetric.charWidth(c);
                }
            }
            // The pending line and word are always added, so text ending in a newline yields a
            // trailing empty line in wrap mode.
            array.add(currentLine.append(currentWord).toString());
        } else {
            StringBuffer sb = new StringBuffer();
            // The loop keeps running past the end of the text while the buffer holds characters,
            // so the tail is flushed once. "a\nb" gives ["a","b"], and "a\n" gives only ["a"],
            // with no trailing empty line.
            for (int i = 0; i < text.length() || sb.length() > 0; i++) {
                if (i < text.length()) {
                    char c = text.charAt(i);
                    if (c == '\n') {
                        array.add(sb.toString());
                        sb.delete(0, sb.length());
                        continue;
                    }

                    if ((c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n')) {
                        i++;
                        array.add(sb.toString());
                        sb.delete(0, sb.length());
                        continue;
                    }

                    sb.append(c);
                    continue;
                }

                // Reached only after the text is exhausted. Clearing the buffer here ends the
                // loop.
                array.add(sb.toString());
                sb.delete(0, sb.length());
            }
        }
        return array;
    }
    
    /**
     * Lays out vertical text. Non-vertical styles fall back to the horizontal splitter, with
     * textHeight used as the width. Characters are stacked into columns ("rows") no taller than
     * textHeight minus the left and right indents, each character counting one font line height.
     * The result is read out by character position across the columns, so it holds single
     * characters and digit runs rather than lines.
     */
    public static List getLineTextList(String text, Style style, double textHeight, int direction) {
	    if(style.getIsVerticalText() != Style.VERTICALTEXT){
	    	return getLineTextList(text, style, textHeight);
	    }
	    
        ArrayList array = new ArrayList();
        if (text == null || text.length() <= 0) {
            return array;
        }

        if (style.getRotation() != 0) {
            array.add(text);
            return array;
        }
        
        ArrayList rows = new ArrayList();
        int maxLen = 0;
        
        FRFont frFont = style.getFRFont();
        FontMetrics fmetric = GraphHelper.getFontMetrics(frFont);

        // Each stacked character takes a full line height, whatever its width.
        int lineHeight = fmetric.getHeight();
        int textStyle = style.getTextStyle();

        if (textStyle == Style.TextStyle_WrapText) {
            double topBottomStyle = textHeight - style.getLeftIndent()
                    - style.getRightIndent();

            int lineLength = 0;
            int wordLength = 0;

            boolean isFirst = true;
            StringBuffer currentLine = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // After the first non-space character, spaces are skipped completely in vertical
                // layout.
                if (c == ' ' && !isFirst) {
                    continue;
                } else if (c == '\n') {
                   // A newline closes the current column and starts a new one.
                   rows.add(currentLine.toString());
                   currentLine.delete(0, currentLine.length());
                   lineLength = 0;
                   wordLength = 0;
                   continue;
                } else {
                    if (c != ' ') {
                        isFirst = false;
                    }
                    if (c == '\\') {
                        // The two-character backslash-n sequence also closes a column, and the 'n'
                        // is skipped.
                        if (i + 1 < text.length() && text.charAt(i + 1) == 'n') {
                            i++;
                            rows.add(currentLine.toString());
                            currentLine.delete(0, currentLine.length());
                            lineLength = 0;
                            wordLength ++;
                            maxLen = Math.max(maxLen, wordLength);
                            wordLength = 0;
                            continue;
                        } else {
                        	currentLine.append(c);
                            // The column grows by one line height per character. maxLen tracks the
                            // longest column, which bounds the read-out loop below.
                            lineLength += lineHeight;
                            wordLength++;
                            maxLen = Math.max(maxLen, wordLength);
                        }
                    } else {
                    	currentLine.append(c);
                        lineLength += lineHeight;
                        wordLength++;
                        maxLen = Math.max(maxLen, wordLength);
                    }
                }

                // Overflow example: line height 16 and usable height 50. Three characters reach 48
                // and fit, but the fourth reaches 64. The first three are emitted as a column, and
                // the fourth starts the next column with height 16 and count 1.
                if (lineLength <= topBottomStyle) {
                    continue;
                }

                rows.add(currentLine.substring(0, currentLine.length() - 1));
                currentLine.delete(0, currentLine.length() - 1);
                lineLength = lineHeight;
                wordLength--;
                maxLen = Math.max(maxLen, wordLength);
                wordLength = 1;
            }
            // The final column is always added, even when it is empty.
            rows.add(currentLine.toString());
        } else {
            // Without wrapping, line breaks and backslash-n sequences are dropped, and all
            // characters form one column. "ab\ncd" gives the column "abcd" with maxLen 4.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
            	if (i < text.length()) {
                    char c = text.charAt(i);
                    if (c == '\n') {
                    	continue;
                    }

                    if ((c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == 'n')) {
                        i++;
                        continue;
                    }

                    sb.append(c);
                    maxLen++;
                }
            }
            rows.add(sb.toString());
            sb.delete(0, sb.length());
        }
        
        // LEFT_TO_RIGHT reads the columns first to last. Any other direction reads them last to
        // first.
        boolean upToDown = false;
        if(direction == Style.LEFT_TO_RIGHT){
        	upToDown = true;
        }
        
        // consecutive digits are kept together as one entry
        StringBuffer buffer = new StringBuffer();
        // For each character position i, the i-th character of every column long enough is taken
        // in turn. With columns ["ab","c"] and LEFT_TO_RIGHT this gives "a", "c", "b". Consecutive
        // digits in this order are joined, so a column "12x" gives "12" and then "x".
        for(int i=0; i<maxLen; i++){
        	if(upToDown){
            	for(int j=0; j<rows.size(); j++){
            		if(((String)rows.get(j)).length() <= i){
            			continue;
            		}
            		
            		char c = ((String)rows.get(j)).charAt(i);
                	
                	if(isNum(String.valueOf(c))){
                		buffer.append(String.valueOf(c));
                    }else{
                    	// A non-digit first flushes any pending digit run, so digits keep their
                    	// place before the character that ends them.
                    	if(buffer.toString().length() != 0){
                    		array.add(buffer.toString());
                    	}
                    	array.add(String.valueOf(c));
                    	buffer = new StringBuffer();
                    }
            	}
            } else {
            	for(int j=rows.size()-1; j>=0; j--){
            		if(((String)rows.get(j)).length() <= i){
            			continue;
            		}
            		
            		char c = ((String)rows.get(j)).charAt(i);
                	
                	if(isNum(String.valueOf(c))){
                		buffer.append(String.valueOf(c));
                    }else{
                    	if(buffer.toString().length() != 0){
                    		array.add(buffer.toString());
                    	}
                    	array.add(String.valueOf(c));
                    	buffer = new StringBuffer();
                    }
            	}
            }
        	
        }
        
        
        // A digit run at the very end has no following character to flush it, so it is added here.
        if(buffer.toString().length() != 0){
        	array.add(buffer.toString());
    	}
        
        return array;
    }
    
    /**
     * True only when the whole string is a single digit character. "5" gives true, while "12" and
     * "" give false. The pattern is compiled on every call.
     */
    public static boolean isNum(String str){
    	Pattern pattern = Pattern.compile("\\d");   
        Matcher matcher = pattern.matcher(str);
        
        if (!matcher.matches()) {   
        	return false;
        } else {
        	return true;
        }
    }
    
	/**
	 * Computes the height a cell's value needs at the given width. A Formula without a result
	 * measures as empty text here, unlike valueToText, which would return the formula's own text.
	 */
	public static double analyzeCellElementPreferredHeight(CellElement cellElement, double width) {
		Object value = cellElement.getValue();
		Style style = cellElement._getStyleWithoutClone();

		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}
		if (value instanceof Formula) {
            if (((Formula) value).getResult() != null) {
				value = ((Formula) value).getResult();
			} else {
				value = "";
			}
		}

		String text = valueToText(value, style.getFormat());

		return analyzeCellElementPreferredHeight(text, style, width, null);
	}

	/**
	 * Returns 0 for null or empty text. A rotated style returns the height of the rotated text's
	 * bounding box. Otherwise the result is the number of lines from the horizontal splitter times
	 * the font height; 3 lines at height 15 give 45. With positions, the text is cut at the first
	 * position that falls strictly inside a line's band, and that position becomes the height.
	 */
	public static double analyzeCellElementPreferredHeight(String text,
			Style style,
			double width,
			DoubleList positionList) {

		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		if (text != null && text.length() > 0) {

			if (style.getRotation() != 0) {
                return GraphHelper.stringDimension(text, style.getFRFont(),
						-style.getRotation(),
                        BaseCoreConstants.DEFAULT_FRC).getHeight();
			}

			List textList = getLineTextList(text, style, width);
            FRFont font = style.getFRFont();
            FontMetrics fm = GraphHelper.getFontMetrics(font);
			double oneHeight = fm.getHeight();

			// Walks down in steps of one line height. With height 15, position 40 and four lines,
			// the bands (0,15) and (15,30) miss and (30,45) contains 40, so 40 is returned. If no
			// band matches, the total plus the font leading is returned.
			if (positionList != null && positionList.size() > 0) {
				double now = 0;
				for (int i = 0; i < textList.size(); i++) {

					int needIndex = -1;
					inner_for:
					for (int j = 0; j < positionList.size(); j++) {
						if (positionList.get(j) > now && positionList.get(j) < now + oneHeight) {
							needIndex = j;
							break inner_for;
						}
					}

					if (needIndex != -1) {
						now = positionList.get(needIndex);
						return now;
					}
					now += oneHeight;
				}

				return now + fm.getLeading();
			}

			return oneHeight * textList.size();

		}
		return 0;

	}

	/**
	 * Translates the origin to the bounds' top-left corner before clipping, so clip is taken in
	 * cell-local coordinates. The translation and the previous clip are restored after painting.
	 * The font and paint set during painting are not restored.
	 */
	public static void paintCellStyleString(Graphics2D g2,
			Rectangle2D bounds,
			Rectangle2D clip,
			String text, Style style, boolean isNumberPriority) {
		Shape oldClip = g2.getClip();

		g2.translate(bounds.getX(), bounds.getY());
		g2.clip(clip);

		paintCellStyleString(g2, bounds.getWidth(), bounds.getHeight(), text, style, isNumberPriority);

		g2.translate(-bounds.getX(), -bounds.getY());
		g2.setClip(oldClip);

	}

	/**
	 * Draws without page-break positions.
	 */
	public static void paintCellStyleString(Graphics2D g2, double width, double height,
			String text, Style style, boolean isNumberPriority) {
		paintCellStyleString(g2, width, height, text, style, isNumberPriority, null);

	}

	/*
	 * Alignment codes: horizontal 0 center, 2 left, 4 right, 6 fill;
	 * vertical 0 center, 1 top, 3 bottom.
	 * Text styles: 0 wrap, 1 single line, 2 reduce, 3 shrink to fit.
	 */
	public static void paintCellStyleString(Graphics2D g2, double width, double height,
			String text, Style style, boolean isNumberPriority, DoubleList positionList) {
		// Only null text returns here. Empty text goes on, and on the non-rotated paths it ends at
		// the empty-list check below.
		if (text == null || text.length() < 0) {
			return;
		}
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		FontRenderContext frc = g2.getFontRenderContext();

		FRFont frFont = style.getFRFont();
		FRContext context = FRContext.getFRContext();
		Locale locale = context.getLocale();
		// Under the English locale, text starting with either of the two listed characters is
		// drawn with the "Dialog" logical font at the same style and size.
		if (Locale.ENGLISH.equals(locale)) {
			if (text.startsWith("\u2193") || text.startsWith("\u2192")) {
				frFont = new FRFont("Dialog", frFont.getStyle(), frFont.getSize());
			}
		}
		// The font and paint are set only when they differ from the current ones, and both stay on
		// g2 after the method returns.
		if (!ComparatorUtils.equals(frFont, g2.getFont())) {
            g2.setFont(frFont);
		}

        Color fc = frFont.getForeground();
        if (!ComparatorUtils.equals(fc, g2.getPaint())) {
            g2.setPaint(fc);
        }

		// Metrics are read after the cell font is set. The shrink-to-fit branch changes the font
		// and therefore reads the metrics again.
		FontMetrics fmetric = g2.getFontMetrics();
		int hAlignment = style.getHorizontalAlignment();

		int textStyle = style.getTextStyle();
		// Rotated horizontal text is drawn once, centred on a point, with the style's angle
		// negated. No line splitting or wrapping takes place.
		if (style.getRotation() != 0 && style.getIsVerticalText() == Style.HORIZONTALTEXT) {
			Map attr = createFontAttributeMap(frFont);
			AffineTransform affineTransform = new AffineTransform();
			affineTransform.rotate(-Math.toRadians(style.getRotation()));
			attr.put(TextAttribute.TRANSFORM, new TransformAttribute(affineTransform));

            // The centre starts at the middle of the cell. When the rotated box is narrower than
            // the cell, LEFT moves the centre to half the box width, and RIGHT moves it to the
            // right edge less half the box less leftIndent times cos(angle). With width 100, box
            // 40 and indent 0, RIGHT gives 80.
            double valueX = width / 2;
            double valueY = height / 2;
            Dimension2D dims = GraphHelper.stringDimension(text, style.getFRFont(),
                    -style.getRotation(), frc);
            if (dims.getWidth() < width) {
                if (hAlignment == SwingConstants.LEFT) {
                    valueX = dims.getWidth() / 2;
                } else if (hAlignment == SwingConstants.RIGHT) {
                    valueX = width - dims.getWidth() / 2 - style.getLeftIndent() * Math.cos(Math.toRadians(style.getRotation()));
                }
            }
            // The vertical placement mirrors the horizontal one, using sin(angle), and it also
            // uses the left indent.
            if (dims.getHeight() < height) {
                if (style.getVerticalAlignment() == SwingConstants.TOP) {
                    valueY = dims.getHeight() / 2;
                } else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
                    valueY = height - dims.getHeight() / 2 - style.getLeftIndent() * Math.sin(Math.toRadians(style.getRotation()));
                }
            }

            GraphHelper.drawRotatedString(g2, text, valueX, valueY, -style.getRotation());

            return;
		}

		// Vertical text is split against the cell height in the style's text direction. Horizontal
		// text is split against the width.
		List lineTextList;
		if (style.getIsVerticalText() == Style.VERTICALTEXT) {
			lineTextList = getLineTextList(text, style, height, style.getTextDirection());
		} else {
			lineTextList = getLineTextList(text, style, width);
		}
		// Nothing is drawn for a zero or negative width, or when splitting produced no lines.
		if (width <= 0 || lineTextList.size() == 0) {
			return;
		}

		int lineAcent = fmetric.getAscent();
		int lineHeight = fmetric.getHeight();

        double origY = 0;

		int totalHeight = lineHeight * lineTextList.size();

		// CENTER offsets the block only when it is shorter than the cell; a taller block starts at
		// the top. BOTTOM can give a negative start, so the top lines fall outside the cell.
		// Example: height 50 with 2 lines of 15 gives a CENTER start of 10.
		if (style.getVerticalAlignment() == SwingConstants.CENTER) {
			if (height > totalHeight) {
				origY = (height - totalHeight) / 2;
			}
		} else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
			origY = height - totalHeight - style.getDownIndent();
		} else if (style.getVerticalAlignment() == SwingConstants.TOP) {
			origY += style.getUpIndent();
		}

		// drawString positions text by its baseline, so the ascent is added to get the first
		// baseline. With start 10 and ascent 12, the first baseline is at 22.
		origY += lineAcent;
		// Single-line-adjust mode. A line wider than the usable width is measured at font sizes
		// reduced one step at a time until it fits or the size reaches 1. The drawing is then
		// squeezed horizontally by reducedWidth/nWidth, keeping the original font. Example: 120
		// wide against 100 usable, fitting at 98, gives a scale of about 0.817.
		if (textStyle == Style.TextStyle_SingleLineAdjustFont) {

			// crtFont lives outside the loop, so each later line starts shrinking from the size
			// the previous line reached.
			FRFont crtFont = frFont;

			for (int i = 0; i < lineTextList.size(); i++) {

				int nWidth = fmetric.stringWidth((String) lineTextList.get(i));
				int reducedWidth = nWidth;

				boolean needScaled = false;
				if (nWidth > width - style.getLeftIndent() - style.getRightIndent()) {
					needScaled = true;
					while (crtFont.getSize() > 1) {
						crtFont = new FRFont(frFont.getName(), frFont.getStyle(), crtFont.getSize() - 1);
						StyleUtils.copyReportFontAttributes(frFont, crtFont);
						reducedWidth = GraphHelper.getFontMetrics(crtFont).stringWidth((String) lineTextList.get(i));

						if (!(reducedWidth > width - style.getLeftIndent() - style.getRightIndent())) {
							g2.scale((double) reducedWidth / nWidth, 1.0d);
							break;
						}
					}
					// When shrinking ran all the way down to size 1, the scale for the smallest
					// measured width is applied here.
					if (crtFont.getSize() == 1) {
						g2.scale((double) reducedWidth / nWidth, 1.0d);
					}
				}
				// The x position is computed from the unscaled width. Because it is drawn under
				// the current scale, it is scaled too.
				double strStartX = style.getLeftIndent();

				if (hAlignment == SwingConstants.CENTER) {
					strStartX = (width - nWidth - style.getRightIndent()) / 2.0;
				} else if (hAlignment == SwingConstants.RIGHT) {
					strStartX = width - style.getRightIndent() - nWidth;
				}

				// Fill alignment (code 6) without squeezing spreads the characters evenly. The
				// first character starts at the left indent and the last ends at the right indent.
				// Example: usable width 100, "abc" with a last character 10 wide gives an interval
				// of 45 and x positions 0, 45 and 90.
				if (hAlignment == 6 && !needScaled) {
					String s = (String) lineTextList.get(i);
					double fillInterval = (width - style.getLeftIndent()
							- style.getRightIndent()
							- fmetric.charWidth(s.charAt(s.length() - 1))) / (s.length() - 1);
					for (int j = 0; j < s.length(); j++) {
						char ch = s.charAt(j);
						String temp = new String(new StringBuffer().append(ch));
						double drawValueX = style.getLeftIndent() + j * fillInterval;
						GraphHelper.drawString(g2, temp, drawValueX, origY);
					}
				} else {
					GraphHelper.drawString(g2, (String) lineTextList.get(i), strStartX, origY);
				}
				origY += lineHeight;

				// The same width test as needScaled decides when to undo the squeeze, so only
				// squeezed lines are rescaled, by the inverse ratio.
				if (nWidth > width - style.getLeftIndent() - style.getRightIndent()) {
					g2.scale((double) nWidth / reducedWidth, 1.0d);
				}
			}
			return;
		} else if (textStyle == 3) {

			// Shrink-to-fit mode. The text is first wrapped character by character with the
			// current font. If that fails, size 8 is tried. If even size 8 overflows, only the
			// rows that fit are kept. Otherwise findMatchFont searches for a size between the cell
			// font and 8.
			Font resultFont = frFont;
			Font smallFont = new FRFont(frFont.getFontName(),
				frFont.getStyle(), 8);

			int leftIndent = style.getLeftIndent();
			int rightIndent = style.getRightIndent();

			Map reMap = checkIn(g2, g2.getFont(), text, width - leftIndent
				- rightIndent, height);
			Boolean flag = (Boolean) reMap.get("FLAG");
			List valueList = (List) reMap.get("VALUELIST");

			lineTextList = valueList;
			boolean reduced = false;
			// The Boolean from the map is auto-unboxed, so checkIn must always store FLAG, which
			// it does.
			if (flag) {
				reduced = true;
			}
			if (!reduced) {

				reMap = checkIn(g2, smallFont, text, width - leftIndent
					- rightIndent, height);
				flag = (Boolean) reMap.get("FLAG");
				valueList = (List) reMap.get("VALUELIST");

				lineTextList = valueList;
				if (!flag) {
					// even the smallest font overflows: show only the rows that fit
					g2.setFont(smallFont);
					int tempFontSize = g2.getFontMetrics().getHeight();
					// The number of rows that fit is the cell height divided by the line height,
					// rounded down; height 40 with line height 11 gives 3. FLAG false means more
					// rows than that, so subList stays within range.
					int showLinesCount = (int) (height / tempFontSize);
					lineTextList = valueList.subList(0, showLinesCount);
					resultFont = smallFont;
				} else {
					// checkIn left smallFont on g2, and findMatchFont starts from g2's current
					// font, so the cell font is restored first.
					g2.setFont(frFont);
					reMap = findMatchFont(g2, null, 8, text, width
						- leftIndent - rightIndent, height, false);
					resultFont = (Font) reMap.get("FONT");
					lineTextList = (ArrayList) reMap.get("VALUELIST");
				}
			}

			// The chosen font is applied before the metrics are read again, so ascent, line height
			// and widths below all come from it.
			g2.setFont(resultFont);
			int lineTextListSize = lineTextList.size();
			double origX = style.getLeftIndent();

			lineAcent = g2.getFontMetrics().getAscent();
			lineHeight = g2.getFontMetrics().getHeight();
			origY = 0;

			totalHeight = lineHeight * lineTextList.size();

			if (style.getVerticalAlignment() == SwingConstants.CENTER) {
				if (height > totalHeight) {
					origY = (height - totalHeight) / 2;
				}
			} else if (style.getVerticalAlignment() == SwingConstants.BOTTOM) {
				origY = height - totalHeight - style.getDownIndent();
			} else if (style.getVerticalAlignment() == SwingConstants.TOP) {
				origY += style.getUpIndent();
			}

			origY += lineAcent;

			for (int i = 0; i < lineTextListSize; i++) {
				int nWidth = g2.getFontMetrics().stringWidth((String) lineTextList.get(i));
				// In this mode CENTER ignores both indents, while RIGHT still subtracts the right
				// indent.
				if (hAlignment == SwingConstants.CENTER) {
					origX = (width - nWidth) / 2.0;
				} else if (hAlignment == SwingConstants.RIGHT) {
					origX = width - style.getRightIndent() - nWidth;
				}

				GraphHelper.drawString(g2, (String) lineTextList.get(i), origX, origY);

				origY += g2.getFontMetrics().getHeight();
			}

			return;
		} else {

			// Drawing with page-break positions. Lines start at y 0, and vertical alignment is
			// ignored. When a position falls strictly inside the current line's band, the line is
			// moved down to start at that position and tried again.
			if (positionList != null && positionList.size() > 0) {
				double now = 0;
				for (int i = 0; i < lineTextList.size(); i++) {

					int needIndex = -1;
					inner_for:
					for (int j = 0; j < positionList.size(); j++) {
						if (positionList.get(j) > now && positionList.get(j) < now + lineHeight) {
							needIndex = j;
							break inner_for;
						}
					}

					if (needIndex != -1) {
						now = positionList.get(needIndex);
						i--;
					} else {
						int nWidth = fmetric.stringWidth((String) lineTextList.get(i));
						double strStartX = style.getLeftIndent();
						if (hAlignment == SwingConstants.CENTER) {
							strStartX = (width - nWidth) / 2.0;
						} else if (hAlignment == SwingConstants.RIGHT) {
							strStartX = width - style.getRightIndent() - nWidth;
						}

						GraphHelper.drawString(g2, (String) lineTextList.get(i), strStartX, now + lineAcent);
						now += lineHeight;
					}
				}

				return;
			}

			for (int i = 0; i < lineTextList.size(); i++) {
				int nWidth = fmetric.stringWidth((String) lineTextList.get(i));
				boolean needScaled = false;
				// needScaled only marks a line wider than the usable width. This branch never
				// scales anything.
				if (nWidth > width - style.getLeftIndent() - style.getRightIndent()) {
					needScaled = true;
				}

				double strStartX = style.getLeftIndent();
				if (hAlignment == SwingConstants.CENTER) {
					strStartX = (width - nWidth) / 2.0;
				} else if (hAlignment == SwingConstants.RIGHT) {
					strStartX = width - style.getRightIndent() - nWidth;
				}
				// Fill spreading applies to every line in wrap mode, and to single-line mode when
				// the text fits. An empty line gets interval 0 and draws nothing.
				if (hAlignment == 6 && textStyle == Style.TextStyle_WrapText || (hAlignment == 6 && textStyle == Style.TextStyle_SingleLine && !needScaled)) {
					String s = (String) lineTextList.get(i);
					double fillInterval = s.length() == 0 ? 0 : (width - style.getLeftIndent()
							- style.getRightIndent()
							- fmetric.charWidth(s.charAt(s.length() - 1))) / (s.length() - 1);
					for (int j = 0; j < s.length(); j++) {
						char ch = s.charAt(j);
						String temp = new String(new StringBuffer().append(ch));
						double drawValueX = style.getLeftIndent() + j * fillInterval;
						// In single-line mode only the first entry is drawn with spreading, so
						// text after a line break is not shown.
						if (style.getTextStyle() != Style.TextStyle_SingleLine || i == 0) {
							GraphHelper.drawString(g2, temp, drawValueX, origY);
						}

					}

				} else if (hAlignment == 6 && textStyle == Style.TextStyle_SingleLine && needScaled) {
					String s = (String) lineTextList.get(i);
					StringBuffer text2 = new StringBuffer();
					for (int j = 0; j < s.length(); j++) {
						char ch = s.charAt(j);
						text2.append(ch);
						if (fmetric.stringWidth(new String(text2)) > width) {

							char[] c = new char[j];
							text2.getChars(0, j, c, 0);
							GraphHelper.drawString(g2, new String(c), strStartX, origY);
							break;
						}

					}
				} else {
					GraphHelper.drawString(g2, (String) lineTextList.get(i), strStartX, origY);
				}
				origY += lineHeight;
			}
			return;
		}

	}

	/**
	 * Wraps text at exact pixel width, character by character and ignoring word boundaries, and
	 * checks whether the rows fit the height. It returns a map with "FLAG" (a Boolean, true when
	 * the row count is at most the number of rows that fit) and "VALUELIST" (the rows). fullFont
	 * is left set on g2. Example: characters 6 wide, width 20 and "abcdefg" give "abc", "def" and
	 * "g".
	 */
	public static Map checkIn(Graphics2D g2, Font fullFont, String text, double cellWidth, double cellHeight){
		boolean flag = false;
		Map valueList = new HashMap();
		
		g2.setFont(fullFont);
		int tempFontSize = g2.getFontMetrics().getHeight();
		int showLinesCount = (int) (cellHeight / tempFontSize);
		int len = text.length();
		StringBuffer sb = new StringBuffer();
		List WRAPStyleText = new ArrayList();
		for (int i = 0; i < len; i++) {
			int w1 = g2.getFontMetrics().stringWidth(sb.toString());
			if (w1 == cellWidth) {
				WRAPStyleText.add(sb.toString());
				sb = new StringBuffer();
			} else {
				sb.append(text.charAt(i));
				int w2 = g2.getFontMetrics().stringWidth(sb.toString());
				
				// A row that fills the width exactly is closed at once, without waiting for the
				// next character.
				if (w2 == cellWidth) {
					WRAPStyleText.add(sb.toString());
					sb = new StringBuffer();
				} else if (w2 > cellWidth) {
					// The overshooting character starts the next row. A single character wider
					// than the cell yields an empty row before it.
					WRAPStyleText.add(sb.toString().substring(0,sb.length()-1));
					sb = new StringBuffer();
					sb.append(text.charAt(i));
				}
			}
			// The last row is added at the final index even when it is empty, for example after an
			// exact fill, and that empty row counts toward FLAG. Empty text adds no rows and so
			// always fits.
			if (i == len-1) {
				WRAPStyleText.add(sb.toString());
			}
			
		}
		
		if (WRAPStyleText.size() <= showLinesCount) {
			flag = true;
		}
		valueList.put("FLAG", flag);
		valueList.put("VALUELIST", WRAPStyleText);
		return valueList;
	}

    /**
     * Recursively halves the gap between g2's current font size and the lower bound fontSize. A
     * size that does not fit is replaced by the midpoint. Once a size fits, the bound is raised
     * toward it until the midpoint equals the bound, and that size is returned with its rows in
     * "FONT" and "VALUELIST". Example from 20 with bound 8: 20 fails, 14 fits, and the bound moves
     * 11, 12, 13, so 14 is returned.
     */
    public static Map findMatchFont(Graphics2D g2, List preline,
                                int fontSize, String value, double cellWidth, double cellHeight,
                                boolean fontflag) {
		Font minFont = countFont(g2.getFont(), fontSize);
		Map flagMap = new HashMap();
		
		Map keyReMap = checkIn(g2, g2.getFont(), value, cellWidth, cellHeight);
		List vl = (List) keyReMap.get("VALUELIST");
		
		// The gap is closed when the integer midpoint equals the bound, meaning the sizes differ
		// by at most one. The current font is then returned whether it fits or not.
		if (minFont.getSize() != fontSize) {
			if ((Boolean) keyReMap.get("FLAG")) {
				fontSize = minFont.getSize();
				flagMap = findMatchFont(g2, vl, fontSize, value, cellWidth,
						cellHeight, true);
			} else {
				// fontflag marks a call made after a fitting size was found. In that case the rows
				// passed in as preline are returned with the current font.
				if (fontflag) {
					flagMap.put("FONT", g2.getFont());
					flagMap.put("VALUELIST", preline);
					return flagMap;
				}
				// The smaller midpoint font is set on g2 before recursing, so the next call
				// measures with it.
				g2.setFont(minFont);
				flagMap = findMatchFont(g2, null, fontSize, value, cellWidth,
						cellHeight, false);
			}
		} else {
			flagMap.put("FONT", g2.getFont());
			flagMap.put("VALUELIST", vl);
		}
		return flagMap;
	}

    /**
     * Returns a plain Font with only the name and style of curFont, at the midpoint size rounded
     * down. Sizes 20 and 8 give 14, and 9 and 8 give 8.
     */
    public static Font countFont(Font curFont, int minFontSize) {
		int curSize = curFont.getSize();	
		int needSize = (curSize + minFontSize) / 2;	
		Font fontnew = new Font(curFont.getName(),
			curFont.getStyle(), needSize);
		
		return fontnew;
	}

	/**
	 * Builds a barcode for code and centres it in the cell. If the code is rejected, a barcode
	 * with default attributes and no code is drawn instead. If that fails too, the error is logged
	 * and nothing is drawn. style must be non-null here.
	 */
	public static void paintBarcode(Graphics2D g2, double width, double height, String code, Style style, BarcodeAttr attr) {

		BarcodeImpl impl;
		try {
			impl = BarCodeUtils.getBarcodeImpl(attr, code);
        } catch (BarcodeException e) {
            try {
				impl = BarCodeUtils.getBarcodeImpl(new BarcodeAttr(), null);
            } catch (BarcodeException e1) {
				FRCoreContext.log(e1);
                return;
            }
        }

		// Font and foreground colour come from the style font. The background colour is taken only
		// from a solid ColorBackground.
		if (style.getFRFont() != null) {
			impl.setFont(style.getFRFont());
			impl.setForeground(style.getFRFont().getForeground());
		}
		Background bg = style.getBackground();
		if (bg != null && bg instanceof ColorBackground) {
			impl.setBackground(((ColorBackground) bg).getColor());
		}

		// Centring offsets are truncated to int. A 150×40 barcode in a 200×80 cell is drawn at
		// (25,20). A barcode larger than the cell gets negative offsets.
		double distX = (width - impl.getWidth()) / 2;
		double distY = (height - impl.getHeight()) / 2;

		impl.draw(g2, (int) distX, (int) distY);

	}

	/**
	 * Draws text into a cell divided by lines from its top-left corner. BiasTextPainter supplies
	 * the line end points, the angles and one text segment per wedge, which is one more segment
	 * than there are lines. All drawing uses a copy of g2, so the translation, clip, font and
	 * paint set here do not reach the caller's graphics. Every segment must be non-empty, because
	 * its first character is measured.
	 */
	public static void paintBiasString(Graphics2D g2, Rectangle2D bounds, Rectangle2D clip, String text, Style style) {
		Graphics2D temp = (Graphics2D) g2.create();
		temp.translate(bounds.getX(), bounds.getY());
		temp.clip(clip);


		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		if (text != null && text.length() > 0) {
			FRFont frFont = style.getFRFont();
			if (!ComparatorUtils.equals(frFont, temp.getFont())) {
				temp.setFont(frFont);
			}


			Color fc = frFont.getForeground();
			if (!ComparatorUtils.equals(fc, temp.getPaint())) {
				temp.setPaint(fc);
			}

			FontMetrics fm = GraphHelper.getFontMetrics(frFont);

			// drawText receives the font leading as its descent offset and the ascent for the
			// baseline, and it uses the full font height as its row step.
			int left_descent = fm.getLeading();
			int lbmAscent = fm.getAscent();
			int lbmDescent = fm.getHeight();
			BiasTextPainter painter = new BiasTextPainter(text);
			painter.generateLineEndList(bounds.getWidth(), bounds.getHeight());
			
			String str = (String)painter.getTextList().get(0);
			double cWidth = fm.charWidth(str.charAt(0));
			double angle1 = 0;
			double angle2 = (Double) painter.getAngleList().get(0);
			// The first wedge lies between the top edge (angle 0) and the first line, and its
			// outer corner is the top-right corner.
			Point2D left = new Point2D.Double(bounds.getWidth(), 0);
			Point2D bottom = (Point2D)painter.getLineEndList().get(0);
			drawText(temp, str, angle1, angle2, fm, left, bottom, (float)left_descent, (float)lbmAscent, lbmDescent, cWidth);
			
			int listSize = painter.getLineEndList().size();
			// Each middle wedge is bounded by two consecutive lines, using their angles and their
			// end points.
			for (int k = 1; k < listSize; k++) {
				angle1 = (Double) painter.getAngleList().get(k - 1);
				angle2 = (Double) painter.getAngleList().get(k);
				left = (Point2D) painter.getLineEndList().get(k - 1);
				bottom = (Point2D) painter.getLineEndList().get(k);
				str = (String)painter.getTextList().get(k);
				cWidth = fm.charWidth(str.charAt(0));
				drawText(temp, str, angle1, angle2, fm, left, bottom, (float)left_descent, (float)lbmAscent, lbmDescent, cWidth);
			}
			
			// The last wedge lies between the last line and the left edge (angle 90), and its
			// lower corner is the bottom-left of the cell.
			str = (String)painter.getTextList().get(listSize);
			cWidth = fm.charWidth(str.charAt(0));
			angle1 = (Double) painter.getAngleList().get(listSize - 1);
			angle2 = 90;
			left = (Point2D) painter.getLineEndList().get(listSize - 1);
			bottom = new Point2D.Double(0, bounds.getHeight());
			drawText(temp, str, angle1, angle2, fm, left, bottom, (float)left_descent, (float)lbmAscent, lbmDescent, cWidth);
			// The dividing lines are drawn last, in the font colour, from the origin to each end
			// point.
			for (int k = 0; k < listSize; k++) {
				Point2D point = (Point2D) painter.getLineEndList().get(k);
				temp.draw(new Line2D.Double(0, 0, point.getX(), point.getY()));
			}
		}
	}


	/**
	 * Fills one wedge between two rays from the origin, at angle1 and angle2 degrees below the top
	 * edge, row by row. A ray at angle a passes through x = y / tan(a). The text is tokenised on
	 * spaces, with the spaces kept. A word that overflows the row moves to the next row, and a
	 * word too long for any row is broken by character. Setting y to -1 stops all further rows.
	 */
	private static void drawText(Graphics2D g2, String str, double angle1, double angle2, FontMetrics fm, Point2D left,
			Point2D bottom, float descent, float acent, double leading, double charWidth) {
		
		StringBuffer sb = new StringBuffer();
		double tempCharWidth = 0;
		double x = 0;
		double y = 0;
		
		// y == -1 marks that no further text fits into the area
		if (angle1 == 0) {
			// Top wedge. Each row's left edge is where the angle2 ray meets the row's bottom, and
			// its right limit is the corner's x. With angle2 45° and row height 15, the first row
			// starts at x = 15.
			y = 0;
			x = leading / Math.tan(angle2 / 180 * Math.PI);
			// If not even one character fits on the first row, the wedge is marked full at once.
			if (x + charWidth > left.getX()) {
				y = -1;
			}
			double nextX = left.getX();
			double nextY = y + leading;
			double nextLeft = (nextY + leading) / Math.tan(angle2 / 180 * Math.PI);
			double nextUp = left.getX();
			
			StringTokenizer tempText = new StringTokenizer(str, " ", true);
			while (tempText.hasMoreTokens() && y != -1) {
				String word = tempText.nextToken();
				// An empty buffer means a fresh row. A word that does not fit whole is placed one
				// character at a time and flushed as each row fills.
				if (sb.length() == 0) {
					if (fm.stringWidth(word) + x <= nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						int wordSize = word.length();
						for (int index1 = 0; index1 < wordSize && y != -1; index1++) {
							if (x + tempCharWidth +
								fm.charWidth(word.charAt(index1)) <= nextX) {
								sb.append(word.charAt(index1));
								tempCharWidth += fm.charWidth(word.charAt(index1));
							} else {
								String tempPrint = sb.toString();
								g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
								tempCharWidth = 0;
								sb.delete(0, sb.length());
								
								sb.append(word.charAt(index1));
								tempCharWidth = fm.charWidth(word.charAt(index1));
								x = nextLeft;
								y = nextY;
								
								// Drawing stops when the next row would pass the wedge's bottom,
								// or when its first character would cross the corner's x.
								if (y + leading > bottom.getY()) {
									y = -1;
								}
								if (x + fm.charWidth(sb.charAt(0)) > left.getX()) {
									y = -1;
								}
								nextY += leading;
								nextLeft = (nextY + leading) / Math.tan(angle2 / 180 * Math.PI);
							}
						}
					}
				} else {
					if (fm.stringWidth(word) + x + tempCharWidth <= nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						// A word that fits whole on the next row flushes the current row and moves
						// there. Otherwise it is split across rows by character.
						if (fm.stringWidth(word) + nextLeft <= nextUp) {
							String tempPrint = sb.toString();
							g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
							tempCharWidth = 0;
							sb.delete(0, sb.length());

							sb.append(word);
							tempCharWidth = fm.stringWidth(word);

							x = nextLeft;
							y = nextY;
							nextX = nextUp;
							
							if (y + leading > bottom.getY()) {
								y = -1;
							}
							if (x + fm.charWidth(sb.charAt(0)) > left.getX()) {
								y = -1;
							}
							nextY += leading;
							nextLeft = (nextY + leading) / Math.tan(angle2 / 180 * Math.PI);
						} else {
							for (int index2 = 0; index2 < word.length() && y != -1; index2++) {
								if (tempCharWidth + fm.charWidth(word.charAt(index2)) + x <= nextX) {
									sb.append(word.charAt(index2));
									tempCharWidth += fm.charWidth(word.charAt(index2));
								} else {
									String tempPrint = sb.toString();
									g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
									tempCharWidth = 0;
									sb.delete(0, sb.length());
										
									sb.append(word.charAt(index2));
									tempCharWidth += fm.charWidth(word.charAt(index2));
									x = nextLeft;
									y = nextY;
									
									if (y + leading > bottom.getY()) {
										y = -1;
									}
									if (x + fm.charWidth(sb.charAt(0)) > left.getX()) {
										y = -1;
									}
									nextY += leading;
									nextLeft = (nextY + leading) / Math.tan(angle2 / 180 * Math.PI);
								}
							}
						}
					}
				}
			}
		} else if (angle2 == 90) {
			// Left-edge wedge. Rows start at x 0 and end where the angle1 ray is at the row's top;
			// that limit becomes the corner's x once the row is below the corner. The first row is
			// placed low enough for one character. With angle1 45° and character width 10, y is 10
			// and the limit is 10.
			y = (charWidth * Math.tan(angle1 / 180 * Math.PI));
			if (y + leading > bottom.getY()) {
				y = -1;
			}
			x = 0;
			double nextX = 0;
			double nextY = 0;
			double left2 = 0;
			double leftTilt2 = 0;
			if (y <= left.getY()) {
				nextX = y / Math.tan(angle1 / 180 * Math.PI);
			} else {
				nextX = left.getX();
			}
			nextY = y + leading;
			if (nextY <= left.getY()) {
				left2 = nextY / Math.tan(angle1 / 180 * Math.PI);
			} else {
				left2 = left.getX();
			}
			StringTokenizer tempText = new StringTokenizer(str, " ", true);
			while(tempText.hasMoreTokens() && y != -1) {
				String word = tempText.nextToken();
				// A buffer holding only a single space also counts as a fresh row, so a row is not
				// started with a lone space.
				if (sb.length() == 0 || (sb.length() == 1 && sb.charAt(0) == ' ')) {
					if (fm.stringWidth(word) + x + tempCharWidth <= nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						int wordSize = word.length();
						for (int index2 = 0; index2 < wordSize && y != -1; index2++) {
							if (x + tempCharWidth +
								fm.charWidth(word.charAt(index2)) <= nextX) {
								sb.append(word.charAt(index2));
								tempCharWidth += fm.charWidth(word.charAt(index2));
							} else {
								String tempPrint = sb.toString();
								g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
								tempCharWidth = 0;
								sb.delete(0, sb.length());
									
								sb.append(word.charAt(index2));
								tempCharWidth = fm.charWidth(word.charAt(index2));
								x = leftTilt2;
								y = nextY;
								nextX = left2;
								
								if (y + leading > bottom.getY()) {
									y = -1;
								}
								nextY += leading;
								// leftTilt2 is reset to 0 every time, so every row in this wedge
								// starts at the left edge.
								leftTilt2 = 0;
								if (nextY <= left.getY()) {
									left2 = nextY / Math.tan(angle1 / 180 * Math.PI);
								} else {
									left2 = left.getX();
								}
							}								
						}
					}
				} else {
					if (fm.stringWidth(word) + x + tempCharWidth <= nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						if (fm.stringWidth(word) + leftTilt2 <= left2) {
							String tempPrint = sb.toString();
							g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
							tempCharWidth = 0;
							sb.delete(0, sb.length());

							sb.append(word);
							tempCharWidth = fm.stringWidth(word);

							x = leftTilt2;
							y = nextY;
							nextX = left2;
							
							if (y + leading > bottom.getY()) {
								y = -1;
							}
							nextY += leading;
							leftTilt2 = 0;
							if (nextY <= left.getY()) {
								left2= nextY / Math.tan(angle1 / 180 * Math.PI);
							} else {
								left2 = left.getX();
							}
						} else {
							for (int index2 = 0; index2 < word.length() && y != -1; index2++) {
								if (tempCharWidth + fm.charWidth(word.charAt(index2)) + x <= nextX) {
									sb.append(word.charAt(index2));
									tempCharWidth += fm.charWidth(word.charAt(index2));
								} else {
									String tempPrint = sb.toString();
									g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
									tempCharWidth = 0;
									sb.delete(0, sb.length());
									
									sb.append(word.charAt(index2));
									tempCharWidth = fm.charWidth(word.charAt(index2));
									
									x = leftTilt2;
									y = nextY;
									nextX = left2;
									
									if (y + leading > bottom.getY()) {
										y = -1;
									}
									nextY += leading;
									leftTilt2 = 0;
									if (nextY <= left.getY()) {
										left2 = nextY / Math.tan(angle1 / 180 * Math.PI);
									} else {
										left2 = left.getX();
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Between two sloped rays, the first row's top y is solved so that one character fits
			// between the angle2 ray at the row bottom and the angle1 ray at the row top. With t1
			// = tan 30°, t2 = tan 60°, row height 15 and character width 10, y is about 16.2 and x
			// is about 18.0.
			y = (leading * Math.tan(angle1  / 180 * Math.PI) +
					charWidth * Math.tan(angle1  / 180 * Math.PI) *
					Math.tan(angle2  / 180 * Math.PI)) /
					(Math.tan(angle2  / 180 * Math.PI) -
							Math.tan(angle1  / 180 * Math.PI));
			if (y + leading > bottom.getY()) {
				y = -1;
			}
			// This x equals (y + leading) / tan(angle2), which is the row start on the lower ray.
			x = y / Math.tan(angle1  / 180 * Math.PI) - charWidth;
			if (x > left.getX()) {
				y = -1;
			}
			
			double nextX = 0;
			double nextY = 0;
			double nextUp = 0;
			double nextLeft = 0;
			
			if (y < left.getY()) {
				nextX = y / Math.tan(angle1 / 180 * Math.PI);
			} else {
				nextX = left.getX();
			}
			nextY = y + leading;
			// nextUp is the next row's start on the angle2 ray at that row's bottom. nextLeft is
			// its right limit on the angle1 ray at its top, clamped to the corner's x.
			nextUp = nextY / Math.tan(angle2 / 180 * Math.PI) + leading / Math.tan(angle2 / 180 * Math.PI);
			if (nextY < left.getY()) {
				nextLeft = nextY / Math.tan(angle1  / 180 * Math.PI);
			} else {
				nextLeft = left.getX();
			}
			
			StringTokenizer tempText = new StringTokenizer(str, " ", true);
			while (tempText.hasMoreTokens() && y != -1) {
				String word = tempText.nextToken();
				
				if (sb.length() == 0) {
					if (fm.stringWidth(word) + x <= nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						int wordSize = word.length();
						for (int index2 = 0; index2 < wordSize && y != -1; index2++) {
							if (x + tempCharWidth +
								fm.charWidth(word.charAt(index2)) <= nextX) {
								sb.append(word.charAt(index2));
								tempCharWidth += fm.charWidth(word.charAt(index2));
							} else {
								String tempPrint = sb.toString();
								g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
								tempCharWidth = 0;
								sb.delete(0, sb.length());
									
								sb.append(word.charAt(index2));
								tempCharWidth = fm.charWidth(word.charAt(index2));
								
								x = nextUp;
								y = nextY;
								nextX = nextLeft;
								
								if (y + leading > bottom.getY()) {
									y = -1;
								}
								if (x + tempCharWidth > left.getX()) {
									y = -1;
								}
								// The next row position is recomputed from the new y, so after the
								// wedge is marked full these values are no longer used.
								nextY = y + leading;
								nextUp = nextY / Math.tan(angle2 / 180 * Math.PI) + leading / Math.tan(angle2 / 180 * Math.PI);
								if (nextY < left.getY()) {
									nextLeft = nextY / Math.tan(angle1 / 180 * Math.PI);
								} else {
									nextLeft = left.getX();
								}
							}
						}
					}
				} else {
					if (fm.stringWidth(word) + x + tempCharWidth < nextX) {
						sb.append(word);
						tempCharWidth += fm.stringWidth(word);
					} else {
						if (fm.stringWidth(word) + nextUp < nextLeft) {
							String tempPrint = sb.toString();
							g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
							tempCharWidth = 0;
							sb.delete(0, sb.length());

							sb.append(word);
							tempCharWidth = fm.stringWidth(word);

							x = nextUp;
							y = nextY;
							nextX = nextLeft;
							
							if (y + leading > bottom.getY()) {
								y = -1;
							}
							if (x > left.getX()) {
								y = -1;
							}
							nextY = y + leading;
							nextUp = nextY / Math.tan(angle2  / 180 * Math.PI) + leading / Math.tan(angle2  / 180 * Math.PI);
							if (nextY < left.getY()) {
								nextLeft = nextY / Math.tan(angle1 / 180 * Math.PI);
							} else {
								nextLeft = left.getX();
							}
						} else {
							for (int index2 = 0; index2 < word.length() && y != -1; index2++) {
								if (tempCharWidth + fm.charWidth(word.charAt(index2)) + x <= nextX) {
									sb.append(word.charAt(index2));
									tempCharWidth += fm.charWidth(word.charAt(index2));
								} else {
									String tempPrint = sb.toString();
									g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
									tempCharWidth = 0;
									sb.delete(0, sb.length());
									
									sb.append(word.charAt(index2));
									tempCharWidth = fm.charWidth(word.charAt(index2));
									
									x = nextUp;
									y = nextY;
									nextX = nextLeft;
									if (y + leading > bottom.getY()) {
										y = -1;
									}
									if (x + tempCharWidth > left.getX()) {
										y = -1;
									}
									nextY = y + leading;
									nextUp = nextY / Math.tan(angle2 / 180 * Math.PI) + leading / Math.tan(angle2 / 180 * Math.PI);
									if (nextY < left.getY()) {
										nextLeft = nextY / Math.tan(angle1 / 180 * Math.PI);
									} else {
										nextLeft = left.getX();
									}
								}
							}
						}
					}
				}												
			}								
		}
		
		// The last partly filled row is drawn only while the wedge still has room. Text left over
		// after y becomes -1 is dropped.
		if (y != -1) {
			String tempPrint = sb.toString();
			g2.drawString(tempPrint, (float) x, (float) y + descent + acent);
		}
	}

	/**
	 * Fills (0,0,width,height) in the current coordinates with the style's background. A null
	 * style or a null background draws nothing.
	 */
	public static void paintBackground(Graphics g, double width, double height, Style style ) {

		if (style == null) {
			return;
		}
		Background background = style.getBackground();
		if (background != null) {
            // The shared scratch rectangle is overwritten on every call instead of allocating a
            // new one.
            tempRectangle2D.setRect(0, 0, width, height);
            background.paint(g, tempRectangle2D);
		}
	}

    /**
     * Paints the background after translating to the bounds' corner. clip is optional and taken in
     * cell-local coordinates. The translation and the previous clip are restored afterwards.
     */
    public static void paintBackground(Graphics g, Rectangle2D bounds, Rectangle2D clip, Style style ) {
        if (style == null) {
            return;
        }
        Background background = style.getBackground();
        if (background != null) {
            Graphics2D g2 = (Graphics2D) g;
            Shape oldClip = g2.getClip();

            g2.translate(bounds.getX(), bounds.getY());
            if(clip != null){
                g2.clip(clip);
            }

            tempRectangle2D.setRect(0, 0, bounds.getWidth(), bounds.getHeight());
            background.paint(g2, tempRectangle2D);

            g2.translate(-bounds.getX(), -bounds.getY());
            g2.setClip(oldClip);
        }
    }

	/**
	 * Draws each side whose line style is not LINE_NONE, in the order top, left, bottom, right,
	 * each in its own colour. The paint stays set to the last colour drawn. A null style draws
	 * nothing.
	 */
	public static void paintBorder(Graphics g, double width, double height, Style style) {
		if (style == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g;

        int leftSize = 0;
        int rightSize = 0;
		// Half the line thickness, rounded down, is used to extend the crossing lines so corners
		// meet. A left border of size 3 gives 1, so the top and bottom lines start at x = -1.
		if (style.getBorderLeft() != BaseCoreConstants.LINE_NONE) {
			leftSize = GraphHelper.getLineStyleSize(style.getBorderLeft());
			leftSize /= 2;
		}
		if (style.getBorderRight() != BaseCoreConstants.LINE_NONE) {
			rightSize = GraphHelper.getLineStyleSize(style.getBorderRight());
			rightSize /= 2;
		}

        int topSize = 0;
        int bottomSize = 0;

        if (style.getBorderTop() != BaseCoreConstants.LINE_NONE) {
			topSize = GraphHelper.getLineStyleSize(style.getBorderTop());
			topSize /= 2;
		}
		if (style.getBorderBottom() != BaseCoreConstants.LINE_NONE) {
			bottomSize = GraphHelper.getLineStyleSize(style.getBorderBottom());
			bottomSize /= 2;
		}

		// All four offsets are 0, so the lines lie exactly on the cell edges, extended only by the
		// half-thickness values.
		int lineLeftOffset = 0;
		int lineRightOffset = 0;
		int lineTopOffset = 0;
		int lineBottomOffset = 0;


		if (style.getBorderTop() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderTopColor());
			GraphHelper.drawLine(g,lineLeftOffset - leftSize, lineTopOffset,
					lineRightOffset + width + rightSize, lineTopOffset,
					style.getBorderTop());
		}
		if (style.getBorderLeft() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderLeftColor());
			GraphHelper.drawLine(g2, lineLeftOffset, lineTopOffset - topSize,
					lineLeftOffset, lineBottomOffset + height + bottomSize,
					style.getBorderLeft());
		}
		if (style.getBorderBottom() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderBottomColor());
			GraphHelper.drawLine(g2, lineLeftOffset - leftSize, lineBottomOffset + height,
					lineRightOffset + width + rightSize, lineBottomOffset + height,
					style.getBorderBottom());
		}
		if (style.getBorderRight() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderRightColor());
			GraphHelper.drawLine(g2, lineRightOffset + width, lineTopOffset - topSize,
					lineRightOffset + width, lineBottomOffset + height + bottomSize,
					style.getBorderRight());
		}
	}

    /**
     * Draws borders around the visible part of the cell instead of the whole cell. The cell
     * rectangle is intersected with clip (cell-local coordinates) and the borders are drawn around
     * that intersection. With bounds 100×20 and clip (50,0,100,20), the left border appears at x
     * 50. The clip is not applied to g2, and both translations are undone at the end.
     */
    public static void paintBorder(Graphics g, Rectangle2D bounds, Rectangle2D clip, Style style){

        Graphics2D g2 = (Graphics2D) g;

        g2.translate(bounds.getX(), bounds.getY());
        Rectangle2D beforeClip = new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight());
        Rectangle2D drawRectangle = clip == null ? beforeClip :beforeClip.createIntersection(clip);

        g2.translate(drawRectangle.getX(), drawRectangle.getY());

		// Unlike the width-and-height overload, a null style falls back to the default style
		// instead of drawing nothing.
		if (style == null) {
			FRContext frContext = FRContext.getFRContext();
			style = frContext.getDefaultValues().getStyle();
		}

		int leftSize = 0;
		int rightSize = 0;
		if (style.getBorderLeft() != BaseCoreConstants.LINE_NONE) {
			leftSize = GraphHelper.getLineStyleSize(style.getBorderLeft());
			leftSize /= 2;
		}
		if (style.getBorderRight() != BaseCoreConstants.LINE_NONE) {
			rightSize = GraphHelper.getLineStyleSize(style.getBorderRight());
			rightSize /= 2;
		}

        int topSize = 0;
		int bottomSize = 0;

		if (style.getBorderTop() != BaseCoreConstants.LINE_NONE) {
			topSize = GraphHelper.getLineStyleSize(style.getBorderTop());
			topSize /= 2;
		}
		if (style.getBorderBottom() != BaseCoreConstants.LINE_NONE) {
			bottomSize = GraphHelper.getLineStyleSize(style.getBorderBottom());
			bottomSize /= 2;
		}

		int lineLeftOffset = 0;
		int lineRightOffset = 0;
		int lineTopOffset = 0;
		int lineBottomOffset = 0;


		if (style.getBorderTop() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderTopColor());
			GraphHelper.drawLine(g2, lineLeftOffset - leftSize, lineTopOffset,
					lineRightOffset + drawRectangle.getWidth() + rightSize, lineTopOffset,
					style.getBorderTop());
		}
		if (style.getBorderLeft() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderLeftColor());
			GraphHelper.drawLine(g2, lineLeftOffset, lineTopOffset - topSize,
					lineLeftOffset, lineBottomOffset + drawRectangle.getHeight() + bottomSize,
					style.getBorderLeft());
		}
		if (style.getBorderBottom() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderBottomColor());
			GraphHelper.drawLine(g2, lineLeftOffset - leftSize, lineBottomOffset + drawRectangle.getHeight(),
					lineRightOffset + drawRectangle.getWidth() + rightSize, lineBottomOffset + drawRectangle.getHeight(),
					style.getBorderBottom());
		}
		if (style.getBorderRight() != BaseCoreConstants.LINE_NONE) {
			g2.setPaint(style.getBorderRightColor());
			GraphHelper.drawLine(g2, lineRightOffset + drawRectangle.getWidth(), lineTopOffset - topSize,
					lineRightOffset + drawRectangle.getWidth(), lineBottomOffset + drawRectangle.getHeight() + bottomSize,
					style.getBorderRight());
		}

        g2.translate(-drawRectangle.getX(), -drawRectangle.getY());
        g2.translate(-bounds.getX(), -bounds.getY());

	}

    /**
     * Scratch rectangle shared by both paintBackground overloads. Its contents are valid only
     * during a call.
     */
    private static Rectangle2D tempRectangle2D = new Rectangle2D.Double(0,0,0,0);

    /**
     * Returns the attribute map cached for an equal Font, building and storing it on first use.
     * Callers get the cached map itself, so entries they add, such as TRANSFORM or the
     * STRIKETHROUGH added here for struck-through FRFonts, remain for later calls. STRIKETHROUGH
     * is only ever added, never removed.
     */
    public static Map createFontAttributeMap(Font font) {
        Map attr = (Map) fontAttributeMapCache.get(font);
        if (attr == null) {
            attr = font.getAttributes();
            fontAttributeMapCache.put(font, attr);
        }
        if(font instanceof FRFont){
            FRFont frFont = (FRFont)font;
            if(frFont.isStrikethrough()){
                attr.put(TextAttribute.STRIKETHROUGH,TextAttribute.STRIKETHROUGH_ON);
            }
        }
        return attr;
    }

    /**
     * Keyed by Font equality. Entries are added and never removed in this class. Hashtable
     * synchronises each individual get and put.
     */
    private static Hashtable fontAttributeMapCache = new Hashtable();
}
