package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorEvent;
import com.klg.jclass.cell.JCCellEditorListener;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

import javax.swing.JComponent;

public abstract class EditTraverseHandlerAbstract
	implements EditTraverseHandler, FocusListener, JCCellEditorListener, Serializable {
/**
 *  The table
 */
protected JCTable table;

/**
 *  the cell editor
 */
protected JCCellEditor editor;

/**
 *  The current editor component in the CellArea
 */
protected Component	component;

/**
 *  Cell coordinates for the editor component
 */
protected int		edit_row;
protected int		edit_column;


public EditTraverseHandlerAbstract(JCTable table) {
	this.table = table;
}

/**
 *  Get the current cell editor
 */
public JCCellEditor getCellEditor() { return editor; }

/**
*  Add focus and key listeners to the component
*/
protected
void	addKeyAndFocusListeners(Component component, 
								KeyListener key_handler,
								FocusListener focus_handler) {

	if (component == null) return;

	// make sure the component doesn't have the listener 
	// installed twice
	component.removeKeyListener(key_handler);
	component.addKeyListener(key_handler);

	component.removeFocusListener(focus_handler);
	component.addFocusListener(focus_handler);
}

/**
 *  Add listeners to the component
 */
protected abstract
void	addListeners(Component component, 
					 KeyListener key_handler,
					 FocusListener focus_handler);


/**
*  Set the cell editor
*/
public void setCellEditor(JCCellEditor cell_editor) {
	// remove the old component and the old listeners
	if (cell_editor != null) {
		// save the editor component
		component = cell_editor.getComponent();

		if (component != null) {
			// hook in the key and focus listeners
			addListeners(component, table.keyHandler, this);
		}


		// hook in the editor listener
		cell_editor.addCellEditorListener(this);

	} else {
		// remove the editor listener
		if (editor != null)
			editor.removeCellEditorListener(this);

		// remove the key listener
		if (component != null)
			component.removeKeyListener(table.keyHandler);

		// remove the component
		component = null;
	}

	// The edit coordinates are taken from the table's current cell, so the current cell must be
	// set before the editor is installed.
	editor = cell_editor;

	// save the cell coordinates
	edit_row = table.getCurrentRow();
	edit_column = table.getCurrentColumn();
}

/**
 *  Get the cell coordinates of the editor
 */
public int 		getEditRow()		{ return edit_row; }
public int 		getEditColumn()	{ return edit_column; }

/**
 * Initializes the editor before starting an edit.
 */
public void initializeEditor(AWTEvent event,
							 TableCellInfoModel cell_info,
							 Object data_item) {

    editor.initialize (event, cell_info, data_item);
}


/**
 *  	t r a v e r s e
 * <p>
 *
 *  	Traverse the table to the new row and column. This
 *  	handler handles focus, scrolling and editor starting.
 * <p>
 *
 *  	If the row and column specify a valid traversable cell, the current_row and
 *  	current_column fields are set, otherwise they're left alone. If
 *  	add_cursor_to_selections is true, the new cell is selected.
 * <p>
 *
 *  	The last step is to start an editor if requested.  The
 *  	field edit_row and edit_column keep track of the current editor cell.
 *
 */
public boolean traverse(int new_row, 
						int	new_column, 
						boolean add_cursor_to_selections,
						AWTEvent event, 
						int traverse_type, 
						boolean en_edit) {

	// Both coordinates must differ from -999 for any traversal to happen; with either one equal to
	// -999 nothing is attempted and the result is false.
	if (new_row != -999 && new_column != -999) {

		// if this is a SHIFT key event then ignore it
		if (event != null && event instanceof KeyEvent && (((KeyEvent)event).getKeyCode() == KeyEvent.VK_SHIFT)) {
			return false;
		}

		// get the spanned cell range, if there is one
		JCCellRange span_range = table.getSpannedRange(new_row, new_column);

		// A cell inside a spanned range is redirected to the range's top-left cell, so the cursor
		// and any editor always sit on the span's start cell.
		if (span_range != null) {
			new_row = span_range.start_row;
			new_column = span_range.start_column;
		}

		// do the initial traversal
		if (!traverseInitial(new_row, new_column, add_cursor_to_selections, traverse_type))
			return false;

		// get the current cell coordinates
		int cur_row = table.getCurrentRow();
		int cur_col = table.getCurrentColumn();

		// get the editor component
		Component comp = table.getComponent(cur_row, cur_col);

		// 1. component	- try to focus to the component
		// 2. editor		- either start the editor or focus to the existing editor
		if (comp != null) {
			// focus to the new component 
			table.getFocusManager().requestFocus(comp);

			// set the current cell but don't start an editor
			table.setCurrentCell(cur_row, cur_col);

		} else {

			// Only a call with no event that asks for editing clears the cell selection.
			if (event == null && en_edit) {
				// edit call, clear cell selections
				table.clearSelectedCells();
			}	

			// if auto_edit is true then always start an editor
			if (table.auto_edit) en_edit = true;


			// if turning on the editor would not make the cell editable then don't turn on
			// the editor
			if (table.getDataView().isEditable() == false ||
					table.getCellStyle(cur_row, cur_col).isEditable() == false ) {
					// A non-editable data view or cell style turns off editing even when auto_edit
					// is set.
					en_edit = false;
			}

			// turn on the editor if requested
			if (en_edit) {	
				JCEditCellEvent edit_event = null;

				// send a start cell edit event
				if (table.editCellListeners != null) {
					edit_event = new JCEditCellEvent(table, 1, cur_row, cur_col);
					table.fireJCEditCellEvent(edit_event);

					// if the edit was canceled then discard this event - leaving the cursor
					// as is
					if (edit_event.isCancelled()) {
						// this is a cancelled edit request
						edit_event.type = 3;
						table.fireJCEditCellEvent(edit_event);					
						return false;
					}

				}

				// try to get the cell editor
				JCCellEditor new_editor = table.getDataView().getCellEditor(cur_row, cur_col);

				// An editor still open on another cell is cancelled before the new one is
				// installed; when new_editor is the same editor it is kept and not cancelled.
				if (editor != null && editor != new_editor) {
					// cancel the current cell edit
					cancel();
				}

				// get the data item
				Object data_item = table.getDataView().getTableDataItem(cur_row, cur_col);

				// set the cell editor
				setCellEditor(new_editor);

				CellAreaHandler area_handler = table.getCellAreaHandler();

				// initialize the cell info - even if the editor is null
				TableCellInfoModel cell_info = area_handler.getTableCellInfo();
				// The cell info is filled even when no editor comes back for the cell.
				cell_info.initialize(table, data_item, cur_row, cur_col);

				if (editor != null) {
					Rectangle r = area_handler.getBounds(cur_row, cur_col);

					initializeEditor(event, cell_info, data_item);

					if (component != null) {

						Color background = table.getCellStyle(cur_row, cur_col).getBackground();

						// A SystemColor is copied into a plain Color that has the same RGB value.
						if (background instanceof SystemColor) {
							background = new Color(background.getRGB());
						}

						// The component stays hidden while it is reparented and sized, and is
						// shown again only when setValues succeeds.
						component.setVisible(false);

						CellArea area = area_handler.find(cur_row, cur_col);

						// The component is added at index 0 of the cell area, and its border is
						// cleared when it is a JComponent.
						if (component.getParent() != table) {
							if (component instanceof JComponent) {
								((JComponent)component).setBorder(null);
							}

							area.add(component, 0);
						}

						if (setValues(area, cur_row, cur_col, r) && component != null) {
							component.setVisible(true);
							setFocusOnEditor(component);
						}
					}
				}

				// send a start cell edit OK event
				if (edit_event != null) {
				   // The start event is fired again with type 2 and the editor component, which
				   // may be null.
				   edit_event.type = 2;
					edit_event.editComponent = component;
					table.fireJCEditCellEvent(edit_event);
				}
			}
		}

		return true;
	}

	return false;
}


/**
 *  	Set focus to the first traversable cell, starting the search
 *  	at row 0, column 0.
 *
 */
public void traverseInitial() {
	int row = 0;
	int column = 0;

	if (table.isTraversable(row, column)) {

		// traverse to 0, 0
		traverseInitial(row, column, false, 11);
	} else {
	
		// find the first traversable cell
		JCCellPosition pos = table.keyHandler.findTraversableCell (4, 
																	row, 
																	column);
		// unable to find a cell to traverse to
		if (pos == null)
			return;

		// traverse to the found traversable cell
		traverseInitial(pos.row, pos.column, false, 11);
	}
}

/**
 * This should only be called from the two traverse methods
 */
protected
boolean	traverseInitial(int new_row, 
						int new_column, 
						boolean add_cursor_to_selections,
						int traverse_type) {

	// outside the bounds of the table - 0 to num_rows-1 and 0 to num_columns-1
	if (new_row < 0 || new_row >= table.getNumRows() ||
			new_column < 0 || new_column >= table.getNumColumns()) {
		return false;
	}

	// get the style to be sure the cell is traversable
	JCCellStyle cur_style = table.getCellStyle(new_row, new_column);

	if (!cur_style.isTraversable()) {
		return false;
	}

	CellAreaHandler area_handler = table.getCellAreaHandler();
	CellAreaRenderer area_renderer = area_handler.getCellAreaRenderer();

	// The old position is saved before current_row and current_column are overwritten, because it
	// is needed for the repaint, for the traverse event and for restoring the position on cancel.
	int old_row = table.current_row;
	int old_column = table.current_column;

	// set them to the new values temporarily
	// this is so that selections from the old values to the new values work 
	table.current_row = new_row;
	table.current_column = new_column;

	// repaint the old cell if it is not the same cell
	if (isValidCell(old_row, old_column) &&
			(old_row != new_row || old_column != new_column)) {

		if (table.getComponent(old_row, old_column) != null) {
			// we had a component so let's focus away from it
			table.getFocusManager().requestFocus();
		}

		// repaint the old cell to get rid of the border
		area_renderer.repaintCell(old_row, old_column, true);
	}

	// Setting the current cell first lets a selection range run from the old cell to the new one.
	if (add_cursor_to_selections) {
		table.setSelection(new_row, new_column, new_row, new_column);
	}

	// scroll the cell into view
	if (table.makeVisible(new_row, new_column) == false) {
		// the move fails, so the old cell stays current and gets its border back
		table.current_row = old_row;
		table.current_column = old_column;
		area_renderer.repaintCell(old_row, old_column);
		return false;
	}

	JCTraverseCellEvent event = null;


	// traversal events
	// allow for changing the cell traverse to
	if (table.traverseListeners != null) {
		event = new JCTraverseCellEvent(table, 
										  1, 
										  old_row,
										  old_column,
										  new_row,
										  new_column, 
										  traverse_type);
		
		table.fireJCTraverseCellEvent(event);

		// check again to see if the traversal was cancelled
		if (event.isCancelled()) {
			// A cancelled traversal is turned back to the old cell here, so the lines below
			// restore current_row and current_column to it.
			event.next_row = old_row;
			event.next_column = old_column;
		}

		// Listeners may redirect the move, so the target comes from the event, not from the
		// arguments.
		new_row = event.next_row;
		new_column = event.next_column;
		table.current_row = new_row;
		table.current_column = new_column;
	}

	// draw the new current cell
	area_renderer.repaintCell(new_row, new_column);

	// A second event with type 2 is fired after the repaint, reusing the same event object as the
	// first one.
	if (event != null) {
		event.type = 2;

		table.fireJCTraverseCellEvent(event);
	}

	// a cancelled traversal fails
	if (event != null && event.isCancelled()) {
		return false;
	}

	return true;
}

/**
 *  	Validate the cell coordinates.
 *
 *  	@param new_row		Row to validate
 * 	@param new_column	Column to validate
 * <p>
 *
 *	@return				True if the coordinates represent a valid cell in the table.
 *
 */
protected
boolean	isValidCell(int new_row, int new_column) {
	// -1 passes this check while traverseInitial rejects it, so a current position of -1 counts as
	// a valid old cell and still gets repainted.
	if (new_row < -1 || new_row >= table.getNumRows() ||
			new_column < -1 || new_column >= table.getNumColumns()) {
        //  row and column bounds must be within range
        return false;
	}
	return true;
}

/**
 *  	Resize and reposition the editor component if it exists.
 *
 *  	@param new_row		Row to use to position the editor component
 *  	@param new_column	Column to use to position the editor component
 *  	@param bounds 		Bounds to use when setting the size and location of the editor
 *								component
 * <p>
 *
 *	@return				True if the size and location of the editor component was changed.
 *
 */
protected
boolean	setValues(int new_row, int new_column, Rectangle bounds) {
	return setValues (table.getCellAreaHandler().find(new_row, new_column),
							new_row, new_column, bounds);
}

/**
 *  	Resize and reposition the editor component if it exists.
 *
 *  	@param area			CellArea in which to display the editor component
 *  	@param new_row		Row to use to position the editor component
 *  	@param new_column	Column to use to position the editor component
 *  	@param bounds 		Bounds to use when setting the size and location of the editor
 *								component
 * <p>
 *
 *	@return				True if the size and location of the editor component was changed.
 *
 */
protected
boolean	setValues(CellArea area, int new_row, int new_column, Rectangle bounds) {

	if (area == null) {
		return false;
	}

	// With an editor but no component the result is still true, so callers treat such an editor as
	// placed.
	if (editor == null || component == null) {
		return (editor != null);
	}

	int 		height_policy = table.getEditHeightPolicy();
	int 		width_policy = table.getEditWidthPolicy();
	int		w = bounds.width;				// default width and height is the cell's size
	int		h = bounds.height;
	// edge is 1 only when cells draw a border, and it insets the component off the cell border.
	int		edge = table.getCellBorderWidth() > 0 ? 1 : 0;
	int		p = table.cellAreaHandler.determineThinSides(new_row, new_column);
	// Bits 0x10 and 0x20 of the thin-sides mask decide whether the inset is taken twice in width
	// and in height.
	boolean	tl = (p & 0x10) > 0;
	boolean	br = (p & 0x20) > 0;

	// make sure it is at least 10x10
	w = Math.max(w, 10);
	// For example, a 4x3 cell still gives the editor at least 10x10.
	h = Math.max(h, 10);

	// modify the width based on the width policy
	switch (width_policy) {

		case 1 :	// minimum width
			if (component.getMinimumSize().width > w) {
				// With a minimum width of 80, a 60-pixel cell, edge 1 and tl set, w becomes 82;
				// setBounds then takes 2 back off, so the component gets exactly 80.
				w = component.getMinimumSize().width + (tl ? 2 * edge : edge);
			}
			break;

		case 2 :	// preferred width
			if (component.getPreferredSize().width > w) {
				w = component.getPreferredSize().width + (tl ? 2 * edge : edge);
			}
			break;

		default :
			// editor is cell size
			break;
	}

	// modify the height based on the height policy
	// making sure it is not smaller than the cell
	switch (height_policy) {

		case 1 :	// minimum height
			if (component.getMinimumSize().height > h)
				h = component.getMinimumSize().height;

			break;

		case 2 :	// preferred height
			if (component.getPreferredSize().height > h)
				h = component.getPreferredSize().height;

			break;

		default :
			// editor is cell size
			break;
	}

	// modify cell bounds based on scrolling
	if (area.isHorizontalScrollable()) {
		// A scrollable area adds the scroll origin to the bounds; this changes the Rectangle that
		// the caller passed in.
		bounds.x += table.cellAreaHandler.cellOrigin.x;
	}

	if (area.isVerticalScrollable()) {
		bounds.y += table.cellAreaHandler.cellOrigin.y;
	}

	// determine the new x and y, clipping the width to the area
	int x = bounds.x - area.getX();
	// The width is clipped to the area's right edge, but the height is not clipped.
	if (x + w > area.getWidth()) {
		w = area.getWidth() - x;
	}

	int y = bounds.y - area.getY();

	// For example, with x 100, w 60, edge 1 and tl false, the bounds are x 101 and width 59.
	component.setBounds(x + edge,
						y + edge,
						w - (tl ? 2 * edge : edge),
						h - (br ? 2 * edge : edge));
	return true;
}

/**
 * 		Check to see if the editor component for the specified cell has been reparented. If
 *		so then it put it back in the CellArea.
 *
 */
public
void	checkAndReparentEditor() {
	if (component != null) {
		CellAreaHandler area_handler = table.getCellAreaHandler();
		CellArea area = area_handler.find(edit_row, edit_column);

		// The component is put back at index 0 if it is found under a different parent.
		if (area != component.getParent()) {
			area.add(component, 0);
		}
	}
}

/**
 *  	Set the width of the editor component to width. This causes the
 *  	editor component to be resized.
 *
 */
public
void	setWidth(int width) {
	// Starting from the cell bounds and changing only the width keeps the position; setValues
	// still applies the width policy and the 10-pixel minimum.
	Rectangle cell_coords = table.getCellAreaHandler().getBounds(edit_row, edit_column);

	cell_coords.width = width;
	setValues(edit_row, edit_column, cell_coords);
}

/**
 *  	Set the height of the editor component to height. This causes the
 *  	editor component to be resized.
 *
 */
public
void	setHeight(int height) {
	Rectangle cell_coords = table.getCellAreaHandler().getBounds(edit_row, edit_column);

	cell_coords.height = height;
	setValues(edit_row, edit_column, cell_coords);
}

/**
*	Method called if the cell size changes. Repositions the editor component.
*/

public
void repositionEditor() {
	if (editor == null || component == null) {
		return;
	}

	Rectangle cell_coords = table.getCellAreaHandler().
							getBounds(edit_row, 
										edit_column);

	setValues(edit_row, edit_column, cell_coords);
}


/**
*	Move the floating editor component by the number of pixels specified from
*	its current location. If direction is 0, positive numbers
*	move the component to the left. If direction is 1, positive numbers
*	move the component up.
*	<p>
*	@param	direction	0 or 1
*	@param	pixels		Number of pixels to move the component
*/

public
void	move(int direction, int pixels) {
	if (component == null) {
		return;
	}

	CellArea ca = table.getCellAreaHandler().find(edit_row, edit_column);

	if (ca != null) {
		if (direction == 0) {
			// A move is ignored when the cell area has that type, or when it is a type-4 area and
			// the edit cell lies in the frozen columns (frozen rows for direction 1).
			if (ca.getType() == 3) {
				return;
			}

			if (ca.getType() == 4 && edit_column < table.getFrozenColumns()) {
				return;
			}

		} else if (direction == 1) {
			if (ca.getType() == 1) {
				return;
			}

			if (ca.getType() == 4 && edit_row < table.getFrozenRows()) {
				return;
			}
		}	
	}

	switch (direction) {
		case 0 :	// positive numbers move the component to the left
			// Positive pixels move left or up, against screen axes.
			component.setLocation(component.getLocation().x - pixels, component.getLocation().y);
			break;
		case 1 :	// positive numbers move the component up
			component.setLocation(component.getLocation().x, component.getLocation().y - pixels);
			break;
	}
}

/**
*	Signal an error with the system beep.
*/

protected
void		signalError() {

	if (component != null && component.isVisible()) {
		Toolkit.getDefaultToolkit().beep();
	} else {
		Toolkit.getDefaultToolkit().beep();
	}
}

protected
boolean	cancel() { return cancel(true); }

/**
*	Cancel an active editor. Normally called when another editor becomes
*	active.
*/

public	
boolean	cancel(boolean remove_editor) {

	if (editor == null)  {
		return true;
	}

	// send cancel event
	if (table.editCellListeners != null) {
		JCEditCellEvent event = new JCEditCellEvent(table,
														 3,
														 edit_row,
														 edit_column);
		table.fireJCEditCellEvent(event);
	}

	// The listener is removed here and again by removeEditor via setCellEditor(null); this does no
	// harm.
	editor.cancelCellEditing();
	editor.removeCellEditorListener(this);

	// With remove_editor false the editor object stays set, though it no longer reports to this
	// handler.
	if (remove_editor) {
		removeEditor();
	}

	return true; 
}

/**
*	Commit data from an active editor.
*/

protected
boolean	commit() { return commit(true); }

public
boolean	commit(boolean remove_editor) {
	return commit(remove_editor, true);
}

protected
boolean	commit(boolean end_edit, boolean ok_if_no_changes) {

	if (editor == null) {
		return true;
	}

	// only ask the editor if the modified flag needs to be checked
	if (ok_if_no_changes) {

		// get the modification state here because the stop editing could change it
		boolean modified = editor.isModified();

		// always call stopCellEditing to allow the editor to stop its editing
		if (!editor.stopCellEditing()) {
			// can't stop editing so return false
			signalError();
			return false;
		}

		// the field wasn't modified, go ahead and end the edit
		if (!modified) {
			// An edit without changes ends without writing data and fires a type-3 event, the same
			// type as a cancel.
			if (end_edit) {
				removeEditor();

				// send cancel event
				if (table.editCellListeners != null) {
					JCEditCellEvent event = new JCEditCellEvent(table,
																	 3,
																	 edit_row,
																	 edit_column);
					table.fireJCEditCellEvent(event);
				}

			}

			return true;
		}

	}

	// try to get the data item
	Object 	data_item = editor.getCellEditorValue ();

	// we must have a data item
	if (data_item == null) {
		signalError();

		// focus back to the editor
		setFocusOnEditor(component);

		return false;
	}

	// store the data item
	if (!table.getDataView().setTableDataItem(data_item, edit_row, edit_column)) {
		signalError();

		// focus back to the editor
		setFocusOnEditor(component);

		return false;
	}

	// close the editor if we should
	if (end_edit) {
		// The editor is removed before the event is fired, so listeners already see no editor
		// installed.
		removeEditor();

		// send cancel event
		if (table.editCellListeners != null) {
			JCEditCellEvent event = new JCEditCellEvent(table,
															 3,
															 edit_row,
															 edit_column);
			table.fireJCEditCellEvent(event);
		}
	}

	return true;
}

/**
*	This function commits the current editor before traversing.
*/

protected
void	commitAndTraverse(int traverse_type) {
	// Traversal happens only after the commit succeeds; a failed commit leaves the editor focused.
	if (commit()) {
		table.getFocusManager().requestFocus();
		table.keyHandler.traverse(traverse_type);
	}
}

/**
*	Remove the editor from the table completely.
*	<P>
*	Call stopCellEditing() to retrieve value from the editor before calling
*	this function, if necessary.
*	<P>
*/

protected
void removeEditor() {

	if (component != null) {
		component.setVisible(false);
	}

	// setCellEditor(null) also sets edit_row and edit_column to the current cell.
	setCellEditor(null);

	// focus back to the table
	table.getFocusManager().requestFocus();
}

/**
 *	Commits the editor when it stops editing on the current cell.
 *
 */

public 	void 			editingStopped(JCCellEditorEvent e) {

	// consume the key event so that it doesn't get to the table
	if (e.getEvent() != null && e.getEvent() instanceof KeyEvent) {
		((KeyEvent)e.getEvent()).consume();
	}

	// Stop and cancel from the editor are handled only while the table cursor is still on the edit
	// cell.
	if (editor != null && 
			table.getCurrentRow()== edit_row &&
			table.getCurrentColumn()== edit_column) {
		//commit the data for the component if available
		if (commit()) {
			// focus to the table
			table.getFocusManager().requestFocus();
		}
	}
}


public 	void 			editingCanceled(JCCellEditorEvent e) {
	if (editor != null && 
			table.getCurrentRow() == edit_row &&
			table.getCurrentColumn() == edit_column) {
		cancel(true);
		table.getFocusManager().requestFocus();
	}
}


/**
 * 	Return the child component in the container that has focus traversability.
 *	If no child has focus traversability then return the container.
 *
 */

public 	Component		getFocusableChild(Component component) {
	// Check to see if the component itself can get focus
	if(component == null || 
			table.getFocusManager().isFocusTraversable(component)) {
		return component;
	}

	// Look for a focusable child
	Component components[] = ((Container)component).getComponents();

	for(int i = 0; i < components.length; i++) {

		if (table.getFocusManager().isFocusTraversable(components[i])) {
			return components[i];
		}
	}

	return component;
}


/**
*	Gets the focus traversable child component in the editor and focuses to
*	it, making sure it has focus.
*/

public 	void 			setFocusOnEditor() {
	if (component != null) {
		setFocusOnEditor(component);
	}
}


/**
*	Focuses to the component or to its first focus traversable child.
*/

protected
void	setFocusOnEditor(Component component) {
	if (component == null) {
		return;
	}

	FocusModel fm = table.getFocusManager();

	if (fm.isFocusTraversable(component)) {
		fm.requestFocus(component);

	} else {
		Component child = getFocusableChild(component);

		// When no child can take focus, the focus request is skipped.
		if (child != component) {
			fm.requestFocus(child);
		}
	}
}


/**
 * 	Handle the focus gained event.
 *
 */

public abstract void		focusGained(FocusEvent event);

/**
 * 	Handle the focus lost event.
 *
 */

public abstract void		focusLost(FocusEvent event);


}
