/*
 * Serialises report styling objects (backgrounds, fonts, texture paints, rectangles and points) to
 * XML text through a PrintWriter, and rebuilds them from DOM elements. Each write method pairs
 * with a read method that expects the same tag and attribute names. Colours are stored as signed
 * ARGB integers, and readers leave a field at its default when its attribute is absent.
 * Backgrounds are written by subclass and read back by the name attribute, falling back to a class
 * name that is loaded reflectively. The class also checks a registration code against an
 * MD5-derived key and escapes attribute text using a shared entity table.
 */
package com.fr.base.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Registration;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.ImageBackground;
import com.fr.base.background.PatternBackground;
import com.fr.base.background.TextureBackground;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BaseXMLUtils {

    /**
     * Row 0 holds XML entities and row 1 the characters they stand for, paired by index, so
     * "&amp;" goes with "&".
     */
    private static final String[][] decodeArray = {{"&amp;", "&lt;", "&gt;", "&apos;", "&quot;"}, {"&", "<", ">", "'", "\""}};

    /**
     * ImageBackground, TextureBackground，ColorBackground，PatternBackground
     *
     * @param background 背影对象
     */
    public static void writeBackground(PrintWriter pw, Background background) {
        // A null background writes nothing, so the output has no Background element at all.
        if (background == null) {
            return;
        }
        // The start tag is left open here; each branch adds its attributes and must end the start
        // tag with ">" before any child element, and the closing tag below is shared by all
        // branches.
        pw.print("<Background");
        if (background instanceof ColorBackground) {
            // The name attribute is what readBackground checks first to pick the subclass; println
            // only splits attributes across lines, which XML treats as whitespace.
            pw.println(" name=\"ColorBackground\"");
            ColorBackground colorBackground = (ColorBackground) background;
            if (colorBackground.getColor() != null) {
                // getRGB packs alpha into the top byte, so the value is a signed int: opaque black
                // is written as -16777216, and readBackground rebuilds it with new Color(value,
                // true).
                pw.println(" color=\"" + colorBackground.getColor().getRGB() + "\">");
            } else {
                pw.println(">");
            }
        } else if (background instanceof TextureBackground) {
            pw.println(" name=\"TextureBackground\"");
            TextureBackground textureBackground = (TextureBackground) background;
            // The start tag is closed before the optional TexturePaint child, which readBackground
            // finds by scanning the element's children.
            pw.println(">");
            if (textureBackground.getTexturePaint() != null) {
                writeTexturePaint(pw, textureBackground.getTexturePaint());
            }
        } else if (background instanceof PatternBackground) {
            pw.println(" name=\"PatternBackground\"");
            PatternBackground patternBackground = (PatternBackground) background;
            // patternIndex is always written, but the colours only when set, so a reader leaves
            // missing colours at PatternBackground's defaults.
            pw.print(" patternIndex=\"" + patternBackground.getPatternIndex() + "\"");
            if (patternBackground.getForeground() != null) {
                pw.print(" foreground=\"" + patternBackground.getForeground().getRGB() + "\"");
            }
            if (patternBackground.getBackground() != null) {
                pw.print(" background=\"" + patternBackground.getBackground().getRGB() + "\"");
            }
            pw.println(">");

        } else if (background instanceof ImageBackground) {
            pw.println(" name=\"ImageBackground\"");
            ImageBackground imageBackground = (ImageBackground) background;
            pw.println(" specifiedImageWidth=\"" + imageBackground.getSpecifiedImageWidth() + "\"");
            pw.println(" specifiedImageHeight=\"" + imageBackground.getSpecifiedImageHeight() + "\"");
            // Sizes are written as doubles and layout as an int, matching the parseDouble and
            // parseInt calls in readBackground; the Image child follows the closed start tag.
            pw.println(" layout=\"" + imageBackground.getLayout() + "\">");
            if (imageBackground.getImage() != null) {
                ObjectXML.writeImage(pw, imageBackground.getImage());
            }

        } else {
            // Any other subclass is recorded only by its fully qualified class name, with no
            // state, so reading it back yields a fresh instance from its no-argument constructor.
            pw.println(" class=\"" + background.getClass().getName() + "\">");
        }
        pw.println("</Background>");
    }

    /**
     * 读取背景对象
     *
     * @return Background 返回对象
     */
    public static Background readBackground(Element dataElement) {
        Background bg = null;
        String str;

        // The name attribute written by writeBackground selects one of the four known subclasses;
        // an unrecognised name leaves bg null and falls through to the class attribute.
        if ((str = BaseUtils.getAttrValue(dataElement, "name")) != null) {
            if (str.equals("ColorBackground")) {
                bg = new ColorBackground();
            } else if (str.equals("TextureBackground")) {
                bg = new TextureBackground();
            } else if (str.equals("PatternBackground")) {
                bg = new PatternBackground();
            } else if (str.equals("ImageBackground")) {
                bg = new ImageBackground();
            }
        }

        if (bg == null && (str = BaseUtils.getAttrValue(dataElement, "class")) != null) {
            // A literal "null" class name means no background and returns before any reflection.
            if (str.equals("null")) {
                return null;
            } else {
                // Class names under com.fr.report.background are rewritten to
                // com.fr.base.background before loading, so both package spellings resolve to the
                // same classes.
                str = Utils.replaceAllString(str, "com.fr.report.background", "com.fr.base.background");
                try {
                    bg = (Background) FRCoreContext.classForName(str).newInstance();
                } catch (Exception ex) {
                    // A load or instantiation failure is logged and bg stays null, so the method
                    // returns null rather than throwing.
                    FRContext.getFRContext().getLogger().log(Level.SEVERE, "Load class with name: " + str, ex);
                }
            }
        }

        if (bg == null) {
            return bg;
        }
        if (bg instanceof ColorBackground) {
            ColorBackground colorBackground = (ColorBackground) bg;
            String s;
            if ((s = BaseUtils.getAttrValue(dataElement, "color")) != null) {
                // Parsed with hasalpha true so the alpha byte in the stored signed ARGB value
                // survives; without it every colour would come back opaque.
                colorBackground.setColor(new Color(Integer.parseInt(s), true));
            }
        } else if (bg instanceof TextureBackground) {
            TextureBackground textureBackground = (TextureBackground) bg;
            NodeList childNodes = dataElement.getChildNodes();
            // Every child named TexturePaint is read, so if several are present the last one wins;
            // text and whitespace nodes are skipped by the Element check.
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    if (e.getNodeName().equals("TexturePaint")) {
                        textureBackground.setTexturePaint(readTexturePaint(e));
                    }
                }
            }

        } else if (bg instanceof PatternBackground) {
            PatternBackground patternBackground = (PatternBackground) bg;
            String s;
            if ((s = BaseUtils.getAttrValue(dataElement, "patternIndex")) != null) {
                // Integer.parseInt throws NumberFormatException on a malformed value, and nothing
                // here catches it, so the exception reaches the caller.
                patternBackground.setPatternIndex(Integer.parseInt(s));
            }

            if ((s = BaseUtils.getAttrValue(dataElement, "foreground")) != null) {
                patternBackground.setForeground(new Color(Integer.parseInt(s), true));
            }

            if ((s = BaseUtils.getAttrValue(dataElement, "background")) != null) {
                patternBackground.setBackground(new Color(Integer.parseInt(s), true));
            }

        } else if (bg instanceof ImageBackground) {
            String s;
            ImageBackground imageBackground = (ImageBackground) bg;
            if ((s = BaseUtils.getAttrValue(dataElement, "specifiedImageWidth")) != null) {
                imageBackground.setSpecifiedImageWidth(Double.parseDouble(s));
            }
            if ((s = BaseUtils.getAttrValue(dataElement, "specifiedImageHeight")) != null) {
                imageBackground.setSpecifiedImageHeight(Double.parseDouble(s));
            }
            if ((s = BaseUtils.getAttrValue(dataElement, "layout")) != null) {
                imageBackground.setLayout(Integer.parseInt(s));
            }

            // As with textures, the last Image child found is the one kept.
            NodeList childNodes = dataElement.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                if (node instanceof Element) {
                    Element e = (Element) node;
                    if (e.getNodeName().equals("Image")) {
                        imageBackground.setImage(ObjectXML.readImage(e));
                    }
                }
            }
        }
        return bg;
    }

    public static FRFont readReportFont(Element rootElement) {
        // Absent attributes fall back to an empty name, plain style and size 0, which differs from
        // readFont's size default of 12.
        String fontName = "";
        int fontStyle = 0;
        int fontSize = 0;

        String s;
        if ((s = BaseUtils.getAttrValue(rootElement, "name")) != null) {
            fontName = s;
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "style")) != null) {
            fontStyle = Integer.parseInt(s);
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "size")) != null) {
            fontSize = Integer.parseInt(s);
        }

        FRFont fRFont = new FRFont(fontName, fontStyle, fontSize);

        if ((s = BaseUtils.getAttrValue(rootElement, "foreground")) != null) {
            fRFont.setForeground(new Color(Integer.parseInt(s), true));
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "underline")) != null) {
            fRFont.setUnderline(Integer.parseInt(s));
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "isStrikethrough")) != null) {
            // Boolean.valueOf yields true only for "true", ignoring case, so any other text reads
            // as false.
            fRFont.setStrikethrough(Boolean.valueOf(s));
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "isShadow")) != null) {
            fRFont.setShadow(Boolean.valueOf(s));
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "isSuperscript")) != null) {
            fRFont.setSuperscript(Boolean.valueOf(s));
        }

        if ((s = BaseUtils.getAttrValue(rootElement, "isSubscript")) != null) {
            fRFont.setSubscript(Boolean.valueOf(s));
        }

        return fRFont;
    }

    public static void writeFRFont(PrintWriter pw, FRFont FRFont) {
        pw.print("<FRFont");
        pw.print("" + " name=\"" + FRFont.getName() + "\"");
        pw.print(" style=\"" + FRFont.getStyle() + "\"");
        pw.print(" size=\"" + FRFont.getSize() + "\"");
        // Values matching these conditions (black foreground, underline 0, false flags) are
        // omitted, so readReportFont leaves those fields as the FRFont constructor set them.
        if (!FRFont.getForeground().equals(Color.black)) {
            pw.print(" foreground=\"" + FRFont.getForeground().getRGB() + "\"");
        }
        if (FRFont.getUnderline() != 0) {
            pw.print(" underline=\"" + FRFont.getUnderline() + "\"");
        }
        if (FRFont.isStrikethrough()) {
            pw.print(" isStrikethrough=\"" + FRFont.isStrikethrough() + "\"");
        }
        if (FRFont.isShadow()) {
            pw.print(" isShadow=\"" + FRFont.isShadow() + "\"");
        }
        if (FRFont.isSuperscript()) {
            pw.print(" isSuperscript=\"" + FRFont.isSuperscript() + "\"");
        }
        if (FRFont.isSubscript()) {
            pw.print(" isSubscript=\"" + FRFont.isSubscript() + "\"");
        }

        pw.println(" />");
    }

    /**
     * Three tag names are treated as FRFont elements; null returns false instead of throwing.
     */
    public static boolean isFRFontTagName(String tagName) {
        if (tagName == null) {
            return false;
        }
        return tagName.equals("CellFont")
                || tagName.equals("ReportFont")
                || tagName.equals("FRFont");
    }

    public static void writeTexturePaint(PrintWriter pw, TexturePaint pt) {
        pw.println("<TexturePaint>");
        // The anchor rectangle is written as doubles in a Rectangle2D child, followed by the
        // image; readTexturePaint looks up both by tag name.
        Rectangle2D r2d = pt.getAnchorRect();
        pw.println("<Rectangle2D x=\"" + r2d.getX() + "\"" + " y=\"" + r2d.getY() + "\""
                + " width=\"" + r2d.getWidth() + "\"" + " height=\"" + r2d.getHeight() + "\" />");
        ObjectXML.writeImage(pw, pt.getImage());
        pw.println("</TexturePaint>");
    }

    public static TexturePaint readTexturePaint(Element rootElement) {
        Rectangle2D r2d = null;
        BufferedImage bufferedImage = null;

        NodeList childNodes = rootElement.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node instanceof Element) {
                Element e = (Element) node;
                String tagName = e.getNodeName();
                if (tagName.equals("Rectangle2D")) {
                    double x, y, width, height;
                    // Each attribute missing from the Rectangle2D element defaults to 0.0.
                    x = y = width = height = 0.0;
                    String s;
                    s = BaseUtils.getAttrValue(e, "x");
                    if (s != null) {
                        x = Double.parseDouble(s);
                    }
                    s = BaseUtils.getAttrValue(e, "y");
                    if (s != null) {
                        y = Double.parseDouble(s);
                    }
                    s = BaseUtils.getAttrValue(e, "width");
                    if (s != null) {
                        width = Double.parseDouble(s);
                    }
                    s = BaseUtils.getAttrValue(e, "height");
                    if (s != null) {
                        height = Double.parseDouble(s);
                    }
                    r2d = new Rectangle2D.Double(x, y, width, height);
                } else if (tagName.equals("Image")) {
                    // The decoded image is converted to a BufferedImage because the TexturePaint
                    // constructor takes that type.
                    bufferedImage = GraphHelper.createBufferedImageFromImage(ObjectXML.readImage(e));
                }
            }
        }

        return new TexturePaint(bufferedImage, r2d);
    }

    public static Rectangle readRectangle(String propertyData) {
        Rectangle rect = new Rectangle();

        // Expects exactly four comma-separated integers in x,y,width,height order, as
        // getRectangleText writes them; "10,20,30,40" gives a rectangle at (10,20) sized 30 by 40,
        // while any other count leaves every field at 0.
        String[] rectInfors = Utils.splitString(propertyData, ",");
        if (rectInfors != null && rectInfors.length == 4) {
            rect.x = Integer.parseInt(rectInfors[0]);
            rect.y = Integer.parseInt(rectInfors[1]);
            rect.width = Integer.parseInt(rectInfors[2]);
            rect.height = Integer.parseInt(rectInfors[3]);
        }
        return rect;
    }

    public static String getRectangleText(Rectangle rect) {
        String rectStr = "";
        rectStr += rect.x + ",";
        rectStr += rect.y + ",";
        rectStr += rect.width + ",";
        rectStr += rect.height;
        // For x=10, y=20, width=30, height=40 this yields "10,20,30,40", the form readRectangle
        // parses.
        return rectStr;
    }

    public static Point readPoint(Element rootElement) {
        Point point = new Point();
        String s;
        // A missing x or y attribute leaves that coordinate at 0.
        if ((s = BaseUtils.getAttrValue(rootElement, "x")) != null) {
            point.x = Integer.parseInt(s);
        }
        if ((s = BaseUtils.getAttrValue(rootElement, "y")) != null) {
            point.y = Integer.parseInt(s);
        }
        return point;
    }

    /**
     * An instance method that writes a lowercase point tag; a null point writes nothing.
     */
    protected void writePoint(PrintWriter pw, Point point) {
        if (point != null) {
            pw.println("<point x=\"" + point.x + "\" " + "y=\"" + point.y + "\" />");
        }
    }

    public static Font readFont(Element rootElement) {
        String fontName = "";
        int fontStyle = 0;
        // Size defaults to 12 when the size attribute is absent.
        int fontSize = 12;

        String s;
        if ((s = BaseUtils.getAttrValue(rootElement, "name")) != null) {
            fontName = s;
        }
        if ((s = BaseUtils.getAttrValue(rootElement, "style")) != null) {
            fontStyle = Integer.parseInt(s);
        }
        if ((s = BaseUtils.getAttrValue(rootElement, "size")) != null) {
            fontSize = Integer.parseInt(s);
        }
        return new Font(fontName, fontStyle, fontSize);
    }

    public static void writeFont(PrintWriter pw, Font font) {
        // Writes the lowercase font tag with name, style and size, the three attributes readFont
        // reads.
        pw.println("<font name=\"" + font.getName() + "\" " +
                "style=\"" + font.getStyle() + "\" " +
                "size=\"" + font.getSize() + "\" />");
    }

    public static boolean checkRegistration(Registration registration) {
        if (registration == null) {
            return false;
        }
        // User name, project name and e-mail are trimmed and joined in that order with no
        // separator, skipping nulls, so the hashed input depends on this exact concatenation.
        StringBuffer str = new StringBuffer();
        if (registration.getUserName() != null) {
            str.append(registration.getUserName().trim());
        }
        if (registration.getProjectName() != null) {
            str.append(registration.getProjectName().trim());
        }
        if (registration.getUserEmail() != null) {
            str.append(registration.getUserEmail().trim());
        }
        // The stored code is trimmed too, so surrounding whitespace in it does not affect the
        // match.
        return checkKey(str.toString(), registration.getRegistrationCode().trim());
    }

    /**
     * checkKey
     *
     * @param inputKey input key.
     * @param keyFile  registration code to compare with.
     * @return The checkKey result.
     */
    private static boolean checkKey(String inputKey, String keyFile) {
        // Null inputs fail the check instead of throwing.
        if (inputKey == null || keyFile == null) {
            return false;
        }
        // getBytes without a charset uses the platform default, so non-ASCII names can hash
        // differently on machines with different default encodings.
        byte[] strBytes = inputKey.getBytes();
        StringBuffer generatedKey = new StringBuffer();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strBytes);
            byte[] digest = md.digest();
            // MD5 yields 16 bytes; the length check guards the fixed indexes 1 to 15 used below.
            if (digest.length != 16) {
                return false;
            }
            // 产生字符串
            // 2-5位
            for (int i = 2; i <= 5; i++) {
                // Each unsigned byte taken modulo 25, plus 65, gives a capital letter from A to Y,
                // so this segment is four letters.
                generatedKey.append((char) ((digest[i] & 0xff) % 25 + 65));
            }
            generatedKey.append("-");
            // 7--11位
            for (int i = 7; i <= 11; i++) {
                int a = digest[i] & 0xff;
                // The five characters are decimal digits, except the middle one from byte 9, which
                // is a single hex digit.
                if (i == 9) {
                    generatedKey.append(Integer.toHexString(a % 16));
                } else {
                    generatedKey.append(a % 10);
                }
            }
            generatedKey.append("-");
            // The third segment is one letter from byte 15, then three decimal digits from bytes
            // 14 down to 12, then four hex digits from bytes 6 down to 3.
            generatedKey.append((char) ((digest[15] & 0xff) % 25 + 65));
            for (int i = 14; i >= 12; i--) {
                generatedKey.append((digest[i] & 0xff) % 10);
            }
            for (int i = 6; i >= 3; i--) {
                generatedKey.append(Integer.toHexString((digest[i] & 0xff) % 16));
            }
            generatedKey.append("-");
            // The last segment is four decimal digits from bytes 4 down to 1, giving the full
            // shape LLLL-DDHDD-LDDDHHHH-DDDD, where L is a letter, D a decimal digit and H a hex
            // digit.
            for (int i = 4; i >= 1; i--) {
                generatedKey.append((digest[i] & 0xff) % 10);
            }
            // The comparison is case-sensitive, and hex digits come from Integer.toHexString,
            // which produces lowercase.
            if (keyFile.equals(generatedKey.toString())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }

    }

    public static String xmlAttrEncode(String str) {
        // Hands the entity table to BaseCoreUtils.encodeString for attribute text written into the
        // XML output.
        return BaseCoreUtils.encodeString(str, decodeArray);
    }
}
