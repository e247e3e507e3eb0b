package com.klg.jclass.table;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * The JCCellLayout model manages the size of cells in the table.
 */
public class JCCellLayout implements CellLayoutModel, Serializable
{
    protected JCTable	table;

    protected int       column_label_height;
    protected int       row_label_width;

    // Keep in Chains
    protected Chain	widths;
    protected Chain	heights;

    /**
     * Both chains exist from construction on, so the getters work even before setTable.
     */
    public JCCellLayout()
    {
        resetRows();
        resetColumns();
    }


    /**
     * Returns the JCTable to which this model belongs to.
     */
    public JCTable getTable(){ return table; }
    /**
     * Sets the JCTable to which this model belongs to.
     */
    public void setTable( JCTable table )
    {
        this.table = table;
    }

    public int getHeight( int row ) 
    { 
        // Row -1 is the column label row, which is stored apart from the chain.
        if ( row == -1 ) return column_label_height;
        return heights.getValue(row); 
    }

    public void setHeight( int row, int height ) 
    { 
        // Only the single-index form handles -1. The range forms always write to the chain.
        if ( row == -1 ) column_label_height = height;
        else heights.setValue( row, row, height ); 
    }

    // Range, no instance var
    public void setHeight( int start, int end, int value ) 
    { 
        heights.setValue(start, end, value); 
    }

    public int getWidth( int column )
    { 
        if ( column == -1 ) return row_label_width;
        return widths.getValue(column); 
    }

    public void setWidth( int column, int width )
    { 
        if ( column == -1 ) row_label_width = width;
        else widths.setValue(column, column, width); 
    }

    // Range, no instance var
    public void setWidth( int start, int end, int value )
    { 
        widths.setValue(start, end, value); 
    }

    // GETTING MAPPINGS
    public int getColumn( int distance, int width )
    {
        // Distances inside the row label area map to the label column, -1.
        if ( distance < row_label_width ) return -1;
        return widths.getIndex( distance - row_label_width );
    }
    public int getRow( int x, int y )
    {
        if ( y < column_label_height ) return -1;
        return heights.getIndex( y - column_label_height );
    }
    /**
     * Column -1, the label, starts at 0. Data column c starts after the label plus the widths of
     * columns 0..c-1. Example: label 50, widths 97 gives column 2 at 50 + 194 = 244.
     */
    public int getColumnPosition( int column )
    {
        if ( column == -1 ) return 0;
        return row_label_width + widths.getSum( column );
    }
    public int getRowPosition( int row )
    {
        if ( row == -1 ) return 0;
        return column_label_height + heights.getSum( row );
    }
    public Rectangle getBounds( int row, int column )
    {
        Rectangle r = new Rectangle();
        return getBounds( row, column, r );
    }
    public Rectangle getBounds( int row, int column, Rectangle r )
    {
        r.setBounds( getColumnPosition( column ),
                     getRowPosition( row ),
                     getWidth( column ),
                     getHeight( row ) );
        return r;
    }
    public Rectangle getBounds(int starting_row, int starting_column, 
                               int end_row, int end_column)
    {
        Rectangle r = new Rectangle();
        return getBounds(starting_row, starting_column, end_row, end_column, r);
    }
    /**
     * The rectangle spans from the start cell's origin to the far edge of the end cell, with both
     * ends included.
     */
    public Rectangle getBounds(int starting_row, int starting_column,
                               int end_row, int end_column, Rectangle r)
    {
        int x = getColumnPosition( starting_column );
        int y = getRowPosition( starting_row );
        r.setBounds( x, y,
                     getColumnPosition( end_column )
                     + getWidth(end_column) - x,
                     getRowPosition( end_row ) 
                     + getHeight(end_row) - y );
        return r;
    }


    /**
     * Moves a range of rows around.
     * @param row		First row to move
     * @param num_rows		Number of rows to move.  May be negative.
     * @param move_to		Location to move to.
     */
    public void moveRows( int row, int num_rows, int move_to ){
        // The height chain is left unchanged. The method only calls requestChange on table, so
        // table must be set first.
        table.requestChange( 16 );
    }

    /**
     * Moves a range of columns around.
     * @param column	        First column to move
     * @param num_columns	Number of columns to move.  May be negative.
     * @param move_to		Location to move to.
     */
    public void moveColumns( int column, int num_columns, int move_to ){
        table.requestChange( 32 );
    }

    /**
     * Adds rows to this Model.
     * @param start_row	Starting row
     * @param num_rows	Number of rows to add.
     **/
    public void addRows( int start_row, int num_rows ){
        table.requestChange( 16 );
    }
    /**
     * Adds columns to this Model.
     * @param start_column	Starting column
     * @param num_columns	Number of columns to add.
     **/
    public void addColumns( int start_column, int num_columns ){
        table.requestChange( 32 );
    }
    /**
     * Deletes rows from this Model.
     * @param start_row	Starting row
     * @param num_rows	Number of rows to delete.
     **/
    public void deleteRows( int start_row, int num_rows ){
        table.requestChange( 16 );
    }
    /**
     * Deletes columns from this Model.
     * @param start_column	Starting column
     * @param num_columns	Number of columns to delete.
     **/
    public void deleteColumns( int start_column, int num_columns ){
        table.requestChange( 32 );
    }

    /**
     * Remaps the given rows to the given destinations.  For example, given
     * sourceRows = { 0, 1, 2 } and destinationRows = { 2, 0, 1 }, 
     * the 0 row would be placed at 2, the 1 row at 0, and the 2 row at 1.
     * @param sourceRows        Row indices being altered.
     * @param destinationRows   Destinations for the original rows.
     */
    public void remapRows( int[] sourceRows, int[] destinationRows ){
        // All row heights are dropped and must be set again, since the mapping itself is not
        // applied.
        resetRows();
        table.requestChange( 16 );
    }

    /**
     * Remaps the given columns to the given destinations.  For example, given
     * sourceColumns = { 0, 1, 2 } and destinationColumns = { 2, 0, 1 }, 
     * the 0 column would be placed at 2, the 1 column at 0, and the 2 column at 1.
     * @param sourceColumns         Column indices being altered.
     * @param destinationColumns    Destinations for the original columns.
     */
    public void remapColumns( int[] sourceColumns, int[] destinationColumns ){
        // All column widths are dropped and must be set again, since the mapping itself is not
        // applied.
        resetColumns();
        table.requestChange( 32 );
    }

    /**
     * Removes a sequence of rows.  The model has no rows after this method
     * is called, it must be filled in.
     */
    public void resetRows(){
        // A new, empty chain; every height reads as 0 until set.
        heights = new Chain();
    }

    /**
     * Removes a sequence of columns.  The model has no columns after this method
     * is called, it must be filled in.
     */
    public void resetColumns(){
        widths = new Chain();
    }

    public static void main(String[] args)
    {
        JCCellLayout layout = new JCCellLayout();
        Chain c = layout.widths;

        c.setValue(0, 9, 97);
        c.setValue(10, 21, 98);
        System.out.println("layout:" + c.toString());
        c.setValue(22, 35, 99);
        System.out.println("layout:" + c.toString());
	c.setValue(2, 5, 100);
        System.out.println("layout:" + c.toString());
	c.setValue(2, 2, 101);
        System.out.println("layout:" + c.toString());
	c.setValue(3, 3, 101);
        System.out.println("layout:" + c.toString());
	c.setValue(9, 9, 98);
        System.out.println("layout:" + c.toString());
	c.setValue(14, 14, 103);
        System.out.println("layout:" + c.toString());
	c.setValue(1, 8, 104);
        System.out.println("layout:" + c.toString());
	c.setValue(9, 12, 104);
        System.out.println("layout:" + c.toString());
	c.setValue(1, 14, 97);
        System.out.println("layout:" + c.toString());
	c.setValue(3, 29, 98);
        System.out.println("layout:" + c.toString());
        // resetColumns replaces the chain object, so c has to be fetched again.
        layout.resetColumns();
        c = layout.widths;
        c.setValue(0, 9, 97);
        c.setValue(2, 5, 100);
        System.out.println("layout:" + c.toString());
        c.setValue(10, 21, 98);
	c.setValue(2, 2, 101);
	c.setValue(3, 3, 101);
	c.setValue(9, 9, 98);
	c.setValue(14, 14, 103);
        System.out.println("layout:" + c.toString());
	c.setValue(1, 8, 104);
        System.out.println("layout:" + c.toString());
	c.setValue(9, 17, 104);
        System.out.println("layout:" + c.toString());
	c.setValue(1, 14, 97);
        System.out.println("layout:" + c.toString());
        c.setValue(22, 28, 99);
        System.out.println("layout:" + c.toString());
        c.setValue(20, 35, 100);
        System.out.println("layout:" + c.toString());
        c.setValue(27, 40, 101);
        System.out.println("layout:" + c.toString());
        c.setValue(15, 26, 98);
        System.out.println("layout:" + c.toString());
        c.setValue(0, 40, 100);
        System.out.println("layout:" + c.toString());
    }

    /**
     * Covers indices start..end inclusive, all with the same value. The class is an inner class,
     * so it holds a reference to its JCCellLayout.
     */
    public class Run implements Serializable
    {
        public Run( int start, int end, int value )
        {
            this.start = start;
            this.end = end;
            this.value = value;
        }

        protected int start;
        protected int end;
        protected int value;

        public String toString() 
        { 
            return "Run(start=" + start 
                + ", end=" + end
                + ", value=" + value + ")";
        }

        /**
         * Two runs are equal when their bounds and value match. hashCode uses the same three
         * fields, keeping it consistent with equals.
         */
        public boolean equals(Object o)
        {
            if ( ! (o instanceof Run) ) return false;
            Run r = (Run)o;
            return start == r.start && end == r.end && value == r.value;
        }

        public int hashCode()
        {
            int result = 17;
            result = 37 * result + start;
            result = 37 * result + end;
            result = 37 * result + value;
            return result;
        }
    }

    public class Chain implements Serializable
    {
        protected List list = new Vector();
        protected int defaultValue = 0;
        
        public Chain()
        {
            list = new Vector();
        }

        public int getValue( int index )
        {
            ListIterator i = list.listIterator();
            try
            {
                // Indices past the last run, in a gap before a run, or with no runs at all, read
                // as defaultValue (0).
                int result = defaultValue;
                while ( i.hasNext() )
                {
                    Run r = (Run)i.next();
                    // Runs are kept in ascending order, so the first run ending at or after index
                    // is the one holding it.
                    if ( index <= r.end )
                    {
                        if ( index >= r.start ) result = r.value;
                        break;
                    }
                }
                return result;
            }
            catch (ConcurrentModificationException e)
            {
                return defaultValue;
            }
        }

        /**
         * Sum of the values of all indices before index, not counting index itself. Example: run
         * 0..9 at 97 gives getSum(3) = 3 * 97 = 291.
         */
        public int getSum( int index )
        {
            int s = 0;
            ListIterator i = list.listIterator();
            try
            {
                while ( i.hasNext() )
                {
                    Run r = (Run)i.next();
                    if ( index <= r.end )
                    {
                        // Only the part of the run before index counts, none when index lies in
                        // the gap before it.
                        s += r.value * Math.max( 0, index - r.start );
                        break;
                    }
                    s += r.value * (r.end - r.start + 1);
                }
            }
            catch (ConcurrentModificationException e)
            {
                return 0;
            }
            return s;
        }

        /**
         * Maps a distance back to an index. Example: run 0..9 at 10 and location 25 gives 2. A
         * location on a border maps to the index after it, so a zero-valued run, having no width,
         * is passed over; a location at or past the end of all runs maps to the last run's end,
         * and an empty chain gives -1.
         */
        public int getIndex( int location )
        {
            int remaining = location;
            ListIterator i = list.listIterator();
            Run r = null;
            try
            {
                while ( i.hasNext() )
                {
                    r = (Run)i.next();
                    int width = r.value * (r.end - r.start + 1);
                    if ( width > remaining )
                    {
                        // location is within this run
                        int delta = r.value == 0 ? 0 : remaining / r.value;
                        return r.start + delta;
                    }
                    remaining -= width;
                }
            }
            catch (ConcurrentModificationException e)
            {
                return 0;
            }
            if ( r != null )
            {
                return r.end;
            }
            return -1;
        }

        public void setValue( int index, int value )
        {
            setValue( index, index, value );
        }

        /**
         * Writes value over indices start..end inclusive. Runs ending before start are skipped; if
         * no run reaches start, a new run is appended as is, so gaps are never filled in.
         * mergeRuns runs last so no two neighbouring runs share a value.
         */
        public void setValue( int start, int end, int value )
        {
            ListIterator i = list.listIterator();
            Run r = null;
            boolean done = false;
            while ( i.hasNext() )
            {
                r = (Run)i.next();
                if ( start > r.end ) continue;

                // A range ending before r lies in the gap before it and gets a run of its own
                // there; one starting in that gap stretches r over the part it covers.
                if ( end < r.start )
                {
                    i.previous();
                    i.add( new Run( start, end, value ) );
                    done = true;
                    break;
                }
                if ( start < r.start ) r.start = start;

                // The new range reaches past this run, so later runs that it covers must be
                // removed or trimmed.
                if ( end > r.end )
                {
                    boolean clear_left = start > r.start;
                    Run start_run = r;
                    // drop the runs lying fully inside the new range
                    while ( i.hasNext() )
                    {
                        r = (Run)i.next();
                        // A run ending before end lies wholly inside the new range. After removal
                        // r points back at start_run, so if nothing else overlaps, start_run is
                        // both ends of the split.
                        if ( r.end < end )
                        {
                            i.remove();
                            r = start_run;
                        }
                        else break;
                    }
                    // Here r is the first run ending at or after end, or start_run if the range
                    // runs off the last run.
                    boolean clear_right = end < r.end;
                    if ( clear_left && clear_right )
                    {
                        splitLeftAndRight( i, start_run, r, 
                                           start, end, value );
                    }
                    else if ( clear_left )
                    {
                        splitLeft( i, start_run, r, start, end, value );
                    }
                    else if ( clear_right )
                    {
                        splitRight( i, start_run, r, start, end, value );
                    }
                    else 
                    {
                        // With two distinct runs and no leftovers on either side, start_run grows
                        // up to r and both take the value. mergeRuns then joins them. A range that
                        // runs off the last run stretches start_run to its end.
                        if ( start_run != r )
                        {
                            start_run.end = r.start - 1;
                        }
                        else start_run.end = end;
                        start_run.value = value;
                        r.value = value;
                    }
                    done = true;
                    break;
                }
                else
                {
                    // The range lies inside one run that already has this value, so nothing
                    // changes.
                    if ( value == r.value ) 
                    {
                        done = true;
                        break;
                    }
                    boolean clear_left = start > r.start;
                    boolean clear_right = end < r.end;

                    // 3 cases: clear left, clear right, clear both
                    if ( clear_left && clear_right )
                    {
                        splitLeftAndRight( i, r, r, start, end, value );
                    }
                    else if ( clear_left )
                    {
                        splitLeft( i, r, r, start, end, value );
                    }
                    else if ( clear_right )
                    {
                        splitRight( i, r, r, start, end, value );
                    }
                    else
                    {
                        r.value = value;
                    }
                    done = true;
                    break;
                }
            }
            if ( ! done )
            {
                list.add(new Run( start, end, value ));
            }
            mergeRuns();
        }

        // NOTE: Changes iterator
        // Does not merge
        protected void splitLeftAndRight( ListIterator i, Run start, 
                                          Run end, int s, int e, int v )
        {
            Run middle = new Run(s, e, v);
            Run right = null;
            if ( start == end ) 
                right = new Run(e+1, end.end, end.value);
            else end.start = e+1;
            start.end = s-1;
            if ( right == null ) i.previous();
            i.add(middle);
            if ( right != null ) i.add(right);
        }

        /**
         * The left part of start is kept, and the new value covers s through e. If the range ends
         * inside the same run, the tail e+1.. of that run keeps the new value too and is not split
         * off.
         */
        protected void splitLeft( ListIterator i, Run start, 
                                  Run end, int s, int e, int v )
        {
            Run middle = null;
            if ( start == end ) middle = new Run(s, e, v);
            else 
            {
                end.start = s;
                end.value = v;
            }
            start.end = s-1;
            if ( middle != null ) i.add(middle);
        }

        /**
         * start takes the new value up to e. The remainder from e+1 keeps the old value, either as
         * a new run added after i or by moving end's start.
         */
        protected void splitRight( ListIterator i, Run start,
                                   Run end, int s, int e, int v )
        {
            Run right = null;
            if ( start == end ) 
                right = new Run(e+1, end.end, end.value);
            else end.start = e+1;
            start.end = e;
            start.value = v;
            if ( right != null ) i.add(right);
        }

        // Joins neighbouring runs that have the same value
        protected void mergeRuns() 
        {
            // On an empty list r stays null and the loop body never runs.
            ListIterator i = list.listIterator();
            Run r = null;
            if ( i.hasNext() ) r = (Run)i.next();
            while ( i.hasNext() )
            {
                Run n = (Run)i.next();
                // Equal neighbours are folded into the earlier run. Example: 0..4 at 7 and 5..9 at
                // 7 become 0..9 at 7. Runs with a gap between them stay apart.
                if (r.value == n.value && r.end + 1 == n.start )
                {
                    r.end = n.end;
                    i.remove();
                }
                else r = n;
            }
        }

        public String toString() { return list.toString(); }

        public boolean equals(Object o)
        {
            if ( o == this ) return true;
            if ( ! ( o instanceof Chain ) ) return false;
            // Chains compare run by run, so they must have merged the same way to be equal.
            return ((Chain)o).list.equals(list);
        }
        public int hashCode() { return list.hashCode(); }
    }
}
