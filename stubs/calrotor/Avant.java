/*
 * Stand-in for the connected amplifier. The device and its protocol are not part of this code, so
 * this class keeps the device's memory (the configuration packet and the autosearch settings) in
 * the object and moves its state on by one step on each readStatus(), so that the project's code
 * runs without the device.
 */
package calrotor;

public class Avant {

    static final int ESTADO_IDLE = 0;
    static final int ESTADO_AJUSTE_BUSQUEDA = 1;        //Ajuste tras una búsqueda
    static final int ESTADO_BUSCANDO = 2;
    static final int ESTADO_AJUSTE = 3;                 //Ajuste tras recibir una configuración

    private static final int LECTURAS_AJUSTE = 20;
    private static final int CANAL_BUSQ_MIN = 21;
    private static final int CANAL_BUSQ_MAX = 69;

    private final int variante;
    private boolean locked = false;

    private byte[] memoria;                             //Paquete de configuración guardado en el equipo
    private byte[] memoria_autosearch = new byte[3];    //on, time, inputs
    private int lecturas;

    byte autosearch_on;
    byte autosearch_time;
    byte autosearch_inputs;

    int estado = ESTADO_IDLE;
    int busq_entrada;
    int busq_canal;
    int busq_locked;

    public Avant(int variante) {
        this.variante = variante;
        memoria = new Config(variante).getBytes();
    }

    public boolean isConnected() {
        return true;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAjustando() {
        return estado == ESTADO_AJUSTE_BUSQUEDA || estado == ESTADO_AJUSTE;
    }

    public boolean isBuscando() {
        return estado == ESTADO_BUSCANDO;
    }

    public void writeAutosearch(byte on, byte time, byte inputs) throws AvantException {
        memoria_autosearch = new byte[] {on, time, inputs};
        if (on == 1) {
            estado = ESTADO_BUSCANDO;
            busq_entrada = 0;
            busq_canal = 0;
            busq_locked = 0;
        }
    }

    public void readAutosearch() throws AvantException {
        autosearch_on = memoria_autosearch[0];
        autosearch_time = memoria_autosearch[1];
        autosearch_inputs = memoria_autosearch[2];
    }

    public byte[] readConfig() throws AvantException {
        return memoria.clone();
    }

    public void writeConfig(byte[] packet) throws AvantException {
        memoria = packet.clone();
        estado = ESTADO_AJUSTE;
        lecturas = LECTURAS_AJUSTE;
    }

    //Avanza el equipo un paso: el siguiente canal de la búsqueda, o una lectura más del ajuste
    public void readStatus() throws AvantException {
        if (estado == ESTADO_BUSCANDO) {
            busq_canal = busq_canal == 0 ? CANAL_BUSQ_MIN : busq_canal + 1;
            if (busq_canal > CANAL_BUSQ_MAX) {
                busq_canal = CANAL_BUSQ_MIN;
                busq_entrada++;
            }
            if (busq_entrada > 3) {
                busq_entrada = 3;
                busq_canal = 0;
                busq_locked = 0;
                estado = ESTADO_AJUSTE_BUSQUEDA;
                lecturas = LECTURAS_AJUSTE;
                return;
            }
            busq_locked = canal_configurado(busq_entrada, busq_canal) ? 1 : 0;
        } else if (isAjustando() && --lecturas <= 0) {
            estado = ESTADO_IDLE;
        }
    }

    //Comprueba si la configuración guardada toma el canal en la entrada indicada
    private boolean canal_configurado(int entrada, int canal) {
        Config config = new Config(variante);
        config.setBytes(memoria);
        for (Filter filter : config.list_filters_input[entrada]) {
            if (filter.ch_in <= canal && canal <= filter.ch_in + filter.bw) {
                return true;
            }
        }
        return false;
    }
}
