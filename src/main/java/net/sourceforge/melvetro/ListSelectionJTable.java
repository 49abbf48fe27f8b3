package net.sourceforge.melvetro;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/** A JTable whose row selection can be listened to directly.
*
**/
public class ListSelectionJTable extends JTable {

  public ListSelectionJTable(TableModel model) {
    super(model);
  }

  public void addListSelectionListener(ListSelectionListener l) {
    getSelectionModel().addListSelectionListener(l);
  }
}
