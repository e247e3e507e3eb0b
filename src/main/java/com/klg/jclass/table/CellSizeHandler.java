/*
 * Computes preferred pixel heights for rows and preferred pixel widths for columns of a JCTable,
 * and writes them into the table's cell layout model. The range entry points (resetDimensions,
 * calcRowHeights, calcColumnWidths and the two label wrappers) first turn sentinel bounds into
 * concrete indices. They then call setPixelHeight or setPixelWidth for the label row or column,
 * for the default size, and for each explicitly sized position. Each size comes from the CellSize
 * pixel value: a character count times a font metric, the value kept from before, the largest
 * measured cell, or a fixed pixel count, clamped to the CellSize min and max. When repaint is
 * disabled or the table has no Graphics yet, nothing is measured, the table is flagged with
 * setRecalcRequired(true) and zero sizes are returned.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.JCComponentCellRenderer;
import com.klg.jclass.cell.JCLightCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;
import java.util.Iterator;

/** 
 * Handles the sizes of cells, rows, columns and headers
 */
class CellSizeHandler {
    /**
     * Font-to-height cache, created lazily by getFontHeight and static, so every table shares it;
     * nothing in this class removes entries.
     */
    static Hashtable cachedFontHeights = null;
    /**
     * Passes -1 and Integer.MAX_VALUE as bounds, which the callees turn into the label row or
     * column plus every data index, so the whole layout is rebuilt.
     */
    protected static void resetDimensions(JCTable table) {
        /* Calculate the preferred cell sizes for rows and columns */
	if (!table.repaint_enabled) {
	    // Nothing is measured while repainting is off; the recalc flag records that the sizes are
	    // stale and must be computed later.
	    table.setRecalcRequired(true);
	    return;
	}


	// An empty table has nothing to measure, and the layout is left as it was.
	if (table.getNumRows() == 0 || table.getNumColumns() == 0) { 
	    return;
	}

	calcColumnWidths(table, -1 /* start_row */, Integer.MAX_VALUE /* end_row */,
			    -1 /* start column */, Integer.MAX_VALUE /* end column */);
	calcRowHeights(table, -1 /* start_row */, Integer.MAX_VALUE /* end_row */, -1 /* start column */,
			     Integer.MAX_VALUE /* end column */);
    }

    protected static boolean calcColumnLabelHeight(JCTable table, int start_col, int end_col) {
	// With both row bounds at -1, start_row equals end_row in calcRowHeights, so only row -1 (the
	// column label row) is sized over the given columns.
	return calcRowHeights(table, -1, -1, start_col, end_col);
    }

    /**
     * Returns true if any height written differs from the previous layout height of the CellSize
     * row used. A start of -998 or -997 selects a whole row range, and an end of Integer.MAX_VALUE
     * means the last row.
     */
    protected static boolean calcRowHeights(JCTable table, int start_row, int end_row, int start_col, int end_col) {
	boolean changed = false;
	if (!table.repaint_enabled) {
	    table.setRecalcRequired(true);
	    return changed;
	}


	if (table.getNumRows() == 0 || table.getNumColumns() == 0) {
	    return changed;
	}

	// Example with 10 rows: a start of -998 gives rows -1..9 and a start of -997 gives rows 0..9;
	// in both cases the end passed in is replaced.
	if (start_row == -998) {
	    start_row = -1;
	    end_row = table.getNumRows() - 1;
	}
	else if (start_row == -997) {
	    start_row = 0;
	    end_row = table.getNumRows() - 1;
	}

	
	if (start_col == -998) {
	    start_col = -1;
	    end_col = table.getNumColumns() - 1;
	}
	else if (start_col == -997) {
	    start_col = 0;
	    end_col = table.getNumColumns() - 1;
	}

	if (end_row == Integer.MAX_VALUE) {
	    end_row = table.getNumRows() - 1;
	}

	if (end_col == Integer.MAX_VALUE) {
	    end_col = table.getNumColumns() - 1;
	}

	// A one-row range, which includes the label-only call, skips the layout reset and sizes that
	// row from its own CellSize.
	if (start_row == end_row) {
	    return setPixelHeight(table, start_row, start_row, end_row, start_col, end_col);
	}

	// The label row is sized on its own here because the default pass below begins at row 0.
	if (start_row == -1) {
	    // Set the column label height
	    changed |= setPixelHeight(table, start_row, start_row, end_row, start_col, end_col);


	}

	/* Reset the row cell layout */
	table.getCellLayout().resetRows();
	// Set the default cell sizes
	changed |= setPixelHeight(table, -997, 0, end_row, start_col, end_col);
	// Set the explicitly set cell sizes
	Iterator rowheights = table.getRowHeightValues().iterator();
	// After the reset and the default pass, each entry of getRowHeightValues is applied on top, so
	// explicit sizes replace the default height.
	int position;
	PositionCellSize position_size;
	while (rowheights.hasNext()) {
	    position_size = (PositionCellSize)rowheights.next();
	    position = position_size.position;
	    // A non-negative position sizes just that row from its own CellSize, replacing the default
	    // written above.
	    if (position >= 0) {

		changed |= setPixelHeight(table, position, position, position, start_col, end_col);
		continue;
	    }
	    // For the -998 or -997 definition, if the pixel value is 33001 or 33002, every row from
	    // start_row to end_row is measured again on its own. Each row then gets its own height
	    // instead of the single maximum that the default pass gave all rows.
	    if (position == -998 || position == -997) {

		int pixel_type = table.getRowCellSize(position).getPixelValue();
		if (pixel_type == 33001 || 
		    pixel_type == 33002) {
		    for (int k = start_row; k <= end_row; k++) {
			changed |= setPixelHeight(table, k, k, k, start_col, end_col);

		    }
		}		
	    }	    
	}

	return changed;
    }


    /**
     * Takes the CellSize and the previous layout height from cell_def_row, which may be -1, -997,
     * -998 or a row index, and writes the result to rows min_row..max_row. Returns true if the
     * result differs from that previous height.
     */
    protected static boolean setPixelHeight(JCTable table, int cell_def_row,
					    int min_row, int max_row, 
					    int start_col, int end_col) {
       boolean changed = false;
       // The text offset is applied above and below the text, so an offset of 3 adds 6 pixels.
       int offsets = table.getTextHeightOffset() * 2;
       CellLayoutModel cell_layout = table.getCellLayout();
       CellSize cs = table.getRowCellSize(cell_def_row);
       int old_value = cell_layout.getHeight(cell_def_row);
       int pixel_height = 0;
       int pixel_type = cs.getPixelValue();

       // Hidden rows, and the label row while column labels are hidden, get height 0 and skip the
       // min/max clamp below.
       if (cs.isHidden()) {
	   pixel_height = 0;
       }
       else if (cell_def_row == -1 && !table.isColumnLabelDisplay()) {
	   pixel_height = 0;
       }
       else {
	   switch (pixel_type) {
	   case -999:
	       // The char value times the font height of cell (cell_def_row, start_col), plus offsets;
	       // e.g. 2 * 15 + 6 = 36 pixels.
	       pixel_height = Math.max(0, cs.getCharValue() * getFontHeight(table, cell_def_row, start_col) + offsets);
	       break;

	   case 33000:
	     // Keeps the height already in the layout; only a negative layout value causes it to be
	     // computed as in the -999 case.
	     if (old_value < 0) { // not set
		 pixel_height = 
		     Math.max(0, cs.getCharValue() * getFontHeight(table, cell_def_row, start_col) + offsets);
	     }
	     else {
		 pixel_height = old_value;
	     }
	     break;

	   case 33001:
	       // For -998 and -997 the tallest cell of rows -1 or 0 through max_row is used; any other
	       // row measures only itself.
	       if (cell_def_row == -998) {
		   pixel_height = getVariableCellHeight(table, -1, max_row, 
							start_col, end_col, offsets);
	       }
	       else if (cell_def_row == -997) {
		   pixel_height = getVariableCellHeight(table, 0, max_row, 
							start_col, end_col, offsets);
	       }
	       else {
		   pixel_height = getVariableCellHeight(table, cell_def_row, cell_def_row, 
							start_col, end_col, offsets);
	       }
	       break;

	   case 33002:
	       // Uses the same row ranges as 33001, but getVariableEstimateCellHeight measures only
	       // the columns chosen by variable_estimate_count.
	       if (cell_def_row == -998) {
		   pixel_height = getVariableEstimateCellHeight(table, -1, max_row, 
								start_col, end_col, offsets);
	       }
	       else if (cell_def_row == -997) {
		   pixel_height = getVariableEstimateCellHeight(table, 0, max_row, 
								start_col, end_col, offsets);
	       }
	       else {
		   pixel_height = getVariableEstimateCellHeight(table, cell_def_row,
								cell_def_row, 
								start_col, end_col, 
								offsets);
	       }
	       break;

	   default:
	       // fixed pixel size
	       pixel_height = pixel_type;
	       break;
	   }


	   // Example: with min 10 and max 50, a computed height of 60 becomes 50, and a computed
	   // height of 4 becomes 10.
	   pixel_height = 
	       Math.min(cs.getMaxValue(), 
			Math.max(cs.getMinValue(), pixel_height));
       }

       if (old_value != pixel_height) {
	   changed = true;
       }

       // The height is written even when unchanged, so the rows always hold the value just
       // computed.
       setCellLayoutHeight(cell_layout, min_row, max_row, pixel_height);
       return changed;
   }


    protected static int getVariableCellHeight(JCTable table,
					       int start_row, int end_row,
					       int start_col, int end_col,
					       int offsets) {
	// Gives the tallest cell over rows start_row..end_row plus offsets; e.g. largest cells of 14
	// and 20 with offsets 6 give 26. An empty range gives 0.
	int height = 0;
	for (int k = start_row; k <= end_row; k++) {
	    height = Math.max(height, 
			      offsets + getLargestCellHeight(table, start_col, end_col, k));
	}
	return height;
    }

    
    protected static int getVariableEstimateCellHeight(JCTable table,
						       int start_row, int end_row,
						       int start_col, int end_col,
						       int offsets) {
	// The measured columns depend on variable_estimate_count. Any value not matched below is used
	// as an end column, so columns -1 through that count are measured.
	int height = 0;
	int k_height = 0;
	/* Estimate cell heights */
	for (int k = start_row; k <= end_row; k++) {
	    if (table.variable_estimate_count == -998) {
		// All
		k_height = getLargestCellHeight(table, 
						     start_col, end_col, k);
	    }
	    else  if (table.variable_estimate_count == -1) {
		// Row Label
		k_height = getLargestCellHeight(table, -1, -1, k);
	    }
	    else if (table.variable_estimate_count == -997) {
		// Data
		k_height = getLargestCellHeight(table, 0, 
						     table.getNumColumns() - 1, k);
	    }
	    else if (table.variable_estimate_count == -996) {
		// Visible
		JCCellRange visible = table.getCellAreaHandler().getVisibleCells();
		
		// The visible case also measures the row label cell (column -1), because the visible range
		// may exclude it.
		k_height = Math.max(getCellHeight(table, k, -1),
				    getLargestCellHeight(table, 
							 visible.start_column,
							 visible.end_column,
							 k));
	    }
	    else {
		// Amount
		k_height = getLargestCellHeight(table, -1, table.variable_estimate_count, k);
	    }

	    height = Math.max(height, (k_height + offsets));
	}
	return height;
    }

    protected static void setCellLayoutHeight(CellLayoutModel cell_layout, 
					      int min_row, int max_row, 
					      int pixel_height) {
	// For the label row the single-index setter is used, so max_row is ignored.
	if (min_row == -1) {
	    cell_layout.setHeight(min_row, pixel_height);
	}
	else {
	    cell_layout.setHeight(min_row, max_row, pixel_height);

	}

    }

    /**
     * Before the first paint there is no Graphics, so the height is 0 and a later recalculation is
     * flagged.
     */
    protected static int getCellHeight(JCTable table, int row, int col) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

	Component comp = table.getComponent(row, col);
	// A component already placed in the cell supplies its preferred height, and the renderer is
	// not consulted.
	if (comp != null) { // is a component already in this cell?
	    return comp.getPreferredSize().height;
	}

	Object data = table.getDataView().getObject(row, col);
	JCCellRenderer rend = table.getDataView().getCellRenderer(row, col, data);
	return getCellHeight(table, row, col, data, rend);
    }


    /**
     * Reinitialises the shared TableCellInfoModel held by the CellAreaHandler for this cell, then
     * asks the renderer for a preferred size: a light renderer gets the table Graphics, and a
     * component renderer's component is built with the cell's selection state.
     */
    protected static int getCellHeight(JCTable table, int row, int col,
				       Object data, JCCellRenderer rend) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

	TableCellInfoModel cell_data = table.getCellAreaHandler().getTableCellInfo();
	cell_data.initialize(table,  data, row, col);

	Dimension d = null;
	if (rend instanceof JCLightCellRenderer) {
	    d = ((JCLightCellRenderer)rend).getPreferredSize(table.getGraphics(), 
							     cell_data, data);
	} 
	else if (rend instanceof JCComponentCellRenderer) {
	    d = ((JCComponentCellRenderer)rend).getRendererComponent(cell_data, 
								 data, table.isSelected(row, col)).getPreferredSize();
	}
	// If the renderer is neither kind, or returns no size, the height of the data's text in the
	// cell font is used instead.
	if (d == null && 
	    table.getGraphics() != null &&
	    table.getGraphics().getFontMetrics() != null) {
	    return 	getHeight(table.getGraphics().getFontMetrics(cell_data.getFont()) ,
				  (data == null) ? "" : data.toString());
	}
	else {
	    return d.height;
	}
    }

    /**
     * Returns the line height times the line count, where each newline adds a line; e.g. "a\nb\n"
     * counts 3 lines. Null or empty text gives 0.
     */
    protected static final int getHeight(FontMetrics fm, String text) {
	if (text == null || text.length() == 0) {
	    return 0;
	}
	else {	
	    int lines = 1;
	    for (int i = 0; i < text.length(); i++) {
		if (text.charAt(i) == '\n') {
		    lines++;
		}
	    }
	    return fm.getHeight()*lines;
	}
    }

    /**
     * Returns the tallest cell of one row over columns start_col..end_col. The end is cut to the
     * data view's last column, and a label row never measures column -1.
     */
    protected static final int getLargestCellHeight(JCTable table, int start_col,
						    int end_col, int row) { 
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

	int new_height = 0;
	if (row < 0 && start_col < 0) start_col = 0;
	int max_col = table.getDataView().getNumColumns();
	if (end_col >= max_col) end_col = max_col -1;
	for (int i = start_col; i <= end_col; i++) {
	    JCCellRange span;
	    // Cells in a span covering more than one row are skipped, so a tall span does not enlarge
	    // a single row; when spanHandler is null every cell counts.
	    if (table.spanHandler == null || 
		(span = table.getSpannedRange(row, i)) == null ||
		span.start_row == span.end_row) {

		new_height = Math.max(new_height,
				     getCellHeight(table, row, i));
	    }
	    
	}
	return new_height;
    }


    protected static boolean calcRowLabelWidth(JCTable table, int start_row, int end_row) {
	// With both column bounds at -1, start_col equals end_col in calcColumnWidths, so only the row
	// label column width is set from the given rows.
	return calcColumnWidths(table, start_row, end_row, -1, -1);
    }
    /**
     * Mirrors calcRowHeights for columns, with the same sentinel handling and return value; here
     * the row range goes to every measurement, and the default pass covers columns 0..end_col.
     */
    protected static boolean calcColumnWidths(JCTable table, int start_row, int end_row,
						    int start_col, int end_col) {
	boolean changed = false;
	if (!table.repaint_enabled) {
	    table.setRecalcRequired(true);
	    return false;
	}

	if (table.getNumRows() == 0 || table.getNumColumns() == 0) {
	    return false;
	}

	if (start_row == -998) {
	    start_row = -1;
	    end_row = table.getNumRows() -1;
	}
	else if (start_row == -997) {
	    start_row = 0;
	    end_row = table.getNumRows() - 1;
	}

	
	if (start_col == -998) {
	    start_col = -1;
	    end_col = table.getNumColumns() -1;
	}
	else if (start_col == -997) {
	    start_col = 0;
	    end_col = table.getNumColumns() - 1;
	}

	if (end_row == Integer.MAX_VALUE) {
	    end_row = table.getNumRows() - 1;
	}

	if (end_col == Integer.MAX_VALUE) {
	    end_col = table.getNumColumns() - 1;
	}

	// A one-column range, including the row-label-only call, sizes that column alone without
	// resetting the column layout.
	if (start_col == end_col) {
	    return setPixelWidth(table, start_col, start_row, end_row, start_col, end_col);
	}

	if (start_col == -1) {
	    changed |= setPixelWidth(table, start_col, start_row, end_row, start_col, end_col);
	}

	// Reset the column cell layout
	table.getCellLayout().resetColumns();
	
	// Set the default cell sizes
	changed |= setPixelWidth(table, -997, start_row, end_row, 0, end_col);

	// Set the explicitly set cell sizes
	Iterator colwidths = table.getColumnWidthValues().iterator();
	// Explicit column widths from getColumnWidthValues are applied after the reset and the default
	// pass, so they replace the default.
	int position;
	PositionCellSize position_size;
	while (colwidths.hasNext()) {
	    position_size = (PositionCellSize)colwidths.next();
	    position = position_size.position;
	    if (position >= 0) {
		changed |= setPixelWidth(table, position, start_row, end_row, 
					  position, position);
		continue;
	    }
	    // A measured (33001 or 33002) rule on the -998 or -997 definition sizes each column from
	    // start_col to end_col one by one.
	    if (position == -998 || position == -997) {		
		int pixel_type = table.getColumnCellSize(position).getPixelValue();
		if (pixel_type == 33001 || pixel_type == 33002) {
		   for (int k = start_col; k <= end_col; k++) {
		       changed |= setPixelWidth(table, k, start_row, end_row, k, k);
		   }
		}
	    }
	}

	return changed;

    }

    /**
     * Takes the CellSize and the previous width from cell_def_col, and writes the result to
     * columns start_col..end_col. It compares, clamps and returns changed the same way
     * setPixelHeight does.
     */
    protected static boolean setPixelWidth(JCTable table, int cell_def_col, int start_row, int end_row, 
			      int start_col, int end_col) { 
      boolean changed = false;
      int offsets = table.getTextWidthOffset() * 2;
      CellLayoutModel cell_layout = table.getCellLayout();
      CellSize cs = table.getColumnCellSize(cell_def_col);	
      int old_value = table.getCellLayout().getWidth(cell_def_col);
      int pixel_width = 0;
      int pixel_type = cs.getPixelValue();

      if (cs.isHidden()) {
	  pixel_width = 0;
      }
      else if (cell_def_col == -1 && !table.isRowLabelDisplay()) {
	  pixel_width = 0;
      }
      else {
	  switch (pixel_type) {
	  case -999:
	      // Uses the width of 'W' in the font of cell (start_row, cell_def_col); e.g. a char value
	      // of 10 with a 9-pixel 'W' and offsets 4 gives 94.
	      pixel_width = Math.max(0, cs.getCharValue() * getFontWidth(table, start_row, cell_def_col) + offsets);
	      break;
	  case 33000:
	      if (old_value < 0) { // not set
		  pixel_width = 
		      Math.max(0, cs.getCharValue() * getFontWidth(table, start_row, cell_def_col) + offsets);
	      }
	      else {
		  pixel_width = old_value;
	      }
	      break;

	  case 33001:
	      // For -998 and -997 the widest cell over columns -1 or 0 through end_col is used; any
	      // other column measures only itself.
	      if (cell_def_col == -998) {
		  pixel_width = getVariableCellWidth(table, start_row, end_row, -1, end_col, offsets);
	      }
	      else if (cell_def_col == -997) {
		  pixel_width = getVariableCellWidth(table, start_row, end_row, 0, end_col, offsets);
	      }
	      else {
		  pixel_width = getVariableCellWidth(table, start_row, end_row, cell_def_col, cell_def_col, 
						     offsets);
	      }
	      break;

	  case 33002:
	      if (cell_def_col == -998) {
		  pixel_width = getVariableEstimateCellWidth(table, start_row, end_row, -1, end_col, offsets);
	      }
	      else if (cell_def_col == -997) {
		  pixel_width = getVariableEstimateCellWidth(table, start_row, end_row, 0, end_col, offsets);
	      }
	      else {
		  pixel_width = getVariableEstimateCellWidth(table, start_row, end_row, cell_def_col, 
							     cell_def_col, offsets);
	      }
	      break;

	  default:
	      // fixed pixel size
	      pixel_width = pixel_type;
	      break;
	  }

	  pixel_width = 
	      Math.min(cs.getMaxValue(), 
		       Math.max(cs.getMinValue(), pixel_width));
      }

      if (old_value != pixel_width) {
	  changed = true;
      }
      setCellLayoutWidth(cell_layout, start_col, end_col, pixel_width);
      return changed;
    }

    protected static int getVariableCellWidth(JCTable table, int start_row, int end_row,
					      int start_col, int end_col, int offsets) {
	// Gives the widest cell over columns start_col..end_col, each measured over rows
	// start_row..end_row, plus offsets.
	int width = 0;
	for (int k = start_col; k <= end_col; k++) {	    
	    width  = Math.max(width, offsets + getLargestCellWidth(table, start_row, end_row, k));
	}
	return width;
    }


    protected static int getVariableEstimateCellWidth(JCTable table, int start_row, int end_row,
						      int start_col, int end_col, int offsets) {
	int width = 0;
	int k_width = 0;
	/* Estimate cell widths */
	for (int k = start_col; k <= end_col; k++) {
	    // variable_estimate_count chooses the measured rows the same way it chooses columns for
	    // heights.
	    if (table.variable_estimate_count == -998) {
		// All
		k_width = getLargestCellWidth(table, start_row, end_row, k);
	    }
	    else  if (table.variable_estimate_count == -1) {
		// Column Label
		k_width = getLargestCellWidth(table, -1, -1, k);
	    }
	    else if (table.variable_estimate_count == -997) {
		// Data
		k_width = getLargestCellWidth(table, 0, table.getNumRows() - 1, k);
	    }
	    else if (table.variable_estimate_count == -996) {
		// Visible
		JCCellRange visible = table.getCellAreaHandler().getVisibleCells();
		// The visible case also measures the column label cell (row -1) for this column.
		k_width = Math.max(getCellWidth(table, -1, k),
				   getLargestCellWidth(table, visible.start_row, visible.end_row, k));
		    
	    }
	    else {
		// Amount
		k_width = getLargestCellWidth(table, -1, table.variable_estimate_count, k);
	    }

	    width = Math.max(width, (k_width + offsets));
	}
	return width;    
    }

    protected static void setCellLayoutWidth(CellLayoutModel cell_layout, int start_col,
					     int end_col, int pixel_width) {
	// For the row label column the single-index setter is used, so end_col is ignored.
	if (start_col == -1) {
	    cell_layout.setWidth(start_col, pixel_width);
	}
	else {
	    cell_layout.setWidth(start_col, end_col, pixel_width);
	}
    }

    protected static int getCellWidth(JCTable table, int row, int col) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

       
	// A component already placed in the cell supplies its preferred width, and the renderer is not
	// consulted.
	Component comp = table.getComponent(row, col);
	if (comp != null) { // is a component already in this cell?
	    return comp.getPreferredSize().width;
	}
	
	Object data = table.getDataView().getObject(row, col);
	JCCellRenderer rend = table.getDataView().getCellRenderer(row, col, data);
	return getCellWidth(table, row, col, data, rend);
    }

    protected static int getCellWidth(JCTable table, int row, int col, Object data, JCCellRenderer rend) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

	TableCellInfoModel cell_data = table.getCellAreaHandler().getTableCellInfo();
	cell_data.initialize(table,  data, row, col);

	Dimension d = null;
	if (rend instanceof JCLightCellRenderer) {
	    d = ((JCLightCellRenderer)rend).getPreferredSize(table.getGraphics(), 
							     cell_data, data);
	} 
	else if (rend instanceof JCComponentCellRenderer) {
	    d = ((JCComponentCellRenderer)rend).getRendererComponent(cell_data, data, 
								     table.isSelected(row, col)).getPreferredSize();
	}

	// With no renderer size, the widest text line in the cell font is used.
	if (d == null) {
	    return 	getWidth(table.getGraphics().getFontMetrics(cell_data.getFont()) ,
			     (data == null) ? "" : data.toString());
	}
	else {
	    return d.width;
	}
	
    }

    protected static final int getLargestCellWidth(JCTable table, int start_row, int end_row, int col) { 
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return 0;
	}

	int new_width = 0;
	// A label column skips row -1, and the end is cut to the data view's last row.
	if (col < 0 && start_row < 0) start_row = 0;
	int max_row = table.getDataView().getNumRows();
	if (end_row >= max_row) end_row = max_row -1;
	for (int r = start_row; r <= end_row; r++) {
	    JCCellRange span;
	    // Cells in a span covering more than one column are skipped, so a wide span does not
	    // enlarge a single column.
	    if (table.spanHandler == null || 
		(span = table.getSpannedRange(r, col)) == null ||
		span.start_column == span.end_column) {

		new_width = Math.max(new_width,
				     getCellWidth(table, r, col));
	    }
	}
	return new_width;
    }

    /**
     * Returns the width of the widest newline-separated line; e.g. "ab\nwxyz" gives the width of
     * "wxyz", and a trailing newline adds an empty line of width 0.
     */
    protected static final int getWidth(FontMetrics fm, String text) {
	if (text == null || text.length() == 0) {
	    return 0;
	}
	else if (text.indexOf('\n') != -1) {

	    int start = 0;
	    int end = 0;
	    int max = 0;
	    while ((end = text.indexOf('\n', start)) != -1) {
		max = 
		    Math.max(max, fm.stringWidth(text.substring(start, end)));
		start = end + 1;
	    }
	    return Math.max(max, fm.stringWidth(text.substring(start, text.length())));
	}
	else {
	    return fm.stringWidth(text);
	}
    }

    /**
     * Unlike getCellWidth and getCellHeight, this does not check for a component already in the
     * cell; it asks the renderer directly.
     */
    protected static Dimension getCellDimensions(JCTable table, int row, int col) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return new Dimension(0, 0);
	}

	Object data = table.getDataView().getObject(row, col);
	JCCellRenderer rend = table.getDataView().getCellRenderer(row, col, data);
	return getCellDimensions(table, row, col, data, rend);
    }

    protected static Dimension getCellDimensions(JCTable table, int row, int col,
						 Object data, JCCellRenderer rend) {
	if (table.getGraphics() == null) { // paint hasn't occurred yet
	    table.setRecalcRequired(true);
	    return new Dimension(0, 0);
	}

	TableCellInfoModel cell_data = table.getCellAreaHandler().getTableCellInfo();
	cell_data.initialize(table,  data, row, col);

	Dimension d = null;
	if (rend instanceof JCLightCellRenderer) {
	    d = ((JCLightCellRenderer)rend).getPreferredSize(table.getGraphics(), 
							     cell_data, data);
	} 
	else if (rend instanceof JCComponentCellRenderer) {
	    d = ((JCComponentCellRenderer)rend).getRendererComponent(cell_data, data, 
								     table.isSelected(row, col)).getPreferredSize();
	}

	// The fallback gives text width and height from the same font metrics, so both match what the
	// renderer would draw as plain text.
	if (d == null) {
	    FontMetrics fm = table.getGraphics().getFontMetrics(cell_data.getFont());
	    String text = (data == null) ? "" : data.toString();
	    return new Dimension(getWidth(fm, text),
				 getHeight(fm, text));
	}
	else {
	    return d;
	}
    }


    /**
     * Returns 0 when the cell style has no font. Otherwise it returns the cached height, and a
     * missing or non-Integer entry is computed from the table's font metrics and stored.
     */
    protected static int getFontHeight(JCTable table, int row, int col) {
	Font font = table.getCellStyle(row, col).getFont();
	if (font == null) {
	    return 0;
	}
	if (cachedFontHeights == null) {
	    cachedFontHeights = new Hashtable();
	}
	Object height_data = cachedFontHeights.get(font);
	int height_value;
	if (height_data == null || 
	    !(height_data instanceof Integer)) {
	    
	    height_value = table.getFontMetrics(font).getHeight();
	    
	    cachedFontHeights.put(font, new Integer(height_value));  
	}
	else {
	    height_value = ((Integer)height_data).intValue();
	}
	return height_value;
    }

    /**
     * Not cached: the width of 'W' is looked up on each call.
     */
    protected static int getFontWidth(JCTable table, int row, int col) {
	Font font = table.getCellStyle(row, col).getFont();
	if (font == null) {
	    return 0;
	}
	return table.getFontMetrics(font).charWidth('W');
    }



}
