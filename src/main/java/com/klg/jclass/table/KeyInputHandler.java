package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCKeyModifier;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

public class KeyInputHandler extends InputHandler
				  implements KeyListener, Serializable
{
    private static final int KEY_DOWN = KeyEvent.VK_DOWN;
    private static final int KEY_UP = KeyEvent.VK_UP;
    private static final int KEY_LEFT = KeyEvent.VK_LEFT;
    private static final int KEY_RIGHT = KeyEvent.VK_RIGHT;
    private static final int KEY_PAGE_UP = KeyEvent.VK_PAGE_UP;
    private static final int KEY_PAGE_DOWN = KeyEvent.VK_PAGE_DOWN;
    private static final int KEY_TAB = KeyEvent.VK_TAB;
    private static final int KEY_ESCAPE = KeyEvent.VK_ESCAPE;
    private static final int KEY_HOME = KeyEvent.VK_HOME;
    private static final int KEY_END = KeyEvent.VK_END;
    private static final int KEY_ENTER = KeyEvent.VK_ENTER;

    JCCellPosition position = new JCCellPosition();


    public KeyInputHandler(JCTable table) {
	super(table);
    }



    public void keyPressed(KeyEvent e)
    {
	int code = e.getKeyCode();
	int mods = e.getModifiers();

	// Ignore an Enter key that has already been consumed.
	if(e.isConsumed() && code == KEY_ENTER)
	    return;

	// No key handling happens while table repainting is suspended.
	if(!table.repaint_enabled)
	    return;

	if (isCopyAction(e, table.current_row, table.current_column)) {
	    performCopyAction();
	    return;
	} else if (isPasteAction(e, table.current_row, table.current_column)) {
	    performPasteAction();
	    return;
	}

	EditTraverseHandler eth = table.getEditTraverseHandler();
	JCCellEditor editor = eth.getCellEditor();

	if(editor != null)
	{
	    // An active editor keeps its reserved keys unless the container reserves them (Escape,
	    // plain Tab or Shift-Tab), so table navigation cannot be captured.
	    JCKeyModifier[] reserved = editor.getReservedKeys();

	    if(reserved != null && reserved.length > 0)
	    {
		for (int i = 0; i < reserved.length; i++) {
		    // keys reserved by the active editor are left to it
		    if (reserved[i] != null && reserved[i].match(code, mods)
			&& !isContainerReserved(reserved[i]))
			return;
		}
	    }
	}
	else // editor == null
	{
	    // no active editor: the current cell's editor may claim the key
	    if(table.current_row >= 0 && table.current_column >= 0 &&
	       !isContainerReserved(code, mods))
	    {
		JCCellEditor celleditor =
		    table.getDataView().getCellEditor(table.current_row,
						      table.current_column);

		if(celleditor != null)
		{
		    JCKeyModifier[] reserved = celleditor.getReservedKeys();

		    if(reserved != null && reserved.length > 0)
		    {
			for (int i = 0; i < reserved.length; i++) {
			    // a reserved key that may start an edit opens
			    // the editor on the current cell
			    if (reserved[i] != null &&
				reserved[i].match(code, mods) &&
				reserved[i].canInitializeEdit &&
				!isContainerReserved(reserved[i]))
			    {
				eth.traverse(table.current_row, table.current_column,
					     false, e, 11, true);
				return;
			    }
			}
		    }
		}
	    }
	}

	// Tab is consumed so focus traversal does not move focus out of the table; Tab movement is
	// handled below.
	if(code == KEY_TAB)
	    e.consume();

	// Enter activates the current cell
	if((code == KEY_ENTER))
	{
	    eth.traverse(table.getCurrentRow(),
			 table.getCurrentColumn(), false, null, 0, true);

	    return;
	}

	else SELECTING = false;

	/// Typical traversal keys
	// traverse codes: 1 down, 2 up, 3 left, 4 right, 5 page up,
	// 6 page down, 7 top, 8 bottom, 9 column top, 10 column bottom
	// selection codes: 0 start, 2 select, 4 stop
	if(code == KEY_TAB) {
		// Ctrl-Tab and Ctrl-Shift-Tab go to the focus manager to leave the table, not to move
		// between cells.
		if (isControl(mods))
			table.getFocusManager().handleControlTab(isShift(mods), true);
		else if(isShift(mods))
		    traverse(3);
		else
		    traverse(4);
	} else if(code == KEY_DOWN) {
	    if(isShift(mods) && table.getSelectionModel() != null) {
		// Shift-arrow starts a selection at the current cell and extends it one step, clamped to
		// the table bounds. SELECTING keeps the result of the extend call.
		SELECTING = table.getSelectionModel().select(0,
							     table.current_row, table.current_column);
		SELECTING = table.getSelectionModel().select(2,
							     Math.min(table.getNumRows()-1, table.current_row+1),
							     table.current_column);
	    }
	    // A plain arrow, or a selection model that refuses to extend, drops the existing selection
	    // before moving.
	    if(!SELECTING)
		table.clearSelectedCells();
	    traverse(1);
	} else if(code == KEY_UP) {
	    if(isShift(mods) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(0,
							     table.current_row, table.current_column);
		SELECTING = table.getSelectionModel().select(2,
							     Math.max(table.current_row-1, 0),
							     table.current_column);
	    }
	    if(!SELECTING)
		table.clearSelectedCells();
	    traverse(2);
	} else if(code == KEY_LEFT) {
	    if(isShift(mods) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(0,
							     table.current_row, table.current_column);
		SELECTING = table.getSelectionModel().select(2,
							     table.current_row,
							     Math.max(table.current_column-1, 0));
	    }
	    if(!SELECTING)
		table.clearSelectedCells();
	    traverse(3);
	} else if(code == KEY_RIGHT) {
	    if(isShift(mods) && table.getSelectionModel() != null) {
		SELECTING = table.getSelectionModel().select(0,
							     table.current_row, table.current_column);
		SELECTING = table.getSelectionModel().select(2,
							     table.current_row,
							     Math.min(table.getNumColumns()-1, table.current_column+1));
		}
	    if(!SELECTING)
		table.clearSelectedCells();
	    traverse(4);
	} else if((code == KEY_HOME) && isControl(mods)) {
	    traverse(7);
	} else if(code == KEY_PAGE_DOWN && isControl(mods)) {
	    traverse(10);
	} else if(code == KEY_END && isControl(mods)) {
	    traverse(8);
	} else if(code == KEY_PAGE_UP && isControl(mods)) {
	    traverse(9);
	} else if(code == KEY_PAGE_DOWN) {
	    traverse(6);
	} else if(code == KEY_PAGE_UP) {
	    traverse(5);
	} else if(code == KEY_ESCAPE) {
	    table.clearSelection();
	    SELECTING = false;
	}
	//only go into start edit mode if the CellEditor is null AND
	//none of the functionality above was used.
	else if(!isModifierKey(code) && eth.getCellEditor() == null) {
	    eth.traverse(table.current_row,
			 table.current_column, false, e,
			 11, true);
	}

	// Tab and the page keys clear the selected cells when no shift selection is active.
	if(!SELECTING) {
	    switch(code) {
	    case KEY_TAB:
	    case KEY_PAGE_UP:
	    case KEY_PAGE_DOWN:
		table.clearSelectedCells();
	    }
	}
    }




    public void keyReleased(KeyEvent e) {
	// Releasing Shift ends the selection started by Shift-arrow; other key releases leave it open.
	if(SELECTING && e.getKeyCode() == KeyEvent.VK_SHIFT) {
	    // stop the shift selection
	    table.getSelectionModel().select(4,
					     table.current_row,
					     table.current_column);
	    SELECTING = false;
	}
    }



    public void keyTyped(KeyEvent e) {
    }


    protected boolean traverse(int how)
    {
	int sr = table.current_row;
	int sc = table.current_column;

	// A null result means no traversable cell or an empty table; nothing is committed and the
	// current cell stays put.
	JCCellPosition pos = findTraversableCell(how, sr, sc);

	// without cycling, moves that wrap around the table are refused
	if(pos == null ||
	   (!table.isTraverseCycle() &&
	    ((how == 4 && (sr != pos.row || pos.column < sc)) ||
	     (how == 3 && (sr != pos.row || pos.column > sc)) ||
	     (how == 2 && (pos.row > sr   || sc != pos.column)) ||
	     (how == 1 && (pos.row < sr   || sc != pos.column)))))
	{
	    return false;
	}

	// check with the CellEditor to see if this is the right time for
	// stopping an edit
	EditTraverseHandler eth = table.getEditTraverseHandler();

	// The pending edit must commit first; if the editor refuses, the move is cancelled so an
	// unfinished value is not lost.
	if(!eth.commit(true))
		return false;
	return eth.traverse(pos.row,
			    pos.column,
			    false, null, how, false);
    }


    protected JCCellPosition findTraversableCell(int how, int sr, int sc) {
	// A negative current cell means no cell has focus, and an empty table has nothing to reach, so
	// both give null before any scan.
	if(sr < 0 || sc < 0 || table.getNumColumns() == 0 || table.getNumRows() == 0)
	    return null;

	int rr = sr;
	int cc = sc;


	/// traverse right, wrapping to the next row:
	if(how == 4) {
	    int col = sc+1;

	    // The scan starts one cell right of the start and walks rows in order, wrapping from the
	    // last row to row 0. It ends when it comes back to the start cell, so a table with no
	    // other traversable cell yields null instead of looping forever.
	    while(rr != sr || col != sc) {

		int nc = table.getNumColumns();
		for(; col<nc; col++) {

		    // back at the starting cell: nothing traversable
		    if(rr == sr && col == sc)
			return null;

		    if(table.isTraversable(rr, col))
			return new JCCellPosition(rr, col);
		}

		if(rr == table.getNumRows()-1)
		    rr = 0;
		else
		    rr++;

		col = 0;
	    }
	}

	/// traverse left, wrapping to the previous row.
	else if(how == 3) {

	    int col = sc-1;
	    // This mirrors the rightward scan: columns go leftward, and rows wrap from row 0 to the
	    // last row.
	    while(rr != sr || col != sc) {

		for(; col>=0; col--) {

		    // back at the starting cell: nothing traversable
		    if(rr == sr && col == sc)
			return null;

		    if(table.isTraversable(rr, col))
			return new JCCellPosition(rr, col);
		}

		if(rr == 0)
		    rr = table.getNumRows()-1;
		else
		    rr--;

		col = table.getNumColumns()-1;
	    }
	}

	/// traverse DOWN, top to bottom:
	else if(how == 1) {
	    int row = sr+1;

	    // The down scan walks a column top to bottom, then moves to the next column, wrapping from
	    // the last column to column 0.
	    while(row != sr || cc != sc) {
		int nr = table.getNumRows();
		for(; row<nr; row++) {

		    // back at the starting cell: nothing traversable
		    if(row == sr && cc == sc)
			return null;

		    if(table.isTraversable(row, cc))
			return new JCCellPosition(row, cc);
		}

		if(cc == table.getNumColumns()-1)
		    cc = 0;
		else
		    cc++;

		row = 0;
	    }
	}

	/// traverse UP, bottom to top
	else if(how == 2) {
	    int row = sr-1;

	    // The up scan walks a column bottom to top, then moves to the previous column, wrapping
	    // from column 0 to the last column.
	    while(row != sr || cc != sc) {
		for(; row>=0; row--) {

		    // back at the starting cell: nothing traversable
		    if(row == sr && cc == sc)
			return null;

		    if(table.isTraversable(row, cc))
			return new JCCellPosition(row, cc);
		}

		if(cc == 0)
		    cc = table.getNumColumns()-1;
		else
		    cc--;

		row = table.getNumRows()-1;
	    }
	}

	/// traverse Home
	else if(how == 7) {
	    // Cell 0,0 is tried first; otherwise rows are scanned top to bottom, left to right, for
	    // the first traversable cell.
	    int row = 0, col = 0;
	    if(table.isTraversable(row, col))
		return new JCCellPosition(row, col);

	    for(row=0; row<table.getNumRows(); row++)
		for(col=0; col<table.getNumColumns(); col++)
		    if(table.isTraversable(row, col))
			 return new JCCellPosition(row, col);
	}

	/// traverse to the top of the current column
	else if(how == 9) {

	    int row = 0;
	    int col = sc;

	    if(table.isTraversable(row, col))
		return new JCCellPosition(row, col);

	    for(row=0; row<table.getNumRows(); row++)
		if(table.isTraversable(row, col))
		    return new JCCellPosition(row, col);

	}

	/// traverse Page Up. (We are paying attention to current row/cell location)
	else if(how == 5) {
	    int nr = table.getNumRows();

	    JCCellRange range = table.getVisibleCells();
	    // This is the count of visible rows less one. For example, with rows 10 to 25 visible it
	    // is 15, so from row 40 the page lands on row 25, clamped at 0.
	    int vis_rows = range.end_row - range.start_row;

	    int start = Math.max(0, sr - vis_rows);
	    int col =  sc;

	    // If the page target is not traversable, the fallback is the first traversable row of the
	    // column from the top, not the one nearest the target.
	    if(table.isTraversable(start, col))
		return new JCCellPosition(start, col);

	    for(int row=0; row<nr; row++)
		if(table.isTraversable(row, col))
		    return new JCCellPosition(row, col);
	}

	// traverse to the bottom of the current column
	else if(how == 10) {

	    int row = table.getNumRows() - 1;
	    int col = sc;

	    if(table.isTraversable(row, col))
		return new JCCellPosition(row, col);

	    for(row=table.getNumRows()-1; row>=0; row--)
		if(table.isTraversable(row, col))
		    return new JCCellPosition(row, col);
	}

	/// traverse Page Down (same column, but override row of current cell
	else if(how == 6) {

	    int nr = table.getNumRows();

	    JCCellRange range = table.getVisibleCells();
	    int vis_rows = range.end_row - range.start_row;

	    // This is clamped to the last row. For example, with 50 rows, row 40 and 15 visible, the
	    // page lands on row 49.
	    int start = Math.min(nr-1, sr + vis_rows);
	    int col =  sc;

	    if(table.isTraversable(start, col))
		return new JCCellPosition(start, col);

	    for(int row=0; row<nr; row++)
		if(table.isTraversable(row, col))
		    return new JCCellPosition(row, col);
	}

	/// traverse to End
	else if(how == 8) {

	    int nr = table.getNumRows();
	    int nc = table.getNumColumns();

	    // The last cell is tried first; otherwise the scan runs backward from the end for the last
	    // traversable cell.
	    int row = nr-1;
	    int col = nc-1;

	    if(table.isTraversable(row, col))
		return new JCCellPosition(row, col);

	    for(row=nr-1; row>=0; row--)
		for(col=nc-1; col>=0; col--)
		    if(table.isTraversable(row, col))
			return new JCCellPosition(row, col);
	}


	return null;
    }



    public boolean isModifierKey(int keyCode)
    {
	return (keyCode == KeyEvent.VK_CONTROL
		|| keyCode == KeyEvent.VK_SHIFT
		|| keyCode == KeyEvent.VK_META
		|| keyCode == KeyEvent.VK_ALT);
    }

    /**
     * Escape, plain Tab and Shift-Tab belong to the table, even when an editor lists them as
     * reserved.
     */
    private boolean isContainerReserved(JCKeyModifier kmod) {
	return isContainerReserved(kmod.key, kmod.modifier);
    }

    private boolean isContainerReserved(int key, int modifier) {
	return key == KeyEvent.VK_ESCAPE ||
	       (key == KeyEvent.VK_TAB && (modifier == 0 || isShift(modifier)));
    }

}
