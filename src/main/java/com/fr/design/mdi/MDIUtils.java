/*
 * Arranges and switches among the internal frames of a JDesktopPane. Each layout first restores
 * every frame from maximized or iconified state and then sets positions and sizes from the
 * desktop's current size. The tiling methods put the selected frame first, followed by the others
 * in getAllFrames order. If nothing is selected and the first frame is iconified, that frame is
 * de-iconified and selected first. The navigation methods change only which frame is selected.
 */
package com.fr.design.mdi;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * MDI窗口排列工具.
 */
public class MDIUtils {
    /**
     * Other frames are offset by 24 pixels each in getAllFrames order, and the selected frame goes
     * last on top. With three frames and the middle one selected, the others land at (0,0) and
     * (24,24) and the selected one at (48,48).
     */
    public static void cascadeWindow(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length == 0) {
            return;
        }
        JInternalFrame selectedFrame = desktop.getSelectedFrame();
        int x = 0;
        int y = 0;
        int adjustment = 24;
        // Restores each frame before moving it; vetoed state changes are ignored and the frame is
        // still positioned.
        for (int i = 0; i < frames.length; i++) { //把先前图形都恢复
            try {
                frames[i].setMaximum(false);
                frames[i].setIcon(false);
                frames[i].moveToFront();
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setMaximum(boolean).
            }
            if (frames[i] != selectedFrame) {
                frames[i].setLocation(x, y);
                x += adjustment;
                y += adjustment;
            }

        }
        if (selectedFrame != null) {
            selectedFrame.moveToFront();
            selectedFrame.setLocation(x, y);
        }
    }

    /**
     * Lays the frames out side by side in full-height columns. The last column takes the
     * integer-division remainder: a 1000-pixel desktop with 3 frames gives widths of 333, 333 and
     * 334.
     */
    public static void tileVertically(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length == 0) {
            return;
        }
        JInternalFrame[] sortedFrames = new JInternalFrame[frames.length];
        int j = 1;

        // De-iconifying and selecting the first frame gives the layout a selected frame. If either
        // step is vetoed, the method stops without arranging anything.
        if (desktop.getSelectedFrame() == null && frames[0].isIcon()) {
            try {
                frames[0].setIcon(false);
                frames[0].setSelected(true);
            } catch (Exception e) {
                return;
            }
        }

        // If there is still no selection, the first frame takes slot 0.
        sortedFrames[0] = desktop.getSelectedFrame() != null ? desktop.getSelectedFrame() : frames[0];
        // Slot 0 holds the chosen frame, and the other frames fill slots 1 onward in getAllFrames
        // order.
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != sortedFrames[0]) {
                sortedFrames[j] = frames[i];
                j++;
            }
        }

        int x = 0;
        int widthAdjust = desktop.getWidth() / sortedFrames.length; //得到图形的宽度
        int width = widthAdjust;
        if (sortedFrames.length > 1) {
            width = desktop.getWidth() - widthAdjust * (sortedFrames.length - 1);
        }
        int height = desktop.getHeight();
        for (int i = 0; i < sortedFrames.length; i++) { // 把图形都恢复
            try {
                sortedFrames[i].setMaximum(false);
                sortedFrames[i].setIcon(false);
                sortedFrames[i].moveToFront();
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setMaximum(boolean).
            }
            if (i < sortedFrames.length - 1) {
                sortedFrames[i].setLocation(x, 0);
                sortedFrames[i].setSize(widthAdjust, height);
                x += widthAdjust;
            } else {
                sortedFrames[i].setLocation(x, 0);
                sortedFrames[i].setSize(width, height);
            }
        }
    }

    /**
     * Stacks the frames in full-width rows. The last row takes the remainder: a 700-pixel desktop
     * with 3 frames gives heights of 233, 233 and 234.
     */
    public static void tileHorizontally(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length == 0) {
            return;
        }
        JInternalFrame[] sortedFrames = new JInternalFrame[frames.length];
        int j = 1;

        if (desktop.getSelectedFrame() == null && frames[0].isIcon()) {
            try {
                frames[0].setIcon(false);
                frames[0].setSelected(true);
            } catch (Exception e) {
                return;
            }
        }

        sortedFrames[0] = desktop.getSelectedFrame() != null ? desktop.getSelectedFrame() : frames[0];
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != sortedFrames[0]) {
                sortedFrames[j] = frames[i];
                j++;
            }
        }

        int y = 0;
        int heightAdjust = desktop.getHeight() / sortedFrames.length; //得到图形的高度
        int height = heightAdjust;
        if (sortedFrames.length > 1) {
            height = desktop.getHeight() - heightAdjust * (sortedFrames.length - 1);
        }
        int width = desktop.getWidth();
        for (int i = 0; i < sortedFrames.length; i++) { // 把图形都恢复
            try {
                sortedFrames[i].setMaximum(false);
                sortedFrames[i].setIcon(false);
                sortedFrames[i].moveToFront();
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setMaximum(boolean).
            }
            if (i < sortedFrames.length - 1) {
                sortedFrames[i].setLocation(0, y);
                sortedFrames[i].setSize(width, heightAdjust);
                y += heightAdjust;
            } else {
                sortedFrames[i].setLocation(0, y);
                sortedFrames[i].setSize(width, height);
            }
        }
    }

    /**
     * Tiles the frames as a grid of floor(sqrt(n)) columns, each column holding at least that many
     * frames.
     */
    public static void tileAnodine(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length == 0) {
            return;
        }
        JInternalFrame[] sortedFrames = new JInternalFrame[frames.length];
        int j = 1;

        if (desktop.getSelectedFrame() == null && frames[0].isIcon()) {
            try {
                frames[0].setIcon(false);
                frames[0].setSelected(true);
            } catch (Exception e) {
                return;
            }
        }

        sortedFrames[0] = desktop.getSelectedFrame() != null ? desktop.getSelectedFrame() : frames[0];
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != sortedFrames[0]) {
                sortedFrames[j] = frames[i];
                j++;
            }
        }

        int numFrames = sortedFrames.length;

        if (numFrames < 1) {
            return;
        }

        int sqrt = (int) Math.sqrt(numFrames);
        int rows = sqrt;
        int cols = sqrt;
        int[] additional = new int[sqrt];
        for (int i = 0; i < additional.length; i++) {
            additional[i] = rows;
        }

        // Frames beyond the square are added one per column, starting at the rightmost column and
        // wrapping. For 7 frames the columns hold [2,2], then [2,3], then [3,3], and finally
        // [3,4].
        int r = numFrames - sqrt * sqrt;
        int add = rows;
        while (r > 0) {
            add--;
            additional[add]++;
            if (add < 1) {
                add = rows;
            }
            r--;
        }

        int row = 0;
        int col = 0;
        int x = 0;
        int y = 0;
        // Width is fixed per column, while height is recomputed for each column from its frame
        // count. Integer division can leave a few pixels uncovered at the right and bottom edges.
        int width = desktop.getWidth() / cols;    //得到各图形的宽度
        int height = desktop.getHeight() / additional[col];  //得到各图形的高度
        for (int i = 0; i < sortedFrames.length; i++) {
            try {
                sortedFrames[i].setMaximum(false);
                sortedFrames[i].setIcon(false);
                sortedFrames[i].moveToFront();
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setMaximum(boolean).
            }
            sortedFrames[i].setLocation(x, y);
            sortedFrames[i].setSize(width, height);

            row++;
            y += height;
            // When a column is full, placement moves to the top of the next column. The col !=
            // cols check stops additional[] from being read past the last column.
            if (row == additional[col]) {
                row = 0;
                col++;
                y = 0;
                x += width;
                if (col != cols) {
                    height = desktop.getHeight() / additional[col];
                }
            }
        }

    }

    /**
     * Cycles forward in getAllFrames order, wrapping from last to first, and sends the current
     * frame back. A null selection does nothing.
     */
    public static void nextWindow(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length <= 1) {
            return; //不足两个就退出
        }
        JInternalFrame nextFrame = null;
        JInternalFrame selected = desktop.getSelectedFrame();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].equals(selected)) { //找到现在激活窗口
                if (i == frames.length - 1) {  //如果是最后一个,就把第一个设成激活窗口
                    nextFrame = frames[0];
                } else {
                    nextFrame = frames[i + 1];
                }

                break;
            }
        }
        if (nextFrame != null) {
            try {
                selected.toBack();
                nextFrame.setSelected(true);
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's toBack().
            }

        }
    }

    /**
     * Moves to the frame before the selected one in getAllFrames order, wrapping from first to
     * last. Unlike nextWindow, it does not send the current frame back, and a null selection does
     * nothing.
     */
    public static void previousWindow(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length <= 1) {
            return; //不足两个就退出
        }
        JInternalFrame previousFrame = null;
        JInternalFrame selected = desktop.getSelectedFrame();
        for (int i = 0; i < frames.length; i++) {
            if (frames[i].equals(selected)) { //找到现在激活窗口
                if (i == 0) {  //如果是第一个,就把最后一个设成激活窗口
                    previousFrame = frames[frames.length - 1];
                } else {
                    previousFrame = frames[i - 1];
                }

                break;
            }
        }
        if (previousFrame != null) {
            try {
                previousFrame.setSelected(true);
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setSelected(boolean).
            }

        }

    }

    /**
     * Selects the first frame that getAllFrames returns; an empty desktop or a vetoed selection
     * leaves everything unchanged.
     */
    public static void firstWindow(JDesktopPane desktop) {
        JInternalFrame[] frames = desktop.getAllFrames();
        if (frames.length <= 0) {
            return; //如果桌面没有窗口就退出
        }
        JInternalFrame firstFrame = frames[0];
        if (firstFrame != null) {
            try {
                firstFrame.setSelected(true);
            } catch (Exception ex) {
                //Error catch when invoke JInternalFrame's setSelected(boolean).
            }
        }
    }
}
