package net.sourceforge.melvetro;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import net.sourceforge.draveto.library.Question;

/** Moves questions in and out of a chapter table as tab-delimited text,
*   one question a line, its cells in column order: by drag and drop, or
*   by copy and paste. A spreadsheet reads and writes the same text.
*
**/
public class TabDelimitedTransferHandler extends TransferHandler {
  private ChapterTableModel tmod;

  public TabDelimitedTransferHandler(ChapterTableModel tmod) {
    this.tmod = tmod;
  }

  public int getSourceActions(JComponent c) {
    return COPY;
  }

  protected Transferable createTransferable(JComponent c) {
    int[] rows = ((JTable) c).getSelectedRows();
    StringBuilder text = new StringBuilder();

    for (int i = 0; i < rows.length; i++) {
      for (int col = 0; col < tmod.getColumnCount(); col++) {
        Object value = tmod.getValueAt(rows[i], col);
        if (col > 0) text.append('\t');
        text.append(value == null ? "" : value);
      }
      text.append('\n');
    }
    return new StringSelection(text.toString());
  }

  public boolean canImport(TransferSupport support) {
    return support.isDataFlavorSupported(DataFlavor.stringFlavor);
  }

  /**
   * Each line becomes a new question, put in at the drop row, or at the
   * selected row when pasting (at the end when none is selected).
   */
  public boolean importData(TransferSupport support) {
    if (!canImport(support)) return false;

    String text;
    try {
      text = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
    } catch (Exception e) {
      return false;
    }

    JTable table = (JTable) support.getComponent();
    int row = support.isDrop()
      ? ((JTable.DropLocation) support.getDropLocation()).getRow()
      : table.getSelectedRow();
    if (row < 0) row = tmod.getRowCount();

    String[] lines = text.split("\r?\n");
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].trim().equals("")) continue;

      String[] cells = lines[i].split("\t", -1);
      Question q = new Question();
      for (int col = 0; col < tmod.getColumnCount(); col++) {
        ChapterTableModel.setCell(q, col, (col < cells.length) ? cells[col] : "");
      }
      tmod.insertQuestion(row++, q);
    }
    return true;
  }
}
