/*
 * Checks Config by copying it through its byte packet (getBytes into setBytes of a new instance of
 * the same reference) and by probing is_config_ok with one field or filter changed at a time.
 * Three helpers set up each case: leido makes the copy, aceptado puts a single filter on the
 * second input, and filtros renders filter lists as text so a whole list compares in one
 * assertion.
 */
package calrotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {

    /**
     * Renders each filter as in>out+bw inside the list's bracketed toString. One filter 14 to 100
     * with bw 0 reads "[14>100+0]", and an empty list reads "[]".
     */
    static String filtros(List<Filter> lista) {
        final List<String> texto = new ArrayList<>();
        for (Filter filter : lista) {
            texto.add(filter.ch_in + ">" + filter.ch_out + "+" + filter.bw);
        }
        return texto.toString();
    }

    private static Config leido(Config config) {
        // The copy starts as a new config of the same reference and gets its contents only from
        // the packet, so anything the packet drops shows up as a difference.
        final Config leido = new Config(config.variante);
        leido.setBytes(config.getBytes());
        return leido;
    }

    private static boolean aceptado(int variante, Filter filter) {
        final Config config = new Config(variante);
        // Index 1 is the second input, and the config is otherwise as constructed, so the verdict
        // rests on this filter.
        config.list_filters_input[1].add(filter);
        return config.is_config_ok(variante);
    }

    @Test
    void catvOutputsAbove127ComeBackFromThePacket() {
        final Config config = new Config(Variantes.REF_532182);
        config.list_filters_input[0].add(new Filter(14, 100, 0));
        // Output 158 lies above the signed-byte maximum of 127, yet the assertions below show it
        // comes back as 158.
        config.list_filters_input[1].add(new Filter(20, 158, 0));

        final Config leido = leido(config);

        assertEquals("[14>100+0]", filtros(leido.list_filters_input[0]));
        assertEquals("[20>158+0]", filtros(leido.list_filters_input[1]));
        assertTrue(leido.is_config_ok(Variantes.REF_532182));
        // con el estándar OFF-AIR el canal ocupa 6 bits
        leido.sat_lnb = 0;
        // The filter that passed above is refused once sat_lnb is 0, so whether this output is
        // accepted depends on sat_lnb.
        assertFalse(leido.is_config_ok(Variantes.REF_532182));
    }

    @Test
    void everyFieldAndFilterSurvivesThePacket() {
        final Config config = new Config(Variantes.REF_532131);
        // A value with the high bit set is negative as a byte, so a sign-carrying dc must also
        // come back unchanged.
        config.dc = (byte) 0x94;
        config.list_filters_input[0].add(new Filter(21, 30, 2));
        config.list_filters_input[1].add(new Filter(5, 7, 1));
        config.list_filters_input[2].add(new Filter(40, 45, 3));
        config.list_filters_input[3].add(new Filter(60, 59, 0));
        config.fm_on = 1;
        config.out_level = 100;
        config.out_eq = 4;
        config.sat_at = 12;
        config.sat_eq = 7;
        config.sat_lnb = 3;
        config.status = 2;
        config.aj_fm = 9;
        config.level_fm = 44;
        // All 32 slots get distinct patterns, 0 to 6 in aj_filter and 60 to 91 in level_filter, so
        // a shifted or truncated array fails assertArrayEquals.
        for (int i = 0; i < 32; i++) {
            config.aj_filter[i] = (byte) (i % 7);
            config.level_filter[i] = (byte) (60 + i);
        }

        final Config leido = leido(config);

        assertEquals(config, leido);
        // These checks run field by field, so they hold whatever equals compares.
        assertEquals(2, leido.status);
        assertEquals(9, leido.aj_fm);
        assertEquals(44, leido.level_fm);
        assertArrayEquals(config.aj_filter, leido.aj_filter);
        assertArrayEquals(config.level_filter, leido.level_filter);
        assertEquals("[21>30+2]", filtros(leido.list_filters_input[0]));
        assertEquals("[5>7+1]", filtros(leido.list_filters_input[1]));
        assertEquals("[40>45+3]", filtros(leido.list_filters_input[2]));
        assertEquals("[60>59+0]", filtros(leido.list_filters_input[3]));
    }

    @Test
    void isConfigOkChecksChannelsAgainstTheReference() {
        // 532133 stops UHF at 48
        assertTrue(aceptado(Variantes.REF_532133, new Filter(46, 46, 2)));
        // bw is the span past the input channel, so 46+2 ends at 48 and passes, while 47+2 ends at
        // 49 and is refused.
        assertFalse(aceptado(Variantes.REF_532133, new Filter(47, 47, 2)));
        // Americas bands 2-4, 5-6, 7-13 and 14-51
        assertTrue(aceptado(Variantes.REF_532180, new Filter(2, 2, 2)));
        // 2+2 stays inside band 2-4, while 3+2 reaches 5 in the next band and is refused.
        assertFalse(aceptado(Variantes.REF_532180, new Filter(3, 3, 2)));
        assertTrue(aceptado(Variantes.REF_532133, new Filter(1, 1, 0)));
        assertFalse(aceptado(Variantes.REF_532131, new Filter(1, 1, 0)));
    }

    @Test
    void isConfigOkChecksLevelLnbAndDc() {
        final Config config = new Config(Variantes.REF_532131);
        assertTrue(config.is_config_ok(Variantes.REF_532131));
        config.out_level = 89;
        // 89 and 116 are both refused, while 90 passes below.
        assertFalse(config.is_config_ok(Variantes.REF_532131));
        config.out_level = 116;
        assertFalse(config.is_config_ok(Variantes.REF_532131));
        config.out_level = 90;
        config.sat_lnb = 4;
        // sat_lnb 4 is accepted and 5 refused; it is reset to 0 before the DC check so that only
        // the DC code of 3 can fail.
        assertTrue(config.is_config_ok(Variantes.REF_532131));
        config.sat_lnb = 5;
        assertFalse(config.is_config_ok(Variantes.REF_532131));
        config.sat_lnb = 0;
        config.setUHFDC(2, 3);
        assertFalse(config.is_config_ok(Variantes.REF_532131));

        final Config catv = new Config(Variantes.REF_532182);
        catv.sat_lnb = 2;
        // sat_lnb 2 is refused on the CATV reference, although 4 passed on 532131.
        assertFalse(catv.is_config_ok(Variantes.REF_532182));
    }

    @Test
    void eachInputKeepsItsOwnDcBits() {
        final Config config = new Config(Variantes.REF_532131);
        config.setUHFDC(1, Config.DC_ON);
        config.setUHFDC(3, Config.DC_AUTO);

        // Setting inputs 1 and 3 leaves inputs 0 and 2 at DC_OFF, so each setUHFDC call changes
        // only its own input.
        assertEquals(Config.DC_OFF, config.getUHFDC(0));
        assertEquals(Config.DC_ON, config.getUHFDC(1));
        assertEquals(Config.DC_OFF, config.getUHFDC(2));
        assertEquals(Config.DC_AUTO, config.getUHFDC(3));
    }
}
