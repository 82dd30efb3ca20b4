/*
 * Titled panel with one row for choosing the print side, one-sided or two-sided, held as Sides
 * items in a combo box; callers read the choice as the id of the selected Sides.
 */
package com.torderio.client.print.dialog.pane;

import com.torderio.client.print.dialog.LayoutConstants;
import com.torderio.client.print.dialog.model.Sides;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class PrintLayoutPane extends JComponent {

    private static final long serialVersionUID = -6638535680781849485L;
    private JComboBox sidesComboBox; //打印面
    public PrintLayoutPane() {
        sidesComboBox = new JComboBox();
        init();
    }
    
    private void init() {
        setBorder(BorderFactory.createTitledBorder("布局"));
        setLayout(new GridBagLayout());
        // Column 0 holds right-aligned labels at natural size; column 1 takes all extra width
        // (weightx 1.0) and stretches its field horizontally inside a 4-pixel inset.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        GridBagConstraints c1 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0);
        // Both constraints move to row 1 before anything is added; the empty row 0 has no height
        // in GridBagLayout, so it leaves no gap.
        c.gridy++;
        c1.gridy++;
        add(new JLabel("打印面："), c);
        // The one-sided item goes in first, so the combo box selects it automatically as the
        // starting choice.
        sidesComboBox.addItem(new Sides(LayoutConstants.SIDES_ONE_SIDED_ID, LayoutConstants.SIDES_ONE_SIDED_NAME));
        sidesComboBox.addItem(new Sides(LayoutConstants.SIDES_TWO_SIDED_ID, LayoutConstants.SIDES_TWO_SIDED_NAME));
        add(sidesComboBox, c1);
    }
    //获取sides的值
    public int getSelectedSidesId() {
        // The cast holds because init adds only Sides items to this combo box.
        Sides sides = (Sides) sidesComboBox.getSelectedItem();
        return sides.getId();
    }

}
