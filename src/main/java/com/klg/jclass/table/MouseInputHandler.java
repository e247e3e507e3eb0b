package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.Timer;

/**
 * A MouseInputHandler handles all the essential mouse operations. <p>
 *
 */


public class MouseInputHandler extends InputHandler implements Serializable, ActionListener, MouseListener,
    MouseMotionListener {

    protected static final int DEFAULT_CURSOR = Cursor.DEFAULT_CURSOR;
    protected static final int TRAV_CURSOR = Cursor.TEXT_CURSOR;
    protected static final int NONTRAV_CURSOR = Cursor.CROSSHAIR_CURSOR;
    protected static final int CORNER_CURSOR = Cursor.SE_RESIZE_CURSOR;
    protected static final int HORIZ_CURSOR = Cursor.E_RESIZE_CURSOR;
    protected static final int VERT_CURSOR = Cursor.S_RESIZE_CURSOR;
    protected static final int MOVE_CURSOR = Cursor.HAND_CURSOR;
    protected static final int WAIT_CURSOR = Cursor.WAIT_CURSOR;

    protected static final int NO_RESIZE = 0;
    protected static final int HORIZ_RESIZE = 1;
    protected static final int VERT_RESIZE = 2;
    protected static final int CORNER_RESIZE = 3;

    protected JCCellPosition  initial_cell = new JCCellPosition();
    protected JCCellPosition  position = new JCCellPosition();
    protected boolean multi_cell_drag = false;
    protected int     resizeRow = -999;
    protected int     resizeColumn = -999;

    protected int     resizeHeight;
    protected int     resizeWidth;
    protected CellSize     resizeRowCellSize;
    protected CellSize     resizeColumnCellSize;
    protected Point   resizePoint;
    protected boolean       needs_resize_begin_event = false;
    protected JCResizeCellEvent resize_motion_event = null;

    protected static final int AUTO_SCROLL_DEC = -1;
    protected static final int AUTO_SCROLL_NONE = 0;
    protected static final int AUTO_SCROLL_INC = 1;
    protected static final int AUTO_SCROLL_AMOUNT = 20;

    //  Auto-scrolling elements
    protected int      auto_scroll_horiz = AUTO_SCROLL_NONE;
    protected int      auto_scroll_vert = AUTO_SCROLL_NONE;
    protected transient Timer      auto_scroll_timer;
    protected JCCellPosition     auto_scroll_initial_cell;
    protected int      auto_scroll_x;
    protected int      auto_scroll_y;

    //  State Flags
    protected boolean  AUTOSCROLLING = false;
    protected boolean  DRAGGING = false;
    protected boolean  RESIZING = false;
    protected boolean  SORTING = false;

    public MouseInputHandler(JCTable table) {
        super(table);
    }

    public final boolean isLeftButton(int modifiers) {
        return ( (modifiers & MouseEvent.BUTTON1_MASK) != 0);
    }

    public final boolean isMiddleButton(int modifiers) {
        return ( (modifiers & MouseEvent.BUTTON2_MASK) != 0);
    }

    public final boolean isRightButton(int modifiers) {
        return ( (modifiers & MouseEvent.BUTTON3_MASK) != 0);
    }

    //=========================================================================
    //  Implementation of MouseListener interface
    //=========================================================================

    public void mousePressed(MouseEvent event) {
        int mod = event.getModifiers();
        int x = event.getX();
        int y = event.getY();

        // No mouse pressed (or resizing) if the table is not
        // allowed to redraw itself.
        if (table.isRepaintEnabled() == false) {
            return;
        }

        // Request focus on this table.
        table.getFocusManager().requestFocus();

        // initial_cell holds the pressed cell for the rest of the gesture. Drag, drop,
        // edit-on-click and autoscroll all compare against it.
        getCellPosition(x, y, initial_cell);
        multi_cell_drag = false;

        // Find out if this is a resize operation...
        if (resizeRow != -999 || resizeColumn != -999) {
            resizeRowCellSize = table.getRowCellSize(initial_cell.row);
            resizeColumnCellSize = table.getColumnCellSize(initial_cell.column);
            resizeBegin(x, y);
            RESIZING = true;
        }
        else {
            boolean column_header_traverse = false;

            if (isValidCellPosition(initial_cell)) {
                int action = table.getAction(event, initial_cell.row, initial_cell.column);
                // Initiate dragging if in frozen area
                if (action == 3 || action == 5) {
                    if (isValidDragPosition(initial_cell)) {
                        DRAGGING = true;
                        table.cancelEdit(true);
                        table.clearSelection();
                        performDrag(initial_cell);
                        return;
                    }
                }
                else if (action == 2 && initial_cell.row == -1) {
                    SORTING = true;
                    table.cancelEdit(true);
                    table.clearSelection();
                    return;
                }
                else if ( (action == 1 && initial_cell.row == -1) ||
                          (action == 4 && initial_cell.column == -1) ) {
                    column_header_traverse = true;
                }
            }

            // Traversal happens before selection so any pending edit is committed before the
            // selection changes.
            traverse(event, initial_cell, true);

            if (isLeftButton(mod) || column_header_traverse) {
                // Selection mode 0 replaces the selection, 2 (Shift) extends it, and 1 (Control)
                // adds to it. Control also marks the gesture as multi-cell so release does not
                // start editing.
                int sel_type = 0;
                if (isShift(mod)) sel_type = 2;
                else if (isControl(mod)) {
                    sel_type = 1;
                    multi_cell_drag = true;
                }

                if (table.getSelectionModel() != null) {
                    SELECTING = table.getSelectionModel().select(sel_type, initial_cell.row, initial_cell.column);
                }
                else {
                    SELECTING = false;
                }
            }
        }
    }

    /**
     * Only labels can be dragged: column labels (row -1) past the frozen columns, and row labels
     * (column -1) past the frozen rows.
     */
    protected boolean isValidDragPosition(JCCellPosition position) {
        if (position.row == -1) {
            return (position.column >= table.getFrozenColumns());
        }
        else if (position.column == -1) {
            return (position.row >= table.getFrozenRows());
        }
        else {
            return false;
        }
    }

    public void mouseDragged(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        // We cannot resize if the table is not allowed to do
        // repaint.
        if (table.isRepaintEnabled() == false) {
            return;
        }

        // If we've moved outside of original cell, multi-cell-drag...
        JCCellPosition position = new JCCellPosition();
        getCellPosition(x, y, position);
        // Once the pointer leaves the pressed cell, the gesture counts as multi-cell and release
        // will no longer start editing.
        if (!position.equals(initial_cell)) {
            multi_cell_drag = true;
        }

        if (RESIZING) {
            resizeDrag(x, y);
        }
        else {
            if (isValidCellPosition(position) && isValidCellPosition(initial_cell)) {
                // Back inside the cells, so stop auto-scrolling
                if (AUTOSCROLLING) {
                    stopAutoScroll(true);
                }

                // If dragging then move row/column
                if (DRAGGING) {
                    SELECTING = false;

                    if (isValidDragPosition(position)) {
                        performDrag(position);
                    }
                }
            }
            else if (!isValidCellPosition(position)) {
                // Enable autoscroll if dragging outside of the cell area
                CellArea cell_area = table.cellAreaHandler.cellArea;
                if (isAutoScrollRow()) {
                    if (y < cell_area.getBounds().y) {
                        auto_scroll_vert = AUTO_SCROLL_DEC;
                    }
                    else if (y > cell_area.getBounds().y +
                             cell_area.getBounds().height) {
                        auto_scroll_vert = AUTO_SCROLL_INC;
                    }
                    else {
                        auto_scroll_vert = AUTO_SCROLL_NONE;
                    }

                    // Don't scroll rows if the gesture started in the column labels
                    if (initial_cell.row == -1) {
                        auto_scroll_vert = AUTO_SCROLL_NONE;
                    }
                }

                if (isAutoScrollColumn()) {
                    if (x < cell_area.getBounds().x) {
                        auto_scroll_horiz = AUTO_SCROLL_DEC;
                    }
                    else if (x > cell_area.getBounds().x +
                             cell_area.getBounds().width) {
                        auto_scroll_horiz = AUTO_SCROLL_INC;

                    }
                    else {
                        auto_scroll_horiz = AUTO_SCROLL_NONE;
                    }

                    // Don't scroll columns if the gesture started in the row labels
                    if (initial_cell.column == -1) {
                        auto_scroll_horiz = AUTO_SCROLL_NONE;
                    }
                }

                // Start timer
                startAutoScroll(x, y);
            }

            // Select..
            if (SELECTING) {
                // The select call's result becomes the new SELECTING, so the selection model can
                // end the extend gesture.
                getCellPosition(x, y, this.position);
                SELECTING = table.getSelectionModel().select(
                    2, this.position.row,
                    this.position.column);
            }
        }
    }

    public void mouseMoved(MouseEvent event) {
        // No change in cursor if the table is not allowed to
        // repaint.
        if (table.isRepaintEnabled() == false) {
            return;
        }
        if (!DRAGGING && !RESIZING) {
            if (table.isTrackCursor()) {
                table.setCursor(trackResizeCursor(event.getX(), event.getY()));
            }
        }
    }

    public void mouseReleased(MouseEvent event) {
        int x = event.getX();
        int y = event.getY();

        // If the table is not allowed to repaint then we don't
        // need to do anything when the mouse is released.
        if (table.isRepaintEnabled() == false) {
            return;
        }

        // Save auto-scroll directions before they are reset
        int my_scroll_vert = auto_scroll_vert;
        int my_scroll_horiz = auto_scroll_horiz;

        // Stop auto-scrolling
        if (AUTOSCROLLING) {
            stopAutoScroll(true);
        }

        JCCellPosition position = new JCCellPosition();
        getCellPosition(x, y, position);

        EditTraverseHandler eth = table.getEditTraverseHandler();

        // If resizing
        if (RESIZING) {
            resizeEnd(x, y);
            RESIZING = false;
            return;
        }
        // If dragging then move row/column
        else if (DRAGGING) {
            DRAGGING = false;
            if (isValidDragPosition(position)) {
                endDrag(position);
            }
            else {
                // A drop on a label that cannot be dragged clamps to the first movable row or
                // column.
                JCCellPosition new_position = new JCCellPosition();
                if (position.row == -1) {
                    new_position.row = -1;
                    new_position.column = table.getFrozenColumns();
                    endDrag(new_position);
                }
                else if (position.column == -1) {
                    new_position.row = table.getFrozenRows();
                    new_position.column = -1;
                    endDrag(new_position);
                }
                else {
                    // Outside the cells and not scrolling, the move is cancelled. If it was
                    // scrolling, the move drops at the cell area handler's last drop position. For
                    // an increasing scroll it is moved back by one to make up for endDrag's
                    // increment.
                    if (my_scroll_vert == AUTO_SCROLL_NONE
                        && my_scroll_horiz == AUTO_SCROLL_NONE) {
                        cancelDrag();
                    }
                    else {
                        new_position.row = table.cellAreaHandler.drop_row;
                        if (my_scroll_vert == AUTO_SCROLL_INC &&
                            new_position.row != -1) {
                            new_position.row--;

                        }
                        new_position.column = table.cellAreaHandler.drop_column;
                        if (my_scroll_horiz == AUTO_SCROLL_INC &&
                            new_position.column != -1) {
                            new_position.column--;
                        }
                        endDrag(new_position);
                    }
                }
            }
            return;
        }
        // If sorting then re-sort
        else if (SORTING) {
            if (table.getDataView() instanceof SortableDataViewModel) {
                Cursor mycursor = table.getCursor();
                table.setCursor(WAIT_CURSOR);
                // The view column is mapped to a data column. A second click on the current sort
                // column, when its direction is 0, sorts with direction 1; every other case uses
                // 0.
                int sort_column = ( (SortableDataViewModel) (table.getDataView())).getDataColumn(position.column);
                int direction = 0;
                if (table.sort_column == sort_column) {
                    if (table.sort_direction == 0) {
                        direction = 1;

                    }
                }
                table.sortByColumn(sort_column, direction);
                table.setCursor(mycursor);
            }
            SORTING = false;
            return;
        }

        // If the user clicked on the same editable cell, start editing it
        //  or give focus to the active editor.
        if (table.getDataView().isEditable() &&
            initial_cell.row == position.row &&
            initial_cell.column == position.column && !multi_cell_drag &&
            table.isEditable(position.row, position.column) &&
            table.getDataView().getCellEditor(position.row, position.column) != null) {

            // When pointer traversal forces editing or no editor is active, traversal starts an
            // edit and release ends there without closing the selection. Otherwise focus goes to
            // the active editor.
            if (table.pointer_traverse_forces_edit == true ||
                eth.getCellEditor() == null) {
                eth.traverse(position.row, position.column, false, event, 0, true);
                return;
            }
            else if (eth.getCellEditor() != null) {
                Component c = eth.getCellEditor().getComponent();
                table.getFocusManager().requestFocus(c);
            }
        }

        // If selecting ...
        if (SELECTING) {
            // Mode 4 ends the selection gesture at the release cell.
            table.getSelectionModel().select(4, position.row, position.column);
            SELECTING = false;
        }
    }

    public void mouseClicked(MouseEvent event) {}
    public void mouseEntered(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {
        // If not resizing the reset cursor
        if (!RESIZING) {
            if (table.isTrackCursor()) {
                table.setCursor(DEFAULT_CURSOR);
            }
        }
    }

    private String getCellAt(int x, int y) {
        getCellPosition(x, y, position);
        return "R" + position.row + "C" + position.column;
    }

    /**
     * This returns the cursor for the point. It uses a resize cursor at cell borders, a text
     * cursor over data cells, and a crosshair over labels or outside the cells.
     */
    protected int trackResizeCursor(int x, int y) {

        getCellPosition(x, y, position);
        int row = position.row;
        int column = position.column;
        int cursor = NONTRAV_CURSOR;
        if (row == -999 || column == -999) {
            return cursor;
        }

        switch (getResizeDirection(x, y, row, column)) {
            case HORIZ_RESIZE:
                cursor = HORIZ_CURSOR;
                break;
            case VERT_RESIZE:
                cursor = VERT_CURSOR;
                break;
            case CORNER_RESIZE:
                cursor = CORNER_CURSOR;
                break;
            default:
                // No resize possible, check for traversability
                if (isTraversable(row, column)) {
                    cursor = TRAV_CURSOR;
                }
                else {
                    cursor = NONTRAV_CURSOR;
                }
                break;
        }
        return cursor;
    }

    /**
     * This returns NO_RESIZE, HORIZ_RESIZE, VERT_RESIZE or their OR, CORNER_RESIZE. As a side
     * effect it sets resizeRow and resizeColumn, which mousePressed checks to decide whether a
     * press starts a resize. Both are reset to -999 on every call.
     */
    protected int getResizeDirection(int x, int y, int row, int column) {
        int tolerance = 4;
        int resize_direction = NO_RESIZE;
        resizeRow = -999;
        resizeColumn = -999;

        // Check if we should handle this type of event
        Rectangle area_bounds = table.getCellAreaHandler().getBounds(row,
            column);

        CellArea cellArea = table.getCellAreaHandler().find(row, column);
        if (cellArea == null) {
            return NO_RESIZE;
        }

        // Scrolling is a function of the data, not the
        // individual cell areas.
        Point area_origin = table.getCellAreaHandler().getCellOrigin();

        // For cell area type 0 both scroll offsets are removed. Types 3 and 6 remove only the
        // vertical one, and types 1 and 2 only the horizontal one. This brings x and y into the
        // same space as area_bounds.
        if (cellArea.getType() == 0) {
            // Compensate for left and top scroll position
            x += -area_origin.x;
            y += -area_origin.y;
        }
        else if (cellArea.getType() == 3 || cellArea.getType() == 6) {
            // Compensate for top scroll position
            y += -area_origin.y;
        }
        else if ( (cellArea.getType() == 1 || cellArea.getType() == 2)) {
            // Compensate for left scroll position
            x += -area_origin.x;
        }

        // When the pointer is within 4 px of the cell's left or top edge, it counts as the right
        // or bottom edge of the previous column or row. That makes the border grabbable from
        // either side.
        if ( (x - area_bounds.x) < tolerance) {
            column--;
        }
        if ( (y - area_bounds.y) < tolerance) {
            row--;
        }

        // Based on what is resizeable determine if the cursor needs to change
        if (!table.isResizable(row, column)) {
            return NO_RESIZE;
        }
        area_bounds = table.getCellAreaHandler().getBounds(row, column);

        if (column < -1) {
            return NO_RESIZE;
        }

        if (Math.abs(area_bounds.x + area_bounds.width - x) < tolerance) {
            // Column resize
            resizeColumn = column;
            resize_direction |= HORIZ_RESIZE;
        }

        if (row < -1) {
            return NO_RESIZE;
        }

        if (Math.abs(area_bounds.y + area_bounds.height - y) < tolerance) {
            // Row resize
            resizeRow = row;
            resize_direction |= VERT_RESIZE;
        }

        // Disallow resizing in a direction the table does not permit.
        if ( (resize_direction & HORIZ_RESIZE) != 0 && table.allow_cell_resize ==
            1) {
            resizeRow = -999;
            resizeColumn = -999;
            return NO_RESIZE;
        }
        if ( (resize_direction & VERT_RESIZE) != 0 && table.allow_cell_resize ==
            2) {
            resizeRow = -999;
            resizeColumn = -999;
            return NO_RESIZE;
        }

        // Unless we are at the end of a spanned range do not
        //   force the resize.
        if (table.spanHandler != null) {
            // Inside a span, a border only counts at the span's last row or column. The resize
            // target fields keep their values even when the direction bit is dropped.
            JCCellRange spanRange = table.getSpannedRange(row, column);
            if (spanRange != null) {
                if ( (resize_direction & VERT_RESIZE) != 0 && row != spanRange.end_row) {
                    resize_direction &= ~VERT_RESIZE;
                }
                if ( (resize_direction & HORIZ_RESIZE) != 0 && column != spanRange.end_column) {
                    resize_direction &= ~HORIZ_RESIZE;
                }
            }

        }
        return resize_direction;
    }

    protected void resizeBegin(int x, int y) {
        resizePoint = new Point(x, y);
        // Get current table width and height for undo
        CellLayoutModel cellLayout = table.getCellLayout();
        resizeWidth = (resizeColumn != -999 ? cellLayout.getWidth(resizeColumn) :
                       -999);
        resizeHeight = (resizeRow != -999 ? cellLayout.getHeight(resizeRow) :
                        -999);

        needs_resize_begin_event = true;
    }

    /**
     * This is called on each drag while resizing. The layout is changed live, and the final size
     * is committed in resizeEnd.
     */
    protected void resizeDrag(int x, int y) {

        // Generate a JCResizeCellEvent
        // This is done in the resizeDrag method to prevent the event from
        // firing when the mouse was initially pressed down to start the
        // resize action but the user never dragged the mouse.
        //
        if (needs_resize_begin_event) {
            if (table.resizeListeners != null) {
                // One begin event object is kept in resize_motion_event and reused on later
                // resizes. Every field is reset so values from a previous resize do not carry
                // over.
                if (resize_motion_event == null) {
                    resize_motion_event =
                        new JCResizeCellEvent(table,
                                              1,
                                              resizeRow, resizeColumn,
                                              resizeWidth, resizeHeight);
                }
                else {
                    resize_motion_event.type = 1;
                    resize_motion_event.row = resizeRow;
                    resize_motion_event.column = resizeColumn;
                    resize_motion_event.current_row_height = resizeHeight;
                    resize_motion_event.current_column_width = resizeWidth;
                    resize_motion_event.new_row_height = -999;
                    resize_motion_event.new_column_width = -999;
                    resize_motion_event.cancelled = false;
                }
                table.fireJCResizeCellEvent(resize_motion_event);

                // If the event has been cancelled then cancel the resize.
                // Also, send a follow-up event out to let other
                // listeners know that something in a resize listener has
                // cancelled the resize operation.
                if (resize_motion_event.isCancelled()) {
                    cancelResize();
                    resize_motion_event.type = 4;
                    table.fireJCResizeCellEvent(resize_motion_event);
                    return;
                }
            }
            // Any listeners can cancel the resize at this point if
            // they want to so no display is necessary.
            needs_resize_begin_event = false;
        }

        int row_size = -999;
        int col_size = -999;
        // These start equal to row_size and col_size so that, for an axis not being resized, the
        // later resizePoint shift adds zero.
        int orig_row_size = row_size;
        int orig_col_size = col_size;
        if (resizeRow != -999) {
            int increment = y - resizePoint.y;
            // If the drag would push the layout height below zero, resizePoint is left where it
            // was and the height does not change. Otherwise resizePoint follows the mouse, so each
            // drag adds only the delta since the last event.
            if (table.getCellLayout().getHeight(resizeRow) + increment < 0) {
                // Cannot allow a size less than 0.
                resizePoint.y = y - increment;
                increment = 0;
            }
            else {
                resizePoint.y = y;
            }
            row_size = table.getCellLayout().getHeight(resizeRow) + increment;
            // The interactive size never drops below 5 px, whatever the listeners and CellSize
            // limits later allow.
            if (row_size < 5) {
                row_size = 5;
            }

            // The size is recorded before the CellSize clamp and the listener adjustment so the
            // difference can be added to resizePoint below. For example, with a drag to 3 px it
            // becomes 5, a minimum of 20 lifts it to 20, and resizePoint moves 15 px so the cursor
            // stays on the cell edge.
            orig_row_size = row_size;
            // Keep within the row's CellSize limits.
            if (resizeRowCellSize != null) {
                row_size = Math.min(Math.max(row_size,
                    resizeRowCellSize.getMinValue()),
                                    resizeRowCellSize.getMaxValue());
            }
        }
        if (resizeColumn != -999) {
            int increment = x - resizePoint.x;
            // If the drag would push the layout width below zero, resizePoint is left where it was
            // and the width does not change. Otherwise resizePoint follows the mouse, so each drag
            // adds only the delta since the last event.
            if (table.getCellLayout().getWidth(resizeColumn) + increment < 0) {
                // Cannot allow a size less than 0.
                resizePoint.x = x - increment;
                increment = 0;
            }
            else {
                resizePoint.x = x;
            }
            col_size = table.getCellLayout().getWidth(resizeColumn) +
                increment;
            if (col_size < 5) {
                col_size = 5;
            }

            // The size is recorded before the CellSize clamp and the listener adjustment so the
            // difference can be added to resizePoint below.
            orig_col_size = col_size;
            // Keep within the column's CellSize limits.
            if (resizeColumnCellSize != null) {
                col_size = Math.min(Math.max(col_size,
                    resizeColumnCellSize.getMinValue()),
                                    resizeColumnCellSize.getMaxValue());
            }
        }

        if (table.resizeMotionListeners != null) {
            JCResizeCellEvent ev =
                new JCResizeCellEvent(table,
                                      3,
                                      resizeRow, resizeColumn,
                                      resizeWidth, resizeHeight);
            ev.setNewColumnWidth(col_size);
            ev.setNewRowHeight(row_size);
            table.fireJCResizeCellMotionEvent(ev);

            // If a motion listener cancels, the size goes back to the size recorded at resizeBegin
            // for this step. The values listeners set replace the computed ones otherwise.
            if (ev.isCancelled()) {
                row_size = resizeHeight;
                col_size = resizeWidth;

                // Reset the new row and column size back to their
                // "not changed" values so that we don't change the
                // size during the resizeDrag.
                ev.setNewColumnWidth(-999);
                ev.setNewRowHeight(-999);
            }
            else {
                row_size = ev.getNewRowHeight();
                col_size = ev.getNewColumnWidth();
            }
        }

        // Shift the resize point by any adjustment made by the size limits
        //  or the listeners.
        resizePoint.x += (col_size - orig_col_size);
        resizePoint.y += (row_size - orig_row_size);

        EditTraverseHandler eth = table.getEditTraverseHandler();
        CellAreaRenderer renderer =
            table.getCellAreaHandler().getCellAreaRenderer();

        if (resizeRow != -999) {
            table.getCellLayout().setHeight(resizeRow, row_size);

            // If this is an interactive table, temporarily need to make the
            // end of the table match up with the viewing area, in case we've
            // resized an area that brought the end of table into view.
            if (table.resize_interactive) {
                // Check whether last row on screen extends beyond viewable area
                // and repaint the area below it so it gets cleared if it
                // ends up smaller.
                int last_row_on_screen =
                    table.getDataSource().getNumRows() - 1;
                int last_row_end =
                    table.getCellLayout().getRowPosition(last_row_on_screen) +
                    table.getCellLayout().getHeight(last_row_on_screen);
                if (last_row_end < table.getSize().height) {
                    if (table.store_image_enabled) {
                        table.store_image = null;
                    }
                    table.repaint(0, last_row_end, table.getSize().width,
                                  table.getSize().height - last_row_end);
                }

                // Keep the editor notified of the size of the cell being edited.
                if (eth.getEditRow() == resizeRow) {
                    eth.setHeight(row_size);
                }
                else {
                    eth.repositionEditor();
                }

                table.doLayout();

                // If we have shrunk a row and the there is not
                // enough data to fill the screen, then we have to repaint the
                // whole area and we cannot be smart about it.
                //
                JCCellRange visible = table.getVisibleCells();
                // This repaints fully only when a row shrank, the view shows the last row, and it
                // has scrolled past the frozen rows, because then earlier rows slide into view.
                if ( (row_size - resizeHeight) < 0 &&
                    visible.end_row == table.getNumRows() - 1 &&
                    visible.start_row > table.getFrozenRows()) {
                    table.repaint();
                }
                else {
                    renderer.repaintRange(resizeRow, -1,
                                          table.getDataSource().getNumRows() - 1,
                                          table.getDataSource().getNumColumns() - 1);
                }
            }
            else {
                // Check whether last row on screen extends beyond viewable area
                // and repaint the area below it so it gets cleared if it
                // ends up smaller.
                int last_row_on_screen =
                    table.getDataSource().getNumRows() - 1;
                int last_row_end =
                    table.getCellLayout().getRowPosition(last_row_on_screen) +
                    table.getCellLayout().getHeight(last_row_on_screen);
                if (last_row_end < table.getSize().height) {
                    Rectangle myrect = table.getCellBounds(resizeRow, -1);
                    if (table.store_image_enabled) {
                        table.store_image = null;
                    }
                    table.repaint(myrect.x, last_row_end, myrect.width,
                                  table.getSize().height - last_row_end);
                }

                renderer.repaintRange(resizeRow, -1,
                                      table.getNumRows() - 1,
                                      -1);
            }
        }
        if (resizeColumn != -999) {
            table.getCellLayout().setWidth(resizeColumn, col_size);

            // If this is an interactive table, temporarily need to make the
            // end of the table match up with the viewing area, in case we've
            // resized an area that brought the end of table into view.
            if (table.resize_interactive) {
                // Check whether last column on screen extends beyond viewable area
                // and repaint the area beside it so it gets cleared if it
                // ends up smaller.
                int last_column_on_screen =
                    table.getDataSource().getNumColumns() - 1;
                int last_column_end =
                    table.getCellLayout().getColumnPosition(last_column_on_screen) +
                    table.getCellLayout().getWidth(last_column_on_screen);

                if (last_column_end < table.getSize().width) {
                    if (table.store_image_enabled) {
                        table.store_image = null;
                    }
                    table.repaint(last_column_end, 0,
                                  table.getSize().width - last_column_end,
                                  table.getSize().height);
                }

                // Keep the editor notified of the size of the cell being edited.
                if (eth.getEditColumn() == resizeColumn) {
                    eth.setWidth(col_size);
                }
                else {
                    eth.repositionEditor();
                }

                table.doLayout();

                // If we have shrunk a column and the there is not
                // enough data to fill the screen, then we have to repaint the
                // whole area and we cannot be smart about it.
                //
                JCCellRange visible = table.getVisibleCells();
                // This repaints fully only when a column shrank, the view shows the last column,
                // and it has scrolled past the frozen columns.
                if ( (col_size - resizeWidth) < 0 &&
                    visible.end_column == table.getNumColumns() - 1 &&
                    visible.start_column > table.getFrozenColumns()) {
                    table.repaint();
                }
                else {
                    renderer.repaintRange(-1, resizeColumn,
                                          table.getDataSource().getNumRows() - 1,
                                          table.getDataSource().getNumColumns() - 1);

                }
            }
            else {
                // Check whether last column on screen extends beyond viewable area
                // and repaint the area beside it so it gets cleared if it
                // ends up smaller.
                int last_column_on_screen =
                    table.getDataSource().getNumColumns() - 1;
                int last_column_end =
                    table.getCellLayout().getColumnPosition(last_column_on_screen) +
                    table.getCellLayout().getWidth(last_column_on_screen);

                if (last_column_end < table.getSize().width) {
                    Rectangle myrect = table.getCellBounds(-1, resizeColumn);
                    if (table.store_image_enabled) {
                        table.store_image = null;
                    }
                    table.repaint(last_column_end, myrect.y,
                                  table.getSize().width - last_column_end,
                                  myrect.height);
                }

                renderer.repaintRange(-1, resizeColumn,
                                      -1,
                                      table.getNumColumns() - 1);
            }
        }
    }

    protected void resizeEnd(int x, int y) {
        needs_resize_begin_event = false;
        resize_motion_event = null;
        JCResizeCellEvent ev = null;

        // New height
        int row_size = -999;
        int col_size = -999;
        boolean has_changed = false;

        if (resizeRow != -999) {
            // The final size comes from the current layout size plus the last delta since
            // resizePoint. The same 5 px floor as in resizeDrag applies, but the result is
            // compared with the size recorded at resizeBegin.
            row_size =
                Math.max(5, table.getCellLayout().getHeight(resizeRow) + y -
                         resizePoint.y);
            if (row_size != resizeHeight) {
                has_changed = true;
            }
        }
        if (resizeColumn != -999) {
            col_size =
                Math.max(5, table.getCellLayout().getWidth(resizeColumn) + x -
                         resizePoint.x);
            if (col_size != resizeWidth) {
                has_changed = true;
            }
        }

        // A press and release without a net size change fires no resize events and leaves the
        // layout as it is.
        if (!has_changed) {
            resizeRow = -999;
            resizeColumn = -999;
            return;
        }

        // If we have resize listeners, check to see if we need to do anything...
        if (table.resizeListeners != null) {
            ev = new JCResizeCellEvent(table,
                                       2,
                                       resizeRow, resizeColumn,
                                       resizeWidth, resizeHeight);
            ev.setNewColumnWidth(col_size);
            ev.setNewRowHeight(row_size);
            table.fireJCResizeCellEvent(ev);

            if (ev.isCancelled()) {
                row_size = resizeHeight;
                col_size = resizeWidth;

                // Reset the new row and column size back to their
                // "not changed" values so that we don't change the
                // size after the mouseReleased.
                ev.setNewColumnWidth(-999);
                ev.setNewRowHeight(-999);
            }
            else {
                row_size = ev.getNewRowHeight();
                col_size = ev.getNewColumnWidth();
            }
        }

        // The CellSize limits are applied after the listeners, so a listener cannot set a size
        // outside the row's or column's range.
        if (resizeRowCellSize != null) {
            row_size = Math.min(Math.max(row_size,
                resizeRowCellSize.getMinValue()),
                                resizeRowCellSize.getMaxValue());
        }
        if (resizeColumnCellSize != null) {
            col_size = Math.min(Math.max(col_size,
                resizeColumnCellSize.getMinValue()),
                                resizeColumnCellSize.getMaxValue());
        }

        CellAreaRenderer renderer =
            table.getCellAreaHandler().getCellAreaRenderer();

        if (resizeRow != -999) {
            // Apply the height to every row or only to the resized one
            if (table.isResizeEven()) {
                // With resize-even, -998 is passed as the row index so the new height goes to
                // every row.
                table.setPixelHeight(-998, row_size);
            }
            else {
                table.setPixelHeight(resizeRow, row_size);
            }

            // Check whether last row on screen extends beyond viewable area
            int last_row_on_screen = table.getDataSource().getNumRows() - 1;
            int last_row_end =
                table.getCellLayout().getRowPosition(last_row_on_screen) +
                table.getCellLayout().getHeight(last_row_on_screen);

            if (last_row_end < table.getSize().height) {
                table.repaint(0, last_row_end, table.getSize().width,
                              table.getSize().height - last_row_end);
            }
            table.doLayout();

            renderer.repaintRange(resizeRow, -1,
                                  table.getDataSource().getNumRows() - 1,
                                  table.getDataSource().getNumColumns() - 1);

        }
        if (resizeColumn != -999) {
            // Apply the width to every column or only to the resized one
            if (table.isResizeEven()) {
                // With resize-even, -998 is passed as the column index so the new width goes to
                // every column.
                table.setPixelWidth(-998, col_size);
            }
            else {
                table.setPixelWidth(resizeColumn, col_size);
            }

            // Check whether last column on screen extends beyond viewable area
            int last_column_on_screen =
                table.getDataSource().getNumColumns() - 1;
            int last_column_end =
                table.getCellLayout().getColumnPosition(last_column_on_screen) +
                table.getCellLayout().getWidth(last_column_on_screen);
            if (last_column_end < table.getSize().width) {
                table.repaint(last_column_end, 0,
                              table.getSize().width - last_column_end,
                              table.getSize().height);
            }
            table.doLayout();

            renderer.repaintRange(-1, resizeColumn,
                                  table.getDataSource().getNumRows() - 1,
                                  table.getDataSource().getNumColumns() - 1);
        }

        // Give a heads up to listeners to the event.
        if (table.resizeListeners != null && ev != null) {
            ev.type = 4;
            table.fireJCResizeCellEvent(ev);
        }

        // Reset resize flags and return...
        resizeRow = -999;
        resizeColumn = -999;
    }

    protected void cancelResize() {
        RESIZING = false;
        resizeRow = -999;
        resizeColumn = -999;
    }

    //=========================================================================
    //  Some implementation-specific helper methods
    //=========================================================================

    protected final boolean isAutoScrollRow() {
        int v = table.getAutoScroll();
        return (v == 1 || v == 3);
    }

    protected final boolean isAutoScrollColumn() {
        int v = table.getAutoScroll();
        return (v == 2 || v == 3);
    }

    protected final boolean isResizing() {
        return RESIZING;
    }

    /**
     * Label rows and columns (index -1) are never traversable.
     */
    protected final boolean isTraversable(int row, int col) {
        return row != -1 && col != -1;
    }

    /**
     * -999 marks a point that falls in no cell.
     */
    protected final boolean isValidCellPosition(JCCellPosition position) {
        return (position != null &&
                position.row != -999 &&
                position.column != -999);
    }

    /**
     * Commits the current edit, if any, and traverses to the given cell.
     */
    protected boolean traverse(MouseEvent event, JCCellPosition position, boolean failIfCantTraverse) {
        // do not traverse when you are resizing
        if (isResizing()) {
            return false;
        }

        EditTraverseHandler eth = table.getEditTraverseHandler();

        // Also make sure to commit the current edit, if any to save the
        // contents of any data changed through user input before calling
        // the traverse method so that the integrated editor will be reset
        // to use the most current value.
        JCCellEditor ed = eth.getCellEditor();
        JCTable current_editor_table = null;
        if (ed != null) {
            Component comp = ed.getComponent();
            if (comp != null) {
                // This walks up from the editor component to its enclosing JCTable, so only an
                // edit inside this table is committed here.
                Container c = comp.getParent();
                while (c != null) {
                    if (c instanceof JCTable) {
                        current_editor_table = (JCTable) c;
                        break;
                    }
                    c = c.getParent();
                }
            }
        }
        // If the commit fails, for example because of invalid input, the traversal is refused so
        // the user stays in the cell.
        if (table == current_editor_table
            && !eth.commit(true)) {
            return false;
        }

        if (position.row != -1 && position.column != -1) {
            if (position.row != -999 && position.column != -999) {
                return eth.traverse(position.row, position.column,
                                    false, event, 0, false);
            }
        }
        return false;
    }

    /**
     *  Move a row or column to a new position
     */
    protected void performDrag(JCCellPosition position) {
        // Use position to set the insertion index
        int drag_row = initial_cell.row;
        int drag_column = initial_cell.column;
        table.setCursor(MOVE_CURSOR);

        if (initial_cell.row == -1) {
            // Dragging Column
            int column = position.column;
            if (column == -1) {
                return;

            }
            // When moving toward higher indices, the insertion index is one past the target, so
            // the item lands after the cell under the pointer.
            if (position.column > initial_cell.column) {
                column++;
            }
            table.cellAreaHandler.performDrag(initial_cell.row, initial_cell.column,
                                              drag_row, column);
        }
        else if (initial_cell.column == -1) {
            // Dragging Row
            int row = position.row;
            if (row == -1) {
                return;

            }
            if (position.row > initial_cell.row) {
                row++;
            }
            table.cellAreaHandler.performDrag(initial_cell.row, initial_cell.column,
                                              row, drag_column);
        }
    }

    /**
     * Cancel drag of Rows/Columns
     */
    protected void cancelDrag() {
        table.cellAreaHandler.cancelDrag();
    }

    /**
     * Accept Drop of Rows/Columns
     */
    protected void endDrag(JCCellPosition position) {
        table.cellAreaHandler.endDrag();

        // Adjust for real drop position
        int row = position.row;
        // This uses the same after-target adjustment as performDrag. For example, dragging column
        // 2 onto column 5 passes 6 to dragColumn.
        if (position.row > initial_cell.row) {
            row++;
        }
        int column = position.column;
        if (position.column > initial_cell.column) {
            column++;
        }

        // Only move if the drop position differs from where the drag started
        if (initial_cell.row == -1) {
            // Dragging Column
            if (initial_cell.column != position.column) {
                table.dragColumn(initial_cell.column, column);
            }
        }
        else {
            // Dragging Row
            if (initial_cell.row != position.row) {
                table.dragRow(initial_cell.row, row);
            }
        }
    }

    private void startAutoScroll(int x, int y) {
        auto_scroll_x = x;
        auto_scroll_y = y;

        // If autoscroll was not initiated, then don't...
        if (auto_scroll_vert == AUTO_SCROLL_NONE &&
            auto_scroll_horiz == AUTO_SCROLL_NONE) {
            return;
        }

        if (auto_scroll_timer == null) {
            // The timer fires every 10 ms with this handler as its listener, so each tick arrives
            // in actionPerformed and scrolls at most one row and one column.
            auto_scroll_timer = new Timer(10, this);
        }
        if (!auto_scroll_timer.isRunning()) {
            auto_scroll_timer.start();
            AUTOSCROLLING = true;
        }
    }

    private void stopAutoScroll(boolean all) {
        // With all set to false, the timer only stops once both directions are already NONE.
        if (all == true ||
            (auto_scroll_horiz == AUTO_SCROLL_NONE &&
             auto_scroll_vert == AUTO_SCROLL_NONE)) {
            if (auto_scroll_timer != null) {
                auto_scroll_timer.stop();
            }
            AUTOSCROLLING = false;
            auto_scroll_horiz = AUTO_SCROLL_NONE;
            auto_scroll_vert = AUTO_SCROLL_NONE;
        }
    }

    // Auto-scroll timer tick
    public void actionPerformed(ActionEvent ev) {
        int row = -999;
        int column = -999;

        if (AUTOSCROLLING) {
            // Continue only if scrolling flags are still set
            if (auto_scroll_horiz == AUTO_SCROLL_NONE &&
                auto_scroll_vert == AUTO_SCROLL_NONE) {
                return;
            }

            // Each tick scrolls one row or column, and that direction stops at the table's ends.
            // While selecting, the selection extends to the newly shown cell, using the pointer's
            // other coordinate. While dragging, the move preview follows it.
            if (auto_scroll_vert == AUTO_SCROLL_INC) {
                // Check to see if we've reached the end of the table
                int next_row = table.getVisibleCells().end_row + 1;
                if (next_row >= table.getNumRows()) {
                    auto_scroll_vert = AUTO_SCROLL_NONE;
                }
                else {
                    // Scroll view
                    table.makeRowVisible(next_row);
                    if (SELECTING) {
                        row = next_row;
                        column = table.XtoColumn(auto_scroll_x);
                    }
                    else if (DRAGGING) {
                        performDrag(new JCCellPosition(next_row, -1));
                    }
                }
            }
            else if (auto_scroll_vert == AUTO_SCROLL_DEC) {
                // Adjust to show next row of scrolled off
                int next_row = table.getVisibleCells().start_row - 1;
                if (next_row < 0) { // 0 is the first row available, as titles are not included
                    auto_scroll_vert = AUTO_SCROLL_NONE;
                }
                else {
                    // Scroll view
                    table.makeRowVisible(next_row);
                    if (SELECTING) {
                        row = next_row;
                        column = table.XtoColumn(auto_scroll_x);
                    }
                    else if (DRAGGING) {
                        performDrag(new JCCellPosition(next_row, -1));
                    }

                }
            }

            if (auto_scroll_horiz == AUTO_SCROLL_INC) {
                // Adjust to show next column of scrolled off
                int next_column = table.getVisibleCells().end_column + 1;
                if (next_column >= table.getNumColumns()) {
                    auto_scroll_horiz = AUTO_SCROLL_NONE;
                }
                else {
                    table.makeColumnVisible(next_column);
                    if (SELECTING) {
                        row = table.YtoRow(auto_scroll_y);
                        column = next_column;
                    }
                    else if (DRAGGING) {
                        performDrag(new JCCellPosition( -1, next_column));
                    }
                }
            }
            else if (auto_scroll_horiz == AUTO_SCROLL_DEC) {
                // Adjust to show next column off scrolled off
                int next_column = table.getVisibleCells().start_column - 1;
                if (next_column < 0) { // 0 is the first column available, as titles are indexed at -1
                    auto_scroll_horiz = AUTO_SCROLL_NONE;
                }
                else {
                    table.makeColumnVisible(next_column);
                    if (SELECTING) {
                        row = table.YtoRow(auto_scroll_y);
                        column = next_column;
                    }
                    else if (DRAGGING) {
                        performDrag(new JCCellPosition( -1, next_column));
                    }
                }
            }

            // If selecting extend selection to makevisible
            if (SELECTING && table.getSelectionModel() != null &&
                row != -999 && column != -999) {
                SELECTING = table.getSelectionModel().select(2, row, column);
            }
        }
    }
}
