/*
 * Edits a Date through a label that shows the formatted date with a drawn down-arrow, plus a popup
 * window for picking a new date and time. Releasing the mouse on the label toggles the popup,
 * which is created lazily on first use and parented to the editor's window. Opening the popup
 * loads the label's date into it; OK or the pane's apply action copies the chosen time back to the
 * label. The popup also closes when the editor is moved or leaves its hierarchy.
 * fireEditingStopped takes the popup's time whenever a popup has been created.
 */
package com.fr.design.core.componenteditor;

import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.gui2.core.DateTimePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.text.DateFormat;
import java.text.Format;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A date editor is a combo pane showing the date and a popup JWindow which
 * contains a DateTimePane. If editing is stopped, the editing value is the
 * value of the popup.
 */
public class DateEditor extends Editor {
	
    /**
     * Owns the displayed date and its label; getValue reads the date from here.
     */
    private ComboPane dateComboPane = null;
    /**
     * Stays null until the popup is first needed, and stays null while the editor has no enclosing
     * window.
     */
    private DateTimeControlWindow dateTimeControlPane = null;
    private Format format = DateFormat.getDateTimeInstance();

    public DateEditor() {
        this(null);
    }

    public DateEditor(Object obj) {
        this(obj, null);
    }

    public DateEditor(Object obj, Format _format) {
        setLayout(LayoutFactory.createBorderLayout());
        dateComboPane = new ComboPane();
        add(dateComboPane, BorderLayout.CENTER);
        dateComboPane.addMouseListener(comboMouseListener);
        // The popup is a separate window that does not follow the editor. Hiding it when an
        // ancestor moves or is removed keeps it from floating at a stale screen position.
        dateComboPane.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                hideDateTimePane();
            }

            public void ancestorMoved(AncestorEvent event) {
                hideDateTimePane();
            }
        });

        // Must run before setValue, because setDate formats the label text with the current
        // format.
        setFormat(_format);

        setValue(obj);
    }

    public Object getValue() {
        return dateComboPane.getDate();
    }

    /*
     * Non-Date values are replaced by the current date.
     */
    public void setValue(Object obj) {
        if (obj == null || !(obj instanceof Date)) {
            obj = new Date();
        }

        dateComboPane.setDate((Date) obj);
    }

    /*
     * Date format.
     */
    public void setFormat(Format _format) {
        // Passing null restores the default date-time format. A new format only shows on the label
        // after the next setDate.
        if (_format == null) {
            format = DateFormat.getDateTimeInstance();
        } else {
            format = _format;
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dateComboPane.setEnabled(enabled);
    }

    public void requestFocus() {
        dateComboPane.requestFocus();
    }

    protected void fireEditingStopped() {
        // The value comes from the popup even if it was last closed with Cancel, as long as it was
        // ever created.
        if (dateTimeControlPane != null) {
            setValue(dateTimeControlPane.getTime());
        }
        super.fireEditingStopped();
    }

    class DateTimeControlWindow extends JWindow {
        public DateTimeControlWindow(Window parent) {
            super(parent);
            initComponents();
        }

        public void initComponents() {
            JPanel jp = new JPanel();
            jp.setBorder(UIManager.getBorder("PopupMenu.border"));
            jp.setLayout(LayoutFactory.createBorderLayout());
            this.getContentPane().add(jp);

            dateTimePane = new DateTimePane();
            jp.add(dateTimePane, BorderLayout.CENTER);
            // The same listener serves the pane's apply action and the OK button, so both close
            // the popup and commit its time.
            dateTimePane.addApplyActionListener(okApplyActionListener);

            JPanel btnContiner = new JPanel();
            jp.add(btnContiner, BorderLayout.SOUTH);
            btnContiner.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 4));

            JPanel buttonPane = new JPanel();
            btnContiner.add(buttonPane);
            buttonPane.setLayout(new GridLayout(1, 2, 6, 0));

            JButton okButton = new JButton(Inter.getLocText("OK"));
            buttonPane.add(okButton);
            okButton.setMnemonic('O');
            okButton.addActionListener(okApplyActionListener);

            JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
            buttonPane.add(cancelButton);
            cancelButton.setMnemonic('C');
            cancelButton.addActionListener(cancelActionListener);

            pack();
        }

        public Date getTime() {
            return dateTimePane.getTime();
        }

        public void setTime(Date date) {
            dateTimePane.setTime(date);
        }

        ActionListener okApplyActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hideDateTimePane();
                dateComboPane.setDate(dateTimePane.getTime());
            }
        };

        ActionListener cancelActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hideDateTimePane();
            }
        };

        private DateTimePane dateTimePane;
    }

    class ComboPane extends JPanel {
        public Date getDate() {
            return date;
        }

        public void setDate(Date _date) {
            date = _date;

            // The label must be refreshed here, since getDate and the visible text are kept in
            // step only by this method.
            dateLabel.setText(format.format(_date));
        }

        public void setEnabled(boolean enabled) {
            dateLabel.setEnabled(enabled);
        }

        /**
         * Listeners go on the inner label, because that is the component that receives the clicks.
         */
        public void addMouseListener(MouseListener listener) {
            dateLabel.addMouseListener(listener);
        }

        private Date date;
        private JLabel dateLabel = null;

        public ComboPane() {
            setLayout(LayoutFactory.createBorderLayout());
            dateLabel = new JLabel() {
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);

                    // Draws a triangle 10 wide and 5 tall, with its left edge 18 px from the right
                    // side. At a size of 100x20 the points are (82,7.5), (87,12.5) and (92,7.5), a
                    // down-pointing arrow centred vertically.
                    Dimension size = getSize();
                    double arrowWidth = 10;
                    double arrowHeight = 5;
                    int arrowInset = 18;

                    double xArray[] = { size.width - arrowInset,
                            size.width - arrowInset + arrowWidth / 2,
                            size.width - arrowInset + arrowWidth, };
                    double yArray[] = { (size.height - arrowHeight) / 2,
                            (size.height + arrowHeight) / 2,
                            (size.height - arrowHeight) / 2 };

                    GeneralPath shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xArray.length);
                    shape.moveTo((float) xArray[0], (float) yArray[0]);

                    for (int j = 1; j < xArray.length; j++) {
                        shape.lineTo((float) xArray[j], (float) yArray[j]);
                    }

                    shape.closePath();

                    Graphics2D g2 = (Graphics2D) g;
                    g2.setPaint(Color.BLACK);

					GraphHelper.fill(g2, shape);
                }
            };
            add(dateLabel, BorderLayout.CENTER);
            dateLabel.setBorder(UIManager.getBorder("TextField.border"));
        }
    }

    private void showHideDateTimePane() {
        DateTimeControlWindow dtPane = getDateTimeControlWindow();
        if (dtPane.isVisible()) {
            hideDateTimePane();
        } else {
            showDateTimePane();
        }
    }

    private void showDateTimePane() {
        // A disabled editor never opens the popup, and any open popup is closed.
        if (!isEnabled()) {
            hideDateTimePane();
            return;
        }

        DateTimeControlWindow dtPane = getDateTimeControlWindow();
        Point point = new Point(0, 0);
        // Converts the editor's top-left corner to screen coordinates and places the popup just
        // below it. For example, an editor at screen (200,300) with height 22 gets its popup at
        // (200,322).
        SwingUtilities.convertPointToScreen(point, this);
        dtPane.setLocation(point.x, point.y + getSize().height);

        // Loads the label's date into the popup each time it opens, so edits abandoned earlier do
        // not carry over.
        dateTimeControlPane.setTime(dateComboPane.getDate());
        dtPane.setVisible(true);
        dtPane.validate();
    }

    private void hideDateTimePane() {
        // The null check avoids creating the window only to hide it.
        if (dateTimeControlPane != null) {
            DateTimeControlWindow dtPane = getDateTimeControlWindow();
            if (dtPane.isVisible()) {
                dtPane.setVisible(false);
            }
        }
    }

    private DateTimeControlWindow getDateTimeControlWindow() {
        if (dateTimeControlPane == null) {
            // Returns null if the editor is not yet inside a window; a later call retries
            // creation.
            Window w = SwingUtilities.windowForComponent(this);

            if (w != null) {
                dateTimeControlPane = new DateTimeControlWindow(w);
            }
        }

        return dateTimeControlPane;
    }

    private MouseListener comboMouseListener = new MouseAdapter() {
        // Uses mouse release rather than click, so one press-release toggles the popup open or
        // closed.
        public void mouseReleased(MouseEvent e) {
            showHideDateTimePane();
        }
    };
}
