package calrotor;

import java.util.ArrayList;
import java.util.Iterator;

public class Config {
    static final byte CANAL_VACIO = 0;                  //Valor vacio o desactivado
    static final byte NUM_FILTERS = 32;
    /**
     * FM_FILTER_INDEX equals NUM_FILTERS, so it is one past the last valid index of filter[],
     * aj_filter[] and level_filter[] (0..31).
     */
    static final byte FM_FILTER_INDEX = NUM_FILTERS;
    static final byte LENGTH = NUM_FILTERS + 9;

    static final int DC_AUTO = 0;
    static final int DC_ON = 1;
    static final int DC_OFF = 2;

    //Valores disponibles para cada ajuste
    static final int FILTER_AJ_MANUAL_MAX = 6;
    static final int FILTER_AJ_MANUAL_MIN = 0;
    static final int FILTER_AJ_MANUAL_DEFAULT = 3;

    static final int DAB_AJ_MANUAL_MAX = 10;
    static final int DAB_AJ_MANUAL_MIN = 0;
    static final int DAB_AJ_MANUAL_DEFAULT = 5;

    static final int FM_AJ_MANUAL_MAX = 10;
    static final int FM_AJ_MANUAL_MIN = 0;
    static final int FM_AJ_MANUAL_DEFAULT = 5;

    static final int DAB_CH = 1;

    //Resultado del ajuste manual y automatico
    static final int RES_AJUSTE_OK = 0;
    static final int RES_AJUSTE_BAJO = 1;
    static final int RES_AJUSTE_ALTO = 2;

    //Máscaras y desplazamientos para los arrays de configuración
    static final int CH_IN_INPUT_MASK = 0b11000000;     //Máscara para acceder a la entrada UHF del filtro
    static final int CH_IN_INPUT_SHIFT = 6;             //Desplazamiento del valor de la entrada
    static final int CH_IN_CH_MASK = 0b00111111;        //Máscara para acceder al valor del canal
    static final int CH_IN_CH_SHIFT = 0;                //Desplazamiento del valor del canal

    /**
     * A 2-bit bw field allows 0..3 extra adjacent channels, and the 6-bit channel field allows
     * 0..63.
     */
    static final int CH_OUT_BW_MASK = 0b11000000;       //Máscara para acceder al valor del BW
    static final int CH_OUT_BW_SHIFT = 6;               //Desplazamiento del BW

    static final int CH_OUT_CH_MASK = 0b00111111;       //Máscara para acceder al valor del canal
    static final int CH_OUT_CH_SHIFT = 0;               //Desplazamiento del valor del canal

    /**
     * The manual adjustment and the adjustment result share one byte, in the low and high nibble.
     * FILTER_AJ_MANUAL_MAX (6) fits in the 4 low bits.
     */
    static final int FILTER_AJ_MANUAL_MASK = 0b00001111;
    static final int FILTER_AJ_MANUAL_SHIFT = 0;

    static final int FILTER_RES_AJ_MASK = 0b11110000;
    static final int FILTER_RES_AJ_SHIFT = 4;

    static final int OUTPUT_LEVEL_MAX = 115;
    static final int OUTPUT_LEVEL_MIN = 90;
    static final int OUTPUT_EQ_MIN = 0;

    static final int SAT_AT_OFF = 31;
    static final int SAT_AT_DEFAULT = 31;
    static final int SAT_EQ_DEFAULT = 0;
    static final int SAT_LNB_DEFAULT = 0;

    static final int CATV_AT_OFF = 31;
    static final int CATV_AT_DEFAULT = 31;
    static final int CATV_EQ_DEFAULT = 0;

    static final int CH_TYPE_OFF_AIR = 0;
    static final int CH_TYPE_CATV = 1;
    static final int CH_TYPE_MAX = 1;
    static final int CH_TYPE_DEFAULT = 1;

    int variante;
    byte dc;                                //Alimentación UHF

    config_filter [] filter;                                //Array de filtros para VHF y UHF (32 elementos)
    ArrayList< Filter >[] list_filters_input;               //Array de listas de filtros (una lista por cada entrada)

    byte fm_on;                             //Habilitación FM
    byte out_level;                         //Nivel general de salida

    byte out_eq;                            //Ecualización general
    byte sat_at;                            //Atenuación SAT
    byte sat_eq;                            //Ecualización SAT
    byte sat_lnb;                           //Alimentación LNB SAT

    byte catv_at;                           //Atenuación CATV
    byte catv_eq;                           //Ecualización CATV

    byte ch_type;                           //Tipo de canal

    byte status;                            //Estado

    byte aj_fm;                             //Valor de ajuste para FM
    byte level_fm;

    byte [] aj_filter;                      //Valores de ajuste para los filtros UHF
    byte [] level_filter;

    public Config(int _variante) {
        variante = _variante;

        // 0xAA is 0b10101010, which sets each of the four 2-bit DC fields to 2 (DC_OFF).
        dc = (byte) 0xAA; //Valor de alimentación por defecto - No activo

        //Array de filtros para VHF y UHF (32 elementos)
        filter = new config_filter[NUM_FILTERS];
        for (byte i = 0; i < NUM_FILTERS; filter[i] = new config_filter(), i++);
        for (byte i = 0; i < NUM_FILTERS; i++) {
            filter[i].ch_in = 0;
            filter[i].ch_out = 0;
        }

        //Array de listas de filtros (una lista por cada entrada)
        list_filters_input = new ArrayList[4];
        list_filters_input[0] = new ArrayList<>();
        list_filters_input[1] = new ArrayList<>();
        list_filters_input[2] = new ArrayList<>();
        list_filters_input[3] = new ArrayList<>();

        //Configuración de FM, salida y SAT
        fm_on = 0;
        out_level = OUTPUT_LEVEL_MAX;
        out_eq = 0;

        if (Variantes.hasCATV(_variante)) {
            sat_at = SAT_AT_DEFAULT;
            sat_eq = SAT_EQ_DEFAULT;
            // Value 1 for this variant also switches fill_list_filters and fill_array_filters to
            // the full-byte ch_out format.
            sat_lnb = (byte)(_variante == Variantes.REF_532182 ? 1 : 0);
        }
        else {
            sat_at = SAT_AT_DEFAULT;
            sat_eq = SAT_EQ_DEFAULT;
            sat_lnb = SAT_LNB_DEFAULT;
        }


        status = 0;                             //Inicialmente en estado desconectado

        aj_fm = (byte) FM_AJ_MANUAL_DEFAULT;
        level_fm = 0;


        aj_filter = new byte[NUM_FILTERS];      //Inicialmente todos los ajustes al valor por defecto
        for (byte i = 0; i < NUM_FILTERS; i++) {
            aj_filter[i] = (byte) FILTER_AJ_MANUAL_DEFAULT;
        }

        level_filter = new byte[NUM_FILTERS];   //Inicialmente todos los niveles a 0
        for (byte i = 0; i < NUM_FILTERS; i++) {
            level_filter[i] = 0;
        }

        //Carga la lista de filtros a partir de los configurados en el array de filtros
        fill_list_filters();
    }

    //Restaura los valores por defecto de la configuración para la variante indicada
    public void reset(int _variante) {

        variante = _variante;

        dc = (byte) 0xAA; //Valor de alimentación por defecto - No activo

        //Inicialmente no hay ningún filtro
        for (byte i = 0; i < NUM_FILTERS; i++) {
            filter[i].ch_in = 0;
            filter[i].ch_out = 0;
        }

        list_filters_input[0].clear();
        list_filters_input[1].clear();
        list_filters_input[2].clear();
        list_filters_input[3].clear();

        //Configuración de FM, salida y SAT
        fm_on = 0;
        out_level = OUTPUT_LEVEL_MAX;
        out_eq = 0;

        if (Variantes.hasCATV(_variante)) {
            sat_at = SAT_AT_DEFAULT;
            sat_eq = SAT_EQ_DEFAULT;
            sat_lnb = (byte)(_variante == Variantes.REF_532182 ? 1 : 0);
        }
        else {
            sat_at = SAT_AT_DEFAULT;
            sat_eq = SAT_EQ_DEFAULT;
            sat_lnb = SAT_LNB_DEFAULT;
        }

        status = 0;                             //Inicialmente en estado desconectado

        aj_fm = (byte) FM_AJ_MANUAL_DEFAULT;
        level_fm = 0;

        for (byte i = 0; i < NUM_FILTERS; i++) {
            aj_filter[i] = (byte) FILTER_AJ_MANUAL_DEFAULT;
        }

        for (byte i = 0; i < NUM_FILTERS; i++) {
            level_filter[i] = 0;
        }
    }

    //Genera un array de bytes en el formato esperado por la aplicación externa a partir de los valores de los filtros
    public byte[] getBytes() {

        // 1 + 64 + 9 + 32 + 32 = 138. This gives dc at 0, filter pairs at 1..64, the single
        // settings at 65..73, aj_filter at 74..105 and level_filter at 106..137.
        byte[] bytes = new byte[138];                   //El tamaño del paquete es:
                                                        //1 DC
                                                        // + 32 * 2 (filtros: 1 Canal de entrada + 1 canal de salida (incluye el BW))
                                                        // + 1 FM Habilitación
                                                        // + 1 out level
                                                        // + 1 out eq
                                                        // + 1 sat at
                                                        // + 1 sat eq
                                                        // + 1 sat lnb
                                                        // + 1 status
                                                        // + 1 ajuste FM
                                                        // + 1 nivel FM
                                                        // + 32 * 1 (ajuste de filtros)
                                                        // + 32 * 1 (nivel de filtros)

        bytes[0] = dc;

        //Los filtros configurados en cada entrada se copian al array de filtros filter[]
        fill_array_filters();

        //Convierte los parámetros individuales al formato tipo array de bytes
        //Los primeros 65 bytes corresponden a UHF DC y filtros
        for (byte i = 0; i < NUM_FILTERS; i++) {
            // fill_array_filters has just rebuilt filter[] from the lists, so the lists are what
            // gets sent. Values written straight into filter[] without updating the lists are lost
            // here.
            bytes[i*2 + 1] = filter[i].ch_in;
            bytes[i*2 + 2] = filter[i].ch_out;
        }

        //Se añade la información de FM, salida y SAT
        bytes[65] = fm_on;
        bytes[66] = out_level;

        bytes[67] = out_eq;
        bytes[68] = sat_at;
        bytes[69] = sat_eq;
        bytes[70] = sat_lnb;

        bytes[71] = status;
        bytes[72] = aj_fm;
        bytes[73] = level_fm;

        for (byte i = 0; i < NUM_FILTERS; i++) bytes[74 + i] = aj_filter[i];
        for (byte i = 0; i < NUM_FILTERS; i++) bytes[106 + i] = level_filter[i];

        return bytes;
    }

    //Obtiene cada byte de un paquete codificado como cadena de bytes y lo asigna a su variable correspondiente
    public void setBytes(byte[] bytes) {

        // The packet must be at least 138 bytes long. No length check is made, so a shorter array
        // throws ArrayIndexOutOfBoundsException partway through, after some fields have already
        // been overwritten.
        dc = bytes[0];

        //Lee los filtros
        for (byte i = 0; i < NUM_FILTERS; i++) {
            filter[i].ch_in = bytes[i*2 + 1];
            filter[i].ch_out = bytes[i*2 + 2];
        }

        //Los bytes siguientes almacenan los ajustes de FM y los filtros
        fm_on = bytes[65] ;
        out_level = bytes[66];
        out_eq = bytes[67] ;
        sat_at = bytes[68] ;
        sat_eq = bytes[69] ;
        // sat_lnb is read from the packet before the filter list is rebuilt below, because it
        // selects how ch_out is unpacked.
        sat_lnb = bytes[70] ;
        status = bytes[71] ;
        aj_fm = bytes[72] ;
        level_fm = bytes[73] ;

        for (byte i = 0; i < NUM_FILTERS; i++) {
            aj_filter[i] = bytes[74 + i];
        }

        for (byte i = 0; i < NUM_FILTERS; i++) {
            level_filter[i] = bytes[106 + i];
        }

        //Se construye la lista de filtros a partir de los valores de filter[] recibidos
        fill_list_filters();
    }

    /**
     * This must stay equal to the length of the array built in getBytes and expected by setBytes.
     */
    public short getDataSize() {
        return 138;
    }

    public short getUserDataSize() {
        return 71;
    }

    //Copia los datos de configuración de otra configuración en la configuración actual
    public void copyUserData(Config source_conf){

        variante = source_conf.variante;

        dc = source_conf.dc;                                    //Alimentación UHF

        for (byte i = 0; i < NUM_FILTERS; i++) {
            filter[i].ch_in = source_conf.filter[i].ch_in;
            filter[i].ch_out = source_conf.filter[i].ch_out;

            aj_filter[i] = source_conf.aj_filter[i];
            level_filter[i] = source_conf.level_filter[i];
        }                                                       //Configuración de filtros UHF

        fm_on = source_conf.fm_on;                              //Habilitación FM
        out_level = source_conf.out_level;                     //Nivel general de salida

        out_eq = source_conf.out_eq;                            //Ecualización general
        sat_at = source_conf.sat_at;                            //Atenuación SAT
        sat_eq = source_conf.sat_eq;                            //Ecualización SAT

        // variante and sat_lnb must be copied before fill_list_filters, since together they select
        // the ch_out format. Only filter[] is copied, so the lists are rebuilt from it and do not
        // share entries with source_conf.
        sat_lnb = source_conf.sat_lnb;

        fill_list_filters();
    }

    //Compara dos configuraciones sin tener en cuenta los niveles (level_filter y level_fm) ni los ajustes
    @Override
    public boolean equals(Object other_config) {

        boolean ret = true;
        if (!(other_config instanceof Config))
        {
            return false;
        }

        Config other = (Config) other_config;

        // The comparison uses filter[], not list_filters_input, so changes made to the lists are
        // not seen until fill_array_filters copies them back. variante, status and the CATV fields
        // are not compared either.
        if(this.dc != other.dc)
        {
            ret = false;
        }

        for(byte i = 0; i < NUM_FILTERS; i++){
            if(this.filter[i].ch_in != other.filter[i].ch_in){
                ret = false;
            }
            if(this.filter[i].ch_out != other.filter[i].ch_out){
                ret = false;
            }
        }

        if(this.fm_on != other.fm_on){
            ret = false;
        }
        if(this.out_level != other.out_level){
            ret = false;
        }
        if(this.out_eq != other.out_eq){
            ret = false;
        }
        if(this.sat_lnb != other.sat_lnb){
            ret = false;
        }
        if(this.sat_at != other.sat_at){
            ret = false;
        }
        if(this.sat_eq != other.sat_eq){
            ret = false;
        }

        return ret;
    }

    //Comprueba que la configuración actual cumple con las normas definidas por la variante para enviar a la tarjeta
    public boolean is_config_ok(int _variante) {

        byte CANAL_UHF_MIN = Variantes.get_UHF_min(_variante);
        byte CANAL_UHF_MAX = Variantes.get_UHF_max(_variante);
        byte CANAL_VHF_MIN = Variantes.get_VHF_min(_variante);
        byte CANAL_VHF_MAX = Variantes.get_VHF_max(_variante);

        byte OUTPUT_EQ_MAX = Variantes.get_UHF_EQ_max(_variante);
        byte SAT_AT_MAX = Variantes.get_SAT_AT_max(_variante);
        byte SAT_EQ_MAX = Variantes.get_SAT_EQ_max(_variante);

        boolean correcto = false;
        //Comprueba los límites de los DC para cada entrada
        for (int entrada = 0; entrada < 4; entrada++) {
            // Each input has a 2-bit field, so the only value rejected here is 3. The accepted
            // values 0..2 match DC_AUTO, DC_ON and DC_OFF.
            if (getUHFDC(entrada) > DC_OFF) {
                return false;                                                                                                       //Alguno de los DC están fuera de rango
            }
        }

        if (Variantes.is_LATAM_USA(_variante)){
            //Comprueba los límites del canal de cada filtro
            for (int input = 0; input < 4; input++) {
                for (Filter filter : list_filters_input[input]) {

                    if(filter.bw < 0 || filter.bw > 3){
                        return false;
                    }

                    if (filter.ch_in != CANAL_VACIO) {
                        correcto = false;                                                                                           //Asume que no está correto el canal a menos que se demuestre lo contrario
                        // A filter covers channels ch..ch+bw, and the whole span must lie inside
                        // one band. For example, ch_in 2 with bw 2 ends at 4 and is accepted,
                        // while ch_in 3 with bw 2 ends at 5 and is rejected.
                        if(filter.ch_in >= 2 && filter.ch_in + filter.bw <= 4){
                            correcto = true;
                        }
                        if(filter.ch_in >= 5 && filter.ch_in + filter.bw <= 6){
                            correcto = true;
                        }
                        if(filter.ch_in >= 7 && filter.ch_in + filter.bw <= 13){
                            correcto = true;
                        }
                        if(filter.ch_in >= 14 && filter.ch_in + filter.bw <= 51){
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }


                    if (filter.ch_out != CANAL_VACIO) {
                        correcto = false;
                        //Solo se tienen en cuenta los canales UHF y VHF en latam (no existe DAB)
                        if (_variante == Variantes.REF_532182 && sat_lnb == CH_TYPE_CATV) {
                            // In this branch bw is not added, and the accepted channels go beyond
                            // the 6-bit limit of 63, so ch_out here uses the full-byte format,
                            // which fill_array_filters uses only while sat_lnb is 1 (CATV).
                            if(filter.ch_out >= 2 && filter.ch_out <= 94){
                                correcto = true;
                            }
                            if(filter.ch_out >= 100 && filter.ch_out <= 158){
                                correcto = true;
                            }
                        }
                        else {
                            if(filter.ch_out >= 2 && filter.ch_out + filter.bw <= 4){
                                correcto = true;
                            }
                            if(filter.ch_out >= 5 && filter.ch_out + filter.bw <= 6){
                                correcto = true;
                            }
                            if(filter.ch_out >= 7 && filter.ch_out + filter.bw <= 13){
                                correcto = true;
                            }
                            if(filter.ch_out >= 14 && filter.ch_out + filter.bw <= 51){
                                correcto = true;
                            }
                        }
                        if (!correcto) {
                            return false;
                        }
                    }
                }
            }


        }
        else{
            //Comprueba los límites del canal de cada filtro
            for (int input = 0; input < 4; input++) {
                for (Filter filter : list_filters_input[input]) {

                    if(filter.bw < 0 || filter.bw > 3){
                        return false;
                    }

                    if (filter.ch_in != CANAL_VACIO) {
                        correcto = false;                                                                                           //Asume que no está correto el canal a menos que se demuestre lo contrario
                        if (filter.ch_in >= CANAL_UHF_MIN && filter.ch_in + filter.bw <= CANAL_UHF_MAX) correcto = true;
                        if (filter.ch_in >= CANAL_VHF_MIN && filter.ch_in + filter.bw <= CANAL_VHF_MAX) correcto = true;
                        // DAB is accepted only as a single channel (bw 0) with both ch_in and
                        // ch_out equal to DAB_CH, and only on variants that have DAB.
                        if (filter.ch_in == DAB_CH && filter.ch_out == DAB_CH && filter.bw == 0 && Variantes.hasDAB(_variante)){
                            correcto = true;
                        }

                        if (!correcto) {
                            return false;
                        }
                    }

                    if (filter.ch_out != CANAL_VACIO) {
                        correcto = false;
                        if (filter.ch_out >= CANAL_UHF_MIN && filter.ch_out + filter.bw <= CANAL_UHF_MAX) correcto = true;
                        if (filter.ch_out >= CANAL_VHF_MIN && filter.ch_out + filter.bw <= CANAL_VHF_MAX) correcto = true;
                        if (filter.ch_in == DAB_CH && filter.ch_out == DAB_CH && filter.bw == 0 && Variantes.hasDAB(_variante)){
                            correcto = true;
                        }
                        if (!correcto) {
                            return false;
                        }
                    }//Si se llega aqui, el canal de entrada y salida es correcto en este filtro
                }
            }//Si se llega aqui, el canal de entrada y salida es correcto para todos los filtros
        }


        // These range checks run after the per-filter checks, so any invalid filter returns false
        // first.
        if (out_level < OUTPUT_LEVEL_MIN || out_level > OUTPUT_LEVEL_MAX) return false;                                     //Valor de salida incorrecto
        if (out_eq < OUTPUT_EQ_MIN || out_eq > OUTPUT_EQ_MAX) return false;                                                 //Valor de ecualizacion incorrecto
        if (fm_on < 0 || fm_on > 1) return false;                                                                           //Valor de habilitación de FM incorrecto
        if ( sat_at < 0 ||  sat_at > SAT_AT_MAX) return false;                                                              //Valor de atenuación de SAT incorrecto
        if ( sat_eq < 0 ||  sat_eq > SAT_EQ_MAX) return false;                                                              //Valor de ecualización de SAT incorrecto

        if (_variante == Variantes.REF_532182) {

            if (sat_lnb != CH_TYPE_CATV && sat_lnb != CH_TYPE_OFF_AIR) return false;
        }
        else{
            if (sat_lnb < 0 ||  sat_lnb > 4) return false;                                                                      //Valor de LNB de SAT incorrecto

        }

        return true;                                                                                                        //Si ha confirmado todo lo anterior, la configuración es correcta
    }

    //Introduce el valor de alimentación UHF para una entrada.
    public void setUHFDC(int entrada, int value_dc) {
        switch (entrada) {
            case 0:
                // value_dc is not masked, so only 0..3 leaves the fields of the other inputs
                // intact. For example, input 1 with value 1 gives (dc & 0xF3) | 0x04. An entrada
                // outside 0..3 leaves dc unchanged.
                dc = (byte)((dc & 0xFC) | value_dc);                                                        //Borra los últimos 2 bits y añade el value_dc
                break;
            case 1:
                dc = (byte)((dc & 0xF3) | (value_dc << 2));                                                 //Borra los bits 3, 4 y añade el value_dc desplazado 2 posiciones
                break;
            case 2:
                dc = (byte)((dc & 0xCF) | (value_dc << 4));                                                 //Borra los bits 5, 6 y añade el value_dc desplazado 4 posiciones
                break;
            case 3:
                dc = (byte)((dc & 0x3F) | (value_dc << 6));                                                 //Borra los bits 7, 8 y añade el value_dc desplazado 6 posiciones
                break;
        }
    }

    //Devuelve el valor de alimentación UHF de una entrada
    public byte getUHFDC(int entrada) {

        byte uhf_dc = 0;

        switch (entrada) {
            case 0:
                uhf_dc = (byte)(dc & 0x03);                                                                 //Lee los bits 1, 2
                break;
            case 1:
                // dc is signed, so >> sign-extends it. The & 0x03 keeps the result within 0..3. An
                // entrada outside 0..3 returns 0.
                uhf_dc = (byte)((dc >> 2) & 0x03);                                                          //Lee los bits 3, 4
                break;
            case 2:
                uhf_dc = (byte)((dc >> 4) & 0x03);                                                          //Lee los bits 5, 6
                break;
            case 3:
                uhf_dc = (byte)((dc >> 6) & 0x03);                                                          //Lee los bits 7, 8

                break;
        }
        return uhf_dc;
    }

    //Genera la lista de filtros configurados a partir de los recibidos en el paquete (array filter[])
    //Si algún filtro no está activo (canal de salida = 0) se ignora
    public void fill_list_filters(){

        int input;
        byte ch_in;
        int bw;
        int ch_out;

        for (int i = 0; i < 4; i++) {
            list_filters_input[i].clear();
        }


        //Procesa todos los filtros en el array de filtros para rellenar la lista list_filters_input[]
        for (byte i = 0; i < NUM_FILTERS; i++) {

            if(filter[i].ch_out != CANAL_VACIO){

                // filter[i].ch_in is a signed byte, so an input of 2 or 3 makes it negative and
                // sign-extends it when promoted to int. Masking with 0xC0 before the shift drops
                // those extra bits and leaves 0..3, a valid index into list_filters_input.
                input = (filter[i].ch_in & CH_IN_INPUT_MASK) >> CH_IN_INPUT_SHIFT;

                //El canal de entrada se guarda directamente
                ch_in = (byte)((filter[i].ch_in & CH_IN_CH_MASK) >> CH_IN_CH_SHIFT);

                // Which packing is used depends on sat_lnb at the moment of the call. sat_lnb must
                // therefore be set before fill_list_filters or fill_array_filters runs, or the bw
                // bits are read as part of the channel (or the reverse). In this mode ch_out keeps
                // all 8 bits, read as unsigned (0..255), and bw is always 0.
                if(variante == Variantes.REF_532182 && sat_lnb == CH_TYPE_CATV){    //Nauta utiliza un formato diferente para almacenar el bw que el resto de varaintes
                    bw = 0;
                    ch_out = filter[i].ch_out & 0xFF;
                }else {
                    bw = (filter[i].ch_out  & CH_OUT_BW_MASK) >> CH_OUT_BW_SHIFT;
                    ch_out = (filter[i].ch_out  & CH_OUT_CH_MASK) >> CH_OUT_CH_SHIFT;
                }

                list_filters_input[input].add(new Filter(ch_in, ch_out, bw));
            }
        }

    }

    //Genera el array de filtros a partir de la lista configurada. Lo usa para dar el formato correcto a la información de filtros que se enviara a la tarjeta
    public void fill_array_filters(){

        // Filters are packed from index 0 in input order 0..3, and unused slots stay 0 (empty).
        // The four lists together must hold at most NUM_FILTERS entries, or index runs past
        // filter[].
        int index = 0;

        //Inicializa el array de filtros
        for (byte i = 0; i < NUM_FILTERS; i++) {
            filter[i].ch_in = 0;
            filter[i].ch_out = 0;
        }

        //Procesa todas las listas del array list_filters_input para rellenar el array de filtros filter[]
        for (int input = 0; input < 4; input ++) {
            for (byte i = 0; i < list_filters_input[input].size(); i++) {
                // This is the inverse of fill_list_filters. For example, input 2 and channel 21
                // give (2 << 6) | 21 = 0x95, which is stored as the negative byte -107. The
                // channel value is not masked, so anything above 63 would overwrite the input
                // bits.
                filter[index].ch_in = (byte)(((input << CH_IN_INPUT_SHIFT) & CH_IN_INPUT_MASK) | (list_filters_input[input].get(i).ch_in << CH_IN_CH_SHIFT));

                if(variante == Variantes.REF_532182 && sat_lnb == CH_TYPE_CATV){     //Nauta utiliza un formato diferente para almacenar el bw que el resto de varaintes

                    filter[index].ch_out = (byte)(list_filters_input[input].get(i).ch_out);

                }
                else{
                    // For example, bw 2 and channel 30 give (2 << 6) | 30 = 0x9E. The channel must
                    // stay within 0..63 or it spills into the bw bits.
                    filter[index].ch_out = (byte)(((list_filters_input[input].get(i).bw << CH_OUT_BW_SHIFT) & CH_OUT_BW_MASK) | (list_filters_input[input].get(i).ch_out << CH_OUT_CH_SHIFT));

                }

                index++;
            }
        }
    }

    //Retorna el número de entrada (0 a 3) donde ha sido configurado un filtro
    //Si no se encuentra el filtro, o su canal es CANAL_VACIO retorna -1
    public int getInput(byte ch_out) {
        int input = 0;
        int bw = 0;

        //Procesa todos los los filtros configurados en la lista
        for (input = 0; input < 4; input++) {
            for (Filter filter : list_filters_input[input]) {
                for(bw = 0 ; bw <= filter.bw; bw++){
                    // A filter matches any channel in its span ch_out..ch_out+bw, not just its
                    // first channel. If several inputs match, the lowest input number is returned.
                    if (filter.ch_out + bw == ch_out) {   //OJO si el ch_out es 1 es DAB
                        return input;
                    }
                }
            }
        }

        return -1;                  //El filtro no se ha configurado en ninguna entrada
    }

    //Comprueba si una entrada tiene el DAB configurado
    public boolean is_dab_input(int input)
    {
        // input must be 0..3, or the array access throws.
        for (Filter filter: list_filters_input[input])
        {
            if (filter.ch_out == DAB_CH)
                return true;
        }

        return false;
    }


    /**
     * This is a non-static inner class, so each instance needs an enclosing Config. Both fields
     * hold packed values, not plain channel numbers.
     */
    public class config_filter
    {
        byte ch_in = 0;                     //Canal de entrada
        byte ch_out = 0;                    //Canal de salida
    }
}
//Las variables ch_in y ch_out del array "filter[]" incluyen tanto info del BW como del canal (0 a 63 - 6 bits)
//ch_in: bits 6 y 7 indican la entrada (0 a 3), bits del 0 al 5 indican el canal de entrada
//ch_out: bits 6 y 7 indican el BW (0, 1, 2, 3), bits del 0 al 5 indican el canal de salida
//canal 1 = DAB, canal 0 = vacío
//canal_in = 2 de DAB en 1er filtro:  ch_in = 0b00000010 | ch_out = 0b00000001 (canal 1 ¿DAB?)
//canal_in = 21 de UHF en 2do filtro: ch_in = 0b00010101 | ch_out = 0b00010101 (canal 21)
//canal_in = 0 --> entrada vacía, se ignora
