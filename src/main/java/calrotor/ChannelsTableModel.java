package calrotor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Tabla de filtros de una entrada, una fila por filtro en el orden de la lista. Columnas: canal
 * de entrada, fin del rango de entrada, flecha, canal de salida y fin del rango de salida. Un
 * filtro DAB sólo muestra "ON" en la columna central.
 */
public class ChannelsTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private String[] columnNames;
    private ArrayList<Filter> filters;

    public ChannelsTableModel(String[] columnNames, ArrayList<Filter> filters) {
        this.columnNames = columnNames;
        this.filters = filters;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return filters.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Filter filter = filters.get(row);
        if (filter.ch_out == Config.DAB_CH) {
            return col == 2 ? "ON" : "";
        }
        switch (col) {
            case 0:
                return String.valueOf(filter.ch_in);
            case 1:
                return filter.bw > 0 ? String.valueOf(filter.ch_in + filter.bw) : "";
            case 2:
                return "→";
            case 3:
                return String.valueOf(filter.ch_out);
            default:
                return filter.bw > 0 ? String.valueOf(filter.ch_out + filter.bw) : "";
        }
    }
}
