package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.config.DesignerConfigManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Line2D;
import java.util.Locale;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 *  启动界面。
 */
public class SplashWindow extends JWindow {
    
	
    /**
     * The label that paints the license text.
     */
    class SlashLabel extends JLabel {

        /**
         * Constructor.
         */
        SlashLabel(Icon icon) {
            super(icon);
        }

        /**
         * Paint string
         * 
         * @param g
         *            g
         */
        public void paintComponent(Graphics g) {
            // The icon is painted first so the text is drawn on top of it.
            super.paintComponent(g);
            
            Graphics2D g2d = (Graphics2D)g;
            
            FRContext context = FRContext.getFRContext();
            Locale locale = context.getLocale();
            
            g2d.setPaint(Color.GRAY);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 13));
            
            FontRenderContext frc = g2d.getFontRenderContext();
            // Metrics come from the 13-point font set just above and are reused to space every
            // later line.
            LineMetrics lm = g2d.getFont().getLineMetrics("", frc);
            
            double leading = lm.getLeading();
            double ascent = lm.getAscent();
            double height = lm.getHeight();
            
            double x = 135;
            double y = 116;
            // Baselines are one height apart. With leading 1, ascent 12, height 16 and y at 116,
            // they land at 129, 145 and 161, and the rule at 132 runs three pixels under the first
            // baseline.
            double gap = leading + height;
            double lineWidth = 240;
            
            Line2D.Double line = new Line2D.Double(x, y + height, x + lineWidth, y + height);
            g2d.draw(line);
            
            g2d.setPaint(Color.BLACK);
            g2d.setFont(new Font("Dialog", Font.PLAIN, 12));
            
            Properties p = System.getProperties();
            // The middle line shows the account name read from the user.name system property.
            String userName = p.getProperty("user.name");
            
            String firstString = "";
            String secondString = "";
            // Only an exact match with Locale.CHINA selects the Chinese text; any other locale,
            // including other Chinese variants, gets English.
            if(Locale.CHINA.equals(locale)){
            	firstString = "本软件使用权属于";
            	secondString = "报表设计器";
            }else{
            	firstString = "This product is licensed to";
            	secondString = "Report Designer.";
            }
            
            GraphHelper.drawString(g2d, firstString, x, y + leading + ascent);  
            GraphHelper.drawString(g2d, userName, x, y + gap + ascent);
            GraphHelper.drawString(g2d, secondString, x, y + 2 * height + leading + ascent);
            
            int xPos = 88;
            int yPos = 198;
            
            if(Locale.CHINA.equals(locale)){
            	DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
                GraphHelper.drawString(g2d, "版权所有 © 2001-2007 " + configManager.getProductName() + " Inc。保留所有权利。", xPos, yPos + leading + ascent);
                GraphHelper.drawString(g2d, "本软件受中国版权法及国际版权公约保护(详情见\"帮助\")", xPos, yPos + leading + ascent + height);
            }else{
            	g2d.setFont(new Font("Dialog", Font.PLAIN, 11));
                GraphHelper.drawString(g2d, "CopyRight © 2001-2007 Acmesoft Inc.All rights Reserved.", xPos, yPos + leading + ascent);
                GraphHelper.drawString(g2d, "This program is protected by international copyright laws.", xPos, yPos + leading + ascent + height);
            }
        }
    }

    /**
     * Constructor.     
     */
    public SplashWindow() {
        super();

        JPanel jPanel = new JPanel();
        setContentPane(jPanel);
        jPanel.setLayout(LayoutFactory.createBorderLayout());
        jPanel.setBorder(BorderFactory.createLineBorder(Color.black, 2));
        
        Icon icon;
        
        DesignerConfigManager configManager = DesignerConfigManager.getDesignerConfigManager();
        // Both branches set icon, which then fixes the window size below.
        if(configManager.getSplashImage() != null){
            icon = new ImageIcon(configManager.getSplashImage());
            jPanel.add(new SlashLabel(icon), BorderLayout.CENTER);
        }else{
            icon = BaseUtils.readIcon("/com/fr/design/images/splash.png");
            SlashLabel label = new SlashLabel(icon);
            
            jPanel.add(label, BorderLayout.CENTER);
        }
        
        this.setSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
        GUIUtils.centerWindow(this);
        // Shown inside the constructor, so creating the window is enough to display it; main
        // relies on this.
        this.setVisible(true);
    }

    /**
     * 
     * @param args string[]
     */
    public static void main(String[] args) {
        new SplashWindow();
    }
}
