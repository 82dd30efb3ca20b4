/*
 * Reads an image from the trimmed string argument with BaseUtils.readImage and returns the
 * BufferedImage. A non-string argument, an empty stack or any exception while reading gives
 * "#NAME?", and the exception is logged.
 */
package com.fr.report.script.function;

import com.fr.base.BaseUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.script.AbstractFunction;

import java.awt.image.BufferedImage;
import java.util.Stack;

public class TOIMAGE extends AbstractFunction
{
    public Object run(Stack para)
    {

        if (para.size() < 1) {
            return "#NAME?";
        }

        Object obj = para.pop();
        if (obj instanceof String)
        {
            try {

                BufferedImage image = BaseUtils.readImage(((String)obj).trim());
                return image;
            } catch (Exception e) {
                FRCoreContext.log(e);
                return "#NAME?";
            }
        }else{
            return "#NAME?";
        }
    }
}
