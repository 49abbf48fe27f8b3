package net.sourceforge.melvetro;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the cells that need fixing in a colour: an empty ID, question,
*   correct or wrong answer; a character the editors refuse; an ID that
*   another row also has.
*
**/
public class VerificationTableCellRenderer extends DefaultTableCellRenderer {
  public static final Color BAD = Color.PINK;

  private ChapterTableModel tmod;

  public VerificationTableCellRenderer(ChapterTableModel tmod) {
    this.tmod = tmod;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    int col = table.convertColumnIndexToModel(column);
    int mrow = table.convertRowIndexToModel(row);
    if (needsFixing(mrow, col)) {
      setBackground(BAD);
    } else {
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    }
    return this;
  }

  /**
   * Whether the cell at this row and column of the model needs fixing.
   */
  public boolean needsFixing(int row, int col) {
    String s = (String) tmod.getValueAt(row, col);

    // the columns up to the third wrong answer must not be empty
    if (s == null || s.equals("")) return col <= 5;

    if (s.indexOf('<') >= 0 || s.indexOf('&') >= 0 || s.indexOf('"') >= 0) return true;

    if (col == 0) {
      for (int i = 0; i < tmod.getRowCount(); i++) {
        if (i != row && s.equals(tmod.getValueAt(i, 0))) return true;
      }
    }
    return false;
  }
}
