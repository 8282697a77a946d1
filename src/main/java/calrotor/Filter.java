package calrotor;

/**
 * Un filtro de canal de una entrada, con los canales como números simples. bw es el número de
 * canales adyacentes añadidos (0 a 3). ch_in 1 con ch_out 1 es DAB (Config.DAB_CH).
 */
public class Filter implements Cloneable, Comparable<Filter> {
    int ch_in;                              //Canal de entrada
    int ch_out;                             //Canal de salida
    int bw;                                 //Canales adicionales

    public Filter() {
    }

    public Filter(int ch_in, int ch_out, int bw) {
        this.ch_in = ch_in;
        this.ch_out = ch_out;
        this.bw = bw;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    //Ordena por canal de salida y después por canal de entrada
    @Override
    public int compareTo(Filter other) {
        if (ch_out != other.ch_out) {
            return Integer.compare(ch_out, other.ch_out);
        }
        return Integer.compare(ch_in, other.ch_in);
    }
}
