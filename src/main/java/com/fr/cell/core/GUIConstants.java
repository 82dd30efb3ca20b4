/*
 * Supplies shared resources for the cell grid UI: a lazily read blank icon, two custom cursors
 * built when the class loads, a lazily created array of six data functions, a fixed ordering of
 * border line style codes, and three lookups for header/footer elements. The lookups turn an
 * element into a localized name, a localized insert tooltip or an icon. All three compare the
 * element's exact runtime class, so only the eight listed classes get specific results. Anything
 * else, including a subclass of a listed class, falls to an undefined entry. A null element throws
 * NullPointerException in each lookup, because getClass is called first.
 */
package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.NewLineHFElement;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.ParameterHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.headerfooter.TimeHFElement;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.Icon;

public class GUIConstants {
    private static Icon blankIcon = null;
    public static Icon getBlankIcon() {
        // The icon is read on the first call and kept in the static field, so later calls return
        // the same instance.
        if (blankIcon == null) {
            blankIcon = BaseUtils.readIcon("/com/fr/cell/images/blank.gif");
        }
        return blankIcon;
    }

    /**
     * Both cursors are created when the class is first loaded, so loading it reads the two cursor
     * images; the hotspot is (16, 16) of each image.
     */
    public static final Cursor CellDefaultCursor =
        Toolkit.getDefaultToolkit().createCustomCursor(
            BaseUtils.readImage("/com/fr/cell/images/cursor/cell_default.png"), new Point(16, 16),
            "CellDefaultCursor");
    public static final Cursor DrawCursor =
        Toolkit.getDefaultToolkit().createCustomCursor(
            BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_draw.png"), new Point(16, 16),
            "DrawCursor");

    public static DataFunction[] FunctionArray = null;

    public static DataFunction[] getFunctionArray() {
        // The array is built once, in the order sum, average, max, min, count, none, and every
        // later caller gets the same array object. An index therefore picks the same function
        // everywhere, and a change to an element is seen by all callers.
        if (FunctionArray == null) {
            FunctionArray = new DataFunction[] {
            	new SumFunction(),
                new AverageFunction(),
                new MaxFunction(),
                new MinFunction(),
                new CountFunction(),
                new NoneFunction()
            };
        }
        return FunctionArray;
    }

    /**
     * Codes are listed in display order, not numeric order: indices 0 to 3 hold 1 to 4, index 4
     * holds 14, and indices 5 to 13 hold the equal codes 5 to 13. Callers must map by position
     * rather than assume a code is its index plus one.
     */
    public static int[] BorderlineStyleArray = {
        1,
        2,
        3,
        4,
        14,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
        13};
        
    public static String getHFELementText(HFElement element) {
    	// The exact class selects a localized short name through Inter.getLocText; an unlisted
    	// class gets the key "HF-Undefined".
    	if (element.getClass().equals(TextHFElement.class)) {
    		return Inter.getLocText("Text");
    	} else if (element.getClass().equals(ParameterHFElement.class)) {
    		return Inter.getLocText("Parameter");
    	} else if (element.getClass().equals(PageNumberHFElement.class)) {
    		return Inter.getLocText("HF-Page_Number");
    	} else if (element.getClass().equals(NumberOfPageHFElement.class)) {
    		return Inter.getLocText("HF-Number_of_Page");
    	} else if (element.getClass().equals(DateHFElement.class)) {
    		return Inter.getLocText("Date");
    	} else if (element.getClass().equals(TimeHFElement.class)) {
    		return Inter.getLocText("Time");
    	} else if (element.getClass().equals(ImageHFElement.class)) {
    		return Inter.getLocText("Image");
    	} else if (element.getClass().equals(NewLineHFElement.class)) {
    		return Inter.getLocText("HF-New_Line");
    	}
    	return Inter.getLocText("HF-Undefined");
    }
    
    public static String getHFELementInsertToolTip(HFElement element) {
    	// Uses the same class dispatch as getHFELementText, but the fallback key here is
    	// "Undefined" rather than "HF-Undefined", so the two methods can show different text for
    	// an unknown element.
    	if (element.getClass().equals(TextHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Text");
    	} else if (element.getClass().equals(ParameterHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Parameter");
    	} else if (element.getClass().equals(PageNumberHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Page_Number");
    	} else if (element.getClass().equals(NumberOfPageHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Number_of_Page");
    	} else if (element.getClass().equals(DateHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Date");
    	} else if (element.getClass().equals(TimeHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Time");
    	} else if (element.getClass().equals(ImageHFElement.class)) {
    		return Inter.getLocText("HF-Insert_Image");
    	} else if (element.getClass().equals(NewLineHFElement.class)) {
    		return Inter.getLocText("HF-Insert_New_Line");
    	}
    	return Inter.getLocText("Undefined");
    }
    
    public static Icon getHFElementIcon(HFElement element) {
    	// Nothing is cached here, unlike getBlankIcon, so each call reads the image again through
    	// BaseUtils.readIcon; unknown classes get undefined.png.
    	if (element.getClass().equals(TextHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/text.png");
    	} else if (element.getClass().equals(ParameterHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/parameter.png");
    	} else if (element.getClass().equals(PageNumberHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/page.png");
    	} else if (element.getClass().equals(NumberOfPageHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/pages.png");
    	} else if (element.getClass().equals(DateHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/date.png");
    	} else if (element.getClass().equals(TimeHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/time.png");
    	} else if (element.getClass().equals(ImageHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/image.png");
    	} else if (element.getClass().equals(NewLineHFElement.class)) {
    		return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/newLine.png");
    	}
    	return BaseUtils.readIcon("/com/fr/dialog/images/headerfooter/undefined.png");
    }
}
