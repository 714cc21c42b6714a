package org.drarevex.gamedesigner.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of objects indexed as (row, column) that grows as needed. Every row has the same number
 * of columns.
 */
public class AdjustableMap2D {

    private final List<List<Object>> rows = new ArrayList<List<Object>>();
    private int columns = 0;

    /**
     * Empties every cell and keeps the size.
     */
    public void clear() {
        for (List<Object> row : rows) {
            for (int col = 0; col < row.size(); col++) {
                row.set(col, null);
            }
        }
    }

    public int columnSize() {
        return columns;
    }

    /**
     * Grows the grid to at least the given size. It never shrinks.
     */
    public void ensureCapacity(int rowCount, int columnCount) {
        columns = Math.max(columns, columnCount);
        while (rows.size() < rowCount) {
            rows.add(new ArrayList<Object>());
        }
        for (List<Object> row : rows) {
            while (row.size() < columns) {
                row.add(null);
            }
        }
    }

    /**
     * The object in the cell, or null for an empty cell or one outside the grid.
     */
    public Object get(int row, int column) {
        if (row < 0 || column < 0 || row >= rows.size() || column >= columns) {
            return null;
        }
        return rows.get(row).get(column);
    }

    public void remove(int row, int column) {
        if (get(row, column) != null) {
            rows.get(row).set(column, null);
        }
    }

    public int rowSize() {
        return rows.size();
    }

    /**
     * Puts the object in the cell, growing the grid to reach it.
     */
    public void set(int row, int column, Object value) {
        ensureCapacity(row + 1, column + 1);
        rows.get(row).set(column, value);
    }
}
